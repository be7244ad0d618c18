package com.alibaba.lindorm.client.core.ipc;

import com.alibaba.lindorm.client.core.meta.ExternalIndexConfig;
import com.alibaba.lindorm.client.core.meta.ExternalIndexField;
import com.alibaba.lindorm.client.core.widecolumnservice.WAppend;
import com.alibaba.lindorm.client.core.widecolumnservice.WDelete;
import com.alibaba.lindorm.client.core.widecolumnservice.WGet;
import com.alibaba.lindorm.client.core.widecolumnservice.WIncrement;
import com.alibaba.lindorm.client.core.widecolumnservice.WMutationResult;
import com.alibaba.lindorm.client.core.widecolumnservice.WOperation;
import com.alibaba.lindorm.client.core.widecolumnservice.WPartialResult;
import com.alibaba.lindorm.client.core.widecolumnservice.WPut;
import com.alibaba.lindorm.client.core.widecolumnservice.WRowMutations;
import com.alibaba.lindorm.client.core.widecolumnservice.WScan;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WCompareFilter;

import java.io.IOException;
import java.util.List;

/**
 * RPC contract for wide-column (row/family/qualifier) operations; each call takes a WOperation
 * carrying per-call options.
 */
public interface WideColumnServiceProtocol {
  /**
   * Must match the server's protocol version; kept equal to TableServiceProtocol.VERSION.
   */
  public static final long VERSION = 29L;

  /**
   * Exists request
   * 
   * @param get
   * @return
   * @throws IOException
   */
  public WMutationResult exists(WGet get, WOperation opt) throws IOException;

  /**
   * Get request
   * 
   * @param get
   * @return
   * @throws IOException
   */
  public WMutationResult get(WGet get, WOperation opt) throws IOException;

  /**
   * Get request on multi-rows
   * 
   * @param gets
   * @return
   * @throws IOException
   */
  public WMutationResult batchGet(List<WGet> gets, WOperation opt) throws IOException;

  /**
   * Put request
   * 
   * @param put
   * @return
   * @throws IOException
   */
  public WMutationResult put(WPut put, WOperation opt) throws IOException;

  /**
   * Put request with multi-rows
   * 
   * @param puts
   * @return
   * @throws IOException
   */
  public WMutationResult batchPut(List<WPut> puts, WOperation opt) throws IOException;

  /**
   * Scan with PartialResult
   * 
   * @param scan
   * @return
   * @throws IOException
   */
  public WPartialResult scan(WScan scan, WOperation opt) throws IOException;

  /**
   * Check row with multi-Condition, multi-Actions in WMutation
   * 
   * @param row
   * @param family
   * @param qualifier
   * @param value
   * @param put
   * @param opt
   * @return
   * @throws IOException
   */
  public WMutationResult checkAndPut(byte[] row, byte[] family, byte[] qualifier, byte[] value,
                                     WPut put, WOperation opt) throws IOException;

  /**
   * Same as the equality form above, but compares the stored cell with value using compareOp.
   */
  public WMutationResult checkAndPut(byte[] row, byte[] family, byte[] qualifier,
                                     WCompareFilter.CompareOp compareOp, byte[] value, WPut put,
                                     WOperation opt) throws IOException;

  /**
   * Delete request
   * 
   * @param delete
   * @return
   * @throws IOException
   */
  public WMutationResult delete(WDelete delete, WOperation opt) throws IOException;
  
  /**
   * Delete request with multi-rows
   * 
   * @param deletes
   * @return
   * @throws IOException
   */
  public WMutationResult batchDelete(List<WDelete> deletes, WOperation opt) throws IOException;
  

  /**
   * Check row with multi-Condition, multi-Actions in WMutation
   * 
   * @param row
   * @param family
   * @param qualifier
   * @param value
   * @param delete
   * @param opt
   * @return
   * @throws IOException
   */
  public WMutationResult checkAndDelete(byte[] row, byte[] family, byte[] qualifier, byte[] value,
                                        WDelete delete, WOperation opt) throws IOException;

  /**
   * Same as the equality form above, but compares the stored cell with value using compareOp.
   */
  public WMutationResult checkAndDelete(byte[] row, byte[] family, byte[] qualifier,
                                        WCompareFilter.CompareOp compareOp, byte[] value,
                                        WDelete delete, WOperation opt) throws IOException;

  /**
   * Check row with multi-Condition, multi-Actions in WMutation
   * 
   * @param row
   * @param family
   * @param qualifier
   * @param compareOp
   * @param value
   * @param rowMutations
   * @param opt
   * @return
   * @throws IOException
   */
  public WMutationResult checkAndMutate(byte[] row, byte[] family, byte[] qualifier,
                                        WCompareFilter.CompareOp compareOp, byte[] value,
                                        WRowMutations rowMutations, WOperation opt)
      throws IOException;

  /**
   * Append request
   * 
   * @param append
   * @return
   * @throws IOException
   */
  public WMutationResult append(WAppend append, WOperation opt) throws IOException;
  
  /**
   * Append request of multi-rows
   *
   * @param appends
   * @return
   * @throws IOException
   */
  public WMutationResult batchAppend(List<WAppend> appends, WOperation opt) throws IOException;

  /**
   * Increment request
   * 
   * @param increment
   * @return
   * @throws IOException
   */
  public WMutationResult increment(WIncrement increment, WOperation opt) throws IOException;
  
  /**
   * Increment request of multi-rows
   *
   * @param increments
   * @return
   * @throws IOException
   */
  public WMutationResult batchIncrement(List<WIncrement> increments, WOperation opt) throws IOException;

  /**
   * Add external index
   * 
   * @param namespace
   * @param tableName
   * @param config
   * @param fields
   * @throws IOException
   */
  public void addExternalIndex(String namespace, String tableName, ExternalIndexConfig config,
                               List<ExternalIndexField> fields) throws IOException;

  /**
   * remove external index
   * 
   * @param namespace
   * @param tableName
   * @param idxNames
   * @throws IOException
   */
  public void removeExternalIndex(String namespace, String tableName, List<String> idxNames)
      throws IOException;

  /**
   * Starts building the external indexes already added to the table.
   */
  public void buildExternalIndex(String namespace, String tableName) throws IOException;

  /**
   * Cancels a build started by buildExternalIndex.
   */
  public void cancelBuildExternalIndex(String namespace, String tableName) throws IOException;

}
