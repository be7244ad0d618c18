/*
 * Role types with long codes 1 to 4, the same codes AccountRole uses in the same order.
 */
package cn.com.talrevex.tuia.core.api.constant;

/**
 * 角色类型
 * 
 *
 */
public enum RoleType {
	
	TUIA_ADVER_ADMIN(1),TUIA_ADVER_OBSERVER(2),TUIA_ADVER_OPERATOR(3),TUIA_ADVER_TREASURER(4);
	
	private long roleType;
	
	private RoleType(long roleType) {
		this.roleType = roleType;
	}
	
	public long getRoleType() {
		return this.roleType;
	}
}
