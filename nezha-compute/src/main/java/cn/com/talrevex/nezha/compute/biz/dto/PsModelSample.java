/*
 * Holds one sample: an order id, raw feature text and a feature map, many boxed Long and Double
 * counters and money figures, and two collections derived from them. A caller fills the fields
 * through setters and then calls init, which parses the advertBackSubTypes entry of featureMap
 * into backSubTypeSet and copies isActClick through isActClick8 into actClickList in that order.
 * Since init copies current values, the fields it reads must be set before it runs. Every field
 * except actClickList starts as null, and nothing here supplies defaults.
 */
package cn.com.talrevex.nezha.compute.biz.dto;

import cn.com.talrevex.nezha.compute.core.util.AssertUtil;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Has only the implicit no-argument constructor, so a new instance has an empty ArrayList in
 * actClickList and null in every other field.
 */
public class PsModelSample {


    private String orderId;

    /**
     * Kept apart from featureMap: no code here derives either one from the other, so the caller
     * must set both if both are needed.
     */
    private String feature;

    private String f;



    /**
     * init reads only the advertBackSubTypes key from this map, and skips parsing when
     * AssertUtil.isNotEmpty rejects the map.
     */
    private Map<String, String> featureMap;


    private Long isClick;

    /**
     * When init runs, this value and isActClick1 through isActClick8 fill positions 0 to 8 of
     * actClickList.
     */
    private Long isActClick;

    private Long isActClick1;

    private Long isActClick2;

    private Long isActClick3;

    private Long isActClick4;

    private Long isActClick5;

    private Long isActClick6;

    private Long isActClick7;

    private Long isActClick8;

    /**
     * Filled only by init. Its entries may be null because the source fields are boxed Longs.
     */
    private List<Long> actClickList = new ArrayList<>();




    private Long price;

    private Long usePriceType;

    private Long exCnt;

    private Long adxFee;

    private Long adClickCnt;

    private Long fee;

    private Long priceType;

    private Long pmpType;

    private Long advertLaunch;

    /**
     * Shared by two accessor pairs, getPRpm/setPRpm and getpRpm/setpRpm, which both read and write
     * this one field.
     */
    private Double pRpm;

    /**
     * Like pRpm, reached through both getSRpm/setSRpm and getsRpm/setsRpm.
     */
    private Double sRpm;

    private Long plFee;

    private Long actFee;

    private Long plinId;

    private Long indexs;

    private Long plAcc;

    private Long putType;

    private Long actJoinCnt;

    private Long plJoinCnt;

    private Long actLnCnt;

    private Long plLnCnt;

    private Long plClCnt;

    private Long actClCnt;

    private String rid;

    private Long dsm2A;

    private Long blClickCnt;

    private Long subActJoinCnt;


    private Long lnCnt;

    private Long feeCnt;

    private Long clCnt;


    private Long plugId;

    private Long plJoCnt;

    private Long plAccCnt;

    private Long joinCnt;

    /**
     * Accessors for the d-prefixed fields keep a lowercase d after get or set, as in getdIsExp and
     * setdCharged.
     */
    private Long dIsExp;

    private Long dCharged;

    private Long dSdk;

    private Long dPlgJoin;

    private Long actPage;

    private Long joinTimes;

    /**
     * Neither this field nor isActClick12 is copied into actClickList by init.
     */
    private Long isActClick11;

    private Long isActClick12;

    private String trade;

    /**
     * Null until init finds a usable advertBackSubTypes entry. Because it is a Set, an entry of
     * [3,7,7] becomes the two values 3 and 7.
     */
    private Set<Long> backSubTypeSet;

    private Long adExplore;

    private Double chargeFee;



    public Long getdPlgJoin() {
        return dPlgJoin;
    }

    public void setdPlgJoin(Long dPlgJoin) {
        this.dPlgJoin = dPlgJoin;
    }

    public Long getdSdk() {
        return dSdk;
    }

    public void setdSdk(Long dSdk) {
        this.dSdk = dSdk;
    }

    public Long getdIsExp() {
        return dIsExp;
    }

    public void setdIsExp(Long dIsExp) {
        this.dIsExp = dIsExp;
    }

    public Long getdCharged() {
        return dCharged;
    }

    public void setdCharged(Long dCharged) {
        this.dCharged = dCharged;
    }

    public String getF() {
        return f;
    }

    public void setF(String f) {
        this.f = f;
    }

    public Long getIsActClick11() {
        return isActClick11;
    }

    public void setIsActClick11(Long isActClick11) {
        this.isActClick11 = isActClick11;
    }

    public Long getIsActClick12() {
        return isActClick12;
    }

    public void setIsActClick12(Long isActClick12) {
        this.isActClick12 = isActClick12;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }




    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }




    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    /**
     * Returns the stored map itself, so entries changed through it are what a later init sees.
     */
    public Map<String, String> getFeatureMap() {
        return featureMap;
    }

    public void setFeatureMap(Map<String, String> featureMap) {
        this.featureMap = featureMap;
    }


    public Long getIsClick() {
        return isClick;
    }

    public void setIsClick(Long isClick) {
        this.isClick = isClick;
    }

    public Long getIsActClick() {
        return isActClick;
    }

    public void setIsActClick(Long isActClick) {
        this.isActClick = isActClick;
    }

    public Long getIsActClick1() {
        return isActClick1;
    }

    public void setIsActClick1(Long isActClick1) {
        this.isActClick1 = isActClick1;
    }

    public Long getIsActClick2() {
        return isActClick2;
    }

    public void setIsActClick2(Long isActClick2) {
        this.isActClick2 = isActClick2;
    }

    public Long getIsActClick3() {
        return isActClick3;
    }

    public void setIsActClick3(Long isActClick3) {
        this.isActClick3 = isActClick3;
    }

    public Long getIsActClick4() {
        return isActClick4;
    }

    public void setIsActClick4(Long isActClick4) {
        this.isActClick4 = isActClick4;
    }

    public Long getPriceType() {
        return priceType;
    }

    public void setPriceType(Long priceType) {
        this.priceType = priceType;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public Long getUsePriceType() {
        return usePriceType;
    }

    public void setUsePriceType(Long usePriceType) {
        this.usePriceType = usePriceType;
    }

    public Long getExCnt() {
        return exCnt;
    }

    public void setExCnt(Long exCnt) {
        this.exCnt = exCnt;
    }

    public Long getAdxFee() {
        return adxFee;
    }

    public void setAdxFee(Long adxFee) {
        this.adxFee = adxFee;
    }

    public Long getAdClickCnt() {
        return adClickCnt;
    }

    public void setAdClickCnt(Long adClickCnt) {
        this.adClickCnt = adClickCnt;
    }

    public Long getFee() {
        return fee;
    }

    public void setFee(Long fee) {
        this.fee = fee;
    }

    public Long getPmpType() {
        return pmpType;
    }

    public void setPmpType(Long pmpType) {
        this.pmpType = pmpType;
    }

    public Long getAdvertLaunch() {
        return advertLaunch;
    }

    public void setAdvertLaunch(Long advertLaunch) {
        this.advertLaunch = advertLaunch;
    }

    /**
     * Reads the same field as getpRpm, so a value set through either setter shows up in both
     * getters.
     */
    public Double getPRpm() {
        return pRpm;
    }

    public void setPRpm(Double pRpm) {
        this.pRpm = pRpm;
    }

    public Double getSRpm() {
        return sRpm;
    }

    public void setSRpm(Double sRpm) {
        this.sRpm = sRpm;
    }

    public Long getPlFee() {
        return plFee;
    }

    public void setPlFee(Long plFee) {
        this.plFee = plFee;
    }

    public Long getActFee() {
        return actFee;
    }

    public void setActFee(Long actFee) {
        this.actFee = actFee;
    }

    public Long getPlinId() {
        return plinId;
    }

    public void setPlinId(Long plinId) {
        this.plinId = plinId;
    }

    public Long getIndexs() {
        return indexs;
    }

    public void setIndexs(Long indexs) {
        this.indexs = indexs;
    }

    public Long getPlAcc() {
        return plAcc;
    }

    public void setPlAcc(Long plAcc) {
        this.plAcc = plAcc;
    }

    public Long getPutType() {
        return putType;
    }

    public void setPutType(Long putType) {
        this.putType = putType;
    }

    public Long getActJoinCnt() {
        return actJoinCnt;
    }

    public void setActJoinCnt(Long actJoinCnt) {
        this.actJoinCnt = actJoinCnt;
    }

    public Long getPlJoinCnt() {
        return plJoinCnt;
    }

    public void setPlJoinCnt(Long plJoinCnt) {
        this.plJoinCnt = plJoinCnt;
    }

    public Long getActLnCnt() {
        return actLnCnt;
    }

    public void setActLnCnt(Long actLnCnt) {
        this.actLnCnt = actLnCnt;
    }

    public Long getPlLnCnt() {
        return plLnCnt;
    }

    public void setPlLnCnt(Long plLnCnt) {
        this.plLnCnt = plLnCnt;
    }

    public Long getPlClCnt() {
        return plClCnt;
    }

    public void setPlClCnt(Long plClCnt) {
        this.plClCnt = plClCnt;
    }

    public Long getActClCnt() {
        return actClCnt;
    }

    public void setActClCnt(Long actClCnt) {
        this.actClCnt = actClCnt;
    }


    /**
     * Duplicates getPRpm and setPRpm; both pairs act on the one pRpm field.
     */
    public Double getpRpm() {
        return pRpm;
    }

    public void setpRpm(Double pRpm) {
        this.pRpm = pRpm;
    }

    /**
     * Duplicates getSRpm and setSRpm on the one sRpm field.
     */
    public Double getsRpm() {
        return sRpm;
    }

    public void setsRpm(Double sRpm) {
        this.sRpm = sRpm;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public Long getDsm2A() {
        return dsm2A;
    }

    public void setDsm2A(Long dsm2A) {
        this.dsm2A = dsm2A;
    }

    public Long getBlClickCnt() {
        return blClickCnt;
    }

    public void setBlClickCnt(Long blClickCnt) {
        this.blClickCnt = blClickCnt;
    }

    public Long getSubActJoinCnt() {
        return subActJoinCnt;
    }

    public void setSubActJoinCnt(Long subActJoinCnt) {
        this.subActJoinCnt = subActJoinCnt;
    }

    public Long getLnCnt() {
        return lnCnt;
    }

    public void setLnCnt(Long lnCnt) {
        this.lnCnt = lnCnt;
    }

    public Long getFeeCnt() {
        return feeCnt;
    }

    public void setFeeCnt(Long feeCnt) {
        this.feeCnt = feeCnt;
    }

    public Long getClCnt() {
        return clCnt;
    }

    public void setClCnt(Long clCnt) {
        this.clCnt = clCnt;
    }

    public Long getPlJoCnt() {
        return plJoCnt;
    }

    public void setPlJoCnt(Long plJoCnt) {
        this.plJoCnt = plJoCnt;
    }

    public Long getPlAccCnt() {
        return plAccCnt;
    }

    public void setPlAccCnt(Long plAccCnt) {
        this.plAccCnt = plAccCnt;
    }

    public Long getPlugId() {
        return plugId;
    }

    public void setPlugId(Long plugId) {
        this.plugId = plugId;
    }

    public Long getJoinCnt() {
        return joinCnt;
    }

    public void setJoinCnt(Long joinCnt) {
        this.joinCnt = joinCnt;
    }

    public Double getChargeFee() {
        return chargeFee;
    }

    public void setChargeFee(Double chargeFee) {
        this.chargeFee = chargeFee;
    }

    public Long getActPage() {
        return actPage;
    }

    public void setActPage(Long actPage) {
        this.actPage = actPage;
    }

    public Long getJoinTimes() {
        return joinTimes;
    }

    public void setJoinTimes(Long joinTimes) {
        this.joinTimes = joinTimes;
    }

    public Long getAdExplore() {
        return adExplore;
    }

    public void setAdExplore(Long adExplore) {
        this.adExplore = adExplore;
    }


    public Long getIsActClick5() {
        return isActClick5;
    }

    public void setIsActClick5(Long isActClick5) {
        this.isActClick5 = isActClick5;
    }

    public Long getIsActClick6() {
        return isActClick6;
    }

    public void setIsActClick6(Long isActClick6) {
        this.isActClick6 = isActClick6;
    }

    public Long getIsActClick7() {
        return isActClick7;
    }

    public void setIsActClick7(Long isActClick7) {
        this.isActClick7 = isActClick7;
    }

    public Long getIsActClick8() {
        return isActClick8;
    }

    public void setIsActClick8(Long isActClick8) {
        this.isActClick8 = isActClick8;
    }

    /**
     * Null unless init parsed an advertBackSubTypes entry or a caller set the set directly.
     */
    public Set<Long> getBackSubTypeSet() {
        return backSubTypeSet;
    }

    public void setBackSubTypeSet(Set<Long> backSubTypeSet) {
        this.backSubTypeSet = backSubTypeSet;
    }

    /**
     * Copies the field values at call time, so later changes to isActClick through isActClick8 do
     * not reach actClickList unless init runs again.
     */
    public void init() {
        // When this check fails, backSubTypeSet keeps its current value instead of being cleared.
        if(AssertUtil.isNotEmpty(this.featureMap)) {
            // A map without this key gives null here, and parsing happens only when
            // AssertUtil.isNotEmpty accepts the string.
            String backTypeStr = this.featureMap.get("advertBackSubTypes");
            if(AssertUtil.isNotEmpty(backTypeStr)) {
                // Parses into a Set<Long>, so each number arrives as a Long.
                Set<Long> set = JSONObject.parseObject(backTypeStr, new TypeReference<Set<Long>>() {});
                // Reached only if parsing succeeded. Malformed JSON makes parseObject throw, and
                // that exception leaves init before actClickList is touched.
                this.setBackSubTypeSet(set);
            }
        }
        // add with an index inserts and does not overwrite. On an empty list these nine calls give
        // size 9, with isActClick at 0 and isActClick8 at 8. If the list already holds [a, b], the
        // result is the nine values followed by a and b, so each further init call pushes older
        // entries back by nine.
        this.actClickList.add(0,this.isActClick);
        this.actClickList.add(1,this.isActClick1);
        this.actClickList.add(2,this.isActClick2);
        this.actClickList.add(3,this.isActClick3);
        this.actClickList.add(4,this.isActClick4);
        this.actClickList.add(5,this.isActClick5);
        this.actClickList.add(6,this.isActClick6);
        this.actClickList.add(7,this.isActClick7);
        this.actClickList.add(8,this.isActClick8);
    }

    /**
     * Empty until init runs. Returns the list itself, so a caller's changes show up in this
     * sample.
     */
    public List<Long> getActClickList() {
        return actClickList;
    }

    /**
     * The given list receives init's indexed inserts, so it must support add(index, value); with
     * an unmodifiable list, init throws UnsupportedOperationException.
     */
    public void setActClickList(List<Long> actClickList) {
        this.actClickList = actClickList;
    }
}
