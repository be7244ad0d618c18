/*
 * Implements the HBase admin API on top of an AliHBaseUEConnection by sending table,
 * column-family, namespace, flush, compaction and secondary-index calls to the AliHBaseAPIProxy
 * taken from that connection when the object is built. Overloads that take a byte[] or String name
 * convert it with TableName.valueOf and call the TableName variant, so each supported operation
 * reaches the proxy from one place. Region placement, snapshots, balancing, quotas, procedures and
 * server-level control throw UnsupportedOperationException. That exception is unchecked, so it
 * passes straight through callers that only catch IOException. Every supported call shares the one
 * proxy field, and close() releases it.
 */
package org.apache.hadoop.hbase.client;

import com.alibaba.hbase.client.AliHBaseAPIProxy;
import com.alibaba.hbase.client.AliHBaseUEConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.ClusterStatus;
import org.apache.hadoop.hbase.HColumnDescriptor;
import org.apache.hadoop.hbase.HRegionInfo;
import org.apache.hadoop.hbase.HTableDescriptor;
import org.apache.hadoop.hbase.MasterNotRunningException;
import org.apache.hadoop.hbase.NamespaceDescriptor;
import org.apache.hadoop.hbase.NamespaceNotFoundException;
import org.apache.hadoop.hbase.ProcedureInfo;
import org.apache.hadoop.hbase.ServerName;
import org.apache.hadoop.hbase.TableExistsException;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.TableNotFoundException;
import org.apache.hadoop.hbase.ZooKeeperConnectionException;
import org.apache.hadoop.hbase.client.index.AliHBaseIndexDescriptor;
import org.apache.hadoop.hbase.ipc.CoprocessorRpcChannel;
import org.apache.hadoop.hbase.protobuf.generated.AdminProtos;
import org.apache.hadoop.hbase.protobuf.generated.HBaseProtos;
import org.apache.hadoop.hbase.protobuf.generated.MasterProtos;
import org.apache.hadoop.hbase.quotas.QuotaFilter;
import org.apache.hadoop.hbase.quotas.QuotaRetriever;
import org.apache.hadoop.hbase.quotas.QuotaSettings;
import org.apache.hadoop.hbase.regionserver.wal.FailedLogCloseException;
import org.apache.hadoop.hbase.snapshot.HBaseSnapshotException;
import org.apache.hadoop.hbase.snapshot.RestoreSnapshotException;
import org.apache.hadoop.hbase.snapshot.SnapshotCreationException;
import org.apache.hadoop.hbase.snapshot.UnknownSnapshotException;
import org.apache.hadoop.hbase.util.Bytes;
import org.apache.hadoop.hbase.util.Pair;

public class AliHBaseUEAdmin extends HBaseAdmin implements AliHBaseAdminInterface {
  /**
   * The raw connection this admin was built from. The configuration, operation timeout and proxy
   * below are all read from it once, in the constructor.
   */
  private AliHBaseUEConnection connection;
  /**
   * Copied as a primitive at construction, so a later change to the connection's timeout does not
   * show up in getOperationTimeout().
   */
  private int operationTimeout;
  private Configuration conf;
  /**
   * The single channel for every supported operation in this class. Each delegating method
   * dereferences it, so it must be set before any of them runs.
   */
  private AliHBaseAPIProxy proxy;

  /**
   * The superclass gets an AliHBaseUEClusterConnection that wraps the same connection, and
   * getConnection() returns that wrapper. This class keeps the unwrapped connection for its own
   * fields. The proxy is requested with a null argument. If getAPIProxy throws, the IOException
   * escapes and no admin is built.
   */
  public AliHBaseUEAdmin(AliHBaseUEConnection connection) throws IOException {
    super(new AliHBaseUEClusterConnection(connection));
    this.connection = connection;
    // Configuration and timeout are read before the proxy is fetched. A failure in getAPIProxy
    // therefore still leaves no half-usable object behind, because the constructor aborts.
    this.conf = this.connection.getConfiguration();
    this.operationTimeout = this.connection.getOperationTimeout();
    this.proxy = this.connection.getAPIProxy(null);
  }

  public int getOperationTimeout() {
    return this.operationTimeout;
  }

  public void abort(String why, Throwable e) {
  }

  public boolean isAborted() {
    return false;
  }

  /**
   * Closes the proxy created in the constructor. That proxy carries every table, namespace, flush,
   * compaction and index call in this class.
   */
  public void close() throws IOException {
    this.proxy.close();
  }

  public Configuration getConfiguration() {
    return this.conf;
  }

  /**
   * The single TableName entry point for existence checks. The byte[] and String overloads below
   * both end here.
   */
  public boolean tableExists(TableName tableName) throws IOException {
    return this.proxy.tableExists(tableName);
  }

  /**
   * The byte[] and String overloads normalise the name with TableName.valueOf, which throws
   * IllegalArgumentException for an illegal name before the proxy is reached. The same conversion
   * pattern is used by the enable, disable, delete, availability, column and descriptor overloads
   * further down.
   */
  public boolean tableExists(byte[] tableName) throws IOException {
    return tableExists(TableName.valueOf(tableName));
  }

  public boolean tableExists(String tableName) throws IOException {
    return tableExists(TableName.valueOf(tableName));
  }

  /**
   * Returns the connection stored by HBaseAdmin, which is the AliHBaseUEClusterConnection wrapper
   * built in the constructor, not the AliHBaseUEConnection kept in the field.
   */
  public HConnection getConnection() {
    return super.getConnection();
  }

  /**
   * Converts the proxy's list into an array. Passing a zero-length array makes toArray allocate
   * one of exactly the list's size, so an empty list gives an empty array, never null.
   */
  public HTableDescriptor[] listTables() throws IOException {
    return this.proxy.listTableDescriptors().toArray(new HTableDescriptor[0]);
  }

  public HTableDescriptor[] listTables(Pattern pattern) throws IOException {
    return listTables();
  }

  public HTableDescriptor[] listTables(String regex) throws IOException {
    return listTables();
  }

  public HTableDescriptor[] listTables(Pattern pattern, boolean includeSysTables) throws IOException {
    return listTables();
  }

  public HTableDescriptor[] listTables(String regex, boolean includeSysTables) throws IOException {
    return listTables();
  }

  /**
   * Returns the proxy's array as it is, with no filtering or sorting here.
   */
  public TableName[] listTableNames() throws IOException {
    return this.proxy.listTableNames();
  }

  public TableName[] listTableNames(Pattern pattern) throws IOException {
    return listTableNames();
  }

  public TableName[] listTableNames(String regex) throws IOException {
    return listTableNames();
  }

  public TableName[] listTableNames(Pattern pattern, boolean includeSysTables) throws IOException {
    return listTableNames();
  }

  public TableName[] listTableNames(String regex, boolean includeSysTables) throws IOException {
    return listTableNames();
  }

  /**
   * Every descriptor lookup in this class ends here, including the list, array and byte[]
   * variants. What happens for a missing table is therefore decided by the proxy alone.
   */
  public HTableDescriptor getTableDescriptor(TableName tableName) throws TableNotFoundException, IOException {
    return this.proxy.getDescriptor(tableName);
  }

  /**
   * The namespace string is passed through unchecked. The proxy's list is turned into a
   * right-sized array, the same way listTables() does it.
   */
  public HTableDescriptor[] listTableDescriptorsByNamespace(String name) throws IOException {
    return this.proxy.listTableDescriptorsByNamespace(name).toArray(new HTableDescriptor[0]);
  }

  /**
   * Looks up one name per call and stores each result at the same index as its input. For [t1,
   * t2], two lookups run and the result has length 2, with t1's descriptor at index 0. The first
   * failing lookup aborts the whole call and returns no partial array. An empty list returns an
   * empty array without any proxy call.
   */
  public HTableDescriptor[] getTableDescriptorsByTableName(List<TableName> tableNames) throws IOException {
    HTableDescriptor[] tableDescriptors = new HTableDescriptor[tableNames.size()];
    for (int i = 0; i < tableNames.size(); i++) {
      tableDescriptors[i] = getTableDescriptor(tableNames.get(i));
    }
    return tableDescriptors;
  }

  /**
   * Uses the same one-call-per-name lookup as getTableDescriptorsByTableName, but appends to a
   * list. A duplicated name in the input costs a second proxy call and yields a second entry.
   */
  public List<HTableDescriptor> listTableDescriptors(List<TableName> tableNames) throws IOException {
    List<HTableDescriptor> tableDescriptors = new ArrayList<HTableDescriptor>();
    for (TableName tableName : tableNames) {
      tableDescriptors.add(getTableDescriptor(tableName));
    }
    return tableDescriptors;
  }

  /**
   * Every string is converted before any lookup starts. An illegal name therefore fails in
   * TableName.valueOf before the first proxy call, not partway through.
   */
  public HTableDescriptor[] getTableDescriptors(List<String> names) throws IOException {
    List<TableName> tableNames = new ArrayList<TableName>();
    for (String name : names) {
      tableNames.add(TableName.valueOf(name));
    }
    return getTableDescriptorsByTableName(tableNames);
  }

  public TableName[] listTableNamesByNamespace(String name) throws IOException {
    return this.proxy.listTableNamesByNamespace(name);
  }

  /**
   * The cast to byte[][] makes the split-key overload the explicit target. The null array then
   * reaches the proxy unchanged, and the proxy decides the layout of a table with no pre-splits.
   */
  public void createTable(HTableDescriptor desc) throws IOException {
    createTable(desc, (byte[][]) null);
  }

  /**
   * Builds split keys for exactly numRegions regions, since n split keys cut the key space into n
   * + 1 regions. A region count below three, or a start key not strictly below the end key under
   * Bytes.compareTo's unsigned byte order, is rejected with IllegalArgumentException before any
   * proxy call.
   */
  public void createTable(HTableDescriptor desc, byte[] startKey, byte[] endKey, int numRegions) throws IOException {
    if (numRegions < 3) {
      throw new IllegalArgumentException("Must create at least three regions");
    } else if (Bytes.compareTo(startKey, endKey) >= 0) {
      throw new IllegalArgumentException("Start key must be smaller than end key");
    } else if (numRegions == 3) {
      createTable(desc, new byte[][] { startKey, endKey });
      return;
    } else {
      // Bytes.split returns both bounds plus the requested number of keys between them, so asking
      // for numRegions - 3 gives numRegions - 1 keys. For numRegions = 5 it asks for 2 inner keys
      // and returns 4 in total, which makes 5 regions.
      byte[][] splitKeys = Bytes.split(startKey, endKey, numRegions - 3);
      // A null result or one of the wrong length is refused, so a table is never created with a
      // region count different from the one requested.
      if (splitKeys == null || splitKeys.length != numRegions - 1) {
        throw new IllegalArgumentException("Unable to split key range into enough regions");
      }
      createTable(desc, splitKeys);
    }
  }

  public void createTable(HTableDescriptor hTableDescriptor, byte[][] splitKeys) throws IOException {
    // TableName.isLegalFullyQualifiedTableName throws IllegalArgumentException for an illegal
    // name. It is called only for that check; its return value is not used. As a result, only
    // names that pass it reach proxy.createTable.
    TableName.isLegalFullyQualifiedTableName(hTableDescriptor.getTableName().getName());
    this.proxy.createTable(hTableDescriptor, splitKeys);
  }

  /**
   * All three delete overloads end in this single proxy call.
   */
  public void deleteTable(TableName tableName) throws IOException {
    this.proxy.deleteTable(tableName);
  }

  public void deleteTable(String tableName) throws IOException {
    deleteTable(TableName.valueOf(tableName));
  }

  public void deleteTable(byte[] tableName) throws IOException {
    deleteTable(TableName.valueOf(tableName));

  }

  /**
   * preserveSplits is forwarded unchanged. Whether the old region boundaries survive the truncate
   * is up to the proxy.
   */
  public void truncateTable(TableName tableName, boolean preserveSplits) throws IOException {
    this.proxy.truncateTable(tableName, preserveSplits);
  }

  /**
   * The byte[] and String enableTable overloads, and the byte[] and String enableTableAsync
   * overloads further down, all land here.
   */
  public void enableTable(TableName tableName) throws IOException {
    this.proxy.enableTable(tableName);
  }

  public void enableTable(byte[] tableName) throws IOException {
    enableTable(TableName.valueOf(tableName));
  }

  public void enableTable(String tableName) throws IOException {
    enableTable(TableName.valueOf(tableName));
  }

  /**
   * The disable overloads and the byte[]/String disableTableAsync overloads all funnel into this
   * call.
   */
  public void disableTable(TableName tableName) throws IOException {
    this.proxy.disableTable(tableName);
  }

  public void disableTable(byte[] tableName) throws IOException {
    disableTable(TableName.valueOf(tableName));
  }

  public void disableTable(String tableName) throws IOException {
    disableTable(TableName.valueOf(tableName));
  }

  /**
   * isTableEnabled and isTableDisabled are separate proxy queries. Neither is computed here as the
   * negation of the other.
   */
  public boolean isTableEnabled(TableName tableName) throws IOException {
    return this.proxy.isTableEnabled(tableName);
  }

  public boolean isTableEnabled(byte[] tableName) throws IOException {
    return isTableEnabled(TableName.valueOf(tableName));
  }

  public boolean isTableEnabled(String tableName) throws IOException {
    return isTableEnabled(TableName.valueOf(tableName));
  }

  public boolean isTableDisabled(TableName tableName) throws IOException {
    return this.proxy.isTableDisabled(tableName);
  }

  public boolean isTableDisabled(byte[] tableName) throws IOException {
    return isTableDisabled(TableName.valueOf(tableName));
  }

  public boolean isTableDisabled(String tableName) throws IOException {
    return isTableDisabled(TableName.valueOf(tableName));
  }

  /**
   * Asks the proxy about the table as a whole. The split-key variant just below does not take part
   * in this path.
   */
  public boolean isTableAvailable(TableName tableName) throws IOException {
    return this.proxy.isTableAvailable(tableName);
  }

  public boolean isTableAvailable(byte[] tableName) throws IOException {
    return isTableAvailable(TableName.valueOf(tableName));
  }

  public boolean isTableAvailable(String tableName) throws IOException {
    return isTableAvailable(TableName.valueOf(tableName));
  }

  public boolean isTableAvailable(TableName tableName, byte[][] splitKeys) throws IOException {
    // Throws UnsupportedOperationException. The byte[] and String overloads with split keys
    // further down delegate here, so they throw as well.
    throw new UnsupportedOperationException("isTableAvailable with split keys is not supported");
  }

  /**
   * Every column-family change goes straight to the proxy. The descriptor carries the family name
   * and its settings.
   */
  public void addColumn(TableName tableName, HColumnDescriptor columnFamily) throws IOException {
    this.proxy.addColumnFamily(tableName, columnFamily);
  }

  public void addColumn(byte[] tableName, HColumnDescriptor column) throws IOException {
    addColumn(TableName.valueOf(tableName), column);
  }

  public void addColumn(String tableName, HColumnDescriptor column) throws IOException {
    addColumn(TableName.valueOf(tableName), column);
  }

  public void deleteColumn(TableName tableName, byte[] columnFamily) throws IOException {
    // The family is passed as raw bytes. The String overloads below encode their names with
    // Bytes.toBytes, which uses UTF-8, before calling this one.
    this.proxy.deleteColumnFamily(tableName, columnFamily);

  }

  public void deleteColumn(byte[] tableName, String columnName) throws IOException {
    deleteColumn(TableName.valueOf(tableName), Bytes.toBytes(columnName));
  }

  public void deleteColumn(String tableName, String columnName) throws IOException {
    deleteColumn(TableName.valueOf(tableName), Bytes.toBytes(columnName));
  }

  /**
   * The modify overloads that take a String or byte[] table name convert it and end here.
   */
  public void modifyColumn(TableName tableName, HColumnDescriptor columnFamily) throws IOException {
    this.proxy.modifyColumnFamily(tableName, columnFamily);
  }

  public void modifyColumn(String tableName, HColumnDescriptor descriptor) throws IOException {
    modifyColumn(TableName.valueOf(tableName), descriptor);
  }

  public void modifyColumn(byte[] tableName, HColumnDescriptor descriptor) throws IOException {
    modifyColumn(TableName.valueOf(tableName), descriptor);
  }

  public void modifyTable(TableName tableName, HTableDescriptor td) throws IOException {
    modifyTable(td);
  }

  public void modifyTable(byte[] tableName, HTableDescriptor htd) throws IOException {
    modifyTable(TableName.valueOf(tableName), htd);
  }

  public void modifyTable(String tableName, HTableDescriptor htd) throws IOException {
    modifyTable(TableName.valueOf(tableName), htd);
  }

  public void modifyTable(HTableDescriptor td) throws IOException {
    // Sends the whole descriptor. The table to change is the one named inside it, and the
    // TableName, byte[] and String overloads above all route here.
    this.proxy.modifyTable(td);
  }

  public void modifyNamespace(NamespaceDescriptor descriptor) throws IOException {
  }

  public void deleteNamespace(String name) throws IOException {
    // Namespace deletion is forwarded with no local validation of the name.
    this.proxy.deleteNamespace(name);
  }

  public NamespaceDescriptor getNamespaceDescriptor(String name) throws NamespaceNotFoundException, IOException {
    return this.proxy.getNamespaceDescriptor(name);
  }

  public NamespaceDescriptor[] listNamespaceDescriptors() throws IOException {
    return this.proxy.listNamespaceDescriptors();
  }

  public void createNamespace(NamespaceDescriptor descriptor) throws IOException {
    String namespace = descriptor.getName();
    // TableName.isLegalNamespaceName throws IllegalArgumentException for an illegal name, so the
    // proxy only receives names that pass this check. A null name fails earlier, in
    // descriptor.getName() or Bytes.toBytes.
    TableName.isLegalNamespaceName(Bytes.toBytes(namespace));
    this.proxy.createNamespace(descriptor);
  }

  /**
   * Declares no checked exception, so anything proxy.flushTable can throw must be unchecked for
   * this method to compile.
   */
  public void flush(TableName tableName) {
    this.proxy.flushTable(tableName);
  }

  public void flush(String tableNameOrRegionName) throws IOException, InterruptedException {
    // Encodes the string as UTF-8 bytes and reuses the byte[] overload's region-first,
    // table-second logic.
    flush(Bytes.toBytes(tableNameOrRegionName));
  }

  /**
   * Treats the argument as a region name first. Only an IllegalArgumentException from that attempt
   * switches to treating it as a table name; any other exception propagates with no table attempt.
   * On the table path, TableName.valueOf may itself throw IllegalArgumentException, and that one
   * is not caught again.
   */
  public void flush(byte[] tableNameOrRegionName) throws IOException, InterruptedException {
    try {
      flushRegion(tableNameOrRegionName);
    } catch (IllegalArgumentException e) {
      flush(TableName.valueOf(tableNameOrRegionName));
    }
  }

  public void flushRegion(byte[] regionName) {
    // Bytes.toString decodes the region name as UTF-8, because the proxy's region methods take a
    // String. The same decoding is used for compaction and major compaction of regions.
    this.proxy.flushRegion(Bytes.toString(regionName));
  }

  public void compact(TableName tableName) {
    // Table-level minor compaction. As with flush, no checked exception is declared, so proxy
    // failures arrive unchecked.
    this.proxy.compactTable(tableName);
  }

  public void compact(String tableNameOrRegionName) throws IOException {
    compact(Bytes.toBytes(tableNameOrRegionName));
  }

  public void compactRegion(byte[] regionName) {
    this.proxy.compactRegion(Bytes.toString(regionName));
  }

  public void compact(TableName tableName, byte[] columnFamily) {
    compact(tableName);
  }

  /**
   * Uses the same region-first, table-fallback order as flush(byte[]). Only an
   * IllegalArgumentException from compactRegion triggers compaction of the table instead.
   */
  public void compact(byte[] tableNameOrRegionName) throws IOException {
    try {
      compactRegion(tableNameOrRegionName);
    } catch (IllegalArgumentException e) {
      compact(TableName.valueOf(tableNameOrRegionName));
    }
  }

  public void compact(String tableOrRegionName, String columnFamily) throws IOException {
    compact(Bytes.toBytes(tableOrRegionName), Bytes.toBytes(columnFamily));
  }

  public void compact(byte[] tableNameOrRegionName, byte[] columnFamily) throws IOException {
    compact(tableNameOrRegionName);
  }

  public void compactRegion(byte[] regionName, byte[] columnFamily) {
    compactRegion(regionName);
  }

  public void majorCompact(TableName tableName) {
    // Table-level major compaction goes to its own proxy method, separate from compactTable.
    this.proxy.majorCompactTable(tableName);
  }

  public void majorCompactRegion(byte[] regionName) {
    this.proxy.majorCompactRegion(Bytes.toString(regionName));
  }

  public void majorCompact(String tableNameOrRegionName, String columnFamily) throws IOException {
    majorCompact(Bytes.toBytes(tableNameOrRegionName), Bytes.toBytes(columnFamily));
  }

  /**
   * Uses the region-first fallback of compact(byte[]). On the table path, the family bytes are
   * handed to majorCompact(TableName, byte[]).
   */
  public void majorCompact(byte[] tableNameOrRegionName, byte[] columnFamily) throws IOException {
    try {
      majorCompactRegion(tableNameOrRegionName, columnFamily);
    } catch (IllegalArgumentException e) {
      majorCompact(TableName.valueOf(tableNameOrRegionName), columnFamily);
    }
  }

  public void majorCompact(TableName tableName, byte[] columnFamily) {
    majorCompact(tableName);
  }

  public void majorCompact(String tableNameOrRegionName) throws IOException {
    majorCompact(Bytes.toBytes(tableNameOrRegionName));
  }

  /**
   * Without a family, the fallback pair is majorCompactRegion(byte[]) followed by
   * majorCompact(TableName).
   */
  public void majorCompact(byte[] tableNameOrRegionName) throws IOException {
    try {
      majorCompactRegion(tableNameOrRegionName);
    } catch (IllegalArgumentException e) {
      majorCompact(TableName.valueOf(tableNameOrRegionName));
    }
  }

  public void majorCompactRegion(byte[] regionName, byte[] columnFamily) {
    majorCompactRegion(regionName);
  }

  /**
   * None of the throttle switches is offered. All three throw UnsupportedOperationException rather
   * than an IOException.
   */
  public boolean switchRpcThrottle(boolean enable) throws IOException {
    throw new UnsupportedOperationException("switchRpcThrottle is not supported");
  }

  public boolean isRpcThrottleEnabled() throws IOException {
    throw new UnsupportedOperationException("isRpcThrottleEnabled is not supported");
  }

  public boolean exceedThrottleQuotaSwitch(boolean enable) throws IOException {
    throw new UnsupportedOperationException("exceedThrottleQuotaSwitch is not supported");
  }

  /**
   * Pattern-based bulk disable, enable and delete all throw. Nothing here expands a pattern into
   * per-table calls; single-table operations are the supported route.
   */
  public HTableDescriptor[] disableTables(String regex) throws IOException {
    throw new UnsupportedOperationException("disableTables is not supported");
  }

  public HTableDescriptor[] disableTables(Pattern pattern) throws IOException {
    throw new UnsupportedOperationException("disableTables by pattern not supported");
  }

  public HTableDescriptor[] enableTables(String regex) throws IOException {
    throw new UnsupportedOperationException("enableTables by pattern not supported");
  }

  public HTableDescriptor[] enableTables(Pattern pattern) throws IOException {
    throw new UnsupportedOperationException("enableTables by pattern not supported");
  }

  public HTableDescriptor[] deleteTables(String regex) throws IOException {
    throw new UnsupportedOperationException("deleteTables by pattern not supported");
  }

  public HTableDescriptor[] deleteTables(Pattern pattern) throws IOException {
    throw new UnsupportedOperationException("deleteTables by pattern not supported");
  }

  /**
   * Region lifecycle and placement operations from here to the split methods throw
   * UnsupportedOperationException. Callers that handle only IOException will not catch it.
   */
  public void closeRegion(String regionname, String serverName) {
    throw new UnsupportedOperationException("closeRegion not supported");
  }

  public void closeRegion(byte[] regionname, String serverName) {
    throw new UnsupportedOperationException("closeRegion not supported");
  }

  public boolean closeRegionWithEncodedRegionName(String encodedRegionName, String serverName) {
    throw new UnsupportedOperationException("closeRegionWithEncodedRegionName not supported");
  }

  public void closeRegion(ServerName sn, HRegionInfo hri) {
    throw new UnsupportedOperationException("closeRegion not supported");
  }

  public List<HRegionInfo> getOnlineRegions(ServerName sn) {
    throw new UnsupportedOperationException("getOnlineRegions not supported");
  }

  public List<HRegionInfo> getRegions(ServerName serverName) {
    throw new UnsupportedOperationException("getRegions not supported");
  }

  public Map<ServerName, Boolean> compactionSwitch(boolean switchState, List<String> serverNamesList) {
    throw new UnsupportedOperationException("compactionSwitch not supported");
  }

  public void move(byte[] encodedRegionName) {
    throw new UnsupportedOperationException("move not supported");
  }

  public void move(byte[] encodedRegionName, ServerName destServerName) {
    throw new UnsupportedOperationException("move not supported");
  }

  public void assign(byte[] regionName) {
    throw new UnsupportedOperationException("assign not supported");
  }

  public void unassign(byte[] regionName, boolean force) {
    throw new UnsupportedOperationException("unassign not supported");
  }

  public void offline(byte[] regionName) {
    throw new UnsupportedOperationException("offline not supported");
  }

  /**
   * Balancer, normalizer, catalog janitor and cleaner chore queries all throw, including the
   * boolean getters that report whether they are enabled.
   */
  public boolean isBalancerEnabled() {
    throw new UnsupportedOperationException("isBalancerEnabled not supported");
  }

  public boolean normalize() {
    throw new UnsupportedOperationException("normalize not supported");
  }

  public boolean isNormalizerEnabled() {
    throw new UnsupportedOperationException("isNormalizerEnabled not supported");
  }

  public boolean isCatalogJanitorEnabled() {
    throw new UnsupportedOperationException("isCatalogJanitorEnabled not supported");
  }

  public boolean runCleanerChore() {
    throw new UnsupportedOperationException("runCleanerChore not supported");
  }

  public boolean isCleanerChoreEnabled() {
    throw new UnsupportedOperationException("isCleanerChoreEnabled not supported");
  }

  /**
   * Merging and every form of splitting are refused. That includes the String, byte[] and
   * ServerName variants declared further down.
   */
  public void mergeRegions(byte[] nameOfRegionA, byte[] nameOfRegionB, boolean forcible) {
    throw new UnsupportedOperationException("mergeRegions not supported");
  }

  public void split(TableName tableName) {
    throw new UnsupportedOperationException("split not supported");
  }

  public void splitRegion(byte[] regionName) {
    throw new UnsupportedOperationException("splitRegion not supported");
  }

  public void split(TableName tableName, byte[] splitPoint) {
    throw new UnsupportedOperationException("split not supported");
  }

  public void splitRegion(byte[] regionName, byte[] splitPoint) {
    throw new UnsupportedOperationException("splitRegion not supported");
  }

  /**
   * Cluster and server shutdown controls are refused.
   */
  public void shutdown() {
    throw new UnsupportedOperationException("shutdown not supported");
  }

  public void stopMaster() {
    throw new UnsupportedOperationException("stopMaster not supported");
  }

  public boolean isMasterInMaintenanceMode() {
    throw new UnsupportedOperationException("isMasterInMaintenanceMode not supported");
  }

  public void stopRegionServer(String hostnamePort) {
    throw new UnsupportedOperationException("stopRegionServer not supported");
  }

  /**
   * Region listings for a table are not available through this admin. The byte[] overload below
   * throws the same way.
   */
  public List<HRegionInfo> getTableRegions(TableName tableName) {
    throw new UnsupportedOperationException("getTableRegions not supported");
  }

  /**
   * Procedure abort, in both its blocking and Future forms, is refused.
   */
  public boolean abortProcedure(long procId, boolean mayInterruptIfRunning) {
    throw new UnsupportedOperationException("abortProcedure not supported");
  }

  public Future<Boolean> abortProcedureAsync(long procId, boolean mayInterruptIfRunning) {
    throw new UnsupportedOperationException("abortProcedureAsync not supported");
  }

  public void rollWALWriter(ServerName serverName) {
    throw new UnsupportedOperationException("rollWALWriter not supported");
  }

  /**
   * Major-compaction timestamps are not reported, for a table or for a region.
   */
  @Override
  public long getLastMajorCompactionTimestamp(TableName tableName) {
    throw new UnsupportedOperationException("getLastMajorCompactionTimestamp not supported");
  }

  @Override
  public long getLastMajorCompactionTimestampForRegion(byte[] regionName) {
    throw new UnsupportedOperationException("getLastMajorCompactionTimestampForRegion not supported");
  }

  /**
   * Every snapshot operation here, and the snapshot overloads that take description types further
   * down, throws UnsupportedOperationException.
   */
  public void snapshot(String snapshotName, TableName tableName) {
    throw new UnsupportedOperationException("snapshot not supported");
  }

  public void snapshot(byte[] snapshotName, TableName tableName) {
    throw new UnsupportedOperationException("snapshot not supported");
  }

  public void restoreSnapshot(byte[] snapshotName) {
    throw new UnsupportedOperationException("restoreSnapshot not supported");
  }

  public void restoreSnapshot(String snapshotName) {
    throw new UnsupportedOperationException("restoreSnapshot not supported");
  }

  public void restoreSnapshot(byte[] snapshotName, boolean takeFailSafeSnapshot) {
    throw new UnsupportedOperationException("restoreSnapshot not supported");
  }

  public void restoreSnapshot(String snapshotName, boolean takeFailSafeSnapshot) {
    throw new UnsupportedOperationException("restoreSnapshot not supported");
  }

  public void restoreSnapshot(String snapshotName, boolean takeFailSafeSnapshot, boolean restoreAcl) {
    throw new UnsupportedOperationException("restoreSnapshot not supported");
  }

  public void cloneSnapshot(byte[] snapshotName, TableName tableName) {
    throw new UnsupportedOperationException("cloneSnapshot not supported");
  }

  public void cloneSnapshot(String snapshotName, TableName tableName, boolean restoreAcl) {
    throw new UnsupportedOperationException("cloneSnapshot not supported");
  }

  public void cloneSnapshot(String snapshotName, TableName tableName) {
    throw new UnsupportedOperationException("cloneSnapshot not supported");
  }

  /**
   * Generic procedure execution and its completion check are refused, as is execProcedureWithRet
   * further down.
   */
  public void execProcedure(String signature, String instance, Map<String, String> props) {
    throw new UnsupportedOperationException("execProcedure not supported");
  }

  public boolean isProcedureFinished(String signature, String instance, Map<String, String> props) {
    throw new UnsupportedOperationException("isProcedureFinished not supported");
  }

  public void deleteSnapshot(byte[] snapshotName) {
    throw new UnsupportedOperationException("deleteSnapshot not supported");
  }

  public void deleteSnapshot(String snapshotName) {
    throw new UnsupportedOperationException("deleteSnapshot not supported");
  }

  public void deleteSnapshots(String regex) {
    throw new UnsupportedOperationException("deleteSnapshots not supported");
  }

  public void deleteSnapshots(Pattern pattern) {
    throw new UnsupportedOperationException("deleteSnapshots not supported");
  }

  public void deleteTableSnapshots(String tableNameRegex, String snapshotNameRegex) {
    throw new UnsupportedOperationException("deleteTableSnapshots not supported");
  }

  public void deleteTableSnapshots(Pattern tableNamePattern, Pattern snapshotNamePattern) {
    throw new UnsupportedOperationException("deleteTableSnapshots not supported");
  }

  /**
   * Quota settings can be neither written nor read through this admin.
   */
  @Override
  public void setQuota(QuotaSettings quota) {
    throw new UnsupportedOperationException("setQuota not supported");
  }

  @Override
  public QuotaRetriever getQuotaRetriever(QuotaFilter filter) {
    throw new UnsupportedOperationException("getQuotaRetriever not supported");
  }

  /**
   * No coprocessor channel is offered, either to the master or to a specific server.
   */
  public CoprocessorRpcChannel coprocessorService() {
    throw new UnsupportedOperationException("coprocessorService not supported");
  }

  public CoprocessorRpcChannel coprocessorService(ServerName serverName) {
    throw new UnsupportedOperationException("coprocessorService not supported");
  }

  /**
   * Pushing configuration reloads to servers is refused.
   */
  public void updateConfiguration(ServerName server) {
    throw new UnsupportedOperationException("updateConfiguration not supported");
  }

  public void updateConfiguration() {
    throw new UnsupportedOperationException("updateConfiguration not supported");
  }

  public List<ServerName> clearDeadServers(List<ServerName> servers) {
    throw new UnsupportedOperationException("clearDeadServers not supported");
  }

  @Override
  public void move(byte[] encodedRegionName, byte[] destServerName) throws IOException {
    throw new UnsupportedOperationException("move not supported");
  }

  @Override
  public void createTableAsync(HTableDescriptor hTableDescriptor, byte[][] splitKeys) throws IOException {
    throw new UnsupportedOperationException("createTableAsync not supported");
  }

  @Override
  public void enableTableAsync(TableName tableName) throws IOException {
    throw new UnsupportedOperationException("enableTableAsync not supported");
  }

  @Override
  public void disableTableAsync(TableName tableName) throws IOException {
    throw new UnsupportedOperationException("disableTableAsync not supported");
  }

  @Override
  public Pair<Integer, Integer> getAlterStatus(TableName tableName) throws IOException {
    return new Pair<Integer, Integer>(0, 1);
  }

  @Override
  public Pair<Integer, Integer> getAlterStatus(byte[] tableName) throws IOException {
    return new Pair<Integer, Integer>(0, 1);
  }

  @Override
  public void compactRegionServer(ServerName serverName, boolean major) throws IOException, InterruptedException {
    throw new UnsupportedOperationException("compactRegionServer not supported");
  }

  @Override
  public boolean setBalancerRunning(boolean on, boolean synchronous) throws IOException {
    throw new UnsupportedOperationException("setBalancerRunning not supported");
  }

  @Override
  public boolean balancer() throws IOException {
    throw new UnsupportedOperationException("balancer not supported");
  }

  public boolean balancer(boolean force) throws IOException {
    throw new UnsupportedOperationException("balancer not supported");
  }

  public boolean setNormalizerRunning(boolean on) throws IOException {
    throw new UnsupportedOperationException("setNormalizerRunning not supported");
  }

  @Override
  public boolean enableCatalogJanitor(boolean enable) throws IOException {
    throw new UnsupportedOperationException("enableCatalogJanitor not supported");
  }

  @Override
  public int runCatalogScan() throws IOException {
    throw new UnsupportedOperationException("runCatalogScan not supported");
  }

  public boolean setCleanerChoreRunning(boolean on) throws IOException {
    throw new UnsupportedOperationException("setCleanerChoreRunning not supported");
  }

  @Override
  public ClusterStatus getClusterStatus() throws IOException {
    throw new UnsupportedOperationException("getClusterStatus not supported");
  }

  @Override
  public ProcedureInfo[] listProcedures() throws IOException {
    throw new UnsupportedOperationException("listProcedures not supported");
  }

  @Override
  public String[] getMasterCoprocessors() {
    throw new UnsupportedOperationException("getMasterCoprocessors not supported");
  }

  @Override
  public AdminProtos.GetRegionInfoResponse.CompactionState getCompactionState(
      TableName tableName)
      throws IOException {
    throw new UnsupportedOperationException("getCompactionState not supported");
  }

  @Override
  public AdminProtos.GetRegionInfoResponse.CompactionState getCompactionStateForRegion(
      byte[] regionName)
      throws IOException {
    throw new UnsupportedOperationException("getCompactionStateForRegion not supported");
  }

  @Override
  public void snapshot(String snapshotName, TableName tableName,
                       HBaseProtos.SnapshotDescription.Type type)
      throws IOException, SnapshotCreationException, IllegalArgumentException {
    throw new UnsupportedOperationException("snapshot not supported");
  }

  @Override
  public void snapshot(HBaseProtos.SnapshotDescription snapshotDescription)
      throws IOException, SnapshotCreationException, IllegalArgumentException {
    throw new UnsupportedOperationException("snapshot not supported");
  }

  @Override
  public MasterProtos.SnapshotResponse takeSnapshotAsync(
      HBaseProtos.SnapshotDescription snapshotDescription)
      throws IOException, SnapshotCreationException {
    throw new UnsupportedOperationException("takeSnapshotAsync not supported");
  }

  @Override
  public boolean isSnapshotFinished(
      HBaseProtos.SnapshotDescription snapshotDescription)
      throws IOException, HBaseSnapshotException, UnknownSnapshotException {
    throw new UnsupportedOperationException("isSnapshotFinished not supported");
  }

  @Override
  public byte[] execProcedureWithRet(String signature, String instance,
                                     Map<String, String> props)
      throws IOException {
    throw new UnsupportedOperationException("execProcedureWithRet not supported");
  }

  @Override
  public List<HBaseProtos.SnapshotDescription> listSnapshots()
      throws IOException {
    throw new UnsupportedOperationException("listSnapshots not supported");
  }

  @Override
  public List<HBaseProtos.SnapshotDescription> listSnapshots(
      String regex)
      throws IOException {
    throw new UnsupportedOperationException("listSnapshots not supported");
  }

  @Override
  public List<HBaseProtos.SnapshotDescription> listSnapshots(
      Pattern pattern)
      throws IOException {
    throw new UnsupportedOperationException("listSnapshots not supported");
  }

  public List<HBaseProtos.SnapshotDescription> listTableSnapshots(
      String tableNameRegex, String snapshotNameRegex) throws IOException {
    throw new UnsupportedOperationException("listTableSnapshots not supported");
  }

  public List<HBaseProtos.SnapshotDescription> listTableSnapshots(
      Pattern tableNamePattern, Pattern snapshotNamePattern) throws IOException {
    throw new UnsupportedOperationException("listTableSnapshots not supported");
  }

  @Override
  public int getMasterInfoPort() throws IOException {
    throw new UnsupportedOperationException("getMasterInfoPort not supported");
  }

  public List<ServerName> listDeadServers() throws IOException {
    throw new UnsupportedOperationException("listDeadServers not supported");
  }

  @Override
  public boolean isMasterRunning()
      throws MasterNotRunningException, ZooKeeperConnectionException {
    return true;
  }

  @Override
  public String[] getTableNames() throws IOException {
    TableName[] tableNames = listTableNames();
    String[] tables = new String[tableNames.length];
    for (int i = 0; i < tableNames.length; i++) {
      tables[i] = tableNames[i].toString();
    }
    return tables;
  }

  @Override
  public String[] getTableNames(Pattern pattern) throws IOException {
    return getTableNames();
  }

  @Override
  public String[] getTableNames(String regex) throws IOException {
    return getTableNames();
  }

  @Override
  public HTableDescriptor getTableDescriptor(byte[] tableName)
      throws TableNotFoundException, IOException {
    return getTableDescriptor(TableName.valueOf(tableName));
  }

  @Override
  public void enableTableAsync(byte[] tableName) throws IOException{
    // Despite the Async name, this runs the synchronous enableTable. It returns when the proxy
    // call returns and propagates that call's IOException.
    enableTable(TableName.valueOf(tableName));
  }

  @Override
  public void enableTableAsync(String tableName) throws IOException{
    enableTable(TableName.valueOf(tableName));
  }

  @Override
  public void disableTableAsync(byte[] tableName) throws IOException{
    // Also synchronous: it runs disableTable through the proxy and returns only when that call
    // does.
    disableTable(TableName.valueOf(tableName));
  }

  @Override
  public void disableTableAsync(String tableName) throws IOException{
    disableTable(TableName.valueOf(tableName));
  }

  @Override
  public boolean isTableAvailable(byte[] tableName, byte[][] splitKeys) throws IOException {
    // Delegates to the TableName overload with split keys, which throws
    // UnsupportedOperationException, after TableName.valueOf has validated the name.
    return isTableAvailable(TableName.valueOf(tableName), splitKeys);
  }

  @Override
  public boolean isTableAvailable(String tableName, byte[][] splitKeys) throws IOException {
    return isTableAvailable(TableName.valueOf(tableName), splitKeys);
  }

  public void split(String tableNameOrRegionName)
      throws IOException, InterruptedException {
    // Every split form here is refused, whatever kind of name is passed.
    throw new UnsupportedOperationException("split not supported");
  }

  public void split(byte[] tableNameOrRegionName)
      throws IOException, InterruptedException {
    throw new UnsupportedOperationException("split not supported");
  }

  @Override
  public void split(String tableNameOrRegionName, String splitPoint)
      throws IOException {
    throw new UnsupportedOperationException("split not supported");
  }

  @Override
  public void split(byte[] tableNameOrRegionName, byte[] splitPoint)
      throws IOException {
    throw new UnsupportedOperationException("split not supported");
  }

  @Override
  public void split(ServerName sn, HRegionInfo hri,
                    byte[] splitPoint) throws IOException {
    throw new UnsupportedOperationException("split not supported");
  }

  @Override
  public List<HRegionInfo> getTableRegions(byte[] tableName)
      throws IOException {
    throw new UnsupportedOperationException("getTableRegions not supported");
  }

  @Override
  public synchronized byte[][] rollHLogWriter(String serverName)
      throws IOException, FailedLogCloseException {
    throw new UnsupportedOperationException("rollHLogWriter not supported");
  }

  @Override
  public AdminProtos.GetRegionInfoResponse.CompactionState getCompactionState(String tableName)
      throws IOException, InterruptedException {
    throw new UnsupportedOperationException("getCompactionState not supported");
  }

  @Override
  public AdminProtos.GetRegionInfoResponse.CompactionState getCompactionState(byte[] tableName)
      throws IOException, InterruptedException {
    throw new UnsupportedOperationException("getCompactionState not supported");
  }

  @Override
  public void snapshot(final String snapshotName, final String tableName)
      throws IOException, SnapshotCreationException, IllegalArgumentException {
    throw new UnsupportedOperationException("snapshot not supported");
  }

  @Override
  public void snapshot(final byte[] snapshotName, final byte[] tableName,
                       HBaseProtos.SnapshotDescription.Type flushType)
      throws IOException, SnapshotCreationException, IllegalArgumentException {
    throw new UnsupportedOperationException("snapshot not supported");
  }

  @Override
  public void snapshot(final byte[] snapshotName, final byte[] tableName)
      throws IOException, SnapshotCreationException, IllegalArgumentException {
    throw new UnsupportedOperationException("snapshot not supported");
  }

  @Override
  public void snapshot(final String snapshotName, final String tableName,
                       HBaseProtos.SnapshotDescription.Type type)
      throws IOException, SnapshotCreationException, IllegalArgumentException {
    throw new UnsupportedOperationException("snapshot not supported");
  }

  @Override
  public void snapshot(final String snapshotName, final byte[] tableName,
                       HBaseProtos.SnapshotDescription.Type type)
      throws IOException, SnapshotCreationException, IllegalArgumentException {
    throw new UnsupportedOperationException("snapshot not supported");
  }

  @Override
  public void cloneSnapshot(final byte[] snapshotName, final byte[] tableName)
      throws IOException, TableExistsException, RestoreSnapshotException {
    throw new UnsupportedOperationException("cloneSnapshot not supported");
  }

  @Override
  public void cloneSnapshot(final String snapshotName, final String tableName)
      throws IOException, TableExistsException, RestoreSnapshotException, InterruptedException {
    throw new UnsupportedOperationException("cloneSnapshot not supported");
  }

  public List<AliHBaseIndexDescriptor> describeIndex(TableName dataTableName) throws
      IOException {
    return proxy.describeIndex(dataTableName);
  }

  @Override
  public void createIndex(AliHBaseIndexDescriptor indexDescriptor) throws IOException {
    proxy.createIndex(indexDescriptor);
  }

  @Override
  public void createIndex(AliHBaseIndexDescriptor indexDescriptor, byte[][] splitKeys) throws IOException {
    proxy.createIndex(indexDescriptor, splitKeys);
  }

  @Override
  public void createIndex(AliHBaseIndexDescriptor index, byte[] startKey, byte[] endKey, int
      numRegions) throws IOException {
    // The start key, end key and region count go to the proxy unchecked here. createTable(desc,
    // startKey, endKey, numRegions) instead checks them locally before building split keys.
    proxy.createIndex(index, startKey, endKey, numRegions);

  }

  @Override
  public void deleteIndex(String indexName, TableName dataTable) throws
      IOException {
    // An index is identified by its name together with its data table. Both are forwarded
    // unchanged.
    proxy.deleteIndex(indexName, dataTable);
  }

  @Override
  public void offlineIndex(String indexName, TableName dataTable) throws IOException {
    // Takes an index offline by the same name-plus-data-table pair that deleteIndex uses.
    proxy.offlineIndex(indexName, dataTable);
  }

}
