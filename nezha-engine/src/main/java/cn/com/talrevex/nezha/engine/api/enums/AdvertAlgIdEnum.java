/*
 * Lists ad algorithm ids as constants pairing an int type with a description. The hundreds digit
 * of type follows the family: BTM_AND_SC variants use 101 to 108, and BTM_AND_PC variants use 201
 * to 210, with the variant number as the remainder; for example, BTM_AND_PC_7 is 207.
 */
package cn.com.talrevex.nezha.engine.api.enums;

public enum AdvertAlgIdEnum {
    BTM_AND_SC_1(101,"BTM_AND_SC, variant 1"),
    BTM_AND_SC_2(102,"BTM_AND_SC, variant 2"),
    BTM_AND_SC_3(103,"BTM_AND_SC, variant 3"),
    BTM_AND_SC_4(104,"BTM_AND_SC, variant 4"),
    BTM_AND_SC_5(105,"BTM_AND_SC,匹配层：应用-标签-列表-CTR排序, 70 Tag"),
    BTM_AND_SC_6(106,"BTM_AND_SC,匹配层：应用-标签-列表-CTR排序, 小时维度"),
    BTM_AND_SC_7(107,"BTM_AND_SC,匹配层：应用-标签-列表-CTR排序, 小时维度,优先选择素材"),
    BTM_AND_SC_8(108,"BTM_AND_SC,匹配层：应用-标签-列表-CTR排序, 小时维度,广告权重"),

    BTM_AND_PC_1(201,"BTM_AND_PC,匹配层：应用-标签-列表-CTR排序, LR模型"),
    BTM_AND_PC_2(202,"BTM_AND_PC,匹配层：应用-标签-列表-CTR排序, FM模型"),
    BTM_AND_PC_3(203,"BTM_AND_PC,匹配层：应用-标签-列表-CTR排序, 小时维度,优先选择素材"),
    BTM_AND_PC_4(204,"BTM_AND_PC,匹配层：应用-标签-列表-CTR排序, LR模型 根据统计结果取TopN"),
    BTM_AND_PC_5(205,"BTM_AND_PC,匹配层：应用-标签-列表-CTR排序, LR模型 无广告和素材标签"),
    BTM_AND_PC_6(206,"BTM_AND_PC,匹配层：应用-标签-列表-CTR排序, FM模型,预估纠偏"),
    BTM_AND_PC_7(207,"BTM_AND_PC,匹配层：应用-标签-列表-CTR排序, FM模型,预估纠偏,分布重构"),
    BTM_AND_PC_8(208,"BTM_AND_PC,匹配层：应用-标签-列表-CTR排序, FM模型 无广告和素材标签"),
    BTM_AND_PC_9(209,"BTM_AND_PC,匹配层：应用-标签-列表-CTR排序, FM模型 精简特征"),
	BTM_AND_PC_10(210,"BTM_AND_PC,匹配层：应用-标签-列表-CTR排序, 小时维度,优先选择素材,FM 模型");
    /**
     * No lookup from type to constant exists here, so callers matching on type rely on each value
     * staying distinct, as all eighteen currently are.
     */
    private int type;
    private String desc;

    AdvertAlgIdEnum(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
