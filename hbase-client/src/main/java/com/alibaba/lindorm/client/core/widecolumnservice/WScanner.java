/*
 * Pulls the rows of a wide-column scan from the service in batches and hands them out one at a
 * time, through next() or through the iterator. Each loadCache call sends the scanner's own copy
 * of the scan and appends the returned rows to a queue. It then rewrites that copy's limit, start
 * key, resume row, offset and select context so the following call resumes where this one stopped.
 * next() keeps loading until the queue has a row or the scan is known to be finished, and returns
 * null after that.
 */
package com.alibaba.lindorm.client.core.widecolumnservice;

import com.alibaba.lindorm.client.core.LindormWideColumnService;
import com.alibaba.lindorm.client.core.tableservice.LQueryResults;
import com.alibaba.lindorm.client.exception.LindormException;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class WScanner implements Iterable<WResult> {

    /**
     * Rows fetched but not yet returned; next() polls them in the order the server sent them.
     */
    private LinkedList<WResult>         cache = new LinkedList<WResult>(); //cache
    private WScan                       wScan;                             //scan param
    protected String                    tableName;                         //tableName to scan
    /**
     * Cleared once the server reports no more data or the row limit is met; after that next() only
     * drains the queue.
     */
    private boolean                     needLoadingCache = true;
    protected LindormWideColumnService  wideColumnService;

    /**
     * Number of scan calls issued so far, reported by getRpcCount.
     */
    private int                         rpcCount;

    public WScanner(LindormWideColumnService wideColumnService, WScan wScan, String tableName)
                                                                                              throws LindormException {
        this.wideColumnService = wideColumnService;
        this.tableName = tableName;
        this.rpcCount = 0;
        try {
            // A null scan stays null. Otherwise the scanner works on a new WScan built from it, so
            // the fields loadCache rewrites belong to that copy and not to the caller's object.
            if (wScan != null) {
                this.wScan = new WScan(wScan);
            }
        } catch (IOException e) {
            throw new LindormException("failed to deep copy WScan while init WScanner", e);
        }
    }

    @Override
    public Iterator<WResult> iterator() {
        return new Iterator<WResult>() {
            WResult next = null;

            @Override
            public boolean hasNext() {
                // Looks one row ahead: the row fetched here is held in next until next() hands it
                // out, so repeated hasNext calls fetch only once. Every iterator reads from the
                // same queue as WScanner.next, so mixing them, or using two iterators, splits the
                // rows between them.
                if (next == null) {
                    try {
                        next = WScanner.this.next();
                        return next != null;
                    } catch (LindormException e) {
                        // Scan failures surface as unchecked exceptions because Iterator methods
                        // cannot throw LindormException.
                        throw new RuntimeException(e);
                    }
                }
                return true;
            }

            @Override
            public WResult next() {
                if (!hasNext()) {
                    // When the scan is exhausted this returns null rather than throwing.
                    return null;
                }
                WResult temp = next;
                next = null;
                return temp;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    private void loadCache() throws LindormException {
        WPartialResult result = wideColumnService.scan(tableName, wScan);
        rpcCount++;

        // If we got nothing from this rpc, it means we do not have more data
        boolean reachLimit = false;
        if (result != null && result.getResults() != null) {
            List<WResult> wResultList = result.getResults();
            // A negative limit means no limit. Otherwise this batch is subtracted from the
            // remaining limit: a limit of 10 with 4 rows leaves 6 for the next call. If that call
            // then returns 8 rows, nextScanLimit is -2, so only the first 6 are kept and scanning
            // stops.
            if (wScan.getLimit() >= 0) {
                // According to the query limit when the scan stops
                int nextScanLimit = wScan.getLimit() - wResultList.size();
                if (nextScanLimit == 0) {
                    cache.addAll(wResultList); // reach the limit exactly
                    reachLimit = true;
                } else if (nextScanLimit < 0) {
                    // More rows than the limit were returned; drop the overflow
                    int overflowRowCount = -nextScanLimit;
                    cache.addAll(wResultList.subList(0, wResultList.size() - overflowRowCount));
                    reachLimit = true;
                } else {
                    cache.addAll(wResultList);
                }
                // Reset limit for next scan
                wScan.setLimit(nextScanLimit);
            } else {
                cache.addAll(result.getResults());
            }
        }

        // A null result, no next start key with no further context, or a met limit ends the scan;
        // otherwise the copy is pointed past what was returned.
        if (!hasMore(result) || reachLimit) {
            this.needLoadingCache = false;
        } else {
            // Reset start row for next scan
            wScan.setStartRowKey(result.getNextStartKey());
            // Reset context for resume
            wScan.setResumeRow(result.getResumeRow());
            // Rows the server already skipped in this round count against the offset, so the
            // resumed call skips only what remains.
            wScan.setOffset(wScan.getOffset() - result.getSkipped());
            wScan.setSelectContext(result.getSelectContext());
        }
    }

    /**
     * More data exists if the server gave a next start key, or failing that, if its select context
     * still reports rows.
     */
    private boolean hasMore(WPartialResult result) {
        if (result == null) {
            return false;
        }
        if (result.getNextStartKey() != null) {
            return true;
        }
        LQueryResults.SelectContext context = result.getSelectContext();
        if (context != null && LQueryResults.hasMore(context)) {
            return true;
        }
        return false;
    }

    public WResult next() throws LindormException {
        // Loops because a call may return no rows yet still report more data; each pass is one
        // RPC.
        while (this.needLoadingCache && cache.size() == 0) {
            loadCache();
        }
        if (!cache.isEmpty()) {
            return cache.poll();
        } else {
            return null;
        }
    }

    public int getRpcCount() {
        return rpcCount;
    }

}
