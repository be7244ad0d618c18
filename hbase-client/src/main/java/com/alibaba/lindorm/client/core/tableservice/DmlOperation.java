/*
 * Base for DML operations on one table, holding the target namespace and table, a precomputed
 * route key, the cached meta version and optional per-operation timeouts, and serializing
 * namespace, table and meta version after the inherited attributes. Before sending, setupRouteKey
 * consults the client meta cache. On a hit it records the version and derives the route key from
 * the subclass's computeRowKey. On a miss it flags the attributes so the server returns the meta.
 * When an async result arrives, AsyncMutationHandler ends the trace, passes the returned
 * attributes to handleResultAttributes to fill the cache and clear the flag, reports the outcome
 * to the connection's TableMetricsManager, and only then calls the user callback.
 */
package com.alibaba.lindorm.client.core.tableservice;

import com.alibaba.lindorm.client.AsyncCallback;
import com.alibaba.lindorm.client.OpTimeout;
import com.alibaba.lindorm.client.core.BasicDDLService;
import com.alibaba.lindorm.client.core.ipc.Attributes;
import com.alibaba.lindorm.client.core.ipc.LocationCache.Location;
import com.alibaba.lindorm.client.core.ipc.OperationContext.OperationType;
import com.alibaba.lindorm.client.core.ipc.VersionedObjectWithAttributes;
import com.alibaba.lindorm.client.core.meta.TableMeta;
import com.alibaba.lindorm.client.core.utils.KeyHashFunction;
import com.alibaba.lindorm.client.core.utils.SchemaUtils;
import com.alibaba.lindorm.client.core.utils.StringUtils;
import com.alibaba.lindorm.client.core.utils.WritableUtils;
import com.alibaba.lindorm.client.exception.LindormException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class DmlOperation extends VersionedObjectWithAttributes implements OpTimeout {

    /** basic service. */
    protected BasicDDLService      service;
    /** namespace. */
    protected String               namespace;
    /** table name. */
    protected String               tableName;

    /** 
     * 提前算出来的路由信息：普通表为原始rowkey，hash表为hashKey或由rowkey计算出的hash值
     */
    protected byte[]               routeKey        = null;;

    /**
     * 目前缓存的TableMeta的版本信息
     */
    protected int                  clientMetaVersion = 0;
    /**
     * Only set and read through its accessors here; it is neither serialized nor part of equals.
     */
    private Location               location;

    /** 
     * operation timeout
     */
    protected int                  operationTimeout = -1;
    /** 
     * glitch timeout
     */
    protected int                  glitchTimeout    = -1;

    protected DmlOperation() {
    }

    /**
     * Constructor.
     * 
     * @param service basic service
     */
    protected DmlOperation(BasicDDLService service) {
        this.service = service;
    }

    /**
     * Passing zero rows leaves out the total rows part, since only a positive count is appended.
     */
    public String buildErrorMsg(OperationType type, Throwable t, long timeTook) {
        return buildErrorMsg(type, t, timeTook, 0);
    }

    public String buildErrorMsg(OperationType type, Throwable t, long timeTook, int totalRows) {
        StringBuilder builder = new StringBuilder();
        // Produces, for example, "Failed doing UPSERT on namespace=ns, table=t,
        // operationTimeout=5000, time took=12". The timeout comes from getOperationTimeout, so the
        // service default appears when no override is set.
        builder.append("Failed doing ").append(type.toString()).append(" on namespace=").append(namespace)
            .append(", table=").append(tableName).append(", operationTimeout=")
            .append(getOperationTimeout()).append(", time took=").append(timeTook);
        if (totalRows > 0) {
            builder.append(", total rows=").append(totalRows);
        }
        if (t != null) {
            builder.append(", caused by ").append(StringUtils.stringifyException(t));
        }
        return builder.toString();
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * Returns the route key, which for hash tables is a hash key rather than the raw row key.
     */
    public byte[] getKey() {
        return routeKey;
    }

    public void setRouteKey(byte[] rowKey, TableMeta table) {
        setRouteKey(rowKey, null, table);
    }

    /**
     * 
     * @param rowKey 原始rowkey
     * @param hashKey hash表的路由键，非空时直接作为路由键
     */
    public void setRouteKey(byte[] rowKey, byte[] hashKey, TableMeta table) {
        // Hash tables route by an explicit hashKey when given, otherwise by a hash computed over
        // the whole row key, with a null row key giving null. Other tables ignore hashKey and
        // route by the row key unchanged.
        if (table.getTableAttributes().isHashTable()) {
            // 如果传入了hashKey，那么用该hashKey来进行hash
            if (hashKey != null) {
                routeKey = hashKey;
            } else {
                routeKey = rowKey == null ? null : KeyHashFunction.computeHashKeyFromRow(rowKey, 0, rowKey.length);
            }
        } else {
            routeKey = rowKey;
        }
    }

    public int getClientMetaVersion() {
        return clientMetaVersion;
    }

    @Override
    public void writeTo(final DataOutput out) throws IOException {
        // Write order must match readFrom: inherited attributes, namespace, table name, then the
        // meta version as a variable-length int.
        super.writeTo(out);
        WritableUtils.writeString(out, namespace);
        WritableUtils.writeString(out, tableName);
        WritableUtils.writeVInt(out, clientMetaVersion);
    }

    @Override
    public void readFrom(final DataInput in) throws IOException {
        // Reads in the same order writeTo writes, so the two must change together.
        super.readFrom(in);
        namespace = WritableUtils.readString(in);
        tableName = WritableUtils.readString(in);
        clientMetaVersion = WritableUtils.readVInt(in);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof DmlOperation))
            return false;
        DmlOperation other = (DmlOperation) obj;

        // Equality looks only at namespace and table name: two operations on the same table with
        // different keys or attributes compare equal.
        if (this.namespace.equals(other.namespace) == false) {
            return false;
        }
        if (this.tableName.equals(other.tableName) == false) {
            return false;
        }

        return true;
    }

    public void setupRouteKey() throws LindormException {
        // On a cache miss the route key is left as it was (null unless set earlier), and the
        // request only carries the meta flag.
        TableMeta meta = tryGetTableMeta();

        if (meta != null) {
            setRouteKey(computeRowKey(meta), meta);
        }
    }

    /**
     * 尝试从Cache获取表的元信息，没有的话不抛异常，只是将请求表元信息的标志记录到attributes中。
     */
    protected TableMeta tryGetTableMeta() throws LindormException {
        TableMeta meta = SchemaUtils.getMetaCache(service, this.tableName);
        if (meta != null) {
            // Recording the version here is what sends it in writeTo; without a cache hit it stays
            // 0.
            clientMetaVersion = meta.getMetaVersion();
        } else {
            // 缓存中没有元信息时，请求服务端通过attributes返回表元信息，
            // 客户端在收到结果后更新本地缓存。
            SchemaUtils.setRequireTableMetaToAttributes(this);
        }
        return meta;
    }

    /**
     * 由子类根据表元信息计算rowkey。
     * @param meta 表元信息
     */
    protected abstract byte[] computeRowKey(TableMeta meta) throws LindormException;

    /**
     * Meta returned in the response goes into the connection's cache, and the request flag on the
     * given operation is cleared only when meta actually came back. Any failure is swallowed, so
     * meta handling never fails the operation itself.
     */
    public void handleResultAttributes(final DmlOperation operation, final Attributes attr) {
        try {
            TableMeta meta = SchemaUtils.getTableMetaFromAttributes(attr);
            if (meta != null) {
                service.getLConnection().getTableMetaCache().addTable(meta);
                // 避免每次都传输TableMeta，处理完后就移除
                SchemaUtils.removeRequireTableMetaToAttributes(operation);
            }
        } catch (Throwable t) {
            // ignore
        }
    }

    /**
     * 以LMutationResult中的受影响行数作为指标的异步变更回调处理器。
     */
    protected abstract class AsyncLMutationResultHandler<T> extends AsyncMutationHandler<T, LMutationResult> {
        public AsyncLMutationResultHandler(AsyncCallback<T> callback, OperationType operationType, long startTime,
                                          Object eagleEyeContext) {
            super(callback, operationType, startTime, eagleEyeContext);
        }

        public AsyncLMutationResultHandler(AsyncCallback<T> callback, OperationType operationType, long startTime,
                                          int rows, Object eagleEyeContext) {
            super(callback, operationType, startTime, rows, eagleEyeContext);
        }

        @Override
        protected int getAffectedRows(LMutationResult result) {
            // The affected-row count reported to metrics comes from the mutation result.
            return result.getNumberOfRowsAffected();
        }
    }

    /**
     * 异步变更操作的回调处理：结束链路追踪、处理返回的表元信息、记录表级指标，再回调用户的callback。
     * @param <T>
     */
    protected abstract class AsyncMutationHandler<T, E extends Attributes> extends AsyncCallback<E> {
        /** callback to be called. */
        protected AsyncCallback<T>  callback;
        /** operation type. */
        protected OperationType     operationType;
        /** Start time. */
        protected long              startTime;
        /** for debug. */
        protected int               rows  = 0;
        /** for eagleeye to trace. */
        protected Object            eagleEyeContext;

        /**
         * Constructor.
         */
        public AsyncMutationHandler(AsyncCallback<T> callback, OperationType operationType, long startTime,
                                    Object eagleEyeContext) {
            // Zero rows means error messages from this handler omit the total rows part.
            this(callback, operationType, startTime, 0, eagleEyeContext);
        }

        /**
         * Constructor.
         */
        public AsyncMutationHandler(AsyncCallback<T> callback, OperationType operationType, long startTime,
                                    int rows, Object eagleEyeContext) {
            this.callback = callback;
            this.operationType = operationType;
            this.startTime = startTime;
            this.rows = rows;
            this.eagleEyeContext = eagleEyeContext;
        }

        /** transform result for {@code AsyncCallback} */
        protected abstract T getReturnValue(E result);

        /** return affected rows number */
        protected abstract int getAffectedRows(E result);

        /**
         * 成功时调用返回结果给用户cb
         * {@inheritDoc}
         */
        @Override
        public void onComplete(E result) {
            // The trace is ended first on both the success and error paths, before any other work.
            service.endEagleeyeTraceAsync(eagleEyeContext);
            handleResultAttributes(DmlOperation.this, result);
            int affectedRows = getAffectedRows(result);
            // Duration is wall time since startTime: started at 1000 ms and completed at 1250 ms
            // records 250.
            service.getLConnection().getTableMetricsManager()
                .onOperationSuccess(namespace, tableName, operationType,
                    System.currentTimeMillis() - startTime, affectedRows);
            // 描述：将 Result 转为 mutate 的最终执行结果
            T retValue = getReturnValue(result);
            // The user callback runs last, after the cache and metrics have been updated.
            callback.onComplete(retValue);
        }

        /**
         * 异常时调用返回失败结果
         * {@inheritDoc}
         */
        @Override
        public void onError(Throwable exception) {
            service.endEagleeyeTraceAsync(eagleEyeContext);
            // The cause is wrapped in a LindormException carrying the message, and that same
            // wrapper goes to metrics and to the user callback.
            String msg = buildErrorMsg(operationType, exception, System.currentTimeMillis() - startTime, rows);
            LindormException error = new LindormException(msg);
            error.initCause(exception);

            service.getLConnection().getTableMetricsManager()
                .onOperationError(namespace, tableName, operationType, error);

            callback.onError(error);
        }

        /**
         * 由用户的callback决定是否在线程池中处理结果
         * {@inheritDoc}
         */
        @Override
        public boolean shouldProcessResultInPool() {
            return callback.shouldProcessResultInPool();
        }
    }

    //---------------------------------------------------------------------------------------------⬇
    // operation timeout

    @Override
    public int getOperationTimeout() {
        // Only a positive override wins; for example, setOperationTimeout(0) still yields the
        // service default.
        return operationTimeout > 0 ? operationTimeout : service.getOperationTimeout();
    }

    @Override
    public void setOperationTimeout(int operationTimeout) {
        this.operationTimeout = operationTimeout;
    }

    // ----------------------------------------------------------------------------------------------------
    // glitch timeout

    @Override
    public int getGlitchTimeout() {
        // Unlike the operation timeout, zero counts as an override here; only a negative value
        // falls back to the service.
        return glitchTimeout > -1 ? glitchTimeout : service.getGlitchTimeout();
    }

    @Override
    public void setGlitchTimeout(int glitchTimeout) {
        this.glitchTimeout = glitchTimeout;
    }

    @Override
    public String toString() {
        // Renders as DmlOperation[ns/table/meta=3/attrs=...], with attrs taken from the inherited
        // toString.
        return new StringBuilder()
            .append("DmlOperation[").append(this.namespace).append("/").append(this.tableName)
            .append("/meta=").append(this.clientMetaVersion)
            .append("/").append("attrs=").append(super.toString())
            .append("]").toString();
    }

}
