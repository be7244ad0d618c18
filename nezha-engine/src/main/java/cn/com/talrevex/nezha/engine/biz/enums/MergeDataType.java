package cn.com.talrevex.nezha.engine.biz.enums;

/**
 * @desc: 根据什么类型合并数据
 */
public enum MergeDataType {

    /**
     * 全局
     * 应用
     */
    GLOBAL, APP

}
