/*
 * Both static methods pass the order-id list straight to the matching PsBo call and return its
 * list unchanged: getStatSample returns OrderStatSample rows and getStatSample2 returns
 * MatchOrderSample rows, and any exception from PsBo propagates.
 */
package cn.com.talrevex.nezha.compute.biz.bo.stat;

import cn.com.talrevex.nezha.compute.biz.bo.PsBo;
import cn.com.talrevex.nezha.compute.biz.dto.stat.MatchOrderSample;
import cn.com.talrevex.nezha.compute.biz.dto.stat.OrderStatSample;

import java.util.List;

public class StatSampleBo {


    public static List<OrderStatSample> getStatSample(List<String> orderIdList) throws Exception {

        List<OrderStatSample> samples = PsBo.getStatSample(orderIdList);

        return samples;
    }

    public static List<MatchOrderSample> getStatSample2(List<String> orderIdList) throws Exception {

        List<MatchOrderSample> samples = PsBo.getStatSample2(orderIdList);

        return samples;
    }


}
