package cn.com.talrevex.nezha.engine.biz.enums;

/**
 * @desc: 推荐物料的类型
 */
public enum RecommendMaterialType {

    /**
     * Order matters if ordinal() is stored anywhere.
     */
    NONE,//没有推荐
    STATIC,//静态推荐
    PREDICT,//算法模型推荐

}
