/*
 * Locates servers only from the seed list in the client config, which is parsed again on each
 * config change. locateServer hands out one seed per call, round-robin when there are several, and
 * ignores the namespace and operation. Every caching, error-marking and banning hook is a no-op.
 * The IDC queries report one fixed IDC name that has no server list of its own, so callers see a
 * single pseudo-IDC and no cache.
 */
package com.alibaba.lindorm.client.core.ipc;

import com.alibaba.lindorm.client.LindormClientConfig;
import com.alibaba.lindorm.client.core.tableservice.DmlOperation;
import com.alibaba.lindorm.client.exception.LindormException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Only seed servers are allowed to be located, so no cache really used.
 */
public class OnlySeedServerLDServerLocator implements LDServerLocator{
  public static final String IDCNAME = "SeedServerIDC";
  private static final List<String> IDCLIST;
  /**
   * Shared by every instance and returned by the server-list methods, so callers must not add to
   * it.
   */
  private static final List<LDServerAddress> EMPTYSERVERLIST = new ArrayList<LDServerAddress>();

  static {
    IDCLIST = new ArrayList<String>();
    IDCLIST.add(IDCNAME);
  }

  /**
   * Round-robin cursor, advanced only when there is more than one seed; it is taken modulo the
   * current seed count, so it keeps working after the list changes size.
   */
  private long round = 0;
  private LDServerAddress serverAddress;
  private List<LDServerAddress> seedServers;
  private LindormClientConfig config;

  public OnlySeedServerLDServerLocator(LindormClientConfig config, LConnection lConnection) throws LindormException
  {
    onConfigChange(config);
  }

  @Override
  public void onConfigChange(LindormClientConfig newConfig) throws LindormException
  {
    this.config = newConfig;
    String seedServerStr = newConfig.getSeedServer();
    // Replaces the whole seed list; round is not reset, so rotation continues from its current
    // count modulo the new size.
    this.seedServers = ConfigUpdater.parseSeedServers(seedServerStr, false);
  }

  @Override
  public void cacheLocation(LocationCache.Location location) throws IOException {
  }

  @Override
  public List<String> getAllIDC() {
    // The same single-entry list serves as both the full and the available IDC list, for reads and
    // writes alike.
    return IDCLIST;
  }

  @Override
  public String getSingleRequestIDC() {
    return null;
  }

  @Override
  public String getPriorityIDC() {
    return null;
  }

  @Override
  public List<String> getAvailableIDCs(boolean isRead) {
    return IDCLIST;
  }

  @Override
  public List<LDServerAddress> updateServerList(List<LDServerAddress> serverAddrList) throws IOException {
    // The given list is ignored; nothing is stored, so later lookups still use only the seeds.
    return EMPTYSERVERLIST;
  }

  @Override
  public List<LDServerAddress> getServersOfIDC(String idcName) {
    return EMPTYSERVERLIST;
  }

  @Override
  public LDServerList getServerList() {
    return null;
  }

  @Override
  public LocationCache getLocationCacheOfIDC(String idcName) {
    return null;
  }

  @Override
  public LocationCache.Location getCachedLocation(String namespace, DmlOperation operation) {
    return null;
  }

  @Override
  public LDServerAddress locateServer(String namespace, DmlOperation operation, boolean prefetch)
      throws IOException {
    // A single seed short-circuits the rotation and leaves round unchanged.
    if (seedServers.size() == 1) {
      return seedServers.get(0);
    }
    // round-robin over the seed servers
    int index = (int) Math.abs(round++ % seedServers.size());
    return seedServers.get(index);
  }

  @Override
  public void removeLDServer(LDServerAddress serverAddress) {

  }

  @Override
  public void markLocationError(LDServerAddress location) {

  }

  @Override
  public void cleanErrorLocation(LDServerAddress location) {

  }

  @Override
  public void cleanExpiredErrorLocations() {

  }

  @Override
  public void deleteCachedLocation(String namespace, DmlOperation operation) {
  }

  @Override
  public void deleteServerCache(LDServerAddress failed) {
  }

  @Override
  public void close() {
  }

  @Override
  public void banServer(LDServerAddress address) {

  }

  @Override
  public void unbanServer(LDServerAddress address) {

  }

  @Override
  public boolean isServerBanned(LDServerAddress address) {
    return false;
  }
}
