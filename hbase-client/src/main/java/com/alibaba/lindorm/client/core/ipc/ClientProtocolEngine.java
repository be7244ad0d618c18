/*
 * Gives callers an object that implements a protocol interface and turns each method call into a
 * remote call to one server address. getProxy wraps an RpcInvoker in a JDK dynamic proxy. Each
 * invoker borrows the process-wide RpcClient from RPCCLIENTS, which reference-counts it, and
 * stopProxy hands it back through close. When the count reaches zero, the RpcClient is shut down
 * and dropped from the cache, and the next borrower builds a new one.
 */
package com.alibaba.lindorm.client.core.ipc;

import com.alibaba.lindorm.client.LindormClientConfig;
import com.alibaba.lindorm.client.core.utils.ReflectionUtils;
import com.alibaba.lindorm.client.exception.LindormException;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ClientProtocolEngine {

    /*
     * 创建代理对象
     */
    public static Object getProxy(Class<?> protocol, LindormClientConfig conf, String user, String passwd,
                                  Address ldServer, int rpcTimeout)
            throws IOException {

        // Each interface method called on the proxy is dispatched to RpcInvoker.invoke.
        Object proxy = Proxy.newProxyInstance(protocol.getClassLoader(),  //创建代理实例。调用invoke方法
                new Class[] { protocol }, new RpcInvoker(protocol, conf, ldServer, rpcTimeout, user, passwd));
        return proxy;
    }

    /*
     * 关闭RpcClient
     */
    public static void stopProxy(Object proxy) {
        // The cast to RpcInvoker assumes the proxy came from getProxy.
        if (proxy != null) {
            ((RpcInvoker) Proxy.getInvocationHandler(proxy)).close();
        }
    }

    public static class RpcClientCache {
        private RpcClient rpcClientCached = null;

        protected RpcClientCache() {
        }

        /**
         * Reuse increments the count; a freshly built client is cached without calling incCount
         * here.
         */
        public synchronized RpcClient getRpcClient(LindormClientConfig conf) throws LindormException {
            if (null != rpcClientCached) {
                rpcClientCached.incCount();
                return rpcClientCached;
            }
            rpcClientCached = new RpcClient(conf);
            return rpcClientCached;
        }

        public void stopRpcClient(RpcClient rpcClient) {
            synchronized (this) {
                rpcClient.decCount();
                if (rpcClient.isZeroReference()) {
                    // Clears the cache only if it still holds this client, so the next
                    // getRpcClient builds a new client instead of handing out one that has been
                    // shut down.
                    if (rpcClientCached == rpcClient) {
                        rpcClientCached = null;
                    }
                    rpcClient.shutdown();
                }
            }
        }
    }

    public static final RpcClientCache RPCCLIENTS = new RpcClientCache();

    public static RpcClient getCachedRpcClient() {
        return RPCCLIENTS.rpcClientCached;
    }

    protected static class RpcInvoker implements InvocationHandler {

        private RpcClient rpcClient;

        private boolean   isClosed = false;

        private int       rpcTimeout;

        private Address ldServerAddress;

        private Class<?>  protocol;

        private String    user;

        private String    password;

        private int       compressThreshold;

        public RpcInvoker(Class<?> protocol, LindormClientConfig conf, Address ldServer, int rpcTimeout,
                          String user, String password)
                throws LindormException {
            this.rpcClient = RPCCLIENTS.getRpcClient(conf);
            this.rpcTimeout = rpcTimeout;
            this.ldServerAddress = ldServer;
            this.protocol = protocol;
            this.user = user;
            this.password = password;
            // This is a static field, so each new invoker overwrites the version for all
            // invocations with its own config value, which defaults to 1.
            Invocation.RPC_VERSION =
                    (byte) conf.getInt("lindorm.invocation.rpc.version", 1);
            // Passed into every Invocation; defaults to 4096 when not configured.
            this.compressThreshold =
                    conf.getInt("lindorm.rpc.compress.threshold", 4096);
        }

        /*
         * 代理对象执行的方法
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            //调用实际的执行方法
            Object value =
                    rpcClient.call(protocol, new Invocation(method, args, rpcClient.getSerializer(),
                            compressThreshold), ldServerAddress, user, password, rpcTimeout);
            // A proxy method with a primitive return type would throw NullPointerException on a
            // null result, so the default from ReflectionUtils is returned instead.
            if (value == null && method.getReturnType().isPrimitive()) {
                return ReflectionUtils.returnDefaultPrimitive(method.getReturnType());
            }
            return value;
        }

        protected synchronized void close() {
            // The flag makes close idempotent, so repeated stopProxy calls release the shared
            // client only once.
            if (!isClosed) {
                isClosed = true;
                RPCCLIENTS.stopRpcClient(rpcClient);
            }
        }
    }
}
