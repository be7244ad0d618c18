/*
 * Declares the administrative operations a client can invoke remotely: split and merge switches,
 * server groups, leader and leading-zone moves, region placement, flush and compaction, row
 * estimates, zone configuration lookups, bulk loading and cluster registration. Every method
 * declares IOException or, for the merge switches, Exception.
 */
package com.alibaba.lindorm.client.core.ipc;

import com.alibaba.lindorm.client.core.meta.LDRegionLocation;
import com.alibaba.lindorm.client.core.utils.Pair;

import java.io.IOException;
import java.util.List;

/**
 * 系统管理服务的RPC接口
 */

public interface SystemServiceProtocol {
    
    /**
     * Interface constant, implicitly public static final, giving this protocol's version number.
     */
    public long VERSION = 29L;

    public void disableSplit(String namespaceName, String tableName) throws IOException;

    public void enableSplit(String namespaceName, String tableName) throws IOException;

    /**
     * Unlike the split switches, the merge switches declare Exception, so callers must handle any
     * checked exception.
     */
    public void disableMerge(String namespaceName, String tableName) throws Exception;

    public void enableMerge(String namespaceName, String tableName) throws Exception;
    
    public SyncState getReplicaconsensusSyncTime() throws IOException;

    public void addGroup(String groupName) throws IOException;

    public void removeGroup(String groupName) throws IOException;

    public void moveTable(String namespace, String tableName, String newGroupName) throws IOException;

    public List<String> listTablesOfGroup(String groupName) throws IOException;

    public List<String> listServersOfGroup(String groupName) throws IOException;

    public List<String> listGroups() throws IOException;

    public boolean isGroupExists(String groupName) throws IOException;

    public String getGroupNameOfTable(String namespace, String tableName) throws IOException;

    /**
     * Names the region by its raw byte name, while getRegionLeadingZone names it by namespace,
     * table and string region name.
     */
    public void switchRegionLeader(byte[] regionName, String newLeadingzone, String newLeader,
                                   boolean allowDirectEnd) throws IOException;

    public String getRegionLeadingZone(String namespace, String tableName, String regionName) throws IOException;

    public void switchTableLeader(String namespace, String tableName, String newLeadingzone, String newLeader,
                                  boolean allowDirectEnd) throws IOException;

    public void switchLeadingZone(String newLeadingzone, String serverName, boolean allowDirectEnd) throws IOException;

    public void balanceTable(String namespace, String tableName) throws IOException;

    /**
     * Takes the passport as raw bytes rather than as a passport object.
     */
    public String getAuthState(byte[] passport) throws IOException;

    public LDServerAddress getActiveGlobalMaster() throws IOException;

    public List<LDServerAddress> getBackUpGlobalMaster() throws IOException;

    public List<LDServerAddress> getActiveLocalMasters() throws IOException;

    public List<LDServerAddress> getBackUpLocalMaster(String zoneName) throws IOException;

    /**
     * Active servers are looked up by group name, while backup local masters are looked up by zone
     * name.
     */
    public List<LDServerAddress> getActiveLDServers(String groupName) throws IOException;

    public void split(final String namespace, final String tableName) throws IOException;

    /**
     * Takes a bare table name with no namespace, like flush, compact and majorCompact below.
     */
    public void mergeTable(final String tableName, final int mergeStartKeyIndex,
                           final int mergeStopKeyIndex, final int mergeSize, int maxMergeSize,
                           int mergeLimit) throws IOException;

    public void flush(String tableName) throws IOException;

    public void compact(String tableName) throws IOException;

    public void majorCompact(String tableName) throws IOException;

    public long estimateRowCount(String regionName) throws IOException;

    public long estimateRegionRowCount(String regionName) throws IOException;

    public void splitHashTable(String tableName, long bulkNum) throws IOException;

    public List<Pair<String, String>> getZoneFSConfiguration(String zoneName) throws IOException;

    public List<Pair<String, String>> getZoneConfiguration(String zoneName, boolean allConfiguration)
                                                                                                     throws IOException;

    /**
     * Overload of the one-argument form that adds the allConfiguration flag.
     */
    public List<Pair<String, String>> getZoneFSConfiguration(String zoneName, boolean allConfiguration)
                                                                                                       throws IOException;

    public List<LDRegionLocation> getZoneTableRegionLocations(String namespace, final String tableName,
                                                              final String zoneName)
                                                                                                            throws IOException;

    public void moveRegionLocation(String namespace, byte[] regionName, LDServerAddress newLDServerAddr)
                                                                                              throws IOException;

    public void addUserBanlist(String userName, LDServerAddress server) throws IOException;

    public void removeUserBanlist(String userName, LDServerAddress server) throws IOException;
    
    /**
     * Overload that adds two byte-array bounds, maxLength and minLength, to the zone region
     * lookup.
     */
    public List<LDRegionLocation> getZoneTableRegionLocations(String namespace, final String tableName,
            final String zoneName, byte[] maxLength, byte[] minLength) throws IOException;
    
    /**
     * Each pair joins a byte array with a path string; the result is a boolean outcome.
     */
    public boolean bulkLoadLDFiles(String zoneName, String namespace, String tableName, byte[] regionName,
            List<Pair<byte[], String>> familyPaths) throws IOException;
    
    public LindormTableInfo getLindormTableInfo(String zoneName, String namespaceName, String tableName)throws IOException;
   
    /**
     * isDefaultCluster is passed as a String rather than a boolean, and the password travels as a
     * plain String argument.
     */
    public void registerBDSCluster(String clusterName, String clusterUser, String isDefaultCluster, String password, String suite) throws IOException;
    
    public void registerSolrCluster(String clusterName, String zkAddress) throws IOException;

}
