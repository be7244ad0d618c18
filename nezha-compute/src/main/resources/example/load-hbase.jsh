// Loads the example rows of a job family into the compute HBase tables (the mini cluster of stubs/compute-hbase).
// Each line of the file given by -R-Dload=<file>: setting of the table (hbase.order.table / hbase.sample.table),
// family, row, qualifier, value - tab-separated; "#" lines are skipped.
import cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.client.*;
import org.apache.hadoop.hbase.util.Bytes;

var conf = HBaseConfiguration.create();
conf.set("hbase.zookeeper.quorum", ComputeSettings.get("hbase.zookeeper.quorum"));
conf.set("hbase.zookeeper.property.clientPort", ComputeSettings.get("hbase.zookeeper.property.clientPort"));
var connection = ConnectionFactory.createConnection(conf);
var n = 0;
for (String line : java.nio.file.Files.readAllLines(java.nio.file.Path.of(System.getProperty("load")))) {
    if (line.isBlank() || line.startsWith("#")) continue;
    String[] c = line.split("\t", 5);
    try (Table t = connection.getTable(TableName.valueOf(ComputeSettings.get(c[0])))) {
        t.put(new Put(Bytes.toBytes(c[2])).addColumn(Bytes.toBytes(c[1]), Bytes.toBytes(c[3]), Bytes.toBytes(c[4])));
    }
    n++;
}
connection.close();
System.out.println("loaded " + n + " cells");
/exit
