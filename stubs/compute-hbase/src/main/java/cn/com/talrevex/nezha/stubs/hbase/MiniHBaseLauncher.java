package cn.com.talrevex.nezha.stubs.hbase;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.HBaseTestingUtility;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.util.Bytes;

/**
 * Stand-in for the production HBase/Lindorm cluster of the compute jobs: an HBase 1.4 mini cluster
 * (one master, one region server, its own ZooKeeper) with the tables the jobs read and write.
 * System properties: hbase.zookeeper.property.clientPort (default 21818); the tables and families
 * are those of nezha-compute's compute.properties. Prints READY when the tables exist and runs
 * until killed.
 */
public class MiniHBaseLauncher {

    public static void main(String[] args) throws Exception {
        int zkPort = Integer.getInteger("hbase.zookeeper.property.clientPort", 21818);
        HBaseTestingUtility util = new HBaseTestingUtility();
        Configuration conf = util.getConfiguration();
        conf.setInt("hbase.zookeeper.property.clientPort", zkPort);
        util.startMiniZKCluster(1, zkPort);
        util.startMiniHBaseCluster(1, 1);
        util.createTable(TableName.valueOf(System.getProperty("hbase.ps.table", "compute_ps")), Bytes.toBytes("p"));
        util.createTable(TableName.valueOf(System.getProperty("hbase.order.table", "compute_order_index")), Bytes.toBytes("o"));
        util.createTable(TableName.valueOf(System.getProperty("hbase.sample.table", "compute_sample")), Bytes.toBytes("s"));
        System.out.println("READY");
        Thread.sleep(Long.MAX_VALUE);
    }
}
