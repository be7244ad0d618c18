/*
 * Ranks IDCs by measured ping delay so callers get an ordered list of reachable IDCs and a shorter
 * list of nearby ones. A daemon PingUpdater thread periodically pings a few random servers per
 * IDC, keeps a sliding window of delays in MostRecentlySample, and turns its median into a score
 * in pingDelays. After each update it re-sorts the locator's IDCs, dropping those with no usable
 * score. pingSamples, pingFailures and pingDelays are shared between the updater thread and
 * callers of sortIDCs; the two score-updating methods are synchronized on this sorter.
 */
package com.alibaba.lindorm.client.core.ipc.locator;

import com.alibaba.lindorm.client.LindormClientConfig;
import com.alibaba.lindorm.client.LindormClientConstants;
import com.alibaba.lindorm.client.core.ipc.LDServerAddress;
import com.alibaba.lindorm.client.core.ipc.LDServerList;
import com.alibaba.lindorm.client.core.ipc.LDServerLocator;
import com.alibaba.lindorm.client.core.metrics.MostRecentlySample;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IDCPingSorter extends IDCSorter {

  private static final Log LOG = LogFactory.getLog(IDCPingSorter.class.getName());

  /**
   * Delays are in nanoseconds; Long.MAX_VALUE marks an IDC that is currently unusable.
   */
  ConcurrentHashMap<String, MostRecentlySample> pingSamples;
  ConcurrentHashMap<String, Long> pingDelays;
  ConcurrentHashMap<String, Integer> pingFailures;

  PingUpdater updater;
  PingDelayMeasurer measurer;

  private List<String> availableIDCList = new ArrayList<String>();
  private List<String> nearbyIDCList = new ArrayList<String>();

  private volatile boolean isInit = false;

  private int windowSize;
  private int pingLimit;
  private int updaterPause;
  private int nearbyPingDelay;

  public IDCPingSorter(LindormClientConfig config, LDServerLocator locator) {
    super(config, locator);

    pingSamples = new ConcurrentHashMap<String, MostRecentlySample>();
    pingDelays = new ConcurrentHashMap<String, Long>();
    pingFailures = new ConcurrentHashMap<String, Integer>();

    // The measurer class comes from configuration and must have a constructor taking
    // LindormClientConfig; any reflection failure aborts construction with a RuntimeException.
    Class<?> pingDetectorClass = config.getClass("lindorm.ping.delay.measurer.impl",
      "com.alibaba.lindorm.client.core.ipc.locator.PingDelayMeasurer",
      LindormClientConstants.LINDORM_PING_MEASURER_CLASS_DEFAULT);
    try {

      Constructor<?> meth = pingDetectorClass
          .getDeclaredConstructor(new Class[] { LindormClientConfig.class });
      meth.setAccessible(true);
      measurer = (PingDelayMeasurer) meth.newInstance(new Object[] { config });

    } catch (Exception e) {
      throw new RuntimeException(e);
    }

    // Must run after measurer is set, since onConfigChange forwards the config to it.
    onConfigChange(config);

    updater = new PingUpdater();
    updater.setDaemon(true);
    updater.start();
  }

  @Override
  public void onConfigChange(LindormClientConfig config) {
    super.onConfigChange(config);

    // ping measurement fest unit ms
    updaterPause = config.getInt("lindorm.rpc.idc.detect.interval", 10000);
    pingLimit = config.getInt("lindorm.rpc.idc.ping.number.limit", 3);
    windowSize = config.getInt("lindorm.rpc.idc.ping.window", 50);
    nearbyPingDelay = config.getInt("lindorm.rpc.idc.nearby.max.ping.delay", 100);
    measurer.onConfigChange(config);
  }

  @Override
  public void sortIDCs(LDServerList serverList, String priorityIDC) {

    List<String> idcList = serverList.getAllIDCNames();
    List<String> nearbyIdcList = new ArrayList<String>();

    // Bootstrap score to compare
    for (String idc : idcList) {
      if (!pingDelays.containsKey(idc)) {
        updateScoreForIdc(idc);
      }
    }

    // sort with score
    Collections.sort(idcList, new Comparator<String>() {
      public int compare(String idc1, String idc2) {
        return compareEndpoints(idc1, idc2);
      }
    });

    // IDCs with no score or a MAX_VALUE score (no samples or repeated failures) are left out of
    // the available list.
    Iterator<String> it = idcList.iterator();
    while (it.hasNext()) {
      String idc = it.next();
      if (pingDelays.get(idc) == null || pingDelays.get(idc) == java.lang.Long.MAX_VALUE) {
        it.remove();
      }
    }

    if (isInit) {
      // Check if change happend
      if (!availableIDCList.equals(idcList)) {
        LOG.warn("Sorted available idc list changed, old list " + availableIDCList
            + ", current " + idcList);
      }
    } else {
      isInit = true;
      LOG.warn("Init sorted available idc list" + idcList);
    }
    availableIDCList = idcList;

    // With the default 100 ms limit, an IDC qualifies as nearby only if its median delay is below
    // 100,000,000 ns.
    for (String idc : availableIDCList) {
      long delay = pingDelays.get(idc);
      if (delay < TimeUnit.MILLISECONDS.toNanos(nearbyPingDelay)) {
        nearbyIdcList.add(idc);
      }
    }

    // If no IDC is close enough, the nearby list falls back to the whole available list rather
    // than being empty.
    if (!nearbyIdcList.isEmpty()) {
      nearbyIDCList = nearbyIdcList;
    } else {
      nearbyIDCList = idcList;
    }
  }

  @Override
  public List<String> getAvailableIDCList() {
    return availableIDCList;
  }

  @Override
  public List<String> getNearbySortedIDCList() {
    return nearbyIDCList;
  }

  @Override
  public void triggerDetection() {
    updater.triggerNow();
  }

  @Override
  public String getSorterType() {
    return "PINGSORTER";
  }

  @Override
  public void close() {
    updater.close();
  }

  /**
   * Compare two IDCs. The priority IDC comes first, the others are ordered by ping delay,
   * IDCs without a known delay come last.
   * @param idc1
   * @param idc2
   * @return a negative value if idc1 sorts before idc2, a positive value if after, 0 if equal
   */
  public int compareEndpoints(String idc1, String idc2) {
    // The locator's priority IDC always sorts first; otherwise lower delay wins, and an IDC with
    // no delay entry sorts after those that have one.
    if (idc1.equals(this.locator.getPriorityIDC())) {
      return -1;
    } else if (idc2.equals(this.locator.getPriorityIDC())) {
      return 1;
    } else {
      // Compare ping delay
      Long delayIdc1 = pingDelays.get(idc1);
      Long delayIdc2 = pingDelays.get(idc2);

      if (delayIdc1 == null) {
        return 1;
      }
      if (delayIdc2 == null) {
        return -1;
      }
      return delayIdc1.compareTo(delayIdc2);
    }
  }

  private void updatePingDelayForIDC(String idc, List<LDServerAddress> servers) {
    // Relies on updateScoreForIdc having created this IDC's failure and sample entries; a missing
    // entry would fail on unboxing.
    if (servers == null || servers.size() == 0) {
      // Failed to get proxy address
      Integer failures = pingFailures.get(idc);
      pingFailures.put(idc, ++failures);
      return;
    }

    // To ensure maximum randomness, shuffle the endpoints first
    Collections.shuffle(servers);
    // Tries at most pingLimit servers: with a limit of 3 and 5 servers, three shuffled ones are
    // tried and the first success ends the loop.
    int limit = Math.min(pingLimit, servers.size());

    // Get measured ping delay
    for (int i = 0; i < limit; ++i) {
      LDServerAddress server = servers.get(i);
      try {
        long delay = this.measurer.getPingDelay(server);
        MostRecentlySample sample = pingSamples.get(idc);
        sample.update(delay);

        // One successful ping resets the consecutive failure count.
        pingFailures.put(idc, 0);
        return;
      } catch (Throwable t) {
        LOG.info("Failed to get ping delay for server " + server, t);
      }
    }

    // None of the tried servers could be measured
    Integer failures = pingFailures.get(idc);
    pingFailures.put(idc, ++failures);
    // The warning is logged only on the second consecutive failure, the same point at which
    // updateScoreForIdc starts scoring the IDC as MAX_VALUE.
    if (failures == 2) {
      LOG.warn("Find unavailble idc, possibly a network partition: " + idc);
    }
  }

  /**
   * Update the ping score of every known IDC.
   */
  private synchronized void updateScore() {
    List<String> idcs = locator.getAllIDC();
    for (String idc : idcs) {
      updateScoreForIdc(idc);
    }
  }

  private synchronized void updateScoreForIdc(String idc) {
    // Entries are created only when pingDelays has no score yet; pingDelays is filled at the end
    // of this method, so later calls keep the existing window.
    if (!pingDelays.containsKey(idc)) {
      pingFailures.put(idc, 0);
      pingSamples.put(idc, new MostRecentlySample(windowSize));
    }

    updatePingDelayForIDC(idc, locator.getServersOfIDC(idc));
    MostRecentlySample sample = pingSamples.get(idc);
    Integer failures = pingFailures.get(idc);
    double median = sample.getSnapshot().getMedian();
    // A zero median means no sample has been recorded yet, so the IDC is scored unusable, as it is
    // after two or more consecutive failures.
    if (median == 0 || failures >= 2) {
      pingDelays.put(idc, java.lang.Long.MAX_VALUE);
    } else {
      pingDelays.put(idc, (long) median);
    }
  }

  public class PingUpdater extends Thread {

    private volatile boolean isStopped = false;

    private final Object sleepLock = new Object();

    public PingUpdater() {
      setName("PingDelayUpdater");
    }

    public void close() {
      isStopped = true;
      interrupt();
    }

    @Override
    public void run() {
      while (!this.isStopped) {
        try {
          synchronized (sleepLock) {
            try {
              // Waits up to updaterPause ms or until triggerNow notifies; an interrupt from close
              // also ends the wait, after which one more update runs before the loop sees
              // isStopped.
              sleepLock.wait(updaterPause);
            } catch (InterruptedException e) {
              // Ignore any interruptions
            }
          }
          updateScore();
          sortIDCs(locator.getServerList(), locator.getPriorityIDC());
        } catch (Throwable t) {
          LOG.error("Hit exception while sorting idc", t);
        }
      }
      LOG.info(getName() + " exits");
    }

    public void triggerNow() {
      // Only wakes the thread if it is waiting; a trigger sent while an update is in progress does
      // not cause an extra cycle.
      synchronized (sleepLock) {
        sleepLock.notifyAll();
      }
    }
  }
}
