/*
 * Serializable pair of an order id and a boxed Boolean flag, both set by the only constructor.
 */
package cn.com.talrevex.nezha.compute.biz.dto;

import java.io.Serializable;

public class OrderDo implements Serializable {

    private String orderId;


    private Boolean isBcvr;



    public OrderDo(String orderId, Boolean isBcvr) {
        this.orderId = orderId;
        this.isBcvr = isBcvr;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * The accessors drop the "is" prefix, so the flag is read by getBcvr and written by setBcvr,
     * and either may carry null.
     */
    public Boolean getBcvr() {
        return isBcvr;
    }

    public void setBcvr(Boolean bcvr) {
        isBcvr = bcvr;
    }
}
