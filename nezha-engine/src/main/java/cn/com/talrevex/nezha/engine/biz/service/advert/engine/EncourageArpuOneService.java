/*
 * Declares storing an arpu value per order number and reading it back.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.engine;

/**
 *
 * 插入arpu
 *
 */
public interface EncourageArpuOneService {


    void insertArpu(String orderNo,Double arpu);

    Double getArpuByOrderId(String orderNo);

}
