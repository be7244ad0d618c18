package cn.com.talrevex.nezha.compute.common.model.pacing;

/**
 * The sets of a SlotRecommender result.
 */
public enum ResultType {
    // 可定向的
    ONTARGET("可定向"),
    // 放弃定向
    GIVEUP("放弃"),
    // 没有转化的熔断
    FUSE1("没有转化的熔断"),
    // 成本异常的熔断
    FUSE2("成本异常的熔断"),
    // 推荐定向
    ORIENT("推荐定向"),
    // 建议屏蔽的人群
    SHIELD("推荐屏蔽");

    private final String desc;

    ResultType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
