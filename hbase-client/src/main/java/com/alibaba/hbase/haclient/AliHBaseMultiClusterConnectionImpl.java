/*
 * Keeps an HBase connection pointed at whichever cluster a switch command in ZooKeeper names,
 * moving it between an active and a standby cluster. The constructor loads connect info (from the
 * endpoint's ZooKeeper, else from XML) and starts a background thread that marks dual tables in
 * the configuration. It then creates one ClusterSwitchTracker for the master watch key and one per
 * slave key, all sharing one latch and all calling back into onNodeChange. onNodeChange is
 * synchronized and applies a command only when its timestamp is newer than the last applied one,
 * recording the command and target key. After each applied switch a daemon thread registers an
 * ephemeral link node on the target cluster's ZooKeeper; linkThread holds the newest such thread
 * so older ones stop retrying.
 */
package com.alibaba.hbase.haclient;

import com.alibaba.hbase.haclient.dualservice.DualExecutor;
import com.alibaba.hbase.haclient.dualservice.DualTableUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.client.AliHBaseMultiClusterConnection;
import org.apache.hadoop.hbase.security.User;
import org.apache.hadoop.hbase.util.Threads;
import org.apache.hadoop.hbase.zookeeper.ZKUtil;
import org.apache.hadoop.hbase.zookeeper.ZooKeeperWatcher;
import org.apache.zookeeper.CreateMode;

/**
 * 
 * AliHBaseMultiClusterConnectionImpl is the implementation for cluster switch.
 * It will switch to active cluster when switch command is received from zk node.
 *
 */
@SuppressWarnings("deprecation")
public class AliHBaseMultiClusterConnectionImpl extends AliHBaseMultiClusterConnection implements Switchable {
  private static final Log LOG = LogFactory.getLog(AliHBaseMultiClusterConnectionImpl.class);

  /**
   * Tracker on the master watch key; it shares this connection as its Switchable and the
   * constructor's latch.
   */
  private ClusterSwitchTracker masterClusterSwitchTracker;
  /**
   * One tracker per slave watch key; any of them may deliver the first command.
   */
  private List<ClusterSwitchTracker> slaveClusterSwitchTrackers = new ArrayList<ClusterSwitchTracker>();
  /**
   * Last applied command, null until the first switch succeeds; isNeedToSwitch compares incoming
   * timestamps against it, and several fallbacks only fire while it is still null.
   */
  private volatile SwitchCommand currentSwitchCommand = null;
  /**
   * Copy of the constructor configuration; per-cluster configurations for switches are built from
   * it, and the dual-table thread also sets per-table flags on it.
   */
  private final Configuration originalConf;

  private final String masterClusterKey;
  /**
   * Key of the cluster currently in use, null before the first switch; used to skip switching to
   * the cluster already connected.
   */
  private volatile String currentClusterKey = null;

  private volatile ConnectInfo connectInfo = null;
  /**
   * Session that owns the ephemeral link node; closing it ends that session.
   */
  private ZooKeeperWatcher linkZooKeeper = null;
  /**
   * Held by a link thread for its whole run, so only one thread creates link nodes at a time.
   */
  private Lock linkZookeeperLock = new ReentrantLock();
  /**
   * Newest link thread; a running thread keeps retrying only while it is still this one.
   */
  private volatile Thread linkThread = null;

  protected AliHBaseMultiClusterConnectionImpl(Configuration conf, ExecutorService pool, User user)
      throws IOException {
    this(conf, false, pool, user);
  }

  protected AliHBaseMultiClusterConnectionImpl(Configuration conf, boolean managed)
      throws IOException {
    this(conf, managed, null, null);
  }

  /**
   * Fails with IOException when hbase.client.endpoint or haclient.cluster.id is blank or no
   * connect info can be loaded, and blocks until some tracker has read the redirect node.
   */
  public AliHBaseMultiClusterConnectionImpl(Configuration conf, boolean managed,
                                            ExecutorService pool, User user)
      throws IOException {
    super(conf, managed, pool, user);
    // Copied after super() so later per-table flags and switch configurations do not depend on the
    // caller's object.
    originalConf =  new Configuration(conf);

    // get connect info first
    String endpoint = originalConf.get("hbase.client.endpoint");
    if (StringUtils.isBlank(endpoint)) {
      throw new IOException("hbase endpoint can not be blank");
    }

    if (StringUtils.isBlank(originalConf.get("haclient.cluster.id"))) {
      throw new IOException("haclient cluster id can not be blank");
    }

    // If either the ZooKeeper lookup or the flush throws, the XML connect info is used instead.
    try {
      connectInfo = ConnectInfoUtil.getConnectInfoFromZK(endpoint, conf);
      ConnectInfoUtil.flushConnectInfo(connectInfo, conf);
    } catch (Exception e) {
      LOG.warn("Get connect info from endpoint failed, " + e);
      connectInfo = ConnectInfoUtil.getConnectInfoFromXML(conf);
    }

    if (null == connectInfo) {
      throw new IOException("Get connect info failed.");
    }
    // get dual table configuration
    try {
      // The lookup runs on its own thread; only a failure to start it is caught here, so
      // dual-table flags may be set after the constructor returns.
      startThreadForUpdateDualConfig(endpoint, conf);
    } catch (Exception e) {
      LOG.warn("Start thread update dual table config failed " + e);
    }

    masterClusterKey = connectInfo.getMasterWatchZK();
    // Count of one: the first tracker to finish its initial read releases the constructor; later
    // count-downs by other trackers have no effect.
    CountDownLatch countDownLatch = new CountDownLatch(1);
    try {
      Configuration masterConf = ClusterSwitchUtil.createConfWithConnectKey(masterClusterKey, conf);
      masterClusterSwitchTracker = new ClusterSwitchTracker(masterConf, this, countDownLatch);

      // Trackers may already call onNodeChange from their ZooKeeper callbacks while this thread is
      // still creating the others.
      List<String> slaveClusterKeys = connectInfo.getSlaveWatchZKList();
      if (!slaveClusterKeys.isEmpty()) {
        Thread.sleep(10);
        for (String slaveKey : slaveClusterKeys) {
          Configuration slaveConf = ClusterSwitchUtil.createConfWithConnectKey(slaveKey, conf);
          ClusterSwitchTracker slaveTracker =
              new ClusterSwitchTracker(slaveConf, this, countDownLatch);
          slaveClusterSwitchTrackers.add(slaveTracker);
        }
      }

      // wait until the first tracker has fetched the switch command
      countDownLatch.await();

    } catch (InterruptedException ie) {
      // Restores the interrupt flag before wrapping, so callers can still see the interruption.
      LOG.error("Interrupted during init", ie);
      Thread.currentThread().interrupt();
      throw new IOException(ie);
    }
  }

  /**
   * Strictly newer only: with a current timestamp of 100, a command at 100 is ignored and one at
   * 101 is applied; with nothing applied, anything is accepted.
   */
  private boolean isNeedToSwitch(SwitchCommand command) {
    if (currentSwitchCommand == null) {
      return true;
    }
    return command.getTs() > currentSwitchCommand.getTs();
  }

  /**
   * Switch connections to the target cluster, remember the command and create the link node.
   */
  private void onChangeCluster(Configuration activeConf, Configuration standbyConf,
      SwitchCommand command, String targetkey) throws IOException {
    // If the inherited switch throws, the command, key and link node are left unchanged, since
    // those steps come after it.
    onChangeCluster(activeConf, standbyConf);

    // remember the applied command and target cluster
    currentSwitchCommand = command;
    // Set only after a successful switch, so the checks in onNodeChange see the cluster really in
    // use.
    currentClusterKey = targetkey;
    LOG.info("Switch successfully to " + command);

    // Resolves the ZooKeeper quorum of the target cluster, where the link node goes.
    String targetZk = ConnectInfoUtil.getZkFromConnectInfo(connectInfo, targetkey);
    LOG.info("Create link node to " + targetZk);
    try {
      // Each failed attempt waits 30 s; with the default of 10 retries a thread that never
      // succeeds gives up after about 300 s.
      startThreadForCreateLinkNode(targetZk,
          conf.getInt("hbase.link.retry.count", 10));
    } catch (Exception e) {
      LOG.warn("Create link node failed : " + e);
    }
    LOG.info("Create link node to " + targetZk + " success");
  }

  /**
   * Switches to the active key, with the standby as secondary only when dual service is on, and
   * records NOCOMMAND as the applied command.
   */
  private void switchToActiveWithNoCommand()
      throws IOException {
    String activeKey = connectInfo.getActiveConnectKey();
    SwitchCommand command = SwitchCommand.NOCOMMAND;

    Configuration activeConf = ClusterSwitchUtil.createConfWithConnectKey(activeKey, originalConf);
    Configuration standbyConf = null;
    if (dualServiceEnable) {
      standbyConf = ClusterSwitchUtil.createConfWithConnectKey(connectInfo.getStandbyConnectKey(),
          originalConf);
    }

    onChangeCluster(activeConf, standbyConf, command, activeKey);
  }

  /**
   * Whenever a cluster change event received from ZK, this method will be called
   */
  @Override
  public synchronized void onNodeChange(byte[] bytes) {
    // Checks in order: stale timestamp ignored; switch-back goes to active unless already there;
    // an invalid key or a key that is neither active nor standby falls back to active only if
    // nothing was applied yet; same key as current is skipped; otherwise switch. Every throwable
    // is logged, not rethrown, so the tracker's callback never fails.
    try {
      SwitchCommand command = ClusterSwitchUtil.toSwitchCommand(bytes);
      LOG.info("Received " + command + ", current=" + currentSwitchCommand);
      if (!isNeedToSwitch(command)) {
        LOG.info("Ignore switch command since current command is newer");
        return;
      }

      if (command.isSwitchBackToMaster()) {
        String activeKey = connectInfo.getActiveConnectKey();

        // The null check keeps the first switch-back going through even before any cluster has
        // been chosen.
        if (null != currentClusterKey && currentClusterKey.equals(activeKey)) {
          LOG.info("Current is connect to active, skip switch");
          return;
        }

        LOG.info("From current " + currentClusterKey + ", Switch back to master cluster: "
            + activeKey);
        switchToActiveWithNoCommand();
        return;
      }

      // first try to switch to client request cluster, fallback to active cluster if failed
      if (!ClusterSwitchUtil.isValidConnectKey(command.getClusterKey())) {
        // Once a cluster has been chosen, a malformed key leaves it in place rather than forcing a
        // switch.
        if (null != currentSwitchCommand) {
          LOG.info("Ignore switch command since invalid cluster key");
          return;
        }

        String activeKey = connectInfo.getActiveConnectKey();
        LOG.info("Invalid cluster key; From current " + currentClusterKey
            + ", switch back to master cluster: " + activeKey);
        switchToActiveWithNoCommand();
        return;
      }

      try {
        String connectKey = command.getClusterKey();

        // verify target key is the active or standby cluster
        if (!ConnectInfoUtil.isVaildTargetConnectKey(connectInfo, connectKey)) {
          LOG.info("Invalid target cluster key " + connectKey + ", is not active "
              + connectInfo.getConnectConf().getActive() + " or standby "
              + connectInfo.getConnectConf().getStandby());

          if (null == currentSwitchCommand) {
            LOG.info("Current SwitchCommand is null, switch to active");
            switchToActiveWithNoCommand();
          }
          return;
        }

        // skip switch when already connect to target cluster
        if (connectKey.equals(currentClusterKey)) {
          LOG.info("Target connect key " + connectKey + " is same with current cluster key "
              + currentClusterKey + ", skip switch");
          return;
        }

        // Saved only for the log line, since onChangeCluster overwrites currentClusterKey.
        String lastConnectKey = currentClusterKey;
        Configuration activeConf =
            ClusterSwitchUtil.createConfWithConnectKey(connectKey, originalConf);

        Configuration standbyConf = null;
        // only init standby connection when dual service enable
        if (dualServiceEnable) {
          // The standby is always the other one of the pair: targeting active pairs it with
          // standby, and targeting standby pairs it with active.
          if (connectKey.equals(connectInfo.getActiveConnectKey())) {
            standbyConf = ClusterSwitchUtil.createConfWithConnectKey(
                connectInfo.getStandbyConnectKey(), originalConf);
          } else {
            standbyConf = ClusterSwitchUtil.createConfWithConnectKey(
                connectInfo.getActiveConnectKey(), originalConf);
          }
        }

        onChangeCluster(activeConf, standbyConf, command, connectKey);
        LOG.info("From current " + lastConnectKey + "," + "Switch to cluster: "
            + command.getClusterKey());
      } catch (IOException ioE) {
        // With nothing ever connected, falling back to active gives the connection a cluster;
        // otherwise the error reaches the outer catch and the previous cluster stays in use.
        if (null == currentSwitchCommand) {
          String activeKey = connectInfo.getActiveConnectKey();
          LOG.error("Failed to switch to " + command + ", switch back to master cluster "
              + activeKey + " since no cluster is connected ever.", ioE);
          switchToActiveWithNoCommand();
          return;
        }

        throw ioE;
      }
    } catch (Throwable t) {
      LOG.error("Error happened when switching cluster, switch not finished", t);
    }
  }

  /**
   * Create Link Node for Failover
   */
  private void startThreadForCreateLinkNode(final String zkCluster, final int retry) {
    // Closes the current link session on the caller's thread first, then starts a thread that
    // builds a new one and becomes linkThread.
    final String zk = zkCluster;
    final int retryCount = retry;
    if (linkZooKeeper != null) {
      try {
        linkZooKeeper.close();
        linkZooKeeper = null;
      } catch (Exception e) {
        LOG.warn("old link zookeeper close failed : " + e);
      }
    }
    Thread t = new Thread() {
      @Override
      public void run() {
        // Only one link thread runs at a time; a thread started while another holds the lock waits
        // until the older thread, which stops retrying once superseded, releases it.
        linkZookeeperLock.lock();
        try {
          if (linkZooKeeper != null) {
            try {
              linkZooKeeper.close();
            } catch (Exception e) {
              LOG.warn("old link zookeeper close failed : " + e);
            }
            linkZooKeeper = null;
          }
          int count = 0;
          // Stops when retries are used up or when a newer thread has replaced linkThread, which
          // then gets the lock after this one returns.
          while (count < retryCount && linkThread == this) {
            count++;
            // Create a new zookeeper watcher if none exists
            try {
              if (linkZooKeeper == null) {
                Configuration linkConf = ClusterSwitchUtil.createConfWithConnectKey(zk, conf);
                linkZooKeeper = new ZooKeeperWatcher(linkConf, "Link", null, false);
                String baseNode = ClusterSwitchUtil.getBaseNode(
                    linkConf.get("haclient.base.node", "/haclient"),
                    linkConf.get("haclient.cluster.id"));

                String linkNodeName =
                    linkConf.get(ClusterSwitchUtil.ZOOKEEPER_LINK_NODE,
                        ClusterSwitchUtil.ZOOKEEPER_LINK_NODE_DEFAULT);
                String linkNode = ZKUtil.joinZNode(baseNode, linkNodeName);
                // Base and link parents are persistent and created only if missing, so several
                // clients can share them.
                ZKUtil.createNodeIfNotExistsNoWatch(linkZooKeeper, baseNode, null,
                    CreateMode.PERSISTENT);
                ZKUtil.createNodeIfNotExistsNoWatch(linkZooKeeper, linkNode, null,
                    CreateMode.PERSISTENT);
                // A random five-character child name keeps clients from colliding under the same
                // link node; being ephemeral, it goes away when this session closes.
                String node = ZKUtil.joinZNode(linkNode, StrUtil.generateRandomString(5));
                boolean result = ZKUtil.createEphemeralNodeAndWatch(linkZooKeeper, node, null);
                // A false result is turned into an exception so the catch block below closes the
                // session and retries.
                if (!result) {
                  String message = "create link node failed with " + count;
                  LOG.warn(message);
                  throw new Exception(message);
                }
              }
              LOG.info("Successfully set link node on zk '" + linkZooKeeper.getQuorum() + "'");
              return;
            } catch (Throwable t) {
              LOG.warn("Failed set link node on zk '"
                  + (linkZooKeeper == null ? zk : linkZooKeeper.getQuorum())
                  + "', will retry again...", t);
              // The failed session is closed and cleared so the next attempt starts with a fresh
              // one.
              if (linkZooKeeper != null) {
                try {
                  linkZooKeeper.close();
                } catch (Exception e) {
                  LOG.warn("link zookeeper close failed : " + e);
                }
                linkZooKeeper = null;
              }
              Threads.sleep(30000L);
            }
          }
        } finally {
          linkZookeeperLock.unlock();
        }
      }
    };
    t.setDaemon(true);
    t.setName("LinkNode-" + System.currentTimeMillis());
    linkThread = t;
    t.start();
  }

  /**
   * Fetches the dual-table list from the endpoint's ZooKeeper, falling back to XML, then sets each
   * table's dual-service flag on both conf and originalConf so configurations later built from
   * originalConf carry it. An empty or null list changes nothing.
   */
  private void startThreadForUpdateDualConfig(final String endpoint, final Configuration clientConf) {
    Thread t = new Thread() {
      @Override
      public void run() {
        List<String> dualTables = null;
        try {
          dualTables = DualTableUtil.getDualTablesFromZK(endpoint, clientConf);
          DualTableUtil.flushDualTables(dualTables, clientConf);
        } catch (Exception e) {
          LOG.warn("Get dual tables from endpoint failed, " + e);
          dualTables = DualTableUtil.getDualTablesFromXML(conf);

        }
        if (dualTables == null || dualTables.isEmpty()) {
          return;
        }
        for (String dualTable : dualTables) {
          if (null != conf) {
            conf.setBoolean(DualExecutor.createTableConfKey(dualTable, "hbase.dualservice.enable"), true);
          }
          if (null != originalConf) {
            originalConf.setBoolean(DualExecutor.createTableConfKey(dualTable, "hbase.dualservice.enable"), true);
          }
        }
        LOG.info("Successfully update dual table conf for " + StringUtils.join(dualTables, ","));
      }
    };
    t.setDaemon(true);
    t.setName("UpdateDualTable-" + System.currentTimeMillis());
    t.start();
  }

  @Override
  public void close() {
    // A second close is a no-op.
    if (closed) {
      return;
    }
    super.close();

    // Closing the link session lets ZooKeeper remove this client's ephemeral link node.
    if (linkZooKeeper != null) {
      try {
        linkZooKeeper.close();
      } catch (Exception e) {
        LOG.warn("link zookeeper close failed : " + e);
      }
    }
  }

  @Override
  public Configuration getOriginalConf() {
    // Returns the shared copy itself, so callers see flags that the dual-table thread adds later.
    return originalConf;
  }
}
