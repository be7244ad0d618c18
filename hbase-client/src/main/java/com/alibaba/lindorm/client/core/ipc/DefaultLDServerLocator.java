/*
 * Chooses the server, and the list of IDCs, that each request is sent to. It keeps per-IDC
 * location caches keyed by namespace, table and row key, one shared server list, a per-IDC set of
 * banned servers and a map of each server's last error time. locateServer tries the cache first
 * and otherwise picks a random server that is neither banned nor recently failed. onConfigChange
 * must run before any other call, which the constructor does, because it sets the request mode and
 * the IDC sorter that most methods read. markLocationError records failures, and
 * cleanErrorLocation or cleanExpiredErrorLocations lets those servers be picked again.
 */
package com.alibaba.lindorm.client.core.ipc;

import com.alibaba.lindorm.client.LindormClientConfig;
import com.alibaba.lindorm.client.LindormClientConstants;
import com.alibaba.lindorm.client.core.ipc.locator.IDCConfigSorter;
import com.alibaba.lindorm.client.core.ipc.locator.IDCNameSorter;
import com.alibaba.lindorm.client.core.ipc.locator.IDCPingSorter;
import com.alibaba.lindorm.client.core.ipc.locator.IDCSorter;
import com.alibaba.lindorm.client.core.tableservice.DmlOperation;
import com.alibaba.lindorm.client.exception.LindormException;
import com.alibaba.lindorm.client.exception.NoServerFoundInIDCException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DefaultLDServerLocator implements LDServerLocator {
    private final static Log                                   LOG                   = LogFactory
                                                                                         .getLog(DefaultLDServerLocator.class
                                                                                             .getName());
    /**
     * Used only by randomActiveServer to pick uniformly among the usable servers of an IDC.
     */
    private Random                                             random                = new Random();
    private LConnection                                        lConnection;
    /**
     * IDC name to its location cache; entries are created lazily in cacheLocation and this class
     * never removes them.
     */
    private ConcurrentHashMap<String, LocationCache>           cacheMap              = new ConcurrentHashMap<String, LocationCache>();
    /**
     * Server list shared with the IDC sorter; cacheLocation, updateServerList and removeLDServer
     * change its contents.
     */
    private volatile LDServerList                              serverList            = new LDServerList();
    /**
     * IDC name to a concurrent set of banned servers, which randomActiveServer leaves out; an
     * IDC's whole entry is dropped when it has no usable server left.
     */
    private ConcurrentHashMap<String, Set<LDServerAddress>>    bannedServers         = new ConcurrentHashMap<String, Set<LDServerAddress>>();
    /**
     * Server to the millisecond time of its last error; it is filled only while skipErrorLocation
     * is true and is emptied entirely when any IDC runs out of usable servers.
     */
    private ConcurrentHashMap<LDServerAddress, Long>           serverLastErrorTime   = new ConcurrentHashMap<LDServerAddress, Long>();
    private IDCSorter                                          idcSorter;

    private LindormClientConfig                                config;

    private String                                             requestMode;

    /**
     * May be null, except in SINGLE mode, where it is the only IDC ever returned.
     */
    private volatile String                                    priorityIDC           = null;

    private boolean                                            skipErrorLocation;
    /**
     * Milliseconds an error record lasts before cleanExpiredErrorLocations drops it; the default
     * is 30000.
     */
    private long                                               errorLocationExpireTime;

    /*******************************************************************************************
     * Public methods
     *******************************************************************************************/

    public DefaultLDServerLocator(LindormClientConfig config, LConnection lConnection)
                                                                                      throws LindormException {
        this.lConnection = lConnection;
        // The locator is not usable until this returns, because it creates the sorter and sets the
        // request mode.
        onConfigChange(config);
    }

    @Override
    public void onConfigChange(LindormClientConfig config) throws LindormException {
        this.config = config;

        this.priorityIDC = this.config.get("lindorm.client.priority.idc");

        // The mode is upper-cased, so "single" is taken as SINGLE, and it defaults to MULTI.
        String tmpRequestMode = this.config
            .get("lindorm.client.requestmode", "MULTI")
            .toUpperCase();
        if (!LindormClientConstants.AVAILABLEMODE.contains(tmpRequestMode)) {
            throw new LindormException("Request mode " + tmpRequestMode + " is not supported!");
        }
        if ("SINGLE".equals(tmpRequestMode)
            && priorityIDC == null) {
            throw new LindormException("Must specify priority idc when Request mode SINGLE!");
        }

        this.requestMode = tmpRequestMode;

        // The first call only creates the sorter; later calls either replace it when the type
        // changes or reconfigure it in place.
        if (idcSorter == null) {
            idcSorter = createIDCSorter(config);
        } else {
            String sorterType = config.getString("lindorm.client.sorter.type",
                "PINGSORTER");

            if (!sorterType.equals(idcSorter.getSorterType())) {
                // The new sorter sorts the current list before it is published and the old one is
                // closed only after the swap, so readers never switch to an unsorted sorter.
                IDCSorter newIdcSorter = createIDCSorter(config);
                newIdcSorter.sortIDCs(serverList, priorityIDC);
                IDCSorter oldSorter = idcSorter;
                idcSorter = newIdcSorter;
                oldSorter.close();
            } else {
                idcSorter.onConfigChange(config);
                idcSorter.sortIDCs(serverList, priorityIDC);
            }
        }

        skipErrorLocation = config.getBoolean("lindorm.rpc.skip.error.location",
            true);
        errorLocationExpireTime = config.getLong("lindorm.rpc.error.location.time",
            30000L);
    }

    /**
     * The type match is case-sensitive and defaults to PINGSORTER; any other value throws.
     */
    private IDCSorter createIDCSorter(LindormClientConfig config) throws LindormException {
        String sorterType = config.getString("lindorm.client.sorter.type",
            "PINGSORTER");

        if (sorterType.equals("PINGSORTER")) {
            return new IDCPingSorter(config, this);
        } else if (sorterType.equals("CONFIGSORTER")) {
            return new IDCConfigSorter(config, this);
        } else if (sorterType.equals("NAMESORTER")) {
            return new IDCNameSorter(config, this);
        } else {
            throw new LindormException("Unrecoginized sorter type: " + sorterType);
        }
    }

    private void updateServerListNow() {
        lConnection.updateConfigNow();
    }

    @Override
    public void cacheLocation(LocationCache.Location location) throws IOException {
        String idc = location.getAddress().getIdc();

        if (idc == null) {
            return;
        }
        serverList.addLDServerAddress(location.getAddress());
        LocationCache locationCache = cacheMap.get(idc);
        if (locationCache == null) {
            locationCache = new LocationCache();
            LocationCache oldLocationCache = cacheMap.putIfAbsent(idc, locationCache);
            if (oldLocationCache != null) {
                locationCache = oldLocationCache;
            }
        }

        locationCache.cacheLocation(location);
    }

    @Override
    public List<String> getAllIDC() {
        return serverList.getAllIDCNames();
    }

    @Override
    public String getSingleRequestIDC() {
        if (requestMode.equals("SINGLE")) {
            return priorityIDC;
        } else {
            return null;
        }
    }

    @Override
    public String getPriorityIDC() {
        return priorityIDC;
    }

    @Override
    public List<String> getAvailableIDCs(boolean pickNearby) {
        List<String> idcs = null;

        if (requestMode.equals("SINGLE")) {
            idcs = new ArrayList<String>();
            idcs.add(priorityIDC);

            return idcs;
        }

        if (!pickNearby) {
            idcs = idcSorter.getAvailableIDCList();
        } else {
            idcs = idcSorter.getNearbySortedIDCList();
        }

        if (idcs.isEmpty()) {
            idcs = serverList.getAllIDCNames();
        }

        if (requestMode.equals("RANDOM")) {
            Collections.shuffle(idcs);
        }

        return idcs;
    }

    @Override
    public List<LDServerAddress> updateServerList(final List<LDServerAddress> newServers)
                                                                                         throws IOException {
        List<LDServerAddress> expiredServers = new ArrayList<LDServerAddress>();
        if (newServers != null) {
            serverList.updateFromSeedServer(newServers, expiredServers);
        }
        idcSorter.sortIDCs(serverList, priorityIDC);

        for (LDServerAddress expiredServer : expiredServers) {
            deleteServerCache(expiredServer);
        }
        return expiredServers;
    }

    @Override
    public List<LDServerAddress> getServersOfIDC(final String idc) {
        return serverList.getLDServerByIDC(idc);
    }

    @Override
    public LDServerList getServerList() {
        return serverList;
    }

    @Override
    public LocationCache getLocationCacheOfIDC(String idc) {
        return cacheMap.get(idc);
    }

    @Override
    public LocationCache.Location getCachedLocation(String idc, DmlOperation operation) {
        if (operation == null || operation.getKey() == null) {
            return null;
        }
        LocationCache cache = cacheMap.get(idc);
        if (cache == null) {
            return null;
        }
        return cache.getCachedLocation(operation.getNamespace(), operation.getTableName(),
            operation.getKey());
    }

    @Override
    public LDServerAddress locateServer(String idc, DmlOperation operation, boolean useCache)
                                                                                            throws IOException {
        LDServerAddress addressToReturn = null;
        LocationCache.Location location = null;
        if (useCache && operation != null) {
            byte[] key = operation.getKey();
            if (key != null) {
                LocationCache cache = cacheMap.get(idc);
                if (cache != null) {
                    location = cache.getCachedLocation(operation.getNamespace(),
                        operation.getTableName(), key);
                    if (location != null) {
                        addressToReturn = location.getAddress();
                    }
                }
            }
        }
        if (operation != null && (!useCache || addressToReturn == null)) {
            operation.setAttribute(Attributes.NEEDROUTE, Attributes.EMPTYVALUE);
        } else if (operation != null) {
            operation.removeAttribute(Attributes.NEEDROUTE);
        }

        // location can only be non-null when operation is non-null, because it is set only inside
        // that branch.
        if (location != null) {
            operation.setLocation(location);
        }

        if (addressToReturn != null) {
            return addressToReturn;
        } else {
            return randomActiveServer(idc);
        }
    }

    /**
     * Takes the IDC's servers, removes the banned ones and, when skipErrorLocation is set, those
     * with error records. For example, with 4 servers, 1 banned and 2 with errors, the remaining
     * one is returned.
     */
    private LDServerAddress randomActiveServer(String idc) throws NoServerFoundInIDCException {
        List<LDServerAddress> servers = getServersOfIDC(idc);

        Set<LDServerAddress> serverSet = null;
        if (servers != null) {
            serverSet = new HashSet<LDServerAddress>(servers);
            serverSet.removeAll(getBannedServersForIDC(idc));
            if (skipErrorLocation) {
                serverSet.removeAll(serverLastErrorTime.keySet());
            }
        }

        if ((serverSet == null) || serverSet.isEmpty()) {
            updateServerListNow();
            // The message is built before the clearing below, so it shows the state that caused
            // the failure.
            final String msg = "No active server found in IDC " + idc + " Server Last error "
                               + this.serverLastErrorTime + " banned " + this.bannedServers
                               + getServersOfIDC(idc) + this;
            // Clear up banned servers and error records when no server is usable.
            this.bannedServers.remove(idc);
            // This clears error records for every IDC, not just this one, so all servers become
            // eligible again on the next call.
            this.serverLastErrorTime.clear();
            throw new NoServerFoundInIDCException(msg);
        } else {
            return (LDServerAddress) serverSet.toArray()[random.nextInt(serverSet.size())];
        }
    }

    @Override
    public void removeLDServer(LDServerAddress address) {
        if (address == null || address.getIdc() == null) {
            return;
        }
        serverList.removeLDServerAddress(address);
        markLocationError(address);

        if (serverList.getLDServerByIDC(address.getIdc()).size() < 3) {
            updateServerListNow();
        }
        return;
    }

    @Override
    public void markLocationError(LDServerAddress address) {
        if (address == null || address.getIdc() == null || !skipErrorLocation) {
            return;
        }
        if (serverLastErrorTime.get(address) != null) {
            deleteServerCache(address);
        }
        serverLastErrorTime.put(address, System.currentTimeMillis());
        if (serverLastErrorTime.size() > 3) {
            // Too many servers error
            this.idcSorter.triggerDetection();
        }
    }

    @Override
    public void cleanErrorLocation(LDServerAddress address) {
        if (address == null || address.getIdc() == null || !skipErrorLocation) {
            return;
        }
        serverLastErrorTime.remove(address);
    }

    @Override
    public void cleanExpiredErrorLocations() {
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<LDServerAddress, Long>> iterator = serverLastErrorTime.entrySet()
            .iterator();
        while (iterator.hasNext()) {
            Map.Entry<LDServerAddress, Long> entry = iterator.next();
            if ((entry.getValue() + errorLocationExpireTime) < now) {
                iterator.remove();
            }
        }
    }

    @Override
    public void deleteCachedLocation(final String idc, final DmlOperation op) {
        if (idc == null) {
            return;
        }
        LocationCache cache = cacheMap.get(idc);
        if (cache == null || op == null || op.getKey() == null) {
            return;
        }
        cache.deleteCachedLocation(op.getNamespace(), op.getTableName().getBytes(), op.getKey());
    }

    @Override
    public void deleteServerCache(LDServerAddress server) {
        if (server.getIdc() != null) {
            LocationCache cache = cacheMap.get(server.getIdc());
            if (cache != null) {
                cache.deleteCachedLocationForServer(server);
            }
        }
    }

    /**
     * Even a read such as isServerBanned creates an empty set for the IDC; putIfAbsent makes
     * concurrent callers share one set.
     */
    private Set<LDServerAddress> getBannedServersForIDC(String idc) {
        Set<LDServerAddress> servers = bannedServers.get(idc);
        if (servers == null) {
            servers = Collections.newSetFromMap(new ConcurrentHashMap<LDServerAddress, Boolean>());
            Set<LDServerAddress> exist = bannedServers.putIfAbsent(idc, servers);
            if (exist != null) {
                servers = exist;
            }
        }
        return servers;
    }

    @Override
    public void banServer(LDServerAddress server) {
        if (server != null) {
            getBannedServersForIDC(server.getIdc()).add(server);
            deleteServerCache(server);
        }
    }

    @Override
    public void unbanServer(LDServerAddress server) {
        getBannedServersForIDC(server.getIdc()).remove(server);
    }

    @Override
    public boolean isServerBanned(LDServerAddress server) {
        return getBannedServersForIDC(server.getIdc()).contains(server);
    }

    @Override
    public void close() {
        idcSorter.close();
    }
}
