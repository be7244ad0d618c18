package cn.com.talrevex.idmaker.service.api.enums;

/**
 * 业务类型<br>
 * 注意：<br>
 * 新加的业务类型，需要id加1，不能超过 {@link #MAX_BIZ_VALUE}<br>
 */
public enum IdempotentTypeEnums {
    ORDERS(1, "主订单"),
    HDTOOL(2, "活动工具"),
    GAME(3, "游戏"),
    SINGLELOTTERY(4, "单品抽奖"),
    QUESTION(5, "答题"),
    GUESS(6, "竞猜活动"),
    QUIZZ(7, "测试题"),
    ACTIVITY(8, "活动中心"),
    ;
    /**
     * 业务id最大值
     */
    public static final int MAX_BIZ_VALUE = 63;

    /** 业务标识 */
    private int type;

    /** 业务描述 */
    private String desc;

    IdempotentTypeEnums(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    /**
     *  根据业务标识获取对应的对象
     * @param bizId 业务标识
     * @return {@link IdempotentTypeEnums}，不存在时返回 null
     */
    public static IdempotentTypeEnums getByType(int bizId) {
        // Linear scan over all constants. The first constant with a matching type wins, so a
        // duplicated type would shadow later constants.
        for (IdempotentTypeEnums value : values()) {
            if (value.getType() == bizId){
                return value;
            }
        }
        // Null is returned, not an exception, so callers must check the result.
        return null;
    }

    /**
     * 判断业务类型是否有效
     * @param bizType 业务类型
     * @return 不超过 {@link #MAX_BIZ_VALUE} 时为 true
     */
    public static boolean isValid(int bizType) {
        // Only the upper bound is checked: zero, negative numbers and any unused value up to 63
        // count as valid. An int of 1 to 63 fits in six bits.
        return bizType <= MAX_BIZ_VALUE;
    }



}
