package cn.com.talrevex.nezha.engine.api.enums;

/**
 * Constants only name cache key kinds; comments give the meaning of each, and key layout is built
 * elsewhere.
 */
public enum RedisKey{
	/**
	 * k37
	 */
	K37,
	/**
	 * k38
	 */
	K38,
	/**
	 * k39
	 */
	K39,
	/**
	 * k42 app_bundle
	 */
	K42,
	/**
	 * kc119 YYYMMDD_appid
	 */
	KC119,
	/**
	 * k44广告位所属媒体
	 */
	K44,
	/**
	 * k45广告位流量来源
	 */
	K045,
	/**
	 * k46广告位全局出价调控
	 */
	K46,
	/**
	 * k47广告位支持广告主行业
	 */
	K47,
	/**
	 * k48 广告位所属媒体（调接口的广告位）
	 */
	K48,
	/**
	 * k55 支持优质广告主的广告位（及支持投放的广告）
	 */
	K55,
	/**
	 * k73广告位配置 base64(Demand & isDownAdvert & 是否有点击花销上限 & isDirectContent & useFancy & appScript)
	 */
	K73,
	/**
	 * k75公司平台类型（参考PlatformType）
	 */
	K75,
	/**
	 * k76广告位流量维度累积消耗controlMoneyDrop
	 */
	K76,
	/**
	 * k78广告计划支持广告位
	 */
	K78,
	/**
	 * k79 计划打底打杀及投放小时 0||3||*
	 */
	K79,
	/**
	 * k80代理商收入比例（广告主单号）
	 */
	K80,
	/**
	 * k81 代理商支持广告主
	 */
	K81,
	/**
	 * k82 广告计划打杀开关，1开，0关
	 */
	K82,
	/**
	 * k84 广告位投广告之前点击总MT
	 */
	K84,
	/**
	 * k85 广告位投广告之前展示总MT
	 */
	K85,
	/**
	 * k86 广告位直接投公益布尔
	 */
	K86,
	/**
	 * K89, K90 and K93 carry no description of their stored content.
	 */
	K89,
	K90,
	/**
	 * k92泛欧用流量来源
	 */
	K92,
	K93,
	/**
	 * k94 计划上时段不定投
	 */
	K94,
	/**
	 * k100 计划定向投放配置
	 */
	K100,
	/**
	 * k107，cookie和广告位anyid的映射
	 */
	K107,

	/**
	 * k108，cookie，记录用户年龄相关信息
	 */
	K108,

	/**
	 * k109计划每天投放上限
	 */
	K109,

	/**
	 * k110,发奖链接和包名的对应关系
	 */
	K110,
	/**
	 * k112 uid 用户画像
	 */
	K112,
	/**
	 * k114 用户群定向
	 */
	K114,

	/**
	 * k115,caibird曝光监测灰度
	 */
	K115,
	/**
	 * k116 代理商预算
	 */
	K116,
	/**
	 * k117 代理商广告计划
	 */
	K117,
	/**
	 * k118 缓存类目新老行业ID
	 */
	K118

}
