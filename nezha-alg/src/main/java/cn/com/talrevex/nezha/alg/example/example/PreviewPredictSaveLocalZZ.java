/*
 * For each ad slot, finds the ads whose predicted ARPU beats the slot's minimum and averages a
 * second model's prediction over them. It then does the same averaging over historical download
 * samples, once for each of five f115001 values. main reads the slot list once and loads two FM
 * models. For each slot it rereads three pipe-delimited files and filters their rows by slot id
 * into feature maps. Averages per key are appended as "key,value" lines to two output files, so
 * reruns add to what is already there. Any exception ends the whole run and skips the remaining
 * slots.
 */
package cn.com.talrevex.nezha.alg.example.example;

import cn.com.talrevex.nezha.alg.common.enums.DateStyle;
import cn.com.talrevex.nezha.alg.common.util.DateUtil;
import cn.com.talrevex.nezha.alg.example.util.StdModelSave;
import cn.com.talrevex.nezha.alg.model.FM;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PreviewPredictSaveLocalZZ {

    public static void main(String[] args) {
        System.out.println("s start time = " + DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS));
        File f1 = new File("/home/db_dlp/someuser/auto_spread/zz_notDownload_slot_ad_cvr.txt");
        File f2 = new File("/home/db_dlp/someuser/auto_spread/zz_historyDownload_slot_ad_cvr.txt");
        // The slot file is comma-separated with a header line; column 0 is the slot id and column
        // 1 its minimum ARPU, both kept as strings until that slot is processed.
        try (BufferedReader readerslotid=new BufferedReader(new FileReader("/home/db_dlp/someuser/auto_spread/zz_slot_min_arpu.csv"))) {
            String slotline;
            // Discards the header row.
            readerslotid.readLine();
            ArrayList<String[]> slotidlist = new ArrayList<>();
            while ((slotline = readerslotid.readLine())!=null) {
                String[] item = slotline.split(",");

                slotidlist.add(item);
            }

            // Both models are loaded once and reused for every slot. The first scores every flow
            // and ad pair; the second is called only on pairs that pass the ARPU check and on
            // history rows.
            FM fmModelCTR = StdModelSave.getModelByKeyFromJedis("zz_mid_ftrl_fm_ctr_v001");
            FM fmModelCVR = StdModelSave.getModelByKeyFromJedis("zz_mid_ftrl_fm_bcvr_v001");


            int slotSize = slotidlist.size();
            for(int slot=0;slot<slotSize;slot++) {
                // All three readers are reopened for every slot because each is read to the end
                // per slot, and all three are closed at the end of each slot.
                BufferedReader readerAdF = new BufferedReader(new FileReader("/home/db_dlp/someuser/auto_spread/zz_advert_info.csv"));
                BufferedReader readerSnF = new BufferedReader(new FileReader("/home/db_dlp/someuser/auto_spread/zz_flow_info.csv"));
                BufferedReader readerHistoryDownloadSamples=new BufferedReader(new FileReader("/home/db_dlp/someuser/auto_spread/zz_history_data_download_samples.csv"));


                System.out.println("go " + slot);

                String slotid = slotidlist.get(slot)[0];
                String arpu = slotidlist.get(slot)[1];
                // Parsed per slot; a non-numeric value throws, and because the catch sits outside
                // this loop, all remaining slots are skipped.
                Double min_arpu = Double.parseDouble(arpu);


                System.out.println("slotid " + slotid);


                String Adline;

                // Skips the ad file's header before filtering its rows by slot id.
                readerAdF.readLine();
                ArrayList<Map> adFeatrueMaplist = new ArrayList<>();
                while ((Adline = readerAdF.readLine()) != null) {
                    String[] item = Adline.split("\\|");
                    // Ad rows are matched on the raw first column, while history rows further down
                    // are matched only after ".0" is removed, so a slot written as "12.0" here
                    // would not match slot "12".
                    if (item[0].equals(slotid)) {
                        Map<String, String> adfeatrueMap = new HashMap<>();
                        // replace removes every ".0" in the value, not only a trailing one: "12.0"
                        // becomes "12" and "10.05" would become "105". f102001 and fee are kept as
                        // written.
                        adfeatrueMap.put("f108001", item[0].replace(".0", ""));
                        adfeatrueMap.put("f101001", item[1].replace(".0", ""));
                        adfeatrueMap.put("f106001", item[2].replace(".0", ""));
                        adfeatrueMap.put("f102001", item[3]);
                        // fee stays out of the prediction input, which copies only four ad
                        // columns; it is read back later to turn predicted CTR into ARPU.
                        adfeatrueMap.put("fee", item[4]);
                        adfeatrueMap.put("f115001", item[5].replace(".0", ""));

                        adFeatrueMaplist.add(adfeatrueMap);
                    }
                }
                System.out.println("ad size " + adFeatrueMaplist.size());

                String Snline;
                readerSnF.readLine();
                ArrayList<Map> snFeatrueMaplist = new ArrayList<>();
                while ((Snline = readerSnF.readLine()) != null) {
                    String[] item = Snline.split("\\|");
                    // Flow rows for the slot supply 24 context features from columns 0 to 23;
                    // history rows reuse the same layout for their first 24 columns.
                    if (item[0].equals(slotid)) {
                        Map<String, String> slotfeatrueMap = new HashMap<>();
                        slotfeatrueMap.put("f108001", item[0].replace(".0", ""));
                        slotfeatrueMap.put("f110001", item[1].replace(".0", ""));
                        slotfeatrueMap.put("f201001", item[2].replace(".0", ""));
                        slotfeatrueMap.put("f301001", item[3].replace(".0", ""));
                        slotfeatrueMap.put("f306001", item[4].replace(".0", ""));
                        slotfeatrueMap.put("f501001", item[5].replace(".0", ""));
                        slotfeatrueMap.put("f502001", item[6].replace(".0", ""));
                        slotfeatrueMap.put("f502002", item[7].replace(".0", ""));
                        slotfeatrueMap.put("f503001", item[8].replace(".0", ""));
                        slotfeatrueMap.put("f505001", item[9].replace(".0", ""));
                        slotfeatrueMap.put("f601002", item[10].replace(".0", ""));
                        slotfeatrueMap.put("f602002", item[11].replace(".0", ""));
                        slotfeatrueMap.put("f603002", item[12].replace(".0", ""));
                        slotfeatrueMap.put("f604002", item[13].replace(".0", ""));
                        slotfeatrueMap.put("f605002", item[14].replace(".0", ""));
                        slotfeatrueMap.put("f606002", item[15].replace(".0", ""));
                        slotfeatrueMap.put("f607001", item[16].replace(".0", ""));
                        slotfeatrueMap.put("f608001", item[17].replace(".0", ""));
                        slotfeatrueMap.put("f609001", item[18].replace(".0", ""));
                        slotfeatrueMap.put("f610001", item[19].replace(".0", ""));
                        slotfeatrueMap.put("f611001", item[20].replace(".0", ""));
                        slotfeatrueMap.put("f808001", item[21].replace(".0", ""));
                        slotfeatrueMap.put("f809001", item[22].replace(".0", ""));
                        slotfeatrueMap.put("f810001", item[23].replace(".0", ""));

                        snFeatrueMaplist.add(slotfeatrueMap);
                    }
                }
                System.out.println("sn size " + snFeatrueMaplist.size());
                // The count and sum maps share keys of the form slot_ad_0 and are always updated
                // together, so every key has a count of at least 1 when averaged.
                Map<String, Long> slotAdCVRRetCntMap = new HashMap<>();
                Map<String, Double> slotAdCVRRetSumMap = new HashMap<>();
                for (Map i : snFeatrueMaplist) {
                    for (Map j : adFeatrueMaplist) {
                        // Each flow and ad pair starts from a copy of the flow features, so
                        // overlaying the ad columns leaves the shared flow map intact for the next
                        // ad. f108001 stays the flow's slot id, which equals the ad's because both
                        // were filtered by it.
                        Map<String, String> tempfeatrueMap = new HashMap<>(i);
                        tempfeatrueMap.put("f101001", (String) j.get("f101001"));
                        tempfeatrueMap.put("f106001", (String) j.get("f106001"));
                        tempfeatrueMap.put("f102001", (String) j.get("f102001"));
                        tempfeatrueMap.put("f115001", (String) j.get("f115001"));


                        Double retCTR = fmModelCTR.predict(tempfeatrueMap);
                        Double fee = Double.parseDouble((String) j.get("fee"));
                        // Predicted ARPU is CTR times fee: a CTR of 0.02 with a fee of 50 gives
                        // 1.0, which passes a minimum of 0.8. The check is strict, so a pair
                        // exactly at the minimum is skipped.
                        Double preArpu = retCTR * fee;
                        if (preArpu > min_arpu){
                            Double retCVR = fmModelCVR.predict(tempfeatrueMap);
                            // The trailing "_0" takes the place where the history section puts its
                            // cvrType.
                            String slotAdkey = tempfeatrueMap.get("f108001") + "_" + tempfeatrueMap.get("f101001") + "_0";
                            if (slotAdCVRRetCntMap.get(slotAdkey) != null) {
                                slotAdCVRRetCntMap.put(slotAdkey, slotAdCVRRetCntMap.get(slotAdkey) + 1);
                            } else {
                                slotAdCVRRetCntMap.put(slotAdkey, 1L);
                            }
                            if (slotAdCVRRetSumMap.get(slotAdkey) != null) {
                                slotAdCVRRetSumMap.put(slotAdkey, slotAdCVRRetSumMap.get(slotAdkey) + retCVR);
                            } else {
                                slotAdCVRRetSumMap.put(slotAdkey, retCVR);
                            }
                        }
                    }

                }
                // Keys come out in HashMap iteration order, not input order.
                for (String i : slotAdCVRRetCntMap.keySet()){
                    // Each key's average is its sum over its count; a sum of 0.3 over 4 pairs
                    // gives the line "<slot>_<ad>_0,0.075000".
                    Double stdCvr = slotAdCVRRetSumMap.get(i) / slotAdCVRRetCntMap.get(i);
                    String result = i + "," + String.format("%.6f", stdCvr);
                    // A new append-mode writer per line keeps results from earlier slots and
                    // earlier runs in the file; each line ends with CRLF.
                    BufferedWriter output = new BufferedWriter(new FileWriter(f1, true));
                    output.write(result);
                    output.write("\r\n");
                    output.flush();
                    output.close();
                }


                // Every matching history row is scored five times, once for each value assigned to
                // f115001, which gives up to five keys per slot and ad.
                String[] cvrTypes = {"0", "1", "2", "3", "4"};
                String historyDownloadSamplesline;
                readerHistoryDownloadSamples.readLine();
                Map<String, Long> historyDownloadSlotAdCVRRetCntMap = new HashMap<>();
                Map<String, Double> historyDownloadSlotAdCVRRetSumMap = new HashMap<>();
                while ((historyDownloadSamplesline = readerHistoryDownloadSamples.readLine()) != null) {
                    String[] item = historyDownloadSamplesline.split("\\|");
                    // Columns 24 to 26 of a history row carry the ad id, f106001 and f102001, so
                    // no lookup in the ad file is needed.
                    if (item[0].replace(".0", "").equals(slotid)) {
                        for (String cvrType : cvrTypes) {
                            Map<String, String> historyDownloadfeatrueMap = new HashMap<>();
                            historyDownloadfeatrueMap.put("f108001", item[0].replace(".0", ""));
                            historyDownloadfeatrueMap.put("f110001", item[1].replace(".0", ""));
                            historyDownloadfeatrueMap.put("f201001", item[2].replace(".0", ""));
                            historyDownloadfeatrueMap.put("f301001", item[3].replace(".0", ""));
                            historyDownloadfeatrueMap.put("f306001", item[4].replace(".0", ""));
                            historyDownloadfeatrueMap.put("f501001", item[5].replace(".0", ""));
                            historyDownloadfeatrueMap.put("f502001", item[6].replace(".0", ""));
                            historyDownloadfeatrueMap.put("f502002", item[7].replace(".0", ""));
                            historyDownloadfeatrueMap.put("f503001", item[8].replace(".0", ""));
                            historyDownloadfeatrueMap.put("f505001", item[9].replace(".0", ""));
                            historyDownloadfeatrueMap.put("f601002", item[10].replace(".0", ""));
                            historyDownloadfeatrueMap.put("f602002", item[11].replace(".0", ""));
                            historyDownloadfeatrueMap.put("f603002", item[12].replace(".0", ""));
                            historyDownloadfeatrueMap.put("f604002", item[13].replace(".0", ""));
                            historyDownloadfeatrueMap.put("f605002", item[14].replace(".0", ""));
                            historyDownloadfeatrueMap.put("f606002", item[15].replace(".0", ""));
                            historyDownloadfeatrueMap.put("f607001", item[16].replace(".0", ""));
                            historyDownloadfeatrueMap.put("f608001", item[17].replace(".0", ""));
                            historyDownloadfeatrueMap.put("f609001", item[18].replace(".0", ""));
                            historyDownloadfeatrueMap.put("f610001", item[19].replace(".0", ""));
                            historyDownloadfeatrueMap.put("f611001", item[20].replace(".0", ""));
                            historyDownloadfeatrueMap.put("f808001", item[21].replace(".0", ""));
                            historyDownloadfeatrueMap.put("f809001", item[22].replace(".0", ""));
                            historyDownloadfeatrueMap.put("f810001", item[23].replace(".0", ""));
                            historyDownloadfeatrueMap.put("f101001", item[24].replace(".0", ""));
                            historyDownloadfeatrueMap.put("f106001", item[25].replace(".0", ""));
                            historyDownloadfeatrueMap.put("f102001", item[26]);
                            // Here f115001 comes from the loop value rather than the row, unlike
                            // the flow and ad pairs, where it comes from the ad file.
                            historyDownloadfeatrueMap.put("f115001", cvrType);

                            // No ARPU filter applies here; every history combination is scored by
                            // the second model only.
                            Double retCVR = fmModelCVR.predict(historyDownloadfeatrueMap);
                            String slotAdkey = historyDownloadfeatrueMap.get("f108001") + "_" + historyDownloadfeatrueMap.get("f101001") + "_" + cvrType;
                            if (historyDownloadSlotAdCVRRetCntMap.get(slotAdkey) != null) {
                                historyDownloadSlotAdCVRRetCntMap.put(slotAdkey, historyDownloadSlotAdCVRRetCntMap.get(slotAdkey) + 1);
                            } else {
                                historyDownloadSlotAdCVRRetCntMap.put(slotAdkey, 1L);
                            }
                            if (historyDownloadSlotAdCVRRetSumMap.get(slotAdkey) != null) {
                                historyDownloadSlotAdCVRRetSumMap.put(slotAdkey, historyDownloadSlotAdCVRRetSumMap.get(slotAdkey) + retCVR);
                            } else {
                                historyDownloadSlotAdCVRRetSumMap.put(slotAdkey, retCVR);
                            }
                        }
                    }
                }

                // Same averaging and appending as above, but into the second output file and with
                // keys ending in the cvrType.
                for (String i : historyDownloadSlotAdCVRRetCntMap.keySet()) {
                    Double stdCvr = historyDownloadSlotAdCVRRetSumMap.get(i) / historyDownloadSlotAdCVRRetCntMap.get(i);
                    String result = i + "," + String.format("%.6f", stdCvr);
                    BufferedWriter output = new BufferedWriter(new FileWriter(f2, true));
                    output.write(result);
                    output.write("\r\n");
                    output.flush();
                    output.close();
                }

                // Closed before the next slot reopens them from the start.
                readerAdF.close();
                readerSnF.close();
                readerHistoryDownloadSamples.close();

                System.out.println("------------------------------------------------------------------------------------- ");
            }

        }catch (Exception e) {
        e.printStackTrace();
        }

        // Printed after the catch, so the end time appears whether the run finished or stopped on
        // an exception.
        System.out.println("s end time = " + DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS));
    }
}
