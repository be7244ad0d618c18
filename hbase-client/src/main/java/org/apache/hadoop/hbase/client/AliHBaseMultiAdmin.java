/*
 * Presents a single HBase admin over a connection that can switch between clusters, and forwards
 * nearly every call to a delegate admin obtained from that connection. The connection keeps a
 * switch counter. Before most calls, getCurrentHBaseAdmin compares that counter with the value
 * this object last saw; when it has grown, the method may fetch a new delegate from the connection
 * and close the old one. After the delegate succeeds, table creation and table modification also
 * record their descriptors through AdminUtil, using the connection's original configuration. Index
 * operations work only when the delegate is an AliHBaseUEAdmin and the configured cluster type is
 * HBASEUE; in every other case they throw UnsupportedOperationException.
 */
package org.apache.hadoop.hbase.client;

import com.alibaba.hbase.client.AliHBaseConstants;
import com.alibaba.hbase.haclient.AdminUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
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

/**
 * Not every method goes through the switch check. getOperationTimeout, abort, isAborted,
 * getConfiguration and the index methods read currentHBaseAdmin as it stands, so they act on
 * whatever delegate was installed at the last check.
 */
public class AliHBaseMultiAdmin extends HBaseAdmin implements AliHBaseAdminInterface {
  private static final Log LOG = LogFactory.getLog(AliHBaseMultiAdmin.class);

  /**
   * Delegate that receives the forwarded calls. It is volatile because several methods read it
   * without holding the lock, while it is replaced only inside the synchronized
   * getCurrentHBaseAdmin.
   */
  private volatile HBaseAdmin currentHBaseAdmin = null;
  /**
   * Connection switch count as of the last check. Only the constructor and the locked body of
   * getCurrentHBaseAdmin touch it. A value below the connection's current count means a switch has
   * happened that this object has not yet handled.
   */
  private long switchCount = 0;
  /**
   * Kept as the concrete multi-cluster type because the switch count, the replacement admin, the
   * configuration and the original configuration all come from it.
   */
  private AliHBaseMultiClusterConnection connection;

  public AliHBaseMultiAdmin(AliHBaseMultiClusterConnection connection,
      HBaseAdmin hbaseAdmin) throws IOException {
    // The superclass is built on the multi-cluster connection itself, and getConnection returns
    // that same object.
    super(connection);
    this.currentHBaseAdmin = hbaseAdmin;
    this.connection = connection;
    // Starting from the connection's present count keeps the supplied admin in use until the
    // connection switches again. Without this, the first call would see a gap from zero and could
    // replace the admin straight away.
    this.switchCount = connection.getSwitchCount();
  }

  /**
   * Returns the delegate after catching up with any switch. Example: this object last saw count 2
   * and the connection now reports 3. The cluster type is read, a replacement is fetched unless
   * the type is HBASE and a delegate already exists, and the count becomes 3, so later calls skip
   * the check until the next switch. Synchronized so that two threads cannot both replace and
   * close delegates for the same switch.
   */
  private synchronized HBaseAdmin getCurrentHBaseAdmin() throws IOException {
    if (switchCount < this.connection.getSwitchCount()) {
      // Enum.valueOf throws IllegalArgumentException for a name that is not a ClusterType
      // constant, and NullPointerException when the property is unset. Handling a switch therefore
      // needs hbase.cluster.type set to a valid name.
      AliHBaseConstants.ClusterType clusterType = AliHBaseConstants.ClusterType.valueOf(
          connection.getConfiguration().get("hbase.cluster.type"));
      // The field is declared HBaseAdmin, so the instanceof test is false only when the field is
      // null. A delegate is therefore kept only when one exists and the cluster type is HBASE; in
      // every other case it is replaced.
      if (!(this.currentHBaseAdmin instanceof HBaseAdmin)
          || clusterType != AliHBaseConstants.ClusterType.HBASE) {
        HBaseAdmin newHBaseAdmin = this.connection.getHBaseAdmin();
        // The new delegate is published before the old one is closed, so unlocked readers of the
        // volatile field already see the replacement while the previous admin shuts down.
        HBaseAdmin lastHBaseAdmin = this.currentHBaseAdmin;
        this.currentHBaseAdmin = newHBaseAdmin;
        if (lastHBaseAdmin != null) {
          try {
            // A close failure is only logged, so the switch still completes and the caller
            // receives the new delegate.
            lastHBaseAdmin.close();
          } catch (IOException e) {
            LOG.warn("last hbaseAdmin close failed" + e);
          }
        }
      }
      // The count is brought up to date even when the existing delegate was kept, so the same
      // switch is not examined again on the next call.
      this.switchCount = this.connection.getSwitchCount();
    }

    return this.currentHBaseAdmin;
  }

  /**
   * No switch check here or in the next three methods. They answer from the delegate held since
   * the last call to getCurrentHBaseAdmin.
   */
  @Override public int getOperationTimeout() {
    return this.currentHBaseAdmin.getOperationTimeout();
  }

  @Override public void abort(String why, Throwable e) {
    this.currentHBaseAdmin.abort(why, e);
  }

  @Override public boolean isAborted() {
    return this.currentHBaseAdmin.isAborted();
  }

  @Override public Configuration getConfiguration() {
    return this.currentHBaseAdmin.getConfiguration();
  }

  /**
   * From here on, most methods obtain the delegate through getCurrentHBaseAdmin. A pending switch
   * therefore takes effect before the call, and an IOException raised while fetching or closing
   * admins reaches the caller.
   */
  @Override public boolean tableExists(TableName tableName) throws IOException {
    return this.getCurrentHBaseAdmin().tableExists(tableName);
  }

  @Override public HConnection getConnection() {
    // Returns the multi-cluster connection held here, not the delegate's own connection.
    return this.connection;
  }

  /**
   * An IOException from the switch check or from the delegate is logged and reported as a master
   * that is not running. This method never throws it.
   */
  @Override public boolean isMasterRunning()
      throws MasterNotRunningException, ZooKeeperConnectionException {
    try {
      return this.getCurrentHBaseAdmin().isMasterRunning();
    } catch (IOException e) {
      LOG.error("isMasterRunning failed : " + e);
      return false;
    }
  }

  /**
   * Every listTables overload below ends up here, so each one returns the delegate's full table
   * list regardless of its arguments.
   */
  @Override public HTableDescriptor[] listTables() throws IOException {
    return this.getCurrentHBaseAdmin().listTables();
  }

  @Override public HTableDescriptor[] listTables(Pattern pattern) throws IOException {
    //TODO Support the pattern
    return this.listTables();
  }

  @Override public HTableDescriptor[] listTables(String regex) throws IOException {
    //TODO Support the regex
    return this.listTables();
  }

  @Override public HTableDescriptor[] listTables(Pattern pattern, boolean includeSysTables)
      throws IOException {
    //TODO Support the pattern and includeSysTables
    return this.listTables();
  }

  @Override public HTableDescriptor[] listTables(String regex, boolean includeSysTables)
      throws IOException {
    //TODO Support the regex and includeSysTables
    return this.listTables();
  }

  /**
   * The listTableNames overloads funnel here in the same way and all return the delegate's full
   * list of names.
   */
  @Override public TableName[] listTableNames() throws IOException {
    return this.getCurrentHBaseAdmin().listTableNames();
  }

  @Override public TableName[] listTableNames(Pattern pattern) throws IOException {
    //TODO Support the pattern
    return this.listTableNames();
  }

  @Override public TableName[] listTableNames(String regex) throws IOException {
    //TODO Support the regex
    return this.listTableNames();
  }

  /**
   * Like the other overloads, both arguments are ignored and the unfiltered name list is returned.
   */
  @Override public TableName[] listTableNames(Pattern pattern, boolean includeSysTables)
      throws IOException {
    return this.listTableNames();
  }

  @Override public TableName[] listTableNames(String regex, boolean includeSysTables)
      throws IOException {
    return this.listTableNames();
  }

  /**
   * Descriptor lookups by name, by namespace or by name list pass to the delegate unchanged;
   * TableNotFoundException and other IOExceptions come from the delegate.
   */
  @Override public HTableDescriptor getTableDescriptor(TableName tableName)
      throws TableNotFoundException, IOException {
    return this.getCurrentHBaseAdmin().getTableDescriptor(tableName);
  }

  @Override
  public HTableDescriptor[] listTableDescriptorsByNamespace(String name) throws IOException {
    return this.getCurrentHBaseAdmin().listTableDescriptorsByNamespace(name);
  }

  @Override public TableName[] listTableNamesByNamespace(String name) throws IOException {
    return this.getCurrentHBaseAdmin().listTableNamesByNamespace(name);
  }

  @Override public HTableDescriptor[] getTableDescriptorsByTableName(List<TableName> tableNames)
      throws IOException {
    return this.getCurrentHBaseAdmin().getTableDescriptorsByTableName(tableNames);
  }

  @Override public HTableDescriptor[] getTableDescriptors(List<String> names) throws IOException {
    return this.getCurrentHBaseAdmin().getTableDescriptors(names);
  }

  /**
   * Null split keys route through the split-key overload, so a table created this way also has its
   * creation info stored.
   */
  @Override public void createTable(HTableDescriptor desc) throws IOException {
    this.createTable(desc, (byte [][])null);
  }

  /**
   * Builds split keys for numRegions regions spanning startKey to endKey and hands them to the
   * split-key overload, which also stores the creation info.
   */
  @Override
  public void createTable(HTableDescriptor desc, byte [] startKey,
      byte [] endKey, int numRegions) throws IOException {
    // Three is the minimum because startKey and endKey are themselves used as split keys, which
    // already gives a region before, between and after them.
    if(numRegions < 3) {
      throw new IllegalArgumentException("Must create at least three regions");
    }
    else if(Bytes.compareTo(startKey, endKey) >= 0) {
      throw new IllegalArgumentException("Start key must be smaller than end key");
    }
    // With exactly three regions the two bounds are the only split keys: everything below
    // startKey, startKey up to endKey, and endKey onward.
    if (numRegions == 3) {
      this.createTable(desc, new byte[][]{startKey, endKey});
      return;
    }
    // Bytes.split returns the two bounds plus the requested number of keys between them. Example:
    // numRegions 5 asks for 2 inner keys, which gives 4 split keys and therefore 5 regions.
    byte [][] splitKeys = Bytes.split(startKey, endKey, numRegions - 3);
    // A null result, or one whose length is not numRegions - 1, is rejected rather than creating a
    // table with a different region count.
    if(splitKeys == null || splitKeys.length != numRegions - 1) {
      throw new IllegalArgumentException("Unable to split key range into enough regions");
    }
    this.createTable(desc, splitKeys);
  }

  @Override public void createTable(HTableDescriptor desc, byte[][] splitKeys) throws IOException {
    // The delegate creates the table first, and the creation info is stored only after that
    // succeeds. A failure while storing it is wrapped in IOException even though the table already
    // exists at that point.
    this.getCurrentHBaseAdmin().createTable(desc, splitKeys);
    // store the creation info
    try {
      // Stored against the connection's original configuration, not the configuration of the
      // current delegate.
      AdminUtil.setCreateInfoNode(this.connection.getOriginalConf(), desc, splitKeys);
    } catch (Exception e) {
      throw new IOException(e);
    }
  }

  @Override public void createTableAsync(HTableDescriptor desc, byte[][] splitKeys)
      throws IOException {
    // Unlike createTable, the asynchronous form stores no creation info; the request only goes to
    // the delegate.
    this.getCurrentHBaseAdmin().createTableAsync(desc, splitKeys);
  }

  @Override public void deleteTable(TableName tableName) throws IOException {
    // Deletion and truncation are forwarded as they are, and nothing stored by createTable or
    // modifyTable is touched here.
    this.getCurrentHBaseAdmin().deleteTable(tableName);
  }

  @Override public void truncateTable(TableName tableName, boolean preserveSplits)
      throws IOException {
    this.getCurrentHBaseAdmin().truncateTable(tableName, preserveSplits);
  }

  /**
   * Enabling, disabling and the state queries act on the delegate; the asynchronous forms pass
   * straight through as well.
   */
  @Override public void enableTable(TableName tableName) throws IOException {
    this.getCurrentHBaseAdmin().enableTable(tableName);
  }

  @Override public void enableTableAsync(TableName tableName) throws IOException {
    this.getCurrentHBaseAdmin().enableTableAsync(tableName);
  }

  @Override public void disableTable(TableName tableName) throws IOException {
    this.getCurrentHBaseAdmin().disableTable(tableName);
  }

  @Override public void disableTableAsync(TableName tableName) throws IOException {
    this.getCurrentHBaseAdmin().disableTableAsync(tableName);
  }

  @Override public boolean isTableEnabled(TableName tableName) throws IOException {
    return this.getCurrentHBaseAdmin().isTableEnabled(tableName);
  }

  @Override public boolean isTableDisabled(TableName tableName) throws IOException {
    return this.getCurrentHBaseAdmin().isTableDisabled(tableName);
  }

  @Override public boolean isTableAvailable(TableName tableName) throws IOException {
    // Without split keys, availability is answered by isTableEnabled. It goes through that
    // method's switch check and never calls the delegate's isTableAvailable.
    return this.isTableEnabled(tableName);
  }

  @Override public boolean isTableAvailable(TableName tableName, byte[][] splitKeys)
      throws IOException {
    // With split keys, the delegate's own availability check is used.
    return this.getCurrentHBaseAdmin().isTableAvailable(tableName, splitKeys);
  }

  @Override public void addColumn(TableName tableName, HColumnDescriptor columnFamily)
      throws IOException {
    // Column family changes are forwarded without storing modification info; only modifyTable
    // records changes.
    this.getCurrentHBaseAdmin().addColumn(tableName, columnFamily);
  }

  @Override public void deleteColumn(TableName tableName, byte[] columnFamily) throws IOException {
    this.getCurrentHBaseAdmin().deleteColumn(tableName, columnFamily);
  }

  @Override public void modifyColumn(TableName tableName, HColumnDescriptor descriptor)
      throws IOException {
    this.getCurrentHBaseAdmin().modifyColumn(tableName, descriptor);
  }

  @Override public void modifyNamespace(NamespaceDescriptor descriptor) throws IOException {
    // Namespace operations pass to the delegate unchanged, and none of them is recorded through
    // AdminUtil.
    this.getCurrentHBaseAdmin().modifyNamespace(descriptor);
  }

  @Override public void deleteNamespace(String name) throws IOException {
    this.getCurrentHBaseAdmin().deleteNamespace(name);
  }

  @Override
  public NamespaceDescriptor getNamespaceDescriptor(String name) throws NamespaceNotFoundException,
      IOException {
    return this.getCurrentHBaseAdmin().getNamespaceDescriptor(name);
  }

  @Override public NamespaceDescriptor[] listNamespaceDescriptors() throws IOException {
    return this.getCurrentHBaseAdmin().listNamespaceDescriptors();
  }

  @Override public void createNamespace(NamespaceDescriptor descriptor) throws IOException {
    this.getCurrentHBaseAdmin().createNamespace(descriptor);
  }

  @Override public void flush(TableName tableName) throws IOException {
    // Flush and compaction requests, by table or by region, go to the delegate unchanged.
    this.getCurrentHBaseAdmin().flush(tableName);
  }

  @Override public void flushRegion(byte[] regionName) throws IOException {
    this.getCurrentHBaseAdmin().flushRegion(regionName);
  }

  @Override public void compact(TableName tableName) throws IOException {
    this.getCurrentHBaseAdmin().compact(tableName);
  }

  @Override public void compactRegion(byte[] regionName) throws IOException {
    this.getCurrentHBaseAdmin().compactRegion(regionName);
  }

  @Override public void compact(TableName tableName, byte[] columnFamily) throws IOException {
    this.getCurrentHBaseAdmin().compact(tableName, columnFamily);
  }

  @Override public void compactRegion(byte[] regionName, byte[] columnFamily) throws IOException {
    this.getCurrentHBaseAdmin().compactRegion(regionName, columnFamily);
  }

  @Override public void compact(String tableNameOrRegionName) throws IOException {
    // The string and byte-array forms accept either a table name or a region name, and the
    // delegate tells the two apart.
    this.getCurrentHBaseAdmin().compact(tableNameOrRegionName);
  }

  @Override public void compact(byte[] tableNameOrRegionName) throws IOException {
    this.getCurrentHBaseAdmin().compact(tableNameOrRegionName);
  }

  @Override
  public void compact(String tableOrRegionName, String columnFamily)
      throws IOException {
    this.getCurrentHBaseAdmin().compact(tableOrRegionName, columnFamily);
  }

  @Override
  public void compact(byte[] tableNameOrRegionName, byte[] columnFamily)
      throws IOException {
    this.getCurrentHBaseAdmin().compact(tableNameOrRegionName, columnFamily);
  }

  @Override public void compactRegionServer(ServerName sn, boolean major)
      throws IOException, InterruptedException {
    // InterruptedException from the delegate is also passed through here.
    this.getCurrentHBaseAdmin().compactRegionServer(sn, major);
  }

  @Override public void majorCompact(TableName tableName) throws IOException {
    // The major compaction overloads mirror the minor ones above and go to the same delegate.
    this.getCurrentHBaseAdmin().majorCompact(tableName);
  }

  @Override public void majorCompactRegion(byte[] regionName) throws IOException {
    this.getCurrentHBaseAdmin().majorCompactRegion(regionName);
  }

  @Override public void majorCompact(TableName tableName, byte[] columnFamily) throws IOException {
    this.getCurrentHBaseAdmin().majorCompact(tableName, columnFamily);
  }

  @Override public void majorCompact(String tableNameOrRegionName) throws IOException {
    this.getCurrentHBaseAdmin().majorCompact(tableNameOrRegionName);
  }

  @Override public void majorCompact(byte[] tableNameOrRegionName) throws IOException {
    this.getCurrentHBaseAdmin().majorCompact(tableNameOrRegionName);
  }

  @Override
  public void majorCompactRegion(byte[] regionName, byte[] columnFamily) throws IOException {
    this.getCurrentHBaseAdmin().majorCompactRegion(regionName, columnFamily);
  }

  @Override
  public void majorCompact(String tableNameOrRegionName, String columnFamily)
      throws IOException {
    this.getCurrentHBaseAdmin().majorCompact(tableNameOrRegionName, columnFamily);
  }

  @Override
  public void majorCompact(byte[] tableNameOrRegionName, byte[] columnFamily)
      throws IOException {
    this.getCurrentHBaseAdmin().majorCompact(tableNameOrRegionName, columnFamily);
  }

  @Override public HTableDescriptor[] disableTables(String regex) throws IOException {
    // The regex and pattern forms act on the delegate's tables and return the descriptor array the
    // delegate produces.
    return this.getCurrentHBaseAdmin().disableTables(regex);
  }

  @Override public HTableDescriptor[] disableTables(Pattern pattern) throws IOException {
    return this.getCurrentHBaseAdmin().disableTables(pattern);
  }

  @Override public HTableDescriptor[] enableTables(String regex) throws IOException {
    return this.getCurrentHBaseAdmin().enableTables(regex);
  }

  @Override public HTableDescriptor[] enableTables(Pattern pattern) throws IOException {
    return this.getCurrentHBaseAdmin().enableTables(pattern);
  }

  @Override public HTableDescriptor[] deleteTables(String regex) throws IOException {
    return this.getCurrentHBaseAdmin().deleteTables(regex);
  }

  @Override public HTableDescriptor[] deleteTables(Pattern pattern) throws IOException {
    return this.getCurrentHBaseAdmin().deleteTables(pattern);
  }

  @Override public void closeRegion(String regionname, String serverName) throws IOException {
    // Region operations take names in the form the delegate expects and are not translated here.
    this.getCurrentHBaseAdmin().closeRegion(regionname, serverName);
  }

  @Override public void closeRegion(byte[] regionname, String serverName) throws IOException {
    this.getCurrentHBaseAdmin().closeRegion(regionname, serverName);
  }

  @Override
  public boolean closeRegionWithEncodedRegionName(String encodedRegionName, String serverName)
      throws IOException {
    // The boolean result comes straight from the delegate.
    return this.getCurrentHBaseAdmin()
        .closeRegionWithEncodedRegionName(encodedRegionName, serverName);
  }

  @Override public void closeRegion(ServerName sn, HRegionInfo hri) throws IOException {
    this.getCurrentHBaseAdmin().closeRegion(sn, hri);
  }

  @Override public List<HRegionInfo> getOnlineRegions(ServerName sn) throws IOException {
    return this.getCurrentHBaseAdmin().getOnlineRegions(sn);
  }

  @Override public void move(byte[] encodedRegionName, byte[] destServerName) throws IOException {
    // Moving, assigning, unassigning and offlining regions all act on the delegate.
    this.getCurrentHBaseAdmin().move(encodedRegionName, destServerName);
  }

  @Override public void assign(byte[] regionName) throws IOException {
    this.getCurrentHBaseAdmin().assign(regionName);
  }

  @Override public void unassign(byte[] regionName, boolean force) throws IOException {
    this.getCurrentHBaseAdmin().unassign(regionName, force);
  }

  @Override public void offline(byte[] regionName) throws IOException {
    this.getCurrentHBaseAdmin().offline(regionName);
  }

  @Override public boolean setBalancerRunning(boolean on, boolean synchronous) throws IOException {
    // Balancer switches and runs are forwarded, and the delegate's boolean is returned as is.
    return this.getCurrentHBaseAdmin().setBalancerRunning(on, synchronous);
  }

  @Override public boolean balancer() throws IOException {
    return this.getCurrentHBaseAdmin().balancer();
  }

  @Override public boolean isBalancerEnabled() throws IOException {
    return this.getCurrentHBaseAdmin().isBalancerEnabled();
  }

  @Override public boolean enableCatalogJanitor(boolean enable) throws IOException {
    // Catalog janitor controls pass through, and the delegate's result is returned.
    return this.getCurrentHBaseAdmin().enableCatalogJanitor(enable);
  }

  @Override public int runCatalogScan() throws IOException {
    return this.getCurrentHBaseAdmin().runCatalogScan();
  }

  @Override public boolean isCatalogJanitorEnabled() throws IOException {
    return this.getCurrentHBaseAdmin().isCatalogJanitorEnabled();
  }

  @Override
  public void mergeRegions(byte[] encodedNameOfRegionA, byte[] encodedNameOfRegionB,
      boolean forcible)
      throws IOException {
    // Merging is forwarded with the forcible flag unchanged.
    this.getCurrentHBaseAdmin().mergeRegions(encodedNameOfRegionA, encodedNameOfRegionB, forcible);
  }

  @Override public void split(TableName tableName) throws IOException {
    // Split requests by table, region or explicit split point all go to the delegate.
    this.getCurrentHBaseAdmin().split(tableName);
  }

  @Override public void splitRegion(byte[] regionName) throws IOException {
    this.getCurrentHBaseAdmin().splitRegion(regionName);
  }

  @Override public void split(String tableNameOrRegionName) throws IOException, InterruptedException {
    // The string and byte-array forms can also throw InterruptedException from the delegate.
    this.getCurrentHBaseAdmin().split(tableNameOrRegionName);
  }

  @Override public void split(byte[] tableNameOrRegionName) throws IOException, InterruptedException {
    this.getCurrentHBaseAdmin().split(tableNameOrRegionName);
  }

  @Override public void split(TableName tableName, byte[] splitPoint) throws IOException {
    this.getCurrentHBaseAdmin().split(tableName, splitPoint);
  }

  @Override public void splitRegion(byte[] regionName, byte[] splitPoint) throws IOException {
    this.getCurrentHBaseAdmin().splitRegion(regionName, splitPoint);
  }

  @Override public void split(String tableNameOrRegionName, String splitPoint) throws IOException {
    this.getCurrentHBaseAdmin().split(tableNameOrRegionName, splitPoint);
  }

  @Override public void split(byte[] tableNameOrRegionName, byte[] splitPoint) throws IOException {
    this.getCurrentHBaseAdmin().split(tableNameOrRegionName, splitPoint);
  }

  @Override public void split(ServerName sn, HRegionInfo hri, byte[] splitPoint) throws IOException {
    this.getCurrentHBaseAdmin().split(sn, hri, splitPoint);
  }

  @Override public void modifyTable(TableName tableName, HTableDescriptor htd) throws IOException {
    // As with createTable, the delegate applies the change first and the modification info is
    // stored afterwards. A failure while storing is wrapped in IOException after the table has
    // already been changed.
    this.getCurrentHBaseAdmin().modifyTable(tableName, htd);
    // store the modification info
    try {
      AdminUtil.setModifyInfoNode(this.connection.getOriginalConf(), htd);
    } catch (Exception e) {
      throw new IOException(e);
    }
  }

  @Override public void modifyTable(byte[] tableName, HTableDescriptor htd) throws IOException {
    // The byte-array and string forms convert the name and reuse the TableName form, so they also
    // record modification info.
    modifyTable(TableName.valueOf(tableName), htd);
  }

  @Override public void modifyTable(String tableName, HTableDescriptor htd) throws IOException {
    modifyTable(TableName.valueOf(tableName), htd);
  }

  /**
   * Synchronized on this object, which is the same monitor as getCurrentHBaseAdmin, so these calls
   * cannot overlap with a delegate being swapped out and closed.
   */
  @Override public synchronized void shutdown() throws IOException {
    this.getCurrentHBaseAdmin().shutdown();
  }

  @Override public synchronized void stopMaster() throws IOException {
    this.getCurrentHBaseAdmin().stopMaster();
  }

  @Override public synchronized void stopRegionServer(String hostnamePort) throws IOException {
    this.getCurrentHBaseAdmin().stopRegionServer(hostnamePort);
  }

  /**
   * Status and procedure listings describe whatever cluster the delegate is attached to after any
   * pending switch.
   */
  @Override public ClusterStatus getClusterStatus() throws IOException {
    return this.getCurrentHBaseAdmin().getClusterStatus();
  }

  @Override public ProcedureInfo[] listProcedures() throws IOException {
    return this.getCurrentHBaseAdmin().listProcedures();
  }

  @Override public List<HRegionInfo> getTableRegions(byte[] tableName) throws IOException {
    return this.getCurrentHBaseAdmin().getTableRegions(tableName);
  }

  @Override public synchronized void close() throws IOException {
    // Closes only the delegate current at this point, after applying any pending switch. Admins
    // replaced during earlier switches were closed when they were replaced.
    this.getCurrentHBaseAdmin().close();
  }

  @Override
  public synchronized byte[][] rollHLogWriter(String serverName)
      throws IOException, FailedLogCloseException {
    // WAL rolling is also synchronized on this object, so it serializes with switching and with
    // the other synchronized calls.
    return this.getCurrentHBaseAdmin().rollHLogWriter(serverName);
  }

  @Override
  public synchronized void rollWALWriter(ServerName serverName)
      throws IOException, FailedLogCloseException {
    this.getCurrentHBaseAdmin().rollWALWriter(serverName);
  }

  @Override public String[] getMasterCoprocessors() {
    try {
      // This override declares no checked exception, so an IOException is logged and the caller
      // receives null instead of a coprocessor list.
      return this.getCurrentHBaseAdmin().getMasterCoprocessors();
    } catch (IOException e) {
      LOG.error("getMasterCoprocessors failed : " + e);
      return null;
    }
  }

  @Override public AdminProtos.GetRegionInfoResponse.CompactionState getCompactionState(
      TableName tableName) throws IOException {
    // Compaction state queries return the delegate's enum value unchanged.
    return this.getCurrentHBaseAdmin().getCompactionState(tableName);
  }

  @Override public AdminProtos.GetRegionInfoResponse.CompactionState getCompactionStateForRegion(
      byte[] regionName) throws IOException {
    return this.getCurrentHBaseAdmin().getCompactionStateForRegion(regionName);
  }

  @Override public AdminProtos.GetRegionInfoResponse.CompactionState getCompactionState(
      String tableNameOrRegionName) throws IOException, InterruptedException {
    // The string and byte-array forms may also throw InterruptedException from the delegate.
    return this.getCurrentHBaseAdmin().getCompactionState(tableNameOrRegionName);
  }

  @Override public AdminProtos.GetRegionInfoResponse.CompactionState getCompactionState(
      byte[] tableNameOrRegionName) throws IOException, InterruptedException {
    return this.getCurrentHBaseAdmin().getCompactionState(tableNameOrRegionName);
  }

  @Override
  public void snapshot(String snapshotName, TableName tableName)
      throws IOException, SnapshotCreationException, IllegalArgumentException {
    // Every snapshot overload goes to the delegate with its arguments as given.
    // SnapshotCreationException and IllegalArgumentException come from the delegate.
    this.getCurrentHBaseAdmin().snapshot(snapshotName, tableName);
  }

  @Override
  public void snapshot(String snapshotName, String tableName)
      throws IOException, SnapshotCreationException, IllegalArgumentException {
    this.getCurrentHBaseAdmin().snapshot(snapshotName, tableName);
  }

  @Override public void snapshot(byte[] snapshotName, byte[] tableName, HBaseProtos.SnapshotDescription.Type flushType)
      throws IOException, SnapshotCreationException, IllegalArgumentException {
    this.getCurrentHBaseAdmin().snapshot(snapshotName, tableName, flushType);
  }

  @Override
  public void snapshot(byte[] snapshotName, TableName tableName)
      throws IOException, SnapshotCreationException, IllegalArgumentException {
    this.getCurrentHBaseAdmin().snapshot(snapshotName, tableName);
  }

  @Override
  public void snapshot(byte[] snapshotName, byte[] tableName)
      throws IOException, SnapshotCreationException, IllegalArgumentException {
    this.getCurrentHBaseAdmin().snapshot(snapshotName, tableName);
  }

  @Override
  public void snapshot(String snapshotName,
      TableName tableName, HBaseProtos.SnapshotDescription.Type type) throws IOException,
        SnapshotCreationException, IllegalArgumentException {
    this.getCurrentHBaseAdmin().snapshot(snapshotName, tableName, type);
  }

  @Override public void snapshot(String snapshotName, String tableName, HBaseProtos.SnapshotDescription.Type type)
      throws IOException, SnapshotCreationException, IllegalArgumentException {
    this.getCurrentHBaseAdmin().snapshot(snapshotName, tableName, type);
  }

  @Override
  public void snapshot(String snapshotName, byte[] tableName, HBaseProtos.SnapshotDescription.Type type)
      throws IOException, SnapshotCreationException, IllegalArgumentException {
    this.getCurrentHBaseAdmin().snapshot(snapshotName, tableName, type);
  }

  @Override public void snapshot(HBaseProtos.SnapshotDescription snapshot)
      throws IOException, SnapshotCreationException, IllegalArgumentException {
    this.getCurrentHBaseAdmin().snapshot(snapshot);
  }

  @Override public MasterProtos.SnapshotResponse takeSnapshotAsync(HBaseProtos.SnapshotDescription snapshot)
      throws IOException, SnapshotCreationException {
    // Returns the delegate's response without waiting; completion can be checked with
    // isSnapshotFinished on the same delegate.
    return this.getCurrentHBaseAdmin().takeSnapshotAsync(snapshot);
  }

  @Override public boolean isSnapshotFinished(HBaseProtos.SnapshotDescription snapshot)
      throws IOException, HBaseSnapshotException, UnknownSnapshotException {
    return this.getCurrentHBaseAdmin().isSnapshotFinished(snapshot);
  }

  @Override public void restoreSnapshot(byte[] snapshotName)
      throws IOException, RestoreSnapshotException {
    // Restores run on the delegate, including the fail-safe variants, which pass the
    // takeFailSafeSnapshot flag unchanged.
    this.getCurrentHBaseAdmin().restoreSnapshot(snapshotName);
  }

  @Override public void restoreSnapshot(String snapshotName) throws IOException, RestoreSnapshotException {
    this.getCurrentHBaseAdmin().restoreSnapshot(snapshotName);
  }

  @Override public void restoreSnapshot(byte[] snapshotName, boolean takeFailSafeSnapshot)
      throws IOException, RestoreSnapshotException {
    this.getCurrentHBaseAdmin().restoreSnapshot(snapshotName, takeFailSafeSnapshot);
  }

  @Override public void restoreSnapshot(String snapshotName, boolean takeFailSafeSnapshot)
      throws IOException, RestoreSnapshotException {
    this.getCurrentHBaseAdmin().restoreSnapshot(snapshotName, takeFailSafeSnapshot);
  }

  @Override public void cloneSnapshot(byte[] snapshotName, byte[] tableName)
      throws IOException, TableExistsException, RestoreSnapshotException {
    // Cloning is forwarded, and TableExistsException comes from the delegate when the target name
    // is taken.
    this.getCurrentHBaseAdmin().cloneSnapshot(snapshotName, tableName);
  }

  @Override public void cloneSnapshot(byte[] snapshotName, TableName tableName)
      throws IOException, TableExistsException, RestoreSnapshotException {
    this.getCurrentHBaseAdmin().cloneSnapshot(snapshotName, tableName);
  }

  @Override public void cloneSnapshot(String snapshotName, String tableName)
      throws IOException, TableExistsException, RestoreSnapshotException, InterruptedException {
    // This form also lets InterruptedException from the delegate through.
    this.getCurrentHBaseAdmin().cloneSnapshot(snapshotName, tableName);
  }

  @Override public void cloneSnapshot(String snapshotName, TableName tableName)
      throws IOException, TableExistsException, RestoreSnapshotException {
    this.getCurrentHBaseAdmin().cloneSnapshot(snapshotName, tableName);
  }

  @Override public byte[] execProcedureWithRet(String signature, String instance,
      Map<String, String> props) throws IOException {
    // Procedure execution passes the signature, instance and property map unchanged and returns
    // the delegate's result.
    return this.getCurrentHBaseAdmin().execProcedureWithRet(signature, instance, props);
  }

  @Override
  public void execProcedure(String signature, String instance, Map<String, String> props)
      throws IOException {
    this.getCurrentHBaseAdmin().execProcedure(signature, instance, props);
  }

  @Override
  public boolean isProcedureFinished(String signature, String instance, Map<String, String> props)
      throws IOException {
    return this.getCurrentHBaseAdmin().isProcedureFinished(signature, instance, props);
  }

  @Override public List<HBaseProtos.SnapshotDescription> listSnapshots() throws IOException {
    // Snapshot listings, filtered or not, come from the delegate, so they reflect the cluster it
    // is attached to.
    return this.getCurrentHBaseAdmin().listSnapshots();
  }

  @Override public List<HBaseProtos.SnapshotDescription> listSnapshots(String regex) throws IOException {
    return this.getCurrentHBaseAdmin().listSnapshots(regex);
  }

  @Override public List<HBaseProtos.SnapshotDescription> listSnapshots(Pattern pattern) throws IOException {
    return this.getCurrentHBaseAdmin().listSnapshots(pattern);
  }

  @Override public int getMasterInfoPort() throws IOException {
    // Port and region lookups are answered by the delegate.
    return this.getCurrentHBaseAdmin().getMasterInfoPort();
  }

  @Override public List<HRegionInfo> getTableRegions(TableName tableName) throws IOException {
    return this.getCurrentHBaseAdmin().getTableRegions(tableName);
  }

  @Override
  public boolean abortProcedure(long procId, boolean mayInterruptIfRunning) throws IOException {
    // Aborting a procedure by id is forwarded, with the asynchronous form returning the delegate's
    // Future.
    return this.getCurrentHBaseAdmin().abortProcedure(procId, mayInterruptIfRunning);
  }

  @Override
  public Future<Boolean> abortProcedureAsync(long procId, boolean mayInterruptIfRunning)
      throws IOException {
    return this.getCurrentHBaseAdmin().abortProcedureAsync(procId, mayInterruptIfRunning);
  }

  @Override
  public long getLastMajorCompactionTimestamp(TableName tableName) throws IOException {
    // Compaction timestamps come from the delegate unchanged.
    return this.getCurrentHBaseAdmin().getLastMajorCompactionTimestamp(tableName);
  }

  @Override
  public long getLastMajorCompactionTimestampForRegion(byte[] regionName) throws IOException {
    return this.getCurrentHBaseAdmin().getLastMajorCompactionTimestampForRegion(regionName);
  }

  @Override public void deleteSnapshot(byte[] snapshotName) throws IOException {
    // Snapshot deletion by name, regex or pattern goes to the delegate.
    this.getCurrentHBaseAdmin().deleteSnapshot(snapshotName);
  }

  @Override public void deleteSnapshot(String snapshotName) throws IOException {
    this.getCurrentHBaseAdmin().deleteSnapshot(snapshotName);
  }

  @Override public void deleteSnapshots(String regex) throws IOException {
    this.getCurrentHBaseAdmin().deleteSnapshots(regex);
  }

  @Override public void deleteSnapshots(Pattern pattern) throws IOException {
    this.getCurrentHBaseAdmin().deleteSnapshots(pattern);
  }

  @Override public void setQuota(QuotaSettings quota) throws IOException {
    // Quota settings and retrieval are forwarded as they are.
    this.getCurrentHBaseAdmin().setQuota(quota);
  }

  @Override public QuotaRetriever getQuotaRetriever(QuotaFilter filter) throws IOException {
    return this.getCurrentHBaseAdmin().getQuotaRetriever(filter);
  }

  @Override public CoprocessorRpcChannel coprocessorService() {
    try {
      // Same handling as getMasterCoprocessors: an IOException is logged and null is returned,
      // because the signature allows no checked exception.
      return this.getCurrentHBaseAdmin().coprocessorService();
    } catch (IOException e) {
      LOG.error("coprocessorService failed : " + e);
      return null;
    }
  }

  @Override public CoprocessorRpcChannel coprocessorService(ServerName serverName) {
    try {
      // The per-server form logs and returns null on IOException in the same way.
      return this.getCurrentHBaseAdmin().coprocessorService(serverName);
    } catch (IOException e) {
      LOG.error("coprocessorService failed : " + e);
      return null;
    }
  }

  @Override public void updateConfiguration(ServerName server) throws IOException {
    // Configuration reloads are forwarded for one server or for all servers.
    this.getCurrentHBaseAdmin().updateConfiguration(server);
  }

  @Override public void updateConfiguration() throws IOException {
    this.getCurrentHBaseAdmin().updateConfiguration();
  }

  @Override public Pair<Integer, Integer> getAlterStatus(TableName tableName) throws IOException {
    // The alter status pair is the delegate's own result for either name form.
    return this.getCurrentHBaseAdmin().getAlterStatus(tableName);
  }

  @Override public Pair<Integer, Integer> getAlterStatus(byte[] tableName) throws IOException {
    return this.getCurrentHBaseAdmin().getAlterStatus(tableName);
  }

  @Override
  public List<AliHBaseIndexDescriptor> describeIndex(TableName dataTableName) throws IOException {
    // The index methods use the delegate held now without calling getCurrentHBaseAdmin, and the
    // cast relies on isHBaseUE having just confirmed the delegate's type.
    if (isHBaseUE()) {
      return ((AliHBaseUEAdmin) this.currentHBaseAdmin).describeIndex(dataTableName);
    }

    // Any other delegate or cluster type makes the call fail with UnsupportedOperationException
    // rather than IOException.
    throw new UnsupportedOperationException(
        "describeIndex not supported by HBase, please use HBaseUE instead.");
  }

  @Override public void createIndex(AliHBaseIndexDescriptor indexDescriptor) throws IOException {
    // Same check and cast as describeIndex, and the method returns as soon as the delegate has
    // handled the request.
    if (isHBaseUE()) {
      ((AliHBaseUEAdmin) this.currentHBaseAdmin).createIndex(indexDescriptor);
      return;
    }

    throw new UnsupportedOperationException(
        "createIndex not supported by HBase, please use HBaseUE instead.");
  }

  @Override
  public void createIndex(AliHBaseIndexDescriptor indexDescriptor, byte[][] splitKeys)
      throws IOException {
    // The split-key form follows the same check and passes the keys unchanged.
    if (isHBaseUE()) {
      ((AliHBaseUEAdmin) this.currentHBaseAdmin).createIndex(indexDescriptor, splitKeys);
      return;
    }

    throw new UnsupportedOperationException(
        "createIndex not supported by HBase, please use HBaseUE instead.");
  }

  @Override
  public void createIndex(AliHBaseIndexDescriptor indexDescriptor, byte[] startKey, byte[] endKey,
      int numRegions) throws IOException {
    // The key-range form passes the region count to the delegate without the range checks that
    // createTable applies.
    if (isHBaseUE()) {
      ((AliHBaseUEAdmin) this.currentHBaseAdmin)
          .createIndex(indexDescriptor, startKey, endKey, numRegions);
      return;
    }

    throw new UnsupportedOperationException(
        "createIndex not supported by HBase, please use HBaseUE instead.");
  }

  @Override public void deleteIndex(String indexName, TableName dataTable) throws IOException {
    // Deletion of an index is allowed only under the same two conditions.
    if (isHBaseUE()) {
      ((AliHBaseUEAdmin) this.currentHBaseAdmin).deleteIndex(indexName, dataTable);
      return;
    }

    throw new UnsupportedOperationException(
        "deleteIndex not supported by HBase, please use HBaseUE instead.");
  }

  @Override public void offlineIndex(String indexName, TableName dataTable) throws IOException {
    // Taking an index offline follows the same check and otherwise throws
    // UnsupportedOperationException.
    if (isHBaseUE()) {
      ((AliHBaseUEAdmin) this.currentHBaseAdmin).offlineIndex(indexName, dataTable);
      return;
    }

    throw new UnsupportedOperationException(
        "offlineIndex not supported by HBase, please use HBaseUE instead.");
  }

  /**
   * True only when both conditions hold: the delegate is an AliHBaseUEAdmin and hbase.cluster.type
   * names HBASEUE. For example, an AliHBaseUEAdmin under type HBASE gives false. The property is
   * read on every call, and valueOf fails if it is missing or is not a ClusterType name.
   */
  private boolean isHBaseUE() {
    AliHBaseConstants.ClusterType clusterType = AliHBaseConstants.ClusterType.valueOf(
        connection.getConfiguration().get("hbase.cluster.type"));
    return this.currentHBaseAdmin instanceof AliHBaseUEAdmin
        && clusterType == AliHBaseConstants.ClusterType.HBASEUE;
  }
}
