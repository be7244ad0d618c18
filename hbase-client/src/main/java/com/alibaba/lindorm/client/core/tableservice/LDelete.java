/*
 * Builds a delete request through chained setters (table, optional column list, a required WHERE
 * condition, an optional timestamp with a version mode), checks it, and sends it through the
 * connection's retrying caller, either blocking or with a callback or future. Both execution paths
 * validate first, then compute the routing row key from the WHERE condition, then hand a callable
 * that passes this object to the server. On the wire the column list, timestamp and delete type
 * travel as named attributes set just before the superclass header is written, followed by the
 * WHERE expression as a type ordinal plus its body. Reading reverses that order and then rebuilds
 * the columns, timestamp and type from the attributes.
 */
package com.alibaba.lindorm.client.core.tableservice;

import com.alibaba.lindorm.client.AsyncCallback;
import com.alibaba.lindorm.client.core.LindormTableService;
import com.alibaba.lindorm.client.core.expression.ExpressionType;
import com.alibaba.lindorm.client.core.ipc.ClientCompletableFuture;
import com.alibaba.lindorm.client.core.ipc.LServerCallable;
import com.alibaba.lindorm.client.core.ipc.OperationContext.OperationType;
import com.alibaba.lindorm.client.core.ipc.RetryingCaller;
import com.alibaba.lindorm.client.core.meta.TableMeta;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.CollectionUtils;
import com.alibaba.lindorm.client.core.utils.CompilerUtils;
import com.alibaba.lindorm.client.core.utils.SchemaUtils;
import com.alibaba.lindorm.client.core.utils.WritableUtils;
import com.alibaba.lindorm.client.dml.ColumnKey;
import com.alibaba.lindorm.client.dml.Condition;
import com.alibaba.lindorm.client.dml.Delete;
import com.alibaba.lindorm.client.exception.IllegalRequestException;
import com.alibaba.lindorm.client.exception.LindormException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Future;

/**
 * The deletion operator
 */
public class LDelete extends DmlOperation implements Delete {

    /**
     * Byte codes for how the timestamp applies; toString renders ALL as "TS <=" and SINGLE as "TS
     * ==".
     */
    public static enum DeleteType {
                                   ALL((byte) 1),
                                   SINGLE((byte) 2);

        private byte   value;
        private byte[] valueBytes;

        private DeleteType(byte value) {
            this.value = value;
            // Built once per constant so writeTo can store the TYPE attribute without building a
            // new array; the same array is returned to every caller.
            this.valueBytes = new byte[] { value };
        }

        public byte getValue() {
            return value;
        }

        public byte[] getValueBytes() {
            return valueBytes;
        }

        /**
         * Inverse of getValue, used when decoding the TYPE attribute; any byte other than 1 or 2
         * throws IllegalArgumentException.
         */
        public static DeleteType fromValue(byte value) {
            switch (value) {
                case 1:
                    return ALL;
                case 2:
                    return SINGLE;

                default:
                    throw new IllegalArgumentException("Unknown delete type value: "
                                                       + value);
            }
        }

    }

    /**
     * Attribute keys shared by writeTo, which sets them, and handleAttributes, which reads them
     * back after deserialization.
     */
    public static final String DELETE_COLUMNS_ATTR   = "COLUMNS";
    public static final String DELETE_TIMESTAMP_ATTR = "TIMESTAMP";
    public static final String DELETE_TYPE_ATTR      = "TYPE";
    public static final String DELETE_STREAM_ATTR    = "STREAM";

    private Condition          where;
    /**
     * Null means no column list was given, and then no COLUMNS attribute is written.
     */
    private List<ColumnKey>    columnsToDelete       = null;
    private Long               timestamp             = null;
    /**
     * Only assigned together with timestamp, so a non-null timestamp always comes with a non-null
     * type; writeTo and handleAttributes rely on this pairing.
     */
    private DeleteType         type                  = null;
    
    public LDelete() {
        
    }

    public LDelete(LindormTableService service) {
        super(service);
    }

    @Override
    public Delete from(String tableName) throws LindormException {
        // With the no-argument constructor service is null, so namespace keeps whatever value it
        // already had.
        if (service != null) {
            this.namespace = service.getNamespace();
        }
        this.tableName = tableName;
        return this;
    }

    @Override
    public Delete columns(String... columns) {
        // Each call replaces the previous selection rather than adding to it; a null or empty
        // argument resets it to null.
        if (columns != null && columns.length > 0) {
            this.columnsToDelete = CollectionUtils.newArrayListWithCapacity(columns.length);
            for (String col : columns) {
                // A null or empty name throws part-way through, after the new list has already
                // been assigned with the names that came before it.
                if (col == null || col.isEmpty()) {
                    throw new IllegalArgumentException(
                            "Column name to delete must not be null or empty.");
                }
                this.columnsToDelete.add(new ColumnKey(Bytes.toBytes(col)));
            }
        } else {
            this.columnsToDelete = null;
        }
        return this;
    }

    @Override
    public Delete columns(byte[]... columns) {
        if (columns != null && columns.length > 0) {
            this.columnsToDelete = CollectionUtils.newArrayListWithCapacity(columns.length);
            for (byte[] col : columns) {
                if (col == null || col.length == 0) {
                    throw new IllegalArgumentException(
                            "Column name to delete must not be null or empty.");
                }
                this.columnsToDelete.add(new ColumnKey(col));
            }
        } else {
            this.columnsToDelete = null;
        }
        return this;
    }

    @Override
    public Delete columns(List<ColumnKey> columns) {
        if (columns != null && columns.size() > 0) {
            for (ColumnKey ck : columns) {
                if (ck == null) {
                    throw new IllegalArgumentException(
                            "Column key must not be null.");
                }
            }
            // The caller's list is kept as is, not copied, so later changes to it are what writeTo
            // serializes.
            this.columnsToDelete = columns;
        } else {
            this.columnsToDelete = null;
        }
        return this;
    }

    @Override
    public Delete where(Condition where) {
        // Null is rejected at once, so a condition that has been set cannot be cleared through
        // this method.
        if (where != null)
            this.where = where;
        else
            throw new IllegalArgumentException("DELETE must have a valid WHERE clause, but has null.");

        return this;
    }

    @Override
    public Delete timestamp(final long timestamp) {
        // Same as timestamp(ts, true): the delete uses DeleteType.ALL.
        this.timestamp = timestamp;
        this.type = DeleteType.ALL;
        return this;
    }

    @Override
    public Delete timestamp(final long timestamp, final boolean deleteAllVersions) {
        this.timestamp = timestamp;
        this.type = deleteAllVersions ? DeleteType.ALL : DeleteType.SINGLE;
        return this;
    }

    private class AsyncDeleteHandler extends AsyncLMutationResultHandler<Integer> {

        public AsyncDeleteHandler(AsyncCallback<Integer> callback,
                                  OperationType operationType, long startTime, 
                                  Object eagleEyeContext) {
            super(callback, operationType, startTime, eagleEyeContext);
        }

        @Override
        protected Integer getReturnValue(LMutationResult r) {
            return r.getNumberOfRowsAffected();
        }
        
    }

    /**
     * The anonymous callable sends this very LDelete to the server it is bound to; both execute
     * paths build one per call.
     */
    private LServerCallable<LMutationResult> buildDeleteCallable() {
        LServerCallable<LMutationResult> deleteCallable = new LServerCallable<LMutationResult>(this,
                OperationType.DELETE) {
            @Override
            public LMutationResult call() throws Exception {
                return server.delete(LDelete.this);
            }
        };
        return deleteCallable;
    }

    @Override
    public Future<Integer> executeAsync() throws LindormException {
        // Adapts the callback form into a future: success completes it with the affected-row
        // count, and an error completes it exceptionally.
        final ClientCompletableFuture<Integer> future = new ClientCompletableFuture<>();

        this.executeAsync(new AsyncCallback<Integer>() {
            @Override
            public void onComplete(Integer result) {
                future.complete(result);
            }

            @Override
            public void onError(Throwable exception) {
                future.completeExceptionally(exception);
            }

            @Override
            public boolean shouldProcessResultInPool() {
                // The callback only completes the future, so it returns false and does not ask for
                // processing in the pool.
                return false;
            }
        });

        return future;
    }

    @Override
    public void executeAsync(AsyncCallback<Integer> callback) throws LindormException {
        // Validation comes before setupRouteKey because computeRowKey reads where; a failure here
        // throws to the caller and the callback is never invoked.
        validate();

        setupRouteKey();

        final OperationType operationType = OperationType.DELETE;
        RetryingCaller<LMutationResult> retryingCaller = service.getLConnection().getDMLRetryingCaller(getOperationTimeout(),getGlitchTimeout(), service.getDoAsUser());

        LServerCallable<LMutationResult> deleteCallable = buildDeleteCallable();

        Object eagleEyeContext = service.startEagleeyeTraceAsync(tableName, operationType);

        // The start time and trace context go to the handler, which reports through getReturnValue
        // when the retried call finishes.
        AsyncDeleteHandler asyncDeleteHandler = new AsyncDeleteHandler(callback, operationType, System.currentTimeMillis(), eagleEyeContext);
        retryingCaller.withRetriesAsync(deleteCallable, asyncDeleteHandler);
    }

    @Override
    public int execute() throws LindormException {
        // Runs outside the try block, so validation errors reach the caller unwrapped, without an
        // error metric or a trace.
        validate();

        final long start = System.currentTimeMillis();
        service.startEagleeyeTrace(tableName, OperationType.DELETE);
        // Any failure from here on, including route key computation, is wrapped in a
        // LindormException whose message carries the elapsed milliseconds and is recorded as an
        // error metric; the finally block ends the trace on both paths.
        try {
            setupRouteKey();
            final LDelete delete = this;
            LServerCallable<LMutationResult> deleteCallable = buildDeleteCallable();

            LMutationResult r = service.getLConnection()
                .getDMLRetryingCaller(getOperationTimeout(), getGlitchTimeout(), service.getDoAsUser())
                .withRetries(deleteCallable);

            handleResultAttributes(delete, r);
            
            // Records one operation with its latency, e.g. start at 1000 and finish at 1012 gives
            // 12 ms.
            service.getLConnection().getTableMetricsManager().onOperationSuccess(namespace, tableName, OperationType.DELETE,
                    System.currentTimeMillis() - start, 1);
            return r.getNumberOfRowsAffected();
        } catch (Throwable t) {
            String msg = buildErrorMsg(OperationType.DELETE, t,
                    System.currentTimeMillis() - start);
            LindormException error = new LindormException(msg);
            error.initCause(t);
            service.getLConnection().getTableMetricsManager().onOperationError(namespace, tableName,
                    OperationType.DELETE, error);

            throw error;
        } finally {
            service.endEagleeyeTrace();
        }
    }

    public List<ColumnKey> getColumnsToDelete() {
        return columnsToDelete;
    }

    public Condition getWhere() {
        return where;
    }
    
    public Long getTimestamp() {
        return this.timestamp;
    }
    
    public DeleteType getType() {
        return this.type;
    }

    @Override
    public void writeTo(DataOutput out) throws IOException {
    	// Attributes must be set before super.writeTo, which writes the header that readFrom's
    	// super.readFrom restores, and from which handleAttributes then reads them.
    	if (this.columnsToDelete != null) {
    		byte[] data = SchemaUtils.columnKeysToBytes(this.columnsToDelete);
    		this.setAttribute(DELETE_COLUMNS_ATTR, data);
    	}
        
        if (this.timestamp != null) {
            assert (this.type != null);
            // The timestamp is stored as 8 big-endian bytes from Bytes.toBytes(long) and decoded
            // with Bytes.toLong on the reading side.
            this.setAttribute(DELETE_TIMESTAMP_ATTR, Bytes.toBytes(timestamp.longValue()));
            this.setAttribute(DELETE_TYPE_ATTR, type.getValueBytes());
        }

        super.writeTo(out);

        assert (this.where != null);
        // The ordinal goes first so readFrom can create the right Condition subclass before
        // reading its body.
        WritableUtils.writeVInt(out, ExpressionType.getOrdinal(where));
        this.where.writeTo(out);
    }

    @Override
    public void readFrom(DataInput in) throws IOException {
        super.readFrom(in);

        // Mirrors writeTo: header with attributes, then the condition ordinal, then its body;
        // attribute decoding must come after super.readFrom has filled the attributes.
        this.where = (Condition) ExpressionType.fromOrdinal(WritableUtils.readVInt(in));
        assert (this.where != null);
        this.where.readFrom(in);
        
        this.handleAttributes();
    }
    
    private void handleAttributes() throws IOException {
        byte[] columnBytes = this.getAttribute(DELETE_COLUMNS_ATTR);
        // A missing or empty COLUMNS attribute leaves columnsToDelete as it was, null for a fresh
        // instance.
        if (columnBytes != null && columnBytes.length > 0) {
            this.columnsToDelete = SchemaUtils.bytesToColumnKeys(columnBytes);
        }
        
        byte[] timestampBytes = this.getAttribute(DELETE_TIMESTAMP_ATTR);
        if (timestampBytes != null && timestampBytes.length > 0) {
            this.timestamp = Bytes.toLong(timestampBytes);
            // TYPE is read only when TIMESTAMP is present, matching writeTo, which always sets the
            // two together.
            this.type = DeleteType.fromValue(this.getAttribute(DELETE_TYPE_ATTR)[0]);
        }
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("DELETE ");
        // Each column is followed by a comma and the last comma is trimmed, e.g. columns a and b
        // on table t with timestamp 100 and ALL give "DELETE a,b FROM t WHERE ... TS <= 100"; with
        // no columns the text reads "DELETE  FROM t ...".
        if (this.columnsToDelete != null && this.columnsToDelete.size() > 0) {
            for (ColumnKey ck : this.columnsToDelete) {
                str.append(ck.toString());
                str.append(",");
            }
            str.setLength(str.length() - 1);
        }
        str.append(" FROM ");
        str.append(this.tableName);
        str.append(" WHERE ");
        str.append(this.where.toString());

        if (this.timestamp != null) {
            if (type == DeleteType.ALL) {
                str.append(" TS <= ");
            } else {
                str.append(" TS == ");
            }
            str.append(this.timestamp);
        }
        return str.toString();
    }

    /**
     * Equality rests on the superclass comparison plus the WHERE condition.
     */
    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        if (!(obj instanceof LDelete)) {
            return false;
        }
        LDelete other = (LDelete) obj;
        if (!this.where.equals(other.where)) {
            return false;
        }
        return true;
    }

    @Override
    protected byte[] computeRowKey(TableMeta meta) throws LindormException {
        // The routing key is derived from the WHERE condition; errors propagate to the caller.
        return CompilerUtils.getRowKeyForRouting(meta, this.where);
    }

    /**
     * Both checks throw IllegalRequestException; where can only be null here if where() was never
     * called.
     */
    private void validate() throws LindormException {
        if (this.tableName == null
            || this.tableName.isEmpty()) {
            throw new IllegalRequestException(
                    "Table name must not be null or empty for DELETE.");
        }
        
        if (this.where == null) {
            throw new IllegalRequestException(
                    "Empty WHERE clause for DELETE " + this.tableName);
        }
    }

}
