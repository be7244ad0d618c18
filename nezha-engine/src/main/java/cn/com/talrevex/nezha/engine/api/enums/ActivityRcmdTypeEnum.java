/*
 * Four topic recommendation strategies, each pairing a numeric index from 1 to 4 with a Chinese
 * description; no lookup from index back to constant is provided here.
 */
package cn.com.talrevex.nezha.engine.api.enums;

/**
 * 活动推荐主题策略类型
 */
public enum ActivityRcmdTypeEnum {
    RECOMMEND_BY_CONSUMER(1,"用户关联标签推荐"),
    RECOMMEND_BY_APP(2,"APP关联热门标签推荐"),
    RECOMMEND_BY_APP_CATEGORY(3,"App类目关联热门标签推荐"),
    RECOMMEND_BY_GLOBAL(4,"全局关联热门标签推荐");

    private int index;
    private String desc;

    ActivityRcmdTypeEnum (int index, String desc) {
        this.index = index;
        this.desc = desc;
    }

    public int getIndex() {
        return index;
    }

    public String getDesc() {
        return desc;
    }

}
