package com.alibaba.lindorm.client.dml;

import com.alibaba.lindorm.client.AsyncCallback;
import com.alibaba.lindorm.client.OpTimeout;
import com.alibaba.lindorm.client.exception.LindormException;

import java.util.List;
import java.util.concurrent.Future;

/**
 * Fluent builder for a query; each setter returns the same Select so calls can be chained before
 * execute.
 */
public interface Select extends OpTimeout {

    /**
     * Set the select columns
     * 
     * @param columnNames
     *            a list of column names
     */
    public Select columns(String... columnNames);

    /**
     * Same as {@link #columns(String...)}
     * 
     * @param columnNames
     */
    public Select columns(byte[]... columnNames);

    /**
     * Same as {@link #columns(String...)}
     * 
     * @param columnKeys
     *            column keys also specify column family name
     */
    public Select columns(List<ColumnKey> columnKeys);

    /**
     * set namespace
     * 
     * @param namespace
     */
    public Select setNamespace(String namespace);

    /**
     * Set the table name for the query
     * 
     * @param tableName
     * @throws LindormException
     */
    public Select from(String tableName) throws LindormException;

    /**
     * Filtering condition
     * 
     * @param condition
     */
    public Select where(Condition condition);

    /**
     * Limit the number of row results.
     * 
     * @param limit
     */
    public Select limit(int limit);

    /**
     * @param startRowAdd
     * @param limitRowNum
     */
    public Select limit(int startRowAdd, int limitRowNum);

    /**
     * @param startRowAdd
     */
    public Select offset(int startRowAdd);

    /**
     * Assign timestamp to get the exact timeslot.
     * 
     * @param timestamp
     */
    public Select timestamp(long timestamp);

    /**
     * Assign timestamp range to scan the timeslot.
     * 
     * @param start
     * @param end
     */
    public Select timestamp(long start, long end);

    /**
     * Number of versions per cell to return.
     */
    public Select versions(int countOfVersions);

    /**
     * Attaches a query hint with no value; the two-argument form supplies one.
     */
    public Select hint(Hint hint);

    public Select hint(Hint hint, String value);

    /**
     * Restricts the query to the given column families.
     */
    public Select family(byte[]... familyName);

    /**
     * Flag this Select is EXPLAIN.
     */
    public Select explain();

    /**
     * Show detail information of explain
     * @param detailed
     */
    public Select explain(boolean detailed);

    /**
     * Set the order-by column keys.
     * 
     * @param orderedColumnKeys
     */
    public Select orderBy(List<OrderedColumnKey> orderedColumnKeys);

    /**
     * Define a specific number of returned rows for partial result.
     * 
     * @param returnCount
     */
    public Select setBatchReturnCount(int returnCount);

    /**
     * Execute the select statement
     * 
     * @throws LindormException
     */
    public QueryResults execute() throws LindormException;

    /**
     * Runs the query without blocking; the future yields the result rows.
     */
    public Future<List<Row>> executeAsync() throws LindormException;

    /**
     * Runs the query without blocking and hands the rows or the failure to the callback.
     */
    public void executeAsync(AsyncCallback<List<Row>> callback) throws LindormException;

    /**
     * Allow index filtering or full-scan scenario (simply set to 'true')
     * 
     * @param allow
     */
    public Select allowFiltering(boolean allow);

    /**
     * Set query hot only.
     * 
     * @param queryHotOnly if true, we only query hot data, needn't to query
     *            cold data; <br>
     *            if false, we query both hot and cold data; <br>
     *            null, determined by empirical value
     */
    public Select setQueryHotOnly(Boolean queryHotOnly);

    /**
     * Return true if this query is set to only query hot data.
     */
    public boolean isQueryHotOnly();
}
