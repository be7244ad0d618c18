/*
 * Declares the table-level client API: namespace selection, factories for the DML statement
 * builders, table and index creation and removal, online, offline and truncate, column, family,
 * attribute and consistency changes, status checks, index state control and route-cache prefetch.
 * Most schema operations come as a plain form, a form with an extra int timeout and a form whose
 * name ends in Async. The is...Success, isTable... and get...State methods return booleans or
 * state values keyed by table or index name. Instances come from
 * LindormServiceProvider.TableServiceProvider.create, and being Closeable they fit
 * try-with-resources.
 */
package com.alibaba.lindorm.client;

import com.alibaba.lindorm.client.core.meta.TableAttributes;
import com.alibaba.lindorm.client.core.meta.TableCategory;
import com.alibaba.lindorm.client.core.meta.TableState;
import com.alibaba.lindorm.client.dml.Accumulate;
import com.alibaba.lindorm.client.dml.Aggregate;
import com.alibaba.lindorm.client.dml.Append;
import com.alibaba.lindorm.client.dml.Delete;
import com.alibaba.lindorm.client.dml.Increase;
import com.alibaba.lindorm.client.dml.Select;
import com.alibaba.lindorm.client.dml.Upsert;
import com.alibaba.lindorm.client.exception.LindormException;
import com.alibaba.lindorm.client.schema.ColumnFamilyDescriptor;
import com.alibaba.lindorm.client.schema.ColumnSchema;
import com.alibaba.lindorm.client.schema.DataType;
import com.alibaba.lindorm.client.schema.IndexState;
import com.alibaba.lindorm.client.schema.LindormAttribute;
import com.alibaba.lindorm.client.schema.LindormFamilyAttributes;
import com.alibaba.lindorm.client.schema.LindormIndexDescriptor;
import com.alibaba.lindorm.client.schema.LindormTableDescriptor;

import java.io.Closeable;
import java.util.List;

public interface TableService extends Closeable {
    /**
     * Unlike getNamespace, useNamespace declares no LindormException, so a caller switching
     * namespace gets no checked failure from this call.
     */
    String getNamespace() throws LindormException;

    void useNamespace(String nameSpace);

    /**
     * One no-argument factory for each of the seven DML builder types imported from the dml
     * package, each declared to throw LindormException.
     */
    Select select() throws LindormException;

    Upsert upsert() throws LindormException;

    Delete delete() throws LindormException;

    Increase increase() throws LindormException;

    Append append() throws LindormException;

    Aggregate aggregate() throws LindormException;

    Accumulate accumulate() throws LindormException;

    /**
     * The no-argument form lists tables without a category filter; the second narrows the listing
     * to one TableCategory.
     */
    List<String> listTables() throws LindormException;

    List<String> listTables(TableCategory category) throws LindormException;

    /**
     * The createTable overloads differ in how the key layout is given: none, a regionCount, a
     * start and end key with a regionCount (as byte[] or Object), or explicit split keys (as
     * List<Object> or byte[][]). A lone int means timeout, so createTable(d, 8) binds 8 to
     * timeout; createTable(d, 8, 30) binds regionCount 8 and timeout 30.
     */
    void createTable(LindormTableDescriptor tableDesc) throws LindormException;

    void createTable(LindormTableDescriptor tableDesc, int timeout) throws LindormException;

    /**
     * A regionCount without start and end keys exists only together with a timeout; there is no
     * createTable(desc, regionCount) overload.
     */
    void createTable(LindormTableDescriptor tableDesc, int regionCount, int timeout) throws
            LindormException;

    void createTable(LindormTableDescriptor tableDesc, byte[] startKey, byte[] endKey, int regionCount) throws
            LindormException;

    void createTable(LindormTableDescriptor tableDesc, byte[] startKey, byte[] endKey, int regionCount, int timeout)
            throws LindormException;

    /**
     * Overload choice is by static type: two byte[] arguments pick the byte[] version above, while
     * a String or a number for startKey and endKey picks this Object version.
     */
    void createTable(LindormTableDescriptor tableDesc, Object startKey, Object endKey, int regionCount) throws
            LindormException;

    void createTable(LindormTableDescriptor tableDesc, Object startKey, Object endKey, int regionCount, int timeout)
            throws LindormException;

    /**
     * A bare null for splitKeys matches both this List<Object> overload and the byte[][] one, so
     * the call does not compile until null is cast to one of those types.
     */
    void createTable(LindormTableDescriptor tableDesc, List<Object> splitKeys) throws LindormException;

    void createTable(LindormTableDescriptor tableDesc, List<Object> splitKeys, int timeout) throws LindormException;

    void createTable(LindormTableDescriptor tableDesc, byte[][] splitKeys) throws LindormException;

    void createTable(LindormTableDescriptor tableDesc, byte[][] splitKeys, int timeout) throws LindormException;

    /**
     * The only asynchronous table creation takes byte[][] split keys; the other layouts have no
     * Async form.
     */
    void createTableAsync(LindormTableDescriptor tableDesc, byte[][] splitKeys) throws LindormException;

    /**
     * Local indexes take only the descriptor, with no key layout, in plain, timeout and Async
     * forms.
     */
    void createLocalIndex(LindormIndexDescriptor indexDesc) throws LindormException;

    void createLocalIndex(LindormIndexDescriptor indexDesc, int timeout) throws LindormException;

    void createLocalIndexAsync(LindormIndexDescriptor indexDesc) throws LindormException;

    /**
     * createIndex mirrors the createTable layouts and can also take a DataType indexKeyType; as
     * with tables, a single trailing int is a timeout, so createIndex(d, type, 30) passes 30 as
     * timeout, not as a region count.
     */
    void createIndex(LindormIndexDescriptor indexDesc, byte[][] splitKeys) throws LindormException;

    void createIndex(LindormIndexDescriptor indexDesc, byte[] startKey, byte[] endKey, int regionCount)
            throws LindormException;

    void createIndex(LindormIndexDescriptor indexDesc, byte[] startKey, byte[] endKey, int regionCount, int timeout)
            throws LindormException;

    void createIndex(LindormIndexDescriptor indexDesc, byte[][] splitKeys, int timeout) throws LindormException;

    /**
     * One of two asynchronous index creations; the other, further down, takes only the descriptor.
     */
    void createIndexAsync(LindormIndexDescriptor indexDesc, byte[][] splitKeys) throws LindormException;

    void createIndex(LindormIndexDescriptor indexDesc) throws LindormException;

    void createIndex(LindormIndexDescriptor indexDesc, int timeout) throws LindormException;

    void createIndex(LindormIndexDescriptor indexDesc, int regionCount, int timeout) throws LindormException;

    void createIndex(LindormIndexDescriptor indexDesc, DataType indexKeyType, int regionCount, int timeout)
            throws LindormException;

    void createIndex(LindormIndexDescriptor indexDesc, DataType indexKeyType, int timeout)
            throws LindormException;

    void createIndex(LindormIndexDescriptor indexDesc, Object startKey, Object endKey, int regionCount) throws
            LindormException;

    void createIndex(LindormIndexDescriptor indexDesc,
                     DataType indexKeyType,
                     Object startKey,
                     Object endKey,
                     int regionCount) throws LindormException;

    void createIndex(LindormIndexDescriptor indexDesc,
                     DataType indexKeyType,
                     Object startKey,
                     Object endKey,
                     int regionCount,
                     int timeout) throws LindormException;

    /**
     * The same null ambiguity as createTable applies here: passing null as splitKeys also matches
     * the byte[][] overload and needs a cast.
     */
    void createIndex(LindormIndexDescriptor indexDesc, List<Object> splitKeys) throws LindormException;

    void createIndex(LindormIndexDescriptor indexDesc, DataType indexKeyType, List<Object> splitKeys)
            throws LindormException;

    void createIndex(LindormIndexDescriptor indexDesc,
                     DataType indexKeyType,
                     List<Object> splitKeys,
                     int timeout) throws LindormException;

    void createIndexAsync(LindormIndexDescriptor indexDesc) throws LindormException;

    /**
     * deleteTable has a single form, with no timeout or Async variant, unlike deleteIndex below.
     */
    void deleteTable(String tableName) throws LindormException;

    /**
     * Index deletion takes tableName first and indexName second.
     */
    void deleteIndex(String tableName, String indexName) throws LindormException;

    void deleteIndex(String tableName, String indexName, int timeout) throws LindormException;

    void deleteIndexAsync(String tableName, String indexName) throws LindormException;

    void onlineTable(String tableName) throws LindormException;

    void onlineTable(String tableName, int timeout) throws LindormException;

    void onlineTableAsync(String tableName) throws LindormException;

    void offlineTable(String tableName) throws LindormException;

    void offlineTable(String tableName, int timeout) throws LindormException;

    void offlineTableAsync(String tableName) throws LindormException;

    /**
     * Besides the one-argument form, offlineTableAsync has an overload with an extra boolean
     * parameter named async.
     */
    void offlineTableAsync(String tableName, boolean async) throws LindormException;

    void truncateTable(String tableName) throws LindormException;

    void truncateTable(String tableName, int timeout) throws LindormException;

    void truncateTableAsync(String tableName) throws LindormException;

    /**
     * Table descriptions are looked up by name alone; index descriptions, further down, take
     * indexName before tableName.
     */
    LindormTableDescriptor describeTable(String tableName) throws LindormException;


    /**
     * Columns can be added one at a time or as a list; each shape has plain, timeout and Async
     * forms, and the Async forms take no timeout.
     */
    void addColumnAsync(String tableName, ColumnSchema column) throws LindormException;

    void addColumnAsync(String tableName, List<ColumnSchema> columns) throws LindormException;

    void addColumn(String tableName, ColumnSchema column) throws LindormException;

    void addColumn(String tableName, List<ColumnSchema> columns) throws LindormException;

    void addColumn(String tableName, ColumnSchema column, int timeout) throws LindormException;

    void addColumn(String tableName, List<ColumnSchema> columns, int timeout) throws LindormException;

    void addFamily(String tableName, ColumnFamilyDescriptor family) throws LindormException;

    void addFamily(String tableName, ColumnFamilyDescriptor family, int timeout) throws LindormException;

    void addFamilyAsync(String tableName, ColumnFamilyDescriptor family) throws LindormException;

    /**
     * The list-based attribute methods are the ones the deprecated descriptor-based overloads
     * below point to in their javadoc.
     */
    void modifyTableAttributes(String tableName, List<LindormAttribute> lindormAttributes) throws LindormException;

    void modifyTableAttributes(String tableName, List<LindormAttribute> lindormAttributes, int timeout) throws
            LindormException;

    void modifyTableAttributesAsync(String tableName, List<LindormAttribute> lindormAttributes) throws LindormException;

    void modifyFamilyAttributes(String tableName, List<LindormFamilyAttributes> addFamilies) throws LindormException;

    void modifyFamilyAttributes(String tableName, List<LindormFamilyAttributes> addFamilies, int timeout) throws
            LindormException;

    void modifyFamilyAttributesAsync(String tableName, List<LindormFamilyAttributes> addFamilies) throws LindormException;

    /**
     * Index attribute changes have plain and timeout forms but, unlike table and family
     * attributes, no Async form.
     */
    void modifyIndexAttributes(String tableName, String indexName, List<LindormAttribute> indexAttributes) throws
            LindormException;

    void modifyIndexAttributes(String tableName, String indexName, List<LindormAttribute> indexAttributes, int timeout) throws
            LindormException;

    /**
     * Consistency is set with the nested TableAttributes.ConsistencyType, in plain, timeout and
     * Async forms.
     */
    void modifyTableConsistency(String tableName, TableAttributes.ConsistencyType consistencyType) throws LindormException;

    void modifyTableConsistency(String tableName, TableAttributes.ConsistencyType consistencyType, int timeout) throws LindormException;

    void modifyTableConsistencyAsync(String tableName, TableAttributes.ConsistencyType consistencyType) throws LindormException;


    /**
     * These checks take only names and return booleans, and none of them takes a timeout;
     * isCreateIndexSuccess and isDeleteIndexSuccess take tableName before indexName.
     */
    boolean isCreateSuccess(String tableName) throws LindormException;

    boolean isCreateIndexSuccess(String tableName, String indexName) throws LindormException;

    boolean isDeleteIndexSuccess(String tableName, String indexName) throws LindormException;

    boolean isTruncateSuccess(String tableName) throws LindormException;

    boolean isOnlineSuccess(String tableName) throws LindormException;

    boolean isOfflineSuccess(String tableName) throws LindormException;

    boolean isModifySuccess(String tableName) throws LindormException;

    boolean isModifyConsistencySuccess(String tableName) throws LindormException;

    boolean isTableOffline(String tableName) throws LindormException;

    boolean isTableOnline(String tableName) throws LindormException;

    /**
     * Returns a TableState value, as a richer alternative to the isTableOffline and isTableOnline
     * booleans above.
     */
    TableState getTableState(String tableName) throws LindormException;

    void prefetchRouteCache(String tableName) throws LindormException;

    /**
     * Redeclared without a throws clause, which narrows Closeable.close's IOException, so code
     * holding a TableService, including try-with-resources, has no checked exception to handle
     * from close.
     */
    @Override
    void close();

    /**
     * alterIndexState, getIndexState and describeIndex take indexName before tableName, the
     * reverse of deleteIndex and modifyIndexAttributes; both are Strings, so swapped arguments
     * still compile.
     */
    void alterIndexState(String indexName, String tableName, IndexState state) throws LindormException;

    void alterIndexStateAsync(String indexName, String tableName, IndexState state) throws LindormException;

    IndexState getIndexState(String indexName, String tableName) throws LindormException;

    LindormIndexDescriptor describeIndex(String indexName, String tableName) throws LindormException;

    /**
     * It's better to use {@link #modifyFamilyAttributes(String, List, int)} instead
     */
    @Deprecated
    void modifyFamilyAttributes(String tableName, ColumnFamilyDescriptor family) throws LindormException;

    /**
     * Deprecated like its neighbours but, unlike them, carries no javadoc naming a replacement.
     */
    @Deprecated
    void modifyFamilyAttributes(String tableName, ColumnFamilyDescriptor family, int timeout) throws LindormException;

    /**
     * It's better to use {@link #modifyFamilyAttributesAsync(String, List)} instead
     */
    @Deprecated
    void modifyFamilyAttributesAsync(String tableName, ColumnFamilyDescriptor family) throws LindormException;

    /**
     * It's better to use {@link #modifyTableAttributes(String, List)} instead
     */
    @Deprecated
    void modifyTableAttributes(LindormTableDescriptor tableDesc) throws LindormException;

    /**
     * It's better to use {@link #modifyTableAttributes(String, List, int)} instead
     */
    @Deprecated
    void modifyTableAttributes(LindormTableDescriptor tableDesc, int timeout) throws LindormException;


    /**
     * It's better to use {@link #modifyTableAttributesAsync(String, List)} instead
     */
    @Deprecated
    void modifyTableAttributesAsync(LindormTableDescriptor tableDesc) throws LindormException;

    /**
     * It's better to use {@link #modifyIndexAttributes(String, String, List)} instead
     */
    @Deprecated
    void modifyIndexAttributes(LindormIndexDescriptor indexDesc) throws LindormException;


    /**
     * It's better to use {@link #modifyIndexAttributes(String, String, List, int)} instead
     */
    @Deprecated
    void modifyIndexAttributes(LindormIndexDescriptor indexDesc, int timeout) throws LindormException;

    /**
     * Both methods take tableName, indexName and region as three Strings in that order, matching
     * deleteIndex but not alterIndexState.
     */
    void buildIndex(String tableName, String indexName, String region) throws LindormException;

    void cancelBuildIndex(String tableName, String indexName, String region) throws LindormException;
}
