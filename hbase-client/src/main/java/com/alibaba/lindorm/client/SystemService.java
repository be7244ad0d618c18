/*
 * Sends cluster administration requests to a Lindorm server: group management, splits and merges,
 * flush and compaction, row-count estimates, leader switching between zones, master and server
 * lookups, zone configuration, region moves, ban lists, bulk loading and external cluster
 * registration. Every remote method has the same shape. It builds an anonymous LServerCallable
 * tagged with an OperationContext.OperationType, whose call() invokes one method on the server
 * reference visible inside the callable. It then hands that callable to a retrying caller from the
 * inherited lconnection. That caller is either the DDL caller, built from systemOperationTimeout
 * and doAsUser, or the zone-specific caller, built from a timeout and an idc name, and each method
 * picks withRetries or withoutRetries on it. listZones and parseUnsignedLong are the only members
 * that make no remote call.
 */
package com.alibaba.lindorm.client;

import com.alibaba.lindorm.client.core.LindormBasicService;
import com.alibaba.lindorm.client.core.ipc.LDServerAddress;
import com.alibaba.lindorm.client.core.ipc.LServerCallable;
import com.alibaba.lindorm.client.core.ipc.LindormTableInfo;
import com.alibaba.lindorm.client.core.ipc.OperationContext;
import com.alibaba.lindorm.client.core.ipc.SyncState;
import com.alibaba.lindorm.client.core.meta.LDRegionLocation;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.Pair;
import com.alibaba.lindorm.client.exception.LindormException;

import java.io.IOException;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SystemService is used to interact with lindorm server
 */
public class SystemService extends LindormBasicService {

  /**
   * Static, so it is shared by every SystemService in the JVM. getAndIncrement is atomic, so
   * unnamed services built concurrently still get distinct suffixes; the first two become
   * SystemService0 and SystemService1.
   */
  private static AtomicInteger systemServiceCount = new AtomicInteger(0);

  /**
   * Derives a unique service name from the shared counter, so callers need not choose one, and
   * delegates to the named constructor.
   */
  public SystemService(LindormClientConfig config) throws LindormException {
    this(config, "SystemService" + systemServiceCount.getAndIncrement());
  }

  /**
   * LindormBasicService receives the config and name, and supplies the lconnection, timeouts and
   * doAsUser that every remote method below reads.
   */
  public SystemService(LindormClientConfig config, String serviceName) throws LindormException {
    super(config, serviceName);
  }

  /**
   * Add an empty group.
   *
   * @param groupName
   * @throws LindormException
   */
  public void addGroup(final String groupName) throws LindormException {
    try {
      // The callable only captures groupName when it is built. The remote addGroup runs later,
      // when the retrying caller invokes call().
      LServerCallable<Void> addGroupCallable = new LServerCallable<Void>(OperationContext.OperationType.GROUP) {
        @Override
        public Void call() throws Exception {
          server.addGroup(groupName);
          return null;
        }
      };
      // Group changes use withoutRetries on the DDL caller, while the read-only group queries
      // below use withRetries.
      lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withoutRetries(addGroupCallable);
    } catch (Throwable t) {
      // A LindormException is rethrown as is, so the caller sees the original error type. Any
      // other Throwable, runtime exceptions and Errors included, is wrapped in a new
      // LindormException. The methods from split onward wrap every Throwable, even a
      // LindormException.
      if (t instanceof LindormException) {
        throw (LindormException) t;
      } else {
        throw new LindormException(t);
      }
    }
  }

  /**
   * Remove a group.
   *
   * @param groupName
   * @throws LindormException
   */
  public void removeGroup(final String groupName) throws LindormException {
    try {
      LServerCallable<Void> removeGroupCallable = new LServerCallable<Void>(OperationContext.OperationType.GROUP) {
        @Override
        public Void call() throws Exception {
          server.removeGroup(groupName);
          return null;
        }
      };
      // Same single-shot DDL path as addGroup. The name is sent unchanged, with no local check
      // that the group exists.
      lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withoutRetries(removeGroupCallable);
    } catch (Throwable t) {
      if (t instanceof LindormException) {
        throw (LindormException) t;
      } else {
        throw new LindormException(t);
      }
    }
  }

  /**
   * Move the table to the target group.
   *
   * @param namespace
   * @param table
   * @param targetGroup
   * @throws LindormException
   */
  public void moveTable(final String namespace, final String table, final String targetGroup) throws LindormException {
    try {
      LServerCallable<Void> moveTableCallable = new LServerCallable<Void>(OperationContext.OperationType.GROUP) {
        @Override
        public Void call() throws Exception {
          // Namespace, table and target group travel together in one request. Nothing is validated
          // or resolved on the client side.
          server.moveTable(namespace, table, targetGroup);
          return null;
        }
      };
      lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withoutRetries(moveTableCallable);
    } catch (Throwable t) {
      if (t instanceof LindormException) {
        throw (LindormException) t;
      } else {
        throw new LindormException(t);
      }
    }
  }

  /**
   * List tables of the given group.
   *
   * @param groupName
   * @return
   * @throws LindormException
   */
  public List<String> listTablesOfGroup(final String groupName) throws LindormException {
    try {
      LServerCallable<List<String>> listTablesOfGroupCallable =
          new LServerCallable<List<String>>(OperationContext.OperationType.GROUP) {
            @Override
            public List<String> call() throws Exception {
              return server.listTablesOfGroup(groupName);
            }
          };
      // Group reads use withRetries rather than withoutRetries. The retrying caller is still
      // bounded by systemOperationTimeout.
      return lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withRetries(
          listTablesOfGroupCallable);
    } catch (Throwable t) {
      if (t instanceof LindormException) {
        throw (LindormException) t;
      } else {
        throw new LindormException(t);
      }
    }
  }

  /**
   * Unlike the other group methods, this one uses the zone-specific caller for idc and passes no
   * doAsUser. idc only chooses the caller; the server method receives just groupName.
   */
  public List<String> listServersOfGroup(final String groupName, final String idc) throws LindormException {
    try {
      LServerCallable<List<String>> listServersOfGroup =
          new LServerCallable<List<String>>(OperationContext.OperationType.GROUP) {
            @Override
            public List<String> call() throws Exception {
              return server.listServersOfGroup(groupName);
            }
          };
      return lconnection.getIdcSpecifiedRetryingCaller(systemOperationTimeout, idc).withRetries(listServersOfGroup);
    } catch (Throwable t) {
      if (t instanceof LindormException) {
        throw (LindormException) t;
      } else {
        throw new LindormException(t);
      }
    }
  }

  /**
   * List all groups
   *
   * @return
   * @throws LindormException
   */
  public List<String> listGroups() throws LindormException {
    try {
      LServerCallable<List<String>> listGroupsCallable =
          new LServerCallable<List<String>>(OperationContext.OperationType.GROUP) {
            @Override
            public List<String> call() throws Exception {
              return server.listGroups();
            }
          };
      // Returns the server's list as is, through the same retrying DDL path as listTablesOfGroup.
      return lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withRetries(listGroupsCallable);
    } catch (Throwable t) {
      if (t instanceof LindormException) {
        throw (LindormException) t;
      } else {
        throw new LindormException(t);
      }
    }
  }

  /**
   * Does exist a group with the given name?
   *
   * @param groupName
   * @return
   * @throws LindormException
   */
  public boolean isGroupExists(final String groupName) throws LindormException {
    try {
      LServerCallable<Boolean> isGroupExistsCallable =
          new LServerCallable<Boolean>(OperationContext.OperationType.GROUP) {
            @Override
            public Boolean call() throws Exception {
              return server.isGroupExists(groupName);
            }
          };
      // The Boolean from the server is unboxed into the primitive return value inside the try
      // block.
      return lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withRetries(isGroupExistsCallable);
    } catch (Throwable t) {
      if (t instanceof LindormException) {
        throw (LindormException) t;
      } else {
        throw new LindormException(t);
      }
    }
  }

  /**
   * Given a table, return the name of its group.
   *
   * @param namespace
   * @param table
   * @return
   * @throws LindormException
   */
  public String getGroupNameOfTable(final String namespace, final String table) throws LindormException {
    try {
      LServerCallable<String> getGroupNameOfTableCallable =
          new LServerCallable<String>(OperationContext.OperationType.GROUP) {
            @Override
            public String call() throws Exception {
              return server.getGroupNameOfTable(namespace, table);
            }
          };
      // Retried read through the DDL caller. The group name comes back exactly as the server
      // reports it.
      return lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser)
          .withRetries(getGroupNameOfTableCallable);
    } catch (Throwable t) {
      if (t instanceof LindormException) {
        throw (LindormException) t;
      } else {
        throw new LindormException(t);
      }
    }
  }

  /**
   * Split the table with the specified tableName at the specified splitPoint
   *
   * @param tableName
   * @param splitPoint
   * @throws IOException
   * @throws InterruptedException
   */
  public void split(String tableName, final String splitPoint) throws IOException, InterruptedException {
    // Declares IOException and InterruptedException, but the catch below turns every Throwable
    // into a LindormException.
    try {
      LServerCallable<Void> splitCallable = new LServerCallable<Void>(OperationContext.OperationType.SPLIT) {
        @Override
        public Void call() throws Exception {
          // tableName is not declared final but is never reassigned, so the anonymous class can
          // capture it.
          server.split(tableName, splitPoint);
          return null;
        }
      };
      lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withoutRetries(splitCallable);
    } catch (Throwable t) {
      // Wraps even a LindormException, so a server error ends up nested one level deeper than in
      // the group methods.
      throw new LindormException(t);
    }
  }

  /**
   * Merge the regions of the table with the specified tableName
   *
   * @param tableName
   * @throws IOException
   */
  public void mergeTable(String tableName, int minRegionNumToMergeInput, int tableDaysThresholdInput,
                         int minRegionNumThresholdAfterMergeInput, int regionSizeLimit, int regionMergeMaximum) throws IOException {
    try {
      // Tagged SPLIT like split. All five numeric thresholds are forwarded unchanged, with no
      // range or sign checks made here.
      LServerCallable<Void> splitTableCallable = new LServerCallable<Void>(OperationContext.OperationType.SPLIT) {
        @Override
        public Void call() throws Exception {
          server.mergeTable(tableName, minRegionNumToMergeInput, tableDaysThresholdInput,
              minRegionNumThresholdAfterMergeInput, regionSizeLimit, regionMergeMaximum);
          return null;
        }
      };
      lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withoutRetries(splitTableCallable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  /**
   * The single name argument is passed through unchanged whether it denotes a table or a region.
   * The request goes through the zone-specific caller for idc, tagged SPLIT.
   */
  public void flush(String tableOrRegionFullName, String idc) throws LindormException {
    try {
      LServerCallable<Void> flushCallable = new LServerCallable<Void>(OperationContext.OperationType.SPLIT) {
        @Override
        public Void call() throws Exception {
          server.flush(tableOrRegionFullName);
          return null;
        }
      };
      lconnection.getIdcSpecifiedRetryingCaller(systemOperationTimeout, idc).withoutRetries(flushCallable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  /**
   * Same routing, tagging and error wrapping as flush; only the server method differs.
   */
  public void compact(String tableOrRegionFullName, String idc) throws LindormException {
    try {
      LServerCallable<Void> compactCallable = new LServerCallable<Void>(OperationContext.OperationType.SPLIT) {
        @Override
        public Void call() throws Exception {
          server.compact(tableOrRegionFullName);
          return null;
        }
      };
      lconnection.getIdcSpecifiedRetryingCaller(systemOperationTimeout, idc).withoutRetries(compactCallable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  /**
   * Mirrors compact exactly except for the server method invoked.
   */
  public void majorCompact(String tableOrRegionFullName, String idc) throws LindormException {
    try {
      LServerCallable<Void> compactCallable = new LServerCallable<Void>(OperationContext.OperationType.SPLIT) {
        @Override
        public Void call() throws Exception {
          server.majorCompact(tableOrRegionFullName);
          return null;
        }
      };
      lconnection.getIdcSpecifiedRetryingCaller(systemOperationTimeout, idc).withoutRetries(compactCallable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  /**
   * Tagged SYSTEM and sent once through the zone-specific caller. The Long from the server is
   * unboxed to the primitive result.
   */
  public long estimateRowCount(String fullTableName, String idc) throws LindormException {
    try {
      LServerCallable<Long> rowCountCallable = new LServerCallable<Long>(OperationContext.OperationType.SYSTEM) {
        @Override
        public Long call() throws Exception {
          return server.estimateRowCount(fullTableName);
        }
      };
      return lconnection.getIdcSpecifiedRetryingCaller(systemOperationTimeout, idc).withoutRetries(rowCountCallable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  /**
   * Takes idc first and the region's encoded name second, the reverse of estimateRowCount's
   * argument order; callers passing positional strings must keep that straight.
   */
  public long estimateRegionRowCount(String idc, String regionEncodedName) throws LindormException {
    try {
      LServerCallable<Long> rowCountCallable = new LServerCallable<Long>(OperationContext.OperationType.SYSTEM) {
        @Override
        public Long call() throws Exception {
          return server.estimateRegionRowCount(regionEncodedName);
        }
      };
      return lconnection.getIdcSpecifiedRetryingCaller(systemOperationTimeout, idc).withoutRetries(rowCountCallable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  /**
   * Parses a decimal, hexadecimal (0x, 0X or # prefix) or octal (leading 0) string with an
   * optional leading minus. The result is the low 64 bits of the value. Going through BigInteger
   * lets inputs above Long.MAX_VALUE parse: 18446744073709551615 becomes -1, which is the same 64
   * bits read as unsigned.
   */
  public static long parseUnsignedLong(String str) {
    int pos = 0;
    boolean negate = false;
    int radix = 10;

    // Only a minus is recognised as a sign prefix. pos then skips it, so the radix checks look
    // past the sign; for -0x10 the 0x test starts at index 1.
    if (str.startsWith("-")) {
      negate = true;
      pos = 1;
    }

    // Prefixes are tested in order: 0x or 0X, then #, then a leading 0. Hex goes first so that
    // 0x1F is not taken as octal with a leading 0.
    if (str.startsWith("0x", pos) || str.startsWith("0X", pos)) {
      radix = 16;
      pos += 2;
    } else if (str.startsWith("#", pos)) {
      radix = 16;
      pos += 1;
    } else if (str.startsWith("0", pos) && str.length() > pos + 1) {
      radix = 8;
      pos += 1;
    }

    // Parses only the characters after sign and prefix. An empty remainder, as in -, 0x or #,
    // makes BigInteger throw NumberFormatException, and so does a digit outside the radix, like
    // the 8 in 018. A null str fails earlier, at startsWith, with NullPointerException.
    BigInteger value = new BigInteger(str.substring(pos), radix);

    // Negation happens on the arbitrary-precision value before narrowing, so -0x10 gives -16 and
    // -0 gives 0.
    value = negate ? value.negate() : value;

    // longValue keeps only the low-order 64 bits and silently drops higher ones. For example,
    // 0x10000000000000001 becomes 1.
    return value.longValue();
  }

  public void splitHashTable(String tableName, String splitPoint) throws IOException {
    // Parsed before the try block, so a malformed split point escapes as an unwrapped
    // NumberFormatException and no request is sent. sp is final so the callable can capture the
    // parsed value.
    final long sp = parseUnsignedLong(splitPoint);
    try {
      LServerCallable<Void> splitCallable = new LServerCallable<Void>(OperationContext.OperationType.SPLIT) {
        @Override
        public Void call() throws Exception {
          server.splitHashTable(tableName, sp);
          return null;
        }
      };
      lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withoutRetries(splitCallable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  public void disableSplit(String namespace, String table) throws LindormException {
    try {
      // Tagged SYSTEM rather than SPLIT. Like the other split and merge toggles below, it goes
      // single-shot through the DDL caller.
      LServerCallable<Void> disableSplitCallable = new LServerCallable<Void>(OperationContext.OperationType.SYSTEM) {
        @Override
        public Void call() throws Exception {
          server.disableSplit(namespace, table);
          return null;
        }
      };
      lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withoutRetries(disableSplitCallable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  public void enableSplit(String namespace, String table) throws LindormException {
    try {
      // Same shape as disableSplit; only the server method differs.
      LServerCallable<Void> enableSplitCallable = new LServerCallable<Void>(OperationContext.OperationType.SYSTEM) {
        @Override
        public Void call() throws Exception {
          server.enableSplit(namespace, table);
          return null;
        }
      };
      lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withoutRetries(enableSplitCallable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  public void disableMerge(String namespace, String table) throws LindormException {
    try {
      // Same shape as the split toggles, with the same SYSTEM tag and single-shot DDL routing.
      LServerCallable<Void> disableMergeCallable = new LServerCallable<Void>(OperationContext.OperationType.SYSTEM) {
        @Override
        public Void call() throws Exception {
          server.disableMerge(namespace, table);
          return null;
        }
      };
      lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withoutRetries(disableMergeCallable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  public void enableMerge(String namespace, String table) throws LindormException {
    try {
      // Counterpart of disableMerge, with identical routing and wrapping.
      LServerCallable<Void> enableMergeCallable = new LServerCallable<Void>(OperationContext.OperationType.SYSTEM) {
        @Override
        public Void call() throws Exception {
          server.enableMerge(namespace, table);
          return null;
        }
      };
      lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withoutRetries(enableMergeCallable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  /**
   * Try to switch the leader of the region from the source idc to the target idc.
   *
   * @param encodedRegionName
   * @throws LindormException
   */
  public void switchRegionLeader(String encodedRegionName, String sourceIdc, String targetIdc, boolean skipSync)
      throws LindormException {
    try {
      LServerCallable<Void> failoverCallable = new LServerCallable<Void>(OperationContext.OperationType.LEADERSWITCH) {
        @Override
        public Void call() throws Exception {
          // The encoded region name is turned into bytes with Bytes.toBytes inside call(), so it
          // happens each time the callable runs. skipSync is forwarded untouched.
          server.switchRegionLeader(Bytes.toBytes(encodedRegionName), sourceIdc, targetIdc, skipSync);
          return null;
        }
      };
      lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withoutRetries(failoverCallable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  /**
   * return the leading zone of the given region.
   *
   * @param tableName
   * @param idc
   * @param regionName
   * @return
   * @throws LindormException
   */
  public String getRegionLeadingZone(String tableName, String idc, String regionName) throws LindormException {
    try {
      // Goes through the DDL caller even though it takes an idc. Here idc is only an argument to
      // the server method and does not choose the caller.
      LServerCallable<String> failoverCallable = new LServerCallable<String>(OperationContext.OperationType.LEADERSWITCH) {
        @Override
        public String call() throws Exception {
          return server.getRegionLeadingZone(tableName, idc, regionName);
        }
      };
      return lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withoutRetries(failoverCallable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  /**
   * Try to switch the leaders of the table from the source idc to the target idc.
   *
   * @param namespace
   * @param table
   * @throws LindormException
   */
  public void switchTableLeader(String namespace, String table, String sourceIdc, String targetIdc,
      boolean skipSync) throws LindormException {
    try {
      LServerCallable<Void> failoverCallable = new LServerCallable<Void>(OperationContext.OperationType.LEADERSWITCH) {
        @Override
        public Void call() throws Exception {
          // One single-shot LEADERSWITCH request carries the whole table switch. Nothing is split
          // per region on the client side.
          server.switchTableLeader(namespace, table, sourceIdc, targetIdc, skipSync);
          return null;
        }
      };
      lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withoutRetries(failoverCallable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  /**
   * Try to switch all the leader regions from the source idc to the target idc.
   *
   * @param srcIdc
   * @param destIdc
   * @throws LindormException
   */
  public void switchLeadingZone(String srcIdc, String destIdc, boolean skipSync) throws LindormException {
    try {
      LServerCallable<Void> failoverCallable = new LServerCallable<Void>(OperationContext.OperationType.LEADERSWITCH) {
        @Override
        public Void call() throws Exception {
          // Source zone, destination zone and skipSync are sent in one request through the DDL
          // caller, without retries.
          server.switchLeadingZone(srcIdc, destIdc, skipSync);
          return null;
        }
      };
      lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withoutRetries(failoverCallable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  /**
   * Try to balance the regions of the given table in this cluster.
   *
   * @param namespace
   * @param tableName
   * @throws LindormException
   */
  public void balanceTable(String namespace, String tableName) throws LindormException {
    try {
      // Tagged LEADERSWITCH, the same operation type as the leader-switch calls, and sent once
      // through the DDL caller.
      LServerCallable<Void> failoverCallable = new LServerCallable<Void>(OperationContext.OperationType.LEADERSWITCH) {
        @Override
        public Void call() throws Exception {
          server.balanceTable(namespace, tableName);
          return null;
        }
      };
      lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withoutRetries(failoverCallable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  /**
   * get raft group auth state.
   *
   * @param encodedRegionName
   * @return
   * @throws LindormException
   */
  public String getAuthState(String encodedRegionName) throws LindormException {
    try {
      LServerCallable<String> getAuthStateCallbale =
          new LServerCallable<String>(OperationContext.OperationType.LEADERSWITCH) {
            @Override
            public String call() throws Exception {
              // Converts encodedRegionName to bytes the same way switchRegionLeader does, so both
              // accept the same string form of a region name.
              return server.getAuthState(Bytes.toBytes(encodedRegionName));
            }
          };
      return lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withoutRetries(getAuthStateCallbale);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  /**
   * Get Active GlobalMaster
   *
   * @return
   * @throws LindormException
   */
  public LDServerAddress getActiveGlobalMaster() throws LindormException {
    try {
      // The master and server lookups that follow share one shape: a SYSTEM-tagged callable
      // through the DDL caller with withoutRetries, returning the server's result as is.
      LServerCallable<LDServerAddress> callable = new LServerCallable<LDServerAddress>(
          OperationContext.OperationType.SYSTEM) {
        @Override
        public LDServerAddress call() throws Exception {
          return server.getActiveGlobalMaster();
        }
      };
      return lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withoutRetries(callable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  /**
   * Get BackUp GlobalMasters
   *
   * @return
   * @throws LindormException
   */
  public List<LDServerAddress> getBackUpGlobalMaster() throws LindormException {
    try {
      LServerCallable<List<LDServerAddress>> callable = new LServerCallable<List<LDServerAddress>>(
          OperationContext.OperationType.SYSTEM) {
        @Override
        public List<LDServerAddress> call() throws Exception {
          return server.getBackUpGlobalMaster();
        }
      };
      return lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withoutRetries(callable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  /**
   * Get BackUp LocalMaster for given idc
   *
   * @return
   * @throws LindormException
   */
  public List<LDServerAddress> getBackUpLocalMaster(String idcName) throws LindormException {
    try {
      LServerCallable<List<LDServerAddress>> callable = new LServerCallable<List<LDServerAddress>>(
          OperationContext.OperationType.SYSTEM) {
        @Override
        public List<LDServerAddress> call() throws Exception {
          // idcName reaches only the server method. The call still goes through the DDL caller,
          // not the zone-specific one.
          return server.getBackUpLocalMaster(idcName);
        }
      };
      return lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withoutRetries(callable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  /**
   * Get ActiveLocalMasters
   *
   * @return
   * @throws LindormException
   */
  public List<LDServerAddress> getActiveLocalMasters() throws LindormException {
    try {
      LServerCallable<List<LDServerAddress>> callable = new LServerCallable<List<LDServerAddress>>(
          OperationContext.OperationType.SYSTEM) {
        @Override
        public List<LDServerAddress> call() throws Exception {
          return server.getActiveLocalMasters();
        }
      };
      return lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withoutRetries(callable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  /**
   * Get ActiveLDServer in given idc.
   *
   * @param idcName
   * @return
   * @throws LindormException
   */
  public List<LDServerAddress> getActiveLDServers(String idcName) throws LindormException {
    try {
      LServerCallable<List<LDServerAddress>> callable = new LServerCallable<List<LDServerAddress>>(
          OperationContext.OperationType.SYSTEM) {
        @Override
        public List<LDServerAddress> call() throws Exception {
          // As in getBackUpLocalMaster, the idc name is an argument to the server method, not a
          // routing choice.
          return server.getActiveLDServers(idcName);
        }
      };
      return lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withoutRetries(callable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  /**
   * Get the FileSystem config info in the given idc
   *
   * @param idcName
   * @return
   * @throws LindormException
   */
  public Map<String, String> getZoneFSConfiguration(String idcName) throws LindormException {
    // Defaults canonicalHostName to false. In the two-argument form that selects the one-argument
    // server overload.
    return getZoneFSConfiguration(idcName, false);
  }

  /**
   * Get the FileSystem config info in the given idc
   *
   * @param idcName
   * @return
   * @throws LindormException
   */
  public Map<String, String> getZoneFSConfiguration(String idcName, final boolean canonicalHostName)
      throws LindormException {
    try {
      LServerCallable<Map<String, String>> callable = new LServerCallable<Map<String, String>>(
          OperationContext.OperationType.SYSTEM) {
        @Override
        public Map<String, String> call() throws Exception {
          List<Pair<String, String>> fsConfs;
          // The flag picks between two server overloads. Only true is passed explicitly; false
          // calls the one-argument form instead of passing false through.
          if (canonicalHostName) {
            fsConfs = server.getZoneFSConfiguration(idcName, true);
          } else {
            fsConfs = server.getZoneFSConfiguration(idcName);
          }
          // Flattens the key/value pairs into a new HashMap on every call. If a key repeats, the
          // later pair overwrites the earlier one, and the map has no defined iteration order.
          Map<String, String> config = new HashMap<String, String>();
          for (Pair<String, String> pair : fsConfs) {
            config.put(pair.getFirst(), pair.getSecond());
          }
          return config;
        }
      };
      // Uses the zone-specific caller for the same idcName the server is asked about, once,
      // without retries.
      return lconnection.getIdcSpecifiedRetryingCaller(systemOperationTimeout, idcName).withoutRetries(callable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  /**
   * Get other things config info in the given idc
   *
   * @param idcName
   * @return
   * @throws LindormException
   */
  public Map<String, String> getZoneConfiguration(String idcName, final boolean canonicalHostName) throws LindormException {
    try {
      LServerCallable<Map<String, String>> callable = new LServerCallable<Map<String, String>>(
          OperationContext.OperationType.SYSTEM) {
        @Override
        public Map<String, String> call() throws Exception {
          // Unlike getZoneFSConfiguration, the flag goes straight to a single server method
          // whatever its value.
          List<Pair<String, String>> fsConf = server.getZoneConfiguration(idcName, canonicalHostName);
          // Same flattening as the FS variant: later duplicates win, and each call returns a fresh
          // map.
          Map<String, String> config = new HashMap<String, String>();
          for (Pair<String, String> pair : fsConf) {
            config.put(pair.getFirst(), pair.getSecond());
          }
          return config;
        }
      };
      return lconnection.getIdcSpecifiedRetryingCaller(systemOperationTimeout, idcName).withoutRetries(callable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  /**
   * List all idc in this cluster.
   *
   * @return
   */
  public List<String> listZones() {
    // Answered by the connection without a callable. No timeout applies, and any exception it
    // throws is not wrapped in LindormException.
    return lconnection.getAllIDC();
  }

  public List<LDRegionLocation> getZoneTableRegionLocations(String idcName, String namespace, String tableName)
      throws IOException {
    try {
      LServerCallable<List<LDRegionLocation>> callable = new LServerCallable<List<LDRegionLocation>>(
          OperationContext.OperationType.SYSTEM) {
        @Override
        public List<LDRegionLocation> call() throws Exception {
          return server.getZoneTableRegionLocations(idcName, namespace, tableName);
        }
      };
      // Sent once through the zone-specific caller for idcName. The returned locations are those
      // the server reports for that zone.
      return lconnection.getIdcSpecifiedRetryingCaller(systemOperationTimeout, idcName).withoutRetries(callable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  public List<LDRegionLocation> getZoneTableRegionLocations(String idcName, String namespace, String tableName,
      byte[] startKey, byte[] endKey) throws IOException {
    try {
      LServerCallable<List<LDRegionLocation>> callable = new LServerCallable<List<LDRegionLocation>>(
          OperationContext.OperationType.SYSTEM) {
        @Override
        public List<LDRegionLocation> call() throws Exception {
          return server.getZoneTableRegionLocations(idcName, namespace, tableName, startKey, endKey);
        }
      };
      // This overload uses operationTimeout, while the overload above and every other remote call
      // in this class use systemOperationTimeout. startKey and endKey are passed as given.
      return lconnection.getIdcSpecifiedRetryingCaller(operationTimeout, idcName).withoutRetries(callable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  /**
   * Get the replica consensus sync state
   *
   * @return the sync state reported by the server
   * @throws IOException
   */
  public SyncState getReplicaconsensusSyncTime() throws IOException {
    try {
      LServerCallable<SyncState> callable = new LServerCallable<SyncState>(OperationContext.OperationType.SYSTEM) {
        @Override
        public SyncState call() throws Exception {
          return server.getReplicaconsensusSyncTime();
        }
      };
      // Single-shot SYSTEM request through the DDL caller, returning the server's SyncState
      // unchanged.
      return lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withoutRetries(callable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  /**
   * Move region to the specified dest server
   *
   * @param idcName the idc which the region belongs to
   * @param encodedName the region to move
   * @param dest the dest server address
   */
  public void moveRegionLocation(String idcName, byte[] encodedName, final LDServerAddress dest) throws IOException {
    try {
      LServerCallable<Void> callable = new LServerCallable<Void>(OperationContext.OperationType.SYSTEM) {
        @Override
        public Void call() throws Exception {
          server.moveRegionLocation(idcName, encodedName, dest);
          return null;
        }
      };
      // Uses withRetries, like the ban-list updates below, while most other state changes in this
      // class use withoutRetries.
      lconnection.getIdcSpecifiedRetryingCaller(systemOperationTimeout, idcName).withRetries(callable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  /**
   * adds the hostname + port to the server addr ban list of the given idc
   */
  public void addUserBanlist(String idcName, String hostname, int port) throws IOException {
    try {
      // The address is built once, before the callable, so every attempt by the retrying caller
      // sends the same LDServerAddress. idcName goes both into the address and in as the separate
      // first argument.
      final LDServerAddress address = new LDServerAddress(idcName, hostname, port);
      LServerCallable<Void> callable = new LServerCallable<Void>(OperationContext.OperationType.SYSTEM) {
        @Override
        public Void call() throws Exception {
          server.addUserBanlist(idcName, address);
          return null;
        }
      };
      lconnection.getIdcSpecifiedRetryingCaller(systemOperationTimeout, idcName).withRetries(callable);

    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  /**
   * remove hostname + port from the server addr ban list of the given idc
   */
  public void removeUserBanlist(String idcName, String hostname, int port) throws IOException {
    try {
      // Mirrors addUserBanlist: the same address construction, the same zone-specific caller and
      // withRetries.
      final LDServerAddress address = new LDServerAddress(idcName, hostname, port);
      LServerCallable<Void> callable = new LServerCallable<Void>(OperationContext.OperationType.SYSTEM) {
        @Override
        public Void call() throws Exception {
          server.removeUserBanlist(idcName, address);
          return null;
        }
      };
      lconnection.getIdcSpecifiedRetryingCaller(systemOperationTimeout, idcName).withRetries(callable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  /**
   * bulk load ld file to lindorm table
   *
   * @param idc idc name
   * @param namespace namespace name
   * @param tableName table name
   * @param startRowKey region start row key
   * @param ldFileLocations ld file server paths with family key
   * @return
   * @throws IOException
   */
  public boolean bulkLoadLdFiles(String idc, String namespace, String tableName, byte[] startRowKey,
      List<Pair<byte[], String>> ldFileLocations) throws IOException {
    try {
      LServerCallable<Boolean> callable = new LServerCallable<Boolean>(OperationContext.OperationType.SYSTEM) {
        @Override
        public Boolean call() throws Exception {
          return server.bulkLoadLDFiles(idc, namespace, tableName, startRowKey, ldFileLocations);
        }
      };
      // Sent once through the zone-specific caller for idc. The Boolean reply is unboxed, and
      // ldFileLocations is passed through as given.
      return lconnection.getIdcSpecifiedRetryingCaller(systemOperationTimeout, idc).withoutRetries(callable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  public LindormTableInfo getLindormTableInfo(String idc, String namespace, String tableName) throws IOException {
    try {
      LServerCallable<LindormTableInfo> callable = new LServerCallable<LindormTableInfo>(
          OperationContext.OperationType.SYSTEM) {
        @Override
        public LindormTableInfo call() throws Exception {
          return server.getLindormTableInfo(idc, namespace, tableName);
        }
      };
      // Single-shot SYSTEM lookup in the named zone, returning the server's LindormTableInfo
      // unchanged.
      return lconnection.getIdcSpecifiedRetryingCaller(systemOperationTimeout, idc).withoutRetries(callable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  public void registerBDSCluster(
      String lindormSourceName, String bdsClusterkey, String lindormSeedServer, String username, String password)
      throws IOException {
    try {
      LServerCallable<Void> callable = new LServerCallable<Void>(OperationContext.OperationType.SYSTEM) {
        @Override
        public Void call() throws Exception {
          // All five values, credentials included, go to the server in one DDL request without
          // retries. A null source name from the shorter overloads is passed through as null.
          server.registerBDSCluster(lindormSourceName, bdsClusterkey, lindormSeedServer, username, password);
          return null;
        }
      };
      lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withoutRetries(callable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  public void registerBDSCluster(
      String bdsClusterkey, String lindormSeedServer, String username, String password) throws IOException {
    // Same as the full form with a null source name.
    registerBDSCluster(null, bdsClusterkey, lindormSeedServer, username, password);
  }

  public void registerBDSCluster(String bdsClusterkey, String lindormSeedServer) throws IOException {
    // Registers with empty strings for username and password and a null source name.
    registerBDSCluster(null, bdsClusterkey, lindormSeedServer, "", "");
  }

  public void registerSolrCluster(String solrSourceName, final String solrConnectionStr) throws IOException {
    try {
      LServerCallable<Void> callable = new LServerCallable<Void>(OperationContext.OperationType.SYSTEM) {
        @Override
        public Void call() throws Exception {
          // Sent once through the DDL caller. solrSourceName may be null when called from the
          // one-argument overload.
          server.registerSolrCluster(solrSourceName, solrConnectionStr);
          return null;
        }
      };
      lconnection.getDDLRetryingCaller(systemOperationTimeout, doAsUser).withoutRetries(callable);
    } catch (Throwable t) {
      throw new LindormException(t);
    }
  }

  public void registerSolrCluster(final String solrConnectionStr) throws IOException {
    // Passes a null source name to the two-argument form.
    registerSolrCluster(null, solrConnectionStr);
  }
}
