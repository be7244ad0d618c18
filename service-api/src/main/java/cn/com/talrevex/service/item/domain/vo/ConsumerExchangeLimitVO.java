/*
 * Exchange-limit record for one item. Setting an ItemKey derives itemKeyHash from the id of its
 * item, or from its app item's id when there is no item. The static getItemKeyHash applies the
 * same rule without an instance. getRemainNum computes the remaining count from the key's own
 * limit and exchangeNum, so itemKey and exchangeNum must both be set before it returns a number.
 */
package cn.com.talrevex.service.item.domain.vo;

import cn.com.talrevex.service.domain.vo.ItemKey;

import java.io.Serializable;

/**
 * 会员兑奖频率限制
 * 
 */
public class ConsumerExchangeLimitVO implements Serializable {

    private static final long serialVersionUID = -7711214312416481755L;
    private ItemKey itemKey;
    private String itemKeyHash;
    private String itemSubkey;
    private String limitScope;
    private Integer limitCount;
    private boolean canExchange;
    private Integer exchangeNum;

    private Integer remainNum;

    public ConsumerExchangeLimitVO() {

    }

    /**
     * Goes through setItemKey so that itemKeyHash is derived at construction.
     */
    public ConsumerExchangeLimitVO(ItemKey itemKey) {
        setItemKey(itemKey);
    }

    public ItemKey getItemKey() {
        return itemKey;
    }

    /**
     * A null key leaves any earlier itemKeyHash in place; a key with neither an item nor an app
     * item sets the hash to null.
     */
    public void setItemKey(ItemKey itemKey) {
        this.itemKey = itemKey;
        if (itemKey != null) {
            String key = null;
            if (itemKey.getItem() != null) {
                key = itemKey.getItem().getId().toString();
            } else if (itemKey.getAppItem() != null) {
                key = itemKey.getAppItem().getId().toString();
            }

            setItemKeyHash(key);
        }
    }

    public String getItemKeyHash() {
        return itemKeyHash;
    }

    public static String getItemKeyHash(ItemKey itemKey) {
        String key = null;
        if (itemKey != null) {
            if (itemKey.getItem() != null) {
                key = itemKey.getItem().getId().toString();
            } else if (itemKey.getAppItem() != null) {
                key = itemKey.getAppItem().getId().toString();
            }
        }
        return key;
    }

    public void setItemKeyHash(String itemKeyHash) {
        this.itemKeyHash = itemKeyHash;
    }

    public boolean isCanExchange() {
        return canExchange;
    }

    public void setCanExchange(boolean canExchange) {
        this.canExchange = canExchange;
    }

    public String getLimitScope() {
        return limitScope;
    }

    public void setLimitScope(String limitScope) {
        this.limitScope = limitScope;
    }

    public Integer getExchangeNum() {
        return exchangeNum;
    }

    public void setExchangeNum(Integer exchangeNum) {
        this.exchangeNum = exchangeNum;
    }

    public Integer getLimitCount() {
        return limitCount;
    }

    public void setLimitCount(Integer limitCount) {
        this.limitCount = limitCount;
    }

    public String getItemSubkey() {
        return itemSubkey;
    }

    public void setItemSubkey(String itemSubkey) {
        this.itemSubkey = itemSubkey;
    }

    /**
     * The local limitCount shadows the field, so the limit comes from the key's item or app item,
     * not from setLimitCount. Example: a limit of 5 with exchangeNum 2 gives 3, while exchangeNum
     * 7 gives -2, which is clamped to 0. If either value is null, the previously stored remainNum
     * is returned, which is null on a fresh object.
     */
    public Integer getRemainNum() {
        Integer limitCount = null;
        if (itemKey != null) {
            if (null != itemKey.getItem()) {
                limitCount = itemKey.getItem().getLimitCount();
            } else if (null != itemKey.getAppItem()) {
                limitCount = itemKey.getAppItem().getLimitCount();
            }
            if (limitCount != null && exchangeNum != null) {
                remainNum = limitCount - exchangeNum;
                if (remainNum < 0) {
                    remainNum = 0;
                }
            }
        }
        return remainNum;
    }

}
