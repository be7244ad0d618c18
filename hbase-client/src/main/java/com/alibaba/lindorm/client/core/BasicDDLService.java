/*
 * Client-side DDL for tables and indexes. Each public operation validates its arguments, wraps one
 * server request in an anonymous LServerCallable, and runs it through lconnection's DDL retrying
 * caller as doAsUser; any failure comes back as a LindormException. Most blocking variants call
 * the matching ...Async method and then blockingAndWaitForSuccess, which polls getOperationStatus
 * for a table name and AsyncDDLType until the server reports no unfinished parts, the deadline
 * passes or maxRetryDDL polls are used up. Schema changes first read the current TableMeta through
 * getTableMeta, then edit it or build an LModifyTableRequest. The namespace set by useNamespace is
 * shared state that most requests read, so it must be set before them.
 */
package com.alibaba.lindorm.client.core;

import com.alibaba.lindorm.client.LindormClientConfig;
import com.alibaba.lindorm.client.core.ipc.LServerCallable;
import com.alibaba.lindorm.client.core.ipc.OperationContext;
import com.alibaba.lindorm.client.core.meta.LColumn;
import com.alibaba.lindorm.client.core.meta.TableAttributes;
import com.alibaba.lindorm.client.core.meta.TableCategory;
import com.alibaba.lindorm.client.core.meta.TableMeta;
import com.alibaba.lindorm.client.core.meta.TableState;
import com.alibaba.lindorm.client.core.tableservice.LIndexDescriptor;
import com.alibaba.lindorm.client.core.tableservice.LModifyTableRequest;
import com.alibaba.lindorm.client.core.types.LDataTypeFactory;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.CollectionUtils;
import com.alibaba.lindorm.client.core.utils.EagleeyeUtil;
import com.alibaba.lindorm.client.core.utils.KeyHashFunction;
import com.alibaba.lindorm.client.core.utils.ModifySchemaOperation;
import com.alibaba.lindorm.client.core.utils.Pair;
import com.alibaba.lindorm.client.core.utils.SchemaUtils;
import com.alibaba.lindorm.client.exception.IllegalDataException;
import com.alibaba.lindorm.client.exception.IllegalRequestException;
import com.alibaba.lindorm.client.exception.IndexNotFoundException;
import com.alibaba.lindorm.client.exception.LindormException;
import com.alibaba.lindorm.client.schema.ColumnFamilyDescriptor;
import com.alibaba.lindorm.client.schema.ColumnSchema;
import com.alibaba.lindorm.client.schema.DataType;
import com.alibaba.lindorm.client.schema.IndexState;
import com.alibaba.lindorm.client.schema.IndexedColumnSchema;
import com.alibaba.lindorm.client.schema.LindormAttribute;
import com.alibaba.lindorm.client.schema.LindormFamilyAttributes;
import com.alibaba.lindorm.client.schema.LindormIndexDescriptor;
import com.alibaba.lindorm.client.schema.LindormTableDescriptor;
import com.alibaba.lindorm.client.schema.PrimaryKeySchema;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Inherits the connection, namespace, timeouts, user, retry count, pause and trace flag fields
 * used throughout, since none of them are declared here. Most public methods call the inherited
 * checkOpen before building any request, so a closed service fails before anything is sent.
 */
public class BasicDDLService extends LindormBasicService {

    public final static Log  LOG = LogFactory.getLog(BasicDDLService.class);
    /**
     * Multiplier from seconds to milliseconds used only by blockingAndWaitForSuccess; for example,
     * a block time of 30 seconds becomes 30000 ms.
     */
    private final static int millisInSeconds = 1000;

    public BasicDDLService() {
    }

    /**
     * Passes config and serviceName straight to LindormBasicService, which sets up the inherited
     * state; a failure there surfaces as LindormException from this constructor.
     */
    public BasicDDLService(LindormClientConfig config, String serviceName)
                                                                          throws LindormException {
        super(config, serviceName);
    }

    /**
     * Set current working namespace
     * 
     * @param namespace
     */
    public void useNamespace(String namespace) {
        // No check is made here, so a null argument is accepted and only fails later, when a
        // request calls getNamespace.
        this.namespace = namespace;
    }

    /**
     * Guard used by almost every request builder below. Any table or index call made before
     * useNamespace fails here with "Namespace is not specified!" and never reaches the server.
     */
    public String getNamespace() throws LindormException {
        if (namespace == null) {
            throw new LindormException("Namespace is not specified!");
        }

        return namespace;
    }

    @Override
    public int getOperationTimeout() {
        // Returns the inherited operationTimeout. The DDL calls in this class do not use it; they
        // pass systemOperationTimeout or ddlOperationTimeout to getDDLRetryingCaller instead.
        return this.operationTimeout;
    }

    public void prefetchRouteCache(String table) throws LindormException {
        // The namespace is resolved before lconnection is asked to load routes, and an IOException
        // from the connection is rethrown with the table name in the message.
        checkOpen();
        try {
            lconnection.prefetchRouteCache(getNamespace(), table);
        } catch (IOException ioe) {
            throw new LindormException("Failed to prefetchRouteCache for table " + table, ioe);
        }
    }

    public List<String> listTables() throws LindormException {
        try {
            // The namespace is read inside call(), so it is looked up on each attempt the retrying
            // caller makes. Any exception, including a missing namespace, leaves withRetries and
            // is wrapped in a new LindormException below. This call runs under
            // systemOperationTimeout.
            LServerCallable<List<String>> listTablesByNamespaceCallable = new LServerCallable<List<String>>(
                                                                                                            OperationContext.OperationType.NAMESPACE) {

                                                                            @Override
                                                                            public List<String> call()
                                                                                                                         throws Exception {
                                                                                return server.listTablesByNamespace(BasicDDLService.this.getNamespace());
                                                                            }
                                                                        };

            return lconnection
                .getDDLRetryingCaller(systemOperationTimeout, doAsUser)
                .withRetries(listTablesByNamespaceCallable);
        } catch (Exception e) {
            throw new LindormException(e);
        }
    }

    public List<String> listTables(final TableCategory category) throws LindormException {
        try {
            // Same flow as listTables(), but the server filters the namespace's tables by the
            // given category. The parameter is final so the anonymous callable can capture it.
            LServerCallable<List<String>> listTablesWithCategoryByNamespaceCallable = new LServerCallable<List<String>>(
                                                                                                                        OperationContext.OperationType.NAMESPACE) {
                                                                                        @Override
                                                                                        public List<String> call()
                                                                                                                  throws Exception {
                                                                                            return server
                                                                                                .listTablesWithCategoryByNamespace(
                                                                                                    BasicDDLService.this.getNamespace(),
                                                                                                    category);
                                                                                        }
                                                                                    };

            return lconnection
                .getDDLRetryingCaller(systemOperationTimeout, doAsUser)
                .withRetries(listTablesWithCategoryByNamespaceCallable);
        } catch (Exception e) {
            throw new LindormException(e);
        }
    }

    /**
     * Create a new table with default regions
     * 
     * @param desc
     * @throws LindormException
     */
    public void createTable(LindormTableDescriptor desc) throws LindormException {
        checkOpen();
        // Null split keys leave the choice of initial regions to the server. The cast picks the
        // byte[][] overload; a bare null would be ambiguous with the List<Object> overload. The
        // wait that follows has no limit, because Integer.MAX_VALUE is passed on.
        createTable(desc, (byte[][]) null);
    }

    /**
     * Create a new table
     * 
     * @param desc
     * @param initRegions
     *            How many regions will created initially
     * @throws LindormException
     */
    public void createTable(LindormTableDescriptor desc, int initRegions) throws LindormException {
        // Delegates with Integer.MAX_VALUE as the block time, which blockingAndWaitForSuccess
        // treats as a wait without a seconds-to-milliseconds conversion (see there).
        createTable(desc, initRegions, Integer.MAX_VALUE);
    }

    public void createTable(LindormTableDescriptor desc, int initRegions, int blockTimeInSeconds)
                                                                                                 throws LindormException {
        checkOpen();
        // Turns a region count into split keys. The layout decides how: hash tables split evenly,
        // range tables whose first primary key is hashed split the VARBINARY space, and other
        // range tables split the domain of the first primary key's data type. The keys then go to
        // the byte[][] overload, which sends the request and waits.
        PrimaryKeySchema firstPK = getFirstPkSchema(desc);

        byte[][] splitKeys = null;
        if (desc.isHashTable()) {
            // Check that initial regions is a power of 2
            if ((initRegions & (initRegions - 1)) != 0) {
                throw new LindormException(
                    "Number of initial regions in a hash table must be a power of 2!");
            }
            splitKeys = KeyHashFunction.evenSplit(initRegions);
        } else {
            // Only the first primary-key column is examined. When it is hashed, its declared type
            // is ignored and the splits are computed as for VARBINARY.
            if (firstPK.isHashed()) {
                // Table is range scheme but first column is hashed
                splitKeys = SchemaUtils.getSplits(DataType.VARBINARY, initRegions);
            } else {
                // Regular Lindorm Range table
                splitKeys = SchemaUtils.getSplits(firstPK.getDataType(), initRegions);
            }
        }

        createTable(desc, splitKeys, blockTimeInSeconds);
    }

    /**
     * Create a new table with partial range
     * 
     * @param desc
     * @param partialStartKey
     * @param partialEndKey
     * @param initRegions
     * @throws LindormException
     */
    public void createTable(LindormTableDescriptor desc, byte[] partialStartKey,
                            byte[] partialEndKey, int initRegions) throws LindormException {
        createTable(desc, partialStartKey, partialEndKey, initRegions, Integer.MAX_VALUE);
    }

    public void createTable(LindormTableDescriptor desc, Object minValue, Object maxValue,
                            int initRegions) throws LindormException {
        createTable(desc, minValue, maxValue, initRegions, Integer.MAX_VALUE);
    }

    public void createTable(LindormTableDescriptor desc, Object minValue, Object maxValue,
                            int initRegions, int blockTimeInSeconds) throws LindormException {
        // Split points come from typed boundaries: getSplits divides the range between minValue
        // and maxValue using the first primary key's data type. Both hash layouts are rejected.
        // This overload does not call checkOpen itself; it is reached through the byte[][]
        // overload at the end.
        PrimaryKeySchema firstPK = getFirstPkSchema(desc);
        if (desc.isHashTable() || firstPK.isHashed()) {
            throw new LindormException("Hash table can not be created with partial range!");
        }
        byte[][] splitKeys = SchemaUtils.getSplits(firstPK.getDataType(), minValue, maxValue,
            initRegions);
        createTable(desc, splitKeys, blockTimeInSeconds);
    }

    /**
     * Create a new table with partial range
     * 
     * @param desc
     * @param partialStartKey
     * @param partialEndKey
     * @param initRegions
     * @throws LindormException
     */
    public void createTable(LindormTableDescriptor desc, byte[] partialStartKey,
                            byte[] partialEndKey, int initRegions, int blockTimeInSeconds)
                                                                                          throws LindormException {
        checkOpen();

        PrimaryKeySchema firstPK = getFirstPkSchema(desc);
        if (desc.isHashTable() || firstPK.isHashed()) {
            throw new LindormException("Hash table can not be created with partial range!");
        }

        // Equal keys are rejected as well as reversed ones, so the range handed to getSplits is
        // never empty.
        if (Bytes.compareTo(partialStartKey, partialEndKey) >= 0) {
            throw new LindormException("Start key must be smaller than end key");
        }
        // The keys returned are the inner boundaries of the range, so initRegions regions need
        // initRegions - 1 of them.
        byte[][] splitKeys = SchemaUtils.getSplits(partialStartKey, partialEndKey, initRegions);

        // getSplits is trusted only if it returns exactly the requested count. For initRegions 4
        // it must give 3 keys; any other length aborts before anything is sent.
        if (splitKeys.length != initRegions - 1) {
            throw new LindormException("Unable to split key range into enough regions");
        }

        createTable(desc, splitKeys, blockTimeInSeconds);
    }

    /**
     * Create a table manually defining how regions will be split
     * 
     * @param desc
     * @param regionSplitPoints
     * @throws LindormException
     */
    public void createTable(LindormTableDescriptor desc, List<Object> regionSplitPoints)
                                                                                        throws LindormException {
        createTable(desc, regionSplitPoints, Integer.MAX_VALUE);
    }

    public void createTable(LindormTableDescriptor desc, List<Object> regionSplitPoints,
                            int blockTimeInSeconds) throws LindormException {
        checkOpen();

        PrimaryKeySchema firstPK = getFirstPkSchema(desc);
        // Only the whole-table hash flag is checked here. A range table with a hashed first key
        // may still be given explicit points, which are then encoded with the key's declared type
        // below.
        if (desc.isHashTable()) {
            throw new LindormException(
                "Hash table can not be created with user assigned partitions!");
        }

        // An empty or null list is rejected, so this path always sends at least one split key,
        // which means at least two regions.
        if (regionSplitPoints == null || regionSplitPoints.isEmpty()) {
            throw new LindormException("Partition list should not be null");
        }

        byte[][] splitKeys = new byte[regionSplitPoints.size()][];
        for (int i = 0; i < regionSplitPoints.size(); i++) {
            // Each point is encoded with the type instance for the first primary key's data type.
            // Any conversion error thrown by toBytes propagates unwrapped from this method.
            splitKeys[i] = LDataTypeFactory.INSTANCE.getTypeInstance(firstPK.getDataType())
                .toBytes(regionSplitPoints.get(i));
        }

        // Check that key list is in order
        for (int i = 1; i < splitKeys.length; i++) {
            // The points must be strictly increasing as encoded bytes, not as original values. For
            // encoded points [10, 20, 20], the check fails at i = 2 because compareTo returns 0,
            // so duplicates are rejected along with out-of-order points.
            if (Bytes.compareTo(splitKeys[i - 1], splitKeys[i]) >= 0) {
                throw new LindormException("Assigned partitions are not in order, please check");
            }
        }

        createTable(desc, splitKeys, blockTimeInSeconds);
    }

    public void createTable(LindormTableDescriptor desc, byte[][] splitKeys)
                                                                            throws LindormException {
        createTable(desc, splitKeys, Integer.MAX_VALUE);
    }

    public void createTable(LindormTableDescriptor desc, byte[][] splitKeys, int blockTimeInSeconds)
                                                                                                    throws LindormException {
        // Common end of every createTable overload: send the create request, then poll the CREATE
        // status of desc.getName(). If the request throws, no polling happens.
        checkOpen();
        // Returns once the server accepts the request. Completion can also be checked later with
        // isCreateSuccess.
        createTableAsync(desc, splitKeys);
        blockingAndWaitForSuccess(desc.getName(), AsyncDDLType.CREATE, blockTimeInSeconds);
    }

    public void createTableAsync(LindormTableDescriptor desc, byte[][] splitKeys)
                                                                                 throws LindormException {
        checkOpen();
        // Validation, meta construction and the call share one catch. Every failure, including a
        // LindormException from validation or getNamespace, is rethrown wrapped in a new
        // LindormException.
        try {
            // Validate Table Descriptor
            SchemaUtils.validateTableDescriptor(desc);

            // Build a TableMeta from LindormTableDescriptor
            TableMeta meta = new TableMeta(getNamespace(), desc);

            doCreateTableAsync(meta, splitKeys);
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    private void doCreateTableAsync(final TableMeta meta, final byte[][] splitKeys)
                                                                                   throws IOException {
        LServerCallable<Void> createTableCallable = new LServerCallable<Void>(
                                                                              OperationContext.OperationType.CREATE) {

                                                      @Override
                                                      public Void call() throws Exception {
                                                          server.createTableAsync(meta, splitKeys);
                                                          return null;
                                                      }
                                                  };

        // Create requests use systemOperationTimeout. splitKeys may be null and is passed to the
        // server unchanged.
        lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withRetries(
            createTableCallable);
    }

    public void createLocalIndex(LindormIndexDescriptor desc) throws LindormException {
        createLocalIndex(desc, Integer.MAX_VALUE);
    }

    public void createLocalIndex(LindormIndexDescriptor desc, int blockTimeInSeconds)
                                                                                     throws LindormException {
        checkOpen();
        // Completion is tracked on the data table with AsyncDDLType.ALTER, not on an index name.
        // Both steps sit inside the try, so a timeout raised by the wait is wrapped in another
        // LindormException.
        try {
            createLocalIndexAsync(desc);
            blockingAndWaitForSuccess(desc.getDataTableName(), AsyncDDLType.ALTER,
                blockTimeInSeconds);
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    public void createLocalIndexAsync(final LindormIndexDescriptor desc) throws LindormException {
        checkOpen();
        try {
            // Validate index descriptor
            SchemaUtils.validateIndexTableDescriptor(desc);

            final String namespace = getNamespace();
            final LIndexDescriptor index = new LIndexDescriptor(namespace, desc);

            // Local index requests carry no split keys and run under ddlOperationTimeout, unlike
            // table creation, which uses systemOperationTimeout.
            LServerCallable<Void> createLocalIndexCallable = new LServerCallable<Void>(
                                                                                       OperationContext.OperationType.CREATE) {
                                                               @Override
                                                               public Void call() throws Exception {
                                                                   server.createLocalIndex(index);
                                                                   return null;
                                                               }
                                                           };

            lconnection.getDDLRetryingCaller(ddlOperationTimeout, doAsUser).withRetries(
                createLocalIndexCallable);

        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    /**
     * Create Index without assigning initial regions
     * 
     * @param desc
     * @throws LindormException
     */
    public void createIndex(LindormIndexDescriptor desc) throws LindormException {
        // This resolves to createIndex(desc, int timeout) below. The index is therefore created
        // with no assigned regions and an unlimited wait.
        createIndex(desc, Integer.MAX_VALUE);
    }

    /**
     * Create Index with initial regions
     * 
     * @param desc
     * @param initRegions
     * @throws LindormException
     */
    public void createIndex(LindormIndexDescriptor desc, int initRegions, int blockTimeInSeconds)
                                                                                                 throws LindormException {
        // The type of the first indexed column is read from the data table's current schema, which
        // costs a describeTable round trip before the split keys are built.
        DataType indexColumnType = getIndexedDataType(desc);
        createIndex(desc, indexColumnType, initRegions, blockTimeInSeconds);
    }

    /**
     * Create Index with default regions
     * 
     * @param desc
     * @param timeout
     * @throws LindormException
     */
    public void createIndex(LindormIndexDescriptor desc, int timeout) throws LindormException {
        // The single int here is a wait time in seconds, not a region count, so createIndex(desc,
        // 8) waits up to 8 seconds. The request goes through the deprecated
        // createIndexAsync(desc), which sends no split keys.
        checkOpen();
        try {
            createIndexAsync(desc);
            blockingAndWaitForSuccess(desc.getDataTableName(), AsyncDDLType.ALTER, timeout);
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    public void createIndex(LindormIndexDescriptor desc, DataType indexColumnType, int initRegions)
                                                                                                   throws LindormException {
        createIndex(desc, indexColumnType, initRegions, Integer.MAX_VALUE);
    }

    public void createIndex(LindormIndexDescriptor desc, DataType indexColumnType, int initRegions,
                            int blockTimeInSeconds) throws LindormException {
        // Follows the same layout rules as createTable with a region count, with two differences:
        // the hashed test looks at the first indexed column, and the unhashed case splits the
        // supplied indexColumnType instead of a primary-key type.
        byte[][] splitKeys = null;
        if (desc.isHashTable()) {
            // check that initial regions is a power of 2
            if ((initRegions & (initRegions - 1)) != 0) {
                throw new LindormException(
                    "Number of initial regions in a hash table must be a power of 2!");
            }
            splitKeys = KeyHashFunction.evenSplit(initRegions);
        } else {
            IndexedColumnSchema index = desc.getFirstIndexedColumn();
            if (index.isHashed()) {
                // Table is range scheme but first column is hashed
                splitKeys = SchemaUtils.getSplits(DataType.VARBINARY, initRegions);
            } else {
                // Regular Lindorm Range table
                splitKeys = SchemaUtils.getSplits(indexColumnType, initRegions);
            }
        }

        createIndex(desc, splitKeys, blockTimeInSeconds);
    }

    public void createIndex(LindormIndexDescriptor desc, Object minValue, Object maxValue,
                            int initRegions) throws LindormException {
        // The column type is resolved from the data table before delegating, and the wait has no
        // limit.
        DataType columnType = getIndexedDataType(desc);
        createIndex(desc, columnType, minValue, maxValue, initRegions, Integer.MAX_VALUE);
    }

    private DataType getIndexedDataType(LindormIndexDescriptor desc) throws LindormException {
        // Find out data type of index column
        IndexedColumnSchema index = desc.getFirstIndexedColumn();
        LindormTableDescriptor ltd = describeTable(desc.getDataTableName());
        // Get index column data type
        DataType indexColumnType = null;
        List<PrimaryKeySchema> pkSchemas = ltd.getPkColumns();
        for (PrimaryKeySchema pkSchema : pkSchemas) {
            if (pkSchema.getNameAsString().equals(index.getColumnKey().getQualifierAsString())) {
                indexColumnType = pkSchema.getDataType();
            }
        }
        if (indexColumnType == null) {
            List<ColumnSchema> columnSchemas = ltd.getNonPkColumns();
            for (ColumnSchema colSchema : columnSchemas) {
                if (colSchema.getColumnNameAsString().equals(
                    index.getColumnKey().getQualifierAsString())) {
                    indexColumnType = colSchema.getDataType();
                }
            }
        }

        // Reached when the qualifier matches no column of the data table. Nothing has been sent at
        // that point.
        if (indexColumnType == null) {
            throw new LindormException(
                "Find no valid index column for data table\uff0cindex column: " + index.getColumnKey());
        }
        return indexColumnType;
    }

    public void createIndex(LindormIndexDescriptor desc, DataType indexColumnType,
                            Object minValue, Object maxValue, int initRegions)
                                                                              throws LindormException {
        createIndex(desc, indexColumnType, minValue, maxValue, initRegions, Integer.MAX_VALUE);
    }

    /**
     * Create an index by specifying the regions
     * 
     * @param desc
     * @param splitPoints
     * @throws LindormException
     */
    public void createIndex(LindormIndexDescriptor desc, List<Object> splitPoints)
                                                                                  throws LindormException {
        DataType indexColumnType = getIndexedDataType(desc);
        createIndex(desc, indexColumnType, splitPoints);
    }

    public void createIndex(LindormIndexDescriptor desc, DataType indexColumnType,
                            List<Object> splitPoints) throws LindormException {
        createIndex(desc, indexColumnType, splitPoints, Integer.MAX_VALUE);
    }

    public void createIndex(LindormIndexDescriptor desc, DataType indexColumnType,
                            List<Object> splitPoints, int blockTimeInSeconds)
                                                                             throws LindormException {
        // The same rules apply as for table split points. Only the descriptor's hash flag is
        // checked, the list must be non-empty, and the points must be strictly increasing once
        // encoded.
        if (desc.isHashTable()) {
            throw new LindormException(
                "Hash table can not be created with user assigned partitions!");
        }
        if (splitPoints == null || splitPoints.isEmpty()) {
            throw new LindormException("Partition list should not be null");
        }

        byte[][] splitKeys = new byte[splitPoints.size()][];
        for (int i = 0; i < splitPoints.size(); i++) {
            // Points are encoded with indexColumnType, which callers either pass in or obtain from
            // getIndexedDataType.
            splitKeys[i] = LDataTypeFactory.INSTANCE.getTypeInstance(indexColumnType).toBytes(
                splitPoints.get(i));
        }

        // Check that key list is in order
        for (int i = 1; i < splitKeys.length; i++) {
            if (Bytes.compareTo(splitKeys[i - 1], splitKeys[i]) >= 0) {
                throw new LindormException("Assigned partitions are not in order, please check");
            }
        }

        createIndex(desc, splitKeys, blockTimeInSeconds);
    }

    /**
     * Create an index with partial range
     * 
     * @param desc
     * @param minValue
     * @param maxValue
     * @param initRegions
     * @throws LindormException
     */
    public void createIndex(LindormIndexDescriptor desc, DataType indexColumnType,
                            Object minValue, Object maxValue, int initRegions,
                            int blockTimeInSeconds) throws LindormException {
        // Typed ranges are refused for hash indexes and for indexes whose first column is hashed,
        // before getSplits is called.
        if (desc.isHashTable() || desc.getFirstIndexedColumn().isHashed()) {
            throw new LindormException("Hash table can not be created with partial range!");
        }
        byte[][] splitKeys = SchemaUtils.getSplits(indexColumnType, minValue, maxValue, initRegions);
        createIndex(desc, splitKeys, blockTimeInSeconds);
    }

    public void createIndex(LindormIndexDescriptor desc, byte[] partialStartKey,
                            byte[] partialEndKey, int initRegions) throws LindormException {
        createIndex(desc, partialStartKey, partialEndKey, initRegions, Integer.MAX_VALUE);

    }

    public void createIndex(LindormIndexDescriptor desc, byte[] partialStartKey,
                            byte[] partialEndKey, int initRegions, int blockTimeInSeconds)
                                                                                          throws LindormException {
        // Unlike the typed overload, this one checks only key order and the split count before
        // delegating. For initRegions 8, getSplits must return exactly 7 keys.
        if (Bytes.compareTo(partialStartKey, partialEndKey) >= 0) {
            throw new LindormException("Start key must be smaller than end key");
        }

        byte[][] splitKeys = SchemaUtils.getSplits(partialStartKey, partialEndKey, initRegions);

        if (splitKeys.length != initRegions - 1) {
            throw new LindormException("Unable to split key range into enough regions");
        }

        createIndex(desc, splitKeys, blockTimeInSeconds);
    }

    public void createIndex(LindormIndexDescriptor desc, byte[][] splitKeys)
                                                                            throws LindormException {
        createIndex(desc, splitKeys, Integer.MAX_VALUE);
    }

    public void createIndex(LindormIndexDescriptor desc, byte[][] splitKeys, int blockTimeInSeconds)
                                                                                                    throws LindormException {
        checkOpen();
        try {
            // Common end of the split-key createIndex overloads. It sends the index with its split
            // keys, then waits on the data table's ALTER status, not on the index.
            createIndexAsync(desc, splitKeys);
            blockingAndWaitForSuccess(desc.getDataTableName(), AsyncDDLType.ALTER,
                blockTimeInSeconds);
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    public void createIndexAsync(final LindormIndexDescriptor desc, final byte[][] splitKeys)
                                                                                             throws LindormException {
        checkOpen();

        // Validation and namespace lookup run inside the try, so their failures also come back
        // wrapped in a new LindormException.
        try {
            // Validate index descriptor
            SchemaUtils.validateIndexTableDescriptor(desc);

            final String namespace = getNamespace();
            final LIndexDescriptor index = new LIndexDescriptor(namespace, desc);

            LServerCallable<Void> createIndexCallable = new LServerCallable<Void>(
                                                                                  OperationContext.OperationType.CREATE) {
                                                          @Override
                                                          public Void call() throws Exception {
                                                              // The split keys travel with the index descriptor; a
                                                              // null array is passed to the server as is.
                                                              server.createIndex(index, splitKeys);
                                                              return null;
                                                          }
                                                      };

            lconnection.getDDLRetryingCaller(ddlOperationTimeout, doAsUser).withRetries(
                createIndexCallable);

        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    /**
     * Create an index without assigning initial regions
     * 
     * @param desc
     * @throws LindormException
     */
    @Deprecated
    public void createIndexAsync(final LindormIndexDescriptor desc) throws LindormException {
        // This overload is still called by createIndex(desc, int timeout). It sends the index
        // without split keys under ddlOperationTimeout.
        checkOpen();

        try {
            // Validate index descriptor
            SchemaUtils.validateIndexTableDescriptor(desc);

            final String namespace = getNamespace();
            final LIndexDescriptor index = new LIndexDescriptor(namespace, desc);

            LServerCallable<Void> createIndexCallable = new LServerCallable<Void>(
                                                                                  OperationContext.OperationType.CREATE) {
                                                          @Override
                                                          public Void call() throws Exception {
                                                              server.createIndex(index);
                                                              return null;
                                                          }
                                                      };

            lconnection.getDDLRetryingCaller(ddlOperationTimeout, doAsUser).withRetries(
                createIndexCallable);

        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    public void deleteIndex(String indexName, String dataTableName) throws LindormException {
        this.deleteIndex(indexName, dataTableName, Integer.MAX_VALUE);
    }

    public void deleteIndex(String indexName, String dataTableName, int blockTimeInSeconds)
                                                                                           throws LindormException {
        checkOpen();
        try {
            // Deletion of an index is tracked like creation, as an ALTER of its data table, so the
            // wait is keyed on dataTableName.
            deleteIndexAsync(indexName, dataTableName);
            blockingAndWaitForSuccess(dataTableName, AsyncDDLType.ALTER, blockTimeInSeconds);
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    public void deleteIndexAsync(final String indexName, final String dataTableName)
                                                                                    throws LindormException {
        checkOpen();
        try {
            // These argument checks run inside the try, so their LindormException is itself
            // wrapped before it reaches the caller.
            if (indexName == null || indexName.isEmpty()) {
                throw new LindormException("Index name must not be null or emtpy.");
            }
            if (dataTableName == null || dataTableName.isEmpty()) {
                throw new LindormException("Data table name must not be null or emtpy.");
            }
            final String namespace = getNamespace();

            LServerCallable<Void> deleteTableCallable = new LServerCallable<Void>(
                                                                                  OperationContext.OperationType.DROP) {
                                                          @Override
                                                          public Void call() throws Exception {
                                                              // Both names are sent as bytes from Bytes.toBytes,
                                                              // while the namespace is the string captured before
                                                              // the callable was built.
                                                              server.deleteIndex(namespace,
                                                                  Bytes.toBytes(indexName),
                                                                  Bytes.toBytes(dataTableName));
                                                              return null;
                                                          }
                                                      };

            lconnection.getDDLRetryingCaller(ddlOperationTimeout, doAsUser).withRetries(
                deleteTableCallable);
        } catch (Throwable t) {
            throw new LindormException(t);
        }

    }

    /**
     * No blocking variant exists: the method returns once the server accepts the DROP, which runs
     * under ddlOperationTimeout.
     */
    public void deleteTable(final String table) throws LindormException {
        checkOpen();
        try {
            if (table == null || table.isEmpty()) {
                throw new LindormException("Table name must not be null or emtpy.");
            }
            final String namespace = getNamespace();

            LServerCallable<Void> deleteTableCallable = new LServerCallable<Void>(
                                                                                  OperationContext.OperationType.DROP) {
                                                          @Override
                                                          public Void call() throws Exception {
                                                              server.deleteTable(namespace,
                                                                  Bytes.toBytes(table));
                                                              return null;
                                                          }
                                                      };
            lconnection.getDDLRetryingCaller(ddlOperationTimeout, doAsUser).withRetries(
                deleteTableCallable);
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    public void onlineTable(String table) throws LindormException {
        this.onlineTable(table, Integer.MAX_VALUE);
    }

    public void onlineTable(String table, int blockTimeInSeconds) throws LindormException {
        checkOpen();
        // Waits for the ONLINE status of the same table name, unless onlineTableAsync throws
        // first.
        onlineTableAsync(table);
        blockingAndWaitForSuccess(table, AsyncDDLType.ONLINE, blockTimeInSeconds);
    }

    public void onlineTableAsync(final String table) throws LindormException {
        checkOpen();
        try {
            if (table == null || table.isEmpty()) {
                throw new LindormException("Table name must be null or emtpy.");
            }
            final String namespace = getNamespace();

            LServerCallable<Void> onlineCallable = new LServerCallable<Void>(
                                                                             OperationContext.OperationType.ENABLE) {
                                                     @Override
                                                     public Void call() throws Exception {
                                                         // Enabling runs under systemOperationTimeout and
                                                         // sends the table name as bytes.
                                                         server.enableTableAsync(namespace,
                                                             Bytes.toBytes(table));
                                                         return null;
                                                     }
                                                 };

            lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withRetries(
                onlineCallable);
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    public void offlineTable(String tableName) throws LindormException {
        this.offlineTable(tableName, Integer.MAX_VALUE);
    }

    public void offlineTable(String tableName, int blockTimeInSeconds) throws LindormException {
        checkOpen();
        // Calls the single-argument async form, which passes skipSync false. The blocking offline
        // therefore always stops writes and forces a sync first.
        offlineTableAsync(tableName);
        blockingAndWaitForSuccess(tableName, AsyncDDLType.OFFLINE, blockTimeInSeconds);
    }

    public void offlineTableAsync(String tableName) throws LindormException {
        offlineTableAsync(tableName, false);
    }

    public void offlineTableAsync(final String tableName, boolean skipSync) throws LindormException {
        checkOpen();

        // Unless skipSync is set, writes to the table are disabled and a sync is forced before the
        // disable request is sent. If that step fails, the disable is never requested. This step
        // happens before the name check below.
        if (!skipSync) {
            disableWritingAndSync(tableName);
        }

        try {
            if (tableName == null || tableName.isEmpty()) {
                throw new LindormException("Table name must be null or emtpy.");
            }
            final String namespace = getNamespace();
            LServerCallable<Void> offlineCallable = new LServerCallable<Void>(
                                                                              OperationContext.OperationType.DISABLE) {
                                                      @Override
                                                      public Void call() throws Exception {
                                                          // The disable request is retried under
                                                          // systemOperationTimeout, like online and truncate.
                                                          server.disableTableAsync(namespace,
                                                              Bytes.toBytes((tableName)));
                                                          return null;
                                                      }
                                                  };

            lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withRetries(
                offlineCallable);
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    public void truncateTable(String tableName) throws LindormException {
        this.truncateTable(tableName, Integer.MAX_VALUE);
    }

    public void truncateTable(String tableName, int blockTimeInSeconds) throws LindormException {
        checkOpen();
        // Waits on the TRUNCATE status of the same table after the request is accepted.
        truncateTableAsync(tableName);
        blockingAndWaitForSuccess(tableName, AsyncDDLType.TRUNCATE, blockTimeInSeconds);
    }

    public void truncateTableAsync(final String table) throws LindormException {
        checkOpen();
        try {
            if (table == null || table.isEmpty()) {
                throw new LindormException("Table name must be null or emtpy.");
            }
            final String namespace = getNamespace();
            LServerCallable<Void> truncateTableCallable = new LServerCallable<Void>(
                                                                                    OperationContext.OperationType.TRUNCATE) {
                                                            @Override
                                                            public Void call() throws Exception {
                                                                // Only the namespace and the byte-encoded name are
                                                                // sent, with no schema. The server performs the
                                                                // truncation asynchronously.
                                                                server.truncateTableAsync(
                                                                    namespace, Bytes.toBytes(table));
                                                                return null;
                                                            }
                                                        };

            lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withRetries(
                truncateTableCallable);
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    /**
     * Add new family to a table and wait for the operation to finish
     * 
     * @param tableName
     * @param familyDesc
     * @throws LindormException
     */
    public void addFamily(String tableName, ColumnFamilyDescriptor familyDesc)
                                                                              throws LindormException {
        addFamily(tableName, familyDesc, Integer.MAX_VALUE);
    }

    public void addFamily(String tableName, ColumnFamilyDescriptor familyDesc, int blockTimeInSeconds)
                                                                                                      throws LindormException {
        checkOpen();
        addFamilyAsync(tableName, familyDesc);
        blockingAndWaitForSuccess(tableName, AsyncDDLType.ALTER, blockTimeInSeconds);
    }

    public void addFamilyAsync(String tableName, ColumnFamilyDescriptor familyDesc)
                                                                                   throws LindormException {
        // The null check runs before checkOpen, so a null descriptor is rejected even on a closed
        // service.
        if (familyDesc == null) {
            throw new IllegalRequestException(
                "There must be at least one ColumnFamilyDescriptor to add, but has none.");
        }
        checkOpen();
        try {
            // The current meta is fetched, edited in place and sent whole, so the request carries
            // every existing family plus the new one.
            TableMeta meta = getTableMeta(tableName);
            if (meta.isIndex()) {
                throw new IllegalRequestException("Cannot add family to index table: "
                                                  + meta.getIndexName());
            }
            // Checks the family name against the default family, whichever way it is written, so
            // the system family cannot be added a second time.
            if (SchemaUtils.isDefaultFamily(familyDesc.getName())) {
                throw new IllegalRequestException("Cannot add system family name:f");
            }

            // Appends to the list returned by getFamilies and sends meta with
            // MODIFY_TABLE_ATTRIBUTES.
            meta.getFamilies().add(familyDesc);
            internalModifyTableAsync(meta, ModifySchemaOperation.MODIFY_TABLE_ATTRIBUTES);
        } catch (IOException e) {
            throw new LindormException(e);
        }
    }

    /**
     * Delete a family of table
     * 
     * @param tableName
     * @param familyName
     * @throws LindormException
     */
    public void deleteFamily(String tableName, String familyName) throws LindormException {
        deleteFamily(tableName, familyName, Integer.MAX_VALUE);
    }

    public void deleteFamily(String tableName, String familyName, int blockTimeInSeconds)
                                                                                         throws LindormException {
        checkOpen();
        deleteFamilyAsync(tableName, familyName);
        blockingAndWaitForSuccess(tableName, AsyncDDLType.ALTER, blockTimeInSeconds);
    }

    public void deleteFamilyAsync(String tableName, String familyName) throws LindormException {
        // A null table or family name is rejected before checkOpen; empty strings pass this check
        // and are judged by the lookup below.
        if (tableName == null || familyName == null) {
            throw new IllegalRequestException("Table name:" + tableName + " or family:"
                                              + familyName + " is illegal.");
        }
        checkOpen();
        try {
            TableMeta meta = getTableMeta(tableName);
            if (meta.isIndex()) {
                throw new IllegalRequestException("Cannot delete family to index table: "
                                                  + meta.getIndexName());
            }

            // The family must already exist. Otherwise the request is rejected before the meta is
            // changed or sent.
            if (meta.getFamilyDescriptorByName(Bytes.toBytes(familyName)) == null) {
                throw new IllegalRequestException("Family name is not existent:" + familyName);
            }

            // Removal goes through the iterator so that entries can be dropped during traversal.
            // Every family with a matching name is removed, not just the first.
            Iterator<ColumnFamilyDescriptor> iterator = meta.getFamilies().iterator();
            while (iterator.hasNext()) {
                ColumnFamilyDescriptor cf = iterator.next();
                if (cf.getNameAsString().equals(familyName)) {
                    iterator.remove();
                }
            }

            // Sends the trimmed meta with DELETE_FAMILY, not with the attribute operation used by
            // addFamilyAsync.
            internalModifyTableAsync(meta, ModifySchemaOperation.DELETE_FAMILY);
        } catch (IOException e) {
            throw new LindormException(e);
        }
    }

    /**
     * Add a column to table
     */
    public void addColumn(String tableName, ColumnSchema col) throws LindormException {
        addColumn(tableName, col, Integer.MAX_VALUE);
    }

    public void addColumn(String tableName, List<ColumnSchema> columns) throws LindormException {
        addColumn(tableName, columns, Integer.MAX_VALUE);
    }

    public void addColumn(String tableName, ColumnSchema col, int blockTimeInSeconds)
                                                                                     throws LindormException {
        checkOpen();
        addColumnAsync(tableName, col);
        blockingAndWaitForSuccess(tableName, AsyncDDLType.ALTER, blockTimeInSeconds);
    }

    public void addColumn(String tableName, List<ColumnSchema> columns, int blockTimeInSeconds)
                                                                                               throws LindormException {
        checkOpen();
        addColumnAsync(tableName, columns);
        blockingAndWaitForSuccess(tableName, AsyncDDLType.ALTER, blockTimeInSeconds);
    }

    public void addColumnAsync(String tableName, final ColumnSchema col) throws LindormException {
        // A single column is wrapped in a new list and sent through the list overload, so both
        // paths share the same validation.
        if (col == null) {
            throw new IllegalRequestException("New column schema must not be null.");
        }
        List<ColumnSchema> newSchema = CollectionUtils.newArrayList(col);
        addColumnAsync(tableName, newSchema);
    }

    public void addColumnAsync(String tableName, List<ColumnSchema> newColumns)
                                                                               throws LindormException {
        // At least one column is required; a null list and an empty list are rejected alike.
        if (newColumns == null || newColumns.isEmpty()) {
            throw new IllegalRequestException(
                "There must be at least one ColumnSchema to add, but has none.");
        }
        checkOpen();
        try {
            TableMeta meta = getTableMeta(tableName);
            if (meta.isIndex()) {
                throw new IllegalRequestException("Cannot add column to index table: "
                                                  + meta.getIndexName());
            }

            // A descriptor is built from the current meta so that the new columns can be validated
            // together with the existing ones before anything is sent.
            LindormTableDescriptor desc = TableMeta.buildLindormTableDescriptor(meta);

            // Add new column and validate new column definitions
            boolean noDefaultFamily = !SchemaUtils.hasDefaultFamily(desc.getNonPkColumns());
            for (ColumnSchema col : newColumns) {
                if (col == null) {
                    throw new IllegalRequestException("New column schema must not be null.");
                }
                byte[] familyName = col.getFamilyName();
                // The family rule is checked per column, so a batch fails on its first offending
                // column and nothing is sent.
                if (noDefaultFamily && (familyName == null || SchemaUtils.isDefaultFamily(familyName))) {
                    throw new IllegalDataException(
                        "Cannot add column to non-existed column family : default family.");
                }
                // First add to table descriptor then validate the schema
                desc.addNonPkcolumn(col);
            }
            // Validation runs on the descriptor holding old and new columns together; it throws
            // before the meta is touched.
            SchemaUtils.validateColumnSchema(desc);

            List<LColumn> allColumns = meta.getAllColumns();

            // New columns are appended after the existing ones
            int position = allColumns.size();
            for (ColumnSchema col : newColumns) {
                allColumns.add(new LColumn(col, position));
                position += 1;
            }
            ModifySchemaOperation schemaOperation = ModifySchemaOperation.ADD_COLUMN;
            // The operation code is switched to ADD_COLUMN_OPEN_REGION when
            // SchemaUtils.needOpenRegion says so for this meta; otherwise plain ADD_COLUMN is
            // sent.
            if (SchemaUtils.needOpenRegion(meta)) {
                schemaOperation = ModifySchemaOperation.ADD_COLUMN_OPEN_REGION;
            }

            internalModifyTableAsync(meta, schemaOperation);
        } catch (IOException e) {
            throw new LindormException(e);
        }
    }

    public void modifyTableAttributes(String tableName, List<LindormAttribute> attributes)
                                                                                          throws LindormException {
        modifyTableAttributes(tableName, attributes, Integer.MAX_VALUE);
    }

    public void modifyTableAttributes(String tableName, List<LindormAttribute> attributes,
                                      int blockTimeInSeconds) throws LindormException {
        checkOpen();
        modifyTableAttributesAsync(tableName, attributes);
        blockingAndWaitForSuccess(tableName, AsyncDDLType.ALTER, blockTimeInSeconds);
    }

    public void modifyTableAttributesAsync(String tableName, List<LindormAttribute> attributes)
                                                                                               throws LindormException {
        checkOpen();
        // The -1 tells internalModifyTableAttributeAsync to fetch the table's current meta version
        // itself.
        internalModifyTableAttributeAsync(tableName, attributes, null,
            ModifySchemaOperation.MODIFY_TABLE_ATTRIBUTES, -1);
    }

    public void modifyIndexAttributes(String indexName, String dataTableName,
                                      List<LindormAttribute> attributes) throws LindormException {
        modifyIndexAttributes(indexName, dataTableName, attributes, Integer.MAX_VALUE);
    }

    public void modifyIndexAttributes(String indexName, String dataTableName,
                                      List<LindormAttribute> attributes, int blockTimeInSeconds)
                                                                                                throws LindormException {
        checkOpen();

        String indexLogicalName;
        int indexMetaVersion;
        try {
            // The index's meta is found through its data table; its logical table name and meta
            // version are both taken from there.
            TableMeta dataTableMeta = getTableMeta(dataTableName);
            TableMeta oldIndexMeta = dataTableMeta.getIndexMeta(indexName);
            if (null == oldIndexMeta) {
                throw new IndexNotFoundException(indexName + " on " + dataTableName);
            }
            indexLogicalName = oldIndexMeta.getTableName();
            indexMetaVersion = oldIndexMeta.getMetaVersion();
        } catch (Throwable t) {
            throw new LindormException(t);
        }

        // The request is addressed to the index's logical name with the version already read, so
        // no second meta fetch happens. The wait is also keyed on that name, unlike create and
        // delete index, which wait on the data table.
        internalModifyTableAttributeAsync(indexLogicalName, attributes, null,
            ModifySchemaOperation.MODIFY_INDEX_ATTRIBUTES, indexMetaVersion);
        blockingAndWaitForSuccess(indexLogicalName, AsyncDDLType.ALTER, blockTimeInSeconds);
    }

    public void modifyFamilyAttributes(String tableName, List<LindormFamilyAttributes> attributes)
                                                                                                  throws LindormException {
        modifyFamilyAttributes(tableName, attributes, Integer.MAX_VALUE);
    }

    public void modifyFamilyAttributes(String tableName, List<LindormFamilyAttributes> attributes,
                                       int blockTimeInSeconds) throws LindormException {
        checkOpen();
        modifyFamilyAttributesAsync(tableName, attributes);
        blockingAndWaitForSuccess(tableName, AsyncDDLType.ALTER, blockTimeInSeconds);
    }

    public void modifyFamilyAttributesAsync(String tableName, List<LindormFamilyAttributes> attributes)
                                                                                                       throws LindormException {
        checkOpen();
        // Same path as the table-attribute variant, but the attributes go in the family slot and
        // the table slot is null.
        internalModifyTableAttributeAsync(tableName, null, attributes,
            ModifySchemaOperation.MODIFY_TABLE_ATTRIBUTES, -1);
    }

    private void internalModifyTableAttributeAsync(final String tableName,
                                                   final List<LindormAttribute> tableAttributes,
                                                   final List<LindormFamilyAttributes> familyAttributes,
                                                   final ModifySchemaOperation operation,
                                                   int metaVersion) throws LindormException {
        try {
            // A negative metaVersion means the caller has none, so the current one is read from
            // the server. The version used is sent with the request via setMetaVersion.
            if (metaVersion < 0) {
                TableMeta meta = getTableMeta(tableName);
                metaVersion = meta.getMetaVersion();
            }
            // Every caller in this class passes null for one of the two lists, so both checks are
            // called with null here.
            LindormAttribute.checkDuplicateAttributes(tableAttributes);
            LindormFamilyAttributes.checkDuplicateAttributes(familyAttributes);

            final LModifyTableRequest request = new LModifyTableRequest(tableName, tableAttributes,
                familyAttributes);
            request.setMetaVersion(metaVersion);
            // The operation travels as its ordinal, so reordering the ModifySchemaOperation
            // constants changes the number the server receives.
            request.setOperation(operation.ordinal());
            // The request is validated locally before it is logged and sent, and a failure here is
            // wrapped like any other.
            request.validate();

            LOG.info("Start to modify table " + request.toString());

            LServerCallable<Void> modifyTableCallable = new LServerCallable<Void>(
                                                                                  OperationContext.OperationType.MODIFY) {
                                                          @Override
                                                          public Void call() throws Exception {
                                                              // Reads the inherited namespace field directly when
                                                              // the callable runs, rather than through
                                                              // getNamespace.
                                                              server
                                                                  .modifyTableAsync(BasicDDLService.this.namespace,
                                                                      tableName, request);
                                                              return null;
                                                          }
                                                      };

            lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withRetries(
                modifyTableCallable);
        } catch (Throwable t) {

            throw new LindormException(t);
        }
    }

    @Deprecated
    public void modifyTableAttributes(LindormTableDescriptor desc) throws LindormException {
        modifyTableAttributes(desc, Integer.MAX_VALUE);
    }

    @Deprecated
    public void modifyTableAttributes(LindormTableDescriptor desc, int blockTimeInSeconds)
                                                                                          throws LindormException {
        checkOpen();
        modifyTableAttributesAsync(desc);
        blockingAndWaitForSuccess(desc.getName(), AsyncDDLType.ALTER, blockTimeInSeconds);
    }

    @Deprecated
    public void modifyTableAttributesAsync(LindormTableDescriptor desc) throws LindormException {
        // The full replacement descriptor is validated and turned into a TableMeta first. It is
        // then compared with the server's meta, so that only attributes change.
        checkOpen();
        SchemaUtils.validateTableDescriptor(desc);
        TableMeta meta = new TableMeta(getNamespace(), desc);
        TableMeta oldMeta = null;
        try {
            oldMeta = getTableMeta(desc.getName());
        } catch (IOException ioe) {
            // The original IOException is not attached; only the table name is reported.
            throw new LindormException("Cannot get table meta :" + desc.getName());
        }

        // The hash or range layout must match the existing table exactly; any change of this flag
        // is refused.
        if (oldMeta.getTableAttributes().isHashTable() != meta.getTableAttributes().isHashTable()) {
            throw new IllegalDataException(
                "Hash table and range table property can not be changed!");
        }

        // Cannot change column schema in modifyTableAttributes interface
        // We need check that any column is not changed.
        List<LColumn> oldSchema = oldMeta.getAllColumns();
        // check default family
        for (LColumn col : oldSchema) {
            // Non-key columns of the existing meta that sit in the default family get a null
            // family name. This way they compare equal to new columns built from a descriptor
            // where the family was left unset.
            if (!col.isPrimaryKey() && SchemaUtils.isDefaultFamily(col.getFamilyName())) {
                col.setFamilyName(null);
            }
        }

        List<LColumn> newSchema = meta.getAllColumns();

        // Columns are compared by count and then one by one in position order. Adding, removing,
        // reordering or redefining any column fails here with the differing column named.
        if (oldSchema.size() != newSchema.size()) {
            throw new IllegalDataException(
                "You cannot modify column schema in ModifyTableAttributes interface." + " current column count="
                        + oldSchema.size() + ", but new column count is " + newSchema.size());
        }
        for (int i = 0; i < oldSchema.size(); i++) {
            if (!oldSchema.get(i).equals(newSchema.get(i))) {
                throw new IllegalDataException(
                    "You cannot modify column schema in ModifyTableAttributes interface."
                            + " column " + oldSchema.get(i).toString() + " has changed to "
                            + newSchema.get(i).toString());
            }
        }

        // For tables with indexes, TTL is checked against the new meta. The max-versions check is
        // made once for each primary-key column of each index, using the data-table column it
        // resolves to.
        if (oldMeta.hasIndex()) {

            //modification of max versions and ttl are banned after index creation
            SchemaUtils.checkTTL(meta);
            for (TableMeta indexTable : oldMeta.getIndexMetas().values()) {
                for (LColumn pkColumn : indexTable.getPkColumns()) {
                    LColumn lColumn = oldMeta.resolveColumn(pkColumn.getDataColumnKey());
                    SchemaUtils.checkMaxVersion(lColumn, meta);
                }

            }
        }

        // When every check passes, the whole new meta is sent with MODIFY_TABLE_ATTRIBUTES.
        internalModifyTableAsync(meta, ModifySchemaOperation.MODIFY_TABLE_ATTRIBUTES);

    }

    @Deprecated
    public void modifyFamilyAttributes(String tableName, ColumnFamilyDescriptor familyDesc)
                                                                                           throws LindormException {
        modifyFamilyAttributes(tableName, familyDesc, Integer.MAX_VALUE);
    }

    @Deprecated
    public void modifyFamilyAttributes(String tableName, ColumnFamilyDescriptor familyDesc,
                                       int blockTimeInSeconds) throws LindormException {
        checkOpen();
        modifyFamilyAttributesAsync(tableName, familyDesc);
        blockingAndWaitForSuccess(tableName, AsyncDDLType.ALTER, blockTimeInSeconds);
    }

    @Deprecated
    public void modifyFamilyAttributesAsync(String tableName, ColumnFamilyDescriptor familyDesc)
                                                                                               throws LindormException {
        checkOpen();

        // Works on a full descriptor from describeTable; the family must already exist there or
        // the call fails.
        LindormTableDescriptor desc = describeTable(tableName);
        if (!desc.hasFamily(familyDesc.getName())) {
            throw new LindormException("Delete column family failure, Column family "
                                       + Bytes.toString(familyDesc.getName()) + " not exist in table " + tableName);
        }

        // Replacing the family means removing the old descriptor and adding the new one. The
        // result goes through modifyTableAttributesAsync, so its column and index checks apply as
        // well.
        desc.removeFamily(familyDesc.getName());
        desc.addFamily(familyDesc);

        modifyTableAttributesAsync(desc);

    }

    public void modifyTableConsistency(String table, TableAttributes.ConsistencyType target)
                                                                                            throws LindormException {
        checkOpen();
        modifyTableConsistency(table, target, Integer.MAX_VALUE);
    }

    public void modifyTableConsistency(String table, TableAttributes.ConsistencyType target,
                                       int blockTimeInSeconds) throws LindormException {
        checkOpen();
        modifyTableConsistencyAsync(table, target);
        blockingAndWaitForSuccess(table, AsyncDDLType.ALTER_CONSISTENCY, blockTimeInSeconds);

    }

    public void modifyTableConsistencyAsync(String table, TableAttributes.ConsistencyType target)
                                                                                                 throws LindormException {
        checkOpen();

        // Consistency is sent as a single table attribute named "CONSISTENCY" holding
        // target.toString(), with its own operation code. The blocking form waits on
        // ALTER_CONSISTENCY rather than ALTER.
        internalModifyTableAttributeAsync(table, Collections.singletonList(new LindormAttribute(
            "CONSISTENCY", target.toString())), null, ModifySchemaOperation.MODIFY_TABLE_CONSISTENCY, -1);

    }

    public boolean isCreateSuccess(String tableName) throws LindormException {
        // Makes one status query with no waiting. It returns true only when the first element, the
        // count of unfinished parts, is 0, and throws if the status cannot be read.
        Pair<Integer, Integer> pair = getOperationStatus(tableName, AsyncDDLType.CREATE);
        return pair.getFirst() == 0;
    }

    public boolean isCreateIndexSuccess(String indexName, String dataTableName)
                                                                               throws LindormException {
        // indexName is not used: the answer is the ALTER status of the data table, as with the
        // blocking index calls.
        Pair<Integer, Integer> pair = getOperationStatus(dataTableName, AsyncDDLType.ALTER);
        return pair.getFirst() == 0;
    }

    public boolean isDeleteIndexSuccess(String indexName, String dataTableName)
                                                                               throws LindormException {
        // Like isCreateIndexSuccess, this reports the data table's ALTER status and ignores
        // indexName.
        Pair<Integer, Integer> pair = getOperationStatus(dataTableName, AsyncDDLType.ALTER);
        return pair.getFirst() == 0;
    }

    public boolean isTruncateSuccess(String tableName) throws LindormException {
        Pair<Integer, Integer> pair = getOperationStatus(tableName, AsyncDDLType.TRUNCATE);
        return pair.getFirst() == 0;
    }

    public boolean isOnlineSuccess(String tableName) throws LindormException {
        Pair<Integer, Integer> pair = getOperationStatus(tableName, AsyncDDLType.ONLINE);
        return pair.getFirst() == 0;
    }

    public boolean isOfflineSuccess(String tableName) throws LindormException {
        Pair<Integer, Integer> pair = getOperationStatus(tableName, AsyncDDLType.OFFLINE);
        return pair.getFirst() == 0;
    }

    public boolean isModifySuccess(String tableName) throws LindormException {
        Pair<Integer, Integer> pair = getOperationStatus(tableName, AsyncDDLType.ALTER);
        return pair.getFirst() == 0;
    }

    public boolean isModifyConsistencySuccess(String tableName) throws LindormException {
        Pair<Integer, Integer> pair = getOperationStatus(tableName, AsyncDDLType.ALTER_CONSISTENCY);
        return pair.getFirst() == 0;
    }

    public boolean isTableOffline(final String tableName) throws LindormException {
        checkOpen();
        try {
            if (tableName == null || tableName.isEmpty()) {
                throw new LindormException("Table name must be null or emtpy.");
            }
            final String namespace = getNamespace();

            LServerCallable<Boolean> callable = new LServerCallable<Boolean>(
                                                                             OperationContext.OperationType.CHECKSTATE) {
                                                @Override
                                                public Boolean call() throws Exception {
                                                    // The server answers directly; the name is sent as a
                                                    // String, not as bytes.
                                                    return server.isTableOffline(namespace,
                                                        tableName);
                                                }
                                            };
            return lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withRetries(
                callable);
        } catch (Throwable t) {

            throw new LindormException(t);
        }
    }

    public boolean isTableOnline(final String tableName) throws LindormException {
        checkOpen();
        try {
            if (tableName == null || tableName.isEmpty()) {
                throw new LindormException("Table name must be null or emtpy.");
            }
            final String namespace = getNamespace();

            LServerCallable<Boolean> callable = new LServerCallable<Boolean>(
                                                                             OperationContext.OperationType.CHECKSTATE) {
                                                @Override
                                                public Boolean call() throws Exception {
                                                    return server.isTableOnline(namespace,
                                                        tableName);
                                                }
                                            };
            return lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withRetries(
                callable);
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    public TableState getTableState(final String tableName) throws LindormException {
        checkOpen();
        try {
            if (tableName == null || tableName.isEmpty()) {
                throw new LindormException("Table name must be null or emtpy.");
            }
            final String namespace = getNamespace();

            LServerCallable<TableState> callable = new LServerCallable<TableState>(
                                                                                   OperationContext.OperationType.CHECKSTATE) {
                                                     @Override
                                                     public TableState call() throws Exception {
                                                         // Returns the server's TableState for the name in
                                                         // the current namespace, under
                                                         // systemOperationTimeout.
                                                         return server.getTableState(namespace,
                                                             tableName);
                                                     }
                                                 };
            return lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withRetries(
                callable);
        } catch (Throwable t) {

            throw new LindormException(t);
        }
    }

    private Pair<Integer, Integer> getOperationStatus(final String table, final AsyncDDLType type)
                                                                                                   throws LindormException {
        checkOpen();
        try {
            if (table == null || table.isEmpty()) {
                throw new LindormException("Table name must be null or emtpy.");
            }
            final String namespace = getNamespace();
            // The result pair holds unfinished parts first and total parts second, as logged by
            // blockingAndWaitForSuccess. Every failure, including a bad name, is wrapped in
            // LindormException, which is the type the poller catches and retries.
            LServerCallable<Pair<Integer, Integer>> getOperationStatusCallable = new LServerCallable<Pair<Integer, Integer>>(
                                                                                                                              OperationContext.OperationType.CHECKSTATE) {
                                                                                                  @Override
                                                                                                  public Pair<Integer, Integer> call()
                                                                                                                                      throws Exception {
                                                                                                      return server
                                                                                                          .getOperationStatus(
                                                                                                              namespace,
                                                                                                              Bytes
                                                                                                                  .toBytes(table),
                                                                                                              type);
                                                                                                  }
                                                                                              };

            return lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withRetries(
                getOperationStatusCallable);
        } catch (Throwable t) {

            throw new LindormException(t);
        }
    }

    /**
     * Get full information regarding a table
     * 
     * @param table
     * @return
     * @throws LindormException
     */
    public LindormTableDescriptor describeTable(String table) throws LindormException {

        checkOpen();
        try {
            // The server's meta is converted to the public descriptor form. Any failure, including
            // an empty name, is wrapped again.
            TableMeta meta = getTableMeta(table);
            LindormTableDescriptor desc = TableMeta.buildLindormTableDescriptor(meta);
            return desc;
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    @Deprecated
    public void modifyIndexAttributes(LindormIndexDescriptor desc) throws LindormException {
        checkOpen();
        modifyIndexAttributes(desc, Integer.MAX_VALUE);

    }

    @Deprecated
    public void modifyIndexAttributes(LindormIndexDescriptor desc, int blockTimeInSeconds)
                                                                                          throws LindormException {
        checkOpen();
        // The descriptor is validated, but only its family and table attributes are used; the
        // index schema is rebuilt from the server's current meta.
        SchemaUtils.validateIndexTableDescriptor(desc);

        String dataTable = desc.getDataTableName();
        String indexName = desc.getIndexName();

        try {
            LindormIndexDescriptor lid = null;
            TableMeta dataTableMeta = getTableMeta(dataTable);
            TableMeta oldIndexMeta = dataTableMeta.getIndexMeta(indexName);
            if (null == oldIndexMeta) {
                throw new IndexNotFoundException(indexName);
            }
            lid = TableMeta.buildLindormIndexDescriptor(oldIndexMeta);

            lid.setFamilyAttributes(desc.getFamilyAttributes());
            lid.setTableAttributes(desc.getTableAttributes());

            // The new index meta is built from the rebuilt descriptor and the data table's meta.
            // It is sent and awaited under the index's logical table name.
            TableMeta indexTableMeta = new TableMeta(getNamespace(),
                oldIndexMeta.getTableName(), lid, dataTableMeta);

            internalModifyTableAsync(indexTableMeta,
                ModifySchemaOperation.MODIFY_INDEX_ATTRIBUTES);
            blockingAndWaitForSuccess(oldIndexMeta.getTableName(), AsyncDDLType.ALTER,
                blockTimeInSeconds);
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    private TableMeta getIndexTableMeta(String index, String dataTableName) throws IOException {
        // One round trip for the data table's meta; the index is then looked up in it by name.
        TableMeta dataTableMeta = getTableMeta(dataTableName);
        TableMeta indexTableMeta = dataTableMeta.getIndexMeta(index);

        // A name not found in the data table's index set raises IndexNotFoundException, which
        // callers wrap in LindormException.
        if (indexTableMeta == null) {
            throw new IndexNotFoundException(index);
        }
        return indexTableMeta;
    }

    public LindormIndexDescriptor describeIndex(String index, String dataTalbeName)
                                                                                   throws LindormException {
        checkOpen();
        try {
            TableMeta indexTableMeta = getIndexTableMeta(index, dataTalbeName);
            LindormIndexDescriptor desc = TableMeta.buildLindormIndexDescriptor(indexTableMeta);
            return desc;
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    public TableMeta getTableMeta(final String tableName) throws IOException {
        // This method calls neither checkOpen nor anything that wraps exceptions; callers that
        // need LindormException wrap it themselves. Several callers edit the returned meta and
        // send it back.
        if (tableName == null || tableName.isEmpty()) {
            throw new LindormException("Table name must be null or emtpy.");
        }
        final String namespace = getNamespace();

        LServerCallable<TableMeta> getTableDescriptorCallable = new LServerCallable<TableMeta>(
                                                                                               OperationContext.OperationType.DESCRIBE) {
                                                                  @Override
                                                                  public TableMeta call()
                                                                                         throws Exception {
                                                                      return server
                                                                          .getTableMeta(
                                                                              namespace,
                                                                              Bytes
                                                                                  .toBytes(tableName));
                                                                  }
                                                              };

        // Reads run under ddlOperationTimeout, so describe and modify calls that start here can
        // have two different time budgets.
        return lconnection.getDDLRetryingCaller(ddlOperationTimeout, doAsUser).withRetries(
            getTableDescriptorCallable);
    }

    public void alterReadPermission(final String tableName, final boolean enabled)
                                                                                  throws LindormException {
        // No checkOpen and no name check are made here; the namespace is read when the callable
        // runs.
        LServerCallable<Void> alterReadOperation = new LServerCallable<Void>(
                                                                             OperationContext.OperationType.PERMISSION) {

                                                     @Override
                                                     public Void call() throws Exception {
                                                         server.alterReadPermission(
                                                             BasicDDLService.this.getNamespace(),
                                                             Bytes.toBytes(tableName), enabled,
                                                             true);
                                                         return null;
                                                     }
                                                 };

        try {
            // withoutRetries makes a single attempt, so a transient failure reaches the caller at
            // once.
            lconnection.getDDLRetryingCaller(ddlOperationTimeout, doAsUser).withoutRetries(
                alterReadOperation);
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    public void alterWritePermission(final String tableName, final boolean enabled)
                                                                                   throws LindormException {
        LServerCallable<Void> alterWriteOperation = new LServerCallable<Void>(
                                                                              OperationContext.OperationType.PERMISSION) {

                                                      @Override
                                                      public Void call() throws Exception {
                                                          server.alterWritePermission(
                                                              BasicDDLService.this.getNamespace(),
                                                              Bytes.toBytes(tableName), enabled,
                                                              true);
                                                          return null;
                                                      }
                                                  };
        try {
            // Makes a single attempt, like alterReadPermission.
            lconnection.getDDLRetryingCaller(ddlOperationTimeout, doAsUser).withoutRetries(
                alterWriteOperation);
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    private void disableWritingAndSync(final String tableName) throws LindormException {
        checkOpen();
        // Used only by offlineTableAsync. It disables writes and forces a sync on the server in
        // one call, and unlike the permission setters it is retried.
        LServerCallable<Void> disableAndSyncCallable = new LServerCallable<Void>(
                                                                                 OperationContext.OperationType.PERMISSION) {
                                                         @Override
                                                         public Void call() throws Exception {
                                                             server
                                                                 .disableWritePermissionAndForceSync(
                                                                     BasicDDLService.this
                                                                         .getNamespace(), Bytes
                                                                         .toBytes(tableName));
                                                             return null;
                                                         }
                                                     };

        try {
            lconnection.getDDLRetryingCaller(ddlOperationTimeout, doAsUser).withRetries(
                disableAndSyncCallable);
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    private void internalModifyTableAsync(final TableMeta tableMeta,
                                          final ModifySchemaOperation operation)
                                                                                throws LindormException {
        // The full meta is logged before sending, so every schema change leaves its target meta in
        // the log.
        LOG.info("Start to modify table, new table meta " + tableMeta);

        LServerCallable<Void> modifyTableCallable = new LServerCallable<Void>(
                                                                              OperationContext.OperationType.MODIFY) {
                                                      @Override
                                                      public Void call() throws Exception {
                                                          // Sends the whole TableMeta with the operation
                                                          // ordinal, under systemOperationTimeout.
                                                          server.modifyTableAsync(tableMeta,
                                                              operation.ordinal());
                                                          return null;
                                                      }
                                                  };

        try {
            lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withRetries(
                modifyTableCallable);
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    public void alterIndexState(String indexName, String dataTableName, IndexState indexState)
                                                                                              throws LindormException {
        checkOpen();
        alterIndexStateAsync(indexName, dataTableName, indexState);
        // Always waits without limit on the data table's ALTER status; no bounded variant exists.
        blockingAndWaitForSuccess(dataTableName, AsyncDDLType.ALTER, Integer.MAX_VALUE);
    }

    public void alterIndexStateAsync(final String indexName, final String dataTableName,
                                     final IndexState indexState) throws LindormException {
        checkOpen();
        try {
            // Both names are checked inside the try, so these messages also reach the caller
            // wrapped.
            if (indexName == null || indexName.isEmpty()) {
                throw new LindormException("Index name must not be null or empty.");
            }
            if (dataTableName == null || dataTableName.isEmpty()) {
                throw new LindormException("Data table name must not be null or empty.");
            }
            final String namespace = getNamespace();

            LServerCallable<Void> alterIndexCallable = new LServerCallable<Void>(
                                                                                 OperationContext.OperationType.MODIFY) {
                                                         @Override
                                                         public Void call() throws Exception {
                                                             server.alterIndexState(namespace,
                                                                 Bytes.toBytes(indexName),
                                                                 Bytes.toBytes(dataTableName),
                                                                 indexState);
                                                             return null;
                                                         }
                                                     };

            lconnection.getDDLRetryingCaller(ddlOperationTimeout, doAsUser).withRetries(
                alterIndexCallable);

        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    public IndexState getIndexState(String indexName, String dataTableName)
                                                                           throws LindormException {
        checkOpen();
        try {
            // Reads the state stored in the index's meta, which is fetched through its data table.
            TableMeta indexTableMeta = getIndexTableMeta(indexName, dataTableName);
            return indexTableMeta.getIndexState();
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    /**
     * Poll the operation status until the DDL operation finishes, the time
     * limit passes or the retries run out
     * 
     * @param tableName
     */
    protected void blockingAndWaitForSuccess(String tableName, AsyncDDLType type,
                                             int blockTimeInSecond) throws LindormException {
        // The deadline is measured from entry, so the first sleep counts against it too.
        long startTime = System.currentTimeMillis();

        // Integer.MAX_VALUE is kept as a millisecond count, 2147483647 ms, which is about 24.8
        // days. Other values are converted, e.g. 30 becomes 30000 ms.
        long blockTimeInMs = blockTimeInSecond;

        // Max_INT means no timeout
        if (blockTimeInSecond != Integer.MAX_VALUE) {
            // This multiplication is done in long, so large block times do not overflow.
            blockTimeInMs = (long) blockTimeInSecond * millisInSeconds;
        }

        // The loop stops at whichever comes first: this deadline or maxRetryDDL polls.
        long deadline = startTime + blockTimeInMs;

        for (int i = 0; i < maxRetryDDL; i++) {
            long remaining = deadline - System.currentTimeMillis();
            // Checked before each sleep, so no poll starts once the deadline has passed.
            if (remaining <= 0) {
                throw new LindormException("Timed out when waiting for table: " + tableName
                                           + " to finish operation: " + type);
            }
            try {
                long sleepTime = ddlPause;
                // The first 61 polls (i from 0 to 60) wait ddlPause each, and later polls wait ten
                // times that. With a ddlPause of 100 ms, that is 100 ms and then 1000 ms.
                if (i > 60) {
                    sleepTime = ddlPause * 10;
                }
                // The sleep never overruns the deadline. With 300 ms remaining and a planned sleep
                // of 1000 ms, it sleeps 300 ms and then makes a last status check.
                sleepTime = sleepTime < remaining ? sleepTime : remaining;
                Thread.sleep(sleepTime);
                // Polling always sleeps first, so even an operation that has already finished
                // costs at least one pause.
                Pair<Integer, Integer> status = getOperationStatus(tableName, type);

                if (status.getFirst() == 0) {
                    return;
                } else {
                    LOG.info("Progess of operation for : " + type + " " + tableName
                             + ", undone idcs : " + status.getFirst() + " total idcs : "
                             + status.getSecond());
                }

            } catch (LindormException e) {
                // A failed status read is logged and counted as one of the maxRetryDDL polls; the
                // loop continues.
                LOG.warn("failed to get table status for " + tableName + ", operation type: "
                         + type + ", Retry count : " + i, e);
            } catch (InterruptedException e) {
                // An interrupt ends the wait at once, with the InterruptedException as the cause.
                throw new LindormException("Interrupt while waiting for " + tableName
                                           + " ddl operation to finish ", e);
            }

        }

        // Reached when every poll has run without a zero count before the deadline. The message
        // reports the elapsed milliseconds.
        throw new LindormException("Retry exhausted for table operation " + tableName
                                   + " Max wait time : " + (System.currentTimeMillis() - startTime));
    }

    public void startEagleeyeTrace(String tableName, OperationContext.OperationType operationType) {
        // Tracing is a no-op unless eagleeyeEnabled is set.
        if (eagleeyeEnabled) {
            EagleeyeUtil.startTrace(tableName, operationType);
        }
    }

    public void endEagleeyeTrace() {
        if (eagleeyeEnabled) {
            EagleeyeUtil.endTrace("00");
        }
    }

    public Object startEagleeyeTraceAsync(String tableName,
                                          OperationContext.OperationType operationType) {
        if (eagleeyeEnabled) {
            // Returns the trace context only when tracing is on, and null otherwise.
            return EagleeyeUtil.startTraceAsync(tableName, operationType);
        }
        return null;
    }

    public void endEagleeyeTraceAsync(Object eagleeyeContext) {
        // A null context is ignored, so the value from startEagleeyeTraceAsync can be passed back
        // whether or not tracing was on.
        if (eagleeyeEnabled && eagleeyeContext != null) {
            EagleeyeUtil.endTraceAsync("00", eagleeyeContext);
        }
    }

    public void buildIndex(final String namespace, final String dataTable, final String indexName)
                                                                                                 throws LindormException {
        // The namespace comes from the argument, not the current working namespace, and the method
        // returns without waiting for the build.
        checkOpen();
        try {
            LServerCallable<Void> buildIndexCallable = new LServerCallable<Void>(
                                                                                 OperationContext.OperationType.CREATE) {

                                                         @Override
                                                         public Void call() throws Exception {
                                                             server.buildIndex(namespace, dataTable,
                                                                 indexName);
                                                             return null;
                                                         }

                                                     };

            lconnection.getDDLRetryingCaller(ddlOperationTimeout, doAsUser).withRetries(
                buildIndexCallable);
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    public void cancelBuildIndex(final String namespace, final String dataTable,
                                 final String indexName) throws LindormException {
        // Like buildIndex, this uses the namespace argument, the CREATE operation type and
        // ddlOperationTimeout, and does not wait.
        checkOpen();
        try {
            LServerCallable<Void> cancelBuildIndexCallable = new LServerCallable<Void>(
                                                                                       OperationContext.OperationType.CREATE) {

                                                               @Override
                                                               public Void call()
                                                                                 throws Exception {
                                                                   server.cancelBuildIndex(
                                                                       namespace, dataTable,
                                                                       indexName);
                                                                   return null;
                                                               }
                                                           };

            lconnection.getDDLRetryingCaller(ddlOperationTimeout, doAsUser).withRetries(
                cancelBuildIndexCallable);
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    protected PrimaryKeySchema getFirstPkSchema(LindormTableDescriptor descriptor) {
        // Returns element 0 of the primary-key columns, cast to PrimaryKeySchema. A descriptor
        // with no primary-key columns fails here before any request is built.
        return (PrimaryKeySchema) descriptor.getPkColumns().get(0);
    }
}
