/*
 * Presents one HBase connection that sits in front of an active cluster connection and an optional
 * standby connection. Callers keep this one object while the target cluster changes underneath it.
 * onChangeCluster builds or swaps the underlying connections from configurations whose
 * "hbase.cluster.type" value picks either a plain HConnectionImplementation or an
 * AliHBaseUEClusterConnection. Most connection methods then forward to whatever
 * activeConnectionImpl holds at call time. For HBASE-type clusters, the meta cache, RPC factories
 * and an HTable constructor are copied from the active connection by reflection, so tables, admins
 * and mutators built here route their calls back through this wrapper. The forwarding methods read
 * activeConnectionImpl without a null check, so onChangeCluster must have run before they are
 * used.
 */
package org.apache.hadoop.hbase.client;

import com.alibaba.hbase.client.AliHBaseConstants;
import com.alibaba.hbase.haclient.ClusterSwitchUtil;
import com.alibaba.hbase.haclient.dualservice.DualExecutor;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.HRegionLocation;
import org.apache.hadoop.hbase.HTableDescriptor;
import org.apache.hadoop.hbase.MasterNotRunningException;
import org.apache.hadoop.hbase.RegionLocations;
import org.apache.hadoop.hbase.ServerName;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.ZooKeeperConnectionException;
import org.apache.hadoop.hbase.client.backoff.ClientBackoffPolicy;
import org.apache.hadoop.hbase.client.coprocessor.Batch;
import org.apache.hadoop.hbase.ipc.RpcControllerFactory;
import org.apache.hadoop.hbase.protobuf.generated.AdminProtos;
import org.apache.hadoop.hbase.protobuf.generated.ClientProtos;
import org.apache.hadoop.hbase.protobuf.generated.MasterProtos;
import org.apache.hadoop.hbase.security.User;
import org.apache.hadoop.hbase.util.Threads;

/**
 * Extends HConnectionImplementation so it can be handed wherever a ClusterConnection is expected;
 * its own inherited state is used only for fallbacks such as getStatisticsTracker,
 * getConfiguration and super.close.
 */
public class AliHBaseMultiClusterConnection extends ConnectionManager.HConnectionImplementation implements Closeable {
  private final static Log LOG = LogFactory.getLog(AliHBaseMultiClusterConnection.class);

  /**
   * Volatile so that a swap made inside the synchronized onChangeCluster is seen by forwarding
   * methods, which read it without locking.
   */
  private volatile ClusterConnection activeConnectionImpl;
  /**
   * Stays null in single-cluster mode, and also stays null or closed when creating the standby
   * connection fails, because that failure is only logged.
   */
  private volatile ClusterConnection standbyConnectionImpl;

  //switch count
  protected volatile long switchCount = 0;

  //region cache
  private volatile MetaCache metaCache;
  /**
   * This and the two fields below are filled only by getPrivatesFromCurrentConnection and remain
   * null until an HBASE-type switch has run it; they feed the reflected HTable constructors and
   * BufferedMutatorImpl.
   */
  private volatile RpcRetryingCallerFactory rpcCallerFactory;
  private volatile RpcControllerFactory rpcControllerFactory;
  /**
   * Rebuilt from the active connection's configuration on every HBASE-type switch, so it follows
   * the latest active cluster.
   */
  private volatile ConnectionConfiguration connectionConfiguration;
  private volatile TableConfiguration tableConfiguration;

  /**
   * At most one of these two is looked up per call, because the second lookup runs only when the
   * first is still null; once found, a constructor is kept across later switches.
   */
  private Constructor<?> constructorWithTableConfiguration = null;
  private Constructor<?> constructorWithConnectionConfiguration = null;

  /**
   * Reflected from the active connection; it drops to false when that lookup or invocation throws.
   */
  private volatile boolean hasCellBlockSupport = false;
  /**
   * Starts as the constructor's configuration and is replaced by a copy of the active
   * configuration on each switch; the cluster-type checks in getHBaseAdmin, getRegionLocator and
   * getBufferedMutatorByType read it.
   */
  protected volatile Configuration conf;
  /**
   * Null until the first dual-cluster switch; getStandbyBatchPool dereferences it, so the standby
   * pool can only be built after such a switch.
   */
  protected volatile Configuration standbyConf;
  protected User user;
  protected volatile boolean closed = false;
  protected volatile boolean aborted = false;
  /**
   * Each flag is set true only when the matching pool is created here, so close shuts down pools
   * this object owns and leaves a caller-supplied pool running.
   */
  protected volatile boolean cleanupPool = false;
  protected volatile boolean cleanupStandbyPool = false;
  private ExecutorService batchPool = null;
  private ExecutorService standbyBatchPool = null;
  /**
   * createAsyncProcess returns null, so this field never becomes non-null.
   */
  private AsyncProcess asyncProcess = null;

  /**
   * Recorded at the end of each switch; getHTableByType uses these to choose how the active or
   * standby table is built.
   */
  private AliHBaseConstants.ClusterType activeClusterType = null;
  private AliHBaseConstants.ClusterType standbyClusterType = null;
  /**
   * Read once from "hbase.dualservice.enable" (default false); dualExecutor exists only when it is
   * true.
   */
  protected boolean dualServiceEnable;
  protected DualExecutor dualExecutor;

  protected AliHBaseMultiClusterConnection(Configuration conf, ExecutorService pool, User user)
      throws IOException {
    this(conf, false, pool, user);
  }

  /**
   * Passes managed through so the main constructor can reject it; pool and user stay null, so the
   * shared batch pool is created lazily.
   */
  protected AliHBaseMultiClusterConnection(Configuration conf, boolean managed) throws IOException {
    this(conf, managed, null, null);
  }

  /**
   * Creates no cluster connection; activeConnectionImpl is first set by onChangeCluster.
   */
  protected AliHBaseMultiClusterConnection(Configuration conf, boolean managed,
        ExecutorService pool, User user) throws IOException {
    // The superclass is always given managed=false; a managed request is rejected right after.
    super(conf, false);
    if (managed) {
      throw new IOException("Managed connection is not supported for AliHBaseMultiClusterConnection");
    }
    this.conf = conf;
    this.user = user;
    this.batchPool = pool;
    this.dualServiceEnable = conf.getBoolean("hbase.dualservice.enable", false);
    if (dualServiceEnable) {
      this.dualExecutor = new DualExecutor(this.conf);
    }
  }

  /**
   * Returning null means getAsyncProcess never caches a value and hands null to its callers.
   */
  protected AsyncProcess createAsyncProcess() {
    return null;
  }

  /**
   * A zero thread count means eight per available processor, so with 4 processors both counts
   * become 32.
   */
  protected ExecutorService getThreadPool(int maxThreads, int coreThreads, String nameHint,
                                          BlockingQueue<Runnable> passedWorkQueue) {
    if (maxThreads == 0) {
      maxThreads = Runtime.getRuntime().availableProcessors() * 8;
    }
    if (coreThreads == 0) {
      coreThreads = Runtime.getRuntime().availableProcessors() * 8;
    }
    // Keep-alive is in seconds, 60 by default, and applies to core threads too because core
    // timeout is switched on below.
    long keepAliveTime = conf.getLong("hbase.hconnection.threads.keepalivetime", 60);
    BlockingQueue<Runnable> workQueue = passedWorkQueue;
    if (workQueue == null) {
      // Without a passed queue, the capacity is maxThreads times "hbase.client.max.total.tasks";
      // with the defaults used by the batch pools that is 256 * 100 = 25600 queued tasks.
      workQueue =
          new LinkedBlockingQueue<Runnable>(maxThreads *
              conf.getInt("hbase.client.max.total.tasks", 100));
    }
    // Daemon threads named after this object plus nameHint, so an unclosed pool does not keep the
    // JVM alive.
    ThreadPoolExecutor tpe = new ThreadPoolExecutor(
        coreThreads,
        maxThreads,
        keepAliveTime,
        TimeUnit.SECONDS,
        workQueue,
        Threads.newDaemonThreadFactory(toString() + nameHint));
    // Lets idle core threads exit, so an unused pool shrinks to zero threads.
    tpe.allowCoreThreadTimeOut(true);
    return tpe;
  }

  /**
   * Double-checked lazy creation; only runs when no pool was passed to the constructor. It uses
   * conf as it stands at the first call, defaulting to 256 maximum and 256 core threads.
   */
  private ExecutorService getBatchPool() {
    if (batchPool == null) {
      synchronized (this) {
        if (batchPool == null) {
          this.batchPool = getThreadPool(conf.getInt("hbase.hconnection.threads.max", 256),
              conf.getInt("hbase.hconnection.threads.core", 256), "-shared-", null);
          // Marks the pool as owned so close shuts it down.
          this.cleanupPool = true;
        }
      }
    }
    return batchPool;
  }

  /**
   * Same lazy pattern for the standby side, sized from standbyConf; callers must only reach it
   * after a dual-cluster switch has set standbyConf.
   */
  private ExecutorService getStandbyBatchPool() {
    if (standbyBatchPool == null) {
      synchronized (this) {
        if (standbyBatchPool == null) {
          this.standbyBatchPool = getThreadPool(standbyConf.getInt("hbase.hconnection.threads.max", 256),
              standbyConf.getInt("hbase.hconnection.threads.core", 256), "-shared-", null);
          this.cleanupStandbyPool = true;
        }
      }
    }
    return standbyBatchPool;
  }

  /**
   * getDeclaredField searches only the runtime class itself, so each field is found only when the
   * active connection's own class declares it. Each field is read in its own try, so one failure
   * is logged and keeps that field's previous value without skipping the others.
   */
  private void getPrivatesFromCurrentConnection() {
    //using reflection to read private fields of the active connection
    if (activeConnectionImpl == null) {
      return;
    }
    try {
      Field field = activeConnectionImpl.getClass().getDeclaredField("metaCache");
      field.setAccessible(true);
      metaCache = (MetaCache) field.get(activeConnectionImpl);
    } catch (Throwable ex) {
      LOG.error("Error when get metaCache field", ex);
    }
    try {
      Field field = activeConnectionImpl.getClass().getDeclaredField("rpcCallerFactory");
      field.setAccessible(true);
      rpcCallerFactory = (RpcRetryingCallerFactory) field.get(activeConnectionImpl);
    } catch (Throwable ex) {
      LOG.error("Error when get rpcCallerFactory field", ex);
    }
    try {
      Field field = activeConnectionImpl.getClass().getDeclaredField("rpcControllerFactory");
      field.setAccessible(true);
      rpcControllerFactory = (RpcControllerFactory) field.get(activeConnectionImpl);
    } catch (Throwable ex) {
      LOG.error("Error when get rpcControllerFactory field", ex);
    }

    // Built directly from the active configuration rather than reflected, so it cannot fail the
    // way the field reads can.
    this.connectionConfiguration = new ConnectionConfiguration(activeConnectionImpl.getConfiguration());

    try {
      // getMethod, unlike getDeclaredField, also finds inherited public methods.
      Method method = activeConnectionImpl.getClass().getMethod("hasCellBlockSupport");
      hasCellBlockSupport = (Boolean) method.invoke(activeConnectionImpl);
    } catch (Throwable ex) {
      hasCellBlockSupport = false;
    }

    //get more details to create HTable
    this.tableConfiguration = new TableConfiguration(activeConnectionImpl.getConfiguration());
    // Two HTable constructor shapes are tried, one taking TableConfiguration and one taking
    // ConnectionConfiguration; whichever the HTable class on the classpath declares is made
    // accessible and used by getHTableByType.
    try {
      constructorWithTableConfiguration = (Constructor<?>) HTable.class.getDeclaredConstructor(
              new Class[] {TableName.class, ClusterConnection.class, TableConfiguration.class,
                      RpcRetryingCallerFactory.class, RpcControllerFactory.class, ExecutorService.class});
      constructorWithTableConfiguration.setAccessible(true);
    } catch (NoSuchMethodException ignored) {
    }

    // Skipped once the first shape has been found, even on a later call.
    if (constructorWithTableConfiguration == null) {
      try {
        constructorWithConnectionConfiguration = (Constructor<?>) HTable.class
                .getDeclaredConstructor(new Class[] {TableName.class, ClusterConnection.class,
                        ConnectionConfiguration.class, RpcRetryingCallerFactory.class, RpcControllerFactory.class,
                        ExecutorService.class});
        constructorWithConnectionConfiguration.setAccessible(true);
      } catch (NoSuchMethodException ignored) {
      }
    }
  }

  /**
   * Chooses the implementation from "hbase.cluster.type"; getClusterTypeFromConf throws before the
   * final else for a missing or unknown name, so that branch is reached only by some other enum
   * constant.
   */
  protected ClusterConnection createConnection(Configuration conf, User user, ExecutorService pool) throws IOException {
    ClusterConnection newClusterConnection = null;
    AliHBaseConstants.ClusterType clusterType = getClusterTypeFromConf(conf);
    if (clusterType == AliHBaseConstants.ClusterType.HBASE) {
      newClusterConnection = new ConnectionManager.HConnectionImplementation(conf, false, pool, user);
    } else if (clusterType == AliHBaseConstants.ClusterType.HBASEUE) {
      newClusterConnection = new AliHBaseUEClusterConnection(conf, pool, user);
    }
    else{
      throw new IOException("Cluster is null, can not create connection");
    }
    return newClusterConnection;
  }

  /**
   * 如果standby confs不为null就是双集群，否则就是单集群
   * 单集群时新建active连接，旧的HBase类型active连接会被关闭
   * 双集群时active与standby连接互换，缺失或已关闭的连接会重新创建
   */
  protected synchronized void onChangeCluster(Configuration activeConf, Configuration standby) throws IOException {
    // Stores a copy, so later changes to the caller's Configuration do not alter this connection.
    this.conf = new Configuration(activeConf);
    String activeConnectKey = ClusterSwitchUtil.getConnectKey(activeConf);
    AliHBaseConstants.ClusterType localActiveType = getClusterTypeFromConf(this.conf);
    if (standby == null) {
      //单集群：新建active连接，并关闭旧的HBase类型连接
      AliHBaseConstants.ClusterType lastClusterType = this.activeClusterType == null ? localActiveType : this.activeClusterType;
      Connection lastConnection = this.activeConnectionImpl;
      LOG.info("Creating new connection to " + activeConnectKey);

      // The new connection is installed before the old one is closed, so concurrent callers
      // reading the field move to the new connection instead of hitting a closed one.
      this.activeConnectionImpl = createConnection(activeConf, this.user, getBatchPool());
      this.activeClusterType = localActiveType;
      // For HBASEUE the reflected fields keep whatever an earlier HBASE switch left in them.
      if (localActiveType == AliHBaseConstants.ClusterType.HBASE) {
        this.getPrivatesFromCurrentConnection();
      }

      // Only an open HBASE-type previous connection is closed here; an HBASEUE previous connection
      // is left as is.
      if (lastConnection != null && !lastConnection.isClosed()
              && lastClusterType == AliHBaseConstants.ClusterType.HBASE) {
        LOG.info("Closing old connection on "
                + ClusterSwitchUtil.getConnectKey(lastConnection.getConfiguration())
                + " since destination cluster is changed");
        lastConnection.close();
      }
    } else {
      // The swap assumes activeConf describes the cluster the current standby connection points
      // to. For example, on the first dual switch both fields are null and both get created; on a
      // later switch that flips roles, the open former standby becomes active and no connection is
      // created.
      this.standbyConf = new Configuration(standby);
      String standbyConnectKey = ClusterSwitchUtil.getConnectKey(standby);
      AliHBaseConstants.ClusterType localStandbyType = getClusterTypeFromConf(this.standbyConf);

      //standby变成active，active变成standby
      ClusterConnection tempConnection = this.activeConnectionImpl;
      this.activeConnectionImpl = this.standbyConnectionImpl;
      this.standbyConnectionImpl = tempConnection;


      //当active连接不存在或已关闭时create active
      if (this.activeConnectionImpl == null || this.activeConnectionImpl.isClosed()) {
        LOG.info("Creating new active connection to " + activeConnectKey);
        // An IOException here propagates after the swap, with conf and standbyConf already
        // replaced and switchCount not incremented.
        this.activeConnectionImpl = createConnection(activeConf, this.user, getBatchPool());
      }
      //当standby连接为空时create standby
      if (this.standbyConnectionImpl == null || this.standbyConnectionImpl.isClosed()) {
        LOG.info("Creating new standby connection to " + standbyConnectKey);
        try {
          // Failures are logged and swallowed, so a switch succeeds with no usable standby;
          // getHTableByType then returns null for an HBASEUE standby table.
          this.standbyConnectionImpl = createConnection(standby, this.user, getStandbyBatchPool());
        } catch (Throwable t) {
          LOG.warn("Create standby connection failed with error : " + t);
        }
      }

      // The reflected state is always read from the active connection, even when only the standby
      // is HBASE-type.
      if (localActiveType == AliHBaseConstants.ClusterType.HBASE
              || localStandbyType == AliHBaseConstants.ClusterType.HBASE) {
        this.getPrivatesFromCurrentConnection();
      }

      // The types are stored only after the connections are in place, so getHTableByType never
      // pairs a new type with a missing connection from this path.
      this.activeClusterType = localActiveType;
      this.standbyClusterType = localStandbyType;

    }
    // Incremented once per completed switch; callers of getSwitchCount can compare two reads to
    // tell that the underlying connections changed in between.
    this.switchCount++;
  }

  /**
   * Enum.valueOf throws NullPointerException when the key is missing and IllegalArgumentException
   * for an unknown name, so every caller of this fails fast on a bad configuration.
   */
  private AliHBaseConstants.ClusterType getClusterTypeFromConf(Configuration conf) {
    return AliHBaseConstants.ClusterType.valueOf(conf.get("hbase.cluster.type"));
  }

  public long getSwitchCount() {
    return switchCount;
  }

  @Override
  @Deprecated
  public boolean isMasterRunning()
  throws MasterNotRunningException, ZooKeeperConnectionException{
    // Each forwarding method reads activeConnectionImpl once, so a switch that happens
    // concurrently affects only later calls.
    return activeConnectionImpl.isMasterRunning();
  }

  @Override
  public boolean isTableAvailable(TableName tableName, byte[][] splitKeys) throws IOException {
    return activeConnectionImpl.isTableAvailable(tableName, splitKeys);
  }

  @Override
  public HRegionLocation locateRegion(TableName tableName, byte[] row)
  throws IOException{
    return activeConnectionImpl.locateRegion(tableName, row);
  }

  @Override
  public void clearRegionCache(){
    activeConnectionImpl.clearRegionCache();
  }

  /**
   * Writes into the reflected metaCache rather than through activeConnectionImpl; that cache is
   * the one taken from the last HBASE-type active connection.
   */
  @Override
  public void cacheLocation(TableName
      tableName, RegionLocations locations){
    //cache location only for current connection
    metaCache.cacheLocation(tableName, locations);
  }

  @Override
  public void clearRegionCache(final TableName tableName){
    activeConnectionImpl.clearRegionCache(tableName);
  }

  @Override
  public void deleteCachedRegionLocation(final HRegionLocation location){
    activeConnectionImpl.deleteCachedRegionLocation(location);
  }

  @Override
  public HRegionLocation relocateRegion(TableName tableName,
      byte[] row) throws IOException{
    return activeConnectionImpl.relocateRegion(tableName, row);
  }

  @Override
  public RegionLocations relocateRegion(final TableName tableName,
      final byte [] row, int replicaId) throws IOException{
    return activeConnectionImpl.relocateRegion(tableName, row, replicaId);
  }

  @Override
  public void updateCachedLocations(final TableName tableName, byte[] regionName, byte[] rowkey,
      final Object exception, final ServerName source) {
    activeConnectionImpl.updateCachedLocations(tableName, regionName, rowkey, exception, source);
  }

  @Override
  public HRegionLocation locateRegion(final byte[] regionName)
  throws IOException {
    return activeConnectionImpl.locateRegion(regionName);
  }

  @Override
  public List<HRegionLocation> locateRegions(final TableName tableName)
  throws IOException {
    return activeConnectionImpl.locateRegions(tableName);
  }


  @Override
  public List<HRegionLocation> locateRegions(final TableName tableName,
      final boolean useCache, final boolean offlined) throws IOException {
    return activeConnectionImpl.locateRegions(tableName, useCache, offlined);
  }

  @Override
  public RegionLocations locateRegion(final TableName tableName,
      final byte[] row, boolean useCache, boolean retry)
      throws IOException {
    // Replica id 0 selects the primary replica.
    return locateRegion(tableName, row, useCache, retry, 0);
  }

  @Override
  public RegionLocations locateRegion(final TableName tableName,
      final byte[] row, boolean useCache, boolean retry, int replicaId)
      throws IOException {
    return activeConnectionImpl.locateRegion(tableName, row, useCache, retry, replicaId);
  }

  @Override
  public MasterProtos.MasterService.BlockingInterface getMaster() throws MasterNotRunningException {
    // The cast keeps an existing MasterNotRunningException as it is, so callers never see it
    // wrapped twice.
    try {
      // Callers get a MasterNotRunningException when the master cannot be reached.
      return activeConnectionImpl.getMaster();
    } catch (IOException e) {
      //this signature can throw only MasterNotRunningException
      throw e instanceof MasterNotRunningException ? (MasterNotRunningException) e
          : new MasterNotRunningException(e);
    }
  }

  @Override
  public AdminProtos.AdminService.BlockingInterface getAdmin(ServerName serverName)
  throws IOException {
    return activeConnectionImpl.getAdmin(serverName);
  }

  @Override
  public ClientProtos.ClientService.BlockingInterface getClient(ServerName serverName)
  throws IOException{
    return activeConnectionImpl.getClient(serverName);
  }

  @Override
  public HRegionLocation getRegionLocation(final TableName tableName,
      final byte [] row, boolean reload)
  throws IOException {
    return activeConnectionImpl.getRegionLocation(tableName, row, reload);
  }

  @Override
  public void clearCaches(final ServerName serverName){
    activeConnectionImpl.clearCaches(serverName);
  }

  @Override
  @Deprecated
  public MasterKeepAliveConnection getKeepAliveMasterService()
  throws MasterNotRunningException{
    return activeConnectionImpl.getKeepAliveMasterService();
  }

  @Override
  @Deprecated
  public boolean isDeadServer(ServerName serverName){
    return activeConnectionImpl.isDeadServer(serverName);
  }

  @Override
  public NonceGenerator getNonceGenerator(){
    return activeConnectionImpl.getNonceGenerator();
  }

  /**
   * Since createAsyncProcess yields null, the fast path never hits, and every call takes the lock
   * and returns null.
   */
  @Override
  public AsyncProcess getAsyncProcess(){
    if (this.asyncProcess != null) {
      return asyncProcess;
    }
    synchronized (this) {
      if (this.asyncProcess != null) {
        return asyncProcess;
      }
      this.asyncProcess = createAsyncProcess();
      return this.asyncProcess;
    }
  }

  @Override
  public RpcRetryingCallerFactory getNewRpcRetryingCallerFactory(Configuration conf) {
    return activeConnectionImpl.getNewRpcRetryingCallerFactory(conf);
  }

  /**
   * Returns the factory reflected at the last HBASE switch, not one asked from the current active
   * connection; the two getters below behave the same way.
   */
  @Override
  public RpcRetryingCallerFactory getRpcRetryingCallerFactory(){
    return rpcCallerFactory;
  }

  @Override
  public RpcControllerFactory getRpcControllerFactory(){
    return rpcControllerFactory;
  }

  @Override
  public ConnectionConfiguration getConnectionConfiguration(){
    return connectionConfiguration;
  }

  @Override
  public boolean isManaged(){
    return activeConnectionImpl.isManaged();
  }

  /**
   * Before the first switch there is no active connection, so the superclass tracker is returned
   * instead.
   */
  @Override
  public ServerStatisticTracker getStatisticsTracker(){
    if (activeConnectionImpl == null) {
      return super.getStatisticsTracker();
    }
    return activeConnectionImpl.getStatisticsTracker();
  }

  @Override
  public ClientBackoffPolicy getBackoffPolicy(){
    return activeConnectionImpl.getBackoffPolicy();
  }

  @Override
  public boolean hasCellBlockSupport(){
    return hasCellBlockSupport;
  }

  /**
   * After any switch this is the copied active configuration; before one it is the constructor's.
   */
  @Override
  public Configuration getConfiguration(){
    if (conf == null) {
      return super.getConfiguration();
    }
    return conf;
  }

  @Override
  public HTableInterface getTable(String tableName) throws IOException{
    return getTable(TableName.valueOf(tableName));
  }

  @Override
  public HTableInterface getTable(byte[] tableName) throws IOException{
    return getTable(TableName.valueOf(tableName));
  }

  /**
   * Tables opened without a pool share the lazily built batch pool.
   */
  @Override
  public HTableInterface getTable(TableName tableName) throws IOException{
    return getTable(tableName, this.getBatchPool());
  }

  @Override
  public HTableInterface getTable(String tableName, ExecutorService pool) throws IOException{
    return getTable(TableName.valueOf(tableName), pool);
  }

  @Override
  public HTableInterface getTable(byte[] tableName, ExecutorService pool) throws IOException{
    return getTable(TableName.valueOf(tableName), pool);
  }

  /**
   * For HBASE the HTable is built with this wrapper as its connection, so its region lookups and
   * RPCs go through the forwarding methods and follow switches.
   */
  @Override
  public HTableInterface getTable(TableName tableName, ExecutorService pool) throws IOException{
    HTable htable = getHTableByType(tableName, pool, activeClusterType, this, false);
    return new AliHBaseMultiTable(tableName, this, htable);
  }

  public HTable getHTableByType(TableName tableName) throws IOException {
    return getHTableByType(tableName, getBatchPool(), activeClusterType, this, false);
  }

  /**
   * Uses the standby connection and standby pool, while the HBASE path still takes the reflected
   * factories and configuration from the active connection.
   */
  public HTable getHTableWithStandbyConnection(TableName tableName) throws IOException {
    return getHTableByType(tableName, getStandbyBatchPool(), standbyClusterType, standbyConnectionImpl, true);
  }

  /**
   * The connection argument is used only on the HBASE path; the HBASEUE path picks the active or
   * standby field according to isStandby.
   */
  public HTable getHTableByType(TableName tableName, ExecutorService pool, AliHBaseConstants.ClusterType clusterType,
                                 ClusterConnection connection, boolean isStandby) throws IOException {
    if (clusterType == AliHBaseConstants.ClusterType.HBASE) {
      //create table with whichever HTable constructor was found by reflection
      try {
        // Prefers the TableConfiguration shape; with neither shape found the call fails with
        // IOException.
        if (constructorWithTableConfiguration != null) {
          return (HTable) constructorWithTableConfiguration.newInstance(
                  tableName, connection, tableConfiguration,
                  getRpcRetryingCallerFactory(), getRpcControllerFactory(), pool);
        } else if (constructorWithConnectionConfiguration != null) {
          return (HTable) constructorWithConnectionConfiguration.newInstance(
                  tableName, connection, getConnectionConfiguration(),
                  getRpcRetryingCallerFactory(), getRpcControllerFactory(), pool);
        } else {
          throw new IOException("No constructor found");
        }
      } catch (Throwable t) {
        // Reflective constructor failures arrive wrapped, for example as
        // InvocationTargetException, so every non-IOException is rewrapped to fit the declared
        // signature.
        if (t instanceof IOException) {
          throw (IOException) t;
        } else {
          throw new IOException(t);
        }
      }
    } else if (clusterType == AliHBaseConstants.ClusterType.HBASEUE) {

      if (!isStandby) {
        return (HTable) activeConnectionImpl.getTable(tableName, pool);
      } else {
        // Returns null instead of failing when the standby is missing or closed, for example after
        // a swallowed creation error.
        if (standbyConnectionImpl == null || standbyConnectionImpl.isClosed()) {
          return null;
        }
        return (HTable) standbyConnectionImpl.getTable(tableName, pool);
      }
    } else {
      // Reached only by an enum constant other than HBASE and HBASEUE.
      LOG.error("getTable ClusterType is null , return null");
      return null;
    }
  }

  @Override
  public RegionLocator getRegionLocator(TableName tableName) throws IOException {
    // Reads the type from conf the same way getClusterTypeFromConf does, with the same exceptions
    // for a missing or unknown name.
    AliHBaseConstants.ClusterType clusterType = AliHBaseConstants.ClusterType.valueOf(conf.get("hbase.cluster.type"));
    if (clusterType == AliHBaseConstants.ClusterType.HBASE) {
      // The locator gets this wrapper, so its lookups go through the forwarding methods.
      return new HRegionLocator(tableName, this);
    } else if (clusterType == AliHBaseConstants.ClusterType.HBASEUE) {
      return activeConnectionImpl.getRegionLocator(tableName);
    } else {
      LOG.error("getRegionLocator ClusterType is null , return null");
      return null;
    }
  }

  /**
   * The wrapped admin is whatever getHBaseAdmin returns.
   */
  @Override
  public Admin getAdmin() throws IOException {
    HBaseAdmin hbaseAdmin =  getHBaseAdmin();
    return new AliHBaseMultiAdmin(this, hbaseAdmin);
  }

  /**
   * Returns an HBaseAdmin for the cluster type of the current configuration,
   * or null if the cluster type is unknown.
   */
  public HBaseAdmin getHBaseAdmin() throws IOException{
    // HBASE admins are built on this wrapper; the HBASEUE cast requires the active connection's
    // getAdmin to return an AliHBaseUEAdmin, otherwise a ClassCastException is thrown.
    AliHBaseConstants.ClusterType clusterType = getClusterTypeFromConf(conf);
    if (clusterType == AliHBaseConstants.ClusterType.HBASE) {
      return new HBaseAdmin(this);
    } else if (clusterType == AliHBaseConstants.ClusterType.HBASEUE) {
      return (AliHBaseUEAdmin) activeConnectionImpl.getAdmin();
    } else {
      LOG.error("getHBaseAdmin ClusterType is null , return null");
      return null;
    }
  }

  @Override
  public boolean isTableEnabled(TableName tableName) throws IOException {
    return activeConnectionImpl.isTableEnabled(tableName);
  }

  @Override
  @Deprecated
  public boolean isTableEnabled(byte[] tableName) throws IOException {
    return activeConnectionImpl.isTableEnabled(tableName);
  }

  @Override
  public boolean isTableDisabled(TableName tableName) throws IOException {
    return activeConnectionImpl.isTableDisabled(tableName);
  }

  @Override
  @Deprecated
  public boolean isTableDisabled(byte[] tableName) throws IOException {
    return activeConnectionImpl.isTableDisabled(tableName);
  }

  @Override
  public boolean isTableAvailable(TableName tableName) throws IOException {
    return activeConnectionImpl.isTableAvailable(tableName);
  }

  @Override
  @Deprecated
  public boolean isTableAvailable(byte[] tableName) throws IOException {
    return activeConnectionImpl.isTableAvailable(tableName);
  }

  @Override
  @Deprecated
  public boolean isTableAvailable(byte[] tableName, byte[][] splitKeys) throws IOException {
    return activeConnectionImpl.isTableAvailable(tableName, splitKeys);
  }

  @Override
  @Deprecated
  public HTableDescriptor[] listTables() throws IOException {
    return activeConnectionImpl.listTables();
  }

  @Override
  @Deprecated
  public String[] getTableNames() throws IOException {
    return activeConnectionImpl.getTableNames();
  }

  @Override
  @Deprecated
  public TableName[] listTableNames() throws IOException {
    return activeConnectionImpl.listTableNames();
  }

  @Override
  @Deprecated
  public HTableDescriptor getHTableDescriptor(TableName tableName) throws IOException {
    return activeConnectionImpl.getHTableDescriptor(tableName);
  }

  @Override
  @Deprecated
  public HTableDescriptor getHTableDescriptor(byte[] tableName) throws IOException {
    return activeConnectionImpl.getHTableDescriptor(tableName);
  }

  @Override
  @Deprecated
  public HRegionLocation locateRegion(final byte[] tableName, final byte[] row)
      throws IOException {
    return activeConnectionImpl.locateRegion(tableName, row);
  }

  @Override
  @Deprecated
  public void clearRegionCache(final byte[] tableName) {
    activeConnectionImpl.clearRegionCache(tableName);
  }

  @Override
  @Deprecated
  public HRegionLocation relocateRegion(final byte[] tableName, final byte[] row) throws IOException {
    return activeConnectionImpl.relocateRegion(tableName, row);
  }

  @Override
  @Deprecated
  public void updateCachedLocations(final TableName tableName, byte[] rowkey, final Object exception,
      final HRegionLocation source) {
    activeConnectionImpl.updateCachedLocations(tableName, rowkey, exception, source);
  }

  @Override
  @Deprecated
  public void updateCachedLocations(final byte[] tableName, byte[] rowkey,
                                    final Object exception,final HRegionLocation source) {
    activeConnectionImpl.updateCachedLocations(tableName, rowkey, exception, source);
  }

  @Override
  @Deprecated
  public List<HRegionLocation> locateRegions(final byte[] tableName)
      throws IOException {
    return activeConnectionImpl.locateRegions(tableName);
  }

  @Override
  @Deprecated
  public List<HRegionLocation> locateRegions(final byte[] tableName,
      final boolean useCache, final boolean offlined) throws IOException {
    return activeConnectionImpl.locateRegions(tableName, useCache, offlined);
  }

  @Override
  @Deprecated
  public AdminProtos.AdminService.BlockingInterface getAdmin(final ServerName serverName,
      final boolean getMaster)
          throws IOException {
    return activeConnectionImpl.getAdmin(serverName, getMaster);
  }

  @Override
  @Deprecated
  public HRegionLocation getRegionLocation(final byte[] tableName,
      final byte [] row, boolean reload) throws IOException {
    return activeConnectionImpl.getRegionLocation(tableName, row, reload);
  }

  @Override
  @Deprecated
  public void processBatch(List<? extends Row> actions, final TableName tableName,
                           ExecutorService pool, Object[] results) throws IOException, InterruptedException{
    activeConnectionImpl.processBatch(actions, tableName, pool, results);
  }

  @Override
  @Deprecated
  public void processBatch(List<? extends Row> actions, final byte[] tableName,
                           ExecutorService pool, Object[] results) throws IOException, InterruptedException{
    activeConnectionImpl.processBatch(actions, tableName, pool, results);
  }

  @Override
  @Deprecated
  public <R> void processBatchCallback(List<? extends Row> list,
      TableName tableName,
      ExecutorService pool, Object[] results,
      Batch.Callback<R> callback)
    throws IOException, InterruptedException {
    activeConnectionImpl.processBatchCallback(list, tableName, pool, results, callback);
  }

  @Override
  @Deprecated
  public <R> void processBatchCallback(List<? extends Row> list, byte[] tableName,
                                       ExecutorService pool, Object[] results,
                                       Batch.Callback<R> callback)
          throws IOException, InterruptedException {
    activeConnectionImpl.processBatchCallback(list, tableName, pool, results, callback);
  }

  @Override
  @Deprecated
  public void setRegionCachePrefetch(final TableName tableName,
      boolean enable) {
    activeConnectionImpl.setRegionCachePrefetch(tableName, enable);
  }

  @Override
  @Deprecated
  public void setRegionCachePrefetch(final byte[] tableName,
                                     boolean enable) {
    activeConnectionImpl.setRegionCachePrefetch(tableName, enable);
  }

  @Override
  @Deprecated
  public boolean getRegionCachePrefetch(final TableName tableName) {
    return activeConnectionImpl.getRegionCachePrefetch(tableName);
  }

  @Override
  @Deprecated
  public boolean getRegionCachePrefetch(final byte[] tableName) {
    return activeConnectionImpl.getRegionCachePrefetch(tableName);
  }

  @Override
  @Deprecated
  public int getCurrentNrHRS() throws IOException {
    return activeConnectionImpl.getCurrentNrHRS();
  }

  @Override
  @Deprecated
  public HTableDescriptor[] getHTableDescriptorsByTableName(
      List<TableName> tableNames) throws IOException {
    return activeConnectionImpl.getHTableDescriptorsByTableName(tableNames);
  }

  @Override
  @Deprecated
  public HTableDescriptor[] getHTableDescriptors(
      List<String> tableNames) throws IOException {
    return activeConnectionImpl.getHTableDescriptors(tableNames);
  }

  /**
   * Reflects only this wrapper's own flag, set by close, not the state of the underlying
   * connections.
   */
  @Override
  public boolean isClosed(){
    return closed;
  }

  /**
   * Retrieve a BufferedMutator for the given table, wrapped so that it follows
   * cluster switches.
   *
   * @param tableName the table to write to
   * @return a BufferedMutator for the supplied tableName.
   */
  @Override
  public BufferedMutator getBufferedMutator(TableName tableName){
    return getBufferedMutator(new BufferedMutatorParams(tableName));
  }

  /**
   * The params object is filled in by getBufferedMutatorByType before it is handed to the wrapper,
   * so the wrapper sees the resolved defaults.
   */
  @Override
  public BufferedMutator getBufferedMutator(BufferedMutatorParams params) {
    BufferedMutator bufferedMutator = getBufferedMutatorByType(params);
    return new AliHBaseMultiBufferedMutator(this, bufferedMutator, params);
  }

  /**
   * For HBASE, -1 marks an unset size and a null pool an unset executor. For example,
   * writeBufferSize -1 is replaced by the configured write buffer size before BufferedMutatorImpl
   * is built on this wrapper.
   */
  public BufferedMutator getBufferedMutatorByType(BufferedMutatorParams params) {
    AliHBaseConstants.ClusterType clusterType = getClusterTypeFromConf(conf);
    if (clusterType == AliHBaseConstants.ClusterType.HBASE) {
      // Checked before the defaults are filled, so a missing table name fails without touching
      // params.
      if (params.getTableName() == null) {
        throw new IllegalArgumentException("TableName cannot be null.");
      }
      if (params.getPool() == null) {
        params.pool(HTable.getDefaultExecutor(getConfiguration()));
      }
      if (params.getWriteBufferSize() == -1L) {
        params.writeBufferSize(getConnectionConfiguration().getWriteBufferSize());
      }
      if (params.getMaxKeyValueSize() == -1) {
        params.maxKeyValueSize(getConnectionConfiguration().getMaxKeyValueSize());
      }
      return new BufferedMutatorImpl(this, getRpcRetryingCallerFactory(),
              getRpcControllerFactory(), params);
    } else if (clusterType == AliHBaseConstants.ClusterType.HBASEUE) {
      try {
        // An IOException here is logged and turned into null rather than thrown, since this method
        // declares no checked exception.
        return activeConnectionImpl.getBufferedMutator(params);
      } catch (IOException e) {
        LOG.warn("get bufferd mutator failed " + e);
        return null;
      }
    } else {
      LOG.error("getBufferedMutator ClusterType is null , return null");
      return null;
    }
  }


  /**
   * Idempotent through the closed flag, which is set first. The order is underlying connections,
   * then the superclass, then owned pools, then the dual executor. An IOException from an earlier
   * step is logged and skips the rest, and later calls return early.
   */
  @Override
  public void close() {
    try {
      if (this.closed) {
        return;
      }
      this.closed = true;
      if (this.activeConnectionImpl != null) {
        this.activeConnectionImpl.close();
      }
      if (this.standbyConnectionImpl != null) {
        this.standbyConnectionImpl.close();
      }
      super.close();

      // Each pool is shut down only if this object created it.
      shutdownBatchPool(batchPool, cleanupPool);
      shutdownBatchPool(standbyBatchPool, cleanupStandbyPool);
      if (dualExecutor != null) {
        dualExecutor.close();
      }
    } catch (IOException e) {
      LOG.warn("close failed " + e);
    }
  }

  /**
   * Reads activeConnectionImpl without a null check, so it needs a prior switch; the standby
   * connection is aborted only if present, and the flag is set last.
   */
  @Override
  public void abort(final String why, Throwable throwable) {
    activeConnectionImpl.abort(why, throwable);
    if (standbyConnectionImpl != null) {
      standbyConnectionImpl.abort(why, throwable);
    }
    this.aborted = true;
  }

  @Override
  public boolean isAborted(){
    return aborted;
  }

  /**
   * cleanupPool is set together with its pool, so checking it first means a null pool is never
   * dereferenced.
   */
  private void shutdownBatchPool(ExecutorService pool, boolean cleanupPool) {
    if (!cleanupPool || pool.isShutdown()) {
      return;
    }
    // Force the shutdown if the pool does not terminate in time.
    pool.shutdown();
    // Waits up to 10 seconds for queued tasks, then forces shutdown.
    try {
      if (!pool.awaitTermination(10, TimeUnit.SECONDS)) {
        pool.shutdownNow();
      }
    } catch (InterruptedException e) {
      // On interrupt it still forces shutdown and restores the interrupt flag so the caller can
      // see it.
      pool.shutdownNow();
      Thread.currentThread().interrupt();
    }
  }

  /**
   * Returns the same field as getConfiguration, which after a switch is the copied active
   * configuration, but without the superclass fallback.
   */
  public Configuration getOriginalConf(){
    return conf;
  }

  /**
   * Null unless "hbase.dualservice.enable" was true at construction.
   */
  public DualExecutor getDualExecutor() {
    return dualExecutor;
  }
}
