/*
 * Defines a client connection to Lindorm servers. It locates the server for a table and DML
 * operation, obtains an RPC protocol for a server address, and creates RetryingCallers for DDL,
 * DML, export and IDC-bound calls. It also exposes configuration, the table metadata cache,
 * metrics, IDC lists, registered services and a delay-retry pool. Because it extends
 * ConfigObserver, implementations also act as configuration observers, and updateConfigNow and
 * getConfigUpdater expose the configuration update path.
 */
package com.alibaba.lindorm.client.core.ipc;

import com.alibaba.lindorm.client.LindormClientConfig;
import com.alibaba.lindorm.client.core.LindormBasicService;
import com.alibaba.lindorm.client.core.meta.TableMetaCache;
import com.alibaba.lindorm.client.core.metrics.PassiveMetrics;
import com.alibaba.lindorm.client.core.metrics.TableMetricsManager;
import com.alibaba.lindorm.client.core.tableservice.DmlOperation;
import com.alibaba.lindorm.client.exception.LindormException;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public interface LConnection extends ConfigObserver {

    String getUserName();

    String getPassword();

    public LDServerLocator getLdServerLocator();

    /**根据tableName和数据操作寻址获得LDServer地址信息.
     * @param tableName  表名
     * @param dmlOp 数据操作
     * @param isLoadBalance 是否负载均衡
     * @return  LDServer地址
     * @throws IOException
     */
    public LDServerAddress locateServer(String tableName, DmlOperation dmlOp, boolean isLoadBalance) throws IOException;

    /**获取对应LDServer的Rpc接口
     * @param location  LDServer地址
     * @return  LDServer Rpc interface
     * @throws IOException
     */
    public LindormClientProtocol getLdServerConnection(LDServerAddress location) throws IOException;

    public LindormClientConfig getConfig();

    List<String> getAvailableIDCs();

    /**
     * 获取表的元信息缓存
     * @return TableMetaCache
     */
    public TableMetaCache getTableMetaCache();

    /**
     * 创建用于DDL操作相关的RetryingCaller
     * @param operationTimeout
     * @param idc
     * @return RetryingCaller
     * @throws LindormException
     */
    public <T> RetryingCaller<T> getDDLRetryingCaller(int operationTimeout, String idc)
                                                                                                       throws LindormException;

    /**
     * 创建用于DML操作相关的RetryingCaller
     * @param operationTimeout
     * @param priority
     * @param idc
     * @return RetryingCaller
     * @throws LindormException
     */
    public <T> RetryingCaller<T> getDMLRetryingCaller(int operationTimeout, int priority,String idc)
                                                                                                   throws LindormException;

    
    /**
     * Unlike the DML factory, this takes no priority, so only the timeout and IDC name select the
     * caller.
     */
    public <T> RetryingCaller<T> getExporterRetryingCaller(int operationTimeout,String idc) throws LindormException;

    public <T> RetryingCaller<T> getIdcSpecifiedRetryingCaller(int operationTimeout, String idc) throws LindormException;    
    
    /**
     * 关闭所有资源
     */
    void close();

    /**
     * The attribute payload is untyped, so the implementation decides which object types it
     * handles for the given server address.
     */
    void handleAttributes(LDServerAddress ldServerAddress, Object obj);

    void prefetchRouteCache(String idcName, String logicTableName) throws IOException;

    void updateConfigNow();

    ConfigUpdater getConfigUpdater();

    /**
     * Takes a single server address, whereas close is documented to release all resources.
     */
    void closeConnection(LDServerAddress address);

    TableMetricsManager getTableMetricsManager();
    
    String getSingleRequestIDC();

    IDCRequestSequence getIDCRequestSequence(final DmlOperation dmlOp);
    
    List<String> getAllIDC();

    /**
     * Registration and removal both use the same string id.
     */
    boolean registerService(String id, LindormBasicService service);

    boolean unregisterService(String id);
    
    public ScheduledExecutorService getDelayRetryPool();
  
    PassiveMetrics getPassiveMetrics();
}
