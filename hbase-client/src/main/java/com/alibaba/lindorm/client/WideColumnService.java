package com.alibaba.lindorm.client;

import com.alibaba.lindorm.client.core.meta.ExternalIndexConfig;
import com.alibaba.lindorm.client.core.meta.ExternalIndexField;
import com.alibaba.lindorm.client.core.meta.ExternalIndexRowFormatterType;
import com.alibaba.lindorm.client.core.meta.ExternalIndexType;
import com.alibaba.lindorm.client.core.meta.TableState;
import com.alibaba.lindorm.client.core.utils.Pair;
import com.alibaba.lindorm.client.core.widecolumnservice.WAppend;
import com.alibaba.lindorm.client.core.widecolumnservice.WDelete;
import com.alibaba.lindorm.client.core.widecolumnservice.WGet;
import com.alibaba.lindorm.client.core.widecolumnservice.WIncrement;
import com.alibaba.lindorm.client.core.widecolumnservice.WPut;
import com.alibaba.lindorm.client.core.widecolumnservice.WResult;
import com.alibaba.lindorm.client.core.widecolumnservice.WRowMutations;
import com.alibaba.lindorm.client.core.widecolumnservice.WScan;
import com.alibaba.lindorm.client.core.widecolumnservice.WScanner;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WCompareFilter;
import com.alibaba.lindorm.client.exception.LindormException;
import com.alibaba.lindorm.client.schema.ColumnFamilyDescriptor;
import com.alibaba.lindorm.client.schema.LindormAttribute;
import com.alibaba.lindorm.client.schema.LindormFamilyAttributes;
import com.alibaba.lindorm.client.schema.LindormTableDescriptor;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Client facade for data access and table administration; it extends Closeable, so callers must
 * close it to release whatever the implementation holds. Most methods declare LindormException,
 * but getStartKeys, getEndKeys and the external index methods declare IOException, so callers of
 * those need an IOException handler.
 */
public interface WideColumnService extends Closeable {

    /**
     * Gets the current namespace
     */
    String getNamespace() throws LindormException;

    /**
     * Sets the current namespace
     */
    void useNamespace(String namespace);

    /**
     * Checks if get exist
     * @param table tableName
     * @param get get request
     * @throws IOException
     */
    boolean exists(String table, WGet get) throws LindormException;

    /**
     * Checks if get exist  async
     * @param table
     * @param get
     * @param callback
     * @throws IOException
     */
    void existsAsync(String table, WGet get, AsyncCallback<Boolean> callback) throws LindormException;

    /**
     * Checks if get exist  async
     * @param table
     * @param get
     * @throws IOException
     */
    Future<Boolean> existsAsync(String table, WGet get) throws LindormException;

    /**
     * Gets one row
     * @param table tableName
     * @param get get request
     * @throws IOException
     */
    WResult get(String table, WGet get) throws LindormException;

    /**
     * Gets one row async
     * @param table
     * @param get
     * @param callback
     * @throws IOException
     */
    void getAsync(String table, WGet get, AsyncCallback<WResult> callback) throws LindormException;

    /**
     * Gets one row async
     * @param table
     * @param get
     * @throws IOException
     */
    Future<WResult> getAsync(String table, WGet get) throws LindormException;

    /**
     * Gets a list of rows
     * @param table tableName
     * @param gets a list of get requests
     * @throws IOException
     */
    WResult[] batchGet(String table, List<WGet> gets) throws LindormException;

    /**
     * Gets a list of rows  async
     * @param table
     * @param gets
     * @param callback
     * @throws IOException
     */
    void batchGetAsync(String table, List<WGet> gets, AsyncCallback<WResult[]> callback) throws LindormException;

    /**
     * Gets a list of rows  async
     * @param table
     * @param gets
     * @throws IOException
     */
    Future<WResult[]> batchGetAsync(String table, List<WGet> gets) throws LindormException;

    /**
     * Gets a scanner
     * @param table tableName
     * @param scan scan request
     * @throws IOException
     */
    WScanner getScanner(String table, WScan scan) throws LindormException;

    /**
     * Scan the table and returns results async
     * @param table
     * @param scan scan request
     * @param callback
     * @throws IOException
     */
    void scanAsync(String table, WScan scan, AsyncCallback<List<WResult>> callback) throws LindormException;

    /**
     * Scan the table and returns results async
     * @param table
     * @param scan scan request
     * @throws IOException
     */
    Future<List<WResult>> scanAsync(String table, WScan scan) throws LindormException;

    /**
     * Puts some data
     * @param table tableName
     * @param put put request
     * @throws IOException
     */
    void put(String table, WPut put) throws LindormException;

    /**
     * Puts some data async
     * @param table tableName
     * @param put put request
     * @param callback
     * @throws IOException
     */
    void putAsync(String table, WPut put, AsyncCallback<Void> callback) throws LindormException;

    /**
     * Puts some data async
     * @param table tableName
     * @param put put request
     * @throws IOException
     */
    Future<Void> putAsync(String table, WPut put) throws LindormException;

    /**
     * Puts a list of data
     * @param table tableName
     * @param puts a list of put requests
     * @throws IOException
     */
    void batchPut(String table, List<WPut> puts) throws LindormException;

    /**
     * Puts a list of data async
     * @param table tableName
     * @param puts a list of put requests
     * @param callback
     * @throws IOException
     */
    void batchPutAsync(String table, List<WPut> puts, AsyncCallback<Void> callback) throws LindormException;

    /**
     * Puts a list of data async
     * @param table tableName
     * @param puts a list of put requests
     * @throws IOException
     */
    Future<Void> batchPutAsync(String table, List<WPut> puts) throws LindormException;

    /**
     * Puts some data only if no data with the specific compare value
     * @param tableName tableName
     * @param rowKey rowKey
     * @param family family
     * @param qualifier qualifier
     * @param compareValue compare value
     * @param put put data
     * @return true if the data is put, false otherwise
     * @throws IOException
     */
    boolean checkAndPut(String tableName, byte[] rowKey, byte[] family, byte[] qualifier, byte[] compareValue, WPut put)
                                                                                                                throws LindormException;

    /**
     * Variant of checkAndPut that takes the comparison operator explicitly; the overload above has
     * no compareOp parameter, so it cannot express anything other than its own fixed comparison.
     */
    boolean checkAndPut(String tableName, byte[] rowKey, byte[] family, byte[] qualifier,
                        WCompareFilter.CompareOp compareOp, byte[] compareValue, WPut put) throws LindormException;

    /**
     * Puts some data only if no data with the specific compare value   async
     * @param tableName
     * @param rowKey
     * @param family
     * @param qualifier
     * @param compareValue
     * @param put
     * @param callback
     * @throws IOException
     */
    void checkAndPutAsync(String tableName, byte[] rowKey, byte[] family, byte[] qualifier, byte[] compareValue,
                          WPut put, AsyncCallback<Boolean> callback) throws LindormException;

    /**
     * Callback variant of checkAndPut with an explicit comparison operator; the outcome is
     * delivered through the callback as a Boolean, not returned.
     */
    void checkAndPutAsync(String tableName, byte[] rowKey, byte[] family, byte[] qualifier,
                          WCompareFilter.CompareOp compareOp, byte[] compareValue, WPut put,
                          AsyncCallback<Boolean> callback) throws LindormException;

    /**
     * Puts some data only if no data with the specific compare value   async
     * @param tableName
     * @param rowKey
     * @param family
     * @param qualifier
     * @param compareValue
     * @param put
     * @throws IOException
     */
    Future<Boolean> checkAndPutAsync(String tableName, byte[] rowKey, byte[] family, byte[] qualifier,
                                     byte[] compareValue, WPut put) throws LindormException;

    /**
     * Future variant of checkAndPut with an explicit comparison operator; failures from the
     * request itself surface when the Future is read, while the declared LindormException covers
     * errors raised before it is returned.
     */
    Future<Boolean> checkAndPutAsync(String tableName, byte[] rowKey, byte[] family, byte[] qualifier,
                                     WCompareFilter.CompareOp compareOp, byte[] compareValue, WPut put)
                                                                                                       throws LindormException;

    /**
     * Deletes the data
     * @param table tableName
     * @param delete delete request
     * @throws IOException
     */
    void delete(String table, WDelete delete) throws LindormException;

    /**
     * Deletes the data  async
     * @param table
     * @param delete
     * @param callback
     * @throws IOException
     */
    void deleteAsync(String table, WDelete delete, AsyncCallback<Void> callback) throws LindormException;

    /**
     * Deletes the data  async
     * @param table
     * @param delete
     * @throws IOException
     */
    Future<Void> deleteAsync(String table, WDelete delete) throws LindormException;

    /**
     * Deletes a list of data
     * @param table tableName
     * @param dels a list of delete request
     * @throws IOException
     */
    void batchDelete(String table, List<WDelete> dels) throws LindormException;

    /**
     * Deletes a list of data  async
     * @param table
     * @param dels
     * @param callback
     * @throws IOException
     */
    void batchDeleteAsync(String table, List<WDelete> dels, AsyncCallback<Void> callback) throws LindormException;

    /**
     * Deletes a list of data  async
     * @param table
     * @param dels
     * @throws IOException
     */
    Future<Void> batchDeleteAsync(String table, List<WDelete> dels) throws LindormException;

    /**
     * Deletes the data only if the compare value exists
     * @param tableName tableName
     * @param rowKey rowKey
     * @param family family
     * @param qualifier qualifier
     * @param compareValue compare value
     * @param delete delete data
     * @return true if data is deleted, false otherwise.
     * @throws IOException
     */
    boolean checkAndDelete(String tableName, byte[] rowKey, byte[] family, byte[] qualifier, byte[] compareValue,
                           WDelete delete) throws LindormException;

    /**
     * Variant of checkAndDelete that takes the comparison operator explicitly, matching the
     * checkAndPut pairing above.
     */
    boolean checkAndDelete(String tableName, byte[] rowKey, byte[] family, byte[] qualifier,
                           WCompareFilter.CompareOp compareOp, byte[] compareValue, WDelete delete)
                                                                                                   throws LindormException;

    /**
     * Deletes the data only if the compare value exists  async
     * @param tableName
     * @param rowKey
     * @param family
     * @param qualifier
     * @param compareValue
     * @param delete
     * @param callback
     * @throws IOException
     */
    void checkAndDeleteAsync(String tableName, byte[] rowKey, byte[] family, byte[] qualifier, byte[] compareValue,
                             WDelete delete, AsyncCallback<Boolean> callback) throws LindormException;

    /**
     * Callback variant of checkAndDelete with an explicit comparison operator; the Boolean outcome
     * arrives through the callback.
     */
    void checkAndDeleteAsync(String tableName, byte[] rowKey, byte[] family, byte[] qualifier,
                             WCompareFilter.CompareOp compareOp, byte[] compareValue, WDelete delete,
                             AsyncCallback<Boolean> callback) throws LindormException;

    /**
     * Deletes the data only if the compare value exists  async
     * @param tableName
     * @param rowKey
     * @param family
     * @param qualifier
     * @param compareValue
     * @param delete
     * @throws IOException
     */
    Future<Boolean> checkAndDeleteAsync(String tableName, byte[] rowKey, byte[] family, byte[] qualifier,
                                        byte[] compareValue, WDelete delete) throws LindormException;

    /**
     * Future variant of checkAndDelete with an explicit comparison operator.
     */
    Future<Boolean> checkAndDeleteAsync(String tableName, byte[] rowKey, byte[] family, byte[] qualifier,
                                        WCompareFilter.CompareOp compareOp, byte[] compareValue, WDelete delete)
                                                                                                                throws LindormException;

    /**
     * Puts and deletes data atomically
     * @param tableName tableName
     * @param rowKey rowKey
     * @param family family
     * @param qualifier qualifier
     * @param compareOp compare operator
     * @param compareValue compare value
     * @param rowMutations row mutations
     * @return true if the data is put and deleted, false otherwise
     * @throws IOException
     */
    boolean checkAndMutate(String tableName, byte[] rowKey, byte[] family, byte[] qualifier,
                           WCompareFilter.CompareOp compareOp, byte[] compareValue, WRowMutations rowMutations)
                                                                                                               throws LindormException;

    /**
     * Puts and deletes data atomically  async
     * @param tableName
     * @param rowKey
     * @param family
     * @param qualifier
     * @param compareValue
     * @param rowMutations
     * @param callback
     * @throws IOException
     */
    void checkAndMutateAsync(String tableName, byte[] rowKey, byte[] family, byte[] qualifier,
                             WCompareFilter.CompareOp compareOp, byte[] compareValue, WRowMutations rowMutations,
                             AsyncCallback<Boolean> callback) throws LindormException;

    /**
     * Puts and deletes data atomically  async
     * @param tableName
     * @param rowKey
     * @param family
     * @param qualifier
     * @param compareValue
     * @param rowMutations
     * @throws IOException
     */
    Future<Boolean> checkAndMutateAsync(String tableName, byte[] rowKey, byte[] family, byte[] qualifier,
                                        WCompareFilter.CompareOp compareOp, byte[] compareValue,
                                        WRowMutations rowMutations) throws LindormException;

    /**
     * Appends the value to the column atomically
     * @param tableName tableName
     * @param append append request
     * @return result
     * @throws IOException
     */
    WResult append(String tableName, WAppend append) throws LindormException;

    /**
     * Appends the value to the column atomically  async
     * @param tableName
     * @param append
     * @param callback
     * @throws IOException
     */
    void appendAsync(String tableName, WAppend append, AsyncCallback<WResult> callback) throws LindormException;

    /**
     * Appends the value to the column atomically  async
     * @param tableName
     * @param append
     * @throws IOException
     */
    Future<WResult> appendAsync(String tableName, WAppend append) throws LindormException;

    /**
     * Appends a list of values to the columns atomically
     * @param tableName tableName
     * @param appends a list of append requests
     * @return result
     * @throws IOException
     */
    WResult[] batchAppend(String tableName, List<WAppend> appends) throws LindormException;

    /**
     * Appends a list of values to the columns atomically  async
     * @param tableName
     * @param appends
     * @param callback
     * @throws IOException
     */
    void batchAppendAsync(String tableName, List<WAppend> appends, AsyncCallback<WResult[]> callback)
                                                                                                     throws LindormException;

    /**
     * Appends a list of values to the columns atomically  async
     * @param tableName
     * @param appends
     * @throws IOException
     */
    Future<WResult[]> batchAppendAsync(String tableName, List<WAppend> appends) throws LindormException;

    /**
     * Increments the value of the latest version of a column atomically
     * @param tableName tableName
     * @param inc increment request
     * @return result
     * @throws IOException
     */
    WResult increment(String tableName, WIncrement inc) throws LindormException;

    /**
     * Increments the value of the latest version of a column atomically  async
     * @param tableName
     * @param inc
     * @param callback
     * @throws IOException
     */
    void incrementAsync(String tableName, WIncrement inc, AsyncCallback<WResult> callback) throws LindormException;

    /**
     * Increments the value of the latest version of a column atomically  async
     * @param tableName
     * @param inc
     * @throws IOException
     */
    Future<WResult> incrementAsync(String tableName, WIncrement inc) throws LindormException;

    /**
     * Increments a list of values of the latest versions of the columns atomically
     * @param tableName
     * @param incs a list of increment requests
     * @return result
     * @throws IOException
     */
    WResult[] batchIncrement(String tableName, List<WIncrement> incs) throws LindormException;

    /**
     * Increments a list of values of the latest versions of the columns atomically  async
     * @param tableName
     * @param incs
     * @param callback
     * @throws IOException
     */
    void batchIncrementAsync(String tableName, List<WIncrement> incs, AsyncCallback<WResult[]> callback)
                                                                                                        throws LindormException;

    /**
     * Increments a list of values of the latest versions of the columns atomically  async
     * @param tableName
     * @param incs
     * @throws IOException
     */
    Future<WResult[]> batchIncrementAsync(String tableName, List<WIncrement> incs) throws LindormException;

    /**
     * 预加载路由到本地缓存
     * @param table
     * @throws IOException
     */
    void prefetchRouteCache(String table) throws LindormException;

    // -------------------------------administration ---------------------------------  //

    /**
     * List all tables in the underline cluster
     * @throws IOException
     */
    List<String> listTables() throws LindormException;

    /**
     * Create a table with a lindorm table descriptor
     * @param tableDescriptor
     * @throws IOException
     */
    void createTable(LindormTableDescriptor tableDescriptor) throws LindormException;

    /**
     * Create a table with a lindorm table descriptor and pre-define regions for it
     * @param tableDescriptor
     * @param begin
     * @param end
     * @param numRegions
     * @throws IOException
     */
    void createTable(LindormTableDescriptor tableDescriptor, byte[] begin, byte[] end, int numRegions)
                                                                                                     throws LindormException;

    /**
     * Split range given as Object bounds instead of byte arrays; numRegions is the number of
     * regions requested between begin and end.
     */
    void createTable(LindormTableDescriptor tableDescriptor, Object begin, Object end, int numRegions)
                                                                                                       throws LindormException;

    /**
     * Same as the Object-bound overload, with waitTimeout bounding how long the call waits for
     * creation; the unit is not stated by this interface.
     */
    void createTable(LindormTableDescriptor tableDescriptor, Object begin, Object end, int numRegions, int waitTimeout)
                                                                                                                        throws LindormException;

    /**
     * Byte-array-bound overload with the same waitTimeout parameter as above.
     */
    void createTable(LindormTableDescriptor tableDescriptor, byte[] begin, byte[] end, int numRegions, int waitTimeout)
                                                                                                                       throws LindormException;

    /**
     * Creates the table pre-split at explicit split points given as Objects rather than as a
     * computed range.
     */
    void createTable(LindormTableDescriptor tableDescriptor, List<Object> splits) throws LindormException;

    /**
     * Explicit Object split points with a waitTimeout bound on the wait.
     */
    void createTable(LindormTableDescriptor tableDescriptor, List<Object> splits, int waitTimeout)
                                                                                                    throws LindormException;

    /**
     * Explicit split points given directly as byte arrays, one array per split key.
     */
    void createTable(LindormTableDescriptor tableDescriptor, byte[][] splits) throws LindormException;

    /**
     * Byte-array split points with a waitTimeout bound on the wait.
     */
    void createTable(LindormTableDescriptor tableDescriptor, byte[][] splits, int waitTimeout) throws LindormException;

    /**
     * Returns without a result value; use isCreateSuccess or getTableState to learn when creation
     * has finished.
     */
    void createTableAsync(LindormTableDescriptor tableDescriptor, byte[][] splits) throws LindormException;

    /**
     * Delete a lindorm table
     * @param table
     * @throws IOException
     */
    void deleteTable(String table) throws LindormException;

    /**
     * Put a lindorm table online
     * @param table
     * @throws IOException
     */
    void onlineTable(String table) throws LindormException;

    /**
     * Same as onlineTable(String), with waitTimeout bounding the wait.
     */
    void onlineTable(String table, int waitTimeout) throws LindormException;

    /**
     * Returns without a result value; poll isOnlineSuccess or isTableOnline to observe completion.
     */
    void onlineTableAsync(String table) throws LindormException;

    /**
     * Put a lindorm table offline
     * @param table
     * @throws IOException
     */
    void offlineTable(String table) throws LindormException;

    /**
     * Same as offlineTable(String), with waitTimeout bounding the wait.
     */
    void offlineTable(String table, int waitTimeout) throws LindormException;

    /**
     * Returns without a result value; poll isOfflineSuccess or isTableOffline to observe
     * completion.
     */
    void offlineTableAsync(String table) throws LindormException;

    /**
     * Async offline with a skipTest flag; its effect is decided by the implementation and not
     * shown here.
     */
    void offlineTableAsync(String table, boolean skipTest) throws LindormException;

    /**
     * Truncate a lindorm table
     * @param table
     * @throws IOException
     */
    void truncateTable(String table) throws LindormException;

    /**
     * Same as truncateTable(String), with waitTimeout bounding the wait.
     */
    void truncateTable(String table, int waitTimeout) throws LindormException;

    /**
     * Returns without a result value; poll isTruncateSuccess to observe completion.
     */
    void truncateTableAsync(String table) throws LindormException;

    /**
     * List a lindorm table description
     * @param table
     * @throws IOException
     * */
    LindormTableDescriptor describeTable(String table) throws LindormException;

    /**
     * Update table attributes
     * @param tableName
     * @param attributes
     * @throws IOException
     */
    void modifyTableAttributes(String tableName, List<LindormAttribute> attributes) throws LindormException;

    /**
     * Same as modifyTableAttributes(String, List), with waitTimeout bounding the wait.
     */
    void modifyTableAttributes(String tableName, List<LindormAttribute> attributes, int waitTimeout)
                                                                                                    throws LindormException;

    /**
     * Returns without a result value; poll isModifySuccess to observe completion.
     */
    void modifyTableAttributesAsync(String tableName, List<LindormAttribute> attributes) throws LindormException;

    /**
     * Update family attributes
     * @param table
     * @param familyAttributes
     * @throws IOException
     */
    void modifyFamilyAttributes(String table, List<LindormFamilyAttributes> familyAttributes) throws LindormException;

    /**
     * Same as modifyFamilyAttributes(String, List), with waitTimeout bounding the wait.
     */
    void modifyFamilyAttributes(String table, List<LindormFamilyAttributes> familyAttributes, int waitTimeout)
                                                                                                              throws LindormException;

    /**
     * Returns without a result value; poll isModifySuccess to observe completion.
     */
    void modifyFamilyAttributesAsync(String table, List<LindormFamilyAttributes> familyAttributes)
                                                                                                   throws LindormException;

    /**
     * Update family attributes
     * @param familyDescriptor
     * @throws IOException
     */
    @Deprecated
    void modifyFamilyAttributes(String table, ColumnFamilyDescriptor familyDescriptor) throws LindormException;

    /**
     * Update family attributes
     * @param familyDescriptor
     * @param waitTimeout
     * @throws IOException
     */
    @Deprecated
    void modifyFamilyAttributes(String table, ColumnFamilyDescriptor familyDescriptor, int waitTimeout)
                                                                                                       throws LindormException;

    /**
     * Deprecated async form taking a single ColumnFamilyDescriptor; the
     * List<LindormFamilyAttributes> overloads above are the non-deprecated counterparts.
     */
    @Deprecated
    void modifyFamilyAttributesAsync(String table, ColumnFamilyDescriptor familyDescriptor) throws LindormException;

    /**
     * Update table attributes
     * @param tableDescriptor
     * @throws IOException
     */
    @Deprecated
    void modifyTableAttributes(LindormTableDescriptor tableDescriptor) throws LindormException;

    /**
     * Update table attributes
     * @param tableDescriptor
     * @param waitTimeout
     * @throws IOException
     */
    @Deprecated
    void modifyTableAttributes(LindormTableDescriptor tableDescriptor, int waitTimeout) throws LindormException;

    /**
     * Deprecated async form taking a whole table descriptor; modifyTableAttributesAsync(String,
     * List) is the non-deprecated counterpart.
     */
    @Deprecated
    void modifyTableAttributesAsync(LindormTableDescriptor tableDescriptor) throws LindormException;

    /**
     * Completion check meant to pair with createTableAsync.
     */
    boolean isCreateSuccess(String tableName) throws LindormException;

    /**
     * Completion check meant to pair with truncateTableAsync.
     */
    boolean isTruncateSuccess(String tableName) throws LindormException;

    /**
     * Completion check meant to pair with onlineTableAsync.
     */
    boolean isOnlineSuccess(String tableName) throws LindormException;

    /**
     * Completion check meant to pair with offlineTableAsync.
     */
    boolean isOfflineSuccess(String tableName) throws LindormException;

    /**
     * Completion check shared by the modify-attributes async calls.
     */
    boolean isModifySuccess(String tableName) throws LindormException;

    /**
     * Reports current state instead of the outcome of one operation, so it can also be used for
     * tables changed by other clients.
     */
    boolean isTableOffline(String tableName) throws LindormException;

    /**
     * Counterpart of isTableOffline for the online state.
     */
    boolean isTableOnline(String tableName) throws LindormException;

    /**
     * Full table state, for callers that need more than the online and offline booleans.
     */
    TableState getTableState(String tableName) throws LindormException;

    // ----------------------------------scanner/admin ----------------------------------- //

    void setAutoFlush(String table, boolean autoFlush);

    /**
     * Per-table write buffering setting; clearBufferOnFail is read back by
     * getClearBufferOnFailure, and the two-argument overload leaves it unspecified here.
     */
    void setAutoFlush(String table, boolean autoFlush, boolean clearBufferOnFail);

    /**
     * Size of the per-table write buffer used when auto flush is off; the unit is not stated by
     * this interface.
     */
    void setWriteBufferSize(String table, int writeBufferSize);

    /**
     * Returns the value set by the three-argument setAutoFlush for this table.
     */
    boolean getClearBufferOnFailure(String table);

    /**
     * Returns the value set by setAutoFlush for this table.
     */
    boolean getAutoFlush(String table);

    /**
     * Returns the value set by setWriteBufferSize for this table.
     */
    int getWriteBufferSize(String table);

    /**
     * Sends writes still held in this table's buffer; call it before relying on buffered puts when
     * auto flush is off.
     */
    void flushCommits(String table) throws LindormException;

    /**
     * Region start keys of the table; declared to throw IOException, unlike most methods here.
     */
    byte[][] getStartKeys(String table) throws IOException;

    /**
     * Region end keys of the table; also declared with IOException.
     */
    byte[][] getEndKeys(String table) throws IOException;

    /**
     * Start and end keys returned together as one Pair, so both arrays come from a single call.
     */
    Pair<byte[][], byte[][]> getStartEndKeys(String table) throws LindormException;

    /**
     * Add one column family to table
     * @param table
     * @param familyDescriptor
     * @throws IOException
     */
    void addFamily(String table, ColumnFamilyDescriptor familyDescriptor) throws LindormException;

    /**
     * Add one column family to table
     * @param table
     * @param familyDescriptor
     * @param waitTimeout
     * @throws IOException
     */
    void addFamily(String table, ColumnFamilyDescriptor familyDescriptor, int waitTimeout) throws LindormException;

    /**
     * Returns without a result value; there is no dedicated completion check for adding a family,
     * so getTableState or describeTable is the way to observe it.
     */
    void addFamilyAsync(String table, ColumnFamilyDescriptor familyDescriptor) throws LindormException;

    /**
     * Delete one column family from table
     * @param table
     * @param familyName
     * @throws IOException
     */
    void deleteFamily(String table, String familyName) throws LindormException;

    /**
     * Delete one column family from table
     * @param table
     * @param familyName
     * @param waitTimeout
     * @throws IOException
     */
    void deleteFamily(String table, String familyName, int waitTimeout) throws LindormException;

    /**
     * Returns without a result value; describeTable shows whether the family is gone.
     */
    void deleteFamilyAsync(String table, String familyName) throws LindormException;

    /**
     * add external indexes
     * @param table
     * @param indexName
     * @param indexType
     * @param rowFormatterType
     * @param indexFields
     * @throws IOException
     */
    void addExternalIndex(String table, String indexName, ExternalIndexType indexType,
                          ExternalIndexRowFormatterType rowFormatterType, List<ExternalIndexField> indexFields)
                                                                                                               throws IOException;

    /**
     * add external indexes
     * @param table
     * @param indexName
     * @param indexType
     * @param rowFormatterType
     * @param indexFields
     * @throws IOException
     */
    void addExternalIndex(String table, String indexName, ExternalIndexType indexType,
                          ExternalIndexRowFormatterType rowFormatterType, ExternalIndexField... indexFields)
                                                                                                            throws IOException;

    /**
     * add external indexes
     * @param table
     * @param indexConfiguration
     * @param indexFields
     * @throws IOException
     */
    void addExternalIndex(String table, ExternalIndexConfig indexConfiguration, List<ExternalIndexField> indexFields)
                                                                                                                     throws IOException;

    /**
     * add external indexes
     * @param table
     * @param indexConfiguration
     * @param indexFields
     * @throws IOException
     */
    void addExternalIndex(String table, ExternalIndexConfig indexConfiguration, ExternalIndexField... indexFields)
                                                                                                                  throws IOException;

    /**
     * add external indexes
     * @param table
     * @param indexFields
     * @throws IOException
     */
    void addExternalIndex(String table, List<ExternalIndexField> indexFields) throws IOException;

    /**
     * add external indexes
     * @param table
     * @param indexFields
     * @throws IOException
     */
    void addExternalIndex(String table, ExternalIndexField... indexFields) throws IOException;

    /**
     * remove multiple external indexes
     * @param table
     * @param indexNames
     * @throws IOException
     */
    void removeExternalIndex(String table, List<String> indexNames) throws IOException;

    /**
     * remove multiple external indexes
     * @param table
     * @param indexNames
     * @throws IOException
     */
    void removeExternalIndex(String table, String... indexNames) throws IOException;

    /**
     * build index
     * @param table
     * @throws IOException
     */
    void buildExternalIndex(String table) throws IOException;

    /**
     * cancel building index currently
     * @param table
     * @throws IOException
     */
    void cancelBuildExternalIndex(String table) throws IOException;
}
