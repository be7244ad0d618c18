/*
 * Contract for a single method that reads a value through a Guava cache.
 */
package cn.com.talrevex.nezha.engine.biz.service;

public interface ADXPreService {

    /**
     *  测试cache的取值是否有别，作为guava cache的一个简单示例
     * @return
     */
    String testCache();
}
