/*
 * For each slot id listed in slotid.csv, pairs every scene row of that slot with every ad row of
 * that slot, scores each pair with an FM model built once before the loop, and appends the mean
 * score per slot and ad as one line to slot_ad_stat_cvr.txt. All files live under DIR, and every
 * input row is pipe-separated. Ad rows match the slot on column 0, scene rows on column 1. Any
 * exception prints its stack trace and exits with status 1, so lines already appended for earlier
 * slots stay in the output file.
 */
package cn.com.talrevex.nezha.compute.deploy;

import cn.com.talrevex.nezha.compute.alg.FM;
import cn.com.talrevex.nezha.compute.api.dto.AdvertModelEntity;
import cn.com.talrevex.nezha.compute.api.enums.ModelKeyEnum;
import cn.com.talrevex.nezha.compute.biz.bo.AdvertCtrLrModelBo;
import cn.com.talrevex.nezha.compute.common.enums.DateStyle;
import cn.com.talrevex.nezha.compute.common.util.DateUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PreviewPredictStateSaveLocal {

    /**
     * Read once when the class loads; starting the JVM with -Dpreview.predict.dir set points every
     * input and output file at another directory.
     */
    private static final String DIR = System.getProperty("preview.predict.dir", "/home/db_dlp/jdoe/auto_spread");

    public static void main(String[] args) {
        System.out.println("s start time = " + DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS));
        try {

        // The first line of each input file is read and thrown away as a header. Each reader is
        // closed once read, and the ad and scene files are opened again on every slot pass.
        BufferedReader readerslotid = new BufferedReader(new FileReader(DIR + "/slotid.csv"));
        readerslotid.readLine();
        String slotline = null;
        ArrayList<String> slotidlist = new ArrayList<String>();

        while ((slotline = readerslotid.readLine()) != null) {
            slotidlist.add(slotline);
        }
        readerslotid.close();
            // Built once and reused for every slot pass, so a failure here ends the run before any
            // slot is scored.
            AdvertModelEntity entity = AdvertCtrLrModelBo.getCTRModelByKeyFromMD(ModelKeyEnum.FM_CVR_MODEL_v003.getIndex());
            FM fmModel = new FM(entity);

        // One pass per line of slotid.csv in file order; a slot id listed twice is scored twice
        // and appends a second output line.
        for (int slot = 0; slot < slotidlist.size(); slot++) {
            System.out.println("go "+slot);
            String slotid = slotidlist.get(slot);
            System.out.println("slotid " + slotid);
        BufferedReader readerAdF = new BufferedReader(new FileReader(DIR + "/not_luanch_ad_info.csv"));
        readerAdF.readLine();
        String Adline = null;
        ArrayList<Map<String,String>> adFeatrueMaplist = new ArrayList<Map<String,String>>();

        while ((Adline = readerAdF.readLine()) != null) {
            // The pipe is escaped because String.split takes a regex; split also drops trailing
            // empty fields, so a short row throws ArrayIndexOutOfBoundsException and ends the
            // whole run through the catch below.
            String[] item = Adline.split("\\|");
            // Compares the raw column text before any ".0" is removed, so the slot id must be
            // written exactly as in slotid.csv.
            if(item[0].equals(slotid)){
            Map<String, String> adfeatrueMap = new HashMap<String, String>();
            // Removes ".0" so a float-formatted id such as "12.0" becomes "12"; the trade id in
            // column 3 is kept as read.
            adfeatrueMap.put("f108001", item[0].replace(".0",""));        //  slot id
            adfeatrueMap.put("f101001", item[1].replace(".0",""));        //    int    广告id
            adfeatrueMap.put("f106001", item[2].replace(".0",""));        //  advertiser_id    int    广告主id
            adfeatrueMap.put("f102001", item[3]);        //  trade_id    int    所属行业编号
            adFeatrueMaplist.add(adfeatrueMap);
            }
        }
        readerAdF.close();
        System.out.println("ad size " + adFeatrueMaplist.size());

        BufferedReader readerSnF = new BufferedReader(new FileReader(DIR + "/not_luanch_scene.csv"));
        readerSnF.readLine();
        String Snline = null;
        HashMap<String, String> adfeatrueMap = null;
        ArrayList<Map<String,String>> snFeatrueMaplist =new ArrayList<Map<String,String>>();

        while ((Snline = readerSnF.readLine()) != null) {
            String[] item = Snline.split("\\|");
            // Scene rows carry the slot in column 1 and need at least twenty columns, all of which
            // are stored.
            if(item[1].equals(slotid)){
                Map<String, String> slotAdRetCntMap = new HashMap<String, String>();
                slotAdRetCntMap.put("f201001" ,item[0].replace(".0",""));     // manager_form
                slotAdRetCntMap.put("f108001" ,item[1].replace(".0",""));     // pid
                slotAdRetCntMap.put("f301001" ,item[2].replace(".0",""));     // public_id
                slotAdRetCntMap.put("f501001" ,item[3].replace(".0",""));     // frome_id
                slotAdRetCntMap.put("f611001" ,item[4].replace(".0",""));     // algorithm_id
                slotAdRetCntMap.put("f110001" ,item[5].replace(".0",""));     // app_type
                slotAdRetCntMap.put("f502001" ,item[6].replace(".0",""));     // invoke_form
                slotAdRetCntMap.put("f505001" ,item[7].replace(".0",""));     // member_form
                slotAdRetCntMap.put("f502002" ,item[8].replace(".0",""));     // talrevex_form
                slotAdRetCntMap.put("f601001" ,item[9].replace(".0",""));     // is_lk
                slotAdRetCntMap.put("f603001" ,item[10].replace(".0",""));    // storge_re
                slotAdRetCntMap.put("f602001" ,item[11].replace(".0",""));    // no_ld
                slotAdRetCntMap.put("f604001" ,item[12].replace(".0",""));    // score
                slotAdRetCntMap.put("f605001" ,item[13].replace(".0",""));    // backslot
                slotAdRetCntMap.put("f606001" ,item[14].replace(".0",""));    // tuning
                slotAdRetCntMap.put("f607001" ,item[15].replace(".0",""));    // low_cvr_goods
                slotAdRetCntMap.put("f608001" ,item[16].replace(".0",""));    // flow_judge
                slotAdRetCntMap.put("f609001" ,item[17].replace(".0",""));    // avalible_ad
                slotAdRetCntMap.put("f503001" ,item[18].replace(".0",""));    // sex_request_type
                slotAdRetCntMap.put("f306001" ,item[19].replace(".0",""));    // industry
                snFeatrueMaplist.add(slotAdRetCntMap);
            }
        }

        readerSnF.close();
        System.out.println("sn size " + snFeatrueMaplist.size());

        ArrayList<Double> slotAdReslist = new ArrayList<>();
        // Count and sum are kept in two maps under the same "slot,ad" key, so their key sets stay
        // equal.
        HashMap<String, Long> slotAdRetCntMap = new HashMap<String, Long>();
        Map<String, Double> slotAdRetSumMap = new HashMap<>();

        // score every scene against every ad and accumulate count and sum per slot/ad key
        for (int i = 0; i < snFeatrueMaplist.size(); i++) {
        for (int j = 0; j < adFeatrueMaplist.size(); j++) {
            // A fresh map per pair: scene features are copied in and the three ad features are
            // added, so no pair sees another pair's values.
            Map<String, String> tempfeatrueMap = new HashMap<>();
            tempfeatrueMap.putAll(snFeatrueMaplist.get(i));
            String adid = adFeatrueMaplist.get(j).get("f101001");
            String accid = adFeatrueMaplist.get(j).get("f106001");
            String adtrdid = adFeatrueMaplist.get(j).get("f102001");
            tempfeatrueMap.put("f101001",adid);
            tempfeatrueMap.put("f106001",accid);
            tempfeatrueMap.put("f102001",adtrdid);

            Double ret = fmModel.predict(tempfeatrueMap);

            // Keyed as slot and ad id joined by a comma, for example "123,456"; with 3 scene rows
            // for slot 123, ad 456 gets a count of 3.
            String slotAdkey = tempfeatrueMap.get("f108001") + "," + tempfeatrueMap.get("f101001");

            if(slotAdRetCntMap.get(slotAdkey) != null){
                slotAdRetCntMap.put(slotAdkey,slotAdRetCntMap.get(slotAdkey)+1l);
            }else{
                slotAdRetCntMap.put(slotAdkey,1l);
            }
            if(slotAdRetSumMap.get(slotAdkey) != null){
                slotAdRetSumMap.put(slotAdkey,slotAdRetSumMap.get(slotAdkey)+ret);
            }else{
                slotAdRetSumMap.put(slotAdkey,ret);
            }
        }
        }

        Map<String, Double> stdCvrMap = new HashMap<>();
        Iterator keyIterator = slotAdRetCntMap.keySet().iterator();
        while(keyIterator.hasNext()){
            String i = (String)keyIterator.next();
            // The Long count is unboxed and widened to double, so a sum of 0.9 over a count of 3
            // gives 0.3; if no ad or scene rows matched, both maps are empty and the line written
            // is "{}".
            Double stdCvr = slotAdRetSumMap.get(i) / slotAdRetCntMap.get(i);
            stdCvrMap.put(i,stdCvr);
        }

            // Map.toString writes "{key=value, ...}" in HashMap order, which is unspecified;
            // opening with append true keeps lines from earlier passes and earlier runs, one
            // CRLF-terminated line per slot.
            String maptostr = stdCvrMap.toString();
            File f = new File(DIR + "/slot_ad_stat_cvr.txt");
            BufferedWriter output = new BufferedWriter(new FileWriter(f, true));
            output.write(maptostr);
            output.write("\r\n");
            output.flush();
            output.close();

            slotAdRetCntMap = null;
            slotAdRetSumMap = null;
            System.out.println("------------------------------------------------------------------------------------- ");
        }
        } catch (Exception e) {
            // After printing the trace, exit status 1 tells the caller the run failed; the
            // end-time line below is then never printed.
            e.printStackTrace();
            System.exit(1);
        }
        System.out.println("s end time = " + DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS));

    }

}
