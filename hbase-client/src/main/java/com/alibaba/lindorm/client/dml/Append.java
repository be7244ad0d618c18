package com.alibaba.lindorm.client.dml;

import com.alibaba.lindorm.client.AsyncCallback;
import com.alibaba.lindorm.client.OpTimeout;
import com.alibaba.lindorm.client.exception.LindormException;

import java.util.concurrent.Future;

/**
 * Performs Append operation on single row.
 * Used like <code>
 *     append.into("a_table_name")
 *              .add("familyA", "columnQualifierA", "valueA")
 *              .add("columnQualifierB", "valueB")
 *              .where(conditionOnB);
 *     Once you add values to Append, you execute this append operation, like following:
 *     <p/>
 *     <ul>
 *     <li> Row res = append.execute();
 *     <li> append.executeAsync(asyncCallback);
 *     <li> Future<Row> f = append.executeAsync();
 *     </ul>
 * </code>
 */
public interface Append extends OpTimeout {

    /**
     * Specify tableName for this append
     *
     * @param tableName
     * @return a filled out Append object
     * @throws LindormException
     */
    Append into(String tableName) throws LindormException;

    /**
     * Add the specified column for the specified qualifier.
     *
     * @param qualifier qualifier for append
     * @param value     value for the append
     * @return this Append object
     * @throws LindormException
     */
    Append add(String qualifier, Object value) throws LindormException;

    /**
     * Add the specified column for family and qualifier.
     *
     * @param family    family for append
     * @param qualifier qualifier for append
     * @param value     value for the append
     * @return this Append object
     * @throws LindormException
     */
    Append add(String family, String qualifier, Object value) throws LindormException;

    /**
     * Add the specified column for the specified qualifier.
     *
     * @param qualifier qualifier for append
     * @param value     value for the append
     * @return this Append object
     * @throws LindormException
     */
    Append add(byte[] qualifier, Object value) throws LindormException;

    /**
     * Add the specified column for family and qualifier.
     *
     * @param family    family for append
     * @param qualifier qualifier for append
     * @param value     value for the append
     * @return this Append object
     * @throws LindormException
     */
    Append add(byte[] family, byte[] qualifier, Object value) throws LindormException;

    /**
     * Specify a condition which must be met before appending values
     *
     * @param condition
     * @return this Append
     * @throws LindormException
     */
    Append where(Condition condition) throws LindormException;

    /**
     * Specifies if the appended {@link Row} should be returned.
     *
     * @param returnResults a boolean value specifying as to whether the
     *                      appended row should be returned or not
     */
    Append setReturnResults(boolean returnResults);

    /**
     * Returns whether or not a append row should be returns upon performing
     * the Append.
     *
     * @return a boolean indicating if an append result is desired.
     */
    boolean isReturnResults();

    /**
     * Executes write operations as a <em>BLOCKING</em> call.
     *
     * @return the Row result of the action on this Append
     * @throws LindormException
     */
    Row execute() throws LindormException;

    /**
     * Executes write operations as an <em>ASYNCHRONOUS</em> call.
     *
     * @return Future<Row> wrapper around the real Row
     * @throws LindormException
     */
    Future<Row> executeAsync() throws LindormException;

    /**
     * Executes write operations as an <em>ASYNCHRONOUS</em> call, delivering
     * the result to the given callback.
     *
     * @param callback
     * @throws LindormException
     */
    void executeAsync(AsyncCallback<Row> callback) throws LindormException;
}
