/*
 * Maps each statistic dimension name to a fixed number from 1 to 30, held by a single enum
 * instance. getBigdataRedisKey reads this number for each dimension it is given. Every StatDimEnum
 * getName() value has an entry here, so those names can be passed as dimension arguments.
 */
package cn.com.talrevex.bigdata.common.biz.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description:统计维度枚举
 *
 **/
public enum DimStatisticsIndexEnum {
    INSTANCE;

    /**
     * Filled once in the constructor and afterwards only read, through getDimIndex.
     */
    private Map<String,Integer> dimIndexMap = new HashMap<>();

    DimStatisticsIndexEnum(){
        dimIndexMap.put("advert",1);
        dimIndexMap.put("package",2);
        dimIndexMap.put("app",3);
        dimIndexMap.put("slot",4);
        dimIndexMap.put("launch_times",5);
        dimIndexMap.put("activity",6);
        dimIndexMap.put("material",7);
        dimIndexMap.put("main_type",8);
        dimIndexMap.put("flow_type",9);
        dimIndexMap.put("second_tag",10);
        dimIndexMap.put("charge_type",11);
        dimIndexMap.put("trusteeship_cost",12);
        dimIndexMap.put("source_type",13);
        dimIndexMap.put("slot_material",14);
        dimIndexMap.put("fee_level",15);
        dimIndexMap.put("alg_type",16);
        dimIndexMap.put("form_advert",17);
        dimIndexMap.put("resource",18);
        dimIndexMap.put("idea",19);
        dimIndexMap.put("adx_strategy",20);
        dimIndexMap.put("adx_level",21);
        dimIndexMap.put("app_trade",22);
        dimIndexMap.put("advert_trade",23);
        dimIndexMap.put("rank_score",24);
        dimIndexMap.put("target_type",25);
        dimIndexMap.put("dmp_tag",26);
        dimIndexMap.put("resource_type",27);
        dimIndexMap.put("plugin",28);
        dimIndexMap.put("plugin_index",29);
        dimIndexMap.put("activity_put_type",30);
    }

    /**
     * Exact, case-sensitive lookup: "advert" gives 1, but "Advert" or an unknown name gives null,
     * which getBigdataRedisKey logs and turns into a null key.
     */
    public Integer getDimIndex(String dim){
        return dimIndexMap.get(dim);
    }
}
