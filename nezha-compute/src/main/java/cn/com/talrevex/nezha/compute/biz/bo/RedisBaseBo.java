/*
 * Stores sparse vectors and string-keyed number maps in Redis through one shared JedisUtil, and
 * stores whole objects under single keys. For vectors and maps, each value is turned into a long
 * with a multiplier and written as a subkey of rowKey, and its index is added to the set rowKey +
 * "_set". The delete methods and the full-vector search read that set to learn which subkeys
 * exist. Reads parse subkeys back to long and convert them to double with the multiplier and
 * NEW_SCALA, and all writes pass TTL.
 */
package cn.com.talrevex.nezha.compute.biz.bo;

import cn.com.talrevex.nezha.compute.biz.conf.JedisPoolConf;
import cn.com.talrevex.nezha.compute.biz.utils.jedis.JedisUtil;
import cn.com.talrevex.nezha.compute.core.CollectionUtil;
import cn.com.talrevex.nezha.compute.core.model.ops.VectorOps;
import cn.com.talrevex.nezha.compute.core.util.AssertUtil;
import cn.com.talrevex.nezha.compute.core.util.DataUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.spark.mllib.linalg.SparseVector;

public class RedisBaseBo {

    //默认偏移倍数
    public static long MULTIPLES = 1000000;
    /**
     * MULTIPLES, NEW_SCALA and TTL are public and not final, and reads and writes use their
     * current values. Changing MULTIPLES while data is stored makes reads decode with a different
     * factor than the one the writes used.
     */
    public static int NEW_SCALA = 4;
    public static int TTL = 2592000;

    /**
     * Built once when the class loads and shared by every method.
     */
    private static JedisUtil jedisUtil = new JedisUtil(JedisPoolConf.psJedisConfig);



    public static void insertSparseVector(String rowKey, SparseVector object) throws Exception {
        if(AssertUtil.isAllNotEmpty(rowKey, object)){
            String[] indices = VectorOps.toStrIndex(object);
            // Values are written under their index strings and the same indices are added to the
            // set; indices left in the set by earlier writes stay there.
            long[] values = CollectionUtil.double2long(object.values(), MULTIPLES);
            if(AssertUtil.isNotEmpty(indices)){
                //冗余一份
                jedisUtil.multiSetex(rowKey, indices, values, TTL);
                // The set is written after the values. If this call throws, the new values exist
                // but are not listed, and delete and the full search do not see them.
                jedisUtil.sadd(rowKey+"_set",indices,TTL);
            }
        }
    }

    public static void deleteSparseVector(String rowKey) throws Exception{
        if(AssertUtil.isAllNotEmpty(rowKey)){
            // Only subkeys listed in the index set are deleted; a value whose index never reached
            // the set stays in place.
            Set<String> indicesStr = jedisUtil.smember(rowKey+"_set");
            jedisUtil.multiDelete(rowKey, indicesStr);
        }
    }

    /**
     * Unlike insert, multiIncrByex adds to the stored values, so calling this twice with the same
     * vector accumulates both.
     */
    public static void incrementSparseVector(String rowKey, SparseVector object) throws Exception{
        if(AssertUtil.isAllNotEmpty(rowKey, object)){
            String[] indices = VectorOps.toStrIndex(object);
            long[] values = CollectionUtil.double2long(object.values(), MULTIPLES);
            if(AssertUtil.isNotEmpty(indices)){
                //冗余一份 多次更新
                jedisUtil.multiIncrByex(rowKey, indices, values, TTL);
                jedisUtil.sadd(rowKey+"_set",indices,TTL);
            }
        }
    }

    /**
     * Returns null only when rowKey or cols is rejected. Otherwise VectorOps.toVector builds a
     * vector of the given size from the returned entries that had a value.
     */
    public static SparseVector searchSparseVector(String rowKey, String[] cols, int size) throws Exception {

        if(AssertUtil.isAllNotEmpty(rowKey, cols)){

            List<Long> index = new ArrayList<>();
            List<Long> value = new ArrayList<>();
            Map<String, String> response = jedisUtil.multiGetReturnBySubKey(rowKey, cols);

            if(AssertUtil.isNotEmpty(response)){

                for(Map.Entry<String,String> entry: response.entrySet()){

                    String key = entry.getKey();

                    String val = entry.getValue();

                    // Missing or empty values are skipped, so expired or never-written indices are
                    // absent from the result. A key or value that is not a decimal long makes
                    // Long.valueOf throw NumberFormatException.
                    if(AssertUtil.isAllNotEmpty(key,val)){

                        Long keyL = Long.valueOf(key);

                        Long valL = Long.valueOf(val);

                        if(AssertUtil.isAllNotEmpty(keyL,valL)){

                            index.add(keyL);

                            value.add(valL);
                        }
                    }
                }
            }

            double[] valuesDouble = CollectionUtil.long22double(value, MULTIPLES, NEW_SCALA);

            int[] indices = CollectionUtil.toArray(index);

            return VectorOps.toVector(size,indices,valuesDouble) ;
        }else {

            return null;
        }
    }

    /**
     * Only the indices and size of object are used and its values are ignored; a null object gives
     * null.
     */
    public static SparseVector searchSparseVector(String rowKey, SparseVector object) throws Exception {

        SparseVector ret = null;

        if(object!=null){

            String[] cols = VectorOps.toStrIndex(object);

            int size = object.size();

            ret = searchSparseVector(rowKey, cols, size);
        }
        return ret;
    }

    /**
     * 返回目前所有的的sparsevector,未索引到的向量被删除
     * @param rowKey
     * @return
     * @throws Exception
     */

    public static SparseVector searchSparseVector(String rowKey, int vSize) throws Exception {

        SparseVector ret = null;

        if(AssertUtil.isAllNotEmpty(rowKey)){

            Map<String,String> response = new HashMap<String, String>();
            // Index strings are sorted as text, so "10" comes before "9"; every index in the set
            // is requested.
            Set<String> indicesStr = jedisUtil.smember(rowKey+"_set");
            if(AssertUtil.isNotEmpty(indicesStr)){
                List<String> idStr = new ArrayList<>(indicesStr);
                Collections.sort(idStr);
                String[] indices = idStr.toArray(new String[idStr.size()]);
                ret =  searchSparseVector(rowKey, indices, vSize);
                // Indices that returned no value, such as those whose subkey expired, are removed
                // from the set so later full reads stop asking for them.
                if(ret!=null){
                    String[] cols = VectorOps.toStrIndex(ret);
                    Set<String> colSet = new HashSet<String>(Arrays.asList(cols));
                    indicesStr.removeAll(colSet);
                    jedisUtil.srem(rowKey+"_set", indicesStr);
                }
            }else {
                ret = null;
            }
        }
        return ret;
    }

    /**
     * Uses the same subkey and index-set layout as insertSparseVector. Arrays of different lengths
     * are dropped without a write or an error.
     */
    public static void insertMapValue(String rowKey,String[] indices, double[] values) throws Exception{

        if(AssertUtil.isAllNotEmpty(rowKey,indices,values)){

            if(indices.length!=values.length){
                return;
            }

            long[] valueLong = CollectionUtil.double2long(values,MULTIPLES);

            if(AssertUtil.isNotEmpty(indices)){

                //冗余一份
                jedisUtil.multiSetex(rowKey, indices, valueLong, TTL);
                jedisUtil.sadd(rowKey+"_set",indices,TTL);
            }
        }
    }

    public static void incrementMapValue(String rowKey,String[] indices, double[] values)throws Exception{

        incrementMapValue(rowKey,indices,values,MULTIPLES);
    }

    /**
     * The multiplier given here is used only for writing. searchMapValue always decodes with
     * MULTIPLES, so values written with another multiplier read back at a different scale.
     */
    public static void incrementMapValue(String rowKey,String[] indices, double[] values,long multiples) throws Exception{

        if(AssertUtil.isAllNotEmpty(rowKey, indices, values)){

            if(indices.length!=values.length){
                return;
            }

            long[] valueLong = CollectionUtil.double2long(values,multiples);

            if(AssertUtil.isNotEmpty(indices)){
                //冗余一份 多次更新
                jedisUtil.multiIncrByex(rowKey, indices, valueLong, TTL);
                jedisUtil.sadd(rowKey+"_set",indices,TTL);
            }
        }
    }

    /**
     * Returns null when rowKey or keySet is rejected and an empty map when Redis returns nothing.
     * Otherwise the map holds only the keys that have a stored value.
     */
    public static Map<String,Double> searchMapValue(String rowKey,Set<String> keySet) throws Exception{

        Map<String,Double> retMap = new HashMap<>();

        if(AssertUtil.isAllNotEmpty(rowKey, keySet)){

            Map<String,String> response = jedisUtil.multiGetReturnBySubKey(rowKey,keySet);

            if(!AssertUtil.isNotEmpty(response)){

                return retMap;
            }

            for(Map.Entry<String,String> entry:response.entrySet()){

                String key = entry.getKey();

                String val = entry.getValue();

                if(AssertUtil.isAllNotEmpty(key,val)){

                    Long valL = Long.valueOf(val);

                    if(AssertUtil.isAllNotEmpty(valL)){

                        retMap.put(key,DataUtil.long2double(valL, MULTIPLES, NEW_SCALA));
                    }
                }
            }
        }else {

            return null;
        }
        return retMap;
    }

    public static void deleteMapValue(String rowKey) throws Exception{

        if(AssertUtil.isAllNotEmpty(rowKey)){
            Set<String> indicesStr = jedisUtil.smember(rowKey+"_set");
            jedisUtil.multiDelete(rowKey, indicesStr);
        }
    }



    /**
     * The object goes under rowKey itself with no index set, apart from the vector and map layout;
     * get and delete work on that same single key.
     */
    public static <T> void insert(String rowKey, T object) throws Exception {

        if(AssertUtil.isAllNotEmpty(rowKey,object)){
            jedisUtil.setObjectex(rowKey,object, TTL);
        }
    }

    public static <T> T get(String rowKey,Class<T> clazz) throws Exception {

        T retT = null;

        if(AssertUtil.isAllNotEmpty(rowKey,clazz)){
            retT = jedisUtil.get(rowKey,clazz);
        }
        return retT;
    }

    public static void delete(String rowKey) throws Exception{


        if(AssertUtil.isAllNotEmpty(rowKey)){

            jedisUtil.delete(rowKey);
        }
    }

}
