/*
 * Replays logged ROI-control records for one creative through the factor exploration step and
 * prints the results as comma-separated rows. The main method takes the input path from the
 * adx.task.input system property, falling back to a fixed local path, and passes it with a fixed
 * creative id to readFileByLines. That method reads the log in three-line groups and parses the
 * JSON record of each matching group into an AdxRoiControlDo. It then runs
 * FactorExploration.getExploreFactor on that record and prints the previous and newly computed
 * values under a header row.
 */
package cn.com.talrevex.nezha.alg.alg.adx;

import cn.com.talrevex.nezha.alg.alg.adx.rtbbid.FactorExploration;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxFactorExplorationDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxRoiControlDo;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AdxTaskTest {

    public static void main(String[] args) {
        try {
        String part00 ="";
        String part01 ="";
        String part02 ="";

        String part10="";
        String part11 ="";
        String part12 ="";

        String []strList = {part00,part01,part02,part10,part11,part12};
        List<String> strArr = new ArrayList<>();

        // 读取的本地文件
            String path = System.getProperty("adx.task.input", "F:\\2249-3.txt");
            File data_file = new File(path);
            // Unchecked exceptions thrown while parsing, such as a matching line that lacks the
            // record marker, end up in the catch below and are only printed.
            readFileByLines(path,2249);
    }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 以行为单位读取文件
     */
    public static void readFileByLines(String fileName , int ideaId) {

        File file = new File(fileName);
        BufferedReader reader = null;
        try {
            // FileReader decodes with the platform default charset.
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            int line = 0;
            String time = null;
            AdxRoiControlDo roiControlDo = null;
            // The header is printed once, before any data row, so each later row lines up under
            // it.
            System.out.println("\u521b\u610f,\u65f6\u95f4,\u51fa\u4ef7\u6216\u56e0\u5b50,\u6d41\u91cf,\u4e0a\u4e00\u6b21ROI,\u4e0a\u4e00\u6b21\u7ade\u4ef7\u6210\u529f\u7387\uff0c\u662f\u5426\u51b7\u542f\u52a8,\u521b\u610f\u65e5ROI,\u521b\u610f\u65e5\u7ade\u4ef7\u6b21\u6570,\u521b\u610f\u65e5\u7ade\u4ef7\u6210\u529f\u6b21\u6570,\u521b\u610f\u65e5ADX\u6d88\u8017,\u521b\u610f\u65e5\u5e7f\u544a\u6d88\u8017,\u521b\u610f\u5b9e\u65f6ROI,\u521b\u610f\u5b9e\u65f6\u7ade\u4ef7\u6b21\u6570,\u521b\u610f\u5b9e\u65f6\u7ade\u4ef7\u6210\u529f\u6b21\u6570,\u521b\u610f\u5b9e\u65f6ADX\u6d88\u8017,\u521b\u610f\u5b9e\u65f6\u5e7f\u544a\u6d88\u8017");
            // 一次读入一行，直到读入null为文件结束
            while ((tempString = reader.readLine()) != null) {

                if(line%3 == 0){
                    time = tempString;
                }
                // The commas on both sides stop id 2249 from also matching 22490 or 12249.
                if(line%3 == 2 && tempString.contains(", ideaId=" + ideaId + ",")){
                    // Index 1 is the JSON text that follows the marker.
                    String[] strSplit = tempString.split("AdxRoiControlDo: ");
                    roiControlDo = JSONObject.parseObject(strSplit[1], AdxRoiControlDo.class);
                    AdxFactorExplorationDo factorExploreDo = FactorExploration.getExploreFactor(roiControlDo);
                    // The previous exploration map comes from the parsed record, and every other
                    // column comes from the newly computed result.
                    System.out.println(ideaId+","+time+","+
                            roiControlDo.getLastFactorExplorationDo().getFactorExploreMap()+","+factorExploreDo.getFactorExploreMap()+","+
                            factorExploreDo.getFactorFlowRateMap()+","+factorExploreDo.getLastRealRoiMap()+","+factorExploreDo.getLastSucRateMap()+","+
                            factorExploreDo.getTryLabel()+","+
                            factorExploreDo.getRoiDay()+","+factorExploreDo.getBidCntDay()+","+factorExploreDo.getSucBidCntDay()+","+factorExploreDo.getSucDay()+","+factorExploreDo.getAdxConsumeDay()+","+factorExploreDo.getAdvertConsumeDay()+","+
                            factorExploreDo.getRoiMs()+","+factorExploreDo.getBidCntMs()+","+factorExploreDo.getSucBidCntMs()+","+factorExploreDo.getSucMs()+","+factorExploreDo.getAdxConsumeMs()+","+factorExploreDo.getAdvertConsumeMs()
                    );
                }
                // The counter advances for every line, matched or not, so the grouping by three
                // stays aligned.
                line++;
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader is null here only when opening the file failed, and an error while
            // closing it is ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }

    }
}
