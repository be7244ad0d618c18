package com.alibaba.lindorm.client.core.ipc;

import com.alibaba.lindorm.client.core.AsyncDDLType;
import com.alibaba.lindorm.client.core.meta.TableMeta;
import com.alibaba.lindorm.client.core.meta.TableState;
import com.alibaba.lindorm.client.core.tableservice.LAggregate;
import com.alibaba.lindorm.client.core.tableservice.LAggregateResult;
import com.alibaba.lindorm.client.core.tableservice.LAppend;
import com.alibaba.lindorm.client.core.tableservice.LDelete;
import com.alibaba.lindorm.client.core.tableservice.LIncrease;
import com.alibaba.lindorm.client.core.tableservice.LIndexDescriptor;
import com.alibaba.lindorm.client.core.tableservice.LModifyTableRequest;
import com.alibaba.lindorm.client.core.tableservice.LMutationResult;
import com.alibaba.lindorm.client.core.tableservice.LQueryResults;
import com.alibaba.lindorm.client.core.tableservice.LSelect;
import com.alibaba.lindorm.client.core.tableservice.LUpsert;
import com.alibaba.lindorm.client.core.utils.Pair;
import com.alibaba.lindorm.client.schema.IndexState;

import java.io.IOException;

/**
 * RPC contract for table-level DDL, DML and index operations; every call may fail with IOException
 * from the transport or the server.
 */
public interface TableServiceProtocol {

  /**
   * Protocol version sent with calls; changing any signature here without raising this value lets
   * client and server disagree on the wire format.
   */
  public static final long VERSION = 29L;

  /**
   * Create table asynchronously.
   * 
   * @param tableMeta
   * @param splitKeys
   * @throws IOException
   */
  public abstract void createTableAsync(TableMeta tableMeta, byte[][] splitKeys) throws IOException;

  /**
   * Delete table, this call is synchronous.
   * 
   * @param tableName
   * @param ddlToken
   * @throws IOException
   */
  public abstract void deleteTable(String tableName, byte[] ddlToken) throws IOException;

  /**
   * Create secondary index.
   * 
   * @param indexDescriptor
   * @throws IOException
   */
  public abstract void createLocalIndex(LIndexDescriptor indexDescriptor) throws IOException;

  /**
   * Kept only for older callers; the overload taking split keys is the current form.
   */
  @Deprecated
  public abstract void createIndex(LIndexDescriptor indexDescriptor) throws IOException;

  /**
   * Split keys pre-partition the index into regions, as createTableAsync does for tables.
   */
  public abstract void createIndex(LIndexDescriptor indexDescriptor, byte[][] splitKeys)
      throws IOException;

  /**
   * The ddlToken pairs this change with an ongoing DDL operation, the same token passed to the
   * other DDL calls here.
   */
  public abstract void alterIndexState(String tableName, byte[] indexName, byte[] ddlToken,
                                       IndexState indexState) throws IOException;

  /**
   * Delete secondary index
   * 
   * @param tableName
   * @param indexName
   * @param ddlToken
   * @throws IOException
   */
  public abstract void deleteIndex(String tableName, byte[] indexName, byte[] ddlToken)
      throws IOException;

  /**
   * Enable table asynchronously.
   * 
   * @param tableName
   * @param ddlTokens
   * @throws IOException
   */
  public abstract void enableTableAsync(String tableName, byte[] ddlTokens) throws IOException;

  /**
   * Disable table asynchronously.
   * 
   * @param tableName
   * @param ddlTokens
   * @throws IOException
   */
  public abstract void disableTableAsync(String tableName, byte[] ddlTokens) throws IOException;

  /**
   * Truncate table asynchronously.
   * 
   * @param tableName
   * @param ddlTokens
   * @throws IOException
   */
  public abstract void truncateTableAsync(String tableName, byte[] ddlTokens) throws IOException;

  /**
   * Modify table asynchronously
   * 
   * @param meta
   * @throws IOException
   */
  @Deprecated
  public abstract void modifyTableAsync(TableMeta meta) throws IOException;
  
  /**
   * The int option is passed through unchanged; the overload taking an LModifyTableRequest
   * replaces both deprecated forms.
   */
  @Deprecated
  public abstract void modifyTableAsync(TableMeta meta, int tableOption) throws IOException;

  /**
   * Modify table async
   * @param namespace
   * @param tableName
   * @param modifyTableRequest
   * @throws IOException
   */
  public void modifyTableAsync(String namespace, String tableName,
                               LModifyTableRequest modifyTableRequest) throws IOException;

  /**
   * Disabling table write permission
   * 
   * @param tableName
   * @param ddlToken
   * @throws IOException
   */
  public void disableWritePermissionAndForceSync(String tableName, byte[] ddlToken)
      throws IOException;

  /**
   * Alter table read permission.
   * 
   * @param tableName
   * @param ddlToken
   * @param readAccess
   * @throws IOException
   */
  public void alterReadPermission(String tableName, byte[] ddlToken, boolean readAccess,
                                  boolean forceSync) throws IOException;

  /**
   * Alter table write permission.
   * 
   * @param tableName
   * @param ddlToken
   * @param writeAccess
   * @throws IOException
   */
  public void alterWritePermission(String tableName, byte[] ddlToken, boolean writeAccess,
                                   boolean forceSync) throws IOException;

  /**
   * Get table meta
   * 
   * @param tableName
   * @param token
   * @return
   * @throws IOException
   */
  public TableMeta getTableMeta(String tableName, byte[] token) throws IOException;

  /**
   * Check if table is offline or not.
   * 
   * @param namespace
   * @param tableName
   * @return true if offline
   * @throws IOException
   */
  public boolean isTableOffline(String namespace, String tableName) throws IOException;

  /**
   * Check if table is online or not.
   * 
   * @param namespace
   * @param tableName
   * @return true if online
   * @throws IOException
   */
  public boolean isTableOnline(String namespace, String tableName) throws IOException;

  /**
   * Get table state
   * 
   * @param namespace
   * @param tableName
   * @return state
   * @throws IOException
   */
  public TableState getTableState(String namespace, String tableName) throws IOException;

  /**
   * Get operation done proccess and region counts.
   * 
   * @param tableName
   * @param ddlToken
   * @param type
   * @return
   * @throws IOException
   */
  public Pair<Integer, Integer> getOperationStatus(String tableName, byte[] ddlToken,
                                                   AsyncDDLType type) throws IOException;

  /**
   * Query request with PartialResult, it is useful retrieving large result.
   * 
   * @param get
   * @return
   * @throws IOException
   */
  public LQueryResults.PartialResult select(LSelect get) throws IOException;

  /**
   * Upsert request without guarantee of order for multi-rows or secondary index constraints.
   * 
   * @param mutation
   * @return
   * @throws IOException
   */
  public LMutationResult upsert(LUpsert mutation) throws IOException;

  /**
   * Delete one row by specify primary keys, or multi-rows by index.
   * 
   * @param delete
   * @return
   * @throws IOException
   */
  public LMutationResult delete(LDelete delete) throws IOException;

  /**
   * Increase request on one column.
   * 
   * @param request
   * @return
   * @throws IOException
   */
  public LMutationResult increase(LIncrease request) throws IOException;

  /**
   * Append request one one column.
   * 
   * @param request
   * @return
   * @throws IOException
   */
  public LMutationResult append(LAppend request) throws IOException;

  /**
   * Aggregation request including aggregate functions of count, avg, sum, max and min.
   * 
   * @param request
   * @return
   * @throws IOException
   */
  public LAggregateResult aggregate(LAggregate request) throws IOException;

  /**
   * Build round table index.
   * 
   * @param namespace
   * @param tableName
   * @param indexName
   * @throws IOException
   */
  public void buildIndex(String namespace, String tableName, String indexName) throws IOException;

  /**
   * Cancel round table index build.
   * 
   * @param namespace
   * @param tableName
   * @param indexName
   * @throws IOException
   */
  public void cancelBuildIndex(String namespace, String tableName, String indexName)
      throws IOException;
}
