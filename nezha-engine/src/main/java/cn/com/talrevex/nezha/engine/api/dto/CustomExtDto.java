/*
 * Serializable, deprecated holder of three independent settings with plain getters and setters and
 * no validation.
 */
package cn.com.talrevex.nezha.engine.api.dto;

import java.io.Serializable;

/**
 * 自定义分析唯一标识ID扩展配置
 */
@Deprecated
public class CustomExtDto implements Serializable {

    /**
     * A fixed serialVersionUID keeps the serialized form compatible while the fields stay
     * unchanged.
     */
    private static final long serialVersionUID = -1771275893303929041L;

    /**
     * As a primitive this defaults to false, while the Integer and String fields below default to
     * null.
     */
    private boolean isOrderCustomOpen;

    private Integer orderCustomDim;

    private String orderCustomValue;

    /**
     * The is-prefix getter exposes the bean property as orderCustomOpen.
     */
    public boolean isOrderCustomOpen() {
        return isOrderCustomOpen;
    }

    public Integer getOrderCustomDim() {
        return orderCustomDim;
    }

    public String getOrderCustomValue() {
        return orderCustomValue;
    }

    public void setOrderCustomOpen(boolean isOrderCustomOpen) {
        this.isOrderCustomOpen = isOrderCustomOpen;
    }

    public void setOrderCustomDim(Integer orderCustomDim) {
        this.orderCustomDim = orderCustomDim;
    }

    public void setOrderCustomValue(String orderCustomValue) {
        this.orderCustomValue = orderCustomValue;
    }
}
