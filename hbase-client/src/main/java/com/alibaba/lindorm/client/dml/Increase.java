/*
 * Builds an increment command: into picks the table, where sets a condition, and each addColumn
 * adds a delta for one column. It then runs through execute, which returns the updated Row, or
 * through one of the async forms.
 */
package com.alibaba.lindorm.client.dml;

import com.alibaba.lindorm.client.AsyncCallback;
import com.alibaba.lindorm.client.OpTimeout;
import com.alibaba.lindorm.client.exception.LindormException;

import java.util.concurrent.Future;

/**
 * Increase命令
 */
public interface Increase extends OpTimeout {

    /**
     * 开始构造一个 Increase
     * 目标表名
     */
    public Increase into(String tableName) throws LindormException;

    /**
     * 设置自增操作的过滤条件
     */
    public Increase where(Condition condition);

    /**
     * 增加自增字段
     * 
     * @param columnName
     * @param increase
     */
    public Increase addColumn(String columnName, Number increase) throws LindormException;

    /**
     * Same as the String form, but takes the column name as bytes.
     */
    public Increase addColumn(byte[] columnName, Number increase) throws LindormException;

    /**
     * Names the column by family and qualifier as strings.
     */
    public Increase addColumn(String familyName, String columnName, Number increase)
                                                                                    throws LindormException;

    /**
     * Names the column by family and qualifier as raw bytes.
     */
    public Increase addColumn(byte[] familyName, byte[] columnName, Number increase)
                                                                                    throws LindormException;

    /**
     * 执行，返回改后的行
     */
    Row execute() throws LindormException;

    /**
     * Returns a Future that completes with the updated Row.
     */
    Future<Row> executeAsync() throws LindormException;

    /**
     * Delivers the updated Row to the callback instead of returning a Future.
     */
    void executeAsync(AsyncCallback<Row> callback) throws LindormException;

}
