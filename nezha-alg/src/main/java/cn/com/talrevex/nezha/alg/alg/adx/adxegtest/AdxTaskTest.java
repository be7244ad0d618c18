/*
 * Replays logged inputs of the ADX bidding strategies offline and prints old against new results.
 * Each line of an input log is cut apart at fixed text markers, the JSON request or state it
 * carries is rebuilt with fastjson, the matching strategy computation is run again, and the
 * previous and recomputed values are printed as one comma-joined row. main reads the input path
 * and strategy code from system properties and hands them to readFileByLines, which does all the
 * work in a single pass over the file. The strategy code picks both how a line is parsed and which
 * computation runs, so the two if-chains in the loop must agree. Codes 5, 6, 61, 11, 12 and 31
 * have their own parsing, and every other code uses the shared AdxRoiControlDo parsing that codes
 * 1 to 4 read.
 */
package cn.com.talrevex.nezha.alg.alg.adx.adxegtest;

import cn.com.talrevex.nezha.alg.alg.adx.AdxStatData;
import cn.com.talrevex.nezha.alg.alg.adx.algplus.ClickValueRectifyTask;
import cn.com.talrevex.nezha.alg.alg.adx.directly.AdxDirectlyFactor;
import cn.com.talrevex.nezha.alg.alg.adx.flowfilter.AdxFilterTask;
import cn.com.talrevex.nezha.alg.alg.adx.flowfilter.AdxFilterTaskPlus;
import cn.com.talrevex.nezha.alg.alg.adx.pddecision.PdControlTask;
import cn.com.talrevex.nezha.alg.alg.adx.rtbbid.AdxFlowRate;
import cn.com.talrevex.nezha.alg.alg.adx.rtbbid.AdxRoiFactor;
import cn.com.talrevex.nezha.alg.alg.adx.rtbbid.CpcControlTask;
import cn.com.talrevex.nezha.alg.alg.adx.rtbbid.FactorExploration;
import cn.com.talrevex.nezha.alg.alg.adx.rtbbid.PriceExploration;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxFactorExplorationDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxFlowRateDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxPriceExplorationDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxRoiControlDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxRoiFactorDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.AdxDirectlyFactorDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.AdxDirectlyIdeaDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.AdxIndexStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxFilterInfoDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxFlowInfoDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxIndexStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxPdControlDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxPdControlRequestDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.ClickValueRectifyDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.ClickValueRectifyReqDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb.CpcControlDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb.CpcControlReqDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static entry points; no instance state is kept, and every per-line value lives as a
 * local inside readFileByLines.
 */
public class AdxTaskTest {



    /**
     * Exceptions that readFileByLines lets through end the run here with a stack trace; these are
     * the unchecked ones from a line that lacks an expected marker, is too short or holds
     * malformed JSON.
     */
    public static void main(String[] args) {
        try {
            // The input path comes from the adx.task.input property and falls back to a fixed
            // default; pass -Dadx.task.input=... to replay another log.
            String fileName = System.getProperty("adx.task.input", "F:\\all-31-1.log");

            new ArrayList<>();
            File file = new File(fileName);

            // The strategy code must match the log the file holds, since each code expects its own
            // markers in every line; the default 31 replays CpcControlTask.
            readFileByLines(fileName, Integer.getInteger("adx.task.strategy", 31));




    } catch (Exception e) {
        // printStackTrace writes to System.err, which readFileByLines does not redirect, so the
        // trace still reaches the console after System.out has been sent to the output file; rows
        // printed before the failure stay in that file.
        e.printStackTrace();
    }
    }
    /**
     * 以行为单位读取日志文件，按策略解析每行的输入并重新计算，结果逐行输出
     * @param fileName 文件名
     */
    public static void readFileByLines(String fileName, int strategy) {
        File file = new File(fileName);
        // Declared outside the try so that the finally block can close it even when reading stops
        // on an exception.
        BufferedReader reader = null;
        try {
            // FileReader decodes with the platform default charset, so the log text, JSON
            // included, is read in that encoding.
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            int line = 0;
            // time and service are overwritten at the top of every iteration before use, so no
            // value carries from one line to the next.
            String time = null;
            String service = null;
            // Set only by the shared default parsing branch, which reassigns it on every line it
            // handles; with codes 5, 6, 61, 11, 12 and 31 it stays null and no branch of those
            // codes reads it.
            AdxRoiControlDo roiControlDo = null;
            // The output path comes from the adx.task.output property; an existing file there is
            // truncated, and a path that cannot be opened throws FileNotFoundException, caught
            // below before any line is read.
            PrintStream ps = new PrintStream(System.getProperty("adx.task.output", "F:\\Out-31.txt"));
            System.setOut(ps);           //将控制台打印改为写入到文件中
            // Each line is handled on its own until readLine returns null at end of input; from
            // here on every System.out.println writes one row to the output file. The redirection
            // stays in place for the rest of the JVM after this method returns, because the old
            // stream is not put back.
            while ((tempString = reader.readLine()) != null) {
                    // The first 19 characters become the time column; a line shorter than 19
                    // characters, or shorter than 65 for the next cut, throws
                    // StringIndexOutOfBoundsException, which is not an IOException and so ends the
                    // whole run in main.
                    time = tempString.substring(0, 19);
                    // Characters 53 to 64 (twelve characters, end index exclusive) become the
                    // service column, so the prefix before the message must have a fixed width for
                    // this cut to hit the same field in every line.
                    service = tempString.substring(53,65);
                    // The per-line inputs start out empty so a value parsed for one code cannot
                    // reach the computation of another; each parsing branch below fills only the
                    // objects its own code uses.
                    int ideaId = 0;
                    AdxDirectlyIdeaDo directlyIdeaDo = null;
                    AdxDirectlyFactorDo directlyFactorDo = null;
                    AdxFlowInfoDo flowInfoDo = null;
                    AdxFilterInfoDo filterInfoDo = null;
                    AdxPdControlRequestDo pdReqDo = null;
                    ClickValueRectifyReqDo clickReqDo = null;
                    CpcControlReqDo cpcReqDo = null;
                    // Code 5 expects ', ideaId=', then ', driectlyIdeaDo=', then '.
                    // lastDirectlyFactorDo=', then ', result: '. For a line ending '...,
                    // ideaId=42, driectlyIdeaDo={A}. lastDirectlyFactorDo={B}, result: {C}' the
                    // steps yield id 42, idea JSON {A} and previous factor JSON {B}; the logged
                    // result {C} is dropped because it is recomputed.
                    if ( strategy == 5) {
                        // String.split takes a regular expression, and tempS1[1] is the text
                        // between the first and any second occurrence of the marker; a line
                        // without the marker gives a one-element array and throws
                        // ArrayIndexOutOfBoundsException on tempS1[1].
                        String[] tempS1 = tempString.split(", ideaId=");
                        String[] tempS2 = tempS1[1].split(", driectlyIdeaDo=");
                        // The id text is turned into a long by DataUtil.string2Long and narrowed
                        // to int by DataUtil.toInt; the resulting id is looked for again in the
                        // line before anything is recomputed.
                        ideaId = DataUtil.toInt(DataUtil.string2Long(tempS2[0]));
                        // In this regular expression the leading '.' matches any single character,
                        // so the split falls at whatever one character comes before '
                        // lastDirectlyFactorDo='.
                        String[] tempS3 = tempS2[1].split(". lastDirectlyFactorDo=");
                        // fastjson fills AdxDirectlyIdeaDo by property name from the JSON text
                        // that lies between the two markers.
                        directlyIdeaDo = JSONObject.parseObject(tempS3[0], AdxDirectlyIdeaDo.class);
                        String[] tempS4 = tempS3[1].split(", result: ");
                        // This previous factor state is passed to AdxDirectlyFactor along with the
                        // idea data, and its own factor explore map is printed as the
                        // previous-value column.
                        directlyFactorDo = JSONObject.parseObject(tempS4[0], AdxDirectlyFactorDo.class);

                    } else if (strategy == 6 || strategy == 61) {
                        // Codes 6 and 61 share the markers ', ideaId=', ', flowInfo=', '.
                        // lastAdxFilterInfoDo=' and ', result: ', and differ only in which filter
                        // task later runs on the parsed objects.
                        String[] tempS1 = tempString.split(", ideaId=");
                        String[] tempS2 = tempS1[1].split(", flowInfo=");
                        ideaId = DataUtil.toInt(DataUtil.string2Long(tempS2[0]));
                        // As with code 5, the '.' before lastAdxFilterInfoDo is a regular
                        // expression wildcard matching any one character.
                        String[] tempS3 = tempS2[1].split(". lastAdxFilterInfoDo=");
                        flowInfoDo = JSONObject.parseObject(tempS3[0], AdxFlowInfoDo.class);
                        // tempS4[0] is the previous filter state; it becomes filterInfoDo, whose
                        // being null later decides which row layout is printed.
                        String[] tempS4 = tempS3[1].split(", result: ");
                        filterInfoDo = JSONObject.parseObject(tempS4[0], AdxFilterInfoDo.class);

                    } else if (strategy == 11) {
                        // Code 11 reads the id, then the request JSON between '!
                        // AdxPdControlRequestDo = ' and ', AdxPdControlDo = '; the '!' is a
                        // literal in the regular expression, so the exact text is needed. The
                        // logged control result after the second marker is not parsed, since the
                        // previous result is taken from inside the request.
                        String[] tempS1 = tempString.split(", ideaId=");
                        String[] tempS2 = tempS1[1].split("! AdxPdControlRequestDo = ");
                        ideaId = DataUtil.toInt(DataUtil.string2Long(tempS2[0]));
                        String[] tempS3 = tempS2[1].split(", AdxPdControlDo = ");
                         pdReqDo = JSONObject.parseObject(tempS3[0], AdxPdControlRequestDo.class);
                    } else if (strategy == 12) {
                        // Code 12 has the same shape as code 11, with ClickValueRectifyReqDo as
                        // the request JSON and ClickValueRectifyDo as the logged result, of which
                        // only the request is kept.
                        String[] tempS1 = tempString.split(", ideaId=");
                        String[] tempS2 = tempS1[1].split("! ClickValueRectifyReqDo = ");
                        ideaId = DataUtil.toInt(DataUtil.string2Long(tempS2[0]));
                        String[] tempS3 = tempS2[1].split(", ClickValueRectifyDo = ");
                        clickReqDo = JSONObject.parseObject(tempS3[0], ClickValueRectifyReqDo.class);
                    } else if (strategy == 31) {
                        // Code 31, the default code in main, has the same shape again: the id,
                        // then the request JSON between '! CpcControlReqDo = ' and ', CpcControlDo
                        // = '; the previous CPC control state is read later from the request
                        // itself.
                        String[] tempS1 = tempString.split(", ideaId=");
                        String[] tempS2 = tempS1[1].split("! CpcControlReqDo = ");
                        ideaId = DataUtil.toInt(DataUtil.string2Long(tempS2[0]));
                        String[] tempS3 = tempS2[1].split(", CpcControlDo = ");
                        cpcReqDo = JSONObject.parseObject(tempS3[0], CpcControlReqDo.class);
                    } else {
                        // Every other code, 1 to 4 included, uses this layout, in which the id
                        // ends at ', result:'. A code not handled by any branch above and not one
                        // of 1 to 4 is still parsed here but matches no computation below, so its
                        // lines print no row.
                        String[] tempS1 = tempString.split(", ideaId=");
                        String[] tempS2 = tempS1[1].split(", result:");
                        ideaId = DataUtil.toInt(DataUtil.string2Long(tempS2[0]));

                        // The whole line is split here, not the id remainder, so the JSON runs
                        // from the first 'AdxRoiControlDo: ' to any second occurrence or the end
                        // of the line; the JSON must therefore be the last thing in the line.
                        String[] tempStr = tempString.split("AdxRoiControlDo: ");
                        // roiControlDo carries both the inputs and the previous results that codes
                        // 1 to 4 read, such as getLastPriceExplorationDo for code 2 and
                        // getAdxFlowRateDo for code 4.
                        roiControlDo = JSONObject.parseObject(tempStr[1], AdxRoiControlDo.class);
                    }


                    // Recomputes only when ', ideaId=' followed by the decimal text of the parsed
                    // int occurs in the line. For '..., ideaId=42, result:...' the id is 42 and
                    // the check finds ', ideaId=42'; if the conversion yields a value whose text
                    // is not found this way, the line is skipped and no row is written.
                    if (tempString.contains(", ideaId=" + ideaId)) {
                        // Code 2 reruns price exploration. A row holds ideaId, time, service, the
                        // previous explore map, the new explore and flow-rate maps, last ROI and
                        // success maps, try label, bid fee limit, then the Day and Ms statistics
                        // in the order the getters are listed.
                        if ( strategy == 2) {
                            AdxPriceExplorationDo ret = PriceExploration.getExplorePrice(roiControlDo);
                            // When no request was parsed the previous values cannot be read, so
                            // string concatenation writes the text null in the leading columns;
                            // the recomputed values still follow.
                            if (roiControlDo == null) {
                                System.out.println(ideaId + "," + time + "," + service + "," + null + ","+
                                        null + "," + null + "," + ret.getPriceExploreMap() + "," + ret.getPriceFlowRateMap()
                                        + ","+ ret.getLastRealRoiMap() + "," + ret.getLastSucRateMap()+ ","
                                        + ret.getTryLabel() + "," + ret.getUpLimitBidFee() + "," + ret.getRoiDay() + "," + ret.getBidCntDay() + ","
                                        + ret.getSucBidCntDay() + "," + ret.getSucDay() + "," + ret.getAdxConsumeDay() + ","
                                        + ret.getAdvertConsumeDay() + "," + ret.getRoiMs() + "," + ret.getBidCntMs() + ","
                                        + ret.getSucBidCntMs() + "," + ret.getSucMs() + "," + ret.getAdxConsumeMs() + ","
                                        + ret.getAdvertConsumeMs());
                            } else {
                                // roiControlDo is non-null here and getLastPriceExplorationDo is
                                // dereferenced directly, so a request logged without a previous
                                // price exploration throws NullPointerException and ends the run.
                                System.out.println(ideaId + "," + time + "," + service + ","
                                        + roiControlDo.getLastPriceExplorationDo().getPriceExploreMap() + "," + ret.getPriceExploreMap()
                                        + "," + ret.getPriceFlowRateMap() + "," + ret.getLastRealRoiMap() + "," + ret.getLastSucRateMap() + ","
                                        + ret.getTryLabel() + "," + ret.getUpLimitBidFee() + "," + ret.getRoiDay() + "," + ret.getBidCntDay() + ","
                                        + ret.getSucBidCntDay() + "," + ret.getSucDay() + "," + ret.getAdxConsumeDay() + ","
                                        + ret.getAdvertConsumeDay() + "," + ret.getRoiMs() + "," + ret.getBidCntMs() + ","
                                        + ret.getSucBidCntMs() + "," + ret.getSucMs() + "," + ret.getAdxConsumeMs() + ","
                                        + ret.getAdvertConsumeMs());

                            }

                        } else if (strategy == 3){
                            // Code 3 follows code 2 for factor exploration: the previous factor
                            // explore map is set against the new one, followed by flow rates, last
                            // ROI and success maps, try label and the Day and Ms statistics,
                            // without a bid fee column.
                            AdxFactorExplorationDo ret = FactorExploration.getExploreFactor(roiControlDo);
                            // Same null fallback as code 2: the text null fills the leading
                            // columns when there is no parsed request.
                            if (roiControlDo == null) {
                                System.out.println(ideaId + "," + time + "," + service + "," + null + "," +
                                        null + "," + null + "," + ret.getFactorExploreMap() + "," + ret.getFactorFlowRateMap()
                                        + "," + ret.getLastRealRoiMap() + "," + ret.getLastSucRateMap() + ","
                                        + ret.getTryLabel() + "," + ret.getRoiDay() + "," + ret.getBidCntDay() + ","
                                        + ret.getSucBidCntDay() + "," + ret.getSucDay() + "," + ret.getAdxConsumeDay() + ","
                                        + ret.getAdvertConsumeDay() + "," + ret.getRoiMs() + "," + ret.getBidCntMs() + ","
                                        + ret.getSucBidCntMs() + "," + ret.getSucMs() + "," + ret.getAdxConsumeMs() + ","
                                        + ret.getAdvertConsumeMs());

                            } else {
                                // The previous map is read through getLastFactorExplorationDo,
                                // which must be present in the logged request for this row to
                                // print.
                                System.out.println(ideaId + "," + time + "," + service + ","
                                        + roiControlDo.getLastFactorExplorationDo().getFactorExploreMap() + "," + ret.getFactorExploreMap()
                                        + "," + ret.getFactorFlowRateMap() + "," + ret.getLastRealRoiMap() + "," + ret.getLastSucRateMap() + ","
                                        + ret.getTryLabel() + "," + ret.getRoiDay() + "," + ret.getBidCntDay() + ","
                                        + ret.getSucBidCntDay() + "," + ret.getSucDay() + "," + ret.getAdxConsumeDay() + ","
                                        + ret.getAdvertConsumeDay() + "," + ret.getRoiMs() + "," + ret.getBidCntMs() + ","
                                        + ret.getSucBidCntMs() + "," + ret.getSucMs() + "," + ret.getAdxConsumeMs() + ","
                                        + ret.getAdvertConsumeMs());
                            }
                        } else if (strategy == 1){
                            // Code 1 recomputes the ROI factor; besides the previous and new
                            // factor and the Day and Ms statistics, the row ends with the previous
                            // and new getAdxConsumeTs values.
                            AdxRoiFactorDo ret = AdxRoiFactor.getAdxRoiFactor(roiControlDo);
                            // The null layout prints null for both the previous factor and the
                            // previous AdxConsumeTs, so the remaining columns keep the same
                            // positions as in the other layout.
                            if (roiControlDo == null) {
                                System.out.println(ideaId + "," + time + "," + service + "," + null + ","
                                        + ret.getAdxRoiFactor() + "," + ret.getRoiDay() + "," + ret.getBidCntDay() + "," + ret.getSucBidCntDay() + ","
                                        + ret.getSucDay() + "," + ret.getAdxConsumeDay() + "," + ret.getAdvertConsumeDay() + ","
                                        + ret.getRoiMs() + "," + ret.getBidCntMs() + "," + ret.getSucBidCntMs() + "," + ret.getSucMs() + ","
                                        + ret.getAdxConsumeMs() + "," + ret.getAdvertConsumeMs()  + ","
                                        + null + "," + ret.getAdxConsumeTs());
                            } else {
                                // Both previous values come from getLastAdxRoiFactorDo, so that
                                // object must be present whenever a request was parsed.
                                System.out.println(ideaId + "," + time + "," + service + ","
                                        + roiControlDo.getLastAdxRoiFactorDo().getAdxRoiFactor() + "," + ret.getAdxRoiFactor() + ","
                                        + ret.getRoiDay() + "," + ret.getBidCntDay() + "," + ret.getSucBidCntDay() + ","
                                        + ret.getSucDay() + "," + ret.getAdxConsumeDay() + "," + ret.getAdvertConsumeDay() + ","
                                        + ret.getRoiMs() + "," + ret.getBidCntMs() + "," + ret.getSucBidCntMs() + "," + ret.getSucMs() + ","
                                        + ret.getAdxConsumeMs() + "," + ret.getAdvertConsumeMs()  + ","
                                        + roiControlDo.getLastAdxRoiFactorDo().getAdxConsumeTs() + "," + ret.getAdxConsumeTs());
                            }

                        } else if (strategy == 4){
                            // Code 4 recomputes the three flow rates. The previous rates are
                            // written through JSONObject.toJSONString, giving JSON text, while the
                            // new rates and the score, ROI difference and success rate lists use
                            // their own toString.
                            AdxFlowRateDo ret = AdxFlowRate.getAdxFlowRate(roiControlDo);
                            // Three null placeholders take the place of the previous first, second
                            // and third flow rates.
                            if (roiControlDo == null) {
                                System.out.println(ideaId + "," + time + "," + service + ","
                                        + null + "," + null + "," + null + ","
                                        + ret.getFirFlowRate() + "," + ret.getSecFlowRate() + ","
                                        + ret.getThiFlowRate() + "," + ret.getScoreList() + "," + ret.getRoiDiffMsList() + ","
                                        + ret.getSucRateMsList() + "," + ret.getRoiDiffDayList() + "," + ret.getSucRateDayList());
                            } else {
                                // The previous rates come from getAdxFlowRateDo on the request, so
                                // that nested object must be present.
                                System.out.println(ideaId + "," + time + "," + service + ","
                                        + JSONObject.toJSONString(roiControlDo.getAdxFlowRateDo().getFirFlowRate()) + "," + JSONObject.toJSONString(roiControlDo.getAdxFlowRateDo().getSecFlowRate()) + ","
                                        + JSONObject.toJSONString(roiControlDo.getAdxFlowRateDo().getThiFlowRate()) + "," + ret.getFirFlowRate() + "," +
                                         ret.getSecFlowRate()  + "," + ret.getThiFlowRate()
                                        + "," + ret.getScoreList() + "," + ret.getRoiDiffMsList() + "," + ret.getSucRateMsList() + ","
                                        + ret.getRoiDiffDayList() + "," + ret.getSucRateDayList());
                            }

                        } else if (strategy == 5){
                            // Code 5 runs the directly-factor exploration on the idea data and the
                            // previous factor state parsed from the line; which row layout follows
                            // depends on whether that previous state parsed to null.
                            AdxDirectlyFactorDo ret = AdxDirectlyFactor.getExploreFactor(directlyIdeaDo, directlyFactorDo);
                            // The null test is on the previous factor state rather than on a
                            // request, because code 5 has no single request object.
                            if (directlyFactorDo == null) {
                                System.out.println(ideaId + "," + time + "," + service + "," + null + "," +
                                        null + "," + null + "," + ret.getFactorExploreMap() + "," + ret.getFactorFlowRateMap()
                                        + "," + ret.getLastRealRoiMap() + "," + ret.getLastSucRateMap() + ","
                                        + ret.getTryLabel() + "," + ret.getRoiDay() + "," + ret.getBidCntDay() + ","
                                        + ret.getSucCntDay() + "," + ret.getSucDay() + "," + ret.getAdxConsumeDay() + ","
                                        + ret.getAdvertConsumeDay() + "," + ret.getRoiMs() + "," + ret.getBidCntMs() + ","
                                        + ret.getSucCntMs() + "," + ret.getSucMs() + "," + ret.getAdxConsumeMs() + ","
                                        + ret.getAdvertConsumeMs());

                            } else {
                                // The previous column is the explore map of the parsed previous
                                // state, next to the recomputed map; counts come from getSucCntDay
                                // and getSucCntMs where codes 2 and 3 use the SucBidCnt getters.
                                System.out.println(ideaId + "," + time + "," + service + ","
                                        + directlyFactorDo.getFactorExploreMap() + "," + ret.getFactorExploreMap()
                                        + "," + ret.getFactorFlowRateMap() + "," + ret.getLastRealRoiMap() + "," + ret.getLastSucRateMap() + ","
                                        + ret.getTryLabel() + "," + ret.getRoiDay() + "," + ret.getBidCntDay() + ","
                                        + ret.getSucCntDay() + "," + ret.getSucDay() + "," + ret.getAdxConsumeDay() + ","
                                        + ret.getAdvertConsumeDay() + "," + ret.getRoiMs() + "," + ret.getBidCntMs() + ","
                                        + ret.getSucCntMs() + "," + ret.getSucMs() + "," + ret.getAdxConsumeMs() + ","
                                        + ret.getAdvertConsumeMs());
                            }
                        } else if (strategy == 6){
                            // Code 6 reruns AdxFilterTask on the flow info and the previous filter
                            // state; when a previous state exists the row also carries six hour
                            // and six day consume pairs derived from the flow info.
                            AdxFilterInfoDo ret = AdxFilterTask.getFilterInfo(flowInfoDo, filterInfoDo);
                            // With no previous filter state, six null placeholders lead before the
                            // recomputed filter map and statistics.
                            if (filterInfoDo == null) {
                                System.out.println(ideaId + "," + time + "," + service + "," + null + "," +
                                        null + "," + null + "," + null+ "," + null + "," +
                                        null + "," + ret.getFilterMap() + "," + ret.getRoiHourInterval() + ","
                                        + ret.getRoiDayInterval() + "," + ret.getCtrHourInterval() + ","
                                        + ret.getCtrDayInterval() + "," + ret.getCtrDay() + ","
                                        + ret.getCtrHour() + "," + ret.getRoiDay() + "," + ret.getRoiHour() + ","
                                        + ret.getDayConfident() + "," + ret.getCurrentMinRoi());

                            } else {
                                // Both maps are keyed by interval number 1 to 6 and are taken from
                                // the parsed flow info.
                                Map<Integer, AdxIndexStatDo> preIntervalHourStats = new HashMap<>(6);
                                Map<Integer, AdxIndexStatDo> preIntervalDayStats = new HashMap<>(6);
                                preIntervalHourStats = flowInfoDo.getPreIntervalHourStats();
                                preIntervalDayStats = flowInfoDo.getPreIntervalDayStats();
                                // Each interval starts as a fresh AdxIndexStatsDo, so when the
                                // stats map fails the test below the row still prints, with
                                // whatever values those getters return by default.
                                AdxIndexStatsDo adxHourStatsDo1 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxHourStatsDo2 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxHourStatsDo3 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxHourStatsDo4 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxHourStatsDo5 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxHourStatsDo6 = new AdxIndexStatsDo();

                                AdxIndexStatsDo adxDayStatsDo1 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxDayStatsDo2 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxDayStatsDo3 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxDayStatsDo4 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxDayStatsDo5 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxDayStatsDo6 = new AdxIndexStatsDo();
                                // Only the hour map is tested; the day map is read inside the same
                                // block, so day values are computed only when the hour map passes
                                // AssertUtil.isAllNotEmpty.
                                if (AssertUtil.isAllNotEmpty(preIntervalHourStats)) {

                                    // Keys 1 to 6 are looked up as autoboxed Integer; a key absent
                                    // from the map gives null, which is passed on to
                                    // AdxStatData.adxIndexCompute unchanged.
                                    AdxIndexStatDo hour1 = preIntervalHourStats.get(1);
                                    AdxIndexStatDo hour2 = preIntervalHourStats.get(2);
                                    AdxIndexStatDo hour3 = preIntervalHourStats.get(3);
                                    AdxIndexStatDo hour4 = preIntervalHourStats.get(4);
                                    AdxIndexStatDo hour5 = preIntervalHourStats.get(5);
                                    AdxIndexStatDo hour6 = preIntervalHourStats.get(6);
                                    // AdxStatData.adxIndexCompute turns each raw interval record
                                    // into the AdxIndexStatsDo whose getAdxConsume and
                                    // getAdvertConsume values fill the row.
                                    adxHourStatsDo1 = AdxStatData.adxIndexCompute(hour1);
                                    adxHourStatsDo2 = AdxStatData.adxIndexCompute(hour2);
                                    adxHourStatsDo3 = AdxStatData.adxIndexCompute(hour3);
                                    adxHourStatsDo4 = AdxStatData.adxIndexCompute(hour4);
                                    adxHourStatsDo5 = AdxStatData.adxIndexCompute(hour5);
                                    adxHourStatsDo6 = AdxStatData.adxIndexCompute(hour6);

                                    // Day intervals use the same keys 1 to 6 as the hour
                                    // intervals.
                                    AdxIndexStatDo day1 = preIntervalDayStats.get(1);
                                    AdxIndexStatDo day2 = preIntervalDayStats.get(2);
                                    AdxIndexStatDo day3 = preIntervalDayStats.get(3);
                                    AdxIndexStatDo day4 = preIntervalDayStats.get(4);
                                    AdxIndexStatDo day5 = preIntervalDayStats.get(5);
                                    AdxIndexStatDo day6 = preIntervalDayStats.get(6);
                                    adxDayStatsDo1 = AdxStatData.adxIndexCompute(day1);
                                    adxDayStatsDo2 = AdxStatData.adxIndexCompute(day2);
                                    adxDayStatsDo3 = AdxStatData.adxIndexCompute(day3);
                                    adxDayStatsDo4 = AdxStatData.adxIndexCompute(day4);
                                    adxDayStatsDo5 = AdxStatData.adxIndexCompute(day5);
                                    adxDayStatsDo6 = AdxStatData.adxIndexCompute(day6);
                                }

                                // Row order: id, time, service, previous and new filter maps, six
                                // hour pairs of getAdxConsume and getAdvertConsume, the new hour
                                // ROI interval, six day pairs, the new day ROI interval, the CTR
                                // intervals, CTR and ROI by day and hour, day confidence and
                                // current minimum ROI.
                                System.out.println(ideaId + "," + time + "," + service + ","
                                        + filterInfoDo.getFilterMap() + "," + ret.getFilterMap() + ","
                                        + adxHourStatsDo1.getAdxConsume() + "," + adxHourStatsDo1.getAdvertConsume() + ","
                                        + adxHourStatsDo2.getAdxConsume() + "," + adxHourStatsDo2.getAdvertConsume() + ","
                                        + adxHourStatsDo3.getAdxConsume() + "," + adxHourStatsDo3.getAdvertConsume() + ","
                                        + adxHourStatsDo4.getAdxConsume() + "," + adxHourStatsDo4.getAdvertConsume() + ","
                                        + adxHourStatsDo5.getAdxConsume() + "," + adxHourStatsDo5.getAdvertConsume() + ","
                                        + adxHourStatsDo6.getAdxConsume() + "," + adxHourStatsDo6.getAdvertConsume() + ","
                                        + ret.getRoiHourInterval() + "," + adxDayStatsDo1.getAdxConsume() + "," + adxDayStatsDo1.getAdvertConsume() + ","
                                        + adxDayStatsDo2.getAdxConsume() + "," + adxDayStatsDo2.getAdvertConsume() + ","
                                        + adxDayStatsDo3.getAdxConsume() + "," + adxDayStatsDo3.getAdvertConsume() + ","
                                        + adxDayStatsDo4.getAdxConsume() + "," + adxDayStatsDo4.getAdvertConsume() + ","
                                        + adxDayStatsDo5.getAdxConsume() + "," + adxDayStatsDo5.getAdvertConsume() + ","
                                        + adxDayStatsDo6.getAdxConsume() + "," + adxDayStatsDo6.getAdvertConsume() + ","
                                        + ret.getRoiDayInterval() + "," + ret.getCtrHourInterval() + ","
                                        + ret.getCtrDayInterval() + "," + ret.getCtrDay() + ","
                                        + ret.getCtrHour() + "," + ret.getRoiDay() + "," + ret.getRoiHour() + ","
                                        + ret.getDayConfident() + "," + ret.getCurrentMinRoi());

                            }
                        } else if (strategy == 61){
                            // Code 61 reruns AdxFilterTaskPlus and reads sixteen intervals keyed 0
                            // to 15 instead of six keyed 1 to 6; intervalHour serves only as the
                            // initial capacity of the two maps below.
                            Integer intervalHour = 16;
                            AdxFilterInfoDo ret = AdxFilterTaskPlus.getFilterInfo(flowInfoDo, filterInfoDo);
                            // With no previous filter state, eighteen null placeholders lead
                            // before the recomputed filter map and statistics.
                            if (filterInfoDo == null) {
                                System.out.println(ideaId + "," + time + "," + service + "," + null + "," +
                                        null + "," + null + "," + null+ "," + null + "," +
                                        null + "," + null + "," + null+ "," + null + "," +
                                        null + ","+ null + "," + null + ","+ null + ","+
                                        null + ","+ null + ","+ null + ","+ null + "," +
                                        null + "," + ret.getFilterMap() + "," + ret.getRoiHourInterval() + ","
                                        + ret.getRoiDayInterval() + "," + ret.getCtrHourInterval() + ","
                                        + ret.getCtrDayInterval() + "," + ret.getCtrDay() + ","
                                        + ret.getCtrHour() + "," + ret.getRoiDay() + "," + ret.getRoiHour() + ","
                                        + ret.getDayConfident() + "," + ret.getCurrentMinRoi());

                            } else {
                                // Both maps come from the parsed flow info and are expected to
                                // hold keys 0 to 15.
                                Map<Integer, AdxIndexStatDo> preIntervalHourStats = new HashMap<>(intervalHour);
                                Map<Integer, AdxIndexStatDo> preIntervalDayStats = new HashMap<>(intervalHour);
                                preIntervalHourStats = flowInfoDo.getPreIntervalHourStats();
                                preIntervalDayStats = flowInfoDo.getPreIntervalDayStats();
                                // As in code 6, all thirty-two stats objects start fresh so the
                                // row prints even when the hour map fails the emptiness test.
                                AdxIndexStatsDo adxHourStatsDo0 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxHourStatsDo1 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxHourStatsDo2 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxHourStatsDo3 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxHourStatsDo4 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxHourStatsDo5 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxHourStatsDo6 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxHourStatsDo7 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxHourStatsDo8 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxHourStatsDo9 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxHourStatsDo10 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxHourStatsDo11 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxHourStatsDo12 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxHourStatsDo13 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxHourStatsDo14 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxHourStatsDo15 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxDayStatsDo0 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxDayStatsDo1 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxDayStatsDo2 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxDayStatsDo3 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxDayStatsDo4 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxDayStatsDo5 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxDayStatsDo6 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxDayStatsDo7 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxDayStatsDo8 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxDayStatsDo9 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxDayStatsDo10 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxDayStatsDo11 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxDayStatsDo12 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxDayStatsDo13 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxDayStatsDo14 = new AdxIndexStatsDo();
                                AdxIndexStatsDo adxDayStatsDo15 = new AdxIndexStatsDo();
                                // As in code 6, the day map is read only under the test on the
                                // hour map.
                                if (AssertUtil.isAllNotEmpty(preIntervalHourStats)) {

                                    // Key 0 is included here, unlike code 6; a key absent from the
                                    // map gives null, and that null goes into adxIndexCompute.
                                    AdxIndexStatDo hour0 = preIntervalHourStats.get(0);
                                    AdxIndexStatDo hour1 = preIntervalHourStats.get(1);
                                    AdxIndexStatDo hour2 = preIntervalHourStats.get(2);
                                    AdxIndexStatDo hour3 = preIntervalHourStats.get(3);
                                    AdxIndexStatDo hour4 = preIntervalHourStats.get(4);
                                    AdxIndexStatDo hour5 = preIntervalHourStats.get(5);
                                    AdxIndexStatDo hour6 = preIntervalHourStats.get(6);
                                    AdxIndexStatDo hour7 = preIntervalHourStats.get(7);
                                    AdxIndexStatDo hour8 = preIntervalHourStats.get(8);
                                    AdxIndexStatDo hour9 = preIntervalHourStats.get(9);
                                    AdxIndexStatDo hour10 = preIntervalHourStats.get(10);
                                    AdxIndexStatDo hour11 = preIntervalHourStats.get(11);
                                    AdxIndexStatDo hour12 = preIntervalHourStats.get(12);
                                    AdxIndexStatDo hour13 = preIntervalHourStats.get(13);
                                    AdxIndexStatDo hour14 = preIntervalHourStats.get(14);
                                    AdxIndexStatDo hour15 = preIntervalHourStats.get(15);
                                    adxHourStatsDo0 = AdxStatData.adxIndexCompute(hour0);
                                    adxHourStatsDo1 = AdxStatData.adxIndexCompute(hour1);
                                    adxHourStatsDo2 = AdxStatData.adxIndexCompute(hour2);
                                    adxHourStatsDo3 = AdxStatData.adxIndexCompute(hour3);
                                    adxHourStatsDo4 = AdxStatData.adxIndexCompute(hour4);
                                    adxHourStatsDo5 = AdxStatData.adxIndexCompute(hour5);
                                    adxHourStatsDo6 = AdxStatData.adxIndexCompute(hour6);
                                    adxHourStatsDo7 = AdxStatData.adxIndexCompute(hour7);
                                    adxHourStatsDo8 = AdxStatData.adxIndexCompute(hour8);
                                    adxHourStatsDo9 = AdxStatData.adxIndexCompute(hour9);
                                    adxHourStatsDo10 = AdxStatData.adxIndexCompute(hour10);
                                    adxHourStatsDo11 = AdxStatData.adxIndexCompute(hour11);
                                    adxHourStatsDo12 = AdxStatData.adxIndexCompute(hour12);
                                    adxHourStatsDo13 = AdxStatData.adxIndexCompute(hour13);
                                    adxHourStatsDo14 = AdxStatData.adxIndexCompute(hour14);
                                    adxHourStatsDo15 = AdxStatData.adxIndexCompute(hour15);

                                    // Day keys match the hour keys, 0 to 15.
                                    AdxIndexStatDo day0 = preIntervalDayStats.get(0);
                                    AdxIndexStatDo day1 = preIntervalDayStats.get(1);
                                    AdxIndexStatDo day2 = preIntervalDayStats.get(2);
                                    AdxIndexStatDo day3 = preIntervalDayStats.get(3);
                                    AdxIndexStatDo day4 = preIntervalDayStats.get(4);
                                    AdxIndexStatDo day5 = preIntervalDayStats.get(5);
                                    AdxIndexStatDo day6 = preIntervalDayStats.get(6);
                                    AdxIndexStatDo day7 = preIntervalDayStats.get(7);
                                    AdxIndexStatDo day8 = preIntervalDayStats.get(8);
                                    AdxIndexStatDo day9 = preIntervalDayStats.get(9);
                                    AdxIndexStatDo day10 = preIntervalDayStats.get(10);
                                    AdxIndexStatDo day11 = preIntervalDayStats.get(11);
                                    AdxIndexStatDo day12 = preIntervalDayStats.get(12);
                                    AdxIndexStatDo day13 = preIntervalDayStats.get(13);
                                    AdxIndexStatDo day14 = preIntervalDayStats.get(14);
                                    AdxIndexStatDo day15 = preIntervalDayStats.get(15);
                                    adxDayStatsDo0 = AdxStatData.adxIndexCompute(day0);
                                    adxDayStatsDo1 = AdxStatData.adxIndexCompute(day1);
                                    adxDayStatsDo2 = AdxStatData.adxIndexCompute(day2);
                                    adxDayStatsDo3 = AdxStatData.adxIndexCompute(day3);
                                    adxDayStatsDo4 = AdxStatData.adxIndexCompute(day4);
                                    adxDayStatsDo5 = AdxStatData.adxIndexCompute(day5);
                                    adxDayStatsDo6 = AdxStatData.adxIndexCompute(day6);
                                    adxDayStatsDo7 = AdxStatData.adxIndexCompute(day7);
                                    adxDayStatsDo8 = AdxStatData.adxIndexCompute(day8);
                                    adxDayStatsDo9 = AdxStatData.adxIndexCompute(day9);
                                    adxDayStatsDo10 = AdxStatData.adxIndexCompute(day10);
                                    adxDayStatsDo11 = AdxStatData.adxIndexCompute(day11);
                                    adxDayStatsDo12 = AdxStatData.adxIndexCompute(day12);
                                    adxDayStatsDo13 = AdxStatData.adxIndexCompute(day13);
                                    adxDayStatsDo14 = AdxStatData.adxIndexCompute(day14);
                                    adxDayStatsDo15 = AdxStatData.adxIndexCompute(day15);

                                }

                                // Same column order as code 6, widened to sixteen hour pairs and
                                // sixteen day pairs keyed 0 to 15.
                                System.out.println(ideaId + "," + time + "," + service + ","
                                        + filterInfoDo.getFilterMap() + "," + ret.getFilterMap() + ","
                                        + adxHourStatsDo0.getAdxConsume() + "," + adxHourStatsDo0.getAdvertConsume() + ","
                                        + adxHourStatsDo1.getAdxConsume() + "," + adxHourStatsDo1.getAdvertConsume() + ","
                                        + adxHourStatsDo2.getAdxConsume() + "," + adxHourStatsDo2.getAdvertConsume() + ","
                                        + adxHourStatsDo3.getAdxConsume() + "," + adxHourStatsDo3.getAdvertConsume() + ","
                                        + adxHourStatsDo4.getAdxConsume() + "," + adxHourStatsDo4.getAdvertConsume() + ","
                                        + adxHourStatsDo5.getAdxConsume() + "," + adxHourStatsDo5.getAdvertConsume() + ","
                                        + adxHourStatsDo6.getAdxConsume() + "," + adxHourStatsDo6.getAdvertConsume() + ","
                                        + adxHourStatsDo7.getAdxConsume() + "," + adxHourStatsDo7.getAdvertConsume() + ","
                                        + adxHourStatsDo8.getAdxConsume() + "," + adxHourStatsDo8.getAdvertConsume() + ","
                                        + adxHourStatsDo9.getAdxConsume() + "," + adxHourStatsDo9.getAdvertConsume() + ","
                                        + adxHourStatsDo10.getAdxConsume() + "," + adxHourStatsDo10.getAdvertConsume() + ","
                                        + adxHourStatsDo11.getAdxConsume() + "," + adxHourStatsDo11.getAdvertConsume() + ","
                                        + adxHourStatsDo12.getAdxConsume() + "," + adxHourStatsDo12.getAdvertConsume() + ","
                                        + adxHourStatsDo13.getAdxConsume() + "," + adxHourStatsDo13.getAdvertConsume() + ","
                                        + adxHourStatsDo14.getAdxConsume() + "," + adxHourStatsDo14.getAdvertConsume() + ","
                                        + adxHourStatsDo15.getAdxConsume() + "," + adxHourStatsDo15.getAdvertConsume() + ","
                                        + ret.getRoiHourInterval() + "," + adxDayStatsDo0.getAdxConsume() + "," + adxDayStatsDo0.getAdvertConsume() + ","
                                        + adxDayStatsDo1.getAdxConsume() + "," + adxDayStatsDo1.getAdvertConsume() + ","
                                        + adxDayStatsDo2.getAdxConsume() + "," + adxDayStatsDo2.getAdvertConsume() + ","
                                        + adxDayStatsDo3.getAdxConsume() + "," + adxDayStatsDo3.getAdvertConsume() + ","
                                        + adxDayStatsDo4.getAdxConsume() + "," + adxDayStatsDo4.getAdvertConsume() + ","
                                        + adxDayStatsDo5.getAdxConsume() + "," + adxDayStatsDo5.getAdvertConsume() + ","
                                        + adxDayStatsDo6.getAdxConsume() + "," + adxDayStatsDo6.getAdvertConsume() + ","
                                        + adxDayStatsDo7.getAdxConsume() + "," + adxDayStatsDo7.getAdvertConsume() + ","
                                        + adxDayStatsDo8.getAdxConsume() + "," + adxDayStatsDo8.getAdvertConsume() + ","
                                        + adxDayStatsDo9.getAdxConsume() + "," + adxDayStatsDo9.getAdvertConsume() + ","
                                        + adxDayStatsDo10.getAdxConsume() + "," + adxDayStatsDo10.getAdvertConsume() + ","
                                        + adxDayStatsDo11.getAdxConsume() + "," + adxDayStatsDo11.getAdvertConsume() + ","
                                        + adxDayStatsDo12.getAdxConsume() + "," + adxDayStatsDo12.getAdvertConsume() + ","
                                        + adxDayStatsDo13.getAdxConsume() + "," + adxDayStatsDo13.getAdvertConsume() + ","
                                        + adxDayStatsDo14.getAdxConsume() + "," + adxDayStatsDo14.getAdvertConsume() + ","
                                        + adxDayStatsDo15.getAdxConsume() + "," + adxDayStatsDo15.getAdvertConsume() + ","
                                        + ret.getRoiDayInterval() + "," + ret.getCtrHourInterval() + ","
                                        + ret.getCtrDayInterval() + "," + ret.getCtrDay() + ","
                                        + ret.getCtrHour() + "," + ret.getRoiDay() + "," + ret.getRoiHour() + ","
                                        + ret.getDayConfident() + "," + ret.getCurrentMinRoi());

                            }
                        }  else if (strategy == 11){
                            // Code 11 reruns PdControlTask on the request, which the code-11
                            // parsing branch always sets before this point.
                            AdxPdControlDo ret = PdControlTask.getPdControl(pdReqDo);
                            // The previous control result travels inside the request, so that one
                            // object supplies both the input of the rerun and the comparison
                            // column.
                            AdxPdControlDo lastAdxPdControlDo = pdReqDo.getLastAdxPdControlInfo();
                            // Without a previous result, null stands for the previous control
                            // factor and the previous give-up rate, so in both layouts the new
                            // control factor is the fifth column and the new give-up rate the
                            // seventh.
                            if (lastAdxPdControlDo == null) {
                                System.out.println(ideaId + "," + time + "," + service + "," + null + ","+
                                        ret.getControlFactor() +  "," + null + ","
                                        + ret.getGiveUpRate() +  ","+  ret.getRoiMs()
                                        + "," + ret.getRoiDay()
                                        + "," + ret.getSucMs()
                                        + "," + ret.getSucDay()
                                        + "," + ret.getBidCntMs()
                                        + "," + ret.getSucCntMs()
                                        + "," + ret.getAdxCostMs()
                                        + "," + ret.getAdConsumeMs()
                                        + "," + ret.getRpmMs()
                                        + "," + ret.getBidCntDay()
                                        + "," + ret.getSucCntDay()
                                        + "," + ret.getAdxCostDay()
                                        + "," + ret.getAdConsumeDay()
                                        + "," + ret.getRpmDay()
                                        + "," + ret.getTargetRoi()
                                        + "," + ret.getConfidence()
                                );
                            } else {
                                // Previous and new control factor and give-up rate sit side by
                                // side, followed by the Ms and Day ROI, success, bid, cost,
                                // consume and Rpm figures, then target ROI and confidence.
                                System.out.println(ideaId + "," + time + "," + service + ","
                                        + lastAdxPdControlDo.getControlFactor() +  "," + ret.getControlFactor() + ","
                                        + lastAdxPdControlDo.getGiveUpRate() + "," + ret.getGiveUpRate() + ","
                                        + ret.getRoiMs() + "," + ret.getRoiDay() + "," + ret.getSucMs() + "," + ret.getSucDay() + ","
                                        + ret.getBidCntMs()+ "," + ret.getSucCntMs()  + "," + ret.getAdxCostMs() + "," + ret.getAdConsumeMs() + ","
                                        + ret.getRpmMs()+ "," + ret.getBidCntDay()  + "," + ret.getSucCntDay() + "," + ret.getAdxCostDay() + ","
                                        + ret.getAdConsumeDay()+ "," + ret.getRpmDay()
                                        + "," + ret.getTargetRoi()
                                        + "," + ret.getConfidence()
                                );
                            }
                        } else if (strategy == 12){
                            // Code 12 reruns ClickValueRectifyTask; the previous rectify result is
                            // read from the request through getLastClickValueRectify.
                            ClickValueRectifyDo ret = ClickValueRectifyTask.getClickValueRectify(clickReqDo);
                            ClickValueRectifyDo lastRet = clickReqDo.getLastClickValueRectify();
                            // The no-previous layout prints ten null placeholders before the
                            // recomputed rectify factor map and statistics.
                            if (lastRet == null) {
                                System.out.println(ideaId + "," + time + "," + service + "," + null + ","+
                                       null + ","
                                        +  null + ","+  null
                                        + "," + null
                                        + "," + null
                                        + "," + null
                                        + "," + null
                                        + "," + null
                                        + "," + null
                                        + "," + ret.getRectifyFactorMap()
                                        + "," + ret.getResoClickCntHour()
                                        + "," +ret.getResoAdConsumeHour()
                                        + "," + ret.getResoPreClickValueHour()
                                        + "," + ret.getResoClickCntDay()
                                        + "," + ret.getResoAdConsumeDay()
                                        + "," + ret.getResoPreClickValueDay()
                                        + "," + ret.isConfident()
                                );
                            } else {
                                // Columns: previous and new rectify factor maps, then the Reso
                                // click count, ad consume and PreClickValue getters for hour and
                                // for day, then the isConfident flag.
                                System.out.println(ideaId + "," + time + "," + service + ","
                                        + lastRet.getRectifyFactorMap() +  "," + ret.getRectifyFactorMap() + ","
                                        + ret.getResoClickCntHour() + "," + ret.getResoAdConsumeHour() + ","
                                        + ret.getResoPreClickValueHour() + "," + ret.getResoClickCntDay() + ","
                                        + ret.getResoAdConsumeDay() + "," + ret.getResoPreClickValueDay() + ","
                                        + ret.isConfident()
                                );
                            }
                        } else if (strategy == 31){
                            // Code 31 reruns CpcControlTask; the previous CPC control state is
                            // read from the request through getCpcControlInfo.
                            CpcControlDo ret = CpcControlTask.getCpcControl(cpcReqDo);
                            CpcControlDo lastRet = cpcReqDo.getCpcControlInfo();
                            // Without a previous state, null placeholders stand before the new
                            // factor map and again before the new flow-rate map, and the try
                            // label, CPC map, target CPC and the Min and Day statistics follow.
                            if (lastRet == null) {
                                System.out.println(ideaId + "," + time + "," + service + "," + null + ","+
                                        null+ ","
                                        +  null
                                        + "," + ret.getFactorMap()
                                        + "," + null
                                        + "," + null
                                        + "," + null
                                        + "," + ret.getFlowRateMap()
                                        + "," + ret.getTryLabel()
                                        + "," + ret.getCpcMap()
                                        + "," + ret.getTargetCpc()
                                        + "," + ret.getConCpcMin()
                                        + "," + ret.getCpcMin()
                                        + "," + ret.getBidCntMin()
                                        + "," + ret.getSucCntMin()
                                        + "," + ret.getClickCntMin()
                                        + "," + ret.getAdxCostMin()
                                        + "," + ret.getAdConsumeMin()
                                        + "," + ret.getCpcDay()
                                        + "," + ret.getBidCntDay()
                                        + "," + ret.getSucCntDay()
                                        + "," + ret.getClickCntDay()
                                        + "," + ret.getAdxCostDay()
                                        + "," + ret.getAdConsumeDay()
                                        );
                            } else {
                                // Previous and new factor maps come first, then previous and new
                                // flow-rate maps, then the recomputed try label, CPC map, target
                                // CPC and the Min and Day counts, costs and consumes.
                                System.out.println(ideaId + "," + time + "," + service + ","
                                        + lastRet.getFactorMap() + ","
                                        + ret.getFactorMap() + "," + lastRet.getFlowRateMap() + ","
                                        + ret.getFlowRateMap() + "," + ret.getTryLabel() + "," + ret.getCpcMap() + ","
                                        + ret.getTargetCpc() + "," + ret.getConCpcMin()+ "," + ret.getCpcMin()  + "," + ret.getBidCntMin() + ","
                                        + ret.getSucCntMin()+ "," + ret.getClickCntMin()
                                        + "," + ret.getAdxCostMin()
                                        + "," + ret.getAdConsumeMin()
                                        + "," + ret.getCpcDay()
                                        + "," + ret.getBidCntDay()
                                        + "," + ret.getSucCntDay()
                                        + "," + ret.getClickCntDay()
                                        + "," + ret.getAdxCostDay()
                                        + "," + ret.getAdConsumeDay()
                                );
                            }
                        }
                    }
                // Counts every line read, including lines skipped because the id check failed or
                // the code matched no computation.
                line++;
            }
            // Releases the file once the loop reaches end of input; the later close in finally has
            // no further effect on a BufferedReader that is already closed.
            reader.close();
        } catch (IOException e) {
            // Only IOException is caught here, from opening the files or reading lines; unchecked
            // parsing failures such as a missing marker, a short line or malformed JSON pass on to
            // main.
            e.printStackTrace();
        } finally {
            // Runs on every exit, unchecked exceptions from parsing included, so the input file
            // does not stay open; a failure while closing is ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }

    }




}
