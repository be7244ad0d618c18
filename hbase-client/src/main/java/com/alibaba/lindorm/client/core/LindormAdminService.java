/*
 * Implements the admin operations for namespaces, users, passwords, ACLs, quotas and table-name
 * listing, using the connection and settings held by LindormBasicService. Every operation has one
 * shape. It wraps a single server call in an anonymous LServerCallable tagged with an
 * OperationContext type, runs it through the DDL retrying caller obtained from lconnection with
 * systemOperationTimeout and the current doAsUser, and rethrows any Throwable as a
 * LindormException. Arguments are captured as final values, so each invocation of call() sends the
 * same request. Any result comes back from the caller unchanged.
 */
package com.alibaba.lindorm.client.core;

import com.alibaba.lindorm.client.AdminService;
import com.alibaba.lindorm.client.LindormClientConfig;
import com.alibaba.lindorm.client.acl.Action;
import com.alibaba.lindorm.client.core.auth.AuthenticationPassport;
import com.alibaba.lindorm.client.core.ipc.LServerCallable;
import com.alibaba.lindorm.client.core.ipc.OperationContext;
import com.alibaba.lindorm.client.core.utils.Pair;
import com.alibaba.lindorm.client.exception.LindormException;
import com.alibaba.lindorm.client.quota.QuotaConfig;
import com.alibaba.lindorm.client.quota.QuotaLevel;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LindormAdminService extends LindormBasicService implements
                                                             AdminService {
    /**
     * Shared by every instance in the process. getAndIncrement yields 0, 1, 2 and so on, so
     * default names come out as AdminService0, AdminService1, and they do not repeat unless the
     * counter wraps past Integer.MAX_VALUE.
     */
    private static AtomicInteger adminServiceCount = new AtomicInteger(0);

    /**
     * The generated name avoids the base constructor's duplicate-name check, unless another
     * service was given that exact name explicitly.
     */
    public LindormAdminService(LindormClientConfig config)
                                                          throws LindormException {
        super(config, "AdminService" + adminServiceCount.getAndIncrement());
    }

    /**
     * With an explicit name, the caller must keep serviceName unique on the connection; a name
     * already registered makes the base constructor throw LindormException.
     */
    public LindormAdminService(LindormClientConfig config, String serviceName)
                                                                              throws LindormException {
        super(config, serviceName);
    }

    /**
     * Sends one namespace-creation request. This method does no check on namespace, so a null or
     * empty value goes into the request as given.
     */
    @Override
    public void createNamespace(final String namespace) throws LindormException {
        try {
            // Tagged NAMESPACE, like every namespace and table-listing callable in this class.
            // call() returns null only because the result type is Void, and server is inherited
            // from LServerCallable.
            LServerCallable<Void> createNamespaceCallable = new LServerCallable<Void>(
                                                                                      OperationContext.OperationType.NAMESPACE) {
                @Override
                public Void call() throws Exception {
                    server.createNamespace(namespace);
                    return null;
                }
            };
            // A new retrying caller is built for each request from systemOperationTimeout
            // (lindorm.client.system.timeout, default 60000) and doAsUser. A doAsUser change
            // therefore applies from the next admin call, and ddlOperationTimeout plays no part
            // here.
            lconnection.getDDLRetryingCaller(this.systemOperationTimeout,
                this.doAsUser).withRetries(createNamespaceCallable);
            //catch all exception
        } catch (Throwable t) {
            // Catching Throwable means Errors and an already-thrown LindormException are also
            // wrapped in a new LindormException, so callers see one exception type.
            throw new LindormException(t);
        }
    }

    /**
     * Sets one attribute per call. attributeValue is captured as the same array reference, so
     * changing its bytes before call() runs changes what is sent.
     */
    @Override
    public void modifyNamespace(final String namespace,
                                final String attributeKey,
                                final byte[] attributeValue)
                                                            throws LindormException {
        try {
            LServerCallable<Void> modifyNamespaceCallable = new LServerCallable<Void>(
                                                                                      OperationContext.OperationType.NAMESPACE) {
                @Override
                public Void call() throws Exception {
                    server.modifyNamespace(namespace, attributeKey,
                        attributeValue);
                    return null;
                }
            };
            lconnection.getDDLRetryingCaller(this.systemOperationTimeout,
                this.doAsUser).withRetries(modifyNamespaceCallable);
            //catch all exception
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    /**
     * Same flow as createNamespace with a removal request; a failure reported by the retrying
     * caller surfaces as LindormException.
     */
    @Override
    public void removeNamespace(final String namespace) throws LindormException {
        try {
            LServerCallable<Void> removeNamespaceCallable = new LServerCallable<Void>(
                                                                                      OperationContext.OperationType.NAMESPACE) {
                @Override
                public Void call() throws Exception {
                    server.removeNamespace(namespace);
                    return null;
                }
            };
            lconnection.getDDLRetryingCaller(this.systemOperationTimeout,
                this.doAsUser).withRetries(removeNamespaceCallable);
            //catch all exception
        } catch (Throwable t) {
            throw new LindormException(t);
        }

    }

    /**
     * Returns the list from the server call directly; this method neither copies nor sorts it.
     */
    @Override
    public List<String> listTablesByNamespace(final String namespace)
                                                                     throws LindormException {
        try {
            LServerCallable<List<String>> listTablesByNamespaceCallable = new LServerCallable<List<String>>(
                                                                                                             OperationContext.OperationType.NAMESPACE) {
                @Override
                public List<String> call() throws Exception {
                    return server.listTablesByNamespace(namespace);
                }
            };
            return lconnection
                .getDDLRetryingCaller(this.systemOperationTimeout,
                    this.doAsUser).withRetries(listTablesByNamespaceCallable);
            //catch all exception
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    /**
     * Calls the one-argument server method, with no high-availability flag, and returns its key
     * and byte-array pairs unchanged.
     */
    @Override
    public List<Pair<String, byte[]>> listAttributesByNamespace(
                                                               final String namespace)
                                                                                      throws LindormException {
        try {
            LServerCallable<List<Pair<String, byte[]>>> listAttributesByNamespaceCallable = new LServerCallable<List<Pair<String, byte[]>>>(
                                                                                                                                              OperationContext.OperationType.NAMESPACE) {
                @Override
                public List<Pair<String, byte[]>> call() throws Exception {
                    return server.listAttributesByNamespace(namespace);
                }
            };
            return lconnection
                .getDDLRetryingCaller(this.systemOperationTimeout,
                    this.doAsUser).withRetries(listAttributesByNamespaceCallable);
            //catch all exception
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    /**
     * highAvailable is forwarded to the server call unchanged; this method gives it no meaning of
     * its own.
     */
    @Override
    public List<Pair<String, byte[]>> listAttributesByNamespace(
                                                               final String namespace,
                                                               final boolean highAvailable)
                                                                                           throws LindormException {
        try {
            LServerCallable<List<Pair<String, byte[]>>> listAttributesByNamespaceCallable = new LServerCallable<List<Pair<String, byte[]>>>(
                                                                                                                                              OperationContext.OperationType.NAMESPACE) {
                @Override
                public List<Pair<String, byte[]>> call() throws Exception {
                    return server.listAttributesByNamespace(namespace,
                        highAvailable);
                }
            };
            return lconnection
                .getDDLRetryingCaller(this.systemOperationTimeout,
                    this.doAsUser).withRetries(listAttributesByNamespaceCallable);
            //catch all exception
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    /**
     * Takes no arguments, so the callable captures nothing and every invocation sends an identical
     * request.
     */
    @Override
    public List<String> listNamespaces() throws LindormException {
        try {
            LServerCallable<List<String>> listNamespacesCallable = new LServerCallable<List<String>>(
                                                                                                     OperationContext.OperationType.NAMESPACE) {
                @Override
                public List<String> call() throws Exception {
                    return server.listNamespaces();
                }
            };
            return lconnection.getDDLRetryingCaller(
                this.systemOperationTimeout, this.doAsUser)
                .withRetries(listNamespacesCallable);
            //catch all exception
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    /**
     * prefix is forwarded as given; any matching happens in the server call, not on the client.
     */
    @Override
    public List<String> listNamespacesByPrefix(final String prefix)
                                                                   throws LindormException {
        try {
            LServerCallable<List<String>> listNamespacesCallable = new LServerCallable<List<String>>(
                                                                                                     OperationContext.OperationType.NAMESPACE) {
                @Override
                public List<String> call() throws Exception {
                    return server.listNamespacesByPrefix(prefix);
                }
            };
            return lconnection.getDDLRetryingCaller(
                this.systemOperationTimeout, this.doAsUser)
                .withRetries(listNamespacesCallable);
            //catch all exception
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    //user
    @Override
    public void createUser(final String user, final String password)
                                                                    throws LindormException {
        // The password is encoded before the callable is built. Encoding therefore runs once per
        // createUser call however often call() is invoked, and the callable captures only the
        // encoded bytes, not the plain password. An encoding failure is thrown inside this try, so
        // it also reaches the caller as LindormException.
        try {
            final byte[] encodedPassword = AuthenticationPassport
                .createEncodedPasswordOnStorage(user, password);
            LServerCallable<Void> createUserCallable = new LServerCallable<Void>(
                                                                                 OperationContext.OperationType.USER) {
                @Override
                public Void call() throws Exception {
                    server.createUser(user, encodedPassword);
                    return null;
                }
            };
            lconnection.getDDLRetryingCaller(this.systemOperationTimeout,
                this.doAsUser).withRetries(createUserCallable);
            //catch all exception
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    @Override
    public void removeUser(final String user) throws LindormException {
        try {
            LServerCallable<Void> removeUserCallable = new LServerCallable<Void>(
                                                                                 OperationContext.OperationType.USER) {
                @Override
                public Void call() throws Exception {
                    server.removeUser(user);
                    return null;
                }
            };
            lconnection.getDDLRetryingCaller(this.systemOperationTimeout,
                this.doAsUser).withRetries(removeUserCallable);
            //catch all exception
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    @Override
    public void modifyPassword(final String user, final String oldPassword,
                               final String newPassword)
                                                        throws LindormException {
        // Both encodings take the user name as input and are computed once, before the callable
        // exists.
        try {
            // A null oldPassword is sent as a null encoded value instead of being encoded.
            // newPassword is always encoded, so its null handling is whatever
            // createEncodedPasswordOnStorage does.
            final byte[] oldEncodedPassword = oldPassword == null ? null
                : AuthenticationPassport.createEncodedPasswordOnStorage(user,
                    oldPassword);
            final byte[] newEncodedPassword = AuthenticationPassport
                .createEncodedPasswordOnStorage(user, newPassword);
            LServerCallable<Void> modifyPasswordCallable = new LServerCallable<Void>(
                                                                                     OperationContext.OperationType.USER) {
                @Override
                public Void call() throws Exception {
                    server.modifyPassword(user, oldEncodedPassword,
                        newEncodedPassword);
                    return null;
                }
            };
            lconnection.getDDLRetryingCaller(this.systemOperationTimeout,
                this.doAsUser).withRetries(modifyPasswordCallable);
            //catch all exception
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    /**
     * The server's Boolean is unboxed in the return statement, which is inside the try. A null
     * result would throw NullPointerException there, and the catch turns it into LindormException.
     */
    @Override
    public boolean isUserExists(final String user) throws LindormException {
        try {
            LServerCallable<Boolean> isUserExistsCallable = new LServerCallable<Boolean>(
                                                                                         OperationContext.OperationType.USER) {
                @Override
                public Boolean call() throws Exception {
                    return server.isUserExists(user);
                }
            };
            return lconnection
                .getDDLRetryingCaller(this.systemOperationTimeout,
                    this.doAsUser).withRetries(isUserExistsCallable);
            //catch all exception
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    /**
     * actions is turned into a string by Action.getStringFromActions inside call(), so the
     * conversion repeats on each invocation. An empty varargs array is handed to that conversion
     * as is.
     */
    @Override
    public void grant(final String user, final String namespace,
                      final String table, final Action... actions)
                                                                  throws LindormException {
        try {
            LServerCallable<Void> grantExistsCallable = new LServerCallable<Void>(
                                                                                  OperationContext.OperationType.ACL) {
                @Override
                public Void call() throws Exception {
                    server.grant(user, namespace, table,
                        Action.getStringFromActions(actions));
                    return null;
                }
            };
            lconnection.getDDLRetryingCaller(this.systemOperationTimeout,
                this.doAsUser).withRetries(grantExistsCallable);
            //catch all exception
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    /**
     * Mirrors grant with the same arguments, tag and action conversion, ending in the server's
     * revoke call.
     */
    @Override
    public void revoke(final String user, final String namespace,
                       final String table, final Action... actions)
                                                                   throws LindormException {
        try {
            LServerCallable<Void> revokeExistsCallable = new LServerCallable<Void>(
                                                                                   OperationContext.OperationType.ACL) {
                @Override
                public Void call() throws Exception {
                    server.revoke(user, namespace, table,
                        Action.getStringFromActions(actions));
                    return null;
                }
            };
            lconnection.getDDLRetryingCaller(this.systemOperationTimeout,
                this.doAsUser).withRetries(revokeExistsCallable);
            //catch all exception
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    /**
     * The ACL comes back as one String from the server and is not parsed here.
     */
    @Override
    public String listACL(final String user) throws LindormException {
        try {
            LServerCallable<String> listACLCallable = new LServerCallable<String>(
                                                                                  OperationContext.OperationType.ACL) {
                @Override
                public String call() throws Exception {
                    return server.listACL(user);
                }
            };
            return lconnection
                .getDDLRetryingCaller(this.systemOperationTimeout,
                    this.doAsUser).withRetries(listACLCallable);
            //catch all exception
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    /**
     * Lists every user the server returns, tagged USER; the list is passed back without copying.
     */
    @Override
    public List<String> listUsers() throws LindormException {
        try {
            LServerCallable<List<String>> listUsersCallable = new LServerCallable<List<String>>(
                                                                                                OperationContext.OperationType.USER) {
                @Override
                public List<String> call() throws Exception {
                    return server.listUsers();
                }
            };
            return lconnection
                .getDDLRetryingCaller(this.systemOperationTimeout,
                    this.doAsUser).withRetries(listUsersCallable);
            //catch all exception
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    /**
     * quotaConfig is captured by reference, so its contents are sent as they stand when call()
     * runs, not when upsertQuota was entered.
     */
    @Override
    public void upsertQuota(final QuotaConfig quotaConfig)
                                                          throws LindormException {
        try {
            LServerCallable<Void> upsertQuotaCallable = new LServerCallable<Void>(
                                                                                  OperationContext.OperationType.QUOTA) {
                @Override
                public Void call() throws Exception {
                    server.upsertQuota(quotaConfig);
                    return null;
                }
            };
            lconnection.getDDLRetryingCaller(this.systemOperationTimeout,
                this.doAsUser).withRetries(upsertQuotaCallable);
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    /**
     * A quota is addressed by level plus name; getQuota takes the same pair.
     */
    @Override
    public void deleteQuota(final QuotaLevel level, final String name)
                                                                      throws LindormException {
        try {
            LServerCallable<Void> upsertQuotaCallable = new LServerCallable<Void>(
                                                                                  OperationContext.OperationType.QUOTA) {
                @Override
                public Void call() throws Exception {
                    server.deleteQuota(level, name);
                    return null;
                }
            };
            lconnection.getDDLRetryingCaller(this.systemOperationTimeout,
                this.doAsUser).withRetries(upsertQuotaCallable);
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    /**
     * Returns the server's QuotaConfig for that level and name without inspecting it.
     */
    @Override
    public QuotaConfig getQuota(final QuotaLevel level, final String name)
                                                                          throws LindormException {
        try {
            LServerCallable<QuotaConfig> upsertQuotaCallable = new LServerCallable<QuotaConfig>(
                                                                                                OperationContext.OperationType.QUOTA) {
                @Override
                public QuotaConfig call() throws Exception {
                    return server.getQuota(level, name);
                }
            };
            return lconnection
                .getDDLRetryingCaller(this.systemOperationTimeout,
                    this.doAsUser).withRetries(upsertQuotaCallable);
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    /**
     * Filters only by level; every quota returned for that level is passed through as a list.
     */
    @Override
    public List<QuotaConfig> listQuotas(final QuotaLevel level)
                                                               throws LindormException {
        try {
            LServerCallable<List<QuotaConfig>> upsertQuotaCallable = new LServerCallable<List<QuotaConfig>>(
                                                                                                            OperationContext.OperationType.QUOTA) {
                @Override
                public List<QuotaConfig> call() throws Exception {
                    return server.listQuotas(level);
                }
            };
            return lconnection
                .getDDLRetryingCaller(this.systemOperationTimeout,
                    this.doAsUser).withRetries(upsertQuotaCallable);
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    /**
     * Uses the NAMESPACE tag, like the other listing calls, and forwards prefix unchanged.
     */
    @Override
    public List<String> listTableNamesByPrefix(final String prefix)
                                                                   throws LindormException {
        try {
            LServerCallable<List<String>> listTableNamesByPrefixCallable = new LServerCallable<List<String>>(
                                                                                                             OperationContext.OperationType.NAMESPACE) {
                @Override
                public List<String> call() throws Exception {
                    return server.listTableNamesByPrefix(prefix);
                }
            };
            return lconnection
                .getDDLRetryingCaller(this.systemOperationTimeout,
                    this.doAsUser).withRetries(listTableNamesByPrefixCallable);
        } catch (Throwable e) {
            throw new LindormException(e);
        }
    }

    /**
     * Unlike every other method in this class, this passes null instead of doAsUser to the
     * retrying caller, so the check is never made on behalf of a user set through doAsUser. The
     * token, timestamp and uniqueId reach the server call unchanged.
     */
    public void checkAuthentication(final String userName, final byte[] token,
                                    final long timestamp,
                                    final String uniqueId)
                                                          throws LindormException {
        try {
            LServerCallable<Void> checkAuthenticationCallable = new LServerCallable<Void>(
                                                                                          OperationContext.OperationType.ACL) {
                @Override
                public Void call() throws Exception {
                    server.checkAuthentication(userName, token, timestamp,
                        uniqueId);
                    return null;
                }
            };
            lconnection.getDDLRetryingCaller(this.systemOperationTimeout,
                null).withRetries(checkAuthenticationCallable);
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

}
