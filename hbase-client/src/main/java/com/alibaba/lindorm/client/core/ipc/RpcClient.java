/*
 * Sends RPC requests to remote servers over Netty and keeps a pool of connections keyed by server
 * address, protocol and credentials. call() reads the thread's OperationContext for a callback and
 * a deadline, builds a Request and passes it to sendRequest. sendRequest gets or creates a
 * Connection through getConnection, throttles while that connection is not writable, arms a
 * timeout on the shared wheel timer and writes the request. Without a callback, call() blocks on
 * the request's future; with one, it returns null and the result goes to the callback. shutdown
 * flips the running flag once, closes and clears every pooled connection, then stops the timer,
 * the shared event loop group and the callback pool.
 */
package com.alibaba.lindorm.client.core.ipc;

import com.alibaba.lindorm.client.AsyncCallback;
import com.alibaba.lindorm.client.LindormClientConfig;
import com.alibaba.lindorm.client.LindormClientConstants;
import com.alibaba.lindorm.client.core.utils.BoundPoolMap;
import com.alibaba.lindorm.client.core.utils.PoolMap;
import com.alibaba.lindorm.client.core.utils.ReflectionUtils;
import com.alibaba.lindorm.client.core.utils.Threads;
import com.alibaba.lindorm.client.exception.LindormException;
import com.alibaba.lindorm.thirdparty.netty.bootstrap.Bootstrap;
import com.alibaba.lindorm.thirdparty.netty.channel.ChannelFuture;
import com.alibaba.lindorm.thirdparty.netty.channel.ChannelInitializer;
import com.alibaba.lindorm.thirdparty.netty.channel.ChannelOption;
import com.alibaba.lindorm.thirdparty.netty.channel.EventLoopGroup;
import com.alibaba.lindorm.thirdparty.netty.channel.WriteBufferWaterMark;
import com.alibaba.lindorm.thirdparty.netty.channel.nio.NioEventLoopGroup;
import com.alibaba.lindorm.thirdparty.netty.channel.socket.SocketChannel;
import com.alibaba.lindorm.thirdparty.netty.channel.socket.nio.NioSocketChannel;
import com.alibaba.lindorm.thirdparty.netty.util.HashedWheelTimer;

import java.io.IOException;
import java.util.Collection;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * RPC请求交互客户端
 * 提供用于发送rpc请求的方法 
 * 管理与rpc server之间的连接通道
 */

public class RpcClient {

    private static final Log LOG = LogFactory.getLog(RpcClient.class.getName());

    /**
     * Text of the error given to requests sent after shutdown; getConnection throws the same text
     * as a literal.
     */
    public static final String CLIENT_STOP_MESSAGE = "The client is stopped";

    /**
     * Starts true and is set to false by shutdown with compareAndSet, so only the first shutdown
     * call does the work; getConnection and sendRequest check it before doing anything.
     */
    protected final AtomicBoolean running = new AtomicBoolean(true);

    private final LindormClientConfig conf;

    /**
     * Pause passed to Connection.waitOnThrottle on each pass of the busy loop in sendRequest
     * (default 10).
     */
    private final long throttlePause;

    /**
     * Upper bound on how long sendRequest waits for a busy connection, compared against
     * milliseconds elapsed since the request started; the effective limit is the smaller of this
     * and one eighth of the request timeout.
     */
    private final long throttleTimeout;

    /**
     * Package-visible chunk size read from config, default 524288 (512 × 1024).
     */
    final int maxChunkSize;

    /**
     * When true (the default), every connection runs on sharedEventLoopGroup; when false,
     * newConnection gives each connection its own one-thread group instead.
     */
    private boolean useSharedEventLoopGroup = false;

    private EventLoopGroup sharedEventLoopGroup = null;

    /**
     * When true, sendRequest waits on a non-writable connection before writing; async retries
     * never wait, whatever this flag says.
     */
    private boolean blockingWhenBusy = true;

    /**
     * Built reflectively in the constructor from the configured class, which must implement
     * Serializer or the cast fails and the constructor throws.
     */
    private Serializer serializer;

    // thread pool used for running the callbacks
    // in an asynchronous manner.
    private ThreadPoolExecutor callbackPool;

    // the maximum size of the callback queue.
    private int maxCallbackPoolQueueSize;

    /**
     * One wheel timer used by all requests for their timeouts; stopped during shutdown.
     */
    private final HashedWheelTimer rpcTimeoutTimer;

    /**
    * Hashtable connections. Key: ConnectionId Value: Connection
    */
    private final BoundPoolMap<ConnectionId, Connection> connectionsMap;
    

    public HashedWheelTimer getRpcTimeoutTimer() {
        return rpcTimeoutTimer;
    }

    /**
     * Reads every tuning value from the config and builds the timer, the optional shared event
     * loop group, the connection pool, the serializer and the callback pool. Any Throwable along
     * the way is logged and rethrown wrapped in a client exception.
     */
    public RpcClient(LindormClientConfig config) throws LindormException {
        try {
            this.conf = config;
            this.rpcTimeoutTimer = newTimer(this.conf, "RPC Timeout Timer");

            this.useSharedEventLoopGroup = conf.getBoolean("lindorm.rpc.sharedthreadpool.enabled", true);
            if (useSharedEventLoopGroup) {
                // A thread count of 0 (the default) lets Netty choose its own default number of
                // event loop threads.
                sharedEventLoopGroup = new NioEventLoopGroup(
		    conf.getInt("lindorm.rpc.sharedthreadpool.num", 0),
                    Threads.newDaemonThreadFactory("NioEventLoopGroup"));
            }

            this.throttlePause = conf.getLong("lindorm.rpc.throttle.pause.time", 10L);
            this.throttleTimeout = conf.getLong("lindorm.rpc.throttle.timeout", 200L);
            this.maxChunkSize = conf.getInt("lindorm.rpc.maxChunkSize", 524288);
            this.blockingWhenBusy = conf.getBoolean("lindorm.rpc.blocking.when.channelbusy", true);

            // Round-robin pool holding between 1 and 3 connections per ConnectionId by default,
            // with 10 passed to BoundPoolMap as its bound threshold.
            this.connectionsMap = new BoundPoolMap<ConnectionId, Connection>(
						     PoolMap.PoolType.BoundRoundRobin,
                conf.getInt("lindorm.rpc.connection.pool.min.size", 1),
                conf.getInt("lindorm.rpc.connection.pool.max.size", 3),
                conf.getInt("lindorm.rpc.connection.pool.bound.threshold", 10));

            // Construct serializer instance.
			Class<?> serializerClass = conf.getClass("lindorm.rpc.serializer.class",
                "com.alibaba.lindorm.server.client.WritableSerializer",
                LindormClientConstants.RPC_SERIALIZER_CLASS_DEFAULT);
            serializer = (Serializer) ReflectionUtils.newInstance(serializerClass);

            // callback thread pool
            int maxThreads = conf.getInt("lindorm.rpc.callback.threads", 50);
            maxCallbackPoolQueueSize = conf.getInt("lindorm.rpc.callback.maxqueuesize", 500);
            // Fixed pool of maxThreads threads with an unbounded queue; maxCallbackPoolQueueSize
            // does not limit this queue, it only sets what callbackQueueTooBig reports.
            callbackPool = new ThreadPoolExecutor(maxThreads, maxThreads, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), Threads.newDaemonThreadFactory("Client-Callback"));
            // Core size equals max size and core threads never time out, so the 60-second
            // keep-alive never ends a thread.
            callbackPool.allowCoreThreadTimeOut(false);
        } catch (Throwable t) {
            LOG.error("Error constructing RpcClient", t);
            throw new LindormException(t);
        }
    }

    public LindormClientConfig getConf() {
        return conf;
    }

    /**
     * Reference count starting at 1; incCount, decCount and isZeroReference are synchronized on
     * this client. Nothing in this class acts when the count reaches zero.
     */
    private int refCount = 1;

    synchronized void incCount() {
        refCount++;
    }

    synchronized void decCount() {
        refCount--;

    }

    synchronized boolean isZeroReference() {
        return refCount == 0;
    }

    /** get callback thread pool in client
     * @return the callback thread pool
     */
    public ThreadPoolExecutor getCallbackThreadPool() {
        return callbackPool;
    }

    boolean callbackQueueTooBig() {
        // True only once more tasks are waiting than the limit; with the default 500, 501 queued
        // tasks gives true and 500 gives false.
        return getCallbackThreadPool().getQueue().size() > this.maxCallbackPoolQueueSize;
    }

    public Serializer getSerializer() {
        return serializer;
    }

    /**
     * 获取与addr间的连接
     * @param addr 希望连接的服务端地址
     * @param protocol 用户需要使用的远程接口
     * @param userName 用于使用远程接口的用户
     * @param password 用户对应的验证密码
     * @return 与对应的服务端之间的连接实例
     * @throws LindormException 
     */
    public Connection getConnection(Address addr, Class<?> protocol, String userName, String password)
                                                                                 throws LindormException {
        // Checked before the pool lookup, so a stopped client opens no new connections.
        if (!running.get()) {
            // the client is stopped
            throw new LindormException("The client is stopped");
        }
		
        ConnectionId remoteId = new ConnectionId(addr, protocol, userName, password);

        // Unsynchronized lookup is the fast path; only a miss takes the pool lock.
        Connection connection = connectionsMap.get(remoteId);
                
        if (connection == null) {
            // this is to prevent multiple connections to a same server when
            // several threads.
            synchronized (connectionsMap) {
                // Recheck under the lock: another thread may have stored a connection since the
                // first lookup, and building a second one would open an extra channel to the same
                // server.
                connection = connectionsMap.get(remoteId);
                if (connection == null) {                    
                    connection = newConnection(remoteId);
                    // The store happens here, inside the same lock as the recheck, rather than
                    // inside newConnection.
                    connectionsMap.put(remoteId, connection);
                }
            }
        }
        
        return connection;
    }

    /**
     * Pool key. Two ids are equal when the addresses are equal, the protocol is the same Class
     * object, and user name and password match by value, where null only matches null.
     */
    protected static class ConnectionId {
        final Address address; // server address
        final String userName;
        final String password;
        final Class<?> protocol;
        /**
         * Mixing multiplier used by hashCode.
         */
        private static final int PRIME = 16777619;

        ConnectionId(Address address, Class<?> protocol, String userName, String password) {
            this.protocol = protocol;
            this.address = address;
            this.userName = userName;
            this.password = password;
        }

        Address getAddress() {
            return address;
        }

        String getHostname() {
            return address.getHostname();
        }

        int getPort() {
            return address.getPort();
        }

        Class<?> getProtocol() {
            return protocol;
        }

        /** get user name */
        String getUserName() {
            return userName;
        }

        /** get password */
        String getPassword() {
            return password;
        }

        /**
         * define equals conditions
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof ConnectionId)) {
                return false;
            }

            ConnectionId id = (ConnectionId) obj;

            // Protocol classes are compared by identity, in line with hashCode using
            // identityHashCode, so equal ids always hash alike.
            return address.equals(id.address) && protocol == id.protocol
                   && (userName == null ? id.userName == null : userName.equals(id.userName))
                   && (password == null ? id.password == null : password.equals(id.password));
        }

        @Override
        public int hashCode() {
            // Because + binds tighter than ^, the inner value is (PRIME × identityHash(protocol))
            // XOR (userHash + PRIME × passwordHash), with 0 for a null user name or password. That
            // value is multiplied by PRIME and added to the address hash. int overflow wraps
            // silently, which does not matter for a hash.
            return address.hashCode() + PRIME
                   * (PRIME * System.identityHashCode(protocol) ^ (userName == null ? 0 : userName.hashCode())
                   + PRIME * (password == null ? 0 : password.hashCode()));
        }
    }

    /**
     * Make a call, passing <code>invocation</code>, to the IPC server running at
     * <code>addr</code> which is servicing the <code>protocol</code>
     * protocol, with the given user credentials, returning the value. Throws
     * exceptions if there are network problems or if the remote code threw an
     * exception. Returns null when the current operation has an async callback.
     * 
     * @param invocation the invocation to send
     * @param rpcTimeout the rpc timeout
     * @return the call result
     * @throws InterruptedException
     * @throws IOException e
     */
    public Object call(Class<?> protocol, Invocation invocation, Address addr, String userName,
                       String password, int rpcTimeout) throws InterruptedException, IOException {
        
        // Per-thread context; when it is null there is no callback, no deadline clamping and no
        // timing marks.
        OperationContext operationContext = OperationContext.curOperationContext.get();
        AsyncCallback callback = null;
        if (operationContext != null) {
            callback = operationContext.getCallBack();
        }

        //ldtest: sendCall_timecost
        long sendCallStartTime = System.currentTimeMillis();

        // Timeout is the smaller of rpcTimeout and the context's remaining time; for example,
        // rpcTimeout 5000 with 1200 remaining gives 1200. The cast below runs only when remainTime
        // is below an int value, so it cannot overflow.
        int timeout = rpcTimeout;
        if (operationContext != null) {
            long remainTime = operationContext.getRemainingTime(sendCallStartTime);
            if (remainTime < timeout) {
                timeout = (int) remainTime;
            }
        }

        Request request = new Request(this, invocation, callback, timeout);
        if (operationContext != null) {
            request.setDoAsUser(operationContext.getDoAsUser());
            request.setSkipConsistencyCheck(operationContext.isSkipConsistencyCheck());
        }
        request.setOperationContext(operationContext);
        
        // Failures inside sendRequest after the connection is obtained are passed to
        // request.callback and the future is still returned, so they surface through future.get
        // below rather than as a throw here.
        ClientCompletableFuture future = sendRequest(request, protocol, addr, userName, password);
        
        if (callback == null) {
            try {
                // Blocks until the response, the timeout or a failure completes the future.
                Object value = future.get();
                return value;
            } catch (ExecutionException e) {
                // Unwraps the cause so callers see the original IOException or RuntimeException;
                // any other cause, checked or Error, is wrapped in a new IOException.
                Throwable t = e.getCause();
                if (t instanceof IOException) {
                    throw (IOException) t;
                } else if(t instanceof RuntimeException) {
                    throw (RuntimeException) t;
                } else {
                    throw new IOException(t);
                }
            } finally {
                if (operationContext != null && callback == null) {
                    //ldtest: method wait(client)_timecost.
                    operationContext.markOperationPoint(System.currentTimeMillis() - sendCallStartTime,
                            OperationContext.OperationPointType.WAIT_RESPONSE, addr, request);
                }
            }
        } else {
            // With a callback, the result is delivered through it later, so there is no value to
            // return.
            return null;
        }
    }
    
    /**
     * Gets a connection, waits for it to become writable if configured, arms the timeout and
     * writes the request. Failures after getConnection go to request.callback, and the request's
     * future is returned either way.
     */
    private ClientCompletableFuture sendRequest(Request request, Class<?> protocol, Address addr, String userName,
                                                String password) throws InterruptedException, LindormException {

        // The stop error is delivered to the callback and the completed future is returned,
        // because the client is no longer running.
        if (!running.get()) {
            // Per the note above, the stop error completes the request instead of being thrown.
            request.callback(new LindormException(CLIENT_STOP_MESSAGE));
            return request.getFuture();
        }

        OperationContext clientOperationContext = OperationContext.curOperationContext.get();
        // -1 when there is no context; the value is only read when a context exists.
        long connectStartTime = clientOperationContext == null ? -1 : System.currentTimeMillis();
        
        Connection connection = getConnection(addr, protocol, userName, password);

        // check if connection writable
        if (blockingWhenBusy && !request.isAsyncRetry()) {
            while (!connection.isWritable()) {
                // Fails at once, without waiting, when writing is disabled for the connection or
                // the request may not block.
                if (connection.isWriteDisabled() || !request.isBlockable()) {
                    request.callback(new IOException("Connection " + connection.toSimpleString() 
                        + " is not writable for request " + request 
                        + ", pending request: " + connection.requestInFlightLimit));
                    return request.getFuture();
                } else {
                    connection.waitOnThrottle(throttlePause);
                    long waitTime = System.currentTimeMillis() - request.getStartTime();
                    // Wait budget is min(throttleTimeout, timeout / 8), measured from the
                    // request's start rather than from loop entry. For example, a timeout of 1000
                    // gives min(200, 125) = 125, so the loop gives up once more than 125 has
                    // passed. A timeout below 8 gives 0, so any wait fails.
                    long timeout = Math.min(throttleTimeout, request.getTimeout() / 8);
                    if (waitTime > timeout) {
                        request.callback(new IOException("Waited "
                                        + (System.currentTimeMillis() - request.getStartTime())
                                        + "ms before connection " + connection.toSimpleString()
                                        + " is available for request " + request));
                        return request.getFuture();
                    }
                }
            }
        }
        
        //ldtest: getConnection()_timecost.
        long sendCallStartTime = System.currentTimeMillis();
        if (clientOperationContext != null) {
            clientOperationContext.markOperationPoint(sendCallStartTime - connectStartTime,
                    OperationContext.OperationPointType.GET_CONNECTION, connection.getHostAndPort());
        }

        // The timeout is armed before the write, so the request is covered from the moment it is
        // sent.
        request.setWaitTime();
        request.enqueueTimeout(connection, rpcTimeoutTimer);
        try {
            connection.sendRequest(request);
        } catch (Throwable t) {
            // On a write error, the failure goes to the request and removeRpc takes it off the
            // connection; the future is still returned below.
            request.callback(t);
            connection.removeRpc(request);
        }
        if (clientOperationContext != null) {
            //ldtest: send_call_timecost.
            clientOperationContext.markOperationPoint(System.currentTimeMillis() - sendCallStartTime, 
                    OperationContext.OperationPointType.SEND_CALL, connection.getHostAndPort());
        }

        return request.getFuture();
    }

    /**
     * Removes only this connection instance from its id's pool entry, under the same lock as
     * getConnection, so other connections for that id stay.
     */
    public void removeConnectionFromCache(Connection connection) {
        synchronized (connectionsMap) {
            boolean removed = connectionsMap.removeValue(connection.getMyConnectionId(), connection);
            if (removed) {
                LOG.debug("remove connection from cache:" + connection);
            }
        }
    }

    /**
     * With a config, the tick is in microseconds (default 1000, i.e. 1 ms) with 512 buckets per
     * wheel; without one, the tick is 100 µs with default wheel settings.
     */
    private HashedWheelTimer newTimer(LindormClientConfig config, String name) {
        if (config == null) {
            return new HashedWheelTimer(100, TimeUnit.MICROSECONDS);
        } else {
           return new HashedWheelTimer(Threads.newDaemonThreadFactory(name),
                    config.getInt("lindorm.rpc.timer.tick", 1000),
                    TimeUnit.MICROSECONDS, 
		    config.getInt("lindorm.rpc.timer.tickperwheel", 512));
        }
    }
    
    /**
     * Create a connection to the remote server specified by given
     * parameter.
     * 
     * @param connectionId remote identity
     * @return created new connection
     */
    protected Connection newConnection(ConnectionId connectionId) {        
        // A per-connection one-thread group exists only when the shared group is off, and it is
        // handed to the Connection.
        EventLoopGroup singleThreadGroup = null;
        if (!useSharedEventLoopGroup) {
            singleThreadGroup = new NioEventLoopGroup(1);
        }
        final Connection connection = new Connection(this, connectionId, singleThreadGroup);

        //set netty
        Bootstrap b = new Bootstrap();

        if (useSharedEventLoopGroup) {
            b.group(sharedEventLoopGroup);
        } else {
            b.group(singleThreadGroup);
        }

        b.channel(NioSocketChannel.class).handler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel ch) throws Exception {
                // The Connection itself is the only handler in each channel's pipeline, under the
                // name "client".
                ch.pipeline().addLast("client", connection);
            }
        })
        .option(ChannelOption.TCP_NODELAY, conf.getBoolean("lindorm.rpc.tcpnodelay", true))
        .option(ChannelOption.CONNECT_TIMEOUT_MILLIS,
                conf.getInt("lindorm.rpc.connect.timeout", 3000))
        .option(ChannelOption.SO_KEEPALIVE, conf.getBoolean("lindorm.rpc.tcpkeepalive", true))
        .option(ChannelOption.WRITE_BUFFER_WATER_MARK, new WriteBufferWaterMark(
            conf.getInt("lindorm.rpc.writebuffer.watermark.low", 2097152), 
            conf.getInt("lindorm.rpc.writebuffer.watermark.high", 4194304)));

        // connect is asynchronous, so the returned connection may not be connected yet; the
        // pending future is kept on the Connection.
        ChannelFuture res = b.connect(connectionId.getHostname(), connectionId.getPort());
        connection.setConnectFuture(res);

        // We store the connection in cache by outside thread.
        // NB! We should never store connection in cache here in thread.
        // Reason: concurrent threads may all fail to get connection from cache
        // and all create a new connection.
        // This may lead netty client to create lots of channel to the same server.
        // Race condition not handled here, but solved in getConnection(...)

        LOG.debug("Connection created :" + connection);

        return connection;
    }

    /**
     * Stop all threads related to this client. No further calls may be made
     * using this client.
     */
    public void shutdown() {
        LOG.warn("Shutdown client: " + this);
        
        // Only the first caller passes; later calls log and return.
        if (!running.compareAndSet(true, false)) {
            LOG.warn("Already shutdown, + " + this);
            return;
        }

        // Connections are closed before the timer and event loops stop.
        disconnectEverything();

        rpcTimeoutTimer.stop();

        // call netty to shutdown
        if (sharedEventLoopGroup != null) {            
            try {
                // Shuts the shared group down from a separate thread and joins it, so shutdown
                // returns only after that thread finishes.
                Thread sharedEventLoopGroupThread = new EventLoopGroupShutdownThread(sharedEventLoopGroup);
                sharedEventLoopGroupThread.start();
                sharedEventLoopGroupThread.join();
            } catch (Throwable t) {
                LOG.error("Error happened when closing " + this, t);
            } 
        }
        // ThreadPoolExecutor.shutdown lets already-queued callbacks run but accepts no new ones.
        callbackPool.shutdown();
    }
    
    /**
     * Closes all connections.
     */
    private void disconnectEverything() {
        // Holds the pool lock so getConnection cannot add a connection while the pool is being
        // closed and cleared.
        synchronized (connectionsMap) {
            for (Connection connection : connectionsMap.values()) {
                connection.close("rpc Client is shut down ");
            }
            connectionsMap.clear();
        }
    }

    /**
     * Close connections to one server.
     */
    public void disconnect(ConnectionId connectionId) {

        // Closes the connections stored for this id without taking the pool lock and without
        // removing them from the pool here.
        Collection<Connection> connectionsToDisconnect = connectionsMap.values(connectionId);

        if (connectionsToDisconnect.size() > 0) {
            for (Connection connection : connectionsToDisconnect) {
                connection.close("server is no longer alive ");
            }
        }
    }
}
