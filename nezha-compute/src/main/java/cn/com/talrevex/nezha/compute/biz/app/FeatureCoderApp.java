/*
 * Builds and stores feature encodings for models. Spark partition functions read rows or order
 * ids, turn each sample into sparse per-field indices through SampleParse, and count how often
 * each index appears. They push those counts, plus a timestamp per index, to a parameter server
 * through PsAgent. The dense steps pull those statistics back, give each live sparse index a
 * compact dense code within a per-field length limit, and save per-field and per-model coders
 * through StdCoderModelSaveBo. sparceCodeOfFields merges a batch of field/value codes into a
 * stored sparse coder and returns the merged list only when a sync is due. The class holds no
 * state of its own; every call reads from and writes to the external stores.
 */
package cn.com.talrevex.nezha.compute.biz.app;

import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil;
import cn.com.talrevex.nezha.alg.feature.type.FeatureBaseType;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureCode;
import cn.com.talrevex.nezha.alg.model.CODER;
import cn.com.talrevex.nezha.compute.biz.bo.PsBo;
import cn.com.talrevex.nezha.compute.biz.bo.StdCoderModelSaveBo;
import cn.com.talrevex.nezha.compute.biz.constant.feature.FeatureCoderModelListConstant;
import cn.com.talrevex.nezha.compute.biz.dto.DenseCoderDo;
import cn.com.talrevex.nezha.compute.biz.dto.PsModelSample;
import cn.com.talrevex.nezha.compute.biz.dto.SparceCoderDo;
import cn.com.talrevex.nezha.compute.biz.dto.SparceCoderStatDo;
import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum;
import cn.com.talrevex.nezha.compute.biz.enums.hbase.HbaseOpsEnum;
import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum;
import cn.com.talrevex.nezha.compute.biz.ps.PsAgent;
import cn.com.talrevex.nezha.compute.biz.support.SampleParse;
import cn.com.talrevex.nezha.compute.core.FeatureValue;
import cn.com.talrevex.nezha.compute.core.LabeledDpFeature;
import cn.com.talrevex.nezha.compute.core.LabeledSparseDpaFeature;
import cn.com.talrevex.nezha.compute.core.LabeledSparsePoint;
import cn.com.talrevex.nezha.compute.core.enums.DateStyle;
import cn.com.talrevex.nezha.compute.core.model.local.LocalModel;
import cn.com.talrevex.nezha.compute.core.util.AssertUtil;
import cn.com.talrevex.nezha.compute.core.util.DateUtil;
import cn.com.talrevex.nezha.compute.core.vo.Feature;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.spark.sql.Row;

import scala.collection.Iterator;

/**
 * Only static methods; callers use it as a function library from Spark partition code, so nothing
 * here is shared between calls except the external stores.
 */
public class FeatureCoderApp {

    /**
     * Reads the order id from column 2 and the feature JSON from column 3 of each row and buffers
     * them. Every 10000 buffered rows it encodes and pushes them through sparceCodeOfflineBatch,
     * then encodes the remainder at the end. A row whose parsing throws is printed and skipped, so
     * one bad row does not stop the partition. Returns true whenever it reaches the end.
     */
    public static Boolean sparceCodeOffline(Iterator<Row> partitionOfRecords, String modelId) throws Exception {
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  sparceCodeOffline");
        List<PsModelSample> samples = new ArrayList<>();
        int i = 0;
        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    PsModelSample psModelSample = new PsModelSample();
                    psModelSample.setOrderId(row.getString(2));
                    String feature = row.getString(3);
                    psModelSample.setFeature(feature);
                    // i counts buffered rows, so only the first three samples of the partition are
                    // printed.
                    if (i < 3) {
                        System.out.println(JSON.toJSONString(psModelSample));
                    }
                    samples.add(psModelSample);
                    // Because i is pre-incremented and any positive multiple of 10000 already
                    // exceeds 100, the flush fires at the 10000th, 20000th and later buffered
                    // rows. A failure inside the flush is caught by the catch below, so the buffer
                    // is then not cleared and those rows stay for the next flush or the final
                    // pass.
                    if (++i > 100 && i % 10000 == 0) {
                        sparceCodeOfflineBatch(samples, modelId);
                        // Clearing after each flush means the final parse only sees rows since the
                        // last flush, so no row is counted twice in the pushed totals.
                        samples.clear();
                        System.gc();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Encodes whatever is left; an empty remainder reaches updateSparceCode, which returns
        // without pushing.
        List<LabeledSparsePoint> labeledSparsePointList = SampleParse.parseOfEachField(samples, FeatureCoderModelListConstant.getCoderFeatureList(modelId));
        System.out.println("sparceCodeOffline.labeledSparsePointList.size=" + labeledSparsePointList.size());
        updateSparceCode(labeledSparsePointList, modelId);
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  batch run end");
        return true;
    }

    /**
     * Same buffering and flushing shape as the row-based sparse path, but with a different layout.
     * Column 0 is the order id, 1 the feature JSON, 2 a long join count and 3 a double fee. It
     * parses through the dp parser and pushes through updateDpSparceCode.
     */
    public static Boolean dpCodeOffline(Iterator<Row> partitionOfRecords, String modelId) throws Exception {
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  dpCodeOffline");
        List<PsModelSample> samples = new ArrayList<>();
        int i = 0;
        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    PsModelSample psModelSample = new PsModelSample();
                    psModelSample.setOrderId(row.getString(0));
                    String feature = row.getString(1);
                    psModelSample.setJoinCnt(row.getLong(2));
                    // The cast truncates toward zero, so a fee of 12.9 is stored as 12 and -0.5 as
                    // 0.
                    psModelSample.setFee((long) row.getDouble(3));
                    psModelSample.setFeature(feature);
                    // The check runs before i is incremented, so the 1st, 100001st and so on rows
                    // are printed.
                    if (i % 100000 == 0) {
                        System.out.println("psModelSample: " + JSON.toJSONString(psModelSample));
                    }
                    samples.add(psModelSample);
                    if (++i > 100 && i % 10000 == 0) {
                        sparceDpCodeOfflineBatch(samples, modelId);
                        samples.clear();
                        System.gc();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The feature list is looked up again for the parse below; both calls take the same
        // modelId.
        System.out.println("FeatureCoderModelListConstant.getCoderFeatureList：" + JSON.toJSONString(FeatureCoderModelListConstant.getCoderFeatureList(modelId)));
        List<LabeledDpFeature> labeledSparsePointList = SampleParse.dpParseOfEachField(samples, FeatureCoderModelListConstant.getCoderFeatureList(modelId));
        System.out.println("sparceCodeOffline.labeledSparsePointList.size=" + labeledSparsePointList.size());
        updateDpSparceCode(labeledSparsePointList, modelId);
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  batch run end");
        return true;
    }

    /**
     * Encodes one buffered chunk for the dp path and pushes its counts; the caller clears the list
     * afterwards.
     */
    public static Boolean sparceDpCodeOfflineBatch(List<PsModelSample> samples, String modelId) throws Exception {
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  sparceDpCodeOfflineBatch start");
        List<LabeledDpFeature> labeledSparsePointList = SampleParse.dpParseOfEachField(samples, FeatureCoderModelListConstant.getCoderFeatureList(modelId));
        System.out.println("sparceDpCodeOffline.labeledSparsePointList.size=" + labeledSparsePointList.size());
        updateDpSparceCode(labeledSparsePointList, modelId);
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  sparceDpCodeOfflineBatch end ");
        return true;
    }

    /**
     * Uses the column 0/1 layout of the dp path but the plain sparse parser and push. Like the
     * others, it flushes every 10000 buffered rows and encodes the rest at the end.
     */
    public static Boolean materialCodeOffline(Iterator<Row> partitionOfRecords, String modelId) throws Exception {
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  materialCodeOffline");
        List<PsModelSample> samples = new ArrayList<>();
        int i = 0;
        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    PsModelSample psModelSample = new PsModelSample();
                    psModelSample.setOrderId(row.getString(0));
                    String feature = row.getString(1);
                    psModelSample.setFeature(feature);
                    if (i % 100000 == 0) {
                        System.out.println("psModelSample: " + JSON.toJSONString(psModelSample));
                    }
                    samples.add(psModelSample);
                    if (++i > 100 && i % 10000 == 0) {
                        sparceCodeOfflineBatch(samples, modelId);
                        samples.clear();
                        System.gc();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        List<LabeledSparsePoint> labeledSparsePointList = SampleParse.parseOfEachField(samples, FeatureCoderModelListConstant.getCoderFeatureList(modelId));
        System.out.println("sparceCodeOffline.labeledSparsePointList.size=" + labeledSparsePointList.size());
        updateSparceCode(labeledSparsePointList, modelId);
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  batch run end");
        return true;
    }

    /**
     * Encodes one buffered chunk for the plain sparse path and pushes its counts; the caller must
     * clear the list afterwards or the rows would be pushed again.
     */
    public static Boolean sparceCodeOfflineBatch(List<PsModelSample> samples, String modelId) throws Exception {
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  sparceCodeOfflineBatch start");
        List<LabeledSparsePoint> labeledSparsePointList = SampleParse.parseOfEachField(samples, FeatureCoderModelListConstant.getCoderFeatureList(modelId));
        System.out.println("sparceCodeOffline.labeledSparsePointList.size=" + labeledSparsePointList.size());
        updateSparceCode(labeledSparsePointList, modelId);
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  sparceCodeOfflineBatch end ");
        return true;
    }

    /**
     * Buffers the whole partition with no intermediate flush, so memory grows with partition size.
     * It pushes counts for all rows, then returns per-field feature values parsed from the same
     * samples for the caller to collect. i here serves only the first-three log.
     */
    public static List<FeatureValue> sparceCodeOffline(Iterator<Row> partitionOfRecords, double sampleRatio, String modelId, AdvertTypeEnum advertTypeEnum) throws Exception {
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  sparceCodeOffline");
        List<PsModelSample> samples = new ArrayList<>();
        int i = 0;
        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    PsModelSample psModelSample = new PsModelSample();
                    psModelSample.setOrderId(row.getString(2));
                    String feature = row.getString(3);
                    psModelSample.setFeature(feature);
                    if (i < 3) {
                        System.out.println(JSON.toJSONString(psModelSample));
                    }
                    // The increment stays inside the null check, so null rows do not use up one of
                    // the three logged slots.
                    i++;
                    samples.add(psModelSample);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        List<LabeledSparsePoint> labeledSparsePointList = SampleParse.parseOfEachField(samples, FeatureCoderModelListConstant.getCoderFeatureList(modelId));
        System.out.println("sparceCodeOffline.labeledSparsePointList.size=" + labeledSparsePointList.size());
        updateSparceCode(labeledSparsePointList, modelId);
        List<FeatureValue> featureValueList = SampleParse.parseFieldFeatures(samples, FeatureCoderModelListConstant.getCoderFeatureList(modelId));
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  batch run end");
        return featureValueList;
    }

    /**
     * Samples order ids from the partition, fetches their full samples through PsBo for the advert
     * type, and returns each as a JSON string. It does no encoding and no push.
     */
    public static List<String> getRawSample(Iterator<String> partitionOfRecords, double sampleRatio, String modelId, AdvertTypeEnum advertTypeEnum) throws Exception {
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  sparceCode");
        List<String> orderIdList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            String orderId = partitionOfRecords.next();
            // Math.random() is in [0, 1), so an id is kept with probability sampleRatio. A ratio
            // of 0.3 keeps about 30 percent, 0 keeps none and 1 or more keeps all. The draw comes
            // before the null check, so null ids still use a draw.
            if (Math.random() >= sampleRatio) {
                continue;
            }
            if (orderId != null) {
                orderIdList.add(orderId);
            }
        }
        List<PsModelSample> samples = PsBo.getPsSample(orderIdList, advertTypeEnum);
        List<String> ret = new ArrayList<>();
        for(PsModelSample sample: samples) {
            ret.add(JSON.toJSONString(sample));
        }
        return ret;
    }

    /**
     * Samples ids as getRawSample does, then parses each fetched sample into a map of field to
     * FeatureCode. It pushes counts through updateSparceCodeV2 and returns the per-field feature
     * values.
     */
    public static List<FeatureValue> sparceCodeV2(Iterator<String> partitionOfRecords, double sampleRatio, String modelId, AdvertTypeEnum advertTypeEnum) throws Exception {
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + " sparceCodeV2 start 特征-稀疏编码 ");
        List<String> orderIdList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            String orderId = partitionOfRecords.next();
            if (Math.random() >= sampleRatio) {
                continue;
            }
            if (orderId != null) {
                orderIdList.add(orderId);
            }
        }
        List<PsModelSample> samples = PsBo.getPsSample(orderIdList, advertTypeEnum);
        // Expects at least one fetched sample; with none, get(0) throws before any encoding
        // happens.
        System.out.println("samples=" + JSON.toJSONString(samples.get(0)));
        System.out.println(JSON.toJSONString(FeatureCoderModelListConstant.getCoderFeatureList(modelId)));
        List<Map<String, FeatureCode>> labeledSparsePointList = SampleParse.parseOfEachFieldV2(samples, FeatureCoderModelListConstant.getCoderFeatureList(modelId));
        updateSparceCodeV2(labeledSparsePointList, modelId);
        List<FeatureValue> featureValueList = SampleParse.parseFieldFeatures(samples, FeatureCoderModelListConstant.getCoderFeatureList(modelId));
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  sparceCodeV2 end  特征-稀疏编码 ");
        return featureValueList;
    }

    /**
     * Samples ids, fetches samples, and pushes sparse counts along one of two parse paths chosen
     * by advert type. It then returns per-field feature values for the same samples.
     */
    public static List<FeatureValue> sparceCode(Iterator<String> partitionOfRecords, double sampleRatio, String modelId, AdvertTypeEnum advertTypeEnum) throws Exception {
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  sparceCode");
        List<String> orderIdList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            String orderId = partitionOfRecords.next();
            if (Math.random() >= sampleRatio) {
                continue;
            }
            if (orderId != null) {
                orderIdList.add(orderId);
            }
        }
        List<PsModelSample> samples = PsBo.getPsSample(orderIdList, advertTypeEnum);
        System.out.println("samples=" + JSON.toJSONString(samples.get(0)));
        System.out.println(JSON.toJSONString(FeatureCoderModelListConstant.getCoderFeatureList(modelId)));
        // The three DPA types use the DPA parser and updateSparceCode2; every other type uses the
        // plain parser. advertTypeEnum must be non-null, since equals is called on it.
        if (advertTypeEnum.equals(AdvertTypeEnum.DPA_ACT) || advertTypeEnum.equals(AdvertTypeEnum.DPA_ACT_NON_SDK) || advertTypeEnum.equals(AdvertTypeEnum.DPA_INTERCEPT)) {
            List<LabeledSparseDpaFeature> labeledSparseDpaFeatures = SampleParse.parseOfEachField2(samples, FeatureCoderModelListConstant.getCoderFeatureList(modelId));
            updateSparceCode2(labeledSparseDpaFeatures, modelId);
        } else {
            List<LabeledSparsePoint> labeledSparsePointList = SampleParse.parseOfEachField(samples, FeatureCoderModelListConstant.getCoderFeatureList(modelId));
            updateSparceCode(labeledSparsePointList, modelId);
        }

        List<FeatureValue> featureValueList = SampleParse.parseFieldFeatures(samples, FeatureCoderModelListConstant.getCoderFeatureList(modelId));
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  batch run end");
        return featureValueList;
    }

    /**
     * Like sparceCode, but it returns null when PsBo returns null. It encodes only samples that
     * are non-null and pass validSample.
     */
    public static List<FeatureValue> sparceCodeAdx(Iterator<String> partitionOfRecords, double sampleRatio, String modelId, AdvertTypeEnum advertTypeEnum) throws Exception {
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  sparceCode");
        List<String> orderIdList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            String orderId = partitionOfRecords.next();
            if (Math.random() >= sampleRatio) {
                continue;
            }
            if (orderId != null) {
                orderIdList.add(orderId);
            }
        }
        List<PsModelSample> retTmp = PsBo.getPsSample(orderIdList, advertTypeEnum);
        if (retTmp == null) {
            return null;
        }
        // Filtering happens before get(0) and before encoding, so the logged sample, the pushed
        // counts and the returned feature values all come from the filtered list only.
        List<PsModelSample> samples = retTmp.stream().filter(Objects::nonNull).filter(FeatureCoderApp::validSample).collect(Collectors.toList());
        System.out.println("samples=" + JSON.toJSONString(samples.get(0)));
        System.out.println("filter samples list size: " + samples.size());
        System.out.println(JSON.toJSONString(FeatureCoderModelListConstant.getCoderFeatureList(modelId)));
        if (advertTypeEnum.equals(AdvertTypeEnum.DPA_ACT) || advertTypeEnum.equals(AdvertTypeEnum.DPA_ACT_NON_SDK) || advertTypeEnum.equals(AdvertTypeEnum.DPA_INTERCEPT)) {
            List<LabeledSparseDpaFeature> labeledSparseDpaFeatures = SampleParse.parseOfEachField2(samples, FeatureCoderModelListConstant.getCoderFeatureList(modelId));
            updateSparceCode2(labeledSparseDpaFeatures, modelId);
        } else {
            List<LabeledSparsePoint> labeledSparsePointList = SampleParse.parseOfEachField(samples, FeatureCoderModelListConstant.getCoderFeatureList(modelId));
            updateSparceCode(labeledSparsePointList, modelId);
        }

        List<FeatureValue> featureValueList = SampleParse.parseFieldFeatures(samples, FeatureCoderModelListConstant.getCoderFeatureList(modelId));
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  batch run end");
        return featureValueList;
    }

    /**
     * Accepts a sample only when its click value counts as positive and its feature JSON has key
     * f201001 equal to the literal string compared below. A missing key falls back to "-1" and is
     * rejected, and a null or empty feature string parses to null and is rejected. The cast
     * expects that key to hold a JSON string.
     */
    public static boolean validSample(PsModelSample psModelSample) {
        boolean ret = false;
        double label = toLabel(psModelSample.getIsClick());
        String feature = psModelSample.getFeature();
        Map featureMap = JSONObject.parseObject(feature);
        if (featureMap == null) {
            return false;
        }
        String app_id = (String) featureMap.getOrDefault("f201001", "-1");
        if (label > 0.5 && app_id.equals("67018")) {
            ret = true;
        }

        return ret;
    }

    /**
     * Maps a click value to a 0/1 label: 1.0 when valid accepts it, otherwise 0.0, including for
     * null.
     */
    public static double toLabel(Long isClick) {
        double label = 0;
        if (valid(isClick)) {
            label = 1;
        }
        return label;
    }

    /**
     * The Long is compared with 0.1 as a double, so for whole numbers this means val >= 1. Null, 0
     * and negatives give false.
     */
    public static boolean valid(Long val) {
        boolean ret = false;
        if (val != null && val > 0.1) {
            ret = true;
        }
        return ret;
    }

    /**
     * Does nothing for null or empty input. Otherwise it builds per-field count and last-time
     * statistics from the FeatureCode maps, converts each into a LocalModel, and pushes counts as
     * increments and timestamps as insert-or-update. Counts are pushed first.
     */
    public static void updateSparceCodeV2(List<Map<String, FeatureCode>> samples, String modelId) throws Exception {
        if (samples == null || samples.size() < 1) {
            return;
        }
        PsAgent psAgent = new PsAgent(modelId, 1000000, 1);
        SparceCoderStatDo sparceCoderStatDo = getIncrModelV2(samples);
        // 稀疏编码更新
        LocalModel sparceCountIncrModel = sparceCoderStatDo.sparceCountToLocalModel();
        LocalModel sparceLastTimeUpdateModel = sparceCoderStatDo.sparceLastTimeToLocalModel();
        psAgent.push(sparceCountIncrModel, HbaseOpsEnum.INCREMENT);
        psAgent.push(sparceLastTimeUpdateModel, HbaseOpsEnum.INSERT_AND_UPDATE);
    }

    /**
     * Plain sparse variant of the same push, fed by getIncrModel; empty input skips creating a
     * PsAgent.
     */
    public static void updateSparceCode(List<LabeledSparsePoint> samples, String modelId) throws Exception {
        if (samples == null || samples.size() < 1) {
            return;
        }
        PsAgent psAgent = new PsAgent(modelId, 1000000, 1);
        SparceCoderStatDo sparceCoderStatDo = getIncrModel(samples);
        // 稀疏编码更新
        LocalModel sparceCountIncrModel = sparceCoderStatDo.sparceCountToLocalModel();
        LocalModel sparceLastTimeUpdateModel = sparceCoderStatDo.sparceLastTimeToLocalModel();
        psAgent.push(sparceCountIncrModel, HbaseOpsEnum.INCREMENT);
        psAgent.push(sparceLastTimeUpdateModel, HbaseOpsEnum.INSERT_AND_UPDATE);
    }

    /**
     * Dp variant of the same push, fed by getDpIncrModel.
     */
    public static void updateDpSparceCode(List<LabeledDpFeature> samples, String modelId) throws Exception {
        if (samples == null || samples.size() < 1) {
            return;
        }
        PsAgent psAgent = new PsAgent(modelId, 1000000, 1);
        SparceCoderStatDo sparceCoderStatDo = getDpIncrModel(samples);
        // 稀疏编码更新
        LocalModel sparceCountIncrModel = sparceCoderStatDo.sparceCountToLocalModel();
        LocalModel sparceLastTimeUpdateModel = sparceCoderStatDo.sparceLastTimeToLocalModel();
        psAgent.push(sparceCountIncrModel, HbaseOpsEnum.INCREMENT);
        psAgent.push(sparceLastTimeUpdateModel, HbaseOpsEnum.INSERT_AND_UPDATE);
    }

    /**
     * DPA variant of the same push, fed by getIncrModel2.
     */
    public static void updateSparceCode2(List<LabeledSparseDpaFeature> samples, String modelId) throws Exception {
        if (samples == null || samples.size() < 1) {
            return;
        }
        PsAgent psAgent = new PsAgent(modelId, 1000000, 1);
        SparceCoderStatDo sparceCoderStatDo = getIncrModel2(samples);
        // 稀疏编码更新
        LocalModel sparceCountIncrModel = sparceCoderStatDo.sparceCountToLocalModel();
        LocalModel sparceLastTimeUpdateModel = sparceCoderStatDo.sparceLastTimeToLocalModel();
        psAgent.push(sparceCountIncrModel, HbaseOpsEnum.INCREMENT);
        psAgent.push(sparceLastTimeUpdateModel, HbaseOpsEnum.INSERT_AND_UPDATE);
    }

    /**
     * 稀疏编码器更新
     */
    public static List<FeatureValue> sparceCodeOfFields(String sparceKey, List<FeatureValue> list, String modelId) throws Exception {
        // Loads the stored sparse coder for sparceKey, or starts an empty one, and codes each
        // batch field/value with the model's FeatureBaseType. It merges batch codes over stored
        // ones and saves the coder with a fresh update time. It returns the full merged code list
        // only when a sync is due, otherwise an empty list.
        System.out.println("sparceCodeOfFields 稀疏-特征编码 start");
        List<FeatureValue> ret = new ArrayList<>();
        // Empty input returns the empty list before the store is read or written.
        if (AssertUtil.isEmpty(list)) {
            return ret;
        }
        SparceCoderDo sparceCoderDo = StdCoderModelSaveBo.getFieldSparceCoderByKeyFromJedis(sparceKey);
        if (sparceCoderDo == null) {
            sparceCoderDo = new SparceCoderDo();
        }
        System.out.println("sparceCodeOfFields 获取稀疏编码 sparceCoderDo.getUpdateTime()=" + sparceCoderDo.getUpdateTime());
        System.out.println("sparceCodeOfFields 获取稀疏编码 sparceCoderDo.getSyncTime()=" + sparceCoderDo.getSyncTime());
        if (AssertUtil.isEmpty(sparceCoderDo.getFeaturesCoderMap())) {
            sparceCoderDo.setFeaturesCoderMap(new HashMap<>());
        }
        // mergeFeatureMap is the coder's own map, so the merge below changes the object that is
        // saved.
        Map<String, Map<String, Set<Integer>>> mergeFeatureMap = sparceCoderDo.getFeaturesCoderMap();
        List<FeatureValue> mergeFeatureValueList = new ArrayList<>();
        String syncTime = sparceCoderDo.getSyncTime();

        System.out.println("sparceCodeOfFields 编码 当前样本");
        Map<String, Map<String, Set<Integer>>> featureMap = new HashMap<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            FeatureValue featureValue = list.get(i);
            if (featureValue != null) {
                String filed = featureValue.field();
                String value = featureValue.value();
                // Each field in the batch must be configured for modelId; otherwise
                // featureBaseType is null and the next line throws.
                FeatureBaseType featureBaseType = FeatureCoderModelListConstant.getFeatureMap(modelId).get(filed);
                Set<Integer> code = featureBaseType.code(value);
                if (!featureMap.containsKey(filed)) {
                    featureMap.put(filed, new HashMap<>());
                }
                // A field/value repeated in the batch keeps only its last code set.
                featureMap.get(filed).put(value, code);
            }
        }
        System.out.println("sparceCodeOfFields 特征编码记录，旧的");
        mergeFeatureMap.forEach((field, codeMap) -> {
            codeMap.forEach((value, code) -> {
                // Stored entries are listed only for values absent from this batch. Values present
                // in the batch are listed by the loop below, so nothing is listed twice.
                if (!featureMap.containsKey(field) || !featureMap.get(field).containsKey(value)) {
                    code.stream().forEach(c -> {mergeFeatureValueList.add(new FeatureValue(field, value, c));});
                }
                // Putting an existing key back with its own value changes nothing and does not
                // alter the map's structure, so it runs during forEach without a
                // concurrent-modification error.
                mergeFeatureMap.get(field).put(value, code);

            });
        });

        System.out.println("sparceCodeOfFields 稀疏编码记录， 当前样本");
        // Batch codes replace stored codes for the same field/value, and each batch code is
        // listed. For example, stored {f1:{a:[3], b:[5]}} and batch {f1:{a:[7]}} give the list
        // (f1,b,5), (f1,a,7) and the map {a:[7], b:[5]}.
        featureMap.forEach((field, codeMap) -> {
            if (!mergeFeatureMap.containsKey(field)) {
                mergeFeatureMap.put(field, new HashMap<>());
            }
            codeMap.forEach((value, code) -> {
                mergeFeatureMap.get(field).put(value, code);
                code.stream().forEach(c -> {mergeFeatureValueList.add(new FeatureValue(field, value, c));});
            });
        });

        sparceCoderDo.setFeaturesCoderMap(mergeFeatureMap);

        System.out.println("sparceCodeOfFields 同步");
        // When a previous sync time exists and getIntervalMinutes reports more than 1440 minutes,
        // the merged list is returned and the sync time is reset to now in the compact timestamp
        // style.
        if (syncTime != null && (LocalDateUtil.getIntervalMinutes(syncTime, cn.com.talrevex.nezha.alg.common.enums.DateStyle.YYYYMMDDHHMMSS) > 24 * 60) && AssertUtil.isNotEmpty(mergeFeatureValueList)) {
            ret = mergeFeatureValueList;
            sparceCoderDo.setSyncTime(LocalDateUtil.getCurrentLocalDateTime(cn.com.talrevex.nezha.alg.common.enums.DateStyle.YYYYMMDDHHMMSS));
        }
        // With no sync time yet, a sync happens only if the coder was saved before, which is seen
        // through an update time. A brand-new coder therefore returns empty on its first call and
        // syncs on the next one. Both checks read the syncTime captured earlier, so at most one of
        // them fires.
        if (syncTime == null && sparceCoderDo.getUpdateTime() != null && AssertUtil.isNotEmpty(mergeFeatureValueList)) {
            ret = mergeFeatureValueList;
            sparceCoderDo.setSyncTime(LocalDateUtil.getCurrentLocalDateTime(cn.com.talrevex.nezha.alg.common.enums.DateStyle.YYYYMMDDHHMMSS));
        }

        System.out.println("sparceCodeOfFields 保存稀疏特征编码");
        // The update time is set after the sync checks, so the check above sees the value loaded
        // from the store, not this call's.
        sparceCoderDo.setUpdateTime(LocalDateUtil.getCurrentLocalDateTime(cn.com.talrevex.nezha.alg.common.enums.DateStyle.YYYYMMDDHHMMSS));
        StdCoderModelSaveBo.saveFieldSparceCoderByKeyToJedis(sparceKey, sparceCoderDo);
        return ret;
    }

    /**
     * Same merge, sync and save as the overload above, but the coder is read and saved under
     * sparceKey together with taskType, so each task type keeps its own coder.
     */
    public static List<FeatureValue> sparceCodeOfFields(String sparceKey, List<FeatureValue> list, String modelId, AdvertTypeEnum taskType) throws Exception {
        System.out.println("sparceCodeOfFields 稀疏-特征编码 start");
        List<FeatureValue> ret = new ArrayList<>();
        if (AssertUtil.isEmpty(list)) {
            return ret;
        }
        SparceCoderDo sparceCoderDo = StdCoderModelSaveBo.getFieldSparceCoderByKeyFromJedis(sparceKey, taskType);
        if (sparceCoderDo == null) {
            sparceCoderDo = new SparceCoderDo();
        }
        System.out.println("sparceCodeOfFields 获取稀疏编码 sparceCoderDo.getUpdateTime()=" + sparceCoderDo.getUpdateTime());
        System.out.println("sparceCodeOfFields 获取稀疏编码 sparceCoderDo.getSyncTime()=" + sparceCoderDo.getSyncTime());
        if (AssertUtil.isEmpty(sparceCoderDo.getFeaturesCoderMap())) {
            sparceCoderDo.setFeaturesCoderMap(new HashMap<>());
        }
        Map<String, Map<String, Set<Integer>>> mergeFeatureMap = sparceCoderDo.getFeaturesCoderMap();
        List<FeatureValue> mergeFeatureValueList = new ArrayList<>();
        String syncTime = sparceCoderDo.getSyncTime();

        System.out.println("sparceCodeOfFields 编码 当前样本");
        Map<String, Map<String, Set<Integer>>> featureMap = new HashMap<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            FeatureValue featureValue = list.get(i);
            if (featureValue != null) {
                String filed = featureValue.field();
                String value = featureValue.value();
                FeatureBaseType featureBaseType = FeatureCoderModelListConstant.getFeatureMap(modelId).get(filed);
                Set<Integer> code = featureBaseType.code(value);
                if (!featureMap.containsKey(filed)) {
                    featureMap.put(filed, new HashMap<>());
                }
                featureMap.get(filed).put(value, code);
            }
        }
        System.out.println("sparceCodeOfFields 特征编码记录，旧的");
        mergeFeatureMap.forEach((field, codeMap) -> {
            codeMap.forEach((value, code) -> {
                if (!featureMap.containsKey(field) || !featureMap.get(field).containsKey(value)) {
                    code.stream().forEach(c -> {mergeFeatureValueList.add(new FeatureValue(field, value, c));});
                }
                mergeFeatureMap.get(field).put(value, code);

            });
        });

        System.out.println("sparceCodeOfFields 稀疏编码记录， 当前样本");
        featureMap.forEach((field, codeMap) -> {
            if (!mergeFeatureMap.containsKey(field)) {
                mergeFeatureMap.put(field, new HashMap<>());
            }
            codeMap.forEach((value, code) -> {
                mergeFeatureMap.get(field).put(value, code);
                code.stream().forEach(c -> {mergeFeatureValueList.add(new FeatureValue(field, value, c));});
            });
        });

        sparceCoderDo.setFeaturesCoderMap(mergeFeatureMap);

        System.out.println("sparceCodeOfFields 同步");
        if (syncTime != null && (LocalDateUtil.getIntervalMinutes(syncTime, cn.com.talrevex.nezha.alg.common.enums.DateStyle.YYYYMMDDHHMMSS) > 24 * 60) && AssertUtil.isNotEmpty(mergeFeatureValueList)) {
            ret = mergeFeatureValueList;
            sparceCoderDo.setSyncTime(LocalDateUtil.getCurrentLocalDateTime(cn.com.talrevex.nezha.alg.common.enums.DateStyle.YYYYMMDDHHMMSS));
        }
        if (syncTime == null && sparceCoderDo.getUpdateTime() != null && AssertUtil.isNotEmpty(mergeFeatureValueList)) {
            ret = mergeFeatureValueList;
            sparceCoderDo.setSyncTime(LocalDateUtil.getCurrentLocalDateTime(cn.com.talrevex.nezha.alg.common.enums.DateStyle.YYYYMMDDHHMMSS));
        }

        System.out.println("sparceCodeOfFields 保存稀疏特征编码");
        sparceCoderDo.setUpdateTime(LocalDateUtil.getCurrentLocalDateTime(cn.com.talrevex.nezha.alg.common.enums.DateStyle.YYYYMMDDHHMMSS));
        StdCoderModelSaveBo.saveFieldSparceCoderByKeyToJedis(sparceKey, sparceCoderDo, taskType);
        return ret;
    }
    /**
     * 特征稠密编码更新
     */
    public static void denseCodeOfFields(String modelId) throws Exception {
        // Loads the stored dense coder for modelId, or an empty one, and pulls the last-time and
        // count statistics of the configured features from the parameter server. It turns them
        // into maps, recomputes dense codes with denseCoderUpdate and saves the result under the
        // same key.
        System.out.println("denseCodeOfFields start");
        // 获取特征稠密编码
        DenseCoderDo denseCoderDo = StdCoderModelSaveBo.getFieldCoderByKeyFromJedis(modelId);
        if (denseCoderDo == null) {
            denseCoderDo = new DenseCoderDo();
        }
        System.out.println("denseCodeOfFields 获取稀疏编码映射");
        PsAgent psAgent = new PsAgent(modelId, 1000000, 1);
        SparceCoderStatDo sparceCoderStatDo = new SparceCoderStatDo();
        // 当前模型配置特征
        sparceCoderStatDo.setFeatureList(FeatureCoderModelListConstant.getCoderFeatureList(modelId));
        LocalModel sparceLastTimeSearchModel = sparceCoderStatDo.getSearchSparceLastTimeLocalModel();
        LocalModel sparceCountSearchModel = sparceCoderStatDo.getSearchSparceCountLocalModel();

        // 获取最近更新时间
        psAgent.pullAll(sparceLastTimeSearchModel);
        // The same PsAgent serves both pulls, and its local model is read right after each one, so
        // this captures the last-time result before the count pull runs.
        LocalModel sparceLastTimeLocalModel = psAgent.getLocalModel();
        sparceCoderStatDo.setSparceLastTimeLocalModel(sparceLastTimeLocalModel);

        // 获取有效稀疏编码数量
        psAgent.pullAll(sparceCountSearchModel);
        LocalModel sparceCountLocalModel = psAgent.getLocalModel();
        sparceCoderStatDo.setSparceCountLocalModel(sparceCountLocalModel);

        // Converts the pulled model into field -> (sparse index -> value); denseCoderUpdate reads
        // this last-time map together with the feature list.
        Map<String, Map<Long, Long>> sparceLastTime = sparceCoderStatDo.sparceLastTimeToMap();
        sparceCoderStatDo.setSparceLastTime(sparceLastTime);

        // The count map is also stored on the stat object, although denseCoderUpdate reads only
        // the last-time map and the feature list.
        Map<String, Map<Long, Long>> sparceCount = sparceCoderStatDo.sparceCountToMap();
        sparceCoderStatDo.setSparceCount(sparceCount);

        System.out.println("denseCodeOfFields 特征稠密编码更新");
        DenseCoderDo newDenseCoderDo = denseCoderUpdate(denseCoderDo, sparceCoderStatDo);

        // 保存稠密特征编码
        System.out.println("denseCodeOfFields 保存特征稠密编码");
        StdCoderModelSaveBo.saveFieldCoderByKeyToJedis(modelId, newDenseCoderDo);
        System.out.println("denseCodeOfFields end");
    }

    /**
     * Same as the overload above, but the dense coder is read and saved together with taskType.
     */
    public static void denseCodeOfFields(String modelId, AdvertTypeEnum taskType) throws Exception {
        System.out.println("denseCodeOfFields start");
        // 获取特征稠密编码
        DenseCoderDo denseCoderDo = StdCoderModelSaveBo.getFieldCoderByKeyFromJedis(modelId, taskType);
        if (denseCoderDo == null) {
            denseCoderDo = new DenseCoderDo();
        }
        System.out.println("denseCodeOfFields 获取稀疏编码映射");
        PsAgent psAgent = new PsAgent(modelId, 1000000, 1);
        SparceCoderStatDo sparceCoderStatDo = new SparceCoderStatDo();
        // 当前模型配置特征
        sparceCoderStatDo.setFeatureList(FeatureCoderModelListConstant.getCoderFeatureList(modelId));
        LocalModel sparceLastTimeSearchModel = sparceCoderStatDo.getSearchSparceLastTimeLocalModel();
        LocalModel sparceCountSearchModel = sparceCoderStatDo.getSearchSparceCountLocalModel();

        // 获取最近更新时间
        psAgent.pullAll(sparceLastTimeSearchModel);
        LocalModel sparceLastTimeLocalModel = psAgent.getLocalModel();
        sparceCoderStatDo.setSparceLastTimeLocalModel(sparceLastTimeLocalModel);

        // 获取有效稀疏编码数量
        psAgent.pullAll(sparceCountSearchModel);
        LocalModel sparceCountLocalModel = psAgent.getLocalModel();
        sparceCoderStatDo.setSparceCountLocalModel(sparceCountLocalModel);

        Map<String, Map<Long, Long>> sparceLastTime = sparceCoderStatDo.sparceLastTimeToMap();
        sparceCoderStatDo.setSparceLastTime(sparceLastTime);

        Map<String, Map<Long, Long>> sparceCount = sparceCoderStatDo.sparceCountToMap();
        sparceCoderStatDo.setSparceCount(sparceCount);

        System.out.println("denseCodeOfFields 特征稠密编码更新");
        DenseCoderDo newDenseCoderDo = denseCoderUpdate(denseCoderDo, sparceCoderStatDo);

        // 保存稠密特征编码
        System.out.println("denseCodeOfFields 保存特征稠密编码");
        StdCoderModelSaveBo.saveFieldCoderByKeyToJedis(modelId, newDenseCoderDo, taskType);
        System.out.println("denseCodeOfFields end");
    }

    /**
     * Reads one per-field dense coder for coderId and task type, and builds a CODER from it for
     * each model listed for coderId. Models are looked up by their ps index and saved under their
     * online index, so every listed model shares the same field codes.
     */
    public static void denseCodeOfModelList(String coderId, AdvertTypeEnum taskType) throws Exception {
        System.out.println("denseCodeOfModelList start");
        // 获取特征稠密编码
        DenseCoderDo filedDenseCoderDo = StdCoderModelSaveBo.getFieldCoderByKeyFromJedis(coderId, taskType);
        if (filedDenseCoderDo == null) {
            filedDenseCoderDo = new DenseCoderDo();
        }
        List<ModelKeyEnum> modelKeyEnumList = FeatureCoderModelListConstant.getModelList(coderId);
        System.out.println("denseCodeOfModelList，modelList=" + JSON.toJSONString(modelKeyEnumList));

        for (int i = 0; i < modelKeyEnumList.size(); i++) {
            String onlineModelId = modelKeyEnumList.get(i).getIndex();
            String psModelId = modelKeyEnumList.get(i).getPsIndex();
            CODER modelDenseCode = denseCodeOfModel(psModelId, filedDenseCoderDo);
            StdCoderModelSaveBo.saveModelCoderByKeyToJedis(onlineModelId, modelDenseCode, taskType);
        }
        System.out.println("denseCodeOfModelList end");
    }

    /**
     * 模型稠密编码更新
     *
     */
    public static CODER denseCodeOfModel(String modelId, DenseCoderDo filedDenseCoderDo) throws Exception {
        // Builds a model coder holding, for each of the model's configured features, that field's
        // dense map from the shared coder. The feature type list and update time are also stored
        // on it.
        System.out.println("denseCodeOfModel，start, onlineModelId=" + modelId);
        // 特征编码结构初始化
        CODER ret = new CODER();
        // 获取特征稠密编码
        if (filedDenseCoderDo == null) {
            filedDenseCoderDo = new DenseCoderDo();
        }
        Map<String, Map<Integer, Integer>> modelCoderMap = new HashMap<>();
        List<FeatureBaseType> featureBaseTypeList = FeatureCoderModelListConstant.getModelFeatureList(modelId);
        Long dCodeMaxId = 0L;
        for (int i = 0; i < featureBaseTypeList.size(); i++) {
            String field = featureBaseTypeList.get(i).getName();
            // A field missing from the dense coder gets an empty map, so every model feature has
            // an entry. Present maps are placed as the same objects, not copies.
            Map<Integer, Integer> fieldMap = filedDenseCoderDo.getDenseCoderMap().getOrDefault(field, new HashMap<>());
            modelCoderMap.put(field, fieldMap);
        }
        ret.setCoderMap(modelCoderMap);
        ret.setModelId(modelId);
        ret.setFeatureBaseType(featureBaseTypeList);
        // Uses the dashed date-time style, not the compact style used for sparse coder times.
        ret.setUpdateTime(LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS.getValue()));
        System.out.println("denseCodeOfModel，end, onlineModelId=" + modelId);
        return ret;
    }

    /**
     * Returns a new map with addValue added to every value; the input is not changed. For example,
     * {1:5, 2:9} with 2 gives {1:7, 2:11}.
     */
    public static Map<Long, Long> mapAllValueAdd(Map<Long, Long> map, Long addValue) {
        Map<Long, Long> retMap = new HashMap<>();
        for (Map.Entry<Long, Long> entry : map.entrySet()) {
            retMap.put(entry.getKey(), entry.getValue() + addValue);
        }
        return retMap;
    }

    /**
     * 稠密编码器更新
     *
     * @param denseCoderDo    稠密编码
     * @param sparceCoderStatDo 稀疏编码
     * @return DenseCoderDo
     */
    public static DenseCoderDo denseCoderUpdate(DenseCoderDo denseCoderDo, SparceCoderStatDo sparceCoderStatDo) {
        // When denseCoderDo is non-null it is reused as the result, so its dense map is replaced
        // in place. The new map holds only configured fields that have last-time statistics; other
        // fields from the old coder are left out.
        DenseCoderDo ret = new DenseCoderDo();
        Map<String, Map<Integer, Integer>> retMap = new HashMap<>();
        if (denseCoderDo != null) {
            System.out.println("denseCoderUpdate denseCoderDo is null");
            ret = denseCoderDo;
        }
        Map<String, Map<Integer, Integer>> denseCoderMap = denseCoderDo.getDenseCoderMap();
        Map<String, Map<Long, Long>> sparceLastTimeMap = sparceCoderStatDo.getSparceLastTime();

        List<FeatureBaseType> featureBaseTypeList = sparceCoderStatDo.getFeatureList();
        for (FeatureBaseType featureBaseType : featureBaseTypeList) {
            String field = featureBaseType.getName();
            int size = featureBaseType.getDenseLen();
            // A configured field with no pulled statistics gets no entry, so it disappears from
            // the saved coder.
            if (sparceLastTimeMap.containsKey(field)) {
                Map<Integer, Integer> denseCoderFieldMap = denseCoderFieldUpdate(denseCoderMap.get(field), sparceLastTimeMap.get(field), size);
                retMap.put(field, denseCoderFieldMap);
                System.out.println("filed=" + field + ",denseCoderFieldMap.size=" + denseCoderFieldMap.size());
            }
        }
        ret.setDenseCoderMap(retMap);
        return ret;
    }

    /**
     * 特征域稠密编码更新
     *
     * @param denseCoderMap   稠密特征编码
     * @param sparceLastTime  稀疏特征编码最近更新时间
     * @param size            稠密编码长度上限
     * @return Map
     */
    public static Map<Integer, Integer> denseCoderFieldUpdate(Map<Integer, Integer> denseCoderMap, Map<Long, Long> sparceLastTime, int size) {
        // Keeps old dense codes for sparse indices that still have a last-time entry and drops the
        // rest. New sparse indices get the smallest free codes from 1 to size-1. Code 0 is never
        // given out, and indices beyond capacity stay uncoded. Example with size 4, old {10:1,
        // 20:2, 30:3} and sparse keys {10,30,40,50}: 10 and 30 keep 1 and 3, one new key gets the
        // freed 2, and the other gets nothing.
        Map<Integer, Integer> ret = new HashMap<>();
        if (denseCoderMap == null) {denseCoderMap = new HashMap<>();}
        if (sparceLastTime == null) {sparceLastTime = new HashMap<>();}
        Set<Integer> denseCoderKeySet = denseCoderMap.keySet();
        Set<Long> sparceLastTimeKeySet = sparceLastTime.keySet();
        // 原有值更新
        Set<Integer> originValidKeySet = setRetainAll2(denseCoderKeySet, sparceLastTimeKeySet);
        Map<Integer, Integer> originValidMap = getSubMapWithKey(originValidKeySet, denseCoderMap);
        Set<Integer> originValidValueSet = new HashSet<>(originValidMap.values());
        ret.putAll(originValidMap);

        // 稀疏编码新增值
        Set<Integer> newKeySet = setRemoveAll3(sparceLastTimeKeySet, denseCoderKeySet);
        int newKeySize = newKeySet.size();
        // New keys are taken in HashSet iteration order, so when codes run short, which keys get
        // one does not depend on age or count.
        List<Integer> newKeyList = new ArrayList<>(newKeySet);
        int j = 0;
        // 新增值编码
        for (int i = 1; i < size && j < newKeySize; i++) {
            if (!originValidValueSet.contains(i)) {
                ret.put(newKeyList.get(j), i);
                j += 1;
            }
        }
        return ret;
    }

    /**
     * Returns the intersection as a new set; neither input is modified.
     */
    public static Set<Integer> setRetainAll(Set<Integer> set1, Set<Integer> set2){
        Set<Integer> result = new HashSet<>();
        result.addAll(set1);
        result.retainAll(set2);
        return result;
    }

    /**
     * Narrows set2 to ints with intValue, then intersects.
     */
    public static Set<Integer> setRetainAll2(Set<Integer> set1, Set<Long> set2){
        Set<Integer> set2Intger = new HashSet<>();
        set2.stream().forEach(a -> {set2Intger.add(a.intValue());});
        return setRetainAll(set1, set2Intger);
    }

    /**
     * Returns set1 minus set2 as a new set; neither input is modified.
     */
    public static Set<Integer> setRemoveAll(Set<Integer> set1, Set<Integer> set2){
        Set<Integer> result = new HashSet<>();
        result.addAll(set1);
        result.removeAll(set2);
        return result;
    }

    /**
     * Narrows set2 to ints, then subtracts it from set1.
     */
    public static Set<Integer> setRemoveAll2(Set<Integer> set1, Set<Long> set2){
        Set<Integer> set2Intger = new HashSet<>();
        set2.stream().forEach(a -> {set2Intger.add(a.intValue());});
        return setRemoveAll(set1, set2Intger);
    }

    /**
     * Narrows set1 to ints, then subtracts set2; denseCoderFieldUpdate uses it to find sparse keys
     * without a dense code.
     */
    public static Set<Integer> setRemoveAll3(Set<Long> set1, Set<Integer> set2){
        Set<Integer> set1Intger = new HashSet<>();
        set1.stream().forEach(a -> {set1Intger.add(a.intValue());});
        return setRemoveAll(set1Intger, set2);
    }


    /**
     * Copies the given keys and their values into a new map; a key missing from map is stored with
     * a null value.
     */
    public static Map<Integer, Integer> getSubMapWithKey(Set<Integer> key, Map<Integer, Integer> map) {
        Map<Integer, Integer> ret = new HashMap<>();
        key.stream().forEach(x -> {ret.put(x, map.get(x));});
        return ret;
    }

    /**
     * Counts each sparse index per field across all FeatureCode maps and gives every index seen
     * the current time. The timestamp treats local time as UTC+8, so it matches real epoch seconds
     * only when the JVM zone is UTC+8.
     */
    public static SparceCoderStatDo getIncrModelV2(List<Map<String, FeatureCode>> samples) {
        SparceCoderStatDo sparceCoderStatDo = new SparceCoderStatDo();
        // 时间戳
        Long second = LocalDateTime.now().toEpochSecond(ZoneOffset.of("+8"));
        for (Map<String, FeatureCode> labeledSparsePoint: samples) {
            for (Map.Entry<String, FeatureCode> entry : labeledSparsePoint.entrySet()) {
                String fieldId = entry.getKey();
                FeatureCode fieldCode = entry.getValue();
                // The count and last-time maps for a field are created together, so a field in one
                // always has an entry in the other.
                if (!sparceCoderStatDo.getSparceCount().containsKey(fieldId)) {
                    sparceCoderStatDo.getSparceCount().put(fieldId, new HashMap<>());
                    sparceCoderStatDo.getSparceLastTime().put(fieldId, new HashMap<>());
                }
                for (int i = 0; i < fieldCode.indices.length; i++) {
                    int indices = fieldCode.indices[i];
                    // indices + 0L widens the int to long. For a field with indices [4, 4, 9] this
                    // yields counts {4:2, 9:1} and last times {4:t, 9:t}.
                    mapIncrement(sparceCoderStatDo.getSparceCount().get(fieldId), indices + 0L, 0L);
                    mapPutFilter(sparceCoderStatDo.getSparceLastTime().get(fieldId), indices + 0L, second);
                }
            }
        }
        return sparceCoderStatDo;
    }
    /**
     * 稀疏编码态稀疏编码映射更新统计
     */
    public static SparceCoderStatDo getDpIncrModel(List<LabeledDpFeature> samples) {
        // Same counting as getIncrModelV2, reading parallel fields and indices arrays from each dp
        // sample. The loop runs over fields.length, so indices must be at least that long.
        SparceCoderStatDo sparceCoderStatDo = new SparceCoderStatDo();
        // 时间戳
        Long second = LocalDateTime.now().toEpochSecond(ZoneOffset.of("+8"));
        for (LabeledDpFeature labeledSparsePoint: samples) {
            Feature feature = labeledSparsePoint.feature();
            for (int i = 0; i < feature.fields.length; i++) {
                String field = feature.fields[i];
                int indices = feature.indices[i];
                if (!sparceCoderStatDo.getSparceCount().containsKey(field)) {
                    sparceCoderStatDo.getSparceCount().put(field, new HashMap<>());
                    sparceCoderStatDo.getSparceLastTime().put(field, new HashMap<>());
                }
                mapIncrement(sparceCoderStatDo.getSparceCount().get(field), indices + 0L, 0L);
                mapPutFilter(sparceCoderStatDo.getSparceLastTime().get(field), indices + 0L, second);
            }
        }
        return sparceCoderStatDo;
    }

    /**
     * 稀疏编码态稀疏编码映射更新统计
     */
    public static SparceCoderStatDo getIncrModel(List<LabeledSparsePoint> samples) {
        // Same counting for plain sparse points; a field repeated across or within samples adds to
        // the same per-field map.
        SparceCoderStatDo sparceCoderStatDo = new SparceCoderStatDo();
        // 时间戳
        Long second = LocalDateTime.now().toEpochSecond(ZoneOffset.of("+8"));
        for (LabeledSparsePoint labeledSparsePoint: samples) {
            Feature feature = labeledSparsePoint.feature();
            for (int i = 0; i < feature.fields.length; i++) {
                String field = feature.fields[i];
                int indices = feature.indices[i];
                if (!sparceCoderStatDo.getSparceCount().containsKey(field)) {
                    sparceCoderStatDo.getSparceCount().put(field, new HashMap<>());
                    sparceCoderStatDo.getSparceLastTime().put(field, new HashMap<>());
                }
                mapIncrement(sparceCoderStatDo.getSparceCount().get(field), indices + 0L, 0L);
                mapPutFilter(sparceCoderStatDo.getSparceLastTime().get(field), indices + 0L, second);
            }
        }
        return sparceCoderStatDo;
    }

    /**
     * Same counting for DPA samples, used by updateSparceCode2.
     */
    public static SparceCoderStatDo getIncrModel2(List<LabeledSparseDpaFeature> samples) {
        SparceCoderStatDo sparceCoderStatDo = new SparceCoderStatDo();
        // 时间戳
        Long second = LocalDateTime.now().toEpochSecond(ZoneOffset.of("+8"));
        for (LabeledSparseDpaFeature labeledSparsePoint: samples) {
            Feature feature = labeledSparsePoint.feature();
            for (int i = 0; i < feature.fields.length; i++) {
                String field = feature.fields[i];
                int indices = feature.indices[i];
                if (!sparceCoderStatDo.getSparceCount().containsKey(field)) {
                    sparceCoderStatDo.getSparceCount().put(field, new HashMap<>());
                    sparceCoderStatDo.getSparceLastTime().put(field, new HashMap<>());
                }
                mapIncrement(sparceCoderStatDo.getSparceCount().get(field), indices + 0L, 0L);
                mapPutFilter(sparceCoderStatDo.getSparceLastTime().get(field), indices + 0L, second);
            }
        }
        return sparceCoderStatDo;
    }

    /**
     * Adds one to the value, starting from defaultValue when the key is absent; with default 0 the
     * first hit stores 1.
     */
    public static void mapIncrement(Map<Long, Long> map, Long key, Long defaultValue) {
        map.put(key, map.getOrDefault(key, defaultValue) + 1);
    }

    /**
     * Writes only when the key is absent, so the first value put stays. Within one stat build
     * every put uses the same second, so the result is that second.
     */
    public static void mapPutFilter(Map<Long, Long> map, Long key, Long defaultValue) {
        if (!map.containsKey(key)) {
            map.put(key, defaultValue);
        }
    }

    /**
     * Writes msg to standard output.
     */
    public static void printTest(String msg) {
        System.out.println(msg);
    }

}
