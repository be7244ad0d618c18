/*
 * Defines how the connection finds LD servers: IDC lists and per-IDC server lists, cached
 * locations per operation, error marks, and bans; as a ConfigObserver it also receives config
 * changes.
 */
package com.alibaba.lindorm.client.core.ipc;

import com.alibaba.lindorm.client.core.tableservice.DmlOperation;

import java.io.IOException;
import java.util.List;

public interface LDServerLocator extends ConfigObserver {
    void cacheLocation(LocationCache.Location location) throws IOException;

    List<String> getAllIDC();

    String getSingleRequestIDC();

    String getPriorityIDC();

    /**
     * The connection passes true when building request sequences and false in getAvailableIDCs.
     */
    List<String> getAvailableIDCs(boolean arrangeByPriority);

    List<LDServerAddress> updateServerList(List<LDServerAddress> all) throws IOException;

    List<LDServerAddress> getServersOfIDC(String remoteIDC);

    LDServerList getServerList();

    LocationCache getLocationCacheOfIDC(String idc);

    LocationCache.Location getCachedLocation(String idc, DmlOperation operation);

    /**
     * When prefetching routes, the connection calls this with a null operation and useCache false.
     */
    LDServerAddress locateServer(String idc, DmlOperation operation, boolean useCache) throws IOException;

    void removeLDServer(LDServerAddress ldServerAddress);

    void markLocationError(LDServerAddress ldServerAddress);

    void cleanErrorLocation(LDServerAddress ldServerAddress);

    void cleanExpiredErrorLocations();

    void deleteCachedLocation(String idc, DmlOperation operation);

    void deleteServerCache(LDServerAddress ldServerAddress);

    void banServer(LDServerAddress serverAddress);

    void unbanServer(LDServerAddress server);

    boolean isServerBanned(LDServerAddress server);

    void close();
}
