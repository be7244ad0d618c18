/*
 * Holds, as string constants, the database names that the data-access layer refers to.
 */
package cn.com.talrevex.intersection.service.biz.tool;

public class DBConstants {
    //积分中心数据表
    public static final  String DATABASE_CREDITS = "credits" ;
    //商品中心数据表
    public static final  String DATABASE_GOODS = "goods" ;
    //推啊数据库
    public static final  String DATABASE_TUIA = "tuia" ;

    public static final  String DATABASE_CKVTABLE = "ckvtable" ;

}
