/*
 * Fixed advertiser account roles, each holding a long code from 1 to 4 that getAccountRole
 * returns.
 */
package cn.com.talrevex.tuia.core.api.constant;

/**
 * 角色容器    广告主角色
 * 
 *
 */
public enum AccountRole {
	
	ADMIN(1),OBSERVER(2),OPERATOR(3),TREASURER(4);
	
	private long accountRole;
	
	private AccountRole() {
		
	}
	
	private AccountRole(long accountRole) {
		this.accountRole = accountRole;
	}
	
	public long getAccountRole() {
		return this.accountRole;
	}
}
