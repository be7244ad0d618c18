package cn.com.talrevex.tuia.core.api.constant;

/**
 * 账户审核状态
 * 
 *
 */
public class AccCheckRecordStatus {

	/** 审核通过 **/
	public static final int CHECK_PASS = 0;

	/** 审核拒绝 **/
	public static final int CHECK_REFUSE = 1;
	
	/** 冻结 **/
	public static final int FREEZE = 2;
	
	/** 解冻 **/
	public static final int UNFREEZE = 3;
}
