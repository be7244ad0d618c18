package com.alibaba.lindorm.client.core.ipc;

import com.alibaba.lindorm.client.AsyncCallback;
import com.alibaba.lindorm.client.core.auth.AuthenticationPassport;
import com.alibaba.lindorm.client.core.utils.StringUtils;
import com.alibaba.lindorm.client.core.utils.Version;
import com.alibaba.lindorm.client.core.utils.WritableUtils;
import com.alibaba.lindorm.client.exception.ConnectionResetException;
import com.alibaba.lindorm.client.exception.DoNotRetryIOException;
import com.alibaba.lindorm.client.exception.LDRemoteException;
import com.alibaba.lindorm.thirdparty.netty.buffer.ByteBuf;
import com.alibaba.lindorm.thirdparty.netty.buffer.ByteBufInputStream;
import com.alibaba.lindorm.thirdparty.netty.buffer.ByteBufOutputStream;
import com.alibaba.lindorm.thirdparty.netty.buffer.Unpooled;
import com.alibaba.lindorm.thirdparty.netty.channel.Channel;
import com.alibaba.lindorm.thirdparty.netty.channel.ChannelFuture;
import com.alibaba.lindorm.thirdparty.netty.channel.ChannelHandlerContext;
import com.alibaba.lindorm.thirdparty.netty.channel.EventLoopGroup;
import com.alibaba.lindorm.thirdparty.netty.handler.codec.ReplayingDecoder;

import java.io.DataInput;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A single connection to an remote server for calling service on top of given
 * protocol.
 *
 */
public class Connection extends ReplayingDecoder<Void> {
    private static final Log LOG = LogFactory.getLog(Connection.class
            .getName());
    /**
     * This is used to identity whether specific section of the payload that the
     * request is for, by using a special magic word/sign as prefix to a
     * payload. ASCII values for "hrpc\x06"
     */
    public static final byte[] HEADER = new byte[] { (byte) 0x68, (byte) 0x72,
            (byte) 0x70, (byte) 0x63, (byte) 0x06 };

    private volatile Channel chan;// connection to server
    final AtomicInteger requestID = new AtomicInteger(-1);
    private RpcClient.ConnectionId myConnectionId;// Connection string
    private Throwable lastException = null;// last exception
    private volatile boolean dead = false;// connection closed or not
    private final ConcurrentHashMap<Integer, Request> requestInFlight = new ConcurrentHashMap<Integer, Request>();
    private ArrayList<Request> requestPending = new ArrayList<Request>();

    private RpcClient rpcClient;

    /**
     * Max number of in-flight requests before the connection reports itself
     * as not writable; 0 disables the limit.
     */
    final int requestInFlightLimit;
    final int requestPendingLimit;
    private volatile boolean pendingLimitReached = false;

    private volatile ChannelFuture connectFuture;

    public void setConnectFuture(ChannelFuture future) {
        this.connectFuture = future;
    }

    /**
     * Callers block here at most timeout milliseconds; any slot freed, a writable channel or a
     * drained pending queue wakes them early.
     */
    void waitOnThrottle(long timeout) throws InterruptedException {
        if (timeout > 0) {
            synchronized (this) {
                wait(timeout);
            }
        }
    }

    private void notifyWaiting() {
        synchronized (this) {
            notifyAll();
        }
    }

    private EventLoopGroup eventLoopGroup = null;
    /**
     * The system time recorded when the connection is created, used to report
     * connections that take too long to become active.
     */
    private long connectionStartTs;

    public String getHostAndPort() {
        return myConnectionId.getAddress().getHostAndPort();
    }

    public RpcClient.ConnectionId getMyConnectionId() {
        return myConnectionId;
    }

    /**
     * Create a connection to remote service with the specified protocol and
     * remote address.
     *
     * @param rpcClient
     *            the owning rpc client
     * @param remoteId
     *            the connection id
     * @param group
     *            the EventLoopGroup of this connection
     */
    public Connection(RpcClient rpcClient, RpcClient.ConnectionId remoteId,
            EventLoopGroup group) {

        this.rpcClient = rpcClient;
        this.myConnectionId = remoteId;
        this.eventLoopGroup = group;
        this.requestInFlightLimit = rpcClient.getConf()
                .getInt("lindorm.rpc.request.inflight.limit",
                        0);
        this.requestPendingLimit = rpcClient.getConf().getInt(
                "lindorm.rpc.request.pending.limit",
                16);

        this.connectionStartTs = System.currentTimeMillis();
    }

    public RpcClient getRpcClient() {
        return this.rpcClient;
    }

    /**
     * Check whether new rpc could be sent without being throttled.
     *
     * @return True if the connection don't have too much in-flight rpc
     */
    public boolean isWritable() {
        // The check is strictly greater, so with a limit of 100 up to 101 requests can be in
        // flight before the connection stops accepting more.
        if (requestInFlightLimit > 0
                && requestInFlight.size() > requestInFlightLimit) {
            return false;
        }

        /**
         * Too many requests are queued while the connection is not ready yet.
         */
        if (pendingLimitReached) {
            return false;
        }

        /**
         * The connection will report it's writable state at it's best effort.
         */
        if (chan != null && !chan.isWritable()) {
            return false;
        }

        return true;
    }

    public boolean isWriteDisabled() {
        // An outbound buffer of null means the channel has been closed underneath and further
        // writes would be discarded.
        return chan != null && chan.unsafe().outboundBuffer() == null;
    }

    /**
     * Read the buffer to current read index plus nBytes
     *
     * @param buf
     * @param nBytes
     */
    private static void ensureReadable(ByteBuf buf, int nBytes) {
        // mark reader index at first, skip nBytes, and then restore.
        buf.markReaderIndex();
        buf.skipBytes(nBytes);
        buf.resetReaderIndex();
    }

    IOException deserializeException(DataInput buf, Request request)
            throws IOException {
        String type = WritableUtils.readString(buf);
        String msg = WritableUtils.readString(buf);
        /**
         * Create the exception with specific type
         */
        return new LDRemoteException(type, msg, myConnectionId.address);
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in,
            List<Object> out) throws Exception {
        ByteBuf buf = in;
        // ReplayingDecoder replays this whole method from the frame start if any read runs short,
        // so the reads before the payload must stay side-effect free until the full frame is
        // buffered.
        int id = buf.readInt();
        Request request = requestInFlight.get(id);

        // The response is deserialized even when no in-flight request matches the id, because its
        // bytes must still be consumed to keep the stream aligned on the next frame.
        Object decoded = deserialize(in, request);
        /**
         * Drop the result if the request has been removed for any reason.
         */
        if (request == null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Skipped timed out RPC ID " + id
                        + " with an response :" + decoded + " on client "
                        + this);
            }
        } else {
            assert request.getId() == id;
            // Removing before the callback runs means a timeout or cleanup racing with this
            // response finds nothing in the map and cannot deliver a second result.
            removeRpc(request);
            request.callback(decoded);
        }

    }

    private void readOptionalParam(Request request, DataInput in)
            throws IOException {
        RpcOptionalParams options = new RpcOptionalParams();
        options.readFrom(in);
        if (request != null) {
            Long receiveTs = options.getServerReceiveTimestamp();
            if (receiveTs != null && receiveTs > 0) {
                request.setServerReceiveTimestamp(receiveTs);
            }

            Integer executionTime = options.getServerExceutionTime();
            if (executionTime != null && executionTime >= 0) {
                request.setServerExecutionTime(executionTime);
            }
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause)
            throws Exception {
        // The cause is kept so cleanup can attach it to the exception given to each failed request
        // when the connect future holds none.
        this.lastException = cause;
        if (cause instanceof RejectedExecutionException) {
            LOG.warn("RPC rejected by the executor, ignore this if we're shutting down"
                    + this, cause);
        } else {
            LOG.error("Receive exception from downstream on " + this, cause);
        }
        close("exception caught " + StringUtils.stringifyException(cause));
    }

    @Override
    public void channelUnregistered(ChannelHandlerContext ctx) throws Exception {
        // If the channel is unregistered, mark it state to dead.
        cleanup();
        super.channelUnregistered(ctx);
    }

    /**
     * Once the channel is active, send the connection header and the protocol
     * handshake call.
     */
    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        Channel chan = ctx.channel();
        // The time since construction covers the TCP connect; anything beyond one second is logged
        // as slow.
        if ((System.currentTimeMillis() - this.connectionStartTs > 1000L)
                && LOG.isInfoEnabled()) {
            LOG.info("Spend too long "
                    + (System.currentTimeMillis() - this.connectionStartTs)
                    + " ms for the connection to become active "
                    + myConnectionId.getAddress());
        }
        // The connection header and the version handshake must go out before any queued request,
        // since chan stays null until the handshake completes.
        sendConnectionHeader(chan);
        super.channelActive(ctx);
    }

    @Override
    public void channelWritabilityChanged(ChannelHandlerContext ctx)
            throws Exception {
        if (ctx.channel().isWritable()) {
            notifyWaiting();
        }
        super.channelWritabilityChanged(ctx);
    }

    private Object deserialize(ByteBuf buf, Request request) throws IOException {
        /**
         * Read the flag/length fields
         */
        byte flag = buf.readByte();
        boolean isError = ResponseFlag.isError(flag);

        int length = 0;
        if (ResponseFlag.isLength(flag)) {
            // The length field counts itself, the flag byte, the id and the state int, so the 13
            // bytes after the length are subtracted; a field of 113 leaves a payload of 100 bytes.
            length = buf.readInt()
                    - 4
                    - 1
                    - 4
                    - 4;
            int state = buf.readInt();
            // An unknown state means the framing can no longer be trusted, so the exception
            // propagates and the connection is closed rather than skipping bytes.
            if (!Status.isValidState(state)) {
                throw new IOException("Got invalid state " + state
                        + ", expected " + Arrays.asList(Status.values())
                        + ". Close connection as inputstream becomes incomplete");
            }
        } else {
            // Every response must carry the length flag; without it the payload size is unknown
            // and the stream cannot be resynchronised.
            throw new IOException("No length info found when processing"
                    + request);
        }

        // Skipping forward first makes ReplayingDecoder wait until the whole payload has arrived,
        // so the nested deserializers below never see a partial buffer.
        ensureReadable(buf, length);
        ByteBufInputStream in = new ByteBufInputStream(buf, length);
        int postion = buf.readerIndex();

        /**
         * When call is successfully being processed, read back the result.
         * When call failed, read back the remote exception.
         */
        Object ret;
        if (isError) {
            IOException exception = deserializeException(in, request);
            readOptionalParam(request, in);
            ret = exception;
        } else {
            ret = rpcClient.getSerializer().deserialize(in);
            readOptionalParam(request, in);
        }

        /**
         * The Sanity check for whether all bytes of a response could be read
         * out.
         */
        int readLength = buf.readerIndex() - postion;
        // A mismatch means the serializer and the sender disagree on the payload layout, and any
        // later frame would be read from the wrong offset.
        if (readLength != length) {
            throw new IOException("deserialize size:" + readLength
                    + " small than response length:" + length);
        }
        return ret;
    }

    public static class RPCProfiling {
        private int id;
        private volatile long waitSendTime;
        private volatile long transferRequestTime;
        private volatile long serverExecutionTime;
        private volatile long transferResponseTime;

        public RPCProfiling(int id, long waitSendTime,
                long transferRequestTime, long serverExecutionTime,
                long transferResponseTime) {
            this.id = id;
            this.waitSendTime = waitSendTime;
            this.transferRequestTime = transferRequestTime;
            this.serverExecutionTime = serverExecutionTime;
            this.transferResponseTime = transferResponseTime;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(128);
            sb.append("{id=" + this.id);
            sb.append(",wait_send_ms=" + this.waitSendTime);
            if (this.transferRequestTime >= 0) {
                sb.append(",transfer_request_ms=" + this.transferRequestTime);
            }
            if (this.serverExecutionTime >= 0) {
                sb.append(",server_execution_ms=" + this.serverExecutionTime);
            }
            if (this.transferResponseTime >= 0) {
                sb.append(",transfer_response_ms="
                        + this.transferResponseTime);
            }
            sb.append("}");
            return sb.toString();
        }
    }

    private ByteBuf serialize(Request request) {
        ByteBuf data = null;
        try {

            // Ids start at 0 because the counter begins at -1; a request still at -1 has never
            // been serialized, which failRequests relies on.
            request.setId(requestID.incrementAndGet());
            Invocation invocation = request.getInvocation();

            ByteBufOutputStream d = new ByteBufOutputStream(Unpooled.buffer());
            // placeholder for the length, overwritten below
            d.writeInt(0xDEADBEEF);
            d.writeInt(request.getId());
            // invocation content
            invocation.writeTo(d);
            request.setClientSendTime(System.currentTimeMillis());
            request.getOptionalParams().writeTo(d);
            data = d.buffer();
            // The length excludes its own 4 bytes, so a buffer of 40 readable bytes is stamped
            // with 36.
            int dataLength = (int) data.readableBytes() - 4;
            data.setInt(0, dataLength);

            // Register the call before sending it.
            // There's a case where two calls share same requestID.
            Request oldRequest = requestInFlight.put(request.getId(), request);
            if (oldRequest != null) {
                String error = "There was already an request in flight with requestID="
                        + requestID + ": " + oldRequest
                        + ".  This happened when sending out: " + request;

                LOG.error(error + "connection: " + this);
                // On an id clash the displaced request is failed so its caller is never left
                // waiting for a response that will be routed to the newer request.
                oldRequest.callback(new DoNotRetryIOException(error));
            }
            return data;
        } catch (Throwable ie) {
            LOG.error("Uncaught exception while serializing : " + request
                    + " connection=" + this, ie);
            // The callback already carries the error here; the null return tells sendRequest not
            // to write anything.
            request.callback(ie);
            return null;
        }
    }

    /**
     * Remove an RPC from our map.
     *
     * @param toRemoveRequest
     *            The request to remove.
     * @return The remove RPC, or null if another thread has removed it.
     */
    Request removeRpc(Request toRemoveRequest) {
        int id = toRemoveRequest.getId();
        Request alreadyRemovedRequest = requestInFlight.remove(id);
        // Only a real removal frees a slot, so waiters in waitOnThrottle are woken only then.
        if (alreadyRemovedRequest != null) {
            /**
             * Wake up callers waiting on the throttle.
             */
            notifyWaiting();
        }
        if (alreadyRemovedRequest != toRemoveRequest
                && alreadyRemovedRequest != null) {
            /**
             * Corner case: wrong id being removed, doubt it's really happening,
             * add a warning.
             */
            LOG.warn("Removed the wrong RPC "
                    + alreadyRemovedRequest + " when we meant to remove "
                    + toRemoveRequest + this);
            alreadyRemovedRequest
                    .callback(new DoNotRetryIOException(
                            "Removed the wrong RPC from connection " + this));

        }
        return alreadyRemovedRequest;
    }

    public void sendRequest(Request request) {
        if (chan != null) {
            ByteBuf serialized = serialize(request);
            if (serialized == null) {
                removeRpc(request);
                return;
            }

            // chan is volatile and cleanup may null it after the first check, so it is re-read
            // before writing.
            if (chan != null) {
                chan.writeAndFlush(serialized);
            } else {
                Request removedRequest = removeRpc(request);
                // Only the caller that wins the removal reports the failure, so the callback fires
                // at most once even if cleanup runs concurrently.
                if (removedRequest != null) {
                    request.callback(new ConnectionResetException(
                            myConnectionId.getAddress(), this + "is closed"));
                }
            }
        } else {
            boolean tryagain = false;
            // The pending list and the dead flag are changed together under this monitor, so a
            // request is either queued before cleanup or sees dead afterwards, never lost between
            // them.
            synchronized (this) {
                if (chan != null) {// Sometimes, channel become not null
                                   // immediately, so try again
                    tryagain = true;
                } else if (!dead) {
                    requestPending.add(request);
                    /**
                     * Turn down the pendingLimitReached to un-writable when it
                     * exceeds the pending fence.
                     */
                    if (requestPendingLimit > 0
                            && requestPending.size() > requestPendingLimit) {
                        pendingLimitReached = true;
                    }
                    return;
                }
            }
            if (dead) {
                request.callback(new ConnectionResetException(
                        myConnectionId.getAddress(), this + "is closed"));
            } else if (tryagain) {
                // becomeReady set the channel between the outer check and this lock, so the
                // request goes through the normal send path instead of the queue.
                sendRequest(request);
            } else {
                LOG.error("Impossible state for " + this);
            }
        }

    }

    ByteBuf getConnectionHeader() throws IOException {

        ByteBuf header = Unpooled.buffer();

        header.writeBytes(HEADER);
        ByteBufOutputStream out = new ByteBufOutputStream(Unpooled.buffer());

        ConnectionHeader connectionHeader = new ConnectionHeader(this.myConnectionId
                .getProtocol().getName());
        connectionHeader.writeTo(out);

        ByteBuf connectionHeaderBuf = out.buffer();
        int bufLen = connectionHeaderBuf.readableBytes();

        header.writeInt(bufLen);// write length
        header.writeBytes(connectionHeaderBuf);// write bytes
        return header;
    }

    public void sendConnectionHeader(Channel channel) throws Exception {
        LOG.debug("Send connection header for " + this);

        ByteBuf header = getConnectionHeader();
        channel.writeAndFlush(header);

        /*
         * Send the protocol handshake call. It is a fake invocation which is
         * used by server to validate the connection.
         */
        Method getProtocolVersion = LindormClientProtocol.class.getDeclaredMethod(
                "getProtocolVersion", String.class, long.class);
        // Each protocol class must declare a static VERSION field; it is read reflectively and
        // sent so the server can reject a mismatched client.
        Field version = myConnectionId.getProtocol().getDeclaredField("VERSION");
        Invocation invocation = new Invocation(getProtocolVersion,
                new Object[] { myConnectionId.getProtocol().getName(),
                        version.get(null) }, this.rpcClient.getSerializer(),
                Integer.MAX_VALUE);
        Request request = new Request(getRpcClient(), invocation,
                new ProtocolVersionCallBack(channel),
                rpcClient.getConf().getInt(
                        "lindorm.rpc.connect.timeout", 3000));

        if (myConnectionId.getUserName() != null
                && myConnectionId.getPassword() != null) {
            AuthenticationPassport authPassport = AuthenticationPassport
                    .create(myConnectionId.getUserName(),
                            myConnectionId.getPassword());
            request.getOptionalParams().setAuthPassport(authPassport);
        }
        /**
         * Turn the version header request to be async call, so set waiting
         * time.
         */
        request.setWaitTime();
        /**
         * carry java version when protocol version handshake.
         */
        request.getOptionalParams().setClientVersion(Version.getVersion());

        // The handshake gets its own timeout, so a server that never answers fails the callback,
        // which closes the connection and fails all queued requests.
        request.enqueueTimeout(this, rpcClient.getRpcTimeoutTimer());
        // The handshake is written directly on the channel instead of through sendRequest, which
        // would queue it behind itself because chan is still null.
        channel.writeAndFlush(serialize(request));
    }

    private final class ProtocolVersionCallBack extends
            AsyncCallback<Long> {

        private Channel channel;
        private long startTs;

        public ProtocolVersionCallBack(Channel channel) {
            this.channel = channel;
            this.startTs = System.currentTimeMillis();
        }

        @Override
        public void onComplete(Long result) {
            // Only a successful version reply makes the connection ready; until then every request
            // is parked in requestPending.
            becomeReady(channel, startTs);
        }

        @Override
        public void onError(Throwable exception) {
            lastException = exception;
            close("protocol version callback caught "
                    + StringUtils.stringifyException(exception));
        }

        @Override
        public boolean isRetrying() {
            return false;
        }

        @Override
        public boolean shouldProcessResultInPool() {
            return false;
        }
    }

    void becomeReady(Channel chan, long startTs) {
        if (LOG.isInfoEnabled()) {
            LOG.info("Connection ready for" + this + " after "
                    + (System.currentTimeMillis() - startTs) + " ms");
        }
        // The channel is published before draining the queue, so concurrent senders go straight to
        // the wire instead of adding to a list that is no longer being drained.
        this.chan = chan;
        sendPendingRequests();
    }

    private void sendPendingRequests() {
        // send all pending request

        ArrayList<Request> requests = null;
        synchronized (this) {
            // Swapping in a fresh list under the lock means requests added during the drain land
            // in the new list and are not iterated concurrently.
            requests = requestPending;
            requestPending = new ArrayList<Request>();
        }
        if (requests != null) {
            for (Request request : requests) {
                sendRequest(request);
            }
        }

        // The flag is reset only after all queued requests are handed to the channel, and
        // throttled callers are then woken.
        pendingLimitReached = false;
        notifyWaiting();
    }

    private AtomicBoolean isCleaned = new AtomicBoolean(false);

    public void cleanup() {

        // Cleanup can be reached both from channelUnregistered and directly from close, so it runs
        // at most once.
        if (!isCleaned.compareAndSet(false, true)) {
            LOG.warn("Clean up is already executed!" + this);
            return;
        }
        LOG.debug("Start to cleanup " + this);

        /**
         * remove connection from cache before clean it's state, so that later
         * caller won't get this connection for this time. But we can still get
         * this connection from rpc-client before this method finished fully.
         */
        rpcClient.removeConnectionFromCache(this);

        ConnectionResetException exception = new ConnectionResetException(
                myConnectionId.getAddress(), this.toString());

        if (connectFuture != null) {
            // Waiting for the connect attempt means its failure cause, if any, is attached to the
            // exception given to every failed request.
            connectFuture.awaitUninterruptibly();
            if (!connectFuture.isSuccess()) {
                exception.initCause(connectFuture.cause());
            }

            if (connectFuture.channel() != null) {// make sure channel
                                                  // closed
                connectFuture.channel().close();
            }
        }
        if (exception.getCause() == null && lastException != null) {
            exception.initCause(lastException);
        }

        ArrayList<Request> requests;
        synchronized (this) {
            dead = true;
            // Setting dead and clearing chan together under the lock stops sendRequest from
            // queueing new requests after the pending list is taken.
            chan = null;

            requests = requestPending;
            requestPending = new ArrayList<Request>();
        }

        /**
         * CAUTION: after dead, this connection will not be held on current rpc
         * client, but the caller could still hold it and issue new requests
         * during the processing of below code. So we need to keep checking
         * whether new rpcs are added.
         */

        failRequests(requestInFlight.values(), exception);
        if (requests != null) {
            failRequests(requests, exception);
        }

        if (eventLoopGroup != null) {
            try {
                Thread closeGroupThread = new EventLoopGroupShutdownThread(
                        eventLoopGroup);
                closeGroupThread.start();
                // Shutting the group down from a separate thread and joining avoids blocking
                // inside the group's own event loop, which this handler may be running on.
                closeGroupThread.join();
                eventLoopGroup = null;
            } catch (Throwable t) {
                LOG.error("Error happened when closing " + this, t);
            }
        }

        /**
         * Remove again after clean up to clean the possibly added connection by
         * failRequest.
         */
        rpcClient.removeConnectionFromCache(this);
    }

    private void failRequests(Collection<Request> requests,
            ConnectionResetException exception) {
        for (Request request : requests) {
            int id = request.getId();
            // An id of -1 means the request was only queued and never put in the in-flight map, so
            // it is failed directly.
            if (id == -1) {
                request.callback(exception);
                continue;
            }

            // Removing from the map before the callback ensures a response or timeout racing with
            // cleanup cannot also complete the same request.
            Request rpcRequest = requestInFlight.remove(id);
            if (rpcRequest != null) {/*make sure one failed requests trigger
                                         call back once
                                     */
                request.callback(exception);
                continue;
          }
            LOG.error("connection=" + this + " is already removed for request="
                    + request);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(" [Connection: " + this.hashCode());
        builder.append(", host=" + myConnectionId.getAddress().toString());
        builder.append(", chan=" + (chan == null ? "" : chan));
        builder.append(", isDead=" + dead);
        builder.append(", currentRpcId=" + requestID.get());
        builder.append(", requestPending="
                + (requestPending == null ? 0 : requestPending.size()));
        builder.append(", rpcInFight=" + requestInFlight.size());
        builder.append("]");
        return builder.toString();
    }

    public String toSimpleString() {
        return "[Connection: " + this.getHostAndPort() + " ]";
    }

    public void close(String why) {

        LOG.info("close requested, " + this + ", because of " + why);

        Channel chancopy = chan;
        // With no active channel there is no unregister event to trigger cleanup, so it is run
        // here; otherwise closing the channel leads to cleanup through channelUnregistered.
        if (chancopy == null) {
            cleanup();
        } else {
            chancopy.close();
        }
    }
}
