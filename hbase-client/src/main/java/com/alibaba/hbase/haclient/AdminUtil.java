/*
 * Stores table create and modify requests in ZooKeeper and reads them back. A request is a table
 * descriptor, plus optional split keys for a create. On the write path, setCreateInfoNode or
 * setModifyInfoNode encodes the request and setDataToZK writes it through a watcher built from
 * hbase.client.endpoint. The encoding is a protobuf message with the PB magic prefix in front, and
 * each binary value is stored as Bytes.toStringBinary text. On the read path, getCreateInfoFromZk
 * or getModifyInfoFromZk fetches a node, checks and strips the prefix, and turns the strings back
 * into bytes. Every ZooKeeper method opens its own watcher and closes it in finally.
 */
package com.alibaba.hbase.haclient;

import com.alibaba.hbase.protobuf.generated.ClusterSwitchProto;

import java.io.IOException;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.HConstants;
import org.apache.hadoop.hbase.HTableDescriptor;
import org.apache.hadoop.hbase.exceptions.DeserializationException;
import org.apache.hadoop.hbase.protobuf.ProtobufUtil;
import org.apache.hadoop.hbase.util.Bytes;
import org.apache.hadoop.hbase.util.Pair;
import org.apache.hadoop.hbase.zookeeper.ZKUtil;
import org.apache.hadoop.hbase.zookeeper.ZooKeeperWatcher;
import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.KeeperException;

public class AdminUtil {
    /**
     * Start of each request's child node name, followed by five random characters, e.g. "1x" plus
     * a five-character suffix.
     */
    private static final String NODE_PREFIX = "1x";

    /*
     *将zk上存的字节数组转成createInfo Pair格式
     */
    public static Pair<HTableDescriptor, byte[][]> toCreateInfo(
            final byte[] data) throws IOException {
        // A null payload yields null rather than an exception.
        if (data == null) return null;
        Pair<HTableDescriptor, byte[][]> result = new Pair();

        try {
            Pair<String, List<String>> createInfoStringPair = toCreateInfoStringPair(data);
            String tableDescriptorString = createInfoStringPair.getFirst();
            List<String> splitKeyList = createInfoStringPair.getSecond();

            HTableDescriptor tableDescriptor = getTableDescriptorFromString(tableDescriptorString);
            byte[][] splitKeys = getSplitKeysFromStringList(splitKeyList);

            result.setFirst(tableDescriptor);
            result.setSecond(splitKeys);
            return result;
        } catch (DeserializationException e) {
            throw new IOException(e);
        }
    }

    public static byte[] toCreateInfoBytes(Pair<HTableDescriptor, byte[][]> createInfo) {
        ClusterSwitchProto.CreateInfo.Builder builder = ClusterSwitchProto.CreateInfo.newBuilder();
        byte[] tableDescriptorBytes = createInfo.getFirst().toByteArray();
        // toStringBinary keeps printable bytes as-is and escapes the others, so arbitrary
        // descriptor bytes fit the string field; getTableDescriptorFromString reverses it with
        // toBytesBinary.
        builder.setTableDescriptor(Bytes.toStringBinary(tableDescriptorBytes));
        byte[][] splitKeys = createInfo.getSecond();
        // Null split keys add no entries. On reading, an empty list comes back as null, so both
        // null and a zero-length array decode to null.
        if (splitKeys != null) {
            for (int i = 0; i < splitKeys.length; i++) {
                builder.addSplitKeys(Bytes.toStringBinary(splitKeys[i]));
            }
        }
        // The magic prefix lets readers confirm the payload format through expectPBMagicPrefix
        // before parsing.
        return ProtobufUtil.prependPBMagic(builder.build().toByteArray());
    }

    public static HTableDescriptor toModifyInfo(
            final byte[] data) throws IOException {
        if (data == null) return null;

        try {
            String tableDescriptorString = toModifyInfoString(data);

            HTableDescriptor tableDescriptor = getTableDescriptorFromString(tableDescriptorString);

            return tableDescriptor;
        } catch (DeserializationException e) {
            throw new IOException(e);
        }
    }

    public static byte[] toModifyInfoBytes(HTableDescriptor tableDescriptor) {
        ClusterSwitchProto.ModifyInfo.Builder builder = ClusterSwitchProto.ModifyInfo.newBuilder();
        byte[] tableDescriptorBytes = tableDescriptor.toByteArray();
        builder.setTableDescriptor(Bytes.toStringBinary(tableDescriptorBytes));
        return ProtobufUtil.prependPBMagic(builder.build().toByteArray());
    }

    public static Pair<HTableDescriptor, byte[][]> getCreateInfoFromZk(String zkCluster, Configuration conf, String node) throws IOException, KeeperException {
        // Reads connect to the ZooKeeper chosen by zkCluster through ClusterSwitchUtil, while
        // writes go to the quorum named by hbase.client.endpoint.
        Configuration createConf = ClusterSwitchUtil.createConfWithConnectKey(zkCluster, conf);
        ZooKeeperWatcher zk = new ZooKeeperWatcher(createConf, "GetCreateInfo", null, false);
        try {
            // checkExists returns -1 for an absent node, and that case yields null instead of
            // failing in getDataNoWatch.
            if (ZKUtil.checkExists(zk, node) == -1) {
                return null;
            }

            byte[] data = ZKUtil.getDataNoWatch(zk, node, null);

            Pair<HTableDescriptor, byte[][]> createInfo = toCreateInfo(data);
            return createInfo;
        } finally {
            if (zk != null) zk.close();
        }
    }

    public static HTableDescriptor getModifyInfoFromZk(String zkCluster, Configuration conf, String node) throws IOException, KeeperException {
        Configuration modifyConf = ClusterSwitchUtil.createConfWithConnectKey(zkCluster, conf);
        ZooKeeperWatcher zk = new ZooKeeperWatcher(modifyConf, "GetModifyInfo", null, false);
        try {
            if (ZKUtil.checkExists(zk, node) == -1) {
                return null;
            }

            byte[] data = ZKUtil.getDataNoWatch(zk, node, null);

            HTableDescriptor modifyInfo = toModifyInfo(data);
            return modifyInfo;
        } finally {
            if (zk != null) zk.close();
        }
    }


    public static void setCreateInfoNode(Configuration clientConf, HTableDescriptor tableDescriptor, byte[][] splitKey) throws IOException, KeeperException {
        byte[] data = toCreateInfoBytes(new Pair(tableDescriptor, splitKey));
        String parentNode = clientConf.get(ClusterSwitchUtil.ZOOKEEPER_CREATE_NODE, ClusterSwitchUtil.ZOOKEEPER_CREATE_NODE_DEFAULT);
        // A fresh random name normally gives each request its own child node; if the name already
        // exists, setDataToZK overwrites it.
        String node = NODE_PREFIX + StrUtil.generateRandomString(5);
        setDataToZK(clientConf, parentNode, node, data);
    }

    public static void setModifyInfoNode(Configuration clientConf, HTableDescriptor tableDescriptor) throws IOException, KeeperException {
        byte[] data = toModifyInfoBytes(tableDescriptor);
        String parentNode = clientConf.get(ClusterSwitchUtil.ZOOKEEPER_MODIFY_NODE, ClusterSwitchUtil.ZOOKEEPER_MODIFY_NODE_DEFAULT);
        String node = NODE_PREFIX + StrUtil.generateRandomString(5);
        setDataToZK(clientConf, parentNode, node, data);
    }


    public static void setDataToZK(Configuration clientConf, String parentNode, String node, byte[] data) throws IOException, KeeperException {
        ZooKeeperWatcher zk = getZkWatcher(clientConf);
        try {
            // The base path combines haclient.base.node, default "/haclient", with
            // haclient.cluster.id.
            String baseNode = ClusterSwitchUtil.getBaseNode(clientConf.get("haclient.base.node", "/haclient"), clientConf.get("haclient.cluster.id"));
            String createNode = ZKUtil.joinZNode(baseNode, parentNode);
            // ZooKeeper needs parents to exist before children, so the base and request-type nodes
            // are created first; both calls do nothing if the node is already there.
            ZKUtil.createNodeIfNotExistsNoWatch(zk, baseNode, null, CreateMode.PERSISTENT);
            ZKUtil.createNodeIfNotExistsNoWatch(zk, createNode, null, CreateMode.PERSISTENT);
            String dataNode = ZKUtil.joinZNode(createNode, node);
            // A missing node is created with the data; an existing one has its data replaced.
            if (ZKUtil.checkExists(zk, dataNode) == -1) {
                ZKUtil.createNodeIfNotExistsNoWatch(zk, dataNode, data, CreateMode.PERSISTENT);
                return;
            }
            ZKUtil.setData(zk, dataNode, data);
        } finally {
            if (zk != null) zk.close();
        }
    }


    public static ZooKeeperWatcher getZkWatcher(Configuration clientConf) throws IOException {
        String endpoint = clientConf.get("hbase.client.endpoint");
        // A fresh Configuration is used, so only the quorum host and client port come from the
        // endpoint; nothing else in clientConf reaches this watcher.
        Configuration conf = new Configuration();
        // Validation comes before the split below; e.g. "zk1:2181" gives quorum "zk1" and port
        // "2181".
        if (!ClusterSwitchUtil.isValidEndpoint(endpoint)) {
            throw new IOException("Endpoint " + endpoint + " has invalid format, vaild format is hostname:port");
        }
        conf.set(HConstants.ZOOKEEPER_QUORUM, endpoint.split(":")[0]);
        conf.set(HConstants.ZOOKEEPER_CLIENT_PORT, endpoint.split(":")[1]);

        ZooKeeperWatcher zk = new ZooKeeperWatcher(conf, "GetData", null, false);
        return zk;
    }


    public static HTableDescriptor getTableDescriptorFromString(String tableDescriptorString) throws DeserializationException, IOException {
        HTableDescriptor tableDescriptor = HTableDescriptor.parseFrom(Bytes.toBytesBinary(tableDescriptorString));
        return tableDescriptor;
    }

    public static byte[][] getSplitKeysFromStringList(List<String> splitKeyList) {
        byte[][] splitKeys = null;
        // An empty list gives null rather than a zero-length array.
        if (!splitKeyList.isEmpty()) {
            splitKeys = new byte[splitKeyList.size()][];
            for (int i = 0; i < splitKeyList.size(); i++) {
                splitKeys[i] = Bytes.toBytesBinary(splitKeyList.get(i));
            }
        }
        return splitKeys;
    }

    public static Pair<String, List<String>> toCreateInfoStringPair(
            final byte[] data) throws DeserializationException, IOException {
        // Throws DeserializationException when the prefix is missing, before any parsing; the
        // merge then starts at prefixLen and covers the remaining data.length - prefixLen bytes.
        ProtobufUtil.expectPBMagicPrefix(data);
        int prefixLen = ProtobufUtil.lengthOfPBMagic();
        ClusterSwitchProto.CreateInfo.Builder builder = ClusterSwitchProto.CreateInfo.newBuilder();
        ProtobufUtil.mergeFrom(builder, data, prefixLen, data.length - prefixLen);
        ClusterSwitchProto.CreateInfo createInfo = builder.build();
        String tableDescriptorString = createInfo.getTableDescriptor();
        List<String> splitKeyList = createInfo.getSplitKeysList();
        return new Pair(tableDescriptorString, splitKeyList);
    }

    public static String toModifyInfoString(
            final byte[] data) throws DeserializationException, IOException {
        // Same prefix check and offset handling as toCreateInfoStringPair, but for the modify
        // message.
        ProtobufUtil.expectPBMagicPrefix(data);
        int prefixLen = ProtobufUtil.lengthOfPBMagic();
        ClusterSwitchProto.ModifyInfo.Builder builder = ClusterSwitchProto.ModifyInfo.newBuilder();
        ProtobufUtil.mergeFrom(builder, data, prefixLen, data.length - prefixLen);
        ClusterSwitchProto.ModifyInfo modifyInfo = builder.build();
        String tableDescriptorString = modifyInfo.getTableDescriptor();
        return tableDescriptorString;
    }
}
