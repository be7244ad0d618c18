/*
 * Declares the operations an AliHBase client implementation has to provide, in groups: table and
 * column-family administration, namespaces, flush and compaction, region location, reads, writes
 * and conditional writes, coprocessor calls, external indexes and secondary indexes. It holds no
 * state or behaviour of its own. Its types are the standard HBase client and descriptor classes
 * plus a few from the Lindorm client. Most methods declare IOException. The flush and compaction
 * methods declare no checked exception, and coprocessorService declares ServiceException and
 * Throwable.
 */
package com.alibaba.hbase.client;

import com.alibaba.lindorm.client.core.meta.ExternalIndexConfig;
import com.alibaba.lindorm.client.core.meta.ExternalIndexField;
import com.google.protobuf.Service;
import com.google.protobuf.ServiceException;

import java.io.IOException;
import java.util.List;

import org.apache.hadoop.hbase.HColumnDescriptor;
import org.apache.hadoop.hbase.HRegionLocation;
import org.apache.hadoop.hbase.HTableDescriptor;
import org.apache.hadoop.hbase.NamespaceDescriptor;
import org.apache.hadoop.hbase.NamespaceNotFoundException;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.client.Append;
import org.apache.hadoop.hbase.client.Delete;
import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.Increment;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.client.ResultScanner;
import org.apache.hadoop.hbase.client.Row;
import org.apache.hadoop.hbase.client.RowMutations;
import org.apache.hadoop.hbase.client.Scan;
import org.apache.hadoop.hbase.client.coprocessor.Batch;
import org.apache.hadoop.hbase.client.index.AliHBaseIndexDescriptor;
import org.apache.hadoop.hbase.filter.CompareFilter;
import org.apache.hadoop.hbase.util.Pair;

/**
 * AliHBase客户端需要实现的接口
 */
public interface AliHBaseAPIProxy {

    /** table api **/
    boolean tableExists(TableName tableName) throws IOException;

    List<HTableDescriptor> listTableDescriptors() throws IOException;

    TableName[] listTableNames() throws IOException;

    HTableDescriptor getDescriptor(TableName tableName) throws IOException;

    TableName[] listTableNamesByNamespace(String s) throws IOException;

    List<HTableDescriptor> listTableDescriptorsByNamespace(String s) throws IOException;

    /**
     * createTable is offered only in this form, with the split keys given as an array that holds
     * one byte array per key.
     */
    void createTable(HTableDescriptor tableDescriptor, byte[][] splitKeys) throws IOException;

    void deleteTable(TableName tableName) throws IOException;

    /**
     * preserveSplits is passed through to the implementation, and the interface fixes no default
     * for it.
     */
    void truncateTable(TableName tableName, boolean preserveSplits) throws IOException;

    void enableTable(TableName tableName) throws IOException;

    void disableTable(TableName tableName) throws IOException;

    boolean isTableEnabled(TableName tableName) throws IOException;

    boolean isTableDisabled(TableName tableName) throws IOException;

    boolean isTableAvailable(TableName tableName) throws IOException;

    void addColumnFamily(TableName tableName, HColumnDescriptor columnDescriptor) throws IOException;

    void deleteColumnFamily(TableName tableName, byte[] cf) throws IOException;

    void modifyColumnFamily(TableName tableName, HColumnDescriptor columnDescriptor) throws IOException;

    void modifyTable(HTableDescriptor tableDescriptor) throws IOException;


    /** namespace api **/
    void createNamespace(NamespaceDescriptor namespaceDescriptor) throws IOException;
    NamespaceDescriptor[] listNamespaceDescriptors() throws IOException;
    /**
     * NamespaceNotFoundException is declared apart from IOException, so a caller can catch a
     * missing namespace separately from other failures.
     */
    NamespaceDescriptor getNamespaceDescriptor(String namespace) throws NamespaceNotFoundException,
        IOException;
    void deleteNamespace(String s) throws IOException;


    /** admin api **/
    void flushRegion(String regionName);
    void compactRegion(String regionName);
    void majorCompactRegion(String regionName);

    void flushTable(TableName tableName);
    void compactTable(TableName tableName);
    void majorCompactTable(TableName tableName);


    /** region locator api **/
    HRegionLocation getRegionLocation(byte[] row) throws IOException;
    List<HRegionLocation> getAllRegionLocations() throws IOException;
    Pair<byte[][],byte[][]> getStartEndKeys() throws IOException;


    /** table query api **/
    boolean exists(Get get) throws IOException;
    boolean[] exists(List<Get> gets) throws IOException;
    /**
     * batch returns void, so any outcome per action can only come back through the results array
     * that the caller supplies.
     */
    void batch(List<? extends Row> actions, Object[] results) throws IOException;
    Result get(Get get) throws IOException;
    Result[] get(List<Get> gets) throws IOException;
    ResultScanner getScanner(Scan scan) throws IOException;

    /** table dml api **/
    void put(Put put) throws IOException;
    void put(List<Put> puts) throws IOException;
    void delete(Delete delete) throws IOException;
    void delete(List<Delete> deletes) throws IOException;
    /**
     * The three check methods take the same cell coordinates, comparison and expected value, and
     * differ only in the mutation they carry: a Put, a Delete or a RowMutations.
     */
    boolean checkAndPut(byte[] row, byte[] family, byte[] qualifier, CompareFilter.CompareOp compareOp, byte[] value, Put put) throws IOException;
    boolean checkAndDelete(byte[] row, byte[] family, byte[] qualifier, CompareFilter.CompareOp compareOp, byte[] value, Delete delete) throws IOException;
    boolean checkAndMutate(byte [] row, byte [] family, byte [] qualifier,
                           CompareFilter.CompareOp compareOp, byte [] value, RowMutations rm)
        throws IOException;
    void mutateRow(RowMutations rowMutations) throws IOException;
    Result append(Append append) throws IOException;
    Result increment(Increment increment) throws IOException;


    /** coprocessor **/
    <T extends Service, R> void coprocessorService (
        final Class<T> service, final byte[] startKey, final byte[] endKey, final Batch.Call<T, R> callable,final Batch.Callback<R> callback)
        throws ServiceException, Throwable;

    /** alihbase extention api **/
    void addExternalIndex(ExternalIndexConfig extIdxConfig, List<ExternalIndexField> extIdxFields) throws IOException;
    void removeExternalIndex(List<String> extIdxNames) throws IOException;
    /**
     * buildExternalIndex and cancelBuildExternalIndex take no table or index name, unlike
     * addExternalIndex and removeExternalIndex.
     */
    void buildExternalIndex() throws IOException;
    void cancelBuildExternalIndex() throws IOException;

    /**
     * Closes the current Instance
     */
    void close() throws IOException;

    List<AliHBaseIndexDescriptor> describeIndex(TableName tableName) throws IOException;

    void createIndex(AliHBaseIndexDescriptor indexDescriptor) throws IOException;

    void createIndex(AliHBaseIndexDescriptor indexDescriptor, byte[][] splitKeys) throws IOException;

    /**
     * Besides explicit split keys, an index can be created from a start key, an end key and a
     * region count.
     */
    void createIndex(AliHBaseIndexDescriptor indexDescriptor, byte[] startKey, byte[] endKey, int numRegions) throws IOException;

    /**
     * deleteIndex and offlineIndex name the index by a string and also need its table.
     */
    void deleteIndex(String indexName, TableName tableName) throws IOException;

    void offlineIndex(String indexName, TableName tableName) throws IOException;
}
