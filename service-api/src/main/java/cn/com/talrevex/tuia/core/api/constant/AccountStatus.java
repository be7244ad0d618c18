package cn.com.talrevex.tuia.core.api.constant;

/**
 * 审核状态常量
 */
public class AccountStatus {

	/** 审核中 **/
	public static final Integer CHECK_STATUS_ING = 0;

	/** 审核通过-后台参数 **/
	public static final Integer PARAM_CHECK_PASS = 1;

	/** 审核拒绝-后台参数 **/
	public static final Integer PARAM_CHECK_REFUSE = 2;
	
	/** 账户冻结状态 **/
	public static final Integer FREEZED_STATUS = 0;
	
	/** 账户解冻状态 **/
	public static final Integer UNFREEZE_STATUS = 1;
	
	/** 冻结-后台参数 **/
	public static final Integer PARAM_FREEZE = 2;
	
	/** 解冻-后台参数 **/
	public static final Integer PARAM_UNFREEZE = 3;

	/** 邮箱状态未激活 **/
	public static final Integer EMAIL_STATUS_UNCHECK = 0;

	/** 邮箱状态已激活 **/
	public static final Integer EMAIL_STATUS_CHECKED = 1;
}
