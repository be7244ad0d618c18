/*
 * Implements the HBase Connection interface on top of an AliHBaseImplFactory built when the
 * connection is constructed. Each call to getTable, getRegionLocator, getAdmin or
 * getBufferedMutator builds a new object and passes it this connection, from which it can reach
 * the factory, the per-table API proxy and the operation timeout. The connection holds only the
 * closed and aborted flags. close shuts the factory once, and abort sets the aborted flag and then
 * runs the same close path.
 */
package com.alibaba.hbase.client;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.HConstants;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.client.Admin;
import org.apache.hadoop.hbase.client.AliHBaseUEAdmin;
import org.apache.hadoop.hbase.client.AliHBaseUETable;
import org.apache.hadoop.hbase.client.BufferedMutator;
import org.apache.hadoop.hbase.client.BufferedMutatorParams;
import org.apache.hadoop.hbase.client.Connection;
import org.apache.hadoop.hbase.client.HTableInterface;
import org.apache.hadoop.hbase.client.NoopRegistry;
import org.apache.hadoop.hbase.client.RegionLocator;
import org.apache.hadoop.hbase.security.User;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AliHBaseUEConnection implements Connection {
    private static final Logger LOG = LoggerFactory.getLogger(AliHBaseUEConnection.class);
    private Configuration conf;
    private boolean isClosed = false;
    private boolean isAborted = false;
    private AliHBaseImplFactory factory;
    private int operationTimeout;

    /**
     * The managed flag is accepted for signature compatibility but ignored; construction goes
     * through the three-argument constructor.
     */
    public AliHBaseUEConnection(Configuration conf, boolean managed, ExecutorService pool, User user)
        throws IOException {
        this(conf, pool, user);
    }

    public AliHBaseUEConnection(Configuration conf, ExecutorService pool, User user)
        throws IOException {
        // Works on a copy, so the overrides below never change the Configuration object the caller
        // passed in.
        this.conf = new Configuration(conf);
        this.conf.setBoolean("hbase.regionsizecalculator.enable", false);
        this.conf.setBoolean("hbase.stopfake.hbaseclient", true);
        this.conf.set("hbase.client.registry.impl", NoopRegistry.class.getName());

        // Falls back to the HBase default operation timeout when the key is unset.
        this.operationTimeout = conf.getInt(HConstants.HBASE_CLIENT_OPERATION_TIMEOUT,
                HConstants.DEFAULT_HBASE_CLIENT_OPERATION_TIMEOUT);
        factory = AliHBaseImplFactory.create(conf);
    }

    public AliHBaseAPIProxy getAPIProxy(TableName tableName) throws IOException {
        return factory.getHBaseAPIProxyImpl(tableName);
    }

    @Override
    public Configuration getConfiguration() {
        return this.conf;
    }

    @Override
    public BufferedMutator getBufferedMutator(TableName tableName) throws IOException {
        return new AliHBaseUEBufferedMutator(this, tableName);
    }

    @Override
    public BufferedMutator getBufferedMutator(BufferedMutatorParams bufferedMutatorParams)
        throws IOException {
        // Rejects a missing table name up front rather than building a mutator with a null table.
        if (bufferedMutatorParams.getTableName() == null) {
            throw new IllegalArgumentException("TableName cannot be null.");
        } else {
            return new AliHBaseUEBufferedMutator(this, bufferedMutatorParams.getTableName());
        }
    }

    @Override
    public RegionLocator getRegionLocator(TableName tableName) throws IOException {
        // The same AliHBaseUETable type serves both as region locator and as table, and a new
        // instance is built per call.
        return new AliHBaseUETable(tableName, this);
    }

    @Override
    public Admin getAdmin() throws IOException {
        return new AliHBaseUEAdmin(this);
    }

    @Override
    public synchronized void close() throws IOException {
        if (isClosed) {
            return;
        }

        factory.close();
        this.isClosed = true;
    }

    @Override
    public boolean isClosed() {
        return this.isClosed;
    }

    @Override
    public HTableInterface getTable(TableName tableName) throws IOException {
        return new AliHBaseUETable(tableName, this);
    }

    public HTableInterface getTable(String name) throws IOException {
        return getTable(TableName.valueOf(name));
    }

    @Override
    public HTableInterface getTable(TableName tableName, ExecutorService executorService) throws IOException {
        return getTable(tableName);
    }

    @Override
    public void abort(final String msg, Throwable t) {
        // Set before closing so isAborted reports true even if close fails; that IOException is
        // logged, not thrown, because abort declares no checked exceptions.
        isAborted = true;
        try {
            close();
        } catch (IOException e) {
            LOG.error("Error happened when aborting", e);
        }
    }

    @Override
    public boolean isAborted() {
        return isAborted;
    }

    public int getOperationTimeout() {
        return operationTimeout;
    }

    public AliHBaseImplFactory getFactory() {
        return factory;
    }
}
