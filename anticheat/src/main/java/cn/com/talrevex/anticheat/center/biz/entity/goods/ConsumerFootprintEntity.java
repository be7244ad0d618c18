package cn.com.talrevex.anticheat.center.biz.entity.goods;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * The footprints of one consumer: columnData is a JSON object of footprint lists by type, e.g.
 * {"coupon":[{"id":1,"time":1700000000000}]}.
 */
@Data
public class ConsumerFootprintEntity {

    private Long id;
    private Long consumerId;
    private String columnData;
    private Date gmtCreate;
    private Date gmtModified;

    /**
     * The footprints of one type; empty when there are none.
     */
    public List<FootprintEntity> getColumnDataByType(String type) {
        if (columnData == null || columnData.isEmpty()) {
            return Collections.emptyList();
        }
        JSONObject all = JSON.parseObject(columnData);
        JSONArray list = all.getJSONArray(type);
        if (list == null) {
            return Collections.emptyList();
        }
        return list.toJavaList(FootprintEntity.class);
    }
}
