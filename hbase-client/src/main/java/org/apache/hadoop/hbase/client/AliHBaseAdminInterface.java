/*
 * Adds index management to the Admin API: listing a table's index descriptors, creating an index
 * without splits, with explicit split keys or with a key range and region count, and deleting or
 * offlining an index by its name and table.
 */
package org.apache.hadoop.hbase.client;

import java.io.IOException;
import java.util.List;

import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.client.index.AliHBaseIndexDescriptor;

public interface AliHBaseAdminInterface extends Admin {
  List<AliHBaseIndexDescriptor> describeIndex(TableName tableName) throws IOException;

  void createIndex(AliHBaseIndexDescriptor index) throws IOException;

  void createIndex(AliHBaseIndexDescriptor index,byte[][] splitKeys) throws IOException;

  void createIndex(AliHBaseIndexDescriptor index,byte[] startKey,byte[] endKey,int numRegions) throws IOException;

  void deleteIndex(String indexName, TableName tableName) throws IOException;

  void offlineIndex(String indexName, TableName tableName) throws IOException;
}
