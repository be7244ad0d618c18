/*
 * Forces a fresh DNS resolution for one host name by reaching into the private address cache of
 * InetAddress through reflection. It removes the cached entry, calls getByName to repopulate it,
 * then reads the address array back out of the new entry.
 */
package com.alibaba.lindorm.client.core.utils;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Map;

public class NetUtils {
    
    /**
     * Evicts the name from the JDK's internal InetAddress cache via reflection, resolves it again
     * and returns the freshly cached addresses, or null if nothing was cached.
     */
    public static InetAddress[] getAllAddressByName (String name) throws Exception {
            Class<InetAddress> klass = InetAddress.class;
            Field addressCacheField = klass.getDeclaredField("addressCache");
            addressCacheField.setAccessible(true);
            Object addressCache = addressCacheField.get(null);
            Class cacheKlass = addressCache.getClass();
            Field cf = cacheKlass.getDeclaredField("cache");
            cf.setAccessible(true);
            Map<String, Object> cache = (Map<String, Object>) cf.get(addressCache);
            
            // Both map accesses hold the addressCache object's monitor instead of touching the map
            // unlocked.
            synchronized (addressCache) {
                cache.remove(name);
            }
            // If resolution fails, UnknownHostException propagates to the caller after the old
            // entry is already gone.
            InetAddress.getByName(name); // trigger a lookup that refills the cache

            Object cacheEntry;
            synchronized (addressCache) {
                cacheEntry = cache.get(name);
            }
            if (cacheEntry == null) {
                return null;
            }
            Class cacheEntryKlass = cacheEntry.getClass();
            Field addressField = null;
            // Tries the field name "addresses" first and falls back to "address"; if neither
            // exists, the fallback's NoSuchFieldException propagates.
            try {
                addressField = cacheEntryKlass.getDeclaredField("addresses");
            } catch (Exception e) {
                 addressField = cacheEntryKlass.getDeclaredField("address");
            }
            addressField.setAccessible(true);
            
            InetAddress[]  addresses = (InetAddress[])addressField.get(cacheEntry);
            return addresses;
    }
}
