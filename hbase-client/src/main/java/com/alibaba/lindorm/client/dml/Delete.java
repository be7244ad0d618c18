package com.alibaba.lindorm.client.dml;

import com.alibaba.lindorm.client.AsyncCallback;
import com.alibaba.lindorm.client.OpTimeout;
import com.alibaba.lindorm.client.exception.LindormException;

import java.util.List;
import java.util.concurrent.Future;

/**
 * Delete命令
 */
public interface Delete extends OpTimeout {

    /**
     * 构造一个Delete DSL，将要向哪个表(table_name)执行删除列操作。
     *
     * @param tableName 表名
     * @return
     * @throws LindormException
     */
    public Delete from(String tableName) throws LindormException;

    /**
     * 设置要删除的列的名称。
     * <br><br>
     * <b>如果不设置该属性，就是全部删除。</b>
     * 
     * @param columnName
     * @return
     */
    public Delete columns(String... columnName);

    /**
     * Same as the String form; with no names given, the whole row is deleted.
     */
    public Delete columns(byte[]... columnName);

    /**
     * 设置要删除的列。如果是空列表，就是删除所有。
     * @param columnKeys
     * @return
     */
    public Delete columns(List<ColumnKey> columnKeys);

    /**
     * 指定 Row 的过滤条件。
     * 
     * @param filter
     * @return
     */
    public Delete where(Condition filter);

    /**
     * 设定删除行的版本。如果没有设定，就是全部删除，否则删除对应版本。
     * @param ts
     * @return
     */
    public Delete timestamp(long ts);

    /**
     * 设定删除数据的版本，enable为true时按区间删除数据。
     * @param ts
     * @param enable
     * @return
     */
    public Delete timestamp(long ts, boolean enable);

    /**
     * The returned count comes from the server; the async forms deliver the same Integer.
     */
    int execute() throws LindormException;

    Future<Integer> executeAsync() throws LindormException;

    void executeAsync(AsyncCallback<Integer> callback) throws LindormException;
}
