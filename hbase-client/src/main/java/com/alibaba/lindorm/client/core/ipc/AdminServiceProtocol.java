package com.alibaba.lindorm.client.core.ipc;

import com.alibaba.lindorm.client.core.meta.TableCategory;
import com.alibaba.lindorm.client.core.utils.Pair;
import com.alibaba.lindorm.client.quota.QuotaConfig;
import com.alibaba.lindorm.client.quota.QuotaLevel;

import java.io.IOException;
import java.util.List;

/**
 * Protocol for admin service.
 */
public interface AdminServiceProtocol {
    /**
     * Protocol version number; a change to the method set here must keep it in step with the
     * server.
     */
    public static final long VERSION = 29L;

    /**
     * Create user with the specified password
     */
    void createUser(String username, byte[] password) throws IOException;

    /**
     * Remove user
     */
    void removeUser(String username) throws IOException;

    /**
     * Reset password
     */
    void modifyPassword(String userName, byte[] oldPassword, byte[] newPassword) throws IOException;

    /**
     * Check whether user exists
     */
    boolean isUserExists(String username) throws IOException;

    /**
     * Grant permissions, username is null means grant permissions to all users.
     * namespace is null or empty string means grant permissions on * or all namespaces. table is null
     * or empty string means grant permissions on the namespace
     *
     * @param username username
     * @param namespace namespace
     * @param table table
     * @param permissions granted permissions
     */
    void grant(String username, String namespace, String table, List<String> permissions) throws IOException;

    /**
     * Revoke permissions, username is null means revoke from all users. namespace is null or empty
     * string means revoke from * namespaces. table is null or empty string means revoke from the
     * namespace
     *
     * @param username username
     * @param namespace namespace
     * @param table table
     * @param permissions revoked permissions
     */
    void revoke(String username, String namespace, String table, List<String> permissions) throws IOException;

    /**
     * List the acls of the specified user. if username is null or empty List all the acls.
     *
     * @param username username
     * @return json string of acls for the specified user
     */
    String listACL(String username) throws IOException;

    /**
     * List all exists users
     *
     * return user info list
     */
    List<String> listUsers() throws IOException;

    /**
     * Create namespace
     *
     * @param namespaceName namespace name
     */
    public void createNamespace(String namespaceName) throws IOException;

    /**
     * Modify namespace
     *
     * @param namespaceName namespace name
     */
    public void modifyNamespace(String namespaceName, String propertyName, byte[] value) throws IOException;

    /**
     * Remove namespace
     *
     * @param namespaceName namespace name
     */
    void removeNamespace(String namespaceName) throws IOException;

    /**
     * List all exists namespaces
     *
     * @return list of namespace
     * @throws IOException
     */
    List<String> listNamespaces() throws IOException;

    /**
     * List all exists namespaces by prefix
     *
     * @param prefix namespace prefix
     * @return list of namespace
     */
    List<String> listNamespacesByPrefix(String prefix) throws IOException;

    /**
     * List all tables by namespace
     *
     * @param namespaceName namespace name
     * @return list of table name
     * @throws IOException
     */
    List<String> listTablesByNamespace(String namespaceName) throws IOException;

    /**
     * List tables by namespace
     *
     * @param namespace namespace name
     * @param category list all of kv, timeseries,function, or all
     * @return list of table name
     * @throws IOException
     */
    List<String> listTablesWithCategoryByNamespace(String namespace, TableCategory category) throws IOException;

    /**
     * List all attributes by namespace
     *
     * @param namespace namespace name
     * @param includeValue whether attribute values are included
     * @return list of attribute name and value
     * @throws IOException
     */
    List<Pair<String, byte[]>> listAttributesByNamespace(String namespace, boolean includeValue) throws IOException;

    /**
     * Same as the two-argument form; whether values are included is left to the implementation.
     */
    List<Pair<String, byte[]>> listAttributesByNamespace(String namespace) throws IOException;

    /**
     * Create or modify quota
     * @throws IOException
     */
    void upsertQuota(QuotaConfig quota) throws IOException;

    /**
     * Delete quota
     * @throws IOException
     */
    void deleteQuota(QuotaLevel level, String target) throws IOException;

    /**
     * Get quota by level and key
     * @throws IOException
     */
    QuotaConfig getQuota(QuotaLevel level, String target) throws IOException;

    /**
     * List all exists quota by level
     * @throws IOException
     */
    List<QuotaConfig> listQuotas(QuotaLevel level) throws IOException;

    /**
     * Returns the names of tables whose names start with the given prefix.
     */
    List<String> listTableNamesByPrefix(String tableNamePrefix) throws IOException;

    /**
     * Checks a user against a password digest, a timestamp and a signature; an IOException is
     * raised on failure.
     */
    void checkAuthentication(String username, byte[] passwordDigest, long timestamp, String signature)
            throws IOException;
}
