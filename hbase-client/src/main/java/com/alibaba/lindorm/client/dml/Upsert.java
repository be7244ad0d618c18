package com.alibaba.lindorm.client.dml;

import com.alibaba.lindorm.client.AsyncCallback;
import com.alibaba.lindorm.client.OpTimeout;
import com.alibaba.lindorm.client.exception.LindormException;

import java.util.List;
import java.util.concurrent.Future;

/**
 * Fluent builder for writing rows into one table; rows are collected until execute sends them.
 */
public interface Upsert extends OpTimeout {

    /**
     * Names the target table for all collected rows.
     */
    public Upsert into(String tableName) throws LindormException;

    /**
     * Add a row to be execute in {@link #execute()}
     * 
     * @param row
     */
    public Upsert add(Row row);

    /**
     * Set a collection of rows to be execute in {@link #execute()}
     * 
     * @param rows
     */
    public Upsert setRows(List<Row> rows);

    /**
     * Execute this UPSERT operation
     * @return number of affected rows
     * @throws LindormException
     */
    public int execute() throws LindormException;


    /**
     * Where clause
     *
     * @param cond
     * @throws LindormException
     */
    public Upsert where(Condition cond) throws LindormException;

    /**
     * Represent the condition for the row with specific pk.
     *
     * @param cond
     * @param extensionName
     * @throws LindormException
     */
    public Upsert check(Condition cond, ConditionFactory.RowExistenceCondition extensionName) throws LindormException;

    /**
     * Same as the two-argument check with no row-existence condition.
     */
    public Upsert check(Condition cond) throws LindormException;

    /**
     * Non-blocking form of execute; the future yields the affected row count.
     */
    public Future<Integer> executeAsync() throws LindormException;

    /**
     * Non-blocking form of execute reporting the affected row count to the callback.
     */
    public void executeAsync(AsyncCallback<Integer> callback) throws LindormException;

    /**
     * Execute this UPSERT operation
     * @return a list of results
     * @throws LindormException
     */
    public List<Object> executeWithResults() throws LindormException;

    /**
     * Non-blocking form of executeWithResults.
     */
    public Future<List<Object>> executeWithResultsAsync() throws LindormException;

    /**
     * Non-blocking form of executeWithResults reporting through the callback.
     */
    public void executeWithResultsAsync(AsyncCallback<List<Object>> callback) throws LindormException;
}
