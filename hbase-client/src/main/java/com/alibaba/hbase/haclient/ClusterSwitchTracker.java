/*
 * Watches one ZooKeeper quorum's redirect node and passes its data to a Switchable. The
 * constructor builds the node path from the base node and cluster id, then connects with itself as
 * the watcher. SyncConnected events and node create, delete and data events all lead to
 * fetchKeyAndSwitch, whose reads use watch=true so the next change is reported again. The optional
 * latch is counted down on reads before the first connection is handled, letting a creator wait
 * for the initial command. An expired session starts a daemon thread that reconnects every 30 s
 * until it succeeds or stop() is called.
 */
package com.alibaba.hbase.haclient;

import com.google.common.annotations.VisibleForTesting;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.util.Threads;
import org.apache.hadoop.hbase.zookeeper.RecoverableZooKeeper;
import org.apache.hadoop.hbase.zookeeper.ZKConfig;
import org.apache.hadoop.hbase.zookeeper.ZKUtil;
import org.apache.zookeeper.KeeperException;
import org.apache.zookeeper.WatchedEvent;
import org.apache.zookeeper.Watcher;

/**
 * 
 * ClusterSwitchTracker tracks specified zk cluster nodes changes.
 * It will run switchable.onNodeChange() when node changes.
 *
 */
public class ClusterSwitchTracker implements Watcher {
  private static final Log LOG = LogFactory.getLog(ClusterSwitchTracker.class);
  private String quorum;
  /**
   * May be null, in which case nothing is signalled.
   */
  private CountDownLatch syncLatch;
  private RecoverableZooKeeper zooKeeper;
  public String redirectNode; // pub for test
  private String identifier;
  private final Switchable switchable;
  private Configuration conf;
  private volatile boolean stopped = false;
  /**
   * Becomes true after the first SyncConnected has been handled; only reads before then count down
   * the latch.
   */
  private boolean everConnected = false;
  private int expireTime;
  /**
   * Taken with tryLock by reconnect threads so at most one reconnects at a time.
   */
  private Lock zkConnectionLock = new ReentrantLock();

  public ClusterSwitchTracker(Configuration conf, Switchable switchable) throws IOException {
    this(conf, switchable, null);
  }

  public ClusterSwitchTracker(Configuration conf, Switchable switchable, CountDownLatch syncLatch)
      throws IOException {
    this.conf = conf;
    this.switchable = switchable;
    this.syncLatch = syncLatch;

    quorum = ZKConfig.getZKQuorumServersString(conf);
    // Path is the base node for the cluster id joined with the redirect node name, both
    // overridable in the configuration.
    redirectNode =
        ZKUtil.joinZNode(ClusterSwitchUtil.getBaseNode(
            conf.get("haclient.base.node", "/haclient"),
            conf.get("haclient.cluster.id")), conf.get(
            ClusterSwitchUtil.ZOOKEEPER_REDIRECT_NODE, ClusterSwitchUtil.ZOOKEEPER_REDIRECT_NODE_DEFAULT));

    expireTime = conf.getInt("zookeeper.session.timeout", 180000);

    // Extended with the session id on each SyncConnected and used as the prefix in log lines.
    identifier = quorum + "_ClusterSwitchTracker" + "0x0";
    zooKeeper = ZKUtil.connect(conf, quorum, this, identifier);
  }

  /**
   * Read the redirect node, re-arm the watch and pass its data to the switchable.
   */
  private void fetchKeyAndSwitch() {
    // exists with watch=true sets a watch for creation when the node is missing; getData sets one
    // for later data changes.
    try {
      if (zooKeeper.exists(redirectNode, true) != null) {
        byte[] bytes = zooKeeper.getData(redirectNode, true, null);
        switchable.onNodeChange(bytes);
      } else {
        switchable.onNodeChange(null);
      }

      // Only reads that succeed or hit NoNode count down; other ZooKeeper errors are only logged
      // and leave the latch as it is.
      if (!everConnected && syncLatch != null) {
        syncLatch.countDown();
      }

    } catch (KeeperException.NoNodeException noNodeEx) {
      // redirect node is gone, treat as no command
      switchable.onNodeChange(null);
      if (!everConnected && syncLatch != null) {
        syncLatch.countDown();
      }
    } catch (KeeperException keeperException) {
      LOG.warn("Switch failed since", keeperException);
    } catch (InterruptedException ie) {
      LOG.error(toString() + " is interrupted", ie);
      Thread.currentThread().interrupt();
    }
  }

  public String getRedirectNode() {
    return redirectNode;
  }

  public String getQuorum() {
    return quorum;
  }

  @Override
  public void process(WatchedEvent event) {
    LOG.trace(toString() + "Received ZooKeeper Event, " + "type=" + event.getType() + ", "
        + "state=" + event.getState() + ", " + "path=" + event.getPath());

    // Node events all do the same full re-read, since the data itself is not carried in the event.
    switch (event.getType()) {

    // If event type is NONE, this is a connection status change
      case None: {
        connectionEvent(event);
        break;
      }

      // Otherwise pass along to the listeners
      case NodeCreated:
      case NodeDeleted:
      case NodeDataChanged: {
        fetchKeyAndSwitch();
        break;
      }

      // Any other event type, such as a child change, throws.
      default: {
        throw new IllegalStateException("Received event is not valid: " + event.getState());
      }
    }
  }

  /**
   * Called when we receive a connection event from zookeeper
   */
  public void connectionEvent(WatchedEvent event) {
    switch (event.getState()) {
      case SyncConnected:

        // The callback can run before ZKUtil.connect returns and assigns zooKeeper, so it waits up
        // to hbase.zookeeper.watcher.sync.connected.wait (2000 ms by default), polling every
        // millisecond.
        if (null == zooKeeper) {
          // Zookeeper callback can come in fast... race with setting up the zookeeper instance and
          // getting it into the reader.
          long finished =
              System.currentTimeMillis()
                  + this.conf.getLong("hbase.zookeeper.watcher.sync.connected.wait", 2000);
          while (System.currentTimeMillis() < finished) {
            try {
              if (null != zooKeeper) {
                break;
              }

              Thread.sleep(1);
            } catch (InterruptedException e) {
              LOG.warn("Interrupted while sleeping");
              throw new RuntimeException(
                  "Interrupted while waiting for recoverableZooKeeper is set");
            }
          }
          if (null == zooKeeper) {
            LOG.error("ZK is null on connection event for " + quorum);
            throw new NullPointerException("ZK is null for " + quorum);
          }
        }
        this.identifier = this.identifier + "-0x" + Long.toHexString(zooKeeper.getSessionId());
        LOG.debug(identifier + " connected");
        // Reading on each connect picks up any change made while the session was down and re-arms
        // the watches on the new session.
        fetchKeyAndSwitch();
        if (!everConnected) {
          everConnected = true;
        }
        break;

      // The ZooKeeper client reconnects by itself within the same session, so nothing is done
      // here.
      case Disconnected:
        LOG.debug(toString() + "Received Disconnected from ZooKeeper, ignoring");
        break;

      // An expired session cannot be resumed, so a new one is built on another thread instead of
      // blocking the event thread.
      case Expired:
        LOG.debug(toString() + " received expired from ZooKeeper, reconnecting");
        startThreadForZKReconnection();
        break;

      case ConnectedReadOnly:
      case SaslAuthenticated:
      case AuthFailed:
        break;

      default:
        throw new IllegalStateException("Received event is not valid: " + event.getState());
    }
  }

  /**
   * Synchronized with the reconnect thread's check, so a stop that races with a reconnect still
   * ends with the new session closed.
   */
  public synchronized void stop() {
    if (!stopped) {
      stopped = true;
      LOG.info("Stopping tracker on cluster " + quorum);
      closeZookeeper();
    }
  }

  private void closeZookeeper() {
    if (zooKeeper != null) {
      try {
        if (zooKeeper != null) {
          zooKeeper.close();
        }
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      zooKeeper = null;
    }
  }

  private void startThreadForZKReconnection() {
    // No session (for example after stop) means nothing to replace.
    if (zooKeeper == null) {
      return;
    }
    Thread t = new Thread() {
      @Override
      public void run() {
        // If another reconnect thread holds the lock, this one exits at once.
        if (!zkConnectionLock.tryLock()) {
          return;
        }
        try {
          closeZookeeper();
          while (!stopped) {
            try {
              if (zooKeeper == null) {
                zooKeeper = ZKUtil.connect(conf, quorum, ClusterSwitchTracker.this, identifier);
              }
              // A stop during connect is caught here and the just-opened session is closed.
              synchronized (ClusterSwitchTracker.this) {
                if (stopped) {
                  closeZookeeper();
                  return;
                }
              }

              LOG.info("Successfully reconnected to cluster switch tracker on zk '" + quorum + "'");
              return;
            } catch (Throwable t) {
              LOG.warn("Failed reconnecting to cluster switch tracker on zk '" + quorum
                  + "', will retry again...", t);
              // After a failure zooKeeper may still be null, so the next pass connects again.
              Threads.sleep(30000L);
            }
          }
        } finally {
          zkConnectionLock.unlock();
        }
      }
    };
    t.setDaemon(true);
    t.setName("ClusterSwitchTracker-ZK-Reconnection-" + System.currentTimeMillis());
    t.start();
  }

  @VisibleForTesting
  public RecoverableZooKeeper getZooKeeper() {
    return zooKeeper;
  }

  @Override
  public String toString() {
    return identifier + ", trackNode=" + redirectNode + " ";
  }
}
