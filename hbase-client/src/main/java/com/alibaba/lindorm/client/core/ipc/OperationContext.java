/*
 * Tracks one client operation from its creation: its type, start time, timeout budget, and a queue
 * of timed checkpoints. Steps such as locating, connecting, sending and waiting append to that
 * queue through markOperationPoint. Remaining time and timeout exceptions are measured from the
 * start time. A pause guard is created only when a positive maximum VM pause delay is given, and
 * its pause time, capped by that maximum, is exposed so request timers can push their deadlines
 * out. toString and toSimpleString render the checkpoints, keeping the twenty slowest when there
 * are more.
 */
package com.alibaba.lindorm.client.core.ipc;

import com.alibaba.lindorm.client.AsyncCallback;
import com.alibaba.lindorm.client.core.utils.ExceptionUtils;
import com.alibaba.lindorm.client.core.utils.VMPauseGuard;
import com.alibaba.lindorm.client.exception.OperationTimeoutException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The context of one specific operation. An operation means all the underlying actions for an API call,
 * including locate server, retry, etc.
 */
public class OperationContext {

    /**
     * Per-thread slot for an operation context; each thread reads and writes only its own value.
     */
    public static final ThreadLocal<OperationContext> curOperationContext = new ThreadLocal<>();

    /**
     * Write-ness is decided only by membership in writeOpSet, so reads, scans and admin types such
     * as CREATE or DROP return false.
     */
    public static boolean isWriteOperation(OperationType operationType)
    {
        return writeOpSet.contains(operationType);
    }

    public static enum OperationType {
        SELECT,
        UPSERT,
        DELETE,
        WPUT,
        WMULTIPUT,
        WGET,
        WMULTIGET,
        WDELETE,
        WMULTIDELETE,
        WSCAN,
        WINCREMENT,
        WAPPEND,
        WEXIST,

        CREATE,
        DROP,
        TRUNCATE,
        CHECKSTATE,
        ENABLE,
        DISABLE,
        MODIFY,
        PERMISSION,
        DESCRIBE,
        NAMESPACE,
        USER,
        ACL,
        PING,
        GROUP,

        INCREASE,
        SYSTEM,

        CONDITIONAL_UPSERT,

        BATCH,

        MULTI,
        PUT,
        GET,
        CHECKANDPUT,
        SCAN,
        CHECKANDDELETE,
        APPEND,

        AGGREGATE,
        EXPORTER,
        GETEXPLOGS,
        COMPLETEEXPLOG,
        LEADERSWITCH,

        SPLIT,
        PREWARM,
        CONCENSUS,
        CONCENSUS_LOCAL,
        QUOTA,
        LOCATE,
        CHECKANDMUTATE,
        UPDATECONFIG
    }

    public static enum OperationPointType {
        UPDATE_ROOT, LOCATE_REGION, GET_CONNECTION, SEND_CALL, WAIT_RESPONSE
    }

    // mutation operation set, used to check write operations
    private static Set<OperationType> writeOpSet = new HashSet<OperationType>();
    static {
        writeOpSet.add(OperationType.UPSERT);
        writeOpSet.add(OperationType.DELETE);
        writeOpSet.add(OperationType.CONDITIONAL_UPSERT);
        writeOpSet.add(OperationType.INCREASE);
        writeOpSet.add(OperationType.APPEND);
        writeOpSet.add(OperationType.BATCH);
        writeOpSet.add(OperationType.MULTI);
        writeOpSet.add(OperationType.WPUT);
        writeOpSet.add(OperationType.WMULTIDELETE);
        writeOpSet.add(OperationType.WMULTIPUT);
        writeOpSet.add(OperationType.WDELETE);
        writeOpSet.add(OperationType.WINCREMENT);
        writeOpSet.add(OperationType.WAPPEND);
        writeOpSet.add(OperationType.CHECKANDPUT);
        writeOpSet.add(OperationType.CHECKANDDELETE);
        writeOpSet.add(OperationType.CHECKANDMUTATE);
        writeOpSet.add(OperationType.PUT);

        writeOpSet = Collections.unmodifiableSet(writeOpSet);
    }


    private long startTime;
    private OperationType operationType;
    /**
     * Milliseconds, since it is compared against differences of currentTimeMillis values.
     */
    private int operationTimeout;
    private final int maxVMPauseDelay;
    /**
     * Thread-safe unbounded queue, so checkpoints can be appended from any thread while another
     * thread iterates it for printing.
     */
    private BlockingQueue<OperationPoint> operationPointList;
    private AsyncCallback callBack;
    private final VMPauseGuard vmPauseGuard;
    private String doAsUser = null;
    private boolean skipConsistencyCheck;

    public OperationContext(OperationType operationType, int operationTimeout, String sessionUser) {
        // The shorter constructors pass a zero pause delay, so no pause guard exists and
        // getVMPauseDelayTime is always 0.
        this(operationType, operationTimeout, 0, sessionUser, false);
    }

    public OperationContext(OperationType operationType, int operationTimeout, String sessionUser, boolean skipConsistencyCheck) {
        this(operationType, operationTimeout, 0, sessionUser, skipConsistencyCheck);
    }

    public OperationContext(OperationType operationType, int operationTimeout,
                            int maxVMPauseDelay, String sessionUser, boolean skipConsistencyCheck) {
        this.operationType = operationType;
        this.startTime = System.currentTimeMillis();
        this.operationTimeout = operationTimeout;
        this.operationPointList = new LinkedBlockingQueue<OperationPoint>();
        // A negative delay is clamped to zero, and the guard test below then also sees a
        // non-positive value and creates no guard.
        this.maxVMPauseDelay = Math.max(maxVMPauseDelay, 0);
        // only create a pause guard when a pause delay is allowed
        this.vmPauseGuard = maxVMPauseDelay > 0 ? new VMPauseGuard() : null;
        this.doAsUser = sessionUser;
        this.skipConsistencyCheck = skipConsistencyCheck;
    }

    public long getStartTime() {
        return startTime;
    }

    public OperationType getOperationType() {
        return operationType;
    }

    /**
     * Each point is stamped with its own creation time; tookTime is whatever duration the caller
     * measured.
     */
    public void markOperationPoint(long tookTime, OperationPointType type, Object... message) {
        operationPointList.add(new OperationPoint(tookTime, type, message));
    }

    public long getRemainingTime(long now) {
        // Example: timeout 5000 ms, started at 1000, now 4000 gives 2000; any time past the
        // deadline gives 0, never a negative value.
        return getRemainingTime(operationTimeout, now, startTime);
    }

    // get delayed vm pause time so that it will not fail within the paused time
    public int getVMPauseDelayTime() {
        if (vmPauseGuard != null) {
            // bound it by maxVMPauseDelay and non-negative
            return (int) Math.max(Math.min(maxVMPauseDelay, vmPauseGuard.pauseTime()), 0);
        } else {
            return 0;
        }
    }

    public static long getRemainingTime(int operationTimeout, long now, long startTime) {
        // Static so the same arithmetic can be used without a context instance.
        return Math.max(0, operationTimeout - (now - startTime));
    }

    public void throwExceptionIfTimeout(
            long now, List<Throwable> exceptions, Throwable lastThrowable) throws IOException {
        // Remaining time is clamped at zero, so this fires exactly when the budget is used up; the
        // VM pause delay is not added here.
        if (getRemainingTime(now) <= 0) {
            String exceptionMsg = null;
            if (exceptions != null) {
                exceptionMsg = ExceptionUtils.getDesc(exceptions);
            }
            throw getOperationTimeoutException(now, exceptionMsg, lastThrowable);
        }
    }

    public OperationTimeoutException getOperationTimeoutException(long now, String exceptionMsg, Throwable lastThrowable) {
        StringBuilder msgPrefix = new StringBuilder();
        // The message records the elapsed time, the budget, the pause time when a guard exists,
        // the collected exception descriptions, and the compact checkpoint summary.
        msgPrefix.append("Failed after ").append(now - startTime)
                .append("ms, operationTimeout=").append(operationTimeout);
        if (vmPauseGuard != null) {
            msgPrefix.append(", vmPauseTime=").append(vmPauseGuard.pauseTime());
        }
        if (exceptionMsg != null) {
            msgPrefix.append(", exceptions=").append(exceptionMsg);
        }
        msgPrefix.append(", ").append(toSimpleString());

        if (lastThrowable != null) {
            return new OperationTimeoutException(msgPrefix.toString(), lastThrowable);
        } else {
            return new OperationTimeoutException(msgPrefix.toString());
        }
    }

    @Override
    public String toString() {
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        StringBuilder buffer = new StringBuilder(256);
        buffer.append("{" + timeFormat.format(new Date(this.startTime))
                + "(" + this.startTime + ") " + this.operationType + "}");
        // Each point is printed as its offset from the operation start, then its duration, type
        // and full message list.
        Collection<OperationPoint> toPrintPoints = trimOperationPointForPrint(20);
        for (OperationPoint operationPoint : toPrintPoints) {
            Object[] messages = operationPoint.getMessages();
            buffer.append(",{" + (operationPoint.ts - this.startTime) + "-" + operationPoint.getTookTime() + ":" + operationPoint.getType()
                    + (messages != null ? "," + Arrays.asList(messages) : "") + "}");
        }

        return buffer.toString();
    }

    // keeps the maxOutputNum slowest points, slowest first
    private Collection<OperationPoint> trimOperationPointForPrint(int maxOutputNum) {
        // Under the limit, the live queue itself is returned rather than a copy, so iteration sees
        // whatever points were added meanwhile.
        if (operationPointList.size() <= maxOutputNum) {
            return operationPointList;
        }

        // The heap keeps its smallest tookTime at the head; polling after each add that exceeds
        // the limit drops the fastest point, so the N slowest remain.
        PriorityQueue<OperationPoint> topNPoints = new PriorityQueue<OperationPoint>(
                maxOutputNum + 1,
                new Comparator<OperationPoint>() {
                    @Override
                    public int compare(OperationPoint o1, OperationPoint o2) {
                        return (int) o1.tookTime - (int) o2.tookTime;
                    }
                });

        for (OperationPoint operationPoint : this.operationPointList) {
            topNPoints.add(operationPoint);
            if(topNPoints.size() > maxOutputNum) {
                topNPoints.poll();
            }
        }

        LinkedList<OperationPoint> toReturnPoints = new LinkedList<OperationPoint>();
        while (!topNPoints.isEmpty()) {
            // Polling yields ascending durations; addFirst reverses them into slowest-first order.
            // Example: durations 5, 1, 9 with N = 2 keep 5 and 9, which are polled as 5 then 9 and
            // returned as [9, 5].
            toReturnPoints.addFirst(topNPoints.poll());
        }

        return toReturnPoints;
    }

    public String toSimpleString() {
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        StringBuilder buffer = new StringBuilder(256);
        buffer.append("{" + timeFormat.format(new Date(this.startTime))
                + "(" + this.startTime + ") " + this.operationType + "}");
        int i = 0;
        // some examples could contain too many operations, truncate it
        Collection<OperationPoint> toPrintPoints = trimOperationPointForPrint(20);
        for (OperationPoint operationPoint : toPrintPoints) {
            // From the trimmed set, points of 2 ms or less are skipped, at most six are printed,
            // and each shows only its first two messages.
            if (operationPoint.getTookTime() <= 2) {
                continue;
            }
            Object[] messages = operationPoint.getMessages();
            buffer.append(",{" + (operationPoint.ts - this.startTime) + "-" + operationPoint.getTookTime() + ":" + operationPoint.getType()
                    + (messages != null ? "," + Arrays.asList(messages).subList(0, Math.min(messages.length, 2)) : "") + "}");
            if (++i == 6){
                break;
            }
        }
        int opCount = operationPointList.size();
        // The marker uses the full queue size, not the printed count, so it appears whenever there
        // are more than six points, even if many were skipped as fast.
        if (opCount > 6) {
            buffer.append(",{...TotalOpPoint=" + opCount + "}");
        }

        return buffer.toString();
    }

    private static class OperationPoint {
        private long tookTime;
        private OperationPointType pointType;
        private Object[] messages;
        private long ts;

        OperationPoint(long tookTime, OperationPointType pointType, Object... messages) {
            this.tookTime = tookTime;
            this.pointType = pointType;
            this.messages = messages;
            this.ts = System.currentTimeMillis();
        }

        long getTookTime() {
            return tookTime;
        }

        OperationPointType getType() {
            return pointType;
        }

        Object[] getMessages() {
            return messages;
        }
    }

    public AsyncCallback getCallBack() {
        return callBack;
    }

    public void setCallBack(AsyncCallback callBack) {
        this.callBack = callBack;
    }

    public String getDoAsUser() {
        return doAsUser;
    }

    public boolean isSkipConsistencyCheck() {
        return skipConsistencyCheck;
    }
}
