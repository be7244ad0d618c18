/*
 * Keeps the client's table metadata in a concurrent map keyed by namespace and table name, and
 * tells registered handlers when an entry is added or removed. addTable and removeTable update the
 * map first, then queue a notification on a single daemon thread. Handlers therefore run later,
 * one event at a time in submission order, and never on the caller's thread. Handlers are held in
 * a copy-on-write list that is swapped under the registration lock, which lets the notifier read
 * it without locking.
 */
package com.alibaba.lindorm.client.core.meta;

import com.alibaba.lindorm.client.exception.IllegalRequestException;
import com.alibaba.lindorm.client.exception.LindormException;
import com.alibaba.lindorm.client.schema.LindormTableDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TableMetaCache implements Iterable<TableMeta> {

    private static final Log                          LOG                = LogFactory.getLog(TableMetaCache.class);

    /**
     * Concurrent, so lookups, puts and iteration can run from different threads without external
     * locking.
     */
    private Map<TableKey, TableMeta>                  cache              = new ConcurrentHashMap<TableKey, TableMeta>();

    private volatile List<TableMetaChangeEventHandler> metaChangeHandlers = new ArrayList<TableMetaChangeEventHandler>(1);
    /**
     * One thread and an unbounded queue serialize notifications in submission order, and execute
     * never blocks the caller waiting for queue space.
     */
    private ThreadPoolExecutor                        notifyThreadPool   = new ThreadPoolExecutor(1, 1, 60L,
                                                                                 TimeUnit.SECONDS,
                                                                                 new LinkedBlockingQueue<Runnable>(),
                                                                                 new DaemonThreadFactory(
                                                                                         "TableMetaChangeNotifier"));

    public TableMetaCache() {
        // Lets the single worker exit after 60 idle seconds, so an idle cache holds no thread; a
        // new one is created on the next event.
        notifyThreadPool.allowCoreThreadTimeOut(true);
    }

    public TableMeta getTable(String namespace, String tableName) {
        TableKey key = new TableKey(namespace, tableName);
        return cache.get(key);
    }

    public void addTable(TableMeta table) throws LindormException {
        TableKey key = new TableKey(table.getNamespace(), table.getTableName());
        // A table already cached under the same namespace and name is replaced, and handlers still
        // get a change event.
        cache.put(key, table);

        notifyMetaChanged(table);
    }

    public void removeTable(String namespace, String tableName) throws LindormException {
        TableKey key = new TableKey(namespace, tableName);
        // Handlers are told of the removal even if no entry was cached for that key.
        cache.remove(key);

        notifyMetaRemoved(namespace, tableName);
    }

    @Override
    public Iterator<TableMeta> iterator() {
        return new Iterator<TableMeta>() {
            // Iteration follows ConcurrentHashMap's weakly consistent entry iterator, so it does
            // not throw on concurrent changes and may or may not reflect them.
            private Iterator<java.util.Map.Entry<TableKey, TableMeta>> iter = cache.entrySet().iterator();

            @Override
            public boolean hasNext() {
                return iter.hasNext();
            }

            @Override
            public TableMeta next() {
                return iter.next().getValue();
            }

            @Override
            public void remove() {
                // Removal is refused; tables leave the cache only through removeTable, which also
                // notifies handlers.
                throw new UnsupportedOperationException("Iterator#remove()");
            }
        };
    }
    
    /**
     * Synchronized so that two concurrent registrations cannot both pass the duplicate-name check
     * or lose each other's list update.
     */
    public synchronized void registerMetaChangeHandler(TableMetaChangeEventHandler handler) throws IllegalRequestException {
        if (handler == null) {
            throw new IllegalRequestException("Table meta change event handler must not be null.");
        }
        String name = handler.getName();
        // Handlers are unique by getName(); registering a second handler with the same name fails
        // and leaves the list unchanged.
        for (TableMetaChangeEventHandler h : metaChangeHandlers) {
            if (h.getName().equals(name)) {
                throw new IllegalRequestException("Detect duplicate table meta change event handler ["+name+"].");
            }
        }
        // copy-on-write so that notifier threads can iterate without locking
        List<TableMetaChangeEventHandler> copy = new ArrayList<TableMetaChangeEventHandler>(metaChangeHandlers);
        copy.add(handler);
        metaChangeHandlers = copy;
    }
    
    private void notifyMetaChanged(final TableMeta newMeta) {
        try {
            if (metaChangeHandlers.size() == 0) {
                return;
            }
            // The descriptor is built once on the caller's thread and shared by every handler for
            // this event.
            final LindormTableDescriptor desc = TableMeta.buildLindormTableDescriptor(newMeta);
            Runnable r = new Runnable () {
                @Override
                public void run() {
                    // The handler list is read when the task runs, not when it was queued, so a
                    // handler registered in between also receives this event.
                    for (TableMetaChangeEventHandler handler : metaChangeHandlers) {
                        try {
                            handler.handleMetaChanged(desc);
                        } catch (Throwable t) {
                            LOG.error("Failed notify meta change for handler " + handler.getName()
                                    + ", meta=" + newMeta.getNamespace() + "." + newMeta.getTableName(), t);
                        }
                    }
                }
            };
            notifyThreadPool.execute(r);
        } catch (Throwable t) {
            LOG.error("Failed notify meta change " + newMeta.getNamespace() + "." + newMeta.getTableName(), t);
        }
    }
    
    private void notifyMetaRemoved(final String namespace, final String tableName) {
        try {
            if (metaChangeHandlers.size() == 0) {
                return;
            }
            Runnable r = new Runnable () {
                @Override
                public void run() {
                    // Same run-time read of the handler list and per-handler error isolation as
                    // for change events.
                    for (TableMetaChangeEventHandler handler : metaChangeHandlers) {
                        try {
                            handler.handleMetaRemoved(namespace, tableName);
                        } catch (Throwable t) {
                            LOG.error("Failed notify meta remove for handler " + handler.getName()
                                    + ", meta=" + namespace + "." + tableName, t);
                        }
                    }
                }
            };
            notifyThreadPool.execute(r);
        } catch (Throwable t) {
            LOG.error("Failed notify meta remove for " + namespace + "." + tableName, t);
        }
    }
    
    /**
     * Makes daemon threads named with the given prefix and a running number, e.g.
     * TableMetaChangeNotifier-1, so the notifier never keeps the JVM alive.
     */
    private static class DaemonThreadFactory implements ThreadFactory {
        final ThreadGroup group;
        final AtomicInteger threadNumber = new AtomicInteger(1);
        final String namePrefix;

        DaemonThreadFactory(String prefix) {
            SecurityManager s = System.getSecurityManager();
            // Uses the security manager's thread group when one is installed, else the creating
            // thread's group.
            group = (s != null)? s.getThreadGroup() :
                                 Thread.currentThread().getThreadGroup();
            namePrefix = prefix + "-";
        }

        public Thread newThread(Runnable r) {
            // A stack size of 0 tells Thread to ignore that parameter.
            Thread t = new Thread(group, r,
                                  namePrefix + threadNumber.getAndIncrement(),
                0);
            if (!t.isDaemon()) t.setDaemon(true);
            // A new thread inherits its creator's priority, so this resets it to normal.
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }
}
