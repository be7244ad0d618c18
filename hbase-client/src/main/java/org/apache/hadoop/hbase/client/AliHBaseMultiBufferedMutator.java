/*
 * Routes buffered writes to whichever cluster the connection is currently using. Every
 * synchronized mutate, flush and close call first compares its saved switch count with the
 * connection's. After a switch it rereads the cluster type and, unless both the old and new types
 * are HBASE, fetches a replacement mutator from the connection and closes the old one. All writes
 * go to that current delegate.
 */
package org.apache.hadoop.hbase.client;

import com.alibaba.hbase.client.AliHBaseConstants;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.TableName;

public class AliHBaseMultiBufferedMutator extends BufferedMutatorImpl implements BufferedMutator {

  private static final Log LOG =
      LogFactory.getLog(AliHBaseMultiBufferedMutator.class);

  /**
   * Delegate for all writes; volatile, so the unsynchronized getConfiguration sees the latest
   * replacement.
   */
  private volatile BufferedMutator currentBufferedMutator = null;

  /**
   * Connection switch count last handled; a value below the connection's means a switch is still
   * pending.
   */
  private long switchCount = 0;

  private AliHBaseMultiClusterConnection connection;

  private BufferedMutatorParams params;

  private AliHBaseConstants.ClusterType currentType;

  public AliHBaseMultiBufferedMutator(AliHBaseMultiClusterConnection connection, BufferedMutator bufferedMutator, BufferedMutatorParams params) {
    // The parent gets null for its two middle arguments; every overridden method uses the delegate
    // or params instead.
    super(connection, null, null, params);
    this.currentBufferedMutator = bufferedMutator;
    this.connection = connection;
    this.params = params;
    this.currentType = AliHBaseConstants.ClusterType.valueOf(connection.getConfiguration()
        .get("hbase.cluster.type"));
    this.switchCount = connection.getSwitchCount();
  }

  // Replaces the current mutator when the connection has switched clusters since the last call
  private BufferedMutator getCurrentBufferedMutator() throws IOException {
    if (switchCount < connection.getSwitchCount()) {
      AliHBaseConstants.ClusterType clusterType =
          AliHBaseConstants.ClusterType.valueOf(
              connection.getConfiguration().get("hbase.cluster.type"));
      // Example: a move from HBASE to HBASE keeps the existing mutator, while any move to or from
      // another type builds a new one from the same params.
      if (currentType != AliHBaseConstants.ClusterType.HBASE
          || clusterType != AliHBaseConstants.ClusterType.HBASE) {
        BufferedMutator newBufferedMutator = connection.getBufferedMutatorByType(params);
        BufferedMutator lastBufferedMutator = currentBufferedMutator;
        // The new mutator is installed before the old one is closed, and a close failure is only
        // logged, so the switch still completes.
        currentBufferedMutator = newBufferedMutator;
        if (lastBufferedMutator != null) {
          try {
            lastBufferedMutator.close();
          } catch (IOException e) {
            LOG.warn("last buffered mutator close failed" + e);
          }
        }
      }
      // Both are updated even when nothing was replaced; if getBufferedMutatorByType threw, they
      // stay stale and the next call retries the switch.
      currentType = clusterType;
      switchCount = connection.getSwitchCount();
    }
    return currentBufferedMutator;
  }

  @Override
  public TableName getName() {
    return params.getTableName();
  }

  @Override
  public Configuration getConfiguration() {
    // Reads the field directly, so it reports the previous delegate's configuration until a
    // synchronized call performs a pending switch.
    return currentBufferedMutator.getConfiguration();
  }

  /**
   * Synchronized like flush and close, so the switch check, the delegate swap and the write cannot
   * interleave with one another.
   */
  @Override
  public synchronized void mutate(Mutation mutation) throws InterruptedIOException,
      RetriesExhaustedWithDetailsException {
    try {
      getCurrentBufferedMutator().mutate(mutation);
    } catch (InterruptedIOException e) {
      throw e;
    } catch (RetriesExhaustedWithDetailsException e) {
      throw e;
    } catch (IOException e) {
      // Other IOExceptions, including a failure to build the new mutator, are logged and passed
      // to the caller.
      LOG.error(" mutate failed : " + e);
      throw new RetriesExhaustedWithDetailsException(" mutate failed", e);
    }
  }

  @Override
  public synchronized void mutate(List<? extends Mutation> list) throws InterruptedIOException,
      RetriesExhaustedWithDetailsException {
    try {
      getCurrentBufferedMutator().mutate(list);
    } catch (InterruptedIOException e) {
      throw e;
    } catch (RetriesExhaustedWithDetailsException e) {
      throw e;
    } catch (IOException e) {
      LOG.error(" mutate list failed : " + e);
      throw new RetriesExhaustedWithDetailsException(" mutate list failed", e);
    }
  }

  @Override
  public synchronized void close() throws IOException {
    // Runs the switch check first, so a pending switch closes the old delegate and then this
    // closes the new one.
    getCurrentBufferedMutator().close();
  }

  @Override
  public synchronized void flush() throws InterruptedIOException,
      RetriesExhaustedWithDetailsException {
    try {
      getCurrentBufferedMutator().flush();
    } catch (InterruptedIOException e) {
      throw e;
    } catch (RetriesExhaustedWithDetailsException e) {
      throw e;
    } catch (IOException e) {
      LOG.error(" flush failed : " + e);
      throw new RetriesExhaustedWithDetailsException(" flush failed", e);
    }
  }

  @Override
  public long getWriteBufferSize() {
    return params.getWriteBufferSize();
  }
}
