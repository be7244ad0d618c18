/*
 * Pairs an itemClassifyId with an itemCount as a serializable holder; both are boxed, so either
 * may be null when unset.
 */
package cn.com.talrevex.service.domain.vo;

import java.io.Serializable;

public class ItemClassifyItemCountVO implements Serializable {
    private static final long serialVersionUID = 1212321321L;
    private Long itemClassifyId;
    /**
     * itemCount is an Integer, so it cannot hold a count above Integer.MAX_VALUE.
     */
    private Integer itemCount;

    public Long getItemClassifyId() {
        return itemClassifyId;
    }

    public void setItemClassifyId(Long itemClassifyId) {
        this.itemClassifyId = itemClassifyId;
    }

    public Integer getItemCount() {
        return itemCount;
    }

    public void setItemCount(Integer itemCount) {
        this.itemCount = itemCount;
    }

}
