package com.alibaba.lindorm.client.core.ipc;

import com.alibaba.lindorm.client.AsyncCallback;
import com.alibaba.lindorm.client.exception.TimeoutException;
import com.alibaba.lindorm.thirdparty.netty.util.HashedWheelTimer;
import com.alibaba.lindorm.thirdparty.netty.util.Timeout;
import com.alibaba.lindorm.thirdparty.netty.util.TimerTask;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Represents one RPC in flight. It holds the invocation, an optional AsyncCallback (or else a
 * future), lazily created optional parameters and a timeout. enqueueTimeout arms a task on the
 * given timer wheel. That task can push the deadline out once by the VM pause that the attached
 * OperationContext measured since the task was created; otherwise it detaches the request from its
 * connection and completes it with a TimeoutException. callback delivers a result or exception
 * once, whichever of the response path or the timer gets there first.
 */
public final class Request {
  public Request(RpcClient rpcClient, Invocation invocation, AsyncCallback callback, int timeout)
  {
    this.rpcClient = rpcClient;
    this.invocation = invocation;
    this.callback = callback;
    this.startTime = System.currentTimeMillis();
    this.timeout = timeout;
  }

  private static final Log LOG = LogFactory.getLog(Request.class.getName());
  public static final int PENDINGID = -1;

  /**
   * Stays PENDINGID until setId assigns the RPC id; toString prints it once a connection is
   * recorded.
   */
  private volatile int myID = PENDINGID;
  private volatile Connection connection;
  private final RpcClient rpcClient;
  private final long startTime;
  /**
   * -1 here and in serverExecutionTime means the server has not reported a value.
   */
  private volatile long serverReceiveTS = -1;
  private volatile int serverExecutionTime = -1;
  private volatile long sendTime;
  private volatile RpcOptionalParams optionalParameters;

  private final ClientCompletableFuture<Object> future = new ClientCompletableFuture<Object>();
  private final AsyncCallback callback;
  /**
   * Compare-and-set guard that lets only the first completion through.
   */
  private AtomicBoolean alreadyCallBack = new AtomicBoolean(false);
  private final Invocation invocation;
  private final int timeout;
  private volatile Timeout timeoutHandle;
  private volatile OperationContext operationContext;


  public int getTimeout()
  {
    return timeout;
  }

  public int getId()
  {
    return myID;
  }

  public void setId(int rpcId) {
    myID = rpcId;
  }

  public RpcOptionalParams getOptionalParams()
  {
    // Created on first use; every optional-parameter setter below goes through here.
    if (optionalParameters == null) {
      optionalParameters = new RpcOptionalParams();
    }
    return optionalParameters;
  }

  public void setClientWaitTime(short clientWaitTime)
  {
    getOptionalParams().setMaxClientWaitTime(clientWaitTime);
  }

  public void setServerReceiveTimestamp(long timestamp)
  {
    this.serverReceiveTS =  timestamp;
  }

  public void setServerExecutionTime(int execTime)
  {
    this.serverExecutionTime = execTime;
  }

  public void setClientSendTime(long sendTime)
  {
    this.sendTime =  sendTime;
    getOptionalParams().setClientSendTime(sendTime);
  }

  public void setDoAsUser(String doAsUser) {
    // A null user neither overrides an earlier value nor forces the params object into existence.
    if(doAsUser != null)
      getOptionalParams().setDoAsUser(doAsUser);
  }

  public void setSkipConsistencyCheck(boolean skipConsistencyCheck) {
    getOptionalParams().setSkipConsistencyCheck(skipConsistencyCheck);
  }

  public long getStartTime()
  {
    return startTime;
  }

  public ClientCompletableFuture<Object> getFuture()
  {
    return future;
  }

  public Invocation getInvocation()
  {
    return invocation;
  }

  public void setOperationContext(OperationContext operationContext) {
    this.operationContext = operationContext;
  }

  private void cancelTimeTask()
  {
    if (this.timeoutHandle != null)
    {
      this.timeoutHandle.cancel();
    }
  }

  /**
   * Whether the associated callback is retrying.
   */
  public boolean isAsyncRetry()
  {
    return (callback != null && callback.isRetrying());
  }


  /**
   * Whether the request may block; requests without a callback are always blockable.
   */
  public boolean isBlockable()
  {
    return (callback == null ? true : callback.isBlockable());
  }

  public final void callback(final Object result)
  {
    // The timer is cancelled first, so a response that arrives before the deadline stops the
    // pending timeout task.
    cancelTimeTask();
    // Both the response path and the timeout task can reach this point; only the first caller
    // passes the compare-and-set, and later results are dropped.
    boolean success = alreadyCallBack.compareAndSet(false, true);
    if (!success)
    {
      // if it already called back, then there is no need to callback the future and callback again
      return;
    }
    if (this.callback != null)
    {
      if (operationContext != null)
      {
        // Records time since the request was created as WAIT_RESPONSE, but only when there is a
        // callback; the future path records no point.
        operationContext.markOperationPoint(
            System.currentTimeMillis() - this.startTime,
            OperationContext.OperationPointType.WAIT_RESPONSE, Request.this);
      }
      try
      {
        // Exceptions are always handed to the callback pool. Results go there only when the
        // callback asks for it, and otherwise run inline on the calling thread.
        if (result instanceof Exception)
        {
          this.rpcClient.getCallbackThreadPool().execute(new Runnable() {
            @Override public void run() {
              try {
                callback.onError((Exception) result);
              } catch (Throwable th) {
                LOG.error("Error happened when called back on error " + Request.this, th);
              }
            }
          });
        } else if (this.callback.shouldProcessResultInPool()) {
          this.rpcClient.getCallbackThreadPool().execute(new Runnable() {
            @Override public void run() {
              try {
                callback.onComplete(result);
              } catch (Throwable th) {
                LOG.error("Error happened when called back on result " + Request.this, th);
              }
            }
          });
        } else {
          this.callback.onComplete(result);
        }
      } catch (Throwable th) {
        LOG.error("Error happened when called back request " + this, th);
      }
    } else {
      // Without a callback the future is completed, and any Exception result completes it
      // exceptionally rather than as a value.
      if (result instanceof Exception) {
        future.completeExceptionally((Exception) result);
      } else {
        future.complete(result);
      }
    }
  }

  private final class TimeoutTask implements TimerTask {
    // Make sure we only delay the timeout once
    boolean alreadyDelayed = false;

    // Save the current vm pause delay time since there may be multiple long pauses
    // while a long request is executed after a long pause. This time we will save current
    // delayed time and using this value to calculate a relative delayed time for the
    // the next long pause.
    int delayedTimeAtStart = operationContext != null ? operationContext.getVMPauseDelayTime() : 0;

    @Override
    public void run(Timeout timeOut) {
      OperationContext ctx = Request.this.operationContext;
      if (ctx != null  && ! alreadyDelayed)
      {
        // Only time out the RPC if the current vm pause relative to the delayedTimeAtStart
        // has passed the time out deadline (startTime + timeout).
        int relativePauseTime = ctx.getVMPauseDelayTime() - delayedTimeAtStart;
        // Example: start 1000, timeout 500, and the pause grew by 300 ms since the baseline,
        // giving a deadline of 1800. A firing at 1500 reschedules the task for 300 ms.
        long deadlineAfterDelayed = (Request.this.startTime + Request.this.timeout +
          relativePauseTime);
        long now = System.currentTimeMillis();
        // With no extra pause the deadline is start plus timeout, which has normally passed when
        // the timer fires, so control falls through to the timeout.
        if (deadlineAfterDelayed > now)
        {
          // If timeout deadline has changed, need reset timeout timer
          alreadyDelayed = true;

          long newDelay = deadlineAfterDelayed - now;
          Request.this.timeoutHandle = Request.this.rpcClient.getRpcTimeoutTimer().newTimeout(this,
            newDelay, TimeUnit.MILLISECONDS);

          if(LOG.isTraceEnabled())
            LOG.trace("Delayed a request for " + newDelay + " ms, callId="
                       + Request.this.myID + " connection=" + Request.this.connection);
          return;
        }
      }

      // Both handle checks only log; the timeout is still delivered.
      if (timeoutHandle == null) {
        LOG.error("Received a timeout handle " + timeOut + " but this RPC did not have one " + this);
      }
      if (timeOut != timeoutHandle) {
        LOG.error("Receieved a timeout handle " + timeOut + " that doesn't match our own " + this);
      }

      // The connection is only known once enqueueTimeout has recorded it, hence the null check
      // before detaching.
      Connection conn = Request.this.connection;
      if (conn != null) {
        conn.removeRpc(Request.this);
      }
      Request.this.callback(new TimeoutException("Waited "
              + (System.currentTimeMillis() - Request.this.startTime) + "ms for request"
              + Request.this));
    }
  }

  void setWaitTime() {
    long timeWait = timeout;
    // Rounds milliseconds up to whole seconds and caps the result at Short.MAX_VALUE: 1500 ms
    // gives 2, 1000 gives 1, and 0 gives 0.
    timeWait = (timeWait + 999) / 1000;
    if (timeWait > Short.MAX_VALUE) {
      setClientWaitTime((short) Short.MAX_VALUE);
    } else {
      setClientWaitTime((short) (int) timeWait);
    }
  }
  public void enqueueTimeout(Connection connection, HashedWheelTimer timer) {
    // A non-positive timeout arms no timer and records no connection; the request is completed at
    // once with a TimeoutException.
    if (this.timeout > 0) {
      this.connection = connection;

      // The task is created once and reused by later enqueues, so its pause baseline and once-only
      // delay flag carry over.
      if (this.timeoutTask == null) {
        this.timeoutTask = new Request.TimeoutTask();
      }

      try {
        // Any earlier handle is cancelled so that at most one timer per request is armed.
        if (this.timeoutHandle != null) {
          this.timeoutHandle.cancel();
          LOG.warn("Request " + this + " had a previous timeout task");
        }

        this.timeoutHandle = timer.newTimeout(this.timeoutTask, timeout, TimeUnit.MILLISECONDS);
      } catch (IllegalStateException e) {
        // This could happen if the timer wheel is stopped while we're queuing the task.
        LOG.warn("Failed to schedule RPC timeout: " + this
                + "  Ignore this if we're shutting down.", e);
        // After a scheduling failure no timer is armed, so the request can then finish only
        // through a response.
        this.timeoutHandle = null;
      }
    } else {
      this.callback(new TimeoutException("Waited "
              + (System.currentTimeMillis() - this.startTime) + "ms for request" + this));
    }
  }

  private volatile TimerTask timeoutTask;

  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    if(invocation != null)
    {
      builder.append("Request Invocation=[");
      builder.append(invocation.toSimpleString() + "] ");
    }
    if (connection != null)
    {
      builder.append("host=" + connection.getHostAndPort() + ", requestID=");

      builder.append(myID);
    }
    builder.append(", timeout=");
    builder.append(timeout);
    return builder.toString();
  }
}
