/*
 * Holds a set of custom degrees, each mapped to its credits and an optional title or limit fields.
 * Static helpers pack a degree and an account into one ψ-separated string. The map is built from
 * "degree:credits:title" strings or from a JSON array, and can be written back as JSON with the
 * same keys. Its comparator sorts numeric keys by value. The no-arg constructor leaves the map
 * null, so lookups need one of the other constructors first.
 */
package cn.com.talrevex.service.domain.vo;

import cn.com.talrevex.service.domain.dataobject.AppDO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Joiner;
import com.google.common.base.Splitter;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

public class PriceDegree implements Serializable {
    private static final long serialVersionUID = 8614191928238933072L;

    public static final String BizParams_Rex="ψ";

    /**
     * Splitting trims each piece and drops empty ones, while joining skips null arguments; both
     * use ψ, so getBizParams output is read back by getDegree and getAccount.
     */
    private static Splitter spl=Splitter.on(BizParams_Rex).trimResults().omitEmptyStrings();
    private static Joiner join=Joiner.on(BizParams_Rex).skipNulls();

    /**
     * Key is the degree string; the value map holds entries under the *_KEY constants, and fields
     * absent from the input are missing or null.
     */
    private TreeMap<String, Map<String, String>> customDegree;

    public PriceDegree(){}

    /**
     * 获取虚拟的面值
     */
    public static String getDegree(String bizParams){
        // Returns the first piece, so "100ψ13800" gives "100"; blank input gives "", and input
        // made only of separators leaves an empty list, so get(0) throws
        // IndexOutOfBoundsException.
        if(StringUtils.isBlank(bizParams)){
            return "";
        }
        List<String> paramlist=spl.splitToList(bizParams);
        return paramlist.get(0);
    }

    /**
     * 获取充值的账号
     */
    public static String getAccount(String bizParams){
        if(StringUtils.isBlank(bizParams)){
            return "";
        }
        List<String> paramlist=spl.splitToList(bizParams);
        // A string holding only a degree, such as "100", yields one piece, so the account comes
        // back as "".
        if(paramlist.size()>=2) {
            return paramlist.get(1);
        }else{
            return "";
        }
    }

    /**
     * A blank degree throws RuntimeException; a null account is skipped, so ("100", null) gives
     * "100" and ("100", "abc") gives "100ψabc".
     */
    public static String getBizParams(String degree,String account){
        if(StringUtils.isBlank(degree)){
            throw  new RuntimeException("获取虚拟商品BizParams时，degree为空");
        }
        return join.join(degree, account);
    }

    /**
     * Compares as longs when both keys parse, so "9" sorts before "10"; if either fails to parse,
     * plain string order applies, e.g. "10" before "9a".
     */
    private static Comparator<String> comparator = new Comparator<String>() {
        public int compare(String o1, String o2) {
            try {
                Long o1l = Long.valueOf(o1);
                Long o2l = Long.valueOf(o2);
                return o1l.compareTo(o2l);
            } catch (NumberFormatException e) {
                return o1.compareTo(o2);
            }
        }
    };

    public static final String PRICE_KEY="price";
    public static final String CREDITS_KEY="credits";
    public static final String TITLE_KEY="title";
    public static final String LIMITCOUNT_KEY="limitCount";
    public static final String LIMITSCOPE_KEY="limitScope";

    /**
     * Each entry is split on ':'. "10:1000:Gift" stores credits "1000" and title "Gift" under key
     * "10", "10:1000" stores credits only, and "10" stores null credits. Parts after the third are
     * ignored, and a repeated degree replaces the earlier entry.
     */
    public PriceDegree(String[] cps) {
        TreeMap<String, Map<String, String>> map = new TreeMap<String, Map<String, String>>(comparator);
        for (String cp : cps) {
            Map<String, String > hashmap = new HashMap<String, String> ();
            if(cp.split(":").length>2){
                hashmap.put(CREDITS_KEY, cp.split(":")[1]);
                hashmap.put(TITLE_KEY, cp.split(":")[2]);
                map.put(cp.split(":")[0], hashmap);
            }else if(cp.split(":").length==2){
                hashmap.put(CREDITS_KEY, cp.split(":")[1]);
                map.put(cp.split(":")[0], hashmap);
            }else{
                hashmap.put(CREDITS_KEY, null);
                map.put(cp.split(":")[0], hashmap);
            }


        }
        this.customDegree=map;
    }


    /**
     * Each object's "price" becomes the key. If limitCount is present, credits, limitCount and
     * limitScope are stored and any title is ignored. Otherwise a present title is stored with the
     * credits, and failing both, only the credits are stored.
     */
    public PriceDegree(String customDegreeStr) {
        TreeMap<String, Map<String, String>> map = new TreeMap<String, Map<String, String>>(comparator);
        JSONArray ja=JSON.parseArray(customDegreeStr);
        for(int i=0;i<ja.size();i++){
            Map<String, String > hashmap = new HashMap<String, String> ();
            if(ja.getJSONObject(i).getString(LIMITCOUNT_KEY)!=null){
                hashmap.put(CREDITS_KEY, getDegreeCredits(ja.getJSONObject(i).getString(CREDITS_KEY)));
                hashmap.put(LIMITCOUNT_KEY, ja.getJSONObject(i).getString(LIMITCOUNT_KEY));
                hashmap.put(LIMITSCOPE_KEY, ja.getJSONObject(i).getString(LIMITSCOPE_KEY));
                map.put(ja.getJSONObject(i).getString(PRICE_KEY), hashmap);
            }else if(ja.getJSONObject(i).getString(TITLE_KEY)!=null){
                hashmap.put(CREDITS_KEY, getDegreeCredits(ja.getJSONObject(i).getString(CREDITS_KEY)));
                hashmap.put(TITLE_KEY, ja.getJSONObject(i).getString(TITLE_KEY));
                map.put(ja.getJSONObject(i).getString(PRICE_KEY), hashmap);
            }else{
                hashmap.put(CREDITS_KEY, getDegreeCredits(ja.getJSONObject(i).getString(CREDITS_KEY)));
                map.put(ja.getJSONObject(i).getString(PRICE_KEY),hashmap);
            }

        }
        this.customDegree=map;
    }
    /**
     * Trims credits and turns null or blank text into null, so " 500 " becomes "500" and "  "
     * becomes null.
     */
    private String getDegreeCredits(String creditsStr){
        if(null==creditsStr||StringUtils.isBlank(creditsStr.trim())){
            return null;
        }else{
            return creditsStr.trim();
        }
    }
    public boolean isDegreeExist(String degree){
        return  customDegree.containsKey(degree);
    }

    /**
     * 用于序列化  自定义面值信息
     * @return String
     */
    public String serializePriceDegree() {
        // Writes every entry with all five keys in comparator order, with null for fields the
        // inner map lacks, in the shape the JSON constructor reads.
        JSONArray ja=new JSONArray();
        for (Map.Entry<String, Map<String, String>> entry : customDegree.entrySet()) {
            JSONObject jo = new JSONObject();
            jo.put(PRICE_KEY, entry.getKey());
            jo.put(CREDITS_KEY,entry.getValue().get(CREDITS_KEY));
            jo.put(TITLE_KEY, entry.getValue().get(TITLE_KEY));
            jo.put(LIMITCOUNT_KEY, entry.getValue().get(LIMITCOUNT_KEY));
            jo.put(LIMITSCOPE_KEY, entry.getValue().get(LIMITSCOPE_KEY));
            ja.add(jo);
        }
        return ja.toString();
    }


    /**
     * 校验自定义面值：支付宝面值不能大于200
     */
    public void serializeUp200Alipay() throws Exception {
        // Only validates and writes nothing: any key above 200 throws, and a non-integer key
        // throws NumberFormatException from parseInt.
        for (Map.Entry<String, Map<String, String>> entry : customDegree.entrySet()) {
            if(Integer.parseInt(entry.getKey())>200){
                throw new Exception("支付宝面值不能大于200");
            }
        }
    }
    /**
     * The degree must exist (see isDegreeExist); otherwise the outer get returns null and this
     * throws NullPointerException, and getTitleByDegree behaves the same way.
     */
    public String getCreditsByDegree(String degree){
        return customDegree.get(degree).get(CREDITS_KEY);
    }

    public String getTitleByDegree(String degree){
        return customDegree.get(degree).get(TITLE_KEY);
    }
    /**
     * Returns the stored inner map itself, so edits to it change this object.
     */
    public Map<String, String> getLimitByDegree(String degree){
        return customDegree.get(degree);
    }
    /**
     * Gives the smallest key by the comparator; on an empty map, firstKey throws
     * NoSuchElementException, and getMinDegreeInt also throws if that key is not an integer.
     */
    public String getMinDegreeKey(){
        return customDegree.firstKey();
    }
    public Integer getMinDegreeInt(){
        return Integer.valueOf(getMinDegreeKey());
    }

    /**
     * 获取各面值中最小的积分
     * @return String
     */
    public String getMinDegreeCredits(){
        //先获取第一个面值对应信息钱
        String minDegreeCredits=customDegree.firstEntry().getValue().get(CREDITS_KEY);
        //如果为空  直接返回
        if(StringUtils.isBlank(minDegreeCredits)){
            return null;
        }
        // Keeps the lowest numeric credits and skips blanks: for 10→"1000", 20→"", 50→"800", temp
        // becomes "1000", skips 20, then becomes "800". A blank first entry has already returned
        // null above, even when later entries have credits.
        Iterator it=customDegree.keySet().iterator();
        String temp="";
        while(it.hasNext()){
            Map<String, String>ent= customDegree.get(it.next());
            if(StringUtils.isBlank(temp)){
                temp=ent.get(CREDITS_KEY);
                continue;
            }
            if(StringUtils.isBlank(ent.get(CREDITS_KEY))){
                continue;
            }
            //不为空第一次比较
            if(Long.valueOf(temp).compareTo(Long.valueOf(ent.get(CREDITS_KEY)))>0){
                temp=ent.get(CREDITS_KEY);
            }
        }
        if(StringUtils.isBlank(temp)){
            return minDegreeCredits;
        }else{
            return temp;
        }
    }

    /**
     * Raw comparator that casts both arguments to String and reverses their natural order, so "b"
     * sorts before "a"; non-String arguments throw ClassCastException.
     */
    static class CreditsComparator implements Comparator, Serializable {
        private static final long serialVersionUID = -2414083834670521985L;
        @Override
        public int compare(Object object1, Object object2) {
            String p1 = (String) object1;
            String p2 = (String) object2;
            return p2.compareTo(p1);
        }
    }
    public String getMinDegreeTitle(){
        return customDegree.firstEntry().getValue().get(TITLE_KEY);
    }
    /**
     * This getter and getCustomDegree both return the live map, not a copy.
     */
    public TreeMap<String, Map<String, String>> getCustomDegreeMap() {
        return customDegree;
    }

    /**
     * Each degree costs its stored credits, or the degree times the app's credits rate when
     * credits are null. With rate 100, 10 (no credits) and 20→"1500" give min(1000, 1500) = 1000,
     * and app is used only for entries without credits.
     */
    public Long getMinCredits(AppDO app){
        Long a=null;
        for(String v:customDegree.keySet()){
            // Null is used as the "unset" marker. An empty map returns 0.
            if(a==null){
                if(customDegree.get(v).get(CREDITS_KEY)!=null)
                    a=Long.valueOf(customDegree.get(v).get(CREDITS_KEY));
                else
                    a=Long.valueOf(v)*Long.valueOf(app.getCreditsRate().intValue());
            }else{
                if(customDegree.get(v).get(CREDITS_KEY)!=null){
                    if(a>Long.valueOf(customDegree.get(v).get(CREDITS_KEY))){
                        a=Long.valueOf(customDegree.get(v).get(CREDITS_KEY));
                    }
                }else{
                    if(a>Long.valueOf(v)*Long.valueOf(app.getCreditsRate().intValue())){
                        a=Long.valueOf(v)*Long.valueOf(app.getCreditsRate().intValue());
                    }
                }
            }
        }
        return a==null?0l:a;
    }

    public boolean isSingleDegree(){
        if(customDegree.size()==1){
            return true;
        }
        return false;
    }

    public Map<String, Map<String, String>> getCustomDegree() {
        return customDegree;
    }
}
