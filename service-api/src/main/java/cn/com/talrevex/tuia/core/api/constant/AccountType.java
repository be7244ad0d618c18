/*
 * Account kinds, each holding an int code from 0 to 3 that getAccountType returns, starting with
 * ADVERTISER at 0.
 */
package cn.com.talrevex.tuia.core.api.constant;

/**
 * 账户类型
 */
public enum AccountType {
	
	/**  0广告主 1员工 2代理商 3管理员**/
	ADVERTISER(0),EMPLOYEE(1),AGENT(2),ADMINISTRATOR(3);
	
	private int accountType;
	
	private AccountType() {
		
	}
	
	private AccountType(int accountType) {
		this.accountType = accountType;
	}
	
	public int getAccountType() {
		return this.accountType;
	}
}
