package com.alibaba.lindorm.client.core.ipc;

import com.alibaba.lindorm.client.AsyncCallback;
import com.alibaba.lindorm.client.core.tableservice.DmlOperation;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.ConnectionUtils;
import com.alibaba.lindorm.client.core.utils.ExceptionUtils;
import com.alibaba.lindorm.client.exception.ConnectionResetException;
import com.alibaba.lindorm.client.exception.DeadServerException;
import com.alibaba.lindorm.client.exception.DoNotRetryIOException;
import com.alibaba.lindorm.client.exception.LDRemoteException;
import com.alibaba.lindorm.client.exception.OperationTimeoutException;
import com.alibaba.lindorm.client.exception.RetriesExhaustedException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * This class helps to do retry for read/write operations and deal with exceptions.
 */
public class RetryingCaller<T> {

    protected final int         maxVMPauseDelay;
    protected final LConnection connection;                               // client connection
    protected final int         pause;
    protected final int         numRetries;
    protected int               callTimeout;                              //user set timeOutMs
    protected int               glitchTimeout = -1;                       // send to server to determine read side timeout
    protected String            idcSpecifiedByRequest;                    // the idc specified in a high level API request
    /**
     * This is created lazily by addException and may be null when an error summary is built; it is
     * shared by every operation made through this instance.
     */
    Map<String, List<Throwable>> exceptions;
    protected String            doAsUser      = null;
    protected boolean           skipConsistencyCheck = false;;
    
    public RetryingCaller(LConnection connection, int pause, int numRetries, int callTimeout) {
        this(connection, pause, numRetries, callTimeout, -1);
    }

    public RetryingCaller(LConnection connection, int pause, int numRetries,
                          int callTimeout, int glitchTimeout) {
        // A delayLimit of 0, no doAsUser and consistency checks on are the defaults.
        this(connection, pause, numRetries, callTimeout, glitchTimeout, 0, null, false);
    }

    public RetryingCaller(LConnection connection, int pause, int numRetries,
                          int callTimeout, int glitchTimeout, int delayLimit, String doAsUser, boolean skipConsistencyCheck) {
        this.connection = connection;
        this.callTimeout = callTimeout;
        this.pause = pause;
        this.numRetries = numRetries;
        this.glitchTimeout = glitchTimeout;
        this.maxVMPauseDelay = delayLimit;
        this.doAsUser = doAsUser;
        this.skipConsistencyCheck = skipConsistencyCheck;
    }

    /**
     * set idc specified by a request
     */
    public void setIdcToRequest(String idc) {
        this.idcSpecifiedByRequest = idc;
    }

    /**
     * set idc as current request idc according to user preference.
     */
    private void advanceIDC(IDCRequestSequence idcSequence) {
        idcSequence.nextIDC();
    }

    protected int getRetrySleepTime(int tries) {
        return (int) ConnectionUtils.getPauseTime(this.pause, tries);
    }

    /**
     * Connect <code>callable</code> to a ldserver in the given idc and invoke it once.
     * 
     * @return the returned result of the callable
     */
    private T call(LServerCallable<T> callable, String targetIdc, boolean serverModeGreyScale) throws Exception {
        callable.connect(connection, targetIdc, serverModeGreyScale);
        return callable.call();
    }

    /**
     * advance to the next idc; returns whether the idc was switched
     */
    protected boolean switchIDCIfNeeded(IDCRequestSequence idcSequence,
                                        Throwable t) {
        // Always advances and always reports a switch; subclasses may override this to decide per
        // error whether to move on.
        advanceIDC(idcSequence);
        return true;
    }

    protected int getSleepTime(int remainingTime, int tries) {
        int sleepTime = getRetrySleepTime(tries);
        // Capping at half the remaining time keeps room for at least one more call before the
        // deadline. Example: a backoff of 800 ms with 500 ms left sleeps 250 ms.
        sleepTime = Math.min(sleepTime, remainingTime / 2);
        return sleepTime;
    }

    protected OperationTimeoutException getTimeoutException(OperationContext context, Throwable t) {
        String exceptionMsg = "";
        if (exceptions != null) {
            exceptionMsg = ExceptionUtils.getDesc(
                ExceptionUtils.classifyExs(exceptions),
                true);
        }
        OperationTimeoutException operationTimeoutException = context
            .getOperationTimeoutException(System.currentTimeMillis(),
                exceptionMsg, t);
        return operationTimeoutException;
    }

    /**
     * Set attributes before call to server
     */
    private void setAttributesBeforeCall(DmlOperation dmlAction) {
        if (dmlAction == null) {
            return;
        }

        String idcName = connection.getSingleRequestIDC();
        if (idcName != null) {
            // pass the single request idc to the server
            dmlAction.setAttribute(Attributes.SINGLEIDC, idcName);
        }

        // set glitch timeout if needed
        if (glitchTimeout > -1) {
            dmlAction.setAttribute(
                    Attributes.GLITCHTIME, Bytes.toBytes(glitchTimeout));
        }
    }

    public T withoutRetries(LServerCallable<T> callable)
            throws IOException, RuntimeException {
        this.setAttributesBeforeCall(callable.getDmlOperation());
        OperationContext context = new OperationContext(callable.getOperationType(), callTimeout, maxVMPauseDelay, doAsUser, skipConsistencyCheck);
        // The context lives in a thread-local for the length of one call; the finally block clears
        // it so a pooled thread never carries it into another operation.
        OperationContext.curOperationContext.set(context);
        String idcAddr = null;
        IDCRequestSequence idcSequence = getIDCRequestSequence(callable);
        try {

            // This path takes the next idc from the sequence, while withRetries only peeks and
            // advances after a failure.
            idcAddr = idcSequence.nextIDC();

            T t = this.call(callable, idcAddr, true);
            connection.handleAttributes(callable.getLocation(), t);
            return t;
        } catch (Throwable t) {

            LDServerLocator ldServerLocator = this.connection
                    .getLdServerLocator();
            // retry ldserver, remove cache ldserver information about record
            ldServerLocator.deleteCachedLocation(idcAddr,
                    callable.getDmlOperation());

            // translate the wrapped exception
            Throwable translatedThrowable = this.translateException(t);

            boolean isRemoteException = false;

            // A remote exception is unwrapped to the server-side type, which is then used to
            // classify the error, and it also stops the server from being marked as faulty.
            if (translatedThrowable instanceof LDRemoteException) {
                isRemoteException = true;
                translatedThrowable = (((LDRemoteException) translatedThrowable)
                        .unwrapRemoteException());
            }

            // A reset or dead server drops the server entirely; a local failure only marks it for
            // a short avoidance. Errors raised by the server itself leave it alone.
            if (translatedThrowable instanceof ConnectionResetException
                    || translatedThrowable instanceof DeadServerException) {
                // if we lose connection
                connection.getLdServerLocator().removeLDServer(
                        callable.getLocation());
            } else if (!isRemoteException) {
                // mark the ldserver that returned errors so that we could avoid
                // speaking it
                // again for a little while
                connection.getLdServerLocator().markLocationError(
                        callable.getLocation());
            }

            if (translatedThrowable instanceof IOException) {
                throw (IOException) translatedThrowable;
            }
            // Any non-IOException, including errors and runtime exceptions, reaches the caller as
            // DoNotRetryIOException.
            throw new DoNotRetryIOException(translatedThrowable);
        } finally {
            OperationContext.curOperationContext.set(null);
        }
    }
    
    public T withRetries(LServerCallable<T> callable)
            throws IOException, RuntimeException {
        // initialize the idc used by requests in this operation
        IDCRequestSequence idcSequence = getIDCRequestSequence(callable);

        this.setAttributesBeforeCall(callable.getDmlOperation());
        OperationContext context = new OperationContext(callable.getOperationType(), callTimeout, maxVMPauseDelay, doAsUser, skipConsistencyCheck);
        OperationContext.curOperationContext.set(context);
        LDServerLocator locator = this.connection.getLdServerLocator();
        String idcAddr = null;

        int tries = 0;
        try {
            for (; tries < numRetries; ++tries) {

                Throwable translatedThrowable = null;
                try {
                    idcAddr = idcSequence.peek();

                    T t = this.call(callable, idcAddr, true);
                    connection.handleAttributes(callable.getLocation(), t);
                    return t;
                } catch (Throwable t) {

                    // retry ldserver, remove cache ldserver information about
                    // record
                    locator.deleteCachedLocation(idcAddr,
                            callable.getDmlOperation());

                    translatedThrowable = this.translateException(t);

                    // unwrap the exception thrown by the server
                    boolean isRemoteException = false;

                    if (translatedThrowable instanceof LDRemoteException) {
                        isRemoteException = true;
                        translatedThrowable = ((LDRemoteException) translatedThrowable)
                                .unwrapRemoteException();
                    }

                    if (translatedThrowable instanceof ConnectionResetException
                            || translatedThrowable instanceof DeadServerException) {
                        // if we lose connection
                        connection.getLdServerLocator().removeLDServer(
                                callable.getLocation());
                    } else if (!isRemoteException) {
                        // mark the ldserver that returned errors so that we could avoid 
                        // speaking it
                        // again for a little while
                        connection.getLdServerLocator().markLocationError(
                                callable.getLocation());
                    }

                    // translate DoNotRetryIOException, RuntimeException not to
                    // retry RuntimeException.
                    if (translatedThrowable instanceof DoNotRetryIOException) {
                        // This is checked after translation, so a DoNotRetryIOException that
                        // caused a connection reset also stops retries.
                        throw (DoNotRetryIOException) translatedThrowable;
                    }

                    // if we got an error from a runtime exception, we shouldn't
                    // be retrying.
                    if (!isRemoteException
                            && (translatedThrowable instanceof RuntimeException)) {
                        throw new DoNotRetryIOException(translatedThrowable);
                    }

                    // On the last allowed try the failure is wrapped in RetriesExhaustedException
                    // together with every error recorded so far, and no timeout check or sleep
                    // follows.
                    if (tries == numRetries - 1) {
                        // throw to caller who may handle this exception
                        // gracefully
                        throw new RetriesExhaustedException(ExceptionUtils
                                .getDesc(ExceptionUtils.classifyExs(exceptions),
                                        true), translatedThrowable);
                    }

                    // check for call timeout
                    int remainingTime = (int) context
                            .getRemainingTime(System.currentTimeMillis());
                    // The deadline is checked only after a failure; a call already running is not
                    // cut short here.
                    if (remainingTime <= 0) {
                        OperationTimeoutException timeoutException = getTimeoutException(
                                context, translatedThrowable);
                        // throw to caller who may handle this exception
                        // gracefully
                        throw timeoutException;
                    }

                    // add exception detail to record execution status
                    addException(idcSequence.peek(), callable.getLocation(),
                            translatedThrowable);

                    // if user config switch idc allowed, and current idc was
                    // not switched after last try, switch it immediately
                    if (this.switchIDCIfNeeded(idcSequence, translatedThrowable)) {
                        // skip sleep to reduce operation response time
                        if (tries < idcSequence.size()) {
                            continue;
                        }
                    }
                    int sleepTime = getSleepTime(remainingTime, tries);
                    if (sleepTime > 0) {
                        Thread.sleep(sleepTime);
                    }
                }
            }

            // Reached only when numRetries is zero or negative, since a loop that runs at least
            // once always returns or throws on its last try; callers then get null with no call
            // ever made.
            return null;
        } catch (InterruptedException e) {
            // The interrupt flag is restored before the wrap so code up the stack can still see
            // it.
            Thread.currentThread().interrupt();
            throw new IOException("Giving up after tries=" + tries, e);
        } finally {
            OperationContext.curOperationContext.set(null);
        }
    }

    /**
     * Add exception list by ldserver location
     * @param idcName idc used when the ldserver location is unknown
     * @param server ldserver location
     * @param t throwable
     */
    private void addException(String idcName, LDServerAddress server, Throwable t) {
        if(exceptions == null) {
            exceptions = new HashMap<String, List<Throwable>>();
        }
        String key;
        // When the location is unknown, failures are grouped under the idc name instead of
        // host:port.
        if(server == null) {
            key = idcName;
        } else {
            key = server.getHostAndPort();
        }
        List<Throwable> tList = exceptions.get(key);
        if(tList == null) {
            tList = new ArrayList<Throwable>();
            exceptions.put(key, tList);
        }
        tList.add(t);        
    }

    // remaining time of an operation; a negative value becomes 1
    protected int getRemainingTime(int operationTimeout, long beginTime) {
        int remainingTime = operationTimeout
                - (int) (System.currentTimeMillis() - beginTime);
        // Clamping to 1 instead of 0 keeps a value that callers can still use as a timeout.
        if (remainingTime < 0) {
            remainingTime = 1;
        }
        return remainingTime;
    }

    /*
     * Unwrap reflection exceptions; if connection reset because of a do not
     * retry exception, return that do not retry exception, otherwise t.
     */
    private Throwable translateException(Throwable t) {
        // Reflection wrappers are removed one level each, in this order, so the real cause is what
        // gets classified.
        if (t instanceof InvocationTargetException) {
            // This is a reflection exception, unwrap it.
            t = t.getCause();
        }
        if (t instanceof UndeclaredThrowableException) {
            t = t.getCause();
        }

        // A reset caused by a do-not-retry error is turned back into that error so it ends the
        // retries.
        if (t instanceof ConnectionResetException) {
            Throwable connThrowable = t.getCause();
            if (connThrowable != null) {
                if (connThrowable instanceof DoNotRetryIOException) {
                    t = connThrowable;
                }
            }
        }

        return t;
    }

    /**
     * Get {@link IDCRequestSequence} for the front-end request
     */
    private IDCRequestSequence getIDCRequestSequence(
            LServerCallable<T> callable) {
        // An idc set explicitly on the request overrides the connection's sequence with a
        // single-idc one.
        if (this.idcSpecifiedByRequest != null) {
            return new SingleIDCRequestSequence(idcSpecifiedByRequest);
        } else {
            return this.connection.getIDCRequestSequence(callable.getDmlOperation());
        }
    }

    // AsyncCallback<T> handle retry when async call failed, transparent to frontend
    private class AsyncRetryHandler extends AsyncCallback<T> {
        private int tries = 0;
        private boolean isRetrying = false;
        private LServerCallable<T> callable;
        private AsyncCallback<T> userCallback;
        private IDCRequestSequence idcRequestSequence;
        private OperationContext context;
        private String currentIDC;

        public AsyncRetryHandler(LServerCallable<T> callable, AsyncCallback<T> userCallback,
                                 IDCRequestSequence idcRequestSequence, OperationContext context) {
            super();
            this.callable = callable;
            this.userCallback = userCallback;
            this.idcRequestSequence = idcRequestSequence;
            this.context = context;
        }

        public OperationContext getContext() {
            return this.context;
        }

        /**
         * make one call to async method in ldservercallable
         */
        public void callOnce() {
            // The context is thread-local, so it has to be set on whichever thread makes this
            // attempt and removed afterwards, because retries can run on pool threads.
            OperationContext.curOperationContext.set(context);
            try {
                currentIDC = idcRequestSequence.peek();
                RetryingCaller.this.call(callable, currentIDC, true);
            } catch (Throwable t) {
                // Synchronous failures of the async send go through the same retry path as errors
                // reported later by the server.
                this.onError(t);
            } finally {
                OperationContext.curOperationContext.remove();
            }
        }

        @Override
        public void onComplete(T result) {
            // If the attribute exists, ldserver changes it, need to modify the
            // cache
            connection.handleAttributes(callable.getLocation(), result);
            userCallback.onComplete(result);
        }

        @Override
        public void onError(Throwable t) {
            // delete timeout ldserver location cached
            RetryingCaller.this.connection.getLdServerLocator()
                .deleteCachedLocation(currentIDC, callable.getDmlOperation());
            // Once set, this stays true for the rest of the operation, so isRetrying reports any
            // earlier failure.
            isRetrying = true;
            // translate the wrapped exception
            Throwable translatedThrowable = RetryingCaller.this.translateException(t);
            boolean isRemoteException = false;

            if (translatedThrowable instanceof LDRemoteException) {
                isRemoteException = true;
                translatedThrowable = (((LDRemoteException) translatedThrowable)
                    .unwrapRemoteException());
            }

            if (translatedThrowable instanceof ConnectionResetException
                || translatedThrowable instanceof DeadServerException) {
                // if we lose connection
                connection.getLdServerLocator().removeLDServer(
                    callable.getLocation());
            } else if (!isRemoteException) {
                // mark the ldserver that returned errors so that we could avoid
                // speaking it again for a little while
                connection.getLdServerLocator().markLocationError(
                    callable.getLocation());
            }

            // translate DoNotRetryIOException, RuntimeException not to retry RuntimeException.
            if (translatedThrowable instanceof DoNotRetryIOException) {
                userCallback.onError(translatedThrowable);
                return;
            }

            // if we got an error from a runtime exception, we shouldn't be retrying.
            if (!isRemoteException && (translatedThrowable instanceof RuntimeException)) {
                userCallback.onError(new DoNotRetryIOException(translatedThrowable));
                return;
            }

            if (tries == numRetries - 1) {
                userCallback.onError(new RetriesExhaustedException(ExceptionUtils
                    .getDesc(ExceptionUtils.classifyExs(exceptions), true),
                    translatedThrowable));
                return;
            }

            // check for call timeout
            int remainingTime = (int) context.getRemainingTime(System
                .currentTimeMillis());
            if (remainingTime <= 0) {
                OperationTimeoutException timeoutException = getTimeoutException(
                    context, translatedThrowable);
                // throw to caller who may handle this exception gracefully
                userCallback.onError(timeoutException);
                return;
            }
            // tries is raised only after every terminal check, so the exhaustion test above
            // compares the count from before this failure, the same as the loop in withRetries.
            tries++;
            // add exception detail to record execution status
            addException(currentIDC, callable.getLocation(), translatedThrowable);

            // if user config switch idc allowed, and current idc was not switched after last try,
            // switch it immediately
            boolean isSwitched = switchIDCIfNeeded(idcRequestSequence,
                translatedThrowable);
            // skip sleep to reduce operation response time
            long sleepTime = isSwitched && tries < idcRequestSequence.size() ? 0
                    : getSleepTime(remainingTime, tries);
            if (sleepTime > 0) {
                // A delayed retry runs on the connection's delay pool instead of blocking the
                // thread that delivered the error; callOnce sets the thread-local context again on
                // that thread.
                connection.getDelayRetryPool().schedule(new Runnable() {
                    @Override
                    public void run() {
                        callOnce();
                    }
                }, sleepTime, TimeUnit.MILLISECONDS);
            } else {
                // With no delay the retry runs on the current thread, so a chain of quick failures
                // nests onError and callOnce calls on the stack.
                callOnce();
            }
        }

        @Override
        public boolean shouldProcessResultInPool() {
            return userCallback.shouldProcessResultInPool();
        }

        @Override
        public boolean isRetrying() {
            return isRetrying || userCallback.isRetrying();
        }

        @Override
        public boolean isBlockable() {
            // Returning false tells the caller that this callback must not be run where it could
            // block.
            return false;
        }
    }

    /**
     * Make a asynchronous call, passing <code>callable</code>, to a ldserver with retries on
     * all Exceptions except for RuntimeExceptions.
     */
    public void withRetriesAsync(LServerCallable<T> callable,
                                 AsyncCallback<T> asyncCallback) {
        //set preferred IDC from request to IDCRequestSequence
        IDCRequestSequence idcRequestSequence = getIDCRequestSequence(callable);

        setAttributesBeforeCall(callable.getDmlOperation());
        OperationContext context = new OperationContext(callable.getOperationType(), callTimeout, maxVMPauseDelay, doAsUser, skipConsistencyCheck);
        // set callback which handle retry logic
        AsyncRetryHandler arh = new AsyncRetryHandler(callable, asyncCallback, idcRequestSequence, context);
        // The handler is registered on the context before the first call, so the async path can
        // find it through the context.
        context.setCallBack(arh);
        arh.callOnce();
    }
}
