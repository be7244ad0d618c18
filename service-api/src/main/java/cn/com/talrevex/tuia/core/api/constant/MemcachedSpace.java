/*
 * Shared cache namespace constants: string prefixes naming cache entries for employee logins,
 * advertisers bound to a login, role access URLs and menus, all menus and all tags.
 */
package cn.com.talrevex.tuia.core.api.constant;

public class MemcachedSpace {
/**
 * An int, unlike every other member here, which is a string prefix.
 */
public static final int  MS_ADVERT_KEY = 100 ;	
	
	/** 用户登陆管理 就用此前缀 */
    public final static String MS_EMPLOYEE_LOGIN_KEY = "EMPLOYEE-LOGIN";
    /** 用户登陆后绑定的广告主列表管理 与用户登陆管理共用空间 */
	public static final String MS_EMPLOYEE_BIND_ADVERTISER_KEY = "EMPLOYEE-BIND-ADVERTISER";
    /** 权限角色关联的访问的URL列表 */
    public final static String MS_ROLE_AUTHOR_ACCESS_URLS_KEY = "ROLE-AUTHOR-ACCESS-URLS";
    /** 权限角色关联的访问的菜单权限列表 */
    public final static String MS_ROLE_AUTHOR_ACCESS_MENUS_KEY = "ROLE-AUTHOR-ACCESS-MENUS";
    /** 全量菜单权限列表 */
    public final static String MS_ALL_MENUS_KEY = "ALL-MENUS";
    /**全量标签列表*/
    public final static String TC_ALL_TAG_KEY =  "TC-ALL-TAGS";
}
