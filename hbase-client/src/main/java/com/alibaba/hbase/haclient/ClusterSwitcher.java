/*
 * Publishes and reads high-availability client control data kept in ZooKeeper, and doubles as a
 * command-line tool for doing so. Switch commands and link counts are fanned out to the master
 * watch quorum and every slave watch quorum in parallel on a shared executor; a CountDownLatch
 * sized to the cluster count makes the caller wait for all of them, and per-cluster results or
 * errors are then gathered from the runners. Connect info and dual-table lists go only to the
 * quorum named by the connect info's ZK cluster key. Every ZooKeeper access opens its own watcher
 * and closes it in a finally block, under a base node built from the haclient base node setting
 * and the cluster id of the original configuration.
 */
package com.alibaba.hbase.haclient;

import com.alibaba.hbase.haclient.dualservice.DualTableUtil;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.HConstants;
import org.apache.hadoop.hbase.util.Pair;
import org.apache.hadoop.hbase.util.Threads;
import org.apache.hadoop.hbase.zookeeper.ZKUtil;
import org.apache.hadoop.hbase.zookeeper.ZooKeeperWatcher;
import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.KeeperException;

/**
 * Instances need a blank-free haclient.cluster.id, because every znode path is built from it;
 * close() must be called to stop the executor threads.
 */
public class ClusterSwitcher implements Closeable {

  final static Log LOG = LogFactory.getLog(ClusterSwitcher.class);

  /**
   * Configuration pointing at the master watch quorum; also the template copied when validating a
   * target cluster key.
   */
  private Configuration masterConf;
  /**
   * Kept so that the cluster id used in base node paths always comes from here, even when the
   * configuration passed to a ZooKeeper helper is a derived one.
   */
  private Configuration originalConf;
  private ConnectInfo connectInfo;
  /**
   * One configuration per slave watch quorum, in the order the connect info lists them.
   */
  private List<Configuration> slaveConfs = new ArrayList<Configuration>();
  /**
   * Bounded to totalClusters threads, so one fan-out round can run every cluster's task at once.
   */
  private ExecutorService executor;
  /**
   * Master plus slaves, e.g. 1 + 2 slaves = 3; every latch is sized with this value and must equal
   * the number of runners submitted, or await would block forever or return early.
   */
  private int totalClusters;

  /**
   * Set by the skipCheck option; it does not count as a command, so it only modifies the switchTo
   * action.
   */
  private boolean skipCheck = false;

  /**
   * Action flags filled by parseOptions; at most one of them is true after a successful parse.
   */
  private boolean isListAction = false;
  private boolean isSwitchAction = false;
  private boolean isSetConnectAction = false;
  private boolean isGetConnectAction = false;
  private boolean isGetLinkCountAction = false;
  /**
   * Already trimmed when set from the command line; an empty value means switch back to the master
   * cluster.
   */
  private String targetClusterKey = null;

  /**
   * Rejects a missing or blank cluster id before any ZooKeeper configuration is built, since all
   * node paths depend on it.
   */
  public ClusterSwitcher(ConnectInfo connectInfo, Configuration conf) throws IOException {
    this.connectInfo = connectInfo;
    this.originalConf = conf;
    String clusterId = conf.get("haclient.cluster.id");
    if (StringUtils.isBlank(clusterId)) {
      throw new IOException("haclient cluster id can not be blank");
    }
    addOptions();
    this.init();
  }

  /**
   * Derives one configuration per watch quorum from originalConf and sizes the thread pool to
   * match; clusterCount starts at 1 to account for the master.
   */
  private void init() throws IOException {

    String masterClusterKey = connectInfo.getMasterWatchZK();
    masterConf = ClusterSwitchUtil.createConfWithConnectKey(masterClusterKey, originalConf);

    LOG.info("Master cluster: " + masterConf);
    int clusterCount = 1;
    List<String> slaveClusterKeys = connectInfo.getSlaveWatchZKList();
    for (String slaveClusterKey : slaveClusterKeys) {
      Configuration slaveConf = ClusterSwitchUtil.createConfWithConnectKey(slaveClusterKey, originalConf);
      LOG.info("Slave cluster " + clusterCount + " : " + slaveClusterKey);
      slaveConfs.add(slaveConf);
      ++clusterCount;
    }
    totalClusters = clusterCount;
    // Daemon threads keep this pool from holding the JVM open.
    executor =
        Threads.getBoundedCachedThreadPool(totalClusters, 60, TimeUnit.SECONDS,
                Threads.newDaemonThreadFactory("ClusterSwitcher"));
  }

  /**
   * A znode parent counts as an HBase cluster only when it exists and has both "master" and "rs"
   * children; any other children are ignored.
   */
  private boolean checkIfHBaseCluster(String rootNode, ZooKeeperWatcher zkw) throws KeeperException {
    if (ZKUtil.checkExists(zkw, rootNode) == -1) {
      return false;
    }
    List<String> hbaseNodes = ZKUtil.listChildrenNoWatch(zkw, rootNode);
    if (!hbaseNodes.contains("master") || !hbaseNodes.contains("rs")) {
      return false;
    }
    return true;
  }

  /**
   * Returns NOCOMMAND rather than null when the base node or the redirect node is absent, so
   * callers can always compare timestamps on the result.
   */
  protected SwitchCommand getCommandFrom(Configuration conf) throws IOException, KeeperException,
          InterruptedException {
    String redirectNode =
            conf.get(ClusterSwitchUtil.ZOOKEEPER_REDIRECT_NODE,
                    ClusterSwitchUtil.ZOOKEEPER_REDIRECT_NODE_DEFAULT);
    byte[] data = getDataFrom(conf, redirectNode);
    if (data == null) {
      return SwitchCommand.NOCOMMAND;
    }
    SwitchCommand ret = ClusterSwitchUtil.toSwitchCommand(data);
    LOG.debug("Get Command:" + ret + " from " + conf.get(HConstants.ZOOKEEPER_QUORUM) + redirectNode);
    return ret;
  }

  /**
   * Returns null when the base node or connect node is missing, unlike getCommandFrom.
   */
  protected ConnectInfo getConnectInfoFrom(Configuration conf) throws IOException, KeeperException,
          InterruptedException {
    String connectNode =
            conf.get(ClusterSwitchUtil.ZOOKEEPER_CONNECT_NODE,
                    ClusterSwitchUtil.ZOOKEEPER_CONNECT_NODE_DEFAULT);
    byte[] data = getDataFrom(conf, connectNode);
    if (data == null) {
      return null;
    }
    ConnectInfo result = ConnectInfoUtil.toConnectInfo(data);
    LOG.debug("Get ConnectInfo:" + result + " from " + conf.get(HConstants.ZOOKEEPER_QUORUM) + connectNode);
    return result;
  }

  /**
   * Returns null when nothing has been stored, so an empty list and an absent node are
   * distinguishable.
   */
  protected List<String> getDualTablesFrom(Configuration conf) throws IOException, KeeperException,
          InterruptedException {
    String dualTableNode =
            conf.get(ClusterSwitchUtil.ZOOKEEPER_DUAL_TABLE_NODE,
                    ClusterSwitchUtil.ZOOKEEPER_DUAL_TABLE_NODE_DEFAULT);
    byte[] data = getDataFrom(conf, dualTableNode);
    if (data == null) {
      return null;
    }
    List<String> result = DualTableUtil.toDualTables(data);
    LOG.debug("Get dual tables:" + result + " from " + conf.get(HConstants.ZOOKEEPER_QUORUM) + dualTableNode);
    return result;
  }

  /**
   * The link count is the number of children under the link node; a missing base node or link node
   * yields 0 instead of an error.
   */
  protected Integer getLinkCountFrom(Configuration conf) throws IOException,
          KeeperException, InterruptedException {
    String linkNode =
        conf.get(ClusterSwitchUtil.ZOOKEEPER_LINK_NODE,
            ClusterSwitchUtil.ZOOKEEPER_LINK_NODE_DEFAULT);
    ZooKeeperWatcher zk = new ZooKeeperWatcher(conf, "GetLinkCount", null, false);
    try {
      // The base node setting is read from the given configuration but the cluster id from
      // originalConf, so every quorum uses the same id.
      String baseNode =
          ClusterSwitchUtil
              .getBaseNode(
                  conf.get("haclient.base.node", "/haclient"),
                  originalConf.get("haclient.cluster.id"));
      if (ZKUtil.checkExists(zk, baseNode) == -1) {
        return 0;
      }
      String targetNode = ZKUtil.joinZNode(baseNode, linkNode);
      if (ZKUtil.checkExists(zk, targetNode) == -1) {
        return 0;
      }
      int count = ZKUtil.getNumberOfChildren(zk, targetNode);
      LOG.debug("Get Link Count :" + count + " from " + conf.get(HConstants.ZOOKEEPER_QUORUM) + linkNode);
      return count;
    } finally {
      if (zk != null) {
        zk.close();
      }
    }
  }

  /**
   * Returns null when either the base node or the named child is missing; a fresh watcher is
   * opened per call and closed afterwards, so no session is shared between calls.
   */
  private byte[] getDataFrom(Configuration conf, String nodeName) throws IOException, KeeperException,
          InterruptedException {
    ZooKeeperWatcher zk = new ZooKeeperWatcher(conf, "GetCommand", null, false);
    try {
      String baseNode =
              ClusterSwitchUtil.getBaseNode(conf.get("haclient.base.node", "/haclient"),
                      originalConf.get("haclient.cluster.id"));
      if (ZKUtil.checkExists(zk, baseNode) == -1) {
        return null;
      }

      String targetNode = ZKUtil.joinZNode(baseNode, nodeName);
      if (ZKUtil.checkExists(zk, targetNode) == -1) {
        return null;
      }

      byte[] data = ZKUtil.getDataNoWatch(zk, targetNode, null);
      return data;
    } finally {
      if (zk != null) {
        zk.close();
      }
    }
  }

  /**
   * Accepts an empty key (switch back to master) and an endpoint without any ZooKeeper lookup;
   * only a full cluster key is checked against a live quorum. Trimming here affects just the local
   * copy, not what the caller later writes.
   */
  protected void checkClusterKey(String targetClusterKey) throws IOException, KeeperException {
    if (targetClusterKey == null) {
      throw new IOException("targetClusterKey should not b e null!");
    }
    targetClusterKey = targetClusterKey.trim();
    if (targetClusterKey.length() == 0) {
      return;
    }
    if (ClusterSwitchUtil.isValidEndpoint(targetClusterKey)) {
      return;
    }
    if (!ClusterSwitchUtil.isValidClusterKey(targetClusterKey)) {
      throw new IOException(targetClusterKey + " is not a valid clusterkey, should be host1,host2:port:/baseNode");
    }

    // Copying masterConf keeps the other client settings while the cluster key overrides quorum,
    // port and znode parent.
    Configuration configuration = new Configuration(masterConf);
    ClusterSwitchUtil.applyClusterKeyToConf(configuration, targetClusterKey);

    ZooKeeperWatcher zk = new ZooKeeperWatcher(configuration, "checkCluster", null, false);
    try {
      String baseZnode = configuration.get("zookeeper.znode.parent", "/hbase");
      if (!checkIfHBaseCluster(baseZnode, zk)) {
        throw new IOException(
                targetClusterKey
                        + " is not a valid cluster, a HBase cluster should have /master and /rs node under znode parent");
      }
    } finally {
      if (zk != null) {
        zk.close();
      }
    }

  }

  @Override
  public void close() {
    // Waits up to 10 seconds for running tasks, then interrupts them; an interrupt during the wait
    // also forces shutdownNow.
    executor.shutdown();
    try {
      if (!executor.awaitTermination(10, TimeUnit.SECONDS)) {
        executor.shutdownNow();
      }
    } catch (InterruptedException e) {
      executor.shutdownNow();
    }
  }

  /**
   * Writes the same command to every watch quorum and returns how many writes succeeded; for 3
   * clusters with one failure it returns 2. Successful writes are not undone when others fail.
   */
  protected int switchTo(String targetClusterKey, long ts, boolean skipCheck) throws IOException,
          KeeperException, InterruptedException {
    if (!skipCheck) {
      checkClusterKey(targetClusterKey);
    }
    SwitchCommand command = new SwitchCommand(targetClusterKey, ts);
    // Counted down once per runner, including failing ones, so await returns only after every
    // cluster has finished.
    CountDownLatch latch = new CountDownLatch(totalClusters);

    List<SendCommandRunner> runners = new ArrayList<SendCommandRunner>();
    SendCommandRunner runner = new SendCommandRunner(latch, masterConf, command);
    runners.add(runner);
    executor.submit(runner);

    for (Configuration slaveConf: slaveConfs) {
      runner = new SendCommandRunner(latch, slaveConf, command);
      runners.add(runner);
      executor.submit(runner);
    }

    // Reading runner results after await is visible because countDown happens-before the await
    // returns.
    latch.await();
    int totalSuccess = 0;
    for (SendCommandRunner sendCommandRunner: runners) {
      if (sendCommandRunner.hasError()) {
        LOG.warn("Command " + command + " hasn't been set on cluster "
                + ClusterSwitchUtil.getZooKeeperClusterKey(sendCommandRunner.getConf()) + " since ", sendCommandRunner.getError());
      } else {
        totalSuccess += 1;
      }
    }
    return totalSuccess;
  }

  /**
   * Failed reads are logged and still produce a pair whose command is null, so the list always has
   * one entry per cluster, master first.
   */
  protected List<Pair<String, SwitchCommand>> listCurrentSwitchCommands() throws InterruptedException {
    CountDownLatch latch = new CountDownLatch(totalClusters);
    List<GetCommandRunner> runners = new ArrayList<GetCommandRunner>();
    GetCommandRunner runner = new GetCommandRunner(latch, masterConf);
    runners.add(runner);
    executor.submit(runner);

    for (Configuration conf: slaveConfs) {
      runner = new GetCommandRunner(latch, conf);
      runners.add(runner);
      executor.submit(runner);
    }

    latch.await();
    List<Pair<String, SwitchCommand>> results =
        new ArrayList<Pair<String, SwitchCommand>>();
    for (GetCommandRunner getCommandRunner: runners) {
      String clusterKey = ClusterSwitchUtil.getZooKeeperClusterKey(getCommandRunner.getConf());
      if (getCommandRunner.hasError()) {
        LOG.warn("GetCommand failed on cluster " + clusterKey + " since ", getCommandRunner.getError());
      }
      Pair<String, SwitchCommand> result =
          new Pair<String, SwitchCommand>(clusterKey, getCommandRunner.getResult());
      results.add(result);
    }
    return results;
  }

  /**
   * Same fan-out as listCurrentSwitchCommands; a failing cluster contributes a null count rather
   * than being dropped.
   */
  protected List<Pair<String, Integer>> listCurrentLinkCount()
      throws InterruptedException {
    CountDownLatch latch = new CountDownLatch(totalClusters);
    List<GetLinkCountRunner> runners =
        new ArrayList<GetLinkCountRunner>();
    GetLinkCountRunner runner =
        new GetLinkCountRunner(latch, masterConf);
    runners.add(runner);
    executor.submit(runner);

    for (Configuration conf : slaveConfs) {
      runner =
          new GetLinkCountRunner(latch, conf);
      runners.add(runner);
      executor.submit(runner);
    }

    latch.await();
    List<Pair<String, Integer>> results =
        new ArrayList<Pair<String, Integer>>();
    for (GetLinkCountRunner getLinkCountRunner : runners) {
      String clusterKey =
          ClusterSwitchUtil.getZooKeeperClusterKey(getLinkCountRunner.getConf());
      if (getLinkCountRunner.hasError()) {
        LOG.warn("GetCommand failed on cluster " + clusterKey + " since ",
            getLinkCountRunner.getError());
      }
      Pair<String, Integer> result =
          new Pair<String, Integer>(clusterKey, getLinkCountRunner.getResult());
      results.add(result);
    }
    return results;
  }

  /**
   * Uses the current wall-clock time as the command timestamp and always validates the target
   * first.
   */
  public int switchTo(String targetClusterKey) throws IOException, KeeperException,
          InterruptedException {
    return switchTo(targetClusterKey, System.currentTimeMillis(), false);
  }

  /**
   * Writes to the quorum named by the connect info's ZK cluster key, not to the master or slave
   * watch quorums.
   */
  public void setConnectNode() throws IOException, KeeperException {
    Configuration conf = ClusterSwitchUtil.createConfWithConnectKey(connectInfo.getZkClusterKey(), null);
    sendConnectInfo(conf, connectInfo);
  }

  public ConnectInfo getConnectNode() throws IOException, KeeperException, InterruptedException {
    Configuration conf = ClusterSwitchUtil.createConfWithConnectKey(connectInfo.getZkClusterKey(), null);
    return getConnectInfoFrom(conf);
  }

  /**
   * A null or empty list writes nothing, leaving any earlier dual-table list in place.
   */
  public void setDualTables(List<String> dualTables) throws IOException, KeeperException {
    Configuration conf = ClusterSwitchUtil.createConfWithConnectKey(connectInfo.getZkClusterKey(), null);
    sendDualTable(conf, dualTables);
  }

  public List<String> getDualTables() throws IOException, KeeperException, InterruptedException {
    Configuration conf = ClusterSwitchUtil.createConfWithConnectKey(connectInfo.getZkClusterKey(), null);
    return getDualTablesFrom(conf);
  }

  /**
   * Clusters whose read failed (null command) are skipped. Example: master holds ts 100 to A and a
   * slave ts 200 to B, so B is returned; if both hold ts 200 but different targets, an IOException
   * asks for a new switch.
   */
  public String getCurrentActiveCluster() throws InterruptedException, IOException {
    List<Pair<String, SwitchCommand>> results = listCurrentSwitchCommands();
    SwitchCommand commandWithMinTs = SwitchCommand.NOCOMMAND;
    // The command with the newest timestamp across all clusters wins
    for (Pair<String, SwitchCommand> result : results) {
      SwitchCommand current = result.getSecond();
      if (current == null) {
        continue;
      }
      if (current.getTs() > commandWithMinTs.getTs()) {
        commandWithMinTs = result.getSecond();
      } else if (current.getTs() == commandWithMinTs.getTs()) {
        if (!current.equals(commandWithMinTs)) {
          throw new IOException(
                  "There is two command have same timestamp but with different target cluster, one is "
                          + current + ", the other one is " + commandWithMinTs
                          + ", please issue a new switch command to fix this.");
        }
      }
    }
    // A switch-back command resolves to the connect info's active key instead of the stored
    // cluster key.
    if (commandWithMinTs.isSwitchBackToMaster()) {
      return connectInfo.getActiveConnectKey();
    } else {
      return commandWithMinTs.getClusterKey();
    }
  }

  /**
   * Keys are translated from ZooKeeper cluster keys to cluster keys through the connect info; two
   * quorums mapping to the same key would keep only the later count, and the map has no ordering.
   */
  public Map<String, Integer> getCurrentLinkCount()
      throws InterruptedException, IOException {
    List<Pair<String, Integer>> zkCountPairs = listCurrentLinkCount();
    Map<String, Integer> results = new HashMap<String, Integer>();
    for (Pair<String, Integer> zkCountPair : zkCountPairs) {
      String clusterKey =
          ConnectInfoUtil.getClusterKeyFromConnectInfo(connectInfo,
              zkCountPair.getFirst());
      results.put(clusterKey, zkCountPair.getSecond());
    }
    return results;
  }

  /**
   * Reads the cluster's current command first; a read failure makes the whole runner fail without
   * writing.
   */
  private class SendCommandRunner extends Runner<Boolean> {
    private SwitchCommand command;

    public SendCommandRunner(CountDownLatch latch, Configuration conf, SwitchCommand command) {
      super(latch, conf);
      this.command = command;
    }

    @Override
    public Boolean task() throws IOException, KeeperException, InterruptedException {
      SwitchCommand oldCommand = getCommandFrom(configuration);
      // A newer or equal stored timestamp is only logged; the new command still overwrites it.
      if (oldCommand.getTs() >= command.getTs()) {
        LOG.warn("Old command " + oldCommand + " has a ts greater or equal than current command " + command);
      }
      sendCommand(configuration, command.getClusterKey(), command.getTs());
      return true;
    }
  }

  private class GetCommandRunner extends Runner<SwitchCommand> {
    public GetCommandRunner(CountDownLatch latch, Configuration conf) {
      super(latch, conf);
    }

    @Override
    public SwitchCommand task() throws IOException, KeeperException,
            InterruptedException {
      return getCommandFrom(configuration);
    }
  }

  private class GetLinkCountRunner extends Runner<Integer> {
    public GetLinkCountRunner(CountDownLatch latch, Configuration conf) {
      super(latch, conf);
    }

    @Override
    public Integer task() throws IOException, KeeperException,
        InterruptedException {
      return getLinkCountFrom(configuration);
    }
  }

  /**
   * Base for one per-cluster task: it stores either the result or the thrown error and always
   * counts the shared latch down.
   */
  private abstract class Runner<T> implements Runnable {
    private CountDownLatch latch;
    private T result = null;
    private Throwable throwable = null;
    protected Configuration configuration;

    public Runner(CountDownLatch latch, Configuration conf) {
      this.latch = latch;
      this.configuration = conf;
    }

    public Configuration getConf() {
      return configuration;
    }

    public boolean hasError() {
      return throwable != null;
    }

    public T getResult() {
      return result;
    }

    public Throwable getError() {
      return throwable;
    }

    public abstract T task() throws IOException, KeeperException, InterruptedException;

    @Override
    public void run() {
      try {
        // Catching Throwable guarantees the finally block runs countDown even on errors, so
        // switchTo and the list methods never hang on a failed cluster.
        result = task();
      } catch (Throwable t) {
        throwable = t;
      } finally {
        latch.countDown();
      }
    }
  }

  /**
   * Encodes the target key and timestamp together and stores them in the redirect node under this
   * cluster id's base node.
   */
  private void sendCommand(Configuration conf, String targetClusterKey, long ts) throws IOException,
          KeeperException {
    String redirectNode =
            conf.get(ClusterSwitchUtil.ZOOKEEPER_REDIRECT_NODE,
                    ClusterSwitchUtil.ZOOKEEPER_REDIRECT_NODE_DEFAULT);
    byte[] data = ClusterSwitchUtil.toSwitchCommandBytes(targetClusterKey, ts);
    sendCommand(conf, data, redirectNode);
    LOG.debug("Set targetClusterKey=" + targetClusterKey + ", ts=" + ts + " on " + redirectNode);
  }

  private void sendConnectInfo(Configuration conf, ConnectInfo connectInfo) throws IOException,
          KeeperException {
    String connectNode =
            conf.get(ClusterSwitchUtil.ZOOKEEPER_CONNECT_NODE,
                    ClusterSwitchUtil.ZOOKEEPER_CONNECT_NODE_DEFAULT);
    byte[] data = ConnectInfoUtil.toConnectInfoBytes(connectInfo);
    sendCommand(conf, data, connectNode);
  }

  /**
   * Skipping empty input means there is no way to clear the stored dual-table list through this
   * method.
   */
  private void sendDualTable(Configuration conf, List<String> dualTables) throws IOException,
          KeeperException {
    if (dualTables == null || dualTables.isEmpty()) {
      return;
    }
    String dualTableNode =
            conf.get(ClusterSwitchUtil.ZOOKEEPER_DUAL_TABLE_NODE,
                    ClusterSwitchUtil.ZOOKEEPER_DUAL_TABLE_NODE_DEFAULT);
    byte[] data = DualTableUtil.toDualTablesBytes(dualTables);
    sendCommand(conf, data, dualTableNode);
  }

  /**
   * Creates the base node with no data when it is missing, then creates the target node or
   * replaces its data, so the latest write always wins.
   */
  private void sendCommand(Configuration conf, byte[] data, String nodeName) throws IOException,
          KeeperException {
    ZooKeeperWatcher zk = new ZooKeeperWatcher(conf, "ClusterSwitcher", null, false);
    try {
      String baseNode =
              ClusterSwitchUtil.getBaseNode(conf.get("haclient.base.node", "/haclient"),
                      originalConf.get("haclient.cluster.id"));
      ZKUtil.createNodeIfNotExistsNoWatch(zk, baseNode, null, CreateMode.PERSISTENT);

      String targetNode = ZKUtil.joinZNode(baseNode, nodeName);
      if (ZKUtil.checkExists(zk, targetNode) == -1) {
        ZKUtil.createNodeIfNotExistsNoWatch(zk, targetNode, data, CreateMode.PERSISTENT);
      } else {
        ZKUtil.setData(zk, targetNode, data);
      }
    } finally {
      if (zk != null) {
        zk.close();
      }
    }
  }

  /**
   * Each option uses the same string for its short and long name.
   */
  private Options options = new Options();

  private void addOptions() {
    this.options.addOption("switchTo", "switchTo", true,
            "Switch to the giving cluster. Empty string means switch back to master cluster");
    this.options.addOption("skipCheck", "skipCheck", false,
            "Skip check when switch clusters.\nWARNING: Skip check may make client switch to a invalid cluster");
    this.options.addOption("getCurrentActive", "getCurrentActive", false, "Get current active cluster");
    this.options.addOption("setConnectNode", "setConnectNode", false, "set connent info to connect node");
    this.options.addOption("getConnectNode", "getConnectNode", false, "get connent info to connect node");
    this.options.addOption("getLinkCount", "getLinkCount", false, "Get link count of each cluster");
  }

  private void printUsage() {
    HelpFormatter formatter = new HelpFormatter();
    formatter.printHelp("ClusterSwitch", options, true);
  }

  /**
   * Returns false after printing usage when no arguments are given, when more than one command is
   * chosen, or when only skipCheck is given; exactly one command must remain.
   */
  private boolean parseOptions(String[] args) throws ParseException, IOException {
    if (args.length == 0) {
      printUsage();
      return false;
    }
    CommandLineParser parser = new PosixParser();
    CommandLine cmd = parser.parse(options, args);

    int commandCount = 0;
    if (cmd.hasOption("switchTo")) {
      this.isSwitchAction = true;
      // Trimming here means a value of spaces becomes empty and is treated as switch back to
      // master.
      this.targetClusterKey = cmd.getOptionValue("switchTo").trim();
      commandCount += 1;
    }
    if (cmd.hasOption("skipCheck")) {
      this.skipCheck = true;
    }
    if (cmd.hasOption("getCurrentActive")) {
      this.isListAction = true;
      commandCount += 1;
    }
    if (cmd.hasOption("setConnectNode")) {
      this.isSetConnectAction = true;
      commandCount += 1;
    }
    if (cmd.hasOption("getConnectNode")) {
      this.isGetConnectAction = true;
      commandCount += 1;
    }
    if (cmd.hasOption("getLinkCount")) {
      this.isGetLinkCountAction = true;
      commandCount += 1;
    }
    if (commandCount > 1) {
      System.out.println("Only one command can execute at the same time");
      printUsage();
      return false;
    }

    if (!this.isSwitchAction && !this.isListAction && !this.isSetConnectAction && !this.isGetConnectAction && !this.isGetLinkCountAction) {
      System.out.println("Please specify the command to execute.");
      printUsage();
      return false;
    }
    return true;
  }

  /**
   * Exit codes: 1 for bad arguments, -1 when a connect-node or link-count action fails, 0
   * otherwise; errors from the list and switch actions propagate to the caller instead.
   */
  private int run(String[] args) throws Exception {
    if (!parseOptions(args)) {
      return 1;
    }
    if (this.isListAction) {
      String currentActive = this.getCurrentActiveCluster();
      System.out.println("Current Active cluster is: " + currentActive);
    } else if (this.isSwitchAction) {
      if (this.skipCheck) {
        System.out.println("WARNING: skipCheck is set, target cluster won't be validated. "
                + "Clients could be switched to a invalid cluster");
      }
      if (this.targetClusterKey == null || this.targetClusterKey.isEmpty()) {
        System.out.println("Target cluster is not given, will switch to master cluster: " + this.connectInfo.getActiveConnectKey());
      }
      int success = this.switchTo(this.targetClusterKey, System.currentTimeMillis(), this.skipCheck);
      // Compares the success count with totalClusters to report full, total or partial delivery;
      // partial delivery still returns 0.
      if (success == totalClusters) {
        System.out.println("Switch to " + this.targetClusterKey + " is successfully pushed to all " + success + " clusters");
      } else if (success == 0) {
        System.out.println("Switch to " + this.targetClusterKey + " is failed on all " + totalClusters + "clusters, " +
                "please refer to the log for more details.");
      } else {
        System.out.println("Switch to " + this.targetClusterKey + " is successfully pushed to " + success + " clusters, " +
                (totalClusters - success) + " cluster(s) are failed, please refer to the log for more details.");
      }
    } else if (this.isSetConnectAction) {
      try {
        this.setConnectNode();
      } catch (Exception e) {
        System.out.println("Set connect info failed : " + e);
        return -1;
      }
    } else if (this.isGetConnectAction) {
      try {
        ConnectInfo connectInfo = this.getConnectNode();
        System.out.println("ConnectInfo is: "+connectInfo);
      } catch (Exception e) {
        System.out.println("Get connect info failed : " + e);
        return -1;
      }
    } else if (this.isGetLinkCountAction) {
      try {
        Map<String, Integer> linkCounts = this.getCurrentLinkCount();
        for (Map.Entry<String, Integer> linkCount : linkCounts.entrySet()) {
          System.out.println("Cluster : " + linkCount.getKey() + " with link count " + linkCount.getValue());
        }
      } catch (Exception e) {
        System.out.println("Get link count failed : " + e);
        return -1;
      }
    }
    return 0;
  }

  /**
   * Reads connect info from hbase-site.xml and refuses to run without a ZK cluster key, since the
   * connect-node and dual-table actions address that quorum.
   */
  public static void main(String[] args) throws Exception {
    ConnectInfo connectInfo = ConnectInfoUtil.getConnectInfoFromXML("hbase-site.xml");
    if (connectInfo.getZkClusterKey() == null) {
      System.out.println("ConnectInfo::zkClusterKey is null");
      System.exit(-1);
    }
    Configuration conf = HBaseConfiguration.create();
    final ClusterSwitcher switcher = new ClusterSwitcher(connectInfo, conf);
    System.exit(switcher.run(args));
  }
}
