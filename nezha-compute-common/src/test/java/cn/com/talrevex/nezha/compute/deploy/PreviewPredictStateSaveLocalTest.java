/*
 * Runs PreviewPredictStateSaveLocal.main end to end against an in-memory MongoDB and a temporary
 * CSV folder, both reached through system properties set before the run and cleared after it. It
 * stores one FM model, writes the slot, ad and scene files, then reads back the single output line
 * and compares each slot,ad mean with sigmoids computed by hand.
 */
package cn.com.talrevex.nezha.compute.deploy;

import static org.junit.Assert.assertEquals;

import cn.com.talrevex.nezha.compute.api.cachekey.ModelKey;
import cn.com.talrevex.nezha.compute.api.constant.GlobalConstant;
import cn.com.talrevex.nezha.compute.api.enums.ModelKeyEnum;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bson.Document;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The CSV scorer: scores every scene x ad pair of a slot with the stored FM model and appends the
 * mean per slot,ad.
 */
public class PreviewPredictStateSaveLocalTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MongoServer server;

    @Before
    public void startMongo() {
        // bind() picks a free local port, which goes into the URI the scorer reads.
        server = new MongoServer(new MemoryBackend());
        InetSocketAddress address = server.bind();
        System.setProperty("nezha.mongo.uri", "mongodb://" + address.getHostString() + ":" + address.getPort());
        System.setProperty("nezha.mongo.database", "compute_common_test");
    }

    @After
    public void stopMongo() {
        // The properties are cleared so that later tests in the same JVM do not reach a stopped
        // server or this folder.
        server.shutdown();
        System.clearProperty("nezha.mongo.uri");
        System.clearProperty("nezha.mongo.database");
        System.clearProperty("preview.predict.dir");
    }

    @Test
    public void writesMeanScorePerSlotAndAd() throws Exception {
        // features: ad id (101, 102) and manager form of the scene (1, 2); one factor each
        try (MongoClient client = MongoClients.create(System.getProperty("nezha.mongo.uri"))) {
            // The model sits under the last-model key of FM_CVR_MODEL_v003 in the collection named
            // by LR_MODEL_ES_TYPE; its slots are ad 101, ad 102, form 1 and form 2, in that order.
            client.getDatabase("compute_common_test").getCollection(GlobalConstant.LR_MODEL_ES_TYPE).insertOne(
                    new Document("_id", ModelKey.getLastModelKey(ModelKeyEnum.FM_CVR_MODEL_v003.getIndex()))
                            .append("featureIdxListStr", "[\"f101001\",\"f201001\"]")
                            .append("featureDictStr", "{\"f101001\":[\"101\",\"102\"],\"f201001\":[\"1\",\"2\"]}")
                            .append("modelStr", "{\"bias\":0,\"weights\":[0.5,-0.5,0.2,-0.2],\"factors\":[[0.1],[0.2],[0.3],[0.4]]}"));
        }
        File dir = folder.getRoot();
        // Only slot 7 is listed, so the slot 8 rows of both files are ignored.
        write(dir, "slotid.csv", "slot_id\n7\n");
        // Ad 101 is written as 101.0 yet is scored under the key "7,101".
        write(dir, "not_luanch_ad_info.csv", "slot|ad|account|trade\n7|101.0|201|301\n7|102|202|302\n8|103|203|303\n");
        String rest = "|3|4|5|6|7|8|9|10|11|12|13|14|15|16|17|18|19|20";
        // The rows give form 1 and form 2.0 on slot 7, and form 1 on slot 8.
        write(dir, "not_luanch_scene.csv", "header\n1|7" + rest + "\n2.0|7" + rest + "\n1|8" + rest + "\n");
        System.setProperty("preview.predict.dir", dir.getPath());

        PreviewPredictStateSaveLocal.main(new String[0]);

        List<String> lines = Files.readAllLines(new File(dir, "slot_ad_stat_cvr.txt").toPath(), StandardCharsets.UTF_8);
        assertEquals(1, lines.size());
        Map<String, Double> means = new HashMap<>();
        // The line has the form {slot,ad=mean, slot,ad=mean}; braces are dropped and entries are
        // split on ", " and then on "=".
        for (String entry : lines.get(0).replaceAll("[{}]", "").split(", ")) {
            String[] kv = entry.split("=");
            means.put(kv[0], Double.valueOf(kv[1]));
        }
        assertEquals(2, means.size());
        // ad 101: y = 0.5 + 0.2 + 0.1*0.3 (form 1) and 0.5 - 0.2 + 0.1*0.4 (form 2)
        assertEquals((sigmoid(0.73) + sigmoid(0.34)) / 2, means.get("7,101"), 1e-9);
        // Ad 102: -0.5 + 0.2 + 0.2*0.3 = -0.24 with form 1, and -0.5 - 0.2 + 0.2*0.4 = -0.62 with
        // form 2.
        assertEquals((sigmoid(-0.24) + sigmoid(-0.62)) / 2, means.get("7,102"), 1e-9);
    }

    private static double sigmoid(double x) {
        return 1 / (1 + Math.exp(-x));
    }

    private static void write(File dir, String name, String text) throws Exception {
        Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
