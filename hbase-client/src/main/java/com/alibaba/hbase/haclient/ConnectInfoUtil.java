/*
 * Loads, checks, stores and maps HA client connection info: a list of watched ZooKeeper cluster
 * keys, an active and a standby connect key, and an optional ZooKeeper cluster key. The info comes
 * either from protobuf bytes in a ZooKeeper node or from a Hadoop XML file under the user's home
 * directory. Both paths validate it with checkConnectInfo before building a ConnectInfo.
 * flushConnectInfo and toConnectInfoBytes write it back in the matching format. The last two
 * methods translate between connect keys and watched ZooKeeper keys by position, with entry 0 for
 * active and entry 1 for standby.
 */
package com.alibaba.hbase.haclient;

import com.alibaba.hbase.protobuf.generated.ClusterSwitchProto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.hbase.exceptions.DeserializationException;
import org.apache.hadoop.hbase.protobuf.ProtobufUtil;
import org.apache.hadoop.hbase.zookeeper.ZKUtil;
import org.apache.hadoop.hbase.zookeeper.ZooKeeperWatcher;
import org.apache.zookeeper.KeeperException;

public class ConnectInfoUtil {
	private static Log LOG = LogFactory.getLog(ConnectInfoUtil.class);

	/**
	 * The directory is appended straight after the user.home property, and the file name straight
	 * after the directory, so a custom value needs a leading and a trailing slash as the default
	 * has.
	 */
	public static final String CONNECTINFO_DIR = "hbase.haclient.connectinfo.dir";
	public static final String CONNECTINFO_DIR_DEFATULT = "/alihbase/connectinfo/";
	public static final String CONNECTINFO_FILE = "hbase.haclient.connectinfo.filename";
	public static final String CONNECTINFO_FILE_DEFAULT = "connectinfo.xml";
	/**
	 * Watched ZooKeeper keys are stored as this prefix plus a number starting at 1, for example
	 * hbase.haclient.watch.zk.1.
	 */
	public static final String WATCH_ZK_PREFIX = "hbase.haclient.watch.zk.";
	public static final String CONNECT_CONF_ACTIVE = "hbase.haclient.connect.active";
	public static final String CONNECT_CONF_STANDBY = "hbase.haclient.connect.standby";
	public static final String CONNECTINFO_ZK_CLUSTER = "hbase.connect.info.zk";
	public static final String LINK_RETRY_COUNT = "hbase.link.retry.count";
	
	/**
	 * Throws IOException naming the first bad value: a null or empty watch list, any watch entry
	 * that isn't a valid cluster key, or an invalid active or standby key. zkClusterKey is
	 * optional, so null skips its check.
	 */
	private static void checkConnectInfo(List<String> watchZkList, String active, String standby, String zkClusterKey) throws IOException {
		if (watchZkList == null || watchZkList.isEmpty()) {
			throw new IOException("watch zk list is empty");
		}
		for (String zk : watchZkList) {
			if (!ClusterSwitchUtil.isValidClusterKey(zk)) {
				throw new IOException("ZK " + zk + " in watch zk list is invaild");
			}
		}
		if (!ClusterSwitchUtil.isValidConnectKey(active)) {
			throw new IOException("ConnnectConf:active " + active + " is invaild");
		}
		if (!ClusterSwitchUtil.isValidConnectKey(standby)) {
			throw new IOException("ConnnectConf:standby " + standby + " is invaild");
		}
		if (zkClusterKey != null && !ClusterSwitchUtil.isValidClusterKey(zkClusterKey)) {
			throw new IOException("ConnnectConf:zkClusterKey " + zkClusterKey + " is invaild");
		}
	}

	/**
	 * Returns null for null input. Otherwise the bytes must start with the protobuf magic prefix;
	 * a DeserializationException for missing magic is rethrown as IOException. The proto has no
	 * ZooKeeper cluster key field, so the key check gets null and the three-argument constructor
	 * is used.
	 */
	public static ConnectInfo toConnectInfo(byte[] data) throws IOException {
		if (data == null) {
			return null;
		}

		try {
			ProtobufUtil.expectPBMagicPrefix(data);
			int prefixLen = ProtobufUtil.lengthOfPBMagic();
			ClusterSwitchProto.ConnectInfo.Builder builder = ClusterSwitchProto.ConnectInfo
					.newBuilder();
			// Parsing starts after the magic prefix and covers the rest of the array.
			ProtobufUtil.mergeFrom(builder, data, prefixLen, data.length
					- prefixLen);
			ClusterSwitchProto.ConnectInfo connectInfo = builder.build();
			List<String> watchZkList = connectInfo.getWatchZkListList();
			ClusterSwitchProto.ConnectInfo.ConnectConf connectConf = connectInfo.getConnectConf();
			String active = null;
			String standby = null;
			if (null != connectConf) {
				active = connectConf.getActive();
				standby = connectConf.getStandby();
			} else {
				throw new IOException("ConnectConf is null");
			}
			checkConnectInfo(watchZkList, active, standby, null);
			return new ConnectInfo(watchZkList, active, standby);
		} catch (DeserializationException e) {
			throw new IOException(e);
		}
	}

	/**
	 * Only the quorum host and client port come from endpoint, set on a fresh Configuration rather
	 * than clientConf. For example, "zk1:2181" gives quorum zk1 and port 2181. The node path is
	 * still read from clientConf. The watcher is closed in finally on every path.
	 */
	public static ConnectInfo getConnectInfoFromZK(String endpoint,
			Configuration clientConf) throws IOException, KeeperException {
		Configuration conf = new Configuration();
		ZooKeeperWatcher zk = null;
		if (ClusterSwitchUtil.isValidEndpoint(endpoint)) {
			conf.set("hbase.zookeeper.quorum", endpoint.split(":")[0]);
			conf.set("hbase.zookeeper.property.clientPort", endpoint.split(":")[1]);
		} else {
			throw new IOException("Endpoint " + endpoint
					+ " has invalid format, vaild format is hostname:port");
		}

		zk = new ZooKeeperWatcher(conf, "GetCommand", null,
				false);

		try {
			String baseNode = ClusterSwitchUtil.getBaseNode(clientConf.get(
					"haclient.base.node",
					"/haclient"), clientConf
					.get("haclient.cluster.id"));
			// checkExists returns -1 when the node is absent; that becomes an IOException rather
			// than a null result.
			if (ZKUtil.checkExists(zk, baseNode) == -1) {
				throw new IOException("baseNode " + baseNode + " is not exist");
			}

			String connectNode = ZKUtil.joinZNode(baseNode, clientConf.get(
					ClusterSwitchUtil.ZOOKEEPER_CONNECT_NODE,
					ClusterSwitchUtil.ZOOKEEPER_CONNECT_NODE_DEFAULT));
			if (ZKUtil.checkExists(zk, connectNode) == -1) {
				throw new IOException("connectNode " + connectNode
						+ " is not exist");
			}

			// The data is read without setting a watch, since the watcher is closed right after.
			byte[] data = ZKUtil.getDataNoWatch(zk, connectNode, null);
			ConnectInfo connectInfo = toConnectInfo(data);
			return connectInfo;
		} finally {
			if (zk != null) {
				zk.close();
			}
		}
	}

	/**
	 * For example, a home of /home/u with the defaults gives
	 * /home/u/alihbase/connectinfo/connectinfo.xml.
	 */
	public static ConnectInfo getConnectInfoFromXML(Configuration conf) {
		return getConnectInfoFromXML(System.getProperty("user.home")
				+ conf.get(CONNECTINFO_DIR, CONNECTINFO_DIR_DEFATULT)
				+ conf.get(CONNECTINFO_FILE, CONNECTINFO_FILE_DEFAULT));
	}

	/**
	 * Any failure, including a missing file or failed validation, is logged and returns null, so
	 * callers must check for null.
	 */
	public static ConnectInfo getConnectInfoFromXML(String file) {
		try {
			Configuration conf = new Configuration();
			conf.addResource(new Path(file));

			String active = conf.get(CONNECT_CONF_ACTIVE, null);
			String standby = conf.get(CONNECT_CONF_STANDBY, null);
			List<String> watchZkList = new ArrayList<String>();
			// Ordered by key length then key, so numbered keys come back in numeric order.
			Map<String, String> watchZkMap = new TreeMap<String, String>(new Comparator<String>() {
				@Override
				public int compare(String a, String b) {
					// For example, "hbase.haclient.watch.zk.2" is shorter than
					// "hbase.haclient.watch.zk.10", so it sorts first; plain string order would
					// put zk.10 first.
					return a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
				}
			});
			// The loop goes over every property of the loaded Configuration and keeps only the
			// watch keys; the TreeMap puts them in order.
			Iterator<Map.Entry<String, String>> iterator = conf.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				if (entry.getKey().startsWith(WATCH_ZK_PREFIX)) {
					watchZkMap.put(entry.getKey(), entry.getValue());
				}
			}
			// The list order follows key order, so entry 0 is the one the mapping methods below
			// treat as active's ZooKeeper.
			watchZkList.addAll(watchZkMap.values());
			String zkClusterKey = conf.get(CONNECTINFO_ZK_CLUSTER, null);
			checkConnectInfo(watchZkList, active, standby, zkClusterKey);
			return new ConnectInfo(watchZkList, active, standby, zkClusterKey);
		} catch (Exception e) {
			LOG.error("Get connnect info from xml failed, " + e);
		}
		return null;
	}

	/**
	 * Numbers the watch keys from 1 in list order, so getConnectInfoFromXML reads them back in the
	 * same order. FileOutputStream replaces any existing file. Write failures are logged as
	 * warnings and not thrown.
	 */
	public static void flushConnectInfo(ConnectInfo connectInfo,
			Configuration clientConf) {
		Configuration conf = new Configuration();
		conf.clear();
		List<String> zkWatchList = connectInfo.getWatchZkList();
		for (int i = 0; i < zkWatchList.size(); i++) {
			// For example, the list [a, b] becomes hbase.haclient.watch.zk.1=a and
			// hbase.haclient.watch.zk.2=b.
			conf.set(WATCH_ZK_PREFIX + (i + 1), zkWatchList.get(i));
		}
		conf.set(CONNECT_CONF_ACTIVE, connectInfo.getConnectConf().getActive());
		conf.set(CONNECT_CONF_STANDBY, connectInfo.getConnectConf().getStandby());
		// The key is written only when present; the reader then gets null and skips its check.
		if (connectInfo.getZkClusterKey() != null) {
			conf.set(CONNECTINFO_ZK_CLUSTER, connectInfo.getZkClusterKey());
		}
		String dirName = System.getProperty("user.home")
				+ clientConf.get(CONNECTINFO_DIR, CONNECTINFO_DIR_DEFATULT);
		String fileName = dirName
				+ clientConf.get(CONNECTINFO_FILE, CONNECTINFO_FILE_DEFAULT);
		File dir = new File(dirName);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			File file = new File(fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			out = new FileOutputStream(file);
			conf.writeXml(out);
			out.flush();
		} catch (Exception e) {
			LOG.warn("flush connect info failed : " + e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException ioe) {
				LOG.debug("flushConnectInfo FileOutputStream close failed");
			}
		}
	}

	/**
	 * Only connectKey is trimmed before comparing with the active and standby keys. A null
	 * connectKey throws NullPointerException.
	 */
	public static boolean isVaildTargetConnectKey(ConnectInfo connectInfo, String connectKey) {
		return connectInfo.getConnectConf().getActive().equals(connectKey.trim()) ||
			connectInfo.getConnectConf().getStandby().equals(connectKey.trim());
	}
	
	/**
	 * Builds the reverse of toConnectInfo, including the magic prefix it expects. The ZooKeeper
	 * cluster key isn't encoded, so it is lost on a round trip.
	 */
	public static byte[] toConnectInfoBytes(ConnectInfo connectInfo) {
		ClusterSwitchProto.ConnectInfo.Builder builder = ClusterSwitchProto.ConnectInfo
				.newBuilder();
		List<String> watchZkList = connectInfo.getWatchZkList();
		for (String zk : watchZkList) {
			builder.addWatchZkList(zk);
		}
		ClusterSwitchProto.ConnectInfo.ConnectConf.Builder connectConfBuilder =
				ClusterSwitchProto.ConnectInfo.ConnectConf.newBuilder();
		connectConfBuilder.setActive(connectInfo.getActiveConnectKey());
		connectConfBuilder.setStandby(connectInfo.getStandbyConnectKey());
		builder.setConnectConf(connectConfBuilder.build());
		return ProtobufUtil.prependPBMagic(builder.build().toByteArray());
	}

	/**
	 * A value that is already a valid cluster key is returned unchanged. Otherwise it is treated
	 * as a connect key: active maps to watch entry 0, and any other key maps to entry 1, or to
	 * entry 0 when the list has a single entry. The watch list must be non-empty.
	 */
	public static String getZkFromConnectInfo(ConnectInfo connectInfo,
			String clusterKey) {
		if (ClusterSwitchUtil.isValidClusterKey(clusterKey)) {
			return clusterKey;
		}

		List<String> watchZkList = connectInfo.getWatchZkList();
		if (clusterKey.equals(connectInfo.getActiveConnectKey())) {
			return watchZkList.get(0);
		}
		if (watchZkList.size() > 1) {
			return watchZkList.get(1);
		}
		return watchZkList.get(0);
	}

	/**
	 * This is the reverse of getZkFromConnectInfo. With fewer than two watch entries, or with no
	 * match, the active connect key is returned.
	 */
	public static String getClusterKeyFromConnectInfo(ConnectInfo connectInfo,
			String zkCluster) {
		List<String> watchZkList = connectInfo.getWatchZkList();
		if (watchZkList.size() > 1) {
			if (zkCluster.equals(watchZkList.get(0))) {
				return connectInfo.getActiveConnectKey();
			} else if (zkCluster.equals(watchZkList.get(1))) {
				return connectInfo.getStandbyConnectKey();
			} else {
				LOG.info("ZkCluster "
						+ zkCluster
						+ " is not match zk in watch list, so return active cluster key");
				return connectInfo.getActiveConnectKey();
			}
		}
		return connectInfo.getActiveConnectKey();
	}
}
