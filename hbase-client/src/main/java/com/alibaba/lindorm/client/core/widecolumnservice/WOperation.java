/*
 * Prepares a wide-column request for one row. It binds the service, namespace and table, and reads
 * the cached table meta to record its version; for hash tables it swaps the row key for a hashed
 * route key. Without cached meta it flags the request to fetch meta. The route key is fixed here,
 * because computeRowKey and setupRouteKey both refuse to run.
 */
package com.alibaba.lindorm.client.core.widecolumnservice;

import com.alibaba.lindorm.client.core.LindormWideColumnService;
import com.alibaba.lindorm.client.core.meta.TableMeta;
import com.alibaba.lindorm.client.core.tableservice.DmlOperation;
import com.alibaba.lindorm.client.core.utils.KeyHashFunction;
import com.alibaba.lindorm.client.core.utils.SchemaUtils;
import com.alibaba.lindorm.client.exception.LindormException;

/**
 * Base class for lindorm-table wide column operations, built on {@link DmlOperation}.
 */
public class WOperation extends DmlOperation {

    public WOperation(){

    }

    public WOperation(LindormWideColumnService rowColumnService, String namespace, String tableName, byte[] row, int operationTimeout, int glitchTimeout)
                                                                                               throws LindormException {
        // Routing and meta lookup run first, and the two timeouts are then set from the arguments.
        this(rowColumnService, namespace, tableName, row);
        this.operationTimeout = operationTimeout;
        this.glitchTimeout = glitchTimeout;
    }

    public WOperation(LindormWideColumnService rowColumnService, String namespace, String tableName, byte[] row) throws LindormException {
        this.service = rowColumnService;
        this.namespace = namespace;
        this.tableName = tableName;
        this.routeKey = row;

        // use the cached table meta if present, otherwise ask the server for it
        TableMeta meta = SchemaUtils.getMetaCache(rowColumnService, tableName);
        if (meta != null) {
            this.clientMetaVersion = meta.getMetaVersion();
            // The hash covers the whole row key, from offset 0 to its length. A null row leaves
            // routeKey null.
            if (meta.getTableAttributes().isHashTable() && row != null) {
                routeKey = KeyHashFunction.computeHashKeyFromRow(row, 0, row.length);
            }
        } else {
            SchemaUtils.setRequireTableMetaToAttributes(this);
        }
    }

    @Override
    protected byte[] computeRowKey(TableMeta meta) throws LindormException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setupRouteKey() throws LindormException {
        throw new UnsupportedOperationException();
    }
}
