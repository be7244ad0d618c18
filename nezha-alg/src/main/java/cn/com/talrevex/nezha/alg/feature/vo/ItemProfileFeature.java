package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so adding or
 * renaming a field changes all of them and the accessor names other code calls.
 */
@Data
public class ItemProfileFeature implements Serializable {

    /**
     * Keep this value fixed across field changes that stay compatible, or previously serialized
     * instances will fail to deserialize.
     */
    private static final long serialVersionUID = 4585858864365590406L;

    /**
     * 1.1 基础信息维度
     */
    private Long advertId;
    private String name; //名称特征
    private String categoryTag; //品类标签
    private String brand; //品牌标签
    private String shop; //商家标签
    private String account; //账号标签
    private String picture; //首图链接
    private String materialPicture; //素材图
    private String layerPicture; //层级图
    private String desc; //描述
    private String topCategory; //一级类目
    private String secondCategory; //二级类目
    private String tags; //商品备注

    /**
     * 1.2 基础信息（数值类型）
     */
    private Double originalPrice; //商品原价
    private Double dealPrice; //商品到手价
    /**
     * Stock is held as a String, not a number, so callers must parse it and handle null or
     * non-numeric text.
     */
    private String number; //商品当前素材库存
    private Integer deliveryDays; //商品发货周期
    /**
     * The listing date is a String, while days on sale is a separate Long that is not computed
     * from it here.
     */
    private String dateOnSale; //商品上架日期
    private Long daysOnSale; //商品上架天数

    /**
     * 1.3 图片特征
     */
    private String dynamicType; //动图，静图
    private String interestPoint; //图片关注点
    private String materialPictureRGB; //素材图主色调
    private String layerPictureRGB; //层级图主色调
    private String pictureRGB; //首图主色调

    /**
     * 1.4 关注点
     */
    private String priceTag; //价格主题标签
    private String regionTag; //地域主题标签
    private String historySeasonTag; //时间主题热度标签
    private String holidaySeasonTag; //节日主题热度标签
    private String crowdTag; //人群标签
    private String promotionStrength; //促销标签

    /**
     * 1.5 关键词特征
     */
    private String keyword; //keyword分词

    /**
     * 1.6 广告位维度画像特征
     */
    private Long clickCnt; //总点击次数
    private Long weekClickCnt; //最近一周点击次数
    private Long dayClickCnt; //当日点击次数
    private Long effectCnt; //历史 加购+订单+签到 次数
    private Long weekEffectCnt; //最近一周 加购+订单+签到 次数
    private Long dayEffectCnt; //当日 加购+订单+签到 次数
    private Long issueEffectCnt; //历史 加购+订单 次数
    private Long weekIssueEffectCnt; //最近一周 加购+订单 次数
    private Long signEffectCnt; //历史签到次数
    private Long weekSignEffectCnt; //最近一周签到次数
    /**
     * Ratio fields are boxed Doubles and may be null when unset; unboxing them without a check
     * throws.
     */
    private Double ctr; //历史ctr
    private Double weekCtr; //最近一周ctr
    private Double dayCtr; //当日ctr
    private Double cvr; //历史cvr
    private Double weekCvr; //最近一周cvr
    private Double dayCvr; //当日cvr
    private Double iecvr; //历史iecvr
    private Double weekIecvr; //最近一周iecvr
    private Double secvr; //历史secvr
    private Double weekSecvr; //最近一周secvr
}
