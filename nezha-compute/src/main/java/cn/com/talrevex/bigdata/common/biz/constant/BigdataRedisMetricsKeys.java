package cn.com.talrevex.bigdata.common.biz.constant;

/**
 * 记录集群各维度实时指标的redis数据结构
 */
public class BigdataRedisMetricsKeys {

    //服务端指标
    public static final String ACTIVITY_REQUEST = "a_r";//活动请求
    public static final String ACTIVITY_REQUEST_UV = "a_r_uv";//活动请求UV
    public static final String ACTIVITY_JOIN = "a_j";//活动参与
    //前端流量指标
    public static final String LANDPAGE_EXPOSURE = "l_e";//落地页有效曝光
    public static final String LANDPAGE_CLICK = "l_c";//落地页有效点击
    //中台指标
    public static final String BACKEND_EFFECT = "b_e";//中台有效信息
    //入口指标
    public static final String LAUNCH = "l";//推测对象请求量
    public static final String EFFECT_CLICK = "ef_c";//有效点击量
    public static final String FEE = "f";//昨日消耗
    public static final String MIN_FEE = "m_f";//昨日扣费
    public static final String CLICK = "c";//昨日点击
    public static final String ADVERT_EXPOSURE = "a_e";//广告曝光量
    /**
     * SDK_SLOT_EXPOSURE and SLOT_EXPOSURE share the value "s_e", so both names address the same
     * Redis field.
     */
    public static final String SDK_SLOT_EXPOSURE = "s_e";//sdk广告位曝光量
    /**
     * SDK_SLOT_CLICK and SLOT_CLICK share the value "s_c"; changing one value splits data that
     * both names currently read and write.
     */
    public static final String SDK_SLOT_CLICK = "s_c";;//sdk广告位点击量
    public static final String API_SLOT_EXPOSURE = "api_s_e";//api广告曝光量
    public static final String API_SLOT_CLICK = "api_s_c";;//api广告点击量
    //哪吒指标
    public static final String NEZHA_LAUNCH = "n_l";//哪吒昨日请求量
    public static final String PRE_CTR = "p_ctr";//昨日预估CTR
    public static final String PRE_CVR = "p_cvr";//昨日预估CVR
    public static final String STAT_CTR = "s_ctr";;//昨日真实CTR
    public static final String STAT_CVR = "s_cvr";//昨日真实CVR
    //ADX指标
    public static final String ADX_FEE = "x_f";//adx昨日消耗
    public static final String ADX_CLICK = "x_c";//adx昨日点击
    public static final String ADX_EXPOSURE= "x_e";//adx昨日曝光
    public static final String ADX_BID = "x_b";//adx昨日竞价请求
    public static final String ADX_BID_SUCCESS = "x_b_s";//adx昨日竞价成功

    //干预层参数
    public static final String RANK_SCORE = "r_s";//当前分值
    /**
     * The single letter "b" is short enough to collide with a new key; check every value here
     * before adding one.
     */
    public static final String BID_CNT = "b";//当前的预算的调控流速
    public static final String LAUNCH_FEE = "l_f";//加速时候的扣费
    public static final String LAUNCH_AFEE = "l_af";//加速时候的调整投放时候的扣费
    public static final String LAUNCH_PRE_CTR = "lp_ctr";//加速的时候预估的ctr
    public static final String LAUNCH_PRE_CVR = "lp_cvr";//加速的时候预估的cvr

    public static final String ADJUST_FACTOR = "fa";//该实验组的流速调整系数

    //调控指标
    public static final String SLOT_EXPOSURE = "s_e";//广告曝光量
    public static final String SLOT_CLICK = "s_c";//广告点击量
}
