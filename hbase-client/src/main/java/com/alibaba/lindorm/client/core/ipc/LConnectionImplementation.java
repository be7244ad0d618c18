/*
 * Implements a client connection that holds the tunable RPC settings, hands out RetryingCaller
 * objects built from them, keeps one RPC proxy per server, and passes IDC and server lookups to an
 * LDServerLocator. Settings arrive through onConfigChange. The constructor calls it before the
 * locator, config updater and metrics objects exist, and later calls push each new config to those
 * objects and to every registered service. Route data comes from prefetchRouteCache or rides on
 * responses into handleAttributes, and both fill the locator's location cache. A managed
 * connection is shared and reference-counted by LConnectionManager, so close() on it drops one
 * reference.
 */
package com.alibaba.lindorm.client.core.ipc;

import com.alibaba.lindorm.client.LindormClientConfig;
import com.alibaba.lindorm.client.LindormClientConstants;
import com.alibaba.lindorm.client.core.LindormBasicService;
import com.alibaba.lindorm.client.core.meta.RangeRouter;
import com.alibaba.lindorm.client.core.meta.TableAttributes;
import com.alibaba.lindorm.client.core.meta.TableKey;
import com.alibaba.lindorm.client.core.meta.TableMeta;
import com.alibaba.lindorm.client.core.meta.TableMetaCache;
import com.alibaba.lindorm.client.core.metrics.PassiveMetrics;
import com.alibaba.lindorm.client.core.metrics.TableMetricsManager;
import com.alibaba.lindorm.client.core.tableservice.DmlOperation;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.ClientEnvLogUtil;
import com.alibaba.lindorm.client.core.utils.Threads;
import com.alibaba.lindorm.client.core.utils.WritableUtils;
import com.alibaba.lindorm.client.exception.LindormException;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LConnectionImplementation implements LConnection {

    private static final Log                               LOG                         = LogFactory
                                                                                           .getLog(LConnectionImplementation.class
                                                                                               .getName());

    private static final Class<?>                          serverInterfaceClass        = LindormClientProtocol.class;

    /**
     * Keyed by LDServerAddress.toString(), which carries the IDC prefix when one is set, so one
     * host and port under two IDC labels get separate proxies; filled lazily by
     * getLdServerConnection and cleared on close.
     */
    private final Map<String, LindormClientProtocol>       servers                     = new ConcurrentHashMap<String, LindormClientProtocol>();
    /**
     * One lock object per server name. putIfAbsent makes every thread lock the same String for a
     * given name, so creating proxies for different servers does not serialize.
     */
    private final ConcurrentHashMap<String/* rsName */, String/* rsName */> connectionLock     = new ConcurrentHashMap<String, String>();
    /**
     * Services registered by name; each gets every later onConfigChange call.
     */
    private final ConcurrentHashMap<String, LindormBasicService> serviceMap                  = new ConcurrentHashMap<String, LindormBasicService>();
    // 已经cache route的表
    private final Set<TableKey>                            preCachedTable              = Collections.newSetFromMap(new ConcurrentHashMap<TableKey, Boolean>());
    private final TableMetaCache                           tableMetaCache              = new TableMetaCache();
    /**
     * Created by the first onConfigChange with the configured size, resized on later calls through
     * setCorePoolSize, and shut down on close.
     */
    private ScheduledThreadPoolExecutor                                           delayRetryPool;

    private PassiveMetrics                                passiveMetrics;

    /**
     * Number of getLConnection callers sharing this managed instance; it is not synchronized here,
     * and LConnectionManager changes it while holding its map lock.
     */
    private int                                            refCount;
    private volatile boolean                               closed;
    private final boolean                                  managed;
    /**
     * Set once at construction from a randomized value, so hashCode stays stable for the object's
     * lifetime; equals is not overridden, so equality stays identity.
     */
    private int                                            hashcode                    = generateHashcode();

    private String                                         userName;
    private String                                         password;

    private LindormClientConfig                                     config;

    // 可配置的参数
    private volatile int                                   rpcTimeout;
    /**
     * Volatile because onConfigChange can rewrite these while other threads build RetryingCallers;
     * each caller receives the values when it is created, so a change affects only callers made
     * afterwards.
     */
    private volatile int                                   pause;
    private volatile int                                   numRetries;
    private volatile int                                   dmlRequestMaxIDCNums;
    private volatile int                                   maxVMPauseDelayInMS;
    private volatile boolean                               skipConsistencyCheck;
    private LDServerLocator                                            ldServerLocator;
    private ConfigUpdater configUpdater;

    private TableMetricsManager                                       tableMetricsManager;

    /**
     * Order matters: onConfigChange runs while the locator, config updater and both metrics fields
     * are still null, so it only sets the RPC fields and creates delayRetryPool. If ConfigUpdater
     * throws, the locator that was already built is closed before the exception is rethrown.
     */
    public LConnectionImplementation(LindormClientConfig config, boolean managed) throws LindormException {
        this.closed = false;
        this.managed = managed;
        this.userName = config.get("lindorm.client.username");
        this.password = config.get("lindorm.client.password");

        // rpc相关
        onConfigChange(config);

        if (config.getBoolean("lindorm.rpc.only.use.seedserver", false)) {
            ldServerLocator = new OnlySeedServerLDServerLocator(config, this);
        } else {
            ldServerLocator = new DefaultLDServerLocator(config, this);
        }

        try {
            this.configUpdater = new ConfigUpdater(config, this);
        } catch (LindormException e) {
            this.ldServerLocator.close();
            throw e;
        }

        this.passiveMetrics = new PassiveMetrics(config);
        this.tableMetricsManager = new TableMetricsManager(config);
    }

    /**
     * Defaults when a key is absent: 60000 ms timeout, 100 ms pause, 10 retries, 2 IDCs per DML
     * request, 20 delay-retry threads. A collaborator is updated only once it exists. If a
     * collaborator throws, the RPC fields above are already changed but getConfig() still returns
     * the previous config.
     */
    @Override
    public void onConfigChange(LindormClientConfig config) throws LindormException {
        // rpc相关
        this.rpcTimeout = config.getInt("lindorm.rpc.timeout", 60 * 1000);
        this.pause = config.getInt("lindorm.rpc.pause.time", 100);
        this.numRetries = config.getInt("lindorm.client.retries.number", 10);
        this.dmlRequestMaxIDCNums = config.getInt("lindorm.client.dml.request.maxidc.nums", 2);
        this.maxVMPauseDelayInMS = config.getInt("lindorm.rpc.max.vmpause.timeout.delay",
            LindormClientConstants.RPC_MAX_VMPAUSE_TIMEOUT_DELAY_DEFAULT);
        this.skipConsistencyCheck = config.getBoolean("lindorm.client.rpc.skip.consistency.check", false);

        if (ldServerLocator != null) {
            this.ldServerLocator.onConfigChange(config);
        }

        if (configUpdater != null) {
            this.configUpdater.onConfigChange(config);
        }

        if (tableMetricsManager != null) {
            tableMetricsManager.onConfigChange(config);
        }

        for (LindormBasicService service : this.serviceMap.values()) {
            service.onConfigChange(config);
        }

        int delayRetryPoolSize = config.getInt("lindorm.client.delay.retry.thread.pool", 20);
        if (this.delayRetryPool == null) {
            this.delayRetryPool = new ScheduledThreadPoolExecutor(delayRetryPoolSize,
                Threads.getNamedThreadFactory("DELAY_RETRY"));
        } else {
            this.delayRetryPool.setCorePoolSize(delayRetryPoolSize);
        }

        if (this.passiveMetrics != null) {
            passiveMetrics.onConfigChange(config);
        }

        this.config = config;
        ClientEnvLogUtil.resetLoggerLevel(config);

        LOG.info("Connection Configuration, rpcTimeout: " + this.rpcTimeout + ", rpc pause " + this.pause
                 + ", retries " + this.numRetries + " dmlRequestMaxIDCNums " + this.dmlRequestMaxIDCNums);
    }

    /**
     * Returns the IDC to try first, or null when there is no operation, no cached table meta, or
     * no preference. For strongly consistent tables it keeps the cached leader with the largest
     * timestamp: with a leader at ts 5 and another at ts 9, the ts-9 IDC wins, and a leader at ts
     * 0 is never picked because the test is strictly greater than the start value 0. Other tables
     * ask their RangeRouter for the row key's IDC.
     */
    private String getPriorityIDCForOperation(DmlOperation operation, List<String> idcs) {
        if (operation == null) {
            return null;
        }

        TableMeta tableMeta = getTableMetaCache().getTable(operation.getNamespace(), operation.getTableName());
        if (tableMeta == null) { // 缓存还没建立，直接返回
            return null;
        }

        if (tableMeta.getConsistencyType() == TableAttributes.ConsistencyType.Strong) {
            String leaderIDC = null;
            long ts = 0;
            for (String idc : idcs) {
                LocationCache.Location location = ldServerLocator.getCachedLocation(idc, operation);
                if (location != null && location.isLeader() && location.getTs() > ts) {
                    leaderIDC = idc;
                    ts = location.getTs();
                }
            }
            return leaderIDC;
        } else {
            // 最终一致性的提供按rowkey路由的IDC
            // Range属性，可以根据Range属性，找到rowkey对应的优先IDC
            RangeRouter rangeRouter = tableMeta.getRangeRouter();
            if (rangeRouter == null) {
                return null;
            }
            return rangeRouter.getPriorityIDCOfRow(operation.getKey());
        }
    }

    @Override
    public String getUserName() {
        return this.userName;
    }

    @Override
    public String getPassword() {
        return this.password;
    }

    @Override
    public ConfigUpdater getConfigUpdater() {
        return configUpdater;
    }

    @Override
    public LDServerLocator getLdServerLocator() {
        return ldServerLocator;
    }

    @Override
    public List<String> getAvailableIDCs() {
        return ldServerLocator.getAvailableIDCs(false);
    }

    @Override
    public String getSingleRequestIDC() {
        return ldServerLocator.getSingleRequestIDC();
    }

    /**
     * Without an operation, the sequence uses the one-argument constructor with no
     * dmlRequestMaxIDCNums. With one, the priority IDC moves to the front: [x, y, z] with priority
     * y becomes [y, x, z]. The priority IDC is added even when it is not in the available list.
     */
    @Override
    public IDCRequestSequence getIDCRequestSequence(DmlOperation operation) {
        List<String> idcs = ldServerLocator.getAvailableIDCs(true);

        if (operation == null) {
            return new DefaultIDCRequestSequence(idcs);
        } else {
            String priorityIDCForOperation = getPriorityIDCForOperation(operation, idcs);
            if (priorityIDCForOperation == null) {
                return new DefaultIDCRequestSequence(idcs, dmlRequestMaxIDCNums);
            }

            List<String> newIdcLists = new ArrayList<String>();
            newIdcLists.add(priorityIDCForOperation);
            for (String idc : idcs) {
                if (idc.equals(priorityIDCForOperation)) {
                    continue;
                }
                newIdcLists.add(idc);
            }

            return new DefaultIDCRequestSequence(newIdcLists, dmlRequestMaxIDCNums);
        }
    }

    @Override
    public List<String> getAllIDC() {
        return this.ldServerLocator.getAllIDC();
    }

    /**
     * The first registration wins: a taken name returns false and keeps the existing service.
     */
    @Override
    public boolean registerService(String serviceName, LindormBasicService service) {
        LindormBasicService exist = this.serviceMap.putIfAbsent(serviceName, service);
        return (exist == null);
    }

    @Override
    public boolean unregisterService(String serviceName) {
        LindormBasicService exist = this.serviceMap.remove(serviceName);
        return (exist != null);
    }

    /**
     * DDL callers get zero glitch timeout and zero VM-pause delay and never skip the consistency
     * check; every factory here throws once the connection is closed.
     */
    @Override
    public <T> RetryingCaller<T> getDDLRetryingCaller(int callTimeout, String doAsUser) throws LindormException {
        checkOpen();
        return new RetryingCaller<T>(this, pause, numRetries, callTimeout, 0, 0, doAsUser, false);
    }

    @Override
    public <T> RetryingCaller<T> getDMLRetryingCaller(int callTimeout, int glitchTimeout, String doAsUser)
                                                                                               throws LindormException {
        checkOpen();
        return new RetryingCaller<T>(this, pause, numRetries, callTimeout, glitchTimeout, maxVMPauseDelayInMS, doAsUser,
            skipConsistencyCheck);
    }

    @Override
    public <T> RetryingCaller<T> getExporterRetryingCaller(int callTimeout, String idcSpecified) throws LindormException {
        checkOpen();
        RetryingCaller<T> retryingCaller = new RetryingCaller<T>(this, pause, numRetries, callTimeout);
        retryingCaller.setIdcToRequest(idcSpecified);
        return retryingCaller;
    }

    /**
     * Uses the four-argument RetryingCaller constructor, then pins every request to the given IDC.
     */
    @Override
    public <T> RetryingCaller<T> getIdcSpecifiedRetryingCaller(int callTimeout, String idc) throws LindormException {
        checkOpen();
        // 返回一个指定IDC的RetryingCaller
        RetryingCaller<T> retryingCaller = new RetryingCaller<T>(this, pause, numRetries, callTimeout);
        retryingCaller.setIdcToRequest(idc);
        return retryingCaller;
    }

    /**
     * Returns early when the named table is already in preCachedTable; a null table bypasses that
     * check. For each IDC it asks one server, found without cache or operation, for routes. It
     * caches every location and records a TableKey under the given namespace whenever the table
     * name differs from the previous location's, so adjacent locations of one table add it once.
     * An IOException from one IDC stops the remaining IDCs.
     */
    @Override
    public void prefetchRouteCache(String namespace,String table) throws IOException {
        if (table != null && preCachedTable.contains(new TableKey(namespace, table))) {
            return;
        }

        List<String> idcs = this.ldServerLocator.getAllIDC();

        // 获取所有idc的路由缓存
        for (String idc : idcs) {
            // 去各个idc的任一台机器拉取路由信息
            LDServerAddress address = this.ldServerLocator.locateServer(idc, null, false);
            LindormClientProtocol server = this.getLdServerConnection(address);
            List<LocationCache.Location> locations = server.prefetchRouteCache(namespace, table);

            byte[] lastTableName = LindormClientConstants.EMPTY_BYTE_ARRAY;
            for (LocationCache.Location location : locations) {
                this.ldServerLocator.cacheLocation(location);

                // 记录哪些table已经有了路由的缓存
                if (!Bytes.equals(lastTableName, location.getTableName())) {
                    preCachedTable.add(new TableKey(namespace, Bytes.toString(location.getTableName())));
                    lastTableName = location.getTableName();
                }
            }
        }
    }

    @Override
    public TableMetaCache getTableMetaCache() {
        return this.tableMetaCache;
    }

    @Override
    public LDServerAddress locateServer(String idc, DmlOperation operation, boolean useCache) throws IOException {
        return this.ldServerLocator.locateServer(idc, operation, useCache);
    }

    /**
     * Double-checked creation: a lock-free lookup, then a second lookup inside the per-name lock,
     * so two threads racing for one server create a single proxy, built with the rpcTimeout read
     * at that moment.
     */
    @Override
    public LindormClientProtocol getLdServerConnection(LDServerAddress ldServerAddress) throws IOException {
        String rsName = ldServerAddress.toString();

        LindormClientProtocol server = this.servers.get(rsName);
        if (server == null) {
            connectionLock.putIfAbsent(rsName, rsName);
            synchronized (connectionLock.get(rsName)) {
                server = this.servers.get(rsName);
                if (server == null) {
                    // 连接
                    server = (LindormClientProtocol) ClientProtocolEngine.getProxy(serverInterfaceClass, config,
                        this.getUserName(), this.getPassword(), ldServerAddress, rpcTimeout);
                    this.servers.put(rsName, server);
                }
            }

        }
        return server;
    }

    /**
     * Best effort: any Throwable is caught and logged at debug, so a bad attribute payload never
     * fails the call that carried it. A route attribute unbans the first location's server and
     * caches all locations. A ban-list attribute is a variable-length count followed by that many
     * serialized addresses, and each one not yet banned is banned.
     */
    @Override
    public void handleAttributes(LDServerAddress address, Object o) {
        try {
            this.ldServerLocator.cleanErrorLocation(address);
            if (o instanceof Attributes) {
                Attributes attributes = (Attributes) o;

                if (attributes.hasAttribute(Attributes.ROUTECACHEKEY)) {
                    byte[] routeInfo = attributes.getAttribute(Attributes.ROUTECACHEKEY);
                    LocationCache.LocationList locationList = LocationCache.LocationList.fromBytes(routeInfo);

                    if (locationList != null && locationList.getLocations() != null) {
                        List<LocationCache.Location> locations = locationList.getLocations();
                        if (!locations.isEmpty()) {
                            LDServerAddress successLocation = locations.get(0).getAddress();
                            this.ldServerLocator.unbanServer(successLocation);

                            // 使用路由
                            for (LocationCache.Location location : locations) {
                                this.ldServerLocator.cacheLocation(location);
                            }
                        }
                    }
                }

                if (attributes.hasAttribute(Attributes.SERVERBANLIST)) {
                    byte[] data = attributes.getAttribute(Attributes.SERVERBANLIST);
                    DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));

                    // If the data ends before n addresses are read, the exception goes to the
                    // catch below and the servers already banned stay banned.
                    int n = WritableUtils.readVInt(in);
                    for (int i = 0; i < n; i++) {
                        LDServerAddress server = new LDServerAddress();
                        server.readFrom(in);

                        if (!this.ldServerLocator.isServerBanned(server)) {
                            LOG.info("Ban server " + server);

                            this.ldServerLocator.banServer(server);
                        }
                    }
                }
            }

        } catch (Throwable t) {
            // 就是最佳努力
            LOG.debug("Error happened when handle attributes from server " + o, t);
        }
    }

    @Override
    public LindormClientConfig getConfig() {
        return this.config;
    }

    @Override
    public void updateConfigNow() {
        this.configUpdater.updateNow();
    }

    void incCount() {
        this.refCount++;
    }

    /**
     * Stops at zero, so an extra decrement leaves the count at 0.
     */
    void decCount() {
        if (refCount > 0) {
            this.refCount--;
        }
    }

    boolean isZeroReference() {
        return refCount == 0;
    }

    /**
     * A managed connection goes to LConnectionManager, which closes it with stopProxy true only
     * when its count reaches zero; an unmanaged one closes at once.
     */
    @Override
    public void close() {
        if (this.managed) {
            LConnectionManager.deleteConnection(this);
        } else {
            close(true);
        }
    }

    /**
     * Synchronized and guarded by closed, so only the first call tears down. closed is set first,
     * so checkOpen rejects new callers while teardown runs. With stopProxy false the proxies are
     * forgotten but not stopped.
     */
    synchronized void close(boolean stopProxy) {
        if (this.closed) {
            return;
        }

        this.closed = true;
        this.configUpdater.close();
        this.ldServerLocator.close();
        this.tableMetricsManager.close();
        this.delayRetryPool.shutdown();

        if (stopProxy) {
            for (LindormClientProtocol i : servers.values()) {
                ClientProtocolEngine.stopProxy(i);
            }
        }
        this.servers.clear();
    }

    /**
     * Disconnects the cached RpcClient connection identified by address, protocol class and
     * credentials; it does nothing when no RpcClient is cached and leaves this server's entry in
     * servers.
     */
    @Override
    public void closeConnection(LDServerAddress serverAddress) {
        RpcClient rpcClient = ClientProtocolEngine.getCachedRpcClient();
        if (rpcClient != null) {
            RpcClient.ConnectionId connectionId = new RpcClient.ConnectionId(serverAddress, serverInterfaceClass, userName, password);
            rpcClient.disconnect(connectionId);
        }
    }

    @Override
    public int hashCode() {
        return hashcode;
    }

    /**
     * Adds random ints to the identity hash until the sum is nonzero, then takes the absolute
     * value; for example identity 10 plus a random -10 gives 0, so the loop runs again.
     */
    private int generateHashcode() {
        Random random = new Random();
        int hashcode = super.hashCode();

        // 尽量不生成0
        do {
            hashcode += random.nextInt();
        } while (hashcode == 0);

        return Math.abs(hashcode);
    }

    @Override
    public TableMetricsManager getTableMetricsManager() {
        return this.tableMetricsManager;
    }

    /**
     * Reads the volatile closed flag, so a close on another thread is seen by the next factory
     * call.
     */
    public void checkOpen() throws LindormException {
        if (closed) {
            throw new LindormException("Connection already closed");
        }
    }

    @Override
    public ScheduledExecutorService getDelayRetryPool() {
        return delayRetryPool;
    }

    @Override
    public PassiveMetrics getPassiveMetrics() {
        return this.passiveMetrics;
    }
}
