/*
 * Implements Accumulate by forwarding every builder and execute call to an internal LUpsert built
 * on the same service, so an accumulate travels the upsert path. The chaining methods return this,
 * while the rows, table and condition live in the delegate. execute returns the delegate's count,
 * and both executeAsync forms hand back or feed its result. computeRowKey delegates as well, so
 * route keys come out the same as for an upsert.
 */
package com.alibaba.lindorm.client.core.tableservice;

import com.alibaba.lindorm.client.AsyncCallback;
import com.alibaba.lindorm.client.core.LindormTableService;
import com.alibaba.lindorm.client.core.meta.TableMeta;
import com.alibaba.lindorm.client.dml.Accumulate;
import com.alibaba.lindorm.client.dml.Condition;
import com.alibaba.lindorm.client.dml.Row;
import com.alibaba.lindorm.client.exception.LindormException;

import java.util.List;
import java.util.concurrent.Future;

/**
 * Accumulate
 * 
 */
public class LAccumulate extends DmlOperation implements Accumulate {
    /** accumulate uses upsert interface */
    private LUpsert lUpsert;

    /**
     * Constructor
     */
    public LAccumulate(LindormTableService service) {
        super(service);
        // The delegate is created once per instance and holds all request state for this object.
        lUpsert = new LUpsert(service);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Accumulate into(String tableName) throws LindormException {
        lUpsert.into(tableName);
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Accumulate add(Row row) {
        lUpsert.add(row);
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Accumulate setRows(List<Row> rows) {
        lUpsert.setRows(rows);
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int execute() throws LindormException {
        // The count returned is whatever the upsert reports.
        return lUpsert.execute();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Accumulate where(Condition condition) throws LindormException {
        lUpsert.where(condition);
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Future<Integer> executeAsync() throws LindormException {
        return lUpsert.executeAsync();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void executeAsync(AsyncCallback<Integer> callback) throws LindormException {
        lUpsert.executeAsync(callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected byte[] computeRowKey(TableMeta meta) throws LindormException {
        // Keys are derived by the upsert's logic, so the routing from setupRouteKey matches a
        // plain upsert.
        return lUpsert.computeRowKey(meta);
    }
}
