/*
 * Holds MongoDB collection names as string constants.
 */
package cn.com.talrevex.api;

/**
 * mongodb集合名称
 */
public class MongodbCollection {

    /**
     * Constant name and its string value are identical.
     */
    public static final String userFeature="userFeature";

}
