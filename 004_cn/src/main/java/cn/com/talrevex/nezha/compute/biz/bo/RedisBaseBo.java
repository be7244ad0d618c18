/*
 * Stores sparse vectors, named numeric maps and whole objects in Redis through one shared
 * JedisUtil built from the parameter-server pool settings. Doubles are scaled by MULTIPLES and
 * written as longs under a row key, one entry per index. Each write or increment also adds those
 * indices to a companion set named rowKey + "_set", and later reads and deletes find the entries
 * through that set. Reads turn the longs back into doubles using MULTIPLES and NEW_SCALA, and
 * every write passes TTL.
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

    /**
     * Fixed-point factor for storing doubles as Redis integers, so that weights can be added with
     * integer increments.
     */
    public static long MULTIPLES = 1000000L;

    /**
     * Scale passed to every long-to-double conversion on read.
     */
    public static int NEW_SCALA =4;

    /**
     * 2592000 seconds is 30 × 86400, or 30 days.
     */
    public static int TTL = 2592000;//redis key 过期时间，默认一个月

    /**
     * Created once when the class loads and shared by every method here.
     */
    private static JedisUtil jedisUtil = new JedisUtil(JedisPoolConf.psJedisConfig);

    // ---------------模型操作---------------

    // 插入参数
    public static void insertSparseVector(String rowKey,SparseVector object) throws Exception {
        // An empty row key or vector is ignored without error; the values are written first, and
        // their indices are added to rowKey_set afterwards.
        if(AssertUtil.isAllNotEmpty(rowKey,object)){
            String[] indices = VectorOps.toStrIndex(object);
            long[] values = CollectionUtil.double2long(object.values(),MULTIPLES);
            if(AssertUtil.isNotEmpty(indices)){
                jedisUtil.multiSetex(rowKey,indices,values,TTL);
                jedisUtil.sadd(rowKey+"_set",indices,TTL);
            }
        }
    }

    // 删除参数
    public static void deleteSparseVector(String rowKey) throws Exception {
        if(AssertUtil.isAllNotEmpty(rowKey)){
            // Only indices recorded in the companion set are deleted, so entries whose indices
            // never reached the set are not found.
            Set<String> indicesStr = jedisUtil.smember(rowKey+"_set");
            jedisUtil.multiDelete(rowKey,indicesStr);
        }
    }

    // 更新参数
    public static void incrementSparseVector(String rowKey,SparseVector object) throws Exception {
        // Same checks and order as insertSparseVector, but the values are added to what is already
        // stored instead of replacing it.
        if(AssertUtil.isAllNotEmpty(rowKey,object)){
            String[] indices = VectorOps.toStrIndex(object);
            long[] values = CollectionUtil.double2long(object.values(),MULTIPLES);
            if(AssertUtil.isNotEmpty(indices)){
                jedisUtil.multiIncrByex(rowKey,indices,values,TTL);
                jedisUtil.sadd(rowKey+"_set",indices,TTL);
            }
        }
    }

    // 搜索参数
    public static SparseVector searchSparseVector(String rowKey,String[] cols,int size) throws Exception {
        // Returns null for an empty row key or column list. Indices with no stored value are
        // dropped, so the result can hold fewer entries than cols, and a stored key or value that
        // is not a whole number makes Long.valueOf throw.
        if(AssertUtil.isAllNotEmpty(rowKey,cols)) {
            //处理数据
            List<Long> index = new ArrayList<>();
            List<Long> value = new ArrayList<>();

            //查询
            Map<String, String> response = jedisUtil.multiGetReturnBySubKey(rowKey, cols);

            //封装数据
            if (AssertUtil.isNotEmpty(response)) {
                for (Map.Entry<String, String> entry : response.entrySet()) {
                    String key = entry.getKey();
                    String val = entry.getValue();
                    if (AssertUtil.isAllNotEmpty(key, val)) {
                        Long keyL = Long.valueOf(key);
                        Long valL = Long.valueOf(val);
                        if (AssertUtil.isAllNotEmpty(keyL, valL)) {
                            index.add(keyL);
                            value.add(valL);
                        }
                    }
                }
            }

            // The index and value lists grow together, so position i in each array describes the
            // same entry.
            double[] valuesDouble = CollectionUtil.long22double(value, MULTIPLES, NEW_SCALA);
            int[] indices = CollectionUtil.toArray(index);
            return VectorOps.toVector(size, indices, valuesDouble);
        }
        return null;
    }

    /**
     * Looks up the indices that object already uses and keeps its size; the object's own values
     * are ignored, and a null object gives null.
     */
    public static SparseVector searchSparseVector(String rowKey,SparseVector object) throws Exception {
        SparseVector ret = null;
        if(object!=null){
            String[] cols = VectorOps.toStrIndex(object);
            int size = object.size();
            ret = searchSparseVector(rowKey,cols,size);
        }
        return ret;
    }

    /**
     * Reads every index listed in rowKey_set; the list is sorted as strings, so "10" comes before
     * "9".
     */
    public static SparseVector searchSparseVector(String rowKey,int vSize) throws Exception {
        SparseVector ret = null;

        if(AssertUtil.isAllNotEmpty(rowKey)) {
            Map<String,SparseVector> matrix = new HashMap<>();
            Set<String> indicesStr = jedisUtil.smember(rowKey+"_set");
            if(AssertUtil.isNotEmpty(indicesStr)){
                List<String> idStr = new ArrayList<>(indicesStr);
                Collections.sort(idStr);
                String[] indices = idStr.toArray(new String[idStr.size()]);

                ret = searchSparseVector(rowKey,indices,vSize);

                if(ret!=null){
                    //清理废数据
                    String[] cols = VectorOps.toStrIndex(ret);
                    Set<String> colSet = new HashSet<>(Arrays.asList(cols));

                    // Indices in the set that returned no value are removed from the set, so later
                    // full reads skip them; for example, a set {1,2,5} with values only for 1 and
                    // 5 loses 2.
                    indicesStr.removeAll(colSet);
                    jedisUtil.srem(rowKey+"_set",indicesStr);
                }
            }
        }
        return ret;
    }


    // ---------------常量操作---------------
    // 插入参数
    public static void insertMapValue(String rowKey,String[] indices, double[] values) throws Exception {
        // Arrays of unequal length are skipped without error.
        if(AssertUtil.isAllNotEmpty(rowKey,indices,values) && indices.length == values.length ){
            long[] valueLong = CollectionUtil.double2long(values,MULTIPLES);
            if(AssertUtil.isNotEmpty(indices)){
                jedisUtil.multiSetex(rowKey,indices,valueLong,TTL);
                jedisUtil.sadd(rowKey+"_set",indices,TTL);
            }
        }
    }


    // 更新参数
    public static void incrementMapValue(String rowKey,String[] indices, double[] values) throws Exception {
        // Uses the same MULTIPLES that the search methods divide by.
        incrementMapValue(rowKey,indices,values,MULTIPLES);
    }


    // 更新参数
    public static void incrementMapValue(String rowKey,String[] indices, double[] values,long multiples) throws Exception {
        // searchMapValue always converts back with MULTIPLES, whatever factor was used here.
        if(AssertUtil.isAllNotEmpty(rowKey,indices,values) && indices.length == values.length){
            long[] valueLong = CollectionUtil.double2long(values,multiples);
            if(AssertUtil.isNotEmpty(indices)){
                jedisUtil.multiIncrByex(rowKey,indices,valueLong,TTL);
                jedisUtil.sadd(rowKey+"_set",indices,TTL);
            }
        }
    }

    // 搜索参数

    public static Map<String,Double> searchMapValue(String rowKey,Set<String> keySet) throws Exception {


        // Returns an empty map when nothing matched but null when rowKey or keySet is empty, so
        // callers must handle both cases.
        Map<String,Double> retMap = new HashMap<>();
        if(AssertUtil.isAllNotEmpty(rowKey,keySet)) {
            //查询
            Map<String, String> response = jedisUtil.multiGetReturnBySubKey(rowKey, keySet);

            //封装数据
            if (AssertUtil.isNotEmpty(response)) {
                for (Map.Entry<String, String> entry : response.entrySet()) {
                    String key = entry.getKey();
                    String val = entry.getValue();
                    if (AssertUtil.isAllNotEmpty(key, val)) {
                        Long valL = Long.valueOf(val);
                        if (AssertUtil.isAllNotEmpty(valL)) {
                            retMap.put(key, DataUtil.long2double(valL,MULTIPLES,NEW_SCALA));
                        }
                    }
                }
            }
            return retMap;
        }
        return null;
    }

    //删除常量
    public static void deleteMapValue(String rowKey) throws Exception {
        // Uses the same set-driven deletion as deleteSparseVector.
        if(AssertUtil.isAllNotEmpty(rowKey)){
            Set<String> indicesStr = jedisUtil.smember(rowKey+"_set");
            jedisUtil.multiDelete(rowKey,indicesStr);
        }
    }


    // 插入对象
    public static <T> void insert(String rowKey,T object) throws Exception {
        // Stores the object under rowKey itself rather than as indexed entries, so no companion
        // set is kept for it.
        if(AssertUtil.isAllNotEmpty(rowKey,object)){
            jedisUtil.setObjectex(rowKey,object,TTL);
        }
    }

    // 搜索对象
    public static <T> T get(String rowKey,Class<T> clazz) throws Exception {
        T retT = null;
        if(AssertUtil.isAllNotEmpty(rowKey,clazz)){
            // Stays null when rowKey or clazz is empty.
            retT = jedisUtil.get(rowKey,clazz);
        }

        return  retT;
    }

    // 删除对象
    public static void delete(String rowKey) throws Exception {
        if(AssertUtil.isAllNotEmpty(rowKey)) {
            // Removes only the key itself, which is all an object write creates.
            jedisUtil.delete(rowKey);
        }
    }

}
