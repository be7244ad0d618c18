package com.alibaba.lindorm.client;

import com.alibaba.lindorm.client.acl.Action;
import com.alibaba.lindorm.client.core.utils.Pair;
import com.alibaba.lindorm.client.exception.LindormException;
import com.alibaba.lindorm.client.quota.QuotaConfig;
import com.alibaba.lindorm.client.quota.QuotaLevel;

import java.util.List;

/**
 * Administrative operations for namespaces, users, ACLs and quotas. Instances come from
 * ServiceProvider.createAdminService, which takes an optional namespace.
 */
public interface AdminService {

    /**
     * Create the specified namespace.
     *
     * @param namespace namespace to create.
     * @throws LindormException
     */
    void createNamespace(String namespace) throws LindormException;

    /**
     * Modify the attribute of a specified namespace to a specified value.
     *
     * @param namespace      namespace to modify.
     * @param attributeName  attribute name.
     * @param attributeValue attribute value.
     * @throws LindormException
     */
    void modifyNamespace(String namespace, String attributeName, byte[] attributeValue) throws LindormException;

    /**
     * Remove the specified namespace.
     *
     * @param namespace namespace to remove.
     * @throws LindormException
     */
    void removeNamespace(String namespace) throws LindormException;

    /**
     * List tables by namespace.
     *
     * @param namespace namesapce
     * @return List of table name.
     * @throws LindormException
     */
    List<String> listTablesByNamespace(String namespace) throws LindormException;

    /**
     * List all namesapces.
     *
     * @return List of namesapce name.
     * @throws LindormException
     */
    List<String> listNamespaces() throws LindormException;

    /**
     * List all namesapces.
     *
     * @param prefix prefix string of the namesapce name.
     * @return List of namesapce name.
     * @throws LindormException
     */
    List<String> listNamespacesByPrefix(String prefix) throws LindormException;

    /**
     * List all attributes of the specified namespace.
     *
     * @param namespace namespace to list the attribute
     * @return list of name-value attribute pairs
     * @throws LindormException
     */
    List<Pair<String, byte[]>> listAttributesByNamespace(String namespace) throws LindormException;

    /**
     * List the specified attributes of the specified namespace. The returned value of the attributes
     * depends on the parameter withValue.
     *
     * @param namespace   namespace to list the attribute
     * @param withValue   whether fetch the attribute values or not.
     * @return list of name-value attribute pairs
     * @throws LindormException
     */
    List<Pair<String, byte[]>> listAttributesByNamespace(String namespace, boolean withValue) throws LindormException;

    /**
     * Create new user.
     *
     * @param username    username on a remote server.
     * @param password    password on a remote server.
     * @throws LindormException
     */
    void createUser(String username, String password) throws LindormException;

    /**
     * Remove the user.
     *
     * @param username    username on a remote server.
     * @throws LindormException
     */
    void removeUser(String username) throws LindormException;

    /**
     * Modify the user password.
     *
     * @param username    username on a remote server.
     * @param oldPassword    old password on a remote server.
     * @param newPassword    new password on a remote server.
     * @throws LindormException
     */
    void modifyPassword(String username, String oldPassword, String newPassword) throws LindormException;

    /**
     * Check if the user is existed.
     *
     * @param username    username on a remote server.
     * @throws LindormException if check fails.
     */
    boolean isUserExists(String username) throws LindormException;

    /**
     * Grant the specific actions on table for the user
     *
     * @param username    username on a remote server.
     * @param namespace   namespace of the table
     * @param table       table name
     * @param actions     actions (WRITE/READ/DDL/ENABLE/DISABLE/EXECUTE/SCAN)
     * @throws LindormException if grant fails.
     */
    void grant(String username, String namespace, String table, Action... actions) throws LindormException;

    /**
     * Revoke  the specific actions on table for the user
     *
     * @param username username on a remote server
     * @param namespace namespace of the table
     * @param table     table name
     * @param actions   actions (WRITE/READ/DDL/ENABLE/DISABLE/EXECUTE/SCAN)
     * @throws LindormException if revoke fails.
     */
    void revoke(String username, String namespace, String table, Action... actions) throws LindormException;
    /**
     * listACL
     *
     * @param filter: user filter and target table tovbe filtered
     * @throws LindormException if listACL fails.
     */
    String listACL(String filter) throws LindormException;


    /**
     * Returns the names of all users known to the server. The result is a list of plain user
     * names, with no passwords or grants.
     */
    List<String> listUsers() throws LindormException;

    /**
     * close the admin
     *
     * @throws LindormException
     */
    void close() throws LindormException;

    /**
     * Creates or replaces the quota described by the config. The config carries its own level and
     * target name, so no separate key is passed.
     */
    void upsertQuota(QuotaConfig quotaConfig) throws LindormException;
    /**
     * Removes the quota identified by the pair of level and name. That is the same key getQuota
     * reads.
     */
    void deleteQuota(QuotaLevel level, String name) throws LindormException;

    /**
     * Looks up a single quota by level and target name.
     */
    QuotaConfig getQuota(QuotaLevel level, String name) throws LindormException;

    /**
     * Returns every quota defined at the given level.
     */
    List<QuotaConfig> listQuotas(QuotaLevel level) throws LindormException;

    /**
     * Returns the table names that start with the given prefix. The prefix is the only filter; no
     * namespace argument is taken here.
     */
    List<String> listTableNamesByPrefix(String s) throws LindormException;
}
