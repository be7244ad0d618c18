package com.alibaba.lindorm.client.core.ipc;

import java.io.IOException;
import java.util.List;

/**
 * Client-side protocol that merges five service protocols into one interface, so a single proxy
 * serves table, wide-column, admin, system and exporter calls.
 */
public interface LindormClientProtocol extends TableServiceProtocol,
        WideColumnServiceProtocol, AdminServiceProtocol, SystemServiceProtocol, ExporterServiceProtocol {
    /**
     * Protocol version of this combined interface; a signature change here or in any extended
     * protocol changes the protocol.
     */
    public static final long VERSION = 29L;

    /**
     * Returns the peer's version of the named protocol, given this client's version.
     */
    long getProtocolVersion(String protocol, long clientVersion) throws IOException;

    /**
     * Update the dynamic config from server.
     *
     * @param clientDynamicConfig
     * @return the dynamic config of the server
     */
    DynamicConfig updateConfigFromServer(VersionedObjectWithAttributes clientDynamicConfig) throws IOException;

    /**
     * Get the route cache of the namespace.
     *
     * @param lastPulledRouteCacheVersion
     * @param namespace
     * @return the cached locations
     */
    List<LocationCache.Location> prefetchRouteCache(String lastPulledRouteCacheVersion, String namespace) throws IOException;

    /**
     * Add or update client configs on the server.
     */
    void addOrUpdateClientConfigs(List<String> configNames, List<String> configValues, String userName,
                                  String clusterName, int configType, int configLevel) throws IOException;

    /**
     * Delete client configs from the server.
     */
    void deleteClientConfigs(List<String> configNames, String userName, String clusterName, int configType) throws IOException;
}
