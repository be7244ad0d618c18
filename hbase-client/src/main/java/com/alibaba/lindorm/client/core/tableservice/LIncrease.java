/*
 * Builds an increment request: a table, a WHERE condition and numeric column deltas gathered into
 * a Row, sent through the connection's retrying caller either blocking or with a callback or
 * future. A request with no columns ends early with a null result and no server call; otherwise
 * the routing key is computed from the condition and a callable passes this object to the server.
 * The server's answer is read as a Row from the first element of the mutation result.
 * Serialization writes the header, the condition as an ordinal plus body, the values row and a
 * trailing zero varint, and reading consumes them in the same order.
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
import com.alibaba.lindorm.client.core.utils.CompilerUtils;
import com.alibaba.lindorm.client.core.utils.DataTypeUtils;
import com.alibaba.lindorm.client.core.utils.WritableUtils;
import com.alibaba.lindorm.client.dml.ColumnValue;
import com.alibaba.lindorm.client.dml.Condition;
import com.alibaba.lindorm.client.dml.Increase;
import com.alibaba.lindorm.client.dml.Row;
import com.alibaba.lindorm.client.exception.IllegalRequestException;
import com.alibaba.lindorm.client.exception.LindormException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.concurrent.Future;

public class LIncrease extends DmlOperation implements Increase {
    private Condition where;
    /**
     * Collects every addColumn call in order and is not cleared between executions; readFrom
     * replaces it with a fresh Row.
     */
    private Row values = new Row(3);

    public LIncrease() {
        
    }

    public LIncrease(LindormTableService service) {
        super(service);
    }

    @Override
    public Increase into(String tableName) throws LindormException {
        if (service != null) {
            this.namespace = service.getNamespace();
        }
        this.tableName = tableName;
        return this;
    }

    @Override
    public Increase where(Condition where) {
        // Unlike the delete builder, null is accepted here and only rejected later by validate.
        this.where = where;
        return this;
    }

    @Override
    public Increase addColumn(String columnName, Number value)
            throws LindormException {
        // Each overload wraps the name (optionally with a family) and the delta in a ColumnValue
        // and appends it to values.
        this.values.add(new ColumnValue(columnName, value));
        return this;
    }

    @Override
    public Increase addColumn(byte[] columnName, Number value)
            throws LindormException {
        this.values.add(new ColumnValue(columnName, value));
        return this;
    }

    @Override
    public Increase addColumn(String familyName, String columnName,
            Number value) throws LindormException {
        this.values.add(new ColumnValue(familyName, columnName, value));
        return this;
    }

    @Override
    public Increase addColumn(byte[] familyName, byte[] columnName, Number value)
            throws LindormException {
        this.values.add(new ColumnValue(familyName, columnName, value));
        return this;
    }

    private class AsyncIncreaseHandler extends AsyncLMutationResultHandler<Row> {

        public AsyncIncreaseHandler(AsyncCallback<Row> callback,
                                  OperationType operationType, long startTime, 
                                  Object eagleEyeContext) {
            super(callback, operationType, startTime, eagleEyeContext);
        }

        @Override
        protected Row getReturnValue(LMutationResult r) {
            // The server's answer is expected as a Row in the first slot of the results array.
            return (Row)r.getResults()[0];
        }
        
    }

    @Override
    public Future<Row> executeAsync() throws LindormException {
        final ClientCompletableFuture<Row> future = new ClientCompletableFuture<>();

        this.executeAsync(new AsyncCallback<Row>() {
            @Override
            public void onComplete(Row result) {
                future.complete(result);
            }

            @Override
            public void onError(Throwable exception) {
                future.completeExceptionally(exception);
            }

            @Override
            public boolean shouldProcessResultInPool() {
                return false;
            }
        });

        return future;
    }

    @Override
    public void executeAsync(AsyncCallback<Row> callback) throws LindormException {
        // Validation comes before the empty check, so a missing table or WHERE condition throws
        // even when no columns were added.
        validate(this);

        if (isEmpty()) {
            // With no columns, the callback is completed with null on the calling thread; nothing
            // is sent and no trace is started.
            callback.onComplete(null);
            return;
        }

        setupRouteKey();

        final OperationType operationType = OperationType.INCREASE;
        getOperationTimeout();
        RetryingCaller<LMutationResult> retryingCaller = service.getLConnection().getDMLRetryingCaller(getOperationTimeout(),getGlitchTimeout(), service.getDoAsUser());

        LServerCallable<LMutationResult> increaseCallable = buildIncreaseCallable();

        Object eagleEyeContext = service.startEagleeyeTraceAsync(tableName, operationType);

        AsyncIncreaseHandler asyncIncreaseHandler = new AsyncIncreaseHandler(callback, operationType, System.currentTimeMillis(), eagleEyeContext);
        retryingCaller.withRetriesAsync(increaseCallable, asyncIncreaseHandler);
    }

    private LServerCallable<LMutationResult> buildIncreaseCallable() {
        LServerCallable<LMutationResult> increaseCallable = new LServerCallable<LMutationResult>(this,
                OperationType.INCREASE) {
            @Override
            public LMutationResult call() throws Exception {
                return server.increase(LIncrease.this);
            }
        };
        return increaseCallable;
    }

    @Override
    public Row execute() throws LindormException {
        validate(this);

        // Nothing to increment: returns null without a server call, a trace or metrics.
        if (isEmpty()) {
            return null;
        }

        final long start = System.currentTimeMillis();
        service.startEagleeyeTrace(tableName, OperationType.INCREASE);

        try {
            RetryingCaller<LMutationResult> retryingCaller = service.getLConnection()
                .getDMLRetryingCaller(getOperationTimeout(), getGlitchTimeout(), service.getDoAsUser());

            LServerCallable<LMutationResult> appendCallable = buildIncreaseCallable();

            // Here setupRouteKey runs inside the try, so routing failures are wrapped and counted
            // as errors, whereas the async path lets them reach the caller directly.
            setupRouteKey();
            LMutationResult response = retryingCaller.withRetries(appendCallable);
            handleResultAttributes(this, response);
   
            Object[] results = response.getResults();
            Row ret = (Row)results[0];
            
            service.getLConnection().getTableMetricsManager().onOperationSuccess(namespace, tableName, OperationType.INCREASE,
                    System.currentTimeMillis() - start, 1);
            
            return ret;
        } catch (Throwable t) {
            // The original throwable becomes the cause, and the message carries the elapsed
            // milliseconds since start.
            String msg = buildErrorMsg(OperationType.INCREASE, t,
                    System.currentTimeMillis() - start);
            LindormException finalError = new LindormException(msg);
            finalError.initCause(t);
            service.getLConnection().getTableMetricsManager().onOperationError(namespace, tableName,
                    OperationType.INCREASE, finalError);
            throw finalError;
        } finally {
            service.endEagleeyeTrace();
        }
    }

    public Condition getWhere() {
        return where;
    }
    
    public Row getValues() {
        return this.values;
    }

    @Override
    protected byte[] computeRowKey(TableMeta meta) throws LindormException {
        try {
            // Any failure while deriving the key from the condition is swallowed, and null is
            // returned as the routing key.
            return CompilerUtils.getRowKeyForRouting(meta, this.where);
        } catch (Throwable t) {
            // no routing key could be computed; fall back to null
        }

        return null;
    }

    @Override
    public void writeTo(DataOutput out) throws IOException {
        assert (this.where != null);
        assert (this.values != null);
        assert (!this.values.getColumnValues().isEmpty());

        // Any failure while writing, including IOException from the stream, is rethrown wrapped in
        // IllegalRequestException.
        try {
            super.writeTo(out);

            // The ordinal goes before the condition body so readFrom can create the matching
            // Condition subclass.
            WritableUtils.writeVInt(out, ExpressionType.getOrdinal(this.where));
            this.where.writeTo(out);
            this.values.writeTo(out);

            // trailing field, always written as 0
            WritableUtils.writeVInt(out, 0);
        } catch (Throwable t) {
            throw new IllegalRequestException(t);
        }
    }

    @Override
    public void readFrom(DataInput in) throws IOException {
        super.readFrom(in);

        this.where = (Condition) ExpressionType.fromOrdinal(WritableUtils
            .readVInt(in));
        assert (this.where != null);
        this.where.readFrom(in);
        // A fresh Row is created instead of reusing the one built by addColumn, so only the
        // serialized columns remain.
        this.values = new Row();
        this.values.readFrom(in);

        // trailing field, read and ignored
        WritableUtils.readVInt(in);
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("INCREASE ");
        // Each column is rendered as key+=value with commas and the last comma trimmed, e.g.
        // deltas 5 on c1 and 1 on c2 for table t give "INCREASE c1+=5,c2+=1 into t"; the condition
        // is not included.
        for (ColumnValue cv : this.values.getColumnValues()) {
            str.append(cv.getColumnKey().toString());
            str.append("+=");
            str.append(DataTypeUtils.valueToString(cv.getType(), cv.getValueObject()));
            str.append(",");
        }
        if (!this.values.getColumnValues().isEmpty()) {
            str.setLength(str.length() - 1);
        }
        str.append(" into ");
        str.append(this.tableName);
        return str.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        if (!(obj instanceof LIncrease)) {
            return false;
        }

        LIncrease other = (LIncrease) obj;
        if (!this.values.equals(other.values)) {
            return false;
        }

        // True when exactly one side has a condition, which makes the two unequal; when both are
        // null the following check is skipped.
        if ((this.where == null) ^ (other.where == null)) {
            return false;
        }

        if (this.where != null && !this.where.equals(other.where)) {
            return false;
        }
        return true;
    }

    /**
     * True when values is null or holds no column values; both execute paths use it to skip the
     * server call.
     */
    private boolean isEmpty() {
        return this.values == null
               || this.values.getColumnValues().isEmpty();
    }

    /**
     * Static and reads through the getters; throws IllegalRequestException for a null or empty
     * table name or a missing condition.
     */
    private static void validate(LIncrease increase) throws LindormException {
        if (increase.getTableName() == null
            || increase.getTableName().length() == 0) {
            throw new IllegalRequestException("Table name must not be null or empty.");
        }

        if (increase.getWhere() == null) {
            throw new IllegalRequestException(
                    "WHERE clause must not be null or empty for INCREASE.");
        }
    }

}
