package cn.com.talrevex.nezha.alg.alg.adx.adxegtest;

import com.alibaba.fastjson.JSON;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * ADX task replay: the replay main reads logged task inputs (file, output and strategy code as
 * system properties) and writes one row per line with the recomputed result.
 */
public class AdxTaskReplayTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final PrintStream stdout = System.out;

    @After
    public void restore() {
        System.setOut(stdout);
        System.clearProperty("adx.task.input");
        System.clearProperty("adx.task.output");
        System.clearProperty("adx.task.strategy");
    }

    private static Map<String, Object> level(long bid, long suc, long adx, long advert) {
        Map<String, Object> values = new HashMap<>();
        values.put("bid", bid);
        values.put("bidSuc", suc);
        values.put("adxConsume", adx);
        values.put("advertConsume", advert);
        return Collections.singletonMap("valueMap", values);
    }

    /** Levels 1..3 of a strategy; ROI = advertConsume * 1e7 / adxConsume (here 1.2, 1.1, 1.0). */
    private static Map<String, Object> strategy(String code, long k) {
        Map<String, Object> s = new HashMap<>();
        s.put("strategy", code);
        s.put("levelDoList", Arrays.asList(level(0, 0, 0, 0), level(1000 * k, 200 * k, 300000000L * k, 36 * k),
                level(3000 * k, 900 * k, 900000000L * k, 99 * k), level(1000 * k, 400 * k, 400000000L * k, 40 * k)));
        return s;
    }

    private String replay(int strategy, String line) throws Exception {
        File in = tmp.newFile();
        File out = new File(tmp.getRoot(), "out-" + strategy + ".txt");
        String head = String.format("%-53s%-12s", "2026-12-14 10:00:00.123 INFO AdxTask", "rtbBidServer");
        Files.write(in.toPath(), (head + line + "\n").getBytes(StandardCharsets.UTF_8));
        System.setProperty("adx.task.input", in.getPath());
        System.setProperty("adx.task.output", out.getPath());
        System.setProperty("adx.task.strategy", String.valueOf(strategy));
        AdxTaskTest.main(new String[0]);
        System.out.flush();
        return new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8).trim();
    }

    /** Measured ROI (about 1.09) is above the target 1.0, so each task bids more aggressively. */
    @Test
    public void replaysRoiControlTasks() throws Exception {
        Map<String, Object> control = new LinkedHashMap<>();
        control.put("minRoi", 1.0);
        control.put("strategyMsDoList", Arrays.asList(strategy("1", 1), strategy("2", 1), strategy("3", 1)));
        control.put("strategyDayDoList", Arrays.asList(strategy("1", 10), strategy("2", 10), strategy("3", 10)));
        control.put("lastAdxRoiFactorDo", JSON.parseObject("{\"adxRoiFactor\":1.1,\"adxConsumeTs\":100}"));
        control.put("lastPriceExplorationDo", JSON.parseObject("{\"priceExploreMap\":{\"1\":1300.0,\"2\":1370.0,\"3\":1440.0},\"upLimitBidFee\":1500.0}"));
        control.put("lastFactorExplorationDo", JSON.parseObject("{\"factorExploreMap\":{\"1\":1.05,\"2\":1.1,\"3\":1.15}}"));
        control.put("adxFlowRateDo", JSON.parseObject("{\"firFlowRate\":0.4,\"secFlowRate\":0.3,\"thiFlowRate\":0.3}"));
        String line = ", ideaId=2249, result: -, AdxRoiControlDo: " + JSON.toJSONString(control);

        // 1: the ROI factor falls from 1.1 (a higher bid)
        String[] roi = replay(1, line).split(",");
        assertEquals("2249", roi[0]);
        assertEquals("1.1", roi[3]);
        assertTrue(Double.parseDouble(roi[4]) < 1.1);
        // 2: the base price rises from 1370; the top level stays under the 1500 cap
        String price = replay(2, line);
        assertTrue(price, price.contains("{1=1377.0, 2=1449.0, 3=1500.0}"));
        // 3: the base factor falls from 1.1, tried on both sides
        String factor = replay(3, line);
        assertTrue(factor, factor.matches(".*\\{1=1\\.0[0-9]*, 2=1\\.06[0-9]*, 3=1\\.08[0-9]*\\}.*"));
        // 4: equal strategies keep the shares near the last ones, summing to 1
        String[] flow = replay(4, line).split(",");
        assertEquals(1.0, Double.parseDouble(flow[6]) + Double.parseDouble(flow[7]) + Double.parseDouble(flow[8]), 1e-9);
    }

    /** Intervals whose ROI is far below the idea's ROI get the higher filter rates. */
    @Test
    public void replaysFlowFilterTask() throws Exception {
        Map<String, Object> hour = new HashMap<>();
        Map<String, Object> day = new HashMap<>();
        for (int i = 1; i <= 6; i++) {
            hour.put(String.valueOf(i), JSON.parseObject("{\"adxCost\":2000,\"exp\":1000,\"click\":20,\"adCost\":" + (int) (2000 * (0.3 + 0.25 * i)) + "}"));
            day.put(String.valueOf(i), JSON.parseObject("{\"adxCost\":20000,\"exp\":10000,\"click\":200,\"adCost\":" + (int) (20000 * (0.3 + 0.25 * i)) + "}"));
        }
        Map<String, Object> flow = new HashMap<>();
        flow.put("preIntervalHourStats", hour);
        flow.put("preIntervalDayStats", day);
        String line = ", ideaId=2249, flowInfo=" + JSON.toJSONString(flow) + ", lastAdxFilterInfoDo={\"filterMap\":{}}, result: -";
        String row = replay(6, line);
        // idea ROI 1.175: intervals 1..3 (0.47, 0.68, 0.89 of it) are dropped at 0.8, 0.5, 0.2
        assertTrue(row, row.contains("{1=0.8, 2=0.5, 3=0.2, 4=0.0, 5=0.0, 6=0.0}"));
        assertTrue(row, row.endsWith(",true,1.175"));
    }

    /** Click-value levels are rectified by consume over predicted value (hour 0.3, day 0.7). */
    @Test
    public void replaysClickValueRectifyTask() throws Exception {
        String req = "{\"lastClickValueRectify\":{\"confident\":true,\"rectifyFactorMap\":{\"1\":1.0}},"
                + "\"levelHourStats\":{\"1\":{\"adCost\":3000,\"click\":30,\"preClickValue\":2500.0}},"
                + "\"levelDayStats\":{\"1\":{\"adCost\":30000,\"click\":300,\"preClickValue\":20000.0}}}";
        String row = replay(12, ", ideaId=2249! ClickValueRectifyReqDo = " + req + ", ClickValueRectifyDo = null");
        // 0.3 * 1.2 + 0.7 * 1.5 = 1.41, then halfway from the last 1.0
        assertTrue(row, row.contains("{1=1.0},{1=1.205},30,3000,2500.0,300,30000,20000.0,true"));
    }
}
