/*
 * Measures round-trip delay to a server in nanoseconds, first with InetAddress.isReachable and, if
 * that reports unreachable, by running the system ping command and parsing its output. Every
 * failure is turned into an IOException for the caller.
 */
package com.alibaba.lindorm.client.core.ipc.locator;

import com.alibaba.lindorm.client.LindormClientConfig;
import com.alibaba.lindorm.client.core.ipc.LDServerAddress;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PingDelayMeasurer {

  private static final Log LOG = LogFactory.getLog(PingDelayMeasurer.class.getName());

  private int pingTimeout;

  protected LindormClientConfig config;

  public PingDelayMeasurer(LindormClientConfig config) {
    onConfigChange(config);
  }

  public LindormClientConfig getConf() {
    return this.config;
  }

  public long getPingDelay(LDServerAddress address) throws IOException {
    try {
      InetAddress inetAddress = InetAddress.getByName(address.getHostname());
      long start = System.nanoTime();
      // Elapsed time is measured only around the isReachable call, bounded by pingTimeout
      // milliseconds.
      if (inetAddress.isReachable(pingTimeout)) {
        return (System.nanoTime() - start);
      } else {
        return getDelayByCMD(inetAddress);
      }
    } catch (Throwable t) {
      LOG.warn("Failed to get ping delay to " + address);
      // Thrown, so the caller tries the next server and counts a failure instead of a sample.
      throw new IOException("Failed to get ping delay to " + address, t);
    }
  }

  public void onConfigChange(LindormClientConfig config) {
    this.config = config;

    pingTimeout = config.getInt("lindorm.rpc.idc.ping.timeout", 1000);
  }

  public long getDelayByCMD(InetAddress inetAddress) throws IOException {
    // Get delay by executing ping CMD
    String cmd = "ping -c 1 " + inetAddress.getHostName();
    Process p = Runtime.getRuntime().exec(cmd);

    BufferedReader inputStream = new BufferedReader(new InputStreamReader(p.getInputStream()));
    // Captures the number just before "ms" on a line; e.g. "time=0.5 ms" gives 0.5 * 1000 * 1000 =
    // 500000 ns.
    Pattern pattern = Pattern.compile(".*?([\\d.]+)\\s?ms.*");
    String line = "";
    StringBuilder sb = new StringBuilder();
    try {
      while ((line = inputStream.readLine()) != null) {
        Matcher matcher = pattern.matcher(line);
        // The first matching line wins; non-matching lines are collected only to explain an
        // unreachable host in the exception.
        if (matcher.matches()) {
          float ms = Float.parseFloat(matcher.group(1));
          return (long) (ms * 1000 * 1000);
        }
        sb.append(line);
      }
    } finally {
      // The command's streams and process are released on every path.
      inputStream.close();
      p.destroy();
    }
    throw new IOException(inetAddress.getHostName() + " is not reachable, " + sb.toString());
  }
}
