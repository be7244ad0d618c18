/*
 * Holds string codes used as keys, all public compile-time constants with no behaviour. The first
 * group is eleven numeric codes, three of which share one base code and differ only by the
 * suffixes _1, _2 and _3. The second group, under the interest-tag banner, is sixteen short keys:
 * a prefix (cl, e0, e2 or e3), an underscore and a suffix (ad, ac, re or tr). Each value is a
 * literal assigned to a static final String, so the compiler copies it into every class that reads
 * it. A changed value therefore takes effect only once those callers are recompiled.
 */
package cn.com.talrevex.nezha.engine.biz.constant;

/**
 * Constants are read through the class name; none is computed, so every value is exactly the
 * literal shown below.
 */
public class HbaseContainsByRow {

    /**
     * The private constructor blocks instantiation and outside subclassing, since there is nothing
     * per-instance to hold.
     */
    private HbaseContainsByRow(){}

    /**
     * 新老用户交易标签表code
     */
    public static final String OLD_NEW_TAG_TRADE_CODE="660201";

    /**
     * 新过老用户交易标签表code
     */
    public static final String OLD_NEW_TAG_TRADE_TIME_CODE="660301";

    /**
     * 交易标签表code,U为标签可枚举，F为统计量
     */
    public static final String NEW_TAG_TRADE_CODE="660101";

    /**
     * Hbase画像标签重复投放最后投放时间表code
     */
    public static final String LAST_GMT_CODE="770201";

    /**
     * Hbase画像标签重复投放最后投放效果表code_投放
     */
    public static final String LAST_LAUNCH_CODE="770301_1";

    /**
     * Hbase画像标签重复投放最后投放效果表code_点击
     */
    public static final String LAST_CLICK_CODE="770301_2";

    /**
     * Hbase画像标签重复投放最后投放效果表code_转化
     */
    public static final String LAST_CONVERT_CODE="770301_3";

    /**
     * Hbase画像标签重复投放最后投放效果表code_运营
     */
    public static final String LAST_OPERATING_CODE="770501";

    /**
     * Hbase画像标签重复投放资源最后订单（标签）表code
     */
    public static final String RESOURCE_ORDER_CODE="770101";

    /**
     * 资源充值订单标签
     */
    public static final String RESOURCE_CHARGE_CODE="770401";

    /**
     * 资源虚拟币兑换
     */
    public static final String RESOURCE_CONVERT_CODE="770402";



    /*****************************兴趣标签******************************/

    /**
     * 点击投放商品-广告
     */
    public static final String CLICK_ADVERT = "cl_ad";

    /**
     * 点击投放商品-品类
     */
    public static final String CLICK_ACCOUNT = "cl_ac";

    /**
     * 点击投放商品-品牌
     */
    public static final String CLICK_RESROUCE = "cl_re";

    /**
     * 点击投放商品-风格
     */
    public static final String CLICK_TRADE = "cl_tr";

    /**
     * 转化投放商品-广告 ------飞镖
     */
    public static final String CONVERSION_0_ADVERT = "e0_ad";

    /**
     * 转化投放商品-广告 -------瓢虫
     */
    public static final String CONVERSION_2_ADVERT = "e2_ad";

    /**
     * 转化投放商品-广告 -----------金蛋
     */
    public static final String CONVERSION_3_ADVERT = "e3_ad";

    /**
     * 转化投放商品-品类--------飞镖
     */
    public static final String CONVERSION_0_ACCOUNT = "e0_ac";

    /**
     * 转化投放商品-品类----------瓢虫
     */
    public static final String CONVERSION_2_ACCOUNT = "e2_ac";

    /**
     * 转化投放商品-品类-------金蛋
     */
    public static final String CONVERSION_3_ACCOUNT = "e3_ac";

    /**
     * 转化投放商品-品牌-------飞镖
     */
    public static final String CONVERSION_0_RESROUCE = "e0_re";


    /**
     * 转化投放商品-品牌---------瓢虫
     */
    public static final String CONVERSION_2_RESROUCE = "e2_re";

    /**
     * 转化投放商品-品牌---------金蛋
     */
    public static final String CONVERSION_3_RESROUCE = "e3_re";

    /**
     * 转化投放商品-风格--------飞镖
     */
    public static final String CONVERSION_0_TRADE = "e0_tr";


    /**
     * 转化投放商品-风格--------瓢虫
     */
    public static final String CONVERSION_2_TRADE = "e2_tr";

    /**
     * 转化投放商品-风格--------金蛋
     */
    public static final String CONVERSION_3_TRADE = "e3_tr";

}
