/*
 * Static entry points that each take one partition's records and train or score
 * factorization-machine models on them. A training runner first drains the iterator into a list.
 * It then either loads ready samples for the collected order ids through a PsBo loader, or codes
 * each Row's feature JSON with FeatureCoder and SampleParse into sparse labeled points. The list
 * goes to a SparseFMWithFTRLApp or SparseESMMFMWithFTRLApp trainer chosen by the model key's type.
 * The prediction and feature-selection methods instead load the locally synced FM through SyncBo,
 * score every coded row, and report per-slot AUC through calSlotAuc and calAuc; helpers parse
 * "##"-joined feature strings, add advert-id cross features and derive per-slot negative sampling
 * ratios, and the one piece of mutable shared state is initializedModels.
 */
package cn.com.talrevex.nezha.compute.biz.bo;

import cn.com.talrevex.nezha.alg.feature.coder.FeatureCoder;
import cn.com.talrevex.nezha.alg.feature.type.FeatureBaseType;
import cn.com.talrevex.nezha.alg.feature.vo.CodeResult;
import cn.com.talrevex.nezha.alg.feature.vo.Feature;
import cn.com.talrevex.nezha.compute.biz.app.SparseESMMFMWithFTRLApp;
import cn.com.talrevex.nezha.compute.biz.app.SparseFMWithFTRLApp;
import cn.com.talrevex.nezha.compute.biz.constant.feature.FeatureBcvrListConstant;
import cn.com.talrevex.nezha.compute.biz.constant.feature.FeatureListConstant;
import cn.com.talrevex.nezha.compute.biz.dto.OrderDo;
import cn.com.talrevex.nezha.compute.biz.dto.PsModelSample;
import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum;
import cn.com.talrevex.nezha.compute.biz.enums.feature.FeatureEnumC1;
import cn.com.talrevex.nezha.compute.biz.enums.model.ESMMModelKeyEnum;
import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum;
import cn.com.talrevex.nezha.compute.biz.support.SampleParse;
import cn.com.talrevex.nezha.compute.core.LabeledPoint;
import cn.com.talrevex.nezha.compute.core.LabeledPointPairWise;
import cn.com.talrevex.nezha.compute.core.LabeledSparsePoint;
import cn.com.talrevex.nezha.compute.core.enums.DateStyle;
import cn.com.talrevex.nezha.compute.core.util.DateUtil;
import cn.com.talrevex.nezha.compute.mllib.evaluate.Evaluater;
import cn.com.talrevex.nezha.compute.mllib.fm.ftrl.FM;
import cn.com.talrevex.nezha.compute.mllib.fm.ftrl.FMFTRL;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.antlr.v4.runtime.misc.Triple;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.MutablePair;
import org.apache.spark.mllib.linalg.SparseVector;
import org.apache.spark.sql.Row;

import scala.Tuple2;
import scala.Tuple3;
import scala.collection.Iterator;

/**
 * All members are static and the class keeps no per-call state. getType() picks the trainer: 1
 * usually goes to the plain run entry and 2 to runWithField or runWithFiled, though several
 * runners send both values to the same call. Many runners print the same "ModelBo.runOnMsg" start
 * and end labels, so log lines alone do not always tell which runner produced them.
 */
public class ModelBo {


    /**
     * Streaming entry with random down-sampling. Each order id is kept with probability
     * sampleRatio, because Math.random() returns a value in [0, 1). A ratio of 1.0 keeps every
     * non-null id, 0 keeps none, and 0.2 keeps about one id in five. Type 1 trains through run
     * with a fixed batch size of 1, and type 2 trains through runWithField, which takes no batch
     * size.
     */
    public static void runOnMsg(ModelKeyEnum modelKeyEnum, Iterator<String> partitionOfRecords, double sampleRatio, boolean isReplay, int partNums) throws Exception {
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsg  start,sampleRatio=" + sampleRatio + ",parNums=" + partNums);
        List<String> orderIdList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            String orderId = partitionOfRecords.next();
            // The null check comes after the random draw, so null ids are dropped whatever the
            // ratio. The other runners in this class add every id as it comes, nulls included.
            if (Math.random() < sampleRatio && orderId != null) {
                orderIdList.add(orderId);
            }
        }

        List<PsModelSample> samples = PsBo.getPsSample(orderIdList);
        // A key whose type is neither 1 nor 2 falls through both checks. Such a key still loads
        // its samples but trains nothing.
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.run(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), 1);
        }
        if (modelKeyEnum.getType() == 2) {
            SparseFMWithFTRLApp.runWithField(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio());
        }
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }

    /**
     * ESMM overload. All ids are kept and no type check is made. The parameter-server indexes of
     * the key's CTR and CVR sub-models are passed together, so one trainer call receives both.
     * Here type is the caller's argument, not the key's.
     */
    public static void runOnMsg(ESMMModelKeyEnum modelKeyEnum, Iterator<String> partitionOfRecords, boolean isReplay, int partNums, int type, int batchSize) throws Exception {
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsg  start");
        List<String> orderIdList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            String orderId = partitionOfRecords.next();
            orderIdList.add(orderId);
        }
        List<PsModelSample> samples = PsBo.getPsSample(orderIdList);
        SparseESMMFMWithFTRLApp.run(modelKeyEnum.getCtrModel().getPsIndex(), modelKeyEnum.getCvrModel().getPsIndex(), samples, isReplay, partNums, type, batchSize);
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }

    /**
     * Keeps every id and passes batchSize through to the trainer. Both type branches call the same
     * run method, so types 1 and 2 train identically here. The first sample is logged as JSON
     * before and after SampleParse.parseMap, which makes any change that call makes visible in the
     * log. This method applies parseMap to that one sample only.
     */
    public static void runOnMsg(ModelKeyEnum modelKeyEnum, Iterator<String> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsg  start");
        List<String> orderIdList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            String orderId = partitionOfRecords.next();
            orderIdList.add(orderId);
        }

        List<PsModelSample> samples = PsBo.getPsSample(orderIdList);
        // The size check stops get(0) from throwing on an empty partition. The trainer below is
        // still called with the empty list.
        if (samples.size() > 0) {
            System.out.println("o="+JSON.toJSONString(samples.get(0)));
            SampleParse.parseMap(samples.get(0));
            System.out.println("n="+JSON.toJSONString(samples.get(0)));
        }
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.run(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }
        if (modelKeyEnum.getType() == 2) {
            SparseFMWithFTRLApp.run(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }
        // Requests a garbage collection after training and before the end log line, so memory held
        // by this batch's sample list can be reclaimed before the next call. The JVM may ignore
        // the request.
        System.gc();
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }

    public static void runOnMsgSDK(ModelKeyEnum modelKeyEnum,
                                   Iterator<String> partitionOfRecords,
                                   boolean isReplay, int partNums, int batchSize) throws Exception {
        // Same flow as the runner above, but samples come from PsBo.getPsSDKSample. The first
        // sample is printed through its toString rather than as JSON, and types 1 and 2 reach the
        // same run call.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsg  start");
        List<String> orderIdList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            String orderId = partitionOfRecords.next();
            orderIdList.add(orderId);
        }

        List<PsModelSample> samples = PsBo.getPsSDKSample(orderIdList);
        if (samples.size() > 0) {
            System.out.println(samples.get(0));
        }
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.run(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }
        if (modelKeyEnum.getType() == 2) {
            SparseFMWithFTRLApp.run(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }

    //探索流数据
    public static void runOnMsgExplore(ModelKeyEnum modelKeyEnum,
                                   Iterator<String> partitionOfRecords,
                                   boolean isReplay, int partNums, int batchSize) throws Exception {
        // Same as runOnMsgSDK except that the loader is getPsExploreSample. It uses the same start
        // and end log label as the other stream runners.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsg  start");
        List<String> orderIdList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            String orderId = partitionOfRecords.next();
            orderIdList.add(orderId);
        }

        List<PsModelSample> samples = PsBo.getPsExploreSample(orderIdList);
        if (samples.size() > 0) {
            System.out.println(samples.get(0));
        }
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.run(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }
        if (modelKeyEnum.getType() == 2) {
            SparseFMWithFTRLApp.run(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }

    public static void runOnMsgNExplore(ModelKeyEnum modelKeyEnum,
                                       Iterator<String> partitionOfRecords,
                                       boolean isReplay, int partNums, int batchSize) throws Exception {
        // Same flow again with getPsNExploreSample as the loader; types 1 and 2 both train through
        // run.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsg  start");
        List<String> orderIdList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            String orderId = partitionOfRecords.next();
            orderIdList.add(orderId);
        }

        List<PsModelSample> samples = PsBo.getPsNExploreSample(orderIdList);
        if (samples.size() > 0) {
            System.out.println(samples.get(0));
        }
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.run(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }
        if (modelKeyEnum.getType() == 2) {
            SparseFMWithFTRLApp.run(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }

    public static void runOnMsgFilterMissingSample(ModelKeyEnum modelKeyEnum, Iterator<String> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // Uses the general getPsSample loader but trains through runFilterMissingSample for both
        // types. Unlike the runners above, it logs no sample.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsg  start");
        List<String> orderIdList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            String orderId = partitionOfRecords.next();
            orderIdList.add(orderId);
        }

        List<PsModelSample> samples = PsBo.getPsSample(orderIdList);
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.runFilterMissingSample(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }
        if (modelKeyEnum.getType() == 2) {
            SparseFMWithFTRLApp.runFilterMissingSample(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }

    public static void runOnMsgOffline(ModelKeyEnum modelKeyEnum, Iterator<PsModelSample> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // Offline variant whose partition already holds PsModelSample objects, so no loader is
        // called and the samples reach the trainer exactly as the iterator yields them. Only type
        // 1 trains. Its log lines use the runOnMsgADX label, the same text runOnMsgADX prints.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsgADX  start");
        List<PsModelSample> samples = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            PsModelSample sample = partitionOfRecords.next();
            samples.add(sample);
        }

        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.run(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }

        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsgADX  end");
    }

    public static void runOnMsgADX(ModelKeyEnum modelKeyEnum, Iterator<String> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // ADX stream runner. Samples come from getADXPsSample and only type 1 trains, through the
        // plain run entry.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsgADX  start");
        List<String> orderIdList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            String orderId = partitionOfRecords.next();
            orderIdList.add(orderId);
        }

        List<PsModelSample> samples = PsBo.getADXPsSample(orderIdList);
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.run(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsgADX  end");
    }

    public static void runOnMsgADXPd(ModelKeyEnum modelKeyEnum, Iterator<String> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // Uses the same ADX loader as runOnMsgADX but trains through runAdxPd. Only type 1 is
        // handled.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsgADXPd  start");
        List<String> orderIdList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            String orderId = partitionOfRecords.next();
            orderIdList.add(orderId);
        }

        List<PsModelSample> samples = PsBo.getADXPsSample(orderIdList);
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.runAdxPd(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsgADXPd  end");
    }

    public static void runOnMsgADXReg(ModelKeyEnum modelKeyEnum, Iterator<String> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // Uses the general getPsSample loader with AdvertTypeEnum.ADX_IDEA as its second argument,
        // then trains through runAdxReg for type 1. Its log lines reuse the runOnMsgADX label.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsgADX  start");
        List<String> orderIdList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            String orderId = partitionOfRecords.next();
            orderIdList.add(orderId);
        }

        List<PsModelSample> samples = PsBo.getPsSample(orderIdList, AdvertTypeEnum.ADX_IDEA);
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.runAdxReg(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsgADX  end");
    }

    public static void runOnMsgZZ(ModelKeyEnum modelKeyEnum, Iterator<String> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // ZZ stream runner. It uses the getZZPsSample loader and logs the sample count. Type 1
        // trains through the run overload that takes one more long argument, fixed here at 60.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsgZZ  start");
        List<String> orderIdList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            String orderId = partitionOfRecords.next();
            orderIdList.add(orderId);
        }

        List<PsModelSample> samples = PsBo.getZZPsSample(orderIdList);
        System.out.println("samples.size()=" + samples.size());
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.run(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize, 60L);
        }
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsgZZ  end");
    }


    public static void runOnMsgZZBcvr(ModelKeyEnum modelKeyEnum, Iterator<OrderDo> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // Takes OrderDo records instead of bare ids and splits them by getBcvr(). Flagged orders
        // go to a second list, each list is loaded separately with getZZPsSample, and the trainer
        // receives ordinary and bcvr samples as two arguments. Type 1 uses run and type 2 uses
        // runWithFiled.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsgZZBcvr  start");
        List<String> orderIdList = new ArrayList<>();
        List<String> orderIdBCvrList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            OrderDo order = partitionOfRecords.next();
            // Each record lands in exactly one of the two lists. The two loads share an order id
            // only if the partition itself repeats that order in both states.
            if (order.getBcvr()) {
                orderIdBCvrList.add(order.getOrderId());
            } else {
                orderIdList.add(order.getOrderId());
            }
        }
        List<PsModelSample> samples = PsBo.getZZPsSample(orderIdList);
        List<PsModelSample> bCvrSamples = PsBo.getZZPsSample(orderIdBCvrList);
        System.out.println("samples.size()=" + samples.size());
        System.out.println("bCvrSamples.size()=" + bCvrSamples.size());
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.run(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, bCvrSamples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }
        if (modelKeyEnum.getType() == 2) {
            SparseFMWithFTRLApp.runWithFiled(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, bCvrSamples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsgZZBcvr  end");
    }

    /***
     * bcvr 支持
     *
     * @param modelKeyEnum
     * @param partitionOfRecords
     * @param isReplay
     * @param partNums
     * @param type
     * @param batchSize
     * @throws Exception
     */
    public static void runOnMsgBcvr(ESMMModelKeyEnum modelKeyEnum, Iterator<OrderDo> partitionOfRecords, boolean isReplay, int partNums, int type, int batchSize) throws Exception {
        // ESMM counterpart of the bcvr split. Both lists are loaded with getPsSample and passed to
        // SparseESMMFMWithFTRLApp.run together with the ESMM key's CTR and CVR indexes. No type
        // check is made.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsg  start");
        List<String> orderIdList = new ArrayList<>();
        List<String> orderIdBCvrList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            OrderDo order = partitionOfRecords.next();
            if (order.getBcvr()) {
                orderIdBCvrList.add(order.getOrderId());
            } else {
                orderIdList.add(order.getOrderId());
            }

        }
        List<PsModelSample> samples = PsBo.getPsSample(orderIdList);
        List<PsModelSample> bCvrSamples = PsBo.getPsSample(orderIdBCvrList);
        SparseESMMFMWithFTRLApp.run(modelKeyEnum.getCtrModel().getPsIndex(), modelKeyEnum.getCvrModel().getPsIndex(), samples, bCvrSamples, isReplay, partNums, type, batchSize);
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }

    public static void runOnMsgBcvr(ModelKeyEnum modelKeyEnum, Iterator<OrderDo> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // General bcvr runner on getPsSample. It splits and dispatches like runOnMsgZZBcvr, and it
        // prints the first bcvr sample's click flag and raw feature.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsg  start");
        List<String> orderIdList = new ArrayList<>();
        List<String> orderIdBCvrList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            OrderDo order = partitionOfRecords.next();
            if (order.getBcvr()) {
                orderIdBCvrList.add(order.getOrderId());
            } else {
                orderIdList.add(order.getOrderId());
            }

        }
        List<PsModelSample> samples = PsBo.getPsSample(orderIdList);
        List<PsModelSample> bCvrSamples = PsBo.getPsSample(orderIdBCvrList);
        // The guard keeps get(0) from throwing when no order in the partition was flagged bcvr.
        if (bCvrSamples.size()>0) {
            System.out.println(bCvrSamples.get(0).getIsClick() + "," + bCvrSamples.get(0).getFeature());
        }

        System.out.println("samples.size()=" + samples.size());
        System.out.println("bCvrSamples.size()=" + bCvrSamples.size());
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.run(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, bCvrSamples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }
        if (modelKeyEnum.getType() == 2) {
            SparseFMWithFTRLApp.runWithFiled(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, bCvrSamples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }

    public static void runOnMsgAqyBcvr(ModelKeyEnum modelKeyEnum, Iterator<OrderDo> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // Identical to the general bcvr runner except that both lists are loaded with
        // getPsAqySample.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsg  start");
        List<String> orderIdList = new ArrayList<>();
        List<String> orderIdBCvrList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            OrderDo order = partitionOfRecords.next();
            if (order.getBcvr()) {
                orderIdBCvrList.add(order.getOrderId());
            } else {
                orderIdList.add(order.getOrderId());
            }
        }
        List<PsModelSample> samples = PsBo.getPsAqySample(orderIdList);
        List<PsModelSample> bCvrSamples = PsBo.getPsAqySample(orderIdBCvrList);
        if (bCvrSamples.size()>0){
            System.out.println(bCvrSamples.get(0).getIsClick()+","+bCvrSamples.get(0).getFeature());
        }
        System.out.println("samples.size()=" + samples.size());
        System.out.println("bCvrSamples.size()=" + bCvrSamples.size());
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.run(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, bCvrSamples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }
        if (modelKeyEnum.getType() == 2) {
            SparseFMWithFTRLApp.runWithFiled(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, bCvrSamples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }

    public static void runOnMsgAqyAgeBcvr(ModelKeyEnum modelKeyEnum, Iterator<OrderDo> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // Same again, with getPsAqyAgeSample loading both lists.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsg  start");
        List<String> orderIdList = new ArrayList<>();
        List<String> orderIdBCvrList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            OrderDo order = partitionOfRecords.next();
            if (order.getBcvr()) {
                orderIdBCvrList.add(order.getOrderId());
            } else {
                orderIdList.add(order.getOrderId());
            }
        }
        List<PsModelSample> samples = PsBo.getPsAqyAgeSample(orderIdList);
        List<PsModelSample> bCvrSamples = PsBo.getPsAqyAgeSample(orderIdBCvrList);
        if (bCvrSamples.size()>0){
            System.out.println(bCvrSamples.get(0).getIsClick()+","+bCvrSamples.get(0).getFeature());
        }
        System.out.println("samples.size()=" + samples.size());
        System.out.println("bCvrSamples.size()=" + bCvrSamples.size());
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.run(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, bCvrSamples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }
        if (modelKeyEnum.getType() == 2) {
            SparseFMWithFTRLApp.runWithFiled(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, bCvrSamples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }

    public static void runOnMsgBcvrFilterWithTrade(ModelKeyEnum modelKeyEnum, Iterator<OrderDo> partitionOfRecords, boolean isReplay, int partNums, int batchSize, Set<Integer> tradeCodes) throws Exception {
        // Bcvr runner that passes tradeCodes only to the type-1 trainer, runFilterWithTradeSample.
        // The type-2 branch calls runWithFiled, which takes no trade codes, so the set is not used
        // on that path.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsg  start");
        List<String> orderIdList = new ArrayList<>();
        List<String> orderIdBCvrList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            OrderDo order = partitionOfRecords.next();
            if (order.getBcvr()) {
                orderIdBCvrList.add(order.getOrderId());
            } else {
                orderIdList.add(order.getOrderId());
            }

        }
        List<PsModelSample> samples = PsBo.getPsSample(orderIdList);
        List<PsModelSample> bCvrSamples = PsBo.getPsSample(orderIdBCvrList);
        System.out.println("samples.size()=" + samples.size());
        System.out.println("bCvrSamples.size()=" + bCvrSamples.size());
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.runFilterWithTradeSample(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, bCvrSamples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize,tradeCodes);
        }
        if (modelKeyEnum.getType() == 2) {
            SparseFMWithFTRLApp.runWithFiled(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, bCvrSamples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }

    public static void runOnMsgBcvrOnExplore(ModelKeyEnum modelKeyEnum, Iterator<OrderDo> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // Bcvr split with getExploreBCvrSample loading both lists. Only type 1 trains, with the
        // two-list run.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsg  start");
        List<String> orderIdList = new ArrayList<>();
        List<String> orderIdBCvrList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            OrderDo order = partitionOfRecords.next();
            if (order.getBcvr()) {
                orderIdBCvrList.add(order.getOrderId());
            } else {
                orderIdList.add(order.getOrderId());
            }

        }
        List<PsModelSample> samples = PsBo.getExploreBCvrSample(orderIdList);
        List<PsModelSample> bCvrSamples = PsBo.getExploreBCvrSample(orderIdBCvrList);
        System.out.println("samples.size()=" + samples.size());
        System.out.println("bCvrSamples.size()=" + bCvrSamples.size());
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.run(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, bCvrSamples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }


    public static void runOnMsgBcvrOnNExplore(ModelKeyEnum modelKeyEnum, Iterator<OrderDo> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // Bcvr split with getNExploreBCvrSample loading both lists. Only type 1 trains.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsg  start");
        List<String> orderIdList = new ArrayList<>();
        List<String> orderIdBCvrList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            OrderDo order = partitionOfRecords.next();
            if (order.getBcvr()) {
                orderIdBCvrList.add(order.getOrderId());
            } else {
                orderIdList.add(order.getOrderId());
            }

        }
        List<PsModelSample> samples = PsBo.getNExploreBCvrSample(orderIdList);
        List<PsModelSample> bCvrSamples = PsBo.getNExploreBCvrSample(orderIdBCvrList);
        System.out.println("samples.size()=" + samples.size());
        System.out.println("bCvrSamples.size()=" + bCvrSamples.size());
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.run(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, bCvrSamples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }

    public static void runOnMsgBcvrOnSDK(ModelKeyEnum modelKeyEnum, Iterator<OrderDo> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // Bcvr split with getSDKBCvrSample loading both lists. For the first bcvr sample it prints
        // the click flag and getActClickList() serialized to JSON. Only type 1 trains.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsg  start");
        List<String> orderIdList = new ArrayList<>();
        List<String> orderIdBCvrList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            OrderDo order = partitionOfRecords.next();
            if (order.getBcvr()) {
                orderIdBCvrList.add(order.getOrderId());
            } else {
                orderIdList.add(order.getOrderId());
            }

        }
        List<PsModelSample> samples = PsBo.getSDKBCvrSample(orderIdList);
        List<PsModelSample> bCvrSamples = PsBo.getSDKBCvrSample(orderIdBCvrList);
        if (bCvrSamples.size() > 0) {
            System.out.println(bCvrSamples.get(0).getIsClick() + "," + JSON.toJSONString(bCvrSamples.get(0).getActClickList()));
        }
        System.out.println("samples.size()=" + samples.size());
        System.out.println("bCvrSamples.size()=" + bCvrSamples.size());
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.run(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, bCvrSamples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }


    public static void runOnMsgBcvrOffline(ModelKeyEnum modelKeyEnum, Iterator<Row> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // Offline bcvr runner. Each Row is read by position as (order id, raw feature string, long
        // act-click flag) and turned into a PsModelSample by hand, then runOffline trains the list
        // for type 1.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsg  start");
        List<PsModelSample> samples = new ArrayList<>();

        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            PsModelSample psModelSample = new PsModelSample();
            psModelSample.setOrderId(row.getString(0));
            psModelSample.setF(row.getString(1));
            psModelSample.setIsActClick(row.getLong(2));
            // Every row is marked clicked. The only per-row outcome carried over is isActClick
            // from column 2.
            psModelSample.setIsClick(1L);
            samples.add(psModelSample);
        }

        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.runOffline(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }

    public static void runOnMsgBcvrFilterMissingSample(ModelKeyEnum modelKeyEnum, Iterator<OrderDo> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // Bcvr split on getPsSample. Type 1 trains with runFilterMissingSample and type 2 with
        // runWithFiled.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsg  start");

        List<String> orderIdList = new ArrayList<>();
        List<String> orderIdBCvrList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            OrderDo order = partitionOfRecords.next();
            if (order.getBcvr()) {
                orderIdBCvrList.add(order.getOrderId());
            } else {
                orderIdList.add(order.getOrderId());
            }
        }
        List<PsModelSample> samples = PsBo.getPsSample(orderIdList);
        List<PsModelSample> bCvrSamples = PsBo.getPsSample(orderIdBCvrList);
        System.out.println("samples.size()=" + samples.size());
        System.out.println("bCvrSamples.size()=" + bCvrSamples.size());
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.runFilterMissingSample(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, bCvrSamples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }
        if (modelKeyEnum.getType() == 2) {
            SparseFMWithFTRLApp.runWithFiled(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, bCvrSamples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }

        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }

    /*materail */
    public static void runOnMsgMaterial(ModelKeyEnum modelKeyEnum, Iterator<String> partitionOfRecords, boolean isReplay, int partNums, int batchSize, int PosNegRation, boolean isAdvertMaterial) throws Exception {
        // Material runner. It reads the ids' raw records once and uses that same map twice: first
        // to build the samples, then to count per-slot positives and negatives in getPosNegMap, so
        // both come from one read. The slot-to-ratio map goes to runMaterialSlot. PosNegRation
        // sets how many negatives each positive allows, and isAdvertMaterial chooses which records
        // count toward the ratios.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsgMaterial  start");

        List<String> orderIdList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            String orderId = partitionOfRecords.next();
            orderIdList.add(orderId);
        }

        // The outer map is keyed by string, and each value is a field map. getPosNegMap reads its
        // "feature" and "isClick" fields.
        Map<String, Map<String, String>> map = PsBo.getMaterialPsSampleHbaseData(orderIdList);
        List<PsModelSample> samples = PsBo.getMaterialPsSampleHbase(map, isAdvertMaterial);
        HashMap<String, Double> PosNegMap = getPosNegMap(map, PosNegRation, isAdvertMaterial);

        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.runMaterialSlot(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize, PosNegMap);
        }

        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsgMaterial end");
    }

    public static void runOnMsgDp(ModelKeyEnum modelKeyEnum, Iterator<String> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // Dp runner. Records from getDpPsSampleHbaseData are converted by getDpPsSampleHbase and
        // trained by runDpSlot for type 1. No sampling map is built, and the log lines reuse the
        // runOnMsgMaterial label.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsgMaterial  start");
        List<String> orderIdList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            String orderId = partitionOfRecords.next();
            orderIdList.add(orderId);
        }
        Map<String, Map<String, String>> map = PsBo.getDpPsSampleHbaseData(orderIdList);
        List<PsModelSample> samples = PsBo.getDpPsSampleHbase(map);

        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.runDpSlot(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }

        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsgMaterial end");
    }

    public static void runOnMsgMaterial001(ModelKeyEnum modelKeyEnum, Iterator<String> partitionOfRecords, boolean isReplay, int partNums, int batchSize, int posNegRation, int adPosNegRation) throws Exception {
        // Material runner that splits samples by advert flag and samples each group at its own
        // rate. posNegRation applies to non-advert samples and adPosNegRation to advert ones, and
        // getMergedPosNegMap turns each group into its own per-slot ratio map.
        // runMergedMaterialSlot receives the non-advert list, the advert list and their two maps
        // in that order.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsgMaterial  start");
        List<String> orderIdList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            String orderId = partitionOfRecords.next();
            orderIdList.add(orderId);
        }
        Map<String, Map<String, String>> map = PsBo.getMaterialPsSampleHbaseData(orderIdList);
        List<PsModelSample> samples = PsBo.getMaterialPsSampleHbase1(map);

        List<PsModelSample> adSamples = new ArrayList<>();
        List<PsModelSample> nonAdSamples = new ArrayList<>();
        for (PsModelSample sample: samples) {
            // Each sample's feature string is parsed as JSON only to read advertFlag. Only the
            // string "1" marks an advert sample, so a missing flag or a value such as "0" puts the
            // sample in the non-advert group. This loop has no catch, so a parse exception
            // propagates out of the method.
            String advertFlag = JSON.parseObject(sample.getFeature()).getString("advertFlag");
            if ("1".equals(advertFlag)) {
                adSamples.add(sample);
            } else {
                nonAdSamples.add(sample);
            }
        }

        HashMap<String, Double> nonAdPosNegMap = getMergedPosNegMap(nonAdSamples, posNegRation);
        HashMap<String, Double> adPosNegMap = getMergedPosNegMap(adSamples, adPosNegRation);
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.runMergedMaterialSlot(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), nonAdSamples, adSamples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize, nonAdPosNegMap, adPosNegMap);
        }
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsgMaterial end");
    }

    /**
     * Computes a per-slot negative sampling ratio from samples that are already built. A sample
     * counts as positive when getIsClick() is non-null, whatever its value, and as negative
     * otherwise; slots are read from feature key f108001. A slot keeps all its negatives (ratio 1)
     * when positives times PosNegRation already cover them; otherwise the ratio is the fraction
     * needed. Example: 10 positives, ratio 3 and 120 negatives give 30/120 = 0.25; 10 positives
     * with 20 negatives give 1.
     */
    public static HashMap<String, Double> getMergedPosNegMap(List<PsModelSample> samples, int PosNegRation) {
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  getPosNegMap start ...");
        HashMap<String, Double> PosNegMap = new HashMap<>();
        HashMap<String, Integer> PosMap = new HashMap<>();
        HashMap<String, Integer> NegMap = new HashMap<>();
        int idx = 0;

        for (PsModelSample sample : samples) {
            // A sample without f108001 gets a null slot id. HashMap accepts the null key, so such
            // samples are pooled into one null slot rather than dropped.
            String slotId = JSON.parseObject(sample.getFeature()).getString("f108001");
            if (!PosMap.containsKey(slotId)) {
                PosMap.put(slotId, 0);
            }
            if (!NegMap.containsKey(slotId)) {
                NegMap.put(slotId, 0);
            }

            if (sample.getIsClick() != null) {
                PosMap.put(slotId, PosMap.get(slotId) + 1);
            } else {
                NegMap.put(slotId, NegMap.get(slotId) + 1);
            }
        }
        for (String key: PosMap.keySet()) {
            // The product is computed in int arithmetic and only then widened to float.
            float needNegSample = PosMap.get(key) * PosNegRation;
            if (needNegSample < NegMap.get(key)) {
                // Math.max keeps the divisor at least 1. Example: 0 positives with 50 negatives
                // need 0, which is below 50, so the ratio is 0/50 = 0. The next step lifts that to
                // 0.1, so a slot with no clicks still keeps a tenth of its negatives.
                double negativeSampleRatio = needNegSample / Math.max((double) NegMap.get(key), (double) 1);
                if (negativeSampleRatio == 0) {
                    negativeSampleRatio = 0.1;
                }
                PosNegMap.put(key, negativeSampleRatio);
            } else {
                PosNegMap.put(key, (double)1);
            }
        }
        System.out.println("PosMap: " + PosMap + ", NegMap: " + NegMap);
        return PosNegMap;
    }

    /**
     * Applies the same ratio rule as getMergedPosNegMap but counts straight from raw records.
     * Entries without a "feature" field are skipped, and a record is positive when it has an
     * "isClick" field at all. isAdvertMaterial true counts records whose feature JSON contains the
     * key advertFlag; false counts records that lack it. Only the key's presence matters, so a
     * record with advertFlag "0" counts as advert material here, though runOnMsgMaterial001 would
     * treat it as non-advert. A zero ratio is raised to 0.05 instead of 0.1.
     */
    public static HashMap<String, Double> getPosNegMap(Map<String, Map<String, String>> map, int PosNegRation, boolean isAdvertMaterial) {
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) +  "  getPosNegMap start ...");
        HashMap<String, Double> PosNegMap = new HashMap<>();
        HashMap<String, Integer> PosMap = new HashMap<>();
        HashMap<String, Integer> NegMap = new HashMap<>();
        int idx = 0;
        for (Map.Entry<String, Map<String, String>> entry : map.entrySet()) {
            Map<String, String> map1 = entry.getValue();
            if (!map1.containsKey("feature")) {
                continue;
            }
            // idx counts the records that have a feature field.
            idx++;
            Map featureMap = JSONObject.parseObject(map1.get("feature"));
            if (isAdvertMaterial) {
                if (featureMap.containsKey("advertFlag")) {
                    // The slot id is cast to String. An f108001 that parses as a JSON number is
                    // not a String and throws ClassCastException, and a missing key pools the
                    // record under a null slot.
                    String slotID = (String) featureMap.get("f108001");
                    if (!PosMap.containsKey(slotID)) {
                        PosMap.put(slotID, 0);
                    }
                    if (!NegMap.containsKey(slotID)) {
                        NegMap.put(slotID, 0);
                    }
                    if (map1.containsKey("isClick")) {
                        PosMap.put(slotID, PosMap.get(slotID)+1);
                    } else {
                        NegMap.put(slotID, NegMap.get(slotID)+1);
                    }
                }
            } else {
                if (!featureMap.containsKey("advertFlag")) {
                    String slotID = (String) featureMap.get("f108001");
                    if (!PosMap.containsKey(slotID)) {
                        PosMap.put(slotID, 0);
                    }
                    if (!NegMap.containsKey(slotID)) {
                        NegMap.put(slotID, 0);
                    }
                    if (map1.containsKey("isClick")) {
                        PosMap.put(slotID, PosMap.get(slotID)+1);
                    } else {
                        NegMap.put(slotID, NegMap.get(slotID)+1);
                    }
                }
            }
        }
        // 计算正负采样比
        for (String key: PosMap.keySet()) {
            // Example: a slot with 4 positives, ratio 5 and 50 negatives needs 20 negatives, so
            // its ratio is 20/50 = 0.4. With 30 negatives it is 20/30, about 0.67. With 15
            // negatives, 20 is not below 15, so the ratio is 1.
            float needNegSample = PosMap.get(key)*PosNegRation;
            if (needNegSample < NegMap.get(key)) {
                double negativeSampleRatio = needNegSample/Math.max((double) NegMap.get(key), (double)1);
                if (negativeSampleRatio == 0) {
                    negativeSampleRatio = 0.05;
                }
                PosNegMap.put(key, negativeSampleRatio);
            } else {
                PosNegMap.put(key, (double)1);
            }
        }
        System.out.println("PosMap: " + PosMap + ", NegMap: " + NegMap);
        return PosNegMap;
    }

    public static void runOnMsgMaterial1(ModelKeyEnum modelKeyEnum, Iterator<String> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // Material runner on the getMaterialPsSample1 loader, trained with runMaterial1 for type
        // 1. No per-slot ratios are computed.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsgMaterial  start");
        List<String> orderIdList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            String orderId = partitionOfRecords.next();
            orderIdList.add(orderId);
        }

        List<PsModelSample> samples = PsBo.getMaterialPsSample1(orderIdList);
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.runMaterial1(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }

        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsgMaterial end");
    }

    /**
     * 训练dcvr 模型
     *
     * @param modelKeyEnum
     * @param partitionOfRecords
     * @param isReplay
     * @param partNums
     * @param batchSize
     */
    public static void runOnMsgDcvr(ModelKeyEnum modelKeyEnum, Iterator<OrderDo> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // Dcvr runner. OrderDo records are reduced to their order ids with no bcvr split, loaded
        // with getPsSample, and trained by runDCvr for type 1. That trainer takes no isCtr flag,
        // unlike the other run entries.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsg  start");
        List<String> orderIdList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            OrderDo order = partitionOfRecords.next();
            orderIdList.add(order.getOrderId());
        }

        List<PsModelSample> samples = PsBo.getPsSample(orderIdList);
        System.out.println("samples.size()=" + samples.size());
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.runDCvr(modelKeyEnum.getPsIndex(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }
        if (modelKeyEnum.getType() == 2) {
            // TODO: dcvr 支持 field;
        }
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");

    }


    public static void runOnDCvr(ModelKeyEnum modelKeyEnum, Iterator<Row> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // Offline dcvr runner on Rows read as (order id, feature JSON, long label). Each row's
        // features are coded with the bcvr feature list for the key's ps index and turned into a
        // sparse vector. A row that is null, codes to no Feature or throws is skipped, and only a
        // throw prints a stack trace, so an Exception from one row does not stop the partition.
        // Type 1 trains the collected points with runDCvrOffline.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo  start");
        List<LabeledPoint> samples = new ArrayList<>();

        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    PsModelSample psModelSample = new PsModelSample();
                    psModelSample.setOrderId(row.getString(0));
                    Map featureMap = JSONObject.parseObject(row.getString(1));
                    psModelSample.setFeatureMap(featureMap);
                    // The feature list here comes from FeatureBcvrListConstant, while most
                    // material runners below use FeatureListConstant. Switching the constant class
                    // changes which feature definitions the coder applies to the map.
                    CodeResult codeResult = FeatureCoder.code(FeatureBcvrListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()), psModelSample.getFeatureMap());
                    LabeledPoint labeledPoint = null;
                    Feature feature = codeResult.getFeature();
                    // A row whose coding yields no Feature is left out silently, with no log line.
                    if (feature != null) {
                        SparseVector sv = SampleParse.toSparseVector(feature);
                        double label = row.getLong(2);
                        labeledPoint = new LabeledPoint(label, sv);
                        samples.add(labeledPoint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.runDCvrOffline(modelKeyEnum.getPsIndex(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }

        if (modelKeyEnum.getType() == 2) {
            // TODO: dcvr 支持 field;
        }
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }


    //带损失值的模型
    public static void runOnMaterial(ModelKeyEnum modelKeyEnum, Iterator<Row> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // Material training with a label weighted by column 3. Rows are (order id, feature JSON,
        // long label, double weight source), and each label is multiplied by 1 + min(log10(col3 +
        // 1), 200). So col3 = 0 keeps weight 1, col3 = 9 gives 2 and col3 = 99 gives 3, while a 0
        // label stays 0. Coding failures are skipped as in runOnDCvr, and the points go to
        // runMatrialOffline for type 1.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo  start");
        System.out.println("aaaaaaaaaaaaa");
        List<LabeledPoint> samples = new ArrayList<>();

        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    PsModelSample psModelSample = new PsModelSample();
                    psModelSample.setOrderId(row.getString(0));
                    Map featureMap = JSONObject.parseObject(row.getString(1));
                    psModelSample.setFeatureMap(featureMap);
                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()), psModelSample.getFeatureMap());
                    LabeledPoint labeledPoint = null;
                    Feature feature = codeResult.getFeature();
                    if (feature != null) {
                        SparseVector sv = SampleParse.toSparseVector(feature);
                        // The logarithm compresses large values: col3 = 999999 gives only 1 + 6 =
                        // 7, and the 200 cap binds only once col3 + 1 reaches 10^200. A col3 below
                        // -1 makes log10 NaN, Math.min then returns NaN, and the label becomes
                        // NaN.
                        double illegalSubs = 1 + Math.min(Math.log10(row.getDouble(3) + 1), 200);
                        double label = row.getLong(2) * illegalSubs;
                        labeledPoint = new LabeledPoint(label, sv);
                        samples.add(labeledPoint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.runMatrialOffline(modelKeyEnum.getPsIndex(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }

        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }

    public static void runOnMaterial1(ModelKeyEnum modelKeyEnum, Iterator<Row> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // Same row layout and coding as runOnMaterial, but with the unweighted column-2 label.
        // Training goes through runDCvrOffline rather than runMatrialOffline.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo  start");
        System.out.println("aaaaaaaaaaaaa");
        List<LabeledPoint> samples = new ArrayList<>();

        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    //样本构建
                    PsModelSample psModelSample = new PsModelSample();
                    psModelSample.setOrderId(row.getString(0));
                    Map featureMap = JSONObject.parseObject(row.getString(1));
                    psModelSample.setFeatureMap(featureMap);
                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()), psModelSample.getFeatureMap());
                    LabeledPoint labeledPoint = null;
                    Feature feature = codeResult.getFeature();
                    if (feature != null) {
                        SparseVector sv = SampleParse.toSparseVector(feature);
                        double label = row.getLong(2);
                        labeledPoint = new LabeledPoint(label, sv);
                        samples.add(labeledPoint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //模型训练
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.runDCvrOffline(modelKeyEnum.getPsIndex(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }

        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }

    //带损失值的模型+新特征
    public static void runOnMaterialPlusNewFeature(ModelKeyEnum modelKeyEnum, Iterator<Row> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // Like runOnMaterial, including the column-3 weight, except that parseAllFeature expands
        // the feature string, so "##"-joined extra segments join the base JSON before coding. idx
        // counts non-null rows from 1, so rows 1 to 4 and every 100000th row are logged.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo  start");
        System.out.println("aaaaaaaaaaaaa");
        List<LabeledPoint> samples = new ArrayList<>();

        int idx = 0;
        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    idx++;
                    //样本构建
                    PsModelSample psModelSample = new PsModelSample();
                    psModelSample.setOrderId(row.getString(0));
                    Map<String, String> featureMap = parseAllFeature(row.getString(1));
                    psModelSample.setFeatureMap(featureMap);
                    if (idx < 5 || idx % 100000 == 0) {
                        System.out.println("idx: " + idx + "featureMap: " + featureMap.toString());
                    }

                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()), psModelSample.getFeatureMap());
                    LabeledPoint labeledPoint = null;
                    codeResult.getFeature();
                    Feature feature1 = codeResult.getFeature();
                    if (feature1 != null) {
                        //样本特征提取
                        SparseVector sv = SampleParse.toSparseVector(feature1);
                        double illegalSubs = 1 + Math.min(Math.log10(row.getDouble(3) + 1), 200);
                        double label = row.getLong(2) * illegalSubs;
                        labeledPoint = new LabeledPoint(label, sv);
                        samples.add(labeledPoint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //模型训练
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.runMatrialOffline(modelKeyEnum.getPsIndex(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }

        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }

    public static void runOnADXPlusNewFeature(ModelKeyEnum modelKeyEnum, Iterator<Row> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // ADX offline training on parseAllFeature output, with the plain column-2 label and
        // runADXOffline for type 1. idx is incremented after the log check, so counting starts at
        // 0 and the first three rows plus every millionth row are logged.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo  start");
        System.out.println("aaaaaaaaaaaaa");
        List<LabeledPoint> samples = new ArrayList<>();

        int idx = 0;
        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    //样本构建
                    PsModelSample psModelSample = new PsModelSample();
                    psModelSample.setOrderId(row.getString(0));
                    Map<String, String> featureMap = parseAllFeature(row.getString(1));
                    psModelSample.setFeatureMap(featureMap);

                    if (idx < 3 || idx % 1000000 == 0) {
                        System.out.println("idx: " + idx + "featureMap: " + featureMap.toString());
                    }
                    idx++;
                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()), psModelSample.getFeatureMap());
                    LabeledPoint labeledPoint = null;
                    codeResult.getFeature();
                    Feature feature1 = codeResult.getFeature();
                    if (feature1 != null) {
                        //样本特征提取
                        SparseVector sv = SampleParse.toSparseVector(feature1);
                        double label = row.getLong(2);
                        labeledPoint = new LabeledPoint(label, sv);
                        samples.add(labeledPoint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //模型训练
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.runADXOffline(modelKeyEnum.getPsIndex(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }

        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }

    public static void runOnBcvrOffline(ModelKeyEnum modelKeyEnum, Iterator<Row> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // Bcvr offline training on parseAllFeature output, coded with FeatureListConstant and
        // trained by runBCvrOffline for type 1. The label is the unweighted column-2 long.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo  start");
        List<LabeledPoint> samples = new ArrayList<>();

        int idx = 0;
        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    idx++;
                    //样本构建
                    PsModelSample psModelSample = new PsModelSample();
                    psModelSample.setOrderId(row.getString(0));
                    Map<String, String> featureMap = parseAllFeature(row.getString(1));
                    psModelSample.setFeatureMap(featureMap);
                    if (idx < 5 || idx % 100000 == 0) {
                        System.out.println("idx: " + idx + "featureMap: " + featureMap.toString());
                    }

                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()), psModelSample.getFeatureMap());
                    Feature feature = codeResult.getFeature();
                    if (feature != null) {
                        //样本特征提取
                        SparseVector sv = SampleParse.toSparseVector(feature);
                        double label = row.getLong(2);
                        LabeledPoint labeledPoint = new LabeledPoint(label, sv);
                        samples.add(labeledPoint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //模型训练
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.runBCvrOffline(modelKeyEnum.getPsIndex(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }

        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }

    //带损失值的模型+新特征
    public static void runOnMaterialFeatureMerged(ModelKeyEnum modelKeyEnum, Iterator<Row> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // Weighted material training that also merges advert features from column 4. When that
        // column is neither empty nor the literal "NULL", only the keys listed by
        // FeatureListConstant.getAdMaterialNew() are copied from it. They overwrite same-named
        // keys from column 1. The column-3 weight is the same as in runOnMaterial.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo  start");
        System.out.println("aaaaaaaaaaaaa");
        List<LabeledPoint> samples = new ArrayList<>();

        int idx = 0;
        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    idx++;
                    //样本构建
                    PsModelSample psModelSample = new PsModelSample();
                    psModelSample.setOrderId(row.getString(0));
                    Map<String, String> featureMap = parseAllFeature(row.getString(1));
                    // StringUtils.isEmpty treats null and "" alike, so a null column 4 skips the
                    // merge instead of failing. The text "NULL" is also treated as absent.
                    if (!StringUtils.isEmpty(row.getString(4)) && !"NULL".equals(row.getString(4))) {
                        Map<String, String> adMap = parseFeatureMerged(row.getString(4));
                        featureMap.putAll(adMap);
                    }
                    psModelSample.setFeatureMap(featureMap);
                    // Only every 10000th row is logged; no early rows are logged.
                    if (idx % 10000 == 0) {
                        System.out.println("idx: " + idx + "featureMap: " + featureMap.toString());
                    }

                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()), psModelSample.getFeatureMap());
                    LabeledPoint labeledPoint = null;
                    codeResult.getFeature();
                    Feature feature1 = codeResult.getFeature();
                    if (feature1 != null) {
                        //样本特征提取
                        SparseVector sv = SampleParse.toSparseVector(feature1);
                        double illegalSubs = 1 + Math.min(Math.log10(row.getDouble(3) + 1), 200);
                        double label = row.getLong(2) * illegalSubs;
                        labeledPoint = new LabeledPoint(label, sv);
                        samples.add(labeledPoint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //模型训练
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.runMatrialOffline(modelKeyEnum.getPsIndex(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }

        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }

    //带损失值的模型+新特征
    public static void runOnMaterialFeatureMerged001(ModelKeyEnum modelKeyEnum, Iterator<Row> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // Weighted material training where column 4 is a long advert flag. Rows flagged 1 use a
        // five-times steeper weight, 1 + min(5 * log10(col3 + 1), 200). Example: col3 = 99 gives 1
        // + 2 = 3 for ordinary rows but 1 + 10 = 11 for advert rows, so a label of 1 becomes 3 or
        // 11.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo  start");
        System.out.println("aaaaaaaaaaaaa");
        List<LabeledPoint> samples = new ArrayList<>();

        int idx = 0;
        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    idx++;
                    //样本构建
                    PsModelSample psModelSample = new PsModelSample();
                    psModelSample.setOrderId(row.getString(0));
                    Map<String, String> featureMap = parseAllFeature(row.getString(1));
                    psModelSample.setFeatureMap(featureMap);
                    if (idx % 10000 == 0) {
                        System.out.println("idx: " + idx + "featureMap: " + featureMap.toString());
                    }

                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()), psModelSample.getFeatureMap());
                    LabeledPoint labeledPoint = null;
                    codeResult.getFeature();
                    Feature feature1 = codeResult.getFeature();
                    // The flag is read before the null-feature check. A row whose column 4 cannot
                    // be read as a long falls into the catch and is skipped, even if its features
                    // code.
                    long advertFlag = row.getLong(4);
                    if (feature1 != null) {
                        //样本特征提取
                        SparseVector sv = SampleParse.toSparseVector(feature1);
                        double illegalSubs = 1 + Math.min(Math.log10(row.getDouble(3) + 1), 200);
                        if (advertFlag == 1) {
                            // Here the cap binds once 5 * log10(col3 + 1) reaches 200, that is,
                            // once col3 + 1 reaches 10^40.
                            illegalSubs = 1 + Math.min(5 * Math.log10(row.getDouble(3) + 1), 200);
                        }
                        double label = row.getLong(2) * illegalSubs;
                        labeledPoint = new LabeledPoint(label, sv);
                        samples.add(labeledPoint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //模型训练
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.runMatrialOffline(modelKeyEnum.getPsIndex(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }

        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }

    public static void runOnMaterialAdvertFeature(ModelKeyEnum modelKeyEnum, Iterator<Row> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // Material training that stores column 3, read as a string, under feature key f109002
        // before coding. It replaces any value parseAllFeature produced for that key. The label is
        // the plain column-2 long, and type 1 trains with runMatrialOffline.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo  start");
        System.out.println("aaaaaaaaaaaaa");
        List<LabeledPoint> samples = new ArrayList<>();

        int idx = 0;
        String advertKey = "f109002";
        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    idx++;
                    //样本构建
                    PsModelSample psModelSample = new PsModelSample();
                    psModelSample.setOrderId(row.getString(0));
                    Map<String, String> featureMap = parseAllFeature(row.getString(1));
                    String SecondTagNum = row.getString(3);
                    featureMap.put(advertKey, SecondTagNum);
                    psModelSample.setFeatureMap(featureMap);
                    if (idx % 100000 == 0) {
                        System.out.println("idx: " + idx + "featureMap: " + featureMap.toString());
                    }

                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()), psModelSample.getFeatureMap());
                    LabeledPoint labeledPoint = null;
                    codeResult.getFeature();
                    Feature feature1 = codeResult.getFeature();
                    if (feature1 != null) {
                        //样本特征提取
                        SparseVector sv = SampleParse.toSparseVector(feature1);
                        double label = row.getLong(2);
                        labeledPoint = new LabeledPoint(label, sv);
                        samples.add(labeledPoint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //模型训练
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.runMatrialOffline(modelKeyEnum.getPsIndex(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }

        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }

    public static void runOnMaterialAdvertFeaturePairWise(ModelKeyEnum modelKeyEnum, Iterator<Row> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // Pairwise training. Each row carries two items: feature strings in columns 1 and 2, both
        // expanded with parseAllFeature and coded with the same feature list, plus a long label in
        // column 3. runMatrialPairWiseOffline receives the resulting LabeledPointPairWise list for
        // type 1.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo  start");
        System.out.println("aaaaaaaaaaaaa");
        List<LabeledPointPairWise> samples = new ArrayList<>();

        int idx = 0;
        String advertKey = "f109002";
        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    idx++;
                    //样本构建
                    PsModelSample psModelSample1 = new PsModelSample();
                    psModelSample1.setOrderId(row.getString(0));
                    Map<String, String> Item1FeatureMap = parseAllFeature(row.getString(1));
                    psModelSample1.setFeatureMap(Item1FeatureMap);
                    if (idx % 100000 == 0) {
                        System.out.println("idx: " + idx + "Item1FeatureMap: " + Item1FeatureMap.toString());
                    }

                    CodeResult codeResult1 = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()), psModelSample1.getFeatureMap());
                    Feature Item1Feature = codeResult1.getFeature();

                    // The second item gets no order id; only its feature map is used for coding.
                    PsModelSample psModelSample2 = new PsModelSample();
                    Map<String, String> Item2FeatureMap = parseAllFeature(row.getString(2));
                    psModelSample2.setFeatureMap(Item2FeatureMap);

                    CodeResult codeResult2 = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()), psModelSample2.getFeatureMap());
                    Feature Item2Feature = codeResult2.getFeature();

                    // The non-short-circuit & still evaluates both null tests. A pair is kept only
                    // when both items code, so one failing item drops the whole pair.
                    if (Item1Feature != null & Item2Feature != null) {
                        //样本特征提取
                        SparseVector sv1 = SampleParse.toSparseVector(Item1Feature);
                        SparseVector sv2 = SampleParse.toSparseVector(Item2Feature);
                        double label = row.getLong(3);
                        LabeledPointPairWise labeledPoint = new LabeledPointPairWise(label, sv1, sv2);
                        samples.add(labeledPoint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //模型训练
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.runMatrialPairWiseOffline(modelKeyEnum.getPsIndex(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }

        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }

    public static void runOnMaterialAdvertFeatureFFM(ModelKeyEnum modelKeyEnum, Iterator<Row> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // Variant of runOnMaterialAdvertFeature that builds a LabeledSparsePoint from the coded
        // Feature and the boxed column-2 label, using SampleParse.toLabeledSparsePoint instead of
        // a LabeledPoint over a SparseVector. Unlike the runners above, it trains only for type 2,
        // through runMaterialAdvertWithField.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo  start");
        System.out.println("aaaaaaaaaaaaa");
        List<LabeledSparsePoint> samples = new ArrayList<>();

        int idx = 0;
        String advertKey = "f109002";
        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    idx++;
                    //样本构建
                    PsModelSample psModelSample = new PsModelSample();
                    psModelSample.setOrderId(row.getString(0));
                    Map<String, String> featureMap = parseAllFeature(row.getString(1));
                    String SecondTagNum = row.getString(3);
                    featureMap.put(advertKey, SecondTagNum);
                    psModelSample.setFeatureMap(featureMap);
                    if (idx % 100000 == 0) {
                        System.out.println("idx: " + idx + "featureMap: " + featureMap.toString());
                    }

                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()), psModelSample.getFeatureMap());
                    LabeledSparsePoint labeledSparsePoint = null;
                    Feature feature = codeResult.getFeature();
                    if (feature != null) {
                        //样本特征提取
                        Long label = row.getLong(2);
                        labeledSparsePoint = SampleParse.toLabeledSparsePoint(codeResult.getFeature(), label);
                        samples.add(labeledSparsePoint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //模型训练
        if (modelKeyEnum.getType() == 2) {
            SparseFMWithFTRLApp.runMaterialAdvertWithField(modelKeyEnum.getPsIndex(), modelKeyEnum.getIsCtr(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }

        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }

    /**
     * Expands a "##"-joined feature string. The first segment must be a JSON object and seeds the
     * result. Each later segment other than the placeholder "!!" goes to
     * ActFeatureParse.insertIntoMapNew with the same result map and one count map shared across
     * segments. Example: {"f1":"a"}##!!##seg yields f1 plus whatever insertIntoMapNew adds for
     * seg. A string with no "##" yields just the parsed JSON.
     */
    public static Map<String, String> parseAllFeature(String rawFeature) {
        Map<String, String> resultMap = new HashMap<>();
        Map<String, Integer> actMap = new HashMap<>();
        String[] features = rawFeature.split("##");
        String oldFeature = features[0];
        Map<String, String> map = JSON.parseObject(oldFeature, Map.class);
        resultMap.putAll(map);
        int size = features.length;
        if (size > 1) {
            for (int i = 1; i < size; i++) {
                String rawStr = features[i];
                if (rawStr.equals("!!")) {
                    continue;
                }
                ActFeatureParse.insertIntoMapNew(rawStr, resultMap, actMap);
            }
        }
        return resultMap;
    }

    /**
     * Like parseAllFeature, but every later segment is itself a JSON object. Its entries are
     * copied in with values turned to strings by toString, so later segments overwrite earlier
     * keys. Example: {"a":"1"}##{"a":2,"b":[1]} yields a = "2" and b = "[1]".
     */
    public static Map<String, String> parseAdxMeituanFeature(String rawFeature) {
        Map<String, String> resultMap = new HashMap<>();
        Map<String, Integer> actMap = new HashMap<>();
        String[] features = rawFeature.split("##");
        String oldFeature = features[0];
        Map<String, String> map = JSON.parseObject(oldFeature, Map.class);
        resultMap.putAll(map);
        int size = features.length;
        if (size > 1) {
            for (int idx = 1; idx < size; idx++) {
                String rawStr = features[idx];
                if (rawStr.equals("!!")) {
                    continue;
                }
                Map<String, Object> cross_feat = JSON.parseObject(rawStr, Map.class);
                for (Map.Entry<String, Object> entry : cross_feat.entrySet()) {
                    String rawKey = entry.getKey();
                    Object value = entry.getValue();
                    resultMap.put(rawKey, value.toString());
                }
            }
        }
        return resultMap;
    }

    /**
     * Adds cross features that pair other advert ids with this sample's advert id (f101001),
     * keeping only ids found in advertSet. f911001 holds exposed but unclicked ids, f911002
     * clicked ids, f911003 clicked ids that did not convert, and f911004 converted ids. Each value
     * is a comma-joined list of "id_advertId" pairs, written only when non-empty. Nothing is added
     * when the sample's own advert id is outside advertSet. All input keys are copied, and they
     * change only where one of the four output keys is rewritten.
     */
    public static Map<String, String> insertIdFeature(String rawFeature, String exposeStr, Set<String> advertSet) {
        Map<String, String> resultMap = new HashMap<>();

        Map<String, String> map = JSON.parseObject(rawFeature, Map.class);
        resultMap.putAll(map);

        String defaultStr = "0000";
        String sep = "_";

        // Clicked ids come from f830001 and converted ids from f830011. A missing key defaults to
        // the empty string.
        String clickStr = map.getOrDefault("f830001", "");
        String advertId = map.getOrDefault("f101001", "");
        String convertStr = map.getOrDefault("f830011", "");
        Set<String> convertSet = new HashSet<>();
        if (convertStr.length() > 0) {
            // getConvertAdvertSet already drops ids outside advertSet, so convertSet needs no
            // further filtering below.
            convertSet = getConvertAdvertSet(convertStr, advertSet);
        }

        // Splitting an empty string on "," yields one empty element. So when f830001 is empty,
        // this set holds only "" rather than being empty.
        Set<String> clickSet = new HashSet<>(Arrays.asList(clickStr.split(",")));

        // 曝光
        if (exposeStr.length() > 0 && advertSet.contains(advertId)) {
            // Example: advertId 5, advertSet {5, 7, 8}, exposures "7,8,9" and clicks "8". Id 9 is
            // not in advertSet and 8 was clicked, so f911001 becomes "7_5". Exposed ids keep their
            // exposure order, and an id repeated in exposeStr is repeated in the output.
            StringBuilder sb = new StringBuilder();
            String[] tmpStr = exposeStr.split(",");
            for (String tmp : tmpStr) {
                if (advertSet.contains(tmp)) {
                    if (clickSet.size() > 0) {
                        if (!clickSet.contains(tmp)) {
                            String tt = tmp + sep + advertId;
                            sb.append(tt + ",");
                        }
                    } else {
                        String tt = tmp + sep + advertId;
                        sb.append(tt + ",");
                    }
                }
            }
            String raw = sb.toString();
            if (raw.length() > 0) {
                // Drops the trailing comma that the loop appended after the last pair.
                resultMap.put("f911001", raw.substring(0, raw.length() - 1));
            }
        }

        // 点击和未归因
        if (advertSet.contains(advertId) && clickSet.size() > 0) {
            // Clicked ids come from a HashSet, so duplicates in f830001 collapse and pair order in
            // f911002 and f911003 follows hash iteration, not click order. Example: clicks {7, 8},
            // convertSet {8} and advertId 5 give f911002 "7_5,8_5" in some order and f911003
            // "7_5".
            StringBuilder sb = new StringBuilder();
            StringBuilder sb2 = new StringBuilder();

            for (String click : clickSet) {
                if (advertSet.contains(click)) {
                    String tt = click + sep + advertId;
                    sb.append(tt + ",");

                    if (!convertSet.contains(click)) {
                        sb2.append(tt + ",");
                    }
                }
            }
            String raw = sb.toString();
            if (raw.length() > 0) {
                resultMap.put("f911002", raw.substring(0, raw.length() - 1));
            }
            String raw2 = sb2.toString();
            if (raw2.length() > 0) {
                resultMap.put("f911003", raw2.substring(0, raw2.length() - 1));
            }
        }

        // 转化
        if (convertSet.size() > 0 && advertSet.contains(advertId)) {
            // Converted ids are written whether or not they also appear among the clicks. Like the
            // blocks above, this one runs only when the sample's own advert id is in advertSet.
            StringBuilder sb = new StringBuilder();
            for (String id : convertSet) {
                String tt = id + sep + advertId;
                sb.append(tt + ",");
            }
            String raw = sb.toString();
            if (raw.length() > 0) {
                resultMap.put("f911004", raw.substring(0, raw.length() - 1));
            }
        }

        return resultMap;
    }


    /**
     * Keeps only the keys of an advert feature JSON that FeatureListConstant.getAdMaterialNew()
     * names, copying their values unchanged. Names missing from the JSON are simply left out.
     */
    public static Map<String, String> parseFeatureMerged(String adFeature) {
        Map<String, String> resultMap = new HashMap<>();
        Map<String, String> adMap = JSON.parseObject(adFeature, Map.class);
        List<FeatureEnumC1> adList = FeatureListConstant.getAdMaterialNew();
        for (int i = 0; i < adList.size(); i++) {
            if (adMap.containsKey(adList.get(i).getName())) {
                resultMap.put(adList.get(i).getName(), adMap.get(adList.get(i).getName()));
            }
        }
        return resultMap;
    }


    /**
     * Scores rows with the locally synced model instead of training. Rows are (order id, feature
     * JSON, long label); they are expanded with parseAllFeature, coded, and paired with their slot
     * id from f108001. Each prediction goes to an Evaluater and into the returned (label,
     * prediction) list. Once all rows are scored, the per-slot AUC and their mean SAUC are
     * printed.
     */
    public static List<Tuple2<Double, Double>> predMaterialPlusNewFeature(ModelKeyEnum modelKeyEnum, Iterator<Row> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo  start");
        List<Triple<String, LabeledPoint, String>> samples = new ArrayList<>();

        int idx = 0;
        String slotKey = "f108001";
        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    PsModelSample psModelSample = new PsModelSample();
                    psModelSample.setOrderId(row.getString(0));
                    Map<String, String> featureMap = parseAllFeature(row.getString(1));
                    if (idx % 100000 == 0) {
                        System.out.println("idx: " + idx + ", featureMap: " + featureMap.toString());
                    }
                    idx++;
                    String slotId = featureMap.get(slotKey);
                    psModelSample.setFeatureMap(featureMap);
                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()), psModelSample.getFeatureMap());
                    LabeledPoint labeledPoint = null;
                    codeResult.getFeature();
                    Feature feature1 = codeResult.getFeature();
                    if (feature1 != null) {
                        SparseVector sv = SampleParse.toSparseVector(feature1);
                        double label = row.getLong(2);
                        labeledPoint = new LabeledPoint(label, sv);
                        samples.add(new Triple<>(psModelSample.getOrderId(), labeledPoint, slotId));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The model is loaded only after every row is coded, so the whole partition's coded rows
        // are held in memory before scoring starts. getLocalModel is called with null as its
        // second argument, and the result is converted to a plain FM for predict.
        FMFTRL fmftrl = SyncBo.getLocalModel(modelKeyEnum.getPsIndex(), null);
        FM PsModel = fmftrl.toFM();
        Evaluater evaluater = new Evaluater();

        List<Tuple2<Double, Double>> result = new ArrayList<>();
        //预估
        int index = 0;
        List<Double> preds = new ArrayList<>();
        List<Integer> labels = new ArrayList<>();
        List<String> slots = new ArrayList<>();
        // Rows are scored in the order they were coded. result, preds, labels and slots each gain
        // one entry per scored row, so the three lists given to calSlotAuc keep matching indexes.
        for (Triple<String, LabeledPoint, String> order_point : samples) {
            String order_id = order_point.a;
            LabeledPoint point = order_point.b;
            String slotId = order_point.c;
            double prePsVal = PsModel.predict(point.feature());
            evaluater.add(point.label(), prePsVal, 1);
            result.add(new Tuple2<>(point.label(), prePsVal));
            if (index % 100000 == 0) {
                System.out.println("index: " + index + ", point feature: " + point.feature() + ", label= " + point.label() + ", prePsVal: " + prePsVal);
            }
            index++;
            preds.add(prePsVal);
            // Labels are narrowed to int because calSlotAuc takes a list of integers.
            labels.add((int) point.label());
            slots.add(slotId);
        }
        System.out.println("start evaluater predict task.....");
        evaluater.getLoss();
        System.out.println("end evaluater predict task.");

        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  start cal slot auc ....");
        Map<String, Double> aucMap = calSlotAuc(preds, labels, slots);
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  scal slot end ....");
        System.out.println("slot auc map : " + JSON.toJSONString(aucMap));
        return result;
    }

    //用于特征筛选
    public static List<Tuple2<Double, Double>> MaterialFeatureSelect(ModelKeyEnum modelKeyEnum, Iterator<Row> partitionOfRecords, boolean isReplay, int partNums, int batchSize, String featid) throws Exception {
        // Feature-selection scoring. It matches predMaterialPlusNewFeature except that featid is
        // set to "0" in every row before coding. The per-slot AUC printed with featid therefore
        // reflects the model with that feature pinned to one constant value.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo  start");
        System.out.println("current feature id: " + featid);
        List<Triple<String, LabeledPoint, String>> samples = new ArrayList<>();

        int idx = 0;
        String slotKey = "f108001";
        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    PsModelSample psModelSample = new PsModelSample();
                    psModelSample.setOrderId(row.getString(0));
                    Map<String, String> featureMap = parseAllFeature(row.getString(1));
                    // put replaces an existing value and adds the key when absent, so the feature
                    // is pinned even in rows that never carried it.
                    featureMap.put(featid,"0");
                    if (idx % 100000 == 0) {
                        System.out.println("idx: " + idx + ", featureMap: " + featureMap.toString());
                    }
                    idx++;
                    String slotId = featureMap.get(slotKey);
                    psModelSample.setFeatureMap(featureMap);
                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()), psModelSample.getFeatureMap());
                    LabeledPoint labeledPoint = null;
                    codeResult.getFeature();
                    Feature feature1 = codeResult.getFeature();
                    if (feature1 != null) {
                        SparseVector sv = SampleParse.toSparseVector(feature1);
                        double label = row.getLong(2);
                        labeledPoint = new LabeledPoint(label, sv);
                        samples.add(new Triple<>(psModelSample.getOrderId(), labeledPoint, slotId));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        FMFTRL fmftrl = SyncBo.getLocalModel(modelKeyEnum.getPsIndex(), null);
        FM PsModel = fmftrl.toFM();
        Evaluater evaluater = new Evaluater();

        List<Tuple2<Double, Double>> result = new ArrayList<>();
        //预估
        int index = 0;
        List<Double> preds = new ArrayList<>();
        List<Integer> labels = new ArrayList<>();
        List<String> slots = new ArrayList<>();
        for (Triple<String, LabeledPoint, String> order_point : samples) {
            String order_id = order_point.a;
            LabeledPoint point = order_point.b;
            String slotId = order_point.c;
            double prePsVal = PsModel.predict(point.feature());
            evaluater.add(point.label(), prePsVal, 1);
            result.add(new Tuple2<>(point.label(), prePsVal));
            if (index % 100000 == 0) {
                System.out.println("index: " + index + ", point feature: " + point.feature() + ", label= " + point.label() + ", prePsVal: " + prePsVal);
            }
            index++;
            preds.add(prePsVal);
            labels.add((int) point.label());
            slots.add(slotId);
        }
        System.out.println("start evaluater predict task.....");
        evaluater.getLoss();
        System.out.println("end evaluater predict task.");

        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  start cal slot auc ....");
        Map<String, Double> aucMap = calSlotAuc(preds, labels, slots);
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  scal slot end ....");
        System.out.println("featid: " + featid + ", slot auc map : " + JSON.toJSONString(aucMap));
        return result;
    }


    public static List<Tuple2<Double, Double>> ADXFeatureSelect(ModelKeyEnum modelKeyEnum, Iterator<Row> partitionOfRecords, boolean isReplay, int partNums, int batchSize, String featid) throws Exception {
        // ADX version of the feature-selection scoring. Slots are read from key f2010010, and the
        // row and prediction logs fire every millionth row instead of every 100000th.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo  start");
        System.out.println("current feature id: " + featid);
        List<Triple<String, LabeledPoint, String>> samples = new ArrayList<>();

        int idx = 0;
        String slotKey = "f2010010";
        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    PsModelSample psModelSample = new PsModelSample();
                    psModelSample.setOrderId(row.getString(0));
                    Map<String, String> featureMap = parseAllFeature(row.getString(1));
                    featureMap.put(featid,"0");
                    if (idx % 1000000 == 0) {
                        System.out.println("idx: " + idx + ", featureMap: " + featureMap.toString());
                    }
                    idx++;
                    String slotId = featureMap.get(slotKey);
                    psModelSample.setFeatureMap(featureMap);
                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()), psModelSample.getFeatureMap());
                    LabeledPoint labeledPoint = null;
                    codeResult.getFeature();
                    Feature feature1 = codeResult.getFeature();
                    if (feature1 != null) {
                        SparseVector sv = SampleParse.toSparseVector(feature1);
                        double label = row.getLong(2);
                        labeledPoint = new LabeledPoint(label, sv);
                        samples.add(new Triple<>(psModelSample.getOrderId(), labeledPoint, slotId));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        FMFTRL fmftrl = SyncBo.getLocalModel(modelKeyEnum.getPsIndex(), null);
        FM PsModel = fmftrl.toFM();
        Evaluater evaluater = new Evaluater();

        List<Tuple2<Double, Double>> result = new ArrayList<>();
        //预估
        int index = 0;
        List<Double> preds = new ArrayList<>();
        List<Integer> labels = new ArrayList<>();
        List<String> slots = new ArrayList<>();
        for (Triple<String, LabeledPoint, String> order_point : samples) {
            String order_id = order_point.a;
            LabeledPoint point = order_point.b;
            String slotId = order_point.c;
            double prePsVal = PsModel.predict(point.feature());
            evaluater.add(point.label(), prePsVal, 1);
            result.add(new Tuple2<>(point.label(), prePsVal));
            if (index % 1000000 == 0) {
                System.out.println("index: " + index + ", point feature: " + point.feature() + ", label= " + point.label() + ", prePsVal: " + prePsVal);
            }
            index++;
            preds.add(prePsVal);
            labels.add((int) point.label());
            slots.add(slotId);
        }
        System.out.println("start evaluater predict task.....");
        evaluater.getLoss();
        System.out.println("end evaluater predict task.");

        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  start cal slot auc ....");
        Map<String, Double> aucMap = calSlotAuc(preds, labels, slots);
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  scal slot end ....");
        System.out.println("featid: " + featid + ", slot auc map : " + JSON.toJSONString(aucMap));
        return result;
    }


    public static List<Tuple2<Double, Double>> MeiTuanFeatureSelect(ModelKeyEnum modelKeyEnum, Iterator<Row> partitionOfRecords, boolean isReplay, int partNums, int batchSize, String featid) throws Exception {
        // Feature-selection scoring for rows in the format parsed by parseAdxMeituanFeature,
        // grouping AUC by slot key f999999. Otherwise it matches ADXFeatureSelect, including the
        // millionth-row logging.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo  start");
        System.out.println("current feature id: " + featid);
        List<Triple<String, LabeledPoint, String>> samples = new ArrayList<>();

        int idx = 0;
        String slotKey = "f999999";
        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    PsModelSample psModelSample = new PsModelSample();
                    psModelSample.setOrderId(row.getString(0));
                    Map<String, String> featureMap = parseAdxMeituanFeature(row.getString(1));
                    featureMap.put(featid,"0");
                    if (idx % 1000000 == 0) {
                        System.out.println("idx: " + idx + ", featureMap: " + featureMap.toString());
                    }
                    idx++;
                    String slotId = featureMap.get(slotKey);
                    psModelSample.setFeatureMap(featureMap);
                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()), psModelSample.getFeatureMap());
                    LabeledPoint labeledPoint = null;
                    codeResult.getFeature();
                    Feature feature1 = codeResult.getFeature();
                    if (feature1 != null) {
                        SparseVector sv = SampleParse.toSparseVector(feature1);
                        double label = row.getLong(2);
                        labeledPoint = new LabeledPoint(label, sv);
                        samples.add(new Triple<>(psModelSample.getOrderId(), labeledPoint, slotId));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        FMFTRL fmftrl = SyncBo.getLocalModel(modelKeyEnum.getPsIndex(), null);
        FM PsModel = fmftrl.toFM();
        Evaluater evaluater = new Evaluater();

        List<Tuple2<Double, Double>> result = new ArrayList<>();
        //预估
        int index = 0;
        List<Double> preds = new ArrayList<>();
        List<Integer> labels = new ArrayList<>();
        List<String> slots = new ArrayList<>();
        for (Triple<String, LabeledPoint, String> order_point : samples) {
            String order_id = order_point.a;
            LabeledPoint point = order_point.b;
            String slotId = order_point.c;
            double prePsVal = PsModel.predict(point.feature());
            evaluater.add(point.label(), prePsVal, 1);
            result.add(new Tuple2<>(point.label(), prePsVal));
            if (index % 1000000 == 0) {
                System.out.println("index: " + index + ", point feature: " + point.feature() + ", label= " + point.label() + ", prePsVal: " + prePsVal);
            }
            index++;
            preds.add(prePsVal);
            labels.add((int) point.label());
            slots.add(slotId);
        }
        System.out.println("start evaluater predict task.....");
        evaluater.getLoss();
        System.out.println("end evaluater predict task.");

        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  start cal slot auc ....");
        Map<String, Double> aucMap = calSlotAuc(preds, labels, slots);
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  scal slot end ....");
        System.out.println("featid: " + featid + ", slot auc map : " + JSON.toJSONString(aucMap));
        return result;
    }




    public static List<Tuple3<String, Double, Double>> MaterialMergedFeatureSelect(ModelKeyEnum modelKeyEnum, Iterator<Row> partitionOfRecords, boolean isReplay, int partNums, int batchSize, String featid) throws Exception {
        // Feature-selection scoring that returns (order id, label, prediction) triples instead of
        // pairs, keeping each prediction tied to its order. The pinning of featid and the per-slot
        // AUC match MaterialFeatureSelect.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo  start");
        System.out.println("current feature id: " + featid);
        List<Triple<String, LabeledPoint, String>> samples = new ArrayList<>();

        int idx = 0;
        String slotKey = "f108001";
        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    PsModelSample psModelSample = new PsModelSample();
                    psModelSample.setOrderId(row.getString(0));
                    Map<String, String> featureMap = parseAllFeature(row.getString(1));
                    featureMap.put(featid,"0");
                    if (idx % 100000 == 0) {
                        System.out.println("idx: " + idx + ", featureMap: " + featureMap.toString());
                    }
                    idx++;
                    String slotId = featureMap.get(slotKey);
                    psModelSample.setFeatureMap(featureMap);
                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()), psModelSample.getFeatureMap());
                    LabeledPoint labeledPoint = null;
                    codeResult.getFeature();
                    Feature feature1 = codeResult.getFeature();
                    if (feature1 != null) {
                        SparseVector sv = SampleParse.toSparseVector(feature1);
                        double label = row.getLong(2);
                        labeledPoint = new LabeledPoint(label, sv);
                        samples.add(new Triple<>(psModelSample.getOrderId(), labeledPoint, slotId));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        FMFTRL fmftrl = SyncBo.getLocalModel(modelKeyEnum.getPsIndex(), null);
        FM PsModel = fmftrl.toFM();
        Evaluater evaluater = new Evaluater();

        List<Tuple3<String, Double, Double>> result = new ArrayList<>();
        //预估
        int index = 0;
        List<Double> preds = new ArrayList<>();
        List<Integer> labels = new ArrayList<>();
        List<String> slots = new ArrayList<>();
        for (Triple<String, LabeledPoint, String> order_point : samples) {
            String order_id = order_point.a;
            LabeledPoint point = order_point.b;
            String slotId = order_point.c;
            double prePsVal = PsModel.predict(point.feature());
            evaluater.add(point.label(), prePsVal, 1);
            result.add(new Tuple3<>(order_id, point.label(), prePsVal));
            if (index % 100000 == 0) {
                System.out.println("index: " + index + ", point feature: " + point.feature() + ", label= " + point.label() + ", prePsVal: " + prePsVal);
            }
            index++;
            preds.add(prePsVal);
            labels.add((int) point.label());
            slots.add(slotId);
        }
        System.out.println("start evaluater predict task.....");
        evaluater.getLoss();
        System.out.println("end evaluater predict task.");

        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  start cal slot auc ....");
        Map<String, Double> aucMap = calSlotAuc(preds, labels, slots);
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  scal slot end ....");
        System.out.println("featid: " + featid + ", slot auc map : " + JSON.toJSONString(aucMap));
        return result;
    }


    public static void AdvertNewAuc(ModelKeyEnum modelKeyEnum, Iterator<Row> partitionOfRecords, boolean isReplay, int partNums, int batchSize, Row[] advertRow) throws Exception {
        // Evaluates the model on advert rows: a long label in column 0, feature JSON in column 1
        // and an exposure list in column 2. insertIdFeature adds the cross features first. AUC is
        // reported per group key built from slot f660001 and conversion type f115001. Nothing is
        // returned; the printed AUC map is the only output.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo  start");
        List<Triple<String, LabeledPoint, String>> samples = new ArrayList<>();

        int idx = 0;
        String slotKey = "f660001";
        String convertType = "f115001";
        // advertRow becomes a set of decimal id strings once per call, before the row loop, and
        // every row is expanded against that same set.
        Set<String> advertSet = getAdvertSet(advertRow);
        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    // new style
                    PsModelSample psModelSample = new PsModelSample();
                    //row string(1) feature  row string(2) expose
                    Map<String, String> featureMap = insertIdFeature(row.getString(1), row.getString(2), advertSet);
                    if (idx % 100000 == 0) {
                        System.out.println("idx: " + idx + ", featureMap: " + featureMap.toString());
                    }
                    idx++;
                    String slotId = featureMap.get(slotKey);
                    // A missing conversion type becomes "+". So slot 21 with type 2 groups under
                    // "21_2", slot 21 with no type under "21_+", and a missing slot under a key
                    // starting "null_".
                    String type = featureMap.getOrDefault(convertType, "+");
                    psModelSample.setFeatureMap(featureMap);
                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()), psModelSample.getFeatureMap());
                    LabeledPoint labeledPoint = null;
                    Feature feature = codeResult.getFeature();
                    if (feature != null) {
                        SparseVector sv = SampleParse.toSparseVector(feature);
                        double label = row.getLong(0);
                        labeledPoint = new LabeledPoint(label, sv);
                        // Order ids are not read in this method, so the first element of each
                        // triple is the empty string.
                        samples.add(new Triple<>("", labeledPoint, slotId + "_" + type));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        FMFTRL fmftrl = SyncBo.getLocalModel(modelKeyEnum.getPsIndex(), null);
        FM PsModel = fmftrl.toFM();
        Evaluater evaluater = new Evaluater();

        //预估
        int index = 0;
        List<Double> preds = new ArrayList<>();
        List<Integer> labels = new ArrayList<>();
        List<String> slots = new ArrayList<>();
        for (Triple<String, LabeledPoint, String> order_point : samples) {
            LabeledPoint point = order_point.b;
            String slotId = order_point.c;
            double prePsVal = PsModel.predict(point.feature());
            evaluater.add(point.label(), prePsVal, 1);
            if (index % 100000 == 0) {
                System.out.println("index: " + index + ", point feature: " + point.feature() + ", label= " + point.label() + ", prePsVal: " + prePsVal);
            }
            index++;
            preds.add(prePsVal);
            labels.add((int) point.label());
            slots.add(slotId);
        }
        System.out.println("start evaluater predict task.....");
        evaluater.getLoss();
        System.out.println("end evaluater predict task.");

        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  start cal slot auc ....");
        Map<String, Double> aucMap = calSlotAuc(preds, labels, slots);
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  scal slot end ....");
        System.out.println("slot auc map : " + JSON.toJSONString(aucMap));
    }


    public static void AdvertNewRawAuc(ModelKeyEnum modelKeyEnum, Iterator<Row> partitionOfRecords, boolean isReplay, int partNums, int batchSize, Row[] advertRow) throws Exception {
        // Same evaluation and grouping as AdvertNewAuc, but on the raw feature JSON without
        // insertIdFeature, so the f911 cross features are not added.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo  start");
        List<Triple<String, LabeledPoint, String>> samples = new ArrayList<>();

        int idx = 0;
        String slotKey = "f660001";
        String convertType = "f115001";
        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    // raw style
                    PsModelSample psModelSample = new PsModelSample();
                    Map<String, String> featureMap = JSON.parseObject(row.getString(1), Map.class);
                    if (idx % 100000 == 0) {
                        System.out.println("idx: " + idx + ", featureMap: " + featureMap.toString());
                    }
                    idx++;
                    String slotId = featureMap.get(slotKey);
                    String type = featureMap.getOrDefault(convertType, "+");
                    psModelSample.setFeatureMap(featureMap);
                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()), psModelSample.getFeatureMap());
                    LabeledPoint labeledPoint = null;
                    Feature feature = codeResult.getFeature();
                    if (feature != null) {
                        SparseVector sv = SampleParse.toSparseVector(feature);
                        double label = row.getLong(0);
                        labeledPoint = new LabeledPoint(label, sv);
                        samples.add(new Triple<>("", labeledPoint, slotId + "_" + type));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        FMFTRL fmftrl = SyncBo.getLocalModel(modelKeyEnum.getPsIndex(), null);
        FM PsModel = fmftrl.toFM();
        Evaluater evaluater = new Evaluater();

        //预估
        int index = 0;
        List<Double> preds = new ArrayList<>();
        List<Integer> labels = new ArrayList<>();
        List<String> slots = new ArrayList<>();
        for (Triple<String, LabeledPoint, String> order_point : samples) {
            LabeledPoint point = order_point.b;
            String slotId = order_point.c;
            double prePsVal = PsModel.predict(point.feature());
            evaluater.add(point.label(), prePsVal, 1);
            if (index % 100000 == 0) {
                System.out.println("index: " + index + ", point feature: " + point.feature() + ", label= " + point.label() + ", prePsVal: " + prePsVal);
            }
            index++;
            preds.add(prePsVal);
            labels.add((int) point.label());
            slots.add(slotId);
        }
        System.out.println("start evaluater predict task.....");
        evaluater.getLoss();
        System.out.println("end evaluater predict task.");

        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  start cal slot auc ....");
        Map<String, Double> aucMap = calSlotAuc(preds, labels, slots);
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  scal slot end ....");
        System.out.println("slot auc map : " + JSON.toJSONString(aucMap));
    }


    public static List<Tuple2<Double, Double>> MaterialAdvertFeature(ModelKeyEnum modelKeyEnum, Iterator<Row> partitionOfRecords, boolean isReplay, int partNums, int batchSize, String featid) throws Exception {
        // Feature-selection scoring on the advert-feature layout. Column 3 is stored under f109002
        // as in runOnMaterialAdvertFeature, and then featid is pinned to "0". Because of that
        // order, featid = f109002 replaces the injected value with "0".
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo  start");
        System.out.println("current feature id: " + featid);
        List<Triple<String, LabeledPoint, String>> samples = new ArrayList<>();

        int idx = 0;
        String slotKey = "f108001";
        String advertKey = "f109002";
        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    PsModelSample psModelSample = new PsModelSample();
                    psModelSample.setOrderId(row.getString(0));
                    Map<String, String> featureMap = parseAllFeature(row.getString(1));
                    String SecondTagNum = row.getString(3);
                    featureMap.put(advertKey, SecondTagNum);
                    featureMap.put(featid,"0");
                    if (idx % 100000 == 0) {
                        System.out.println("idx: " + idx + ", featureMap: " + featureMap.toString());
                    }
                    idx++;
                    String slotId = featureMap.get(slotKey);
                    psModelSample.setFeatureMap(featureMap);
                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()), psModelSample.getFeatureMap());
                    LabeledPoint labeledPoint = null;
                    codeResult.getFeature();
                    Feature feature1 = codeResult.getFeature();
                    if (feature1 != null) {
                        SparseVector sv = SampleParse.toSparseVector(feature1);
                        double label = row.getLong(2);
                        labeledPoint = new LabeledPoint(label, sv);
                        samples.add(new Triple<>(psModelSample.getOrderId(), labeledPoint, slotId));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        FMFTRL fmftrl = SyncBo.getLocalModel(modelKeyEnum.getPsIndex(), null);
        FM PsModel = fmftrl.toFM();
        Evaluater evaluater = new Evaluater();

        List<Tuple2<Double, Double>> result = new ArrayList<>();
        //预估
        int index = 0;
        List<Double> preds = new ArrayList<>();
        List<Integer> labels = new ArrayList<>();
        List<String> slots = new ArrayList<>();
        for (Triple<String, LabeledPoint, String> order_point : samples) {
            String order_id = order_point.a;
            LabeledPoint point = order_point.b;
            String slotId = order_point.c;
            double prePsVal = PsModel.predict(point.feature());
            evaluater.add(point.label(), prePsVal, 1);
            result.add(new Tuple2<>(point.label(), prePsVal));
            if (index % 100000 == 0) {
                System.out.println("index: " + index + ", point feature: " + point.feature() + ", label= " + point.label() + ", prePsVal: " + prePsVal);
            }
            index++;
            preds.add(prePsVal);
            labels.add((int) point.label());
            slots.add(slotId);
        }
        System.out.println("start evaluater predict task.....");
        evaluater.getLoss();
        System.out.println("end evaluater predict task.");

        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  start cal slot auc ....");
        Map<String, Double> aucMap = calSlotAuc(preds, labels, slots);
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  scal slot end ....");
        System.out.println("featid: " + featid + ", slot auc map : " + JSON.toJSONString(aucMap));
        return result;
    }


    public static Map<String, Double> calSlotAuc(List<Double> preds, List<Integer> labels, List<String> slots) {

        // Splits the parallel lists by slot and runs calAuc on each group. The map holds each
        // slot's AUC plus an extra "SAUC" entry; a slot whose id is the text SAUC shares that key
        // and is overwritten by the mean. Lists of different lengths produce only a log line and
        // an empty map. Keeping the list index as the map key lines up each slot's prediction and
        // label maps in calAuc.
        Map<String, Double> aucMap = new HashMap<>();
        if (labels.size() == preds.size() && labels.size() == slots.size()) {
            long size = labels.size();
            Map<String, MutablePair<Map<Integer, Double>, Map<Integer, Integer>>> slotMap = new HashMap<>();

            for (int i = 0; i < size; i++) {
                String slot = slots.get(i);
                // For a new slot, getOrDefault builds a fresh pair and the put stores it. For a
                // known slot, the stored pair is updated in place and put again unchanged.
                MutablePair<Map<Integer, Double>, Map<Integer, Integer>> value = slotMap.getOrDefault(slot, new MutablePair<>(new HashMap<>(), new HashMap<>()));
                value.left.put(i, preds.get(i));
                value.right.put(i, labels.get(i));
                slotMap.put(slot, value);
            }

            double slotAuc = 0;
            // If every slot has only one class, slotNum stays 0 and the mean below is 0.0 / 0,
            // which is NaN.
            int slotNum = 0;
            for (Map.Entry<String, MutablePair<Map<Integer, Double>, Map<Integer, Integer>>> entry : slotMap.entrySet()) {
                MutablePair<Map<Integer, Double>, Map<Integer, Integer>> value = entry.getValue();
                double auc = calAuc(value.left, value.right);
                aucMap.put(entry.getKey(), auc);
                if (!Double.isNaN(auc)) {
                    slotAuc += auc;
                    slotNum++;
                }
            }
            // "SAUC" is the plain mean of the per-slot AUCs, not weighted by sample count.
            // Example: two slots with AUC 0.8 and 0.6 give 0.7, even if one slot has ten times the
            // rows. A slot with only one class has no AUC (NaN) and is left out of the mean.
            aucMap.put("SAUC", slotAuc / slotNum);

        } else {
            System.out.println("wrong size !! ");
        }
        return aucMap;
    }

    /**
     * Computes AUC by counting, for each positive, how many negatives score lower, a tied negative
     * counting one half. Labels must be 0 or 1, because the positive count is the sum of the labels. Both maps
     * must hold the same index keys. Example: preds {0:0.1, 1:0.4, 2:0.35, 3:0.8} with labels
     * {0:0, 1:1, 2:0, 3:1} sort to 0(neg), 2(neg), 1(pos), 3(pos). Each positive sees 2 negatives
     * below it, so 4 of 4 pairs are satisfied and AUC = 1.0.
     */
    public static double calAuc(Map<Integer, Double> predMap, Map<Integer, Integer> labelMap) {
        // predMap ： index -> pred
        //sort value
        Map<Integer, Double> predMap2 = new LinkedHashMap<>();

        // The positive count is the sum of the labels; an empty label map gives 0 through orElse.
        int sum = labelMap.values().stream().reduce(Integer::sum).orElse(0);
        System.out.println("pos count : " + sum);
        long negCount = labelMap.size() - sum;
        // Number of positive-negative pairs, computed as a long because negCount is a long.
        // Example: 3 positives and 5 negatives give 15. When either count is 0, the final division
        // is 0.0 / 0, which gives NaN, the value calSlotAuc leaves out of its mean.
        long total = sum * negCount;
        //calculate auc
        predMap.entrySet().stream().sorted(Map.Entry.comparingByValue()).forEachOrdered(e -> {
            Double d = predMap2.put(e.getKey(), e.getValue());
        });
        // accumulateNeg counts negatives in groups with strictly lower scores; groupPos and
        // groupNeg count the current group of equal scores.
        long accumulateNeg = 0;
        double satisfierPair = 0;
        long groupPos = 0;
        long groupNeg = 0;
        Double groupScore = null;
        for (Map.Entry<Integer, Double> entry : predMap2.entrySet()) {
            Integer index = entry.getKey();
            // Every index in predMap must also be in labelMap, because the Integer returned here
            // is unboxed to int.
            int label = labelMap.get(index);
            // Pairs with tied scores count one half each, so the order within a tie does not matter.
            if (groupScore != null && groupScore.compareTo(entry.getValue()) != 0) {
                // When a new score starts, each positive in the finished group beats every
                // negative in lower groups and earns one half for each negative that shares its
                // score.
                satisfierPair += groupPos * accumulateNeg + 0.5 * groupPos * groupNeg;
                accumulateNeg += groupNeg;
                groupPos = 0;
                groupNeg = 0;
            }
            groupScore = entry.getValue();
            if (label == 1) {
                groupPos += 1;
            } else {
                groupNeg += 1;
            }
        }
        // Closes the last group, which the loop never flushes. Example: scores 0.2 (one negative)
        // and 0.5 (one positive, one negative). Closing 0.2 adds 0 and sets accumulateNeg to 1;
        // this line then adds 1 * 1 + 0.5 * 1 * 1 = 1.5, and with total 2 the AUC is 0.75.
        satisfierPair += groupPos * accumulateNeg + 0.5 * groupPos * groupNeg;
        return satisfierPair / total;
    }

    public static List<Triple<String, Double, String>> predDCvr(ModelKeyEnum modelKeyEnum, Iterator<Row> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // Scores bcvr-coded rows and returns (order id, prediction, dt) for each row that codes,
        // with dt read as a string from column 3. Labels from column 2 go to the Evaluater but are
        // not in the result.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo  start");
        List<Triple<String, LabeledPoint, String>> samples = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {

            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    PsModelSample psModelSample = new PsModelSample();
                    psModelSample.setOrderId(row.getString(0));
                    Map featureMap = JSONObject.parseObject(row.getString(1));
                    String dt = row.getString(3);
                    psModelSample.setFeatureMap(featureMap);
                    CodeResult codeResult = FeatureCoder.code(FeatureBcvrListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()), psModelSample.getFeatureMap());
                    LabeledPoint labeledPoint = null;
                    codeResult.getFeature();
                    Feature feature1 = codeResult.getFeature();
                    if (feature1 != null) {
                        SparseVector sv = SampleParse.toSparseVector(feature1);
                        double label = row.getLong(2);
                        labeledPoint = new LabeledPoint(label, sv);
                        samples.add(new Triple<>(psModelSample.getOrderId(), labeledPoint, dt));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        FMFTRL fmftrl = SyncBo.getLocalModel(modelKeyEnum.getPsIndex(), null);
        FM PsModel = fmftrl.toFM();
        Evaluater evaluater = new Evaluater();

        List<Triple<String, Double, String>> result = new ArrayList<>();
        //预估
        for (Triple<String, LabeledPoint, String> order_point : samples) {
            String order_id = order_point.a;
            LabeledPoint point = order_point.b;
            String dt = order_point.c;
            double prePsVal = PsModel.predict(point.feature());
            evaluater.add(point.label(), prePsVal, 1);
            result.add(new Triple<>(order_id, prePsVal, dt));
        }
        return result;
    }

    /**
     * Records "targetIndex<-sourceIndex" pairs whose initial copy has already run in this JVM.
     * Synchronizing on the set means partitions running in one JVM check and copy a given pair at
     * most once. Each JVM has its own set, so each one performs its own copy.
     */
    private static final Set<String> initializedModels = new HashSet<>();

    /**
     * Rows (order id, feature JSON, label): one offline training step of epoch/idx. Unless the run
     * starts from random values, the first step (epoch 1, idx 1) first copies the model of
     * initialModelPsIndex into the model's parameter server (once per JVM).
     */
    public static void runOnBCvr(ModelKeyEnum modelKeyEnum, Iterator<Row> partitionOfRecords, boolean isReplay, int partNums, int batchSize,
                                 boolean randomInitialize, int epoch, int idx, String initialModelPsIndex) throws Exception {
        // Only the first step of the first epoch with a named source model copies anything. A
        // blank initialModelPsIndex or randomInitialize = true goes straight to training.
        if (!randomInitialize && epoch == 1 && idx == 1 && StringUtils.isNotBlank(initialModelPsIndex)) {
            synchronized (initializedModels) {
                // The check and the copy share one synchronized block. A second thread with the
                // same pair waits until the first has pulled, pushed and recorded it, then finds
                // the key and skips the copy.
                if (!initializedModels.contains(modelKeyEnum.getPsIndex() + "<-" + initialModelPsIndex)) {
                    PsSyncBo.pushLocalModelToPs(modelKeyEnum.getPsIndex(), PsSyncBo.pullLocalModelFromPs(initialModelPsIndex));
                    // The key is added only after the push returns. If the pull or push throws,
                    // the key stays absent and the next call with epoch 1 and idx 1 tries again.
                    initializedModels.add(modelKeyEnum.getPsIndex() + "<-" + initialModelPsIndex);
                }
            }
        }
        List<LabeledPoint> samples = new ArrayList<>();
        // withDt false leaves the dt field empty. Only the coded points are kept, and training
        // runs without any check of the key's type.
        for (Triple<String, LabeledPoint, String> t : codeBCvrRows(modelKeyEnum, partitionOfRecords, false)) {
            samples.add(t.b);
        }
        SparseFMWithFTRLApp.runBCvrOffline(modelKeyEnum.getPsIndex(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
    }

    /**
     * Rows (order id, feature JSON, label, dt): (order id, prediction, advert id f101001, slot id
     * f108001, dt) per row that codes.
     */
    public static List<scala.Tuple5<String, Double, String, String, String>> predictBCvr(ModelKeyEnum modelKeyEnum, Iterator<Row> partitionOfRecords,
                                                                                        boolean isReplay, int partNums, int batchSize) throws Exception {
        List<Triple<String, LabeledPoint, String>> samples = codeBCvrRows(modelKeyEnum, partitionOfRecords, true);
        FM psModel = SyncBo.getLocalModel(modelKeyEnum.getPsIndex(), null).toFM();
        List<scala.Tuple5<String, Double, String, String, String>> result = new ArrayList<>();
        for (Triple<String, LabeledPoint, String> t : samples) {
            // The -1 limit keeps trailing empty fields, so ids always has three entries even when
            // dt is empty. A missing f101001 or f108001 arrives here as the text "null", because
            // string concatenation renders a null reference that way.
            String[] ids = t.c.split("\t", -1);
            // The tuple order is (order id, prediction, advert id, slot id, dt), which moves dt
            // from the front of the extra string to the end.
            result.add(new scala.Tuple5<>(t.a, psModel.predict(t.b.feature()), ids[1], ids[2], ids[0]));
        }
        return result;
    }

    /** (order id, coded point, "dt\tadvert id\tslot id") of the rows whose features code. */
    private static List<Triple<String, LabeledPoint, String>> codeBCvrRows(ModelKeyEnum modelKeyEnum, Iterator<Row> rows, boolean withDt) {
        // Row coder shared by runOnBCvr and predictBCvr. Each row is (order id, feature JSON,
        // label[, dt]), and it is coded with the bcvr feature list for the key's ps index. A row
        // that throws prints its stack trace and is skipped; a row whose features do not code is
        // skipped silently.
        List<Triple<String, LabeledPoint, String>> samples = new ArrayList<>();
        while (rows.hasNext()) {
            Row row = rows.next();
            try {
                Map<String, String> featureMap = JSONObject.parseObject(row.getString(1), Map.class);
                Feature feature = FeatureCoder.code(FeatureBcvrListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()), featureMap).getFeature();
                if (feature != null) {
                    // The label goes through String.valueOf and then Double.parseDouble, so column
                    // 2 may hold a long, a double or a numeric string. Long 1 becomes 1.0 and
                    // "0.5" becomes 0.5. A non-numeric value throws, and the catch skips the row.
                    double label = Double.parseDouble(String.valueOf(row.get(2)));
                    // Builds dt, advert id and slot id joined by tabs. Example: withDt false,
                    // advert 12 and slot 34 give an empty first field, then 12, then 34.
                    String extra = (withDt ? row.getString(3) : "") + "\t" + featureMap.get("f101001") + "\t" + featureMap.get("f108001");
                    samples.add(new Triple<>(row.getString(0), new LabeledPoint(label, SampleParse.toSparseVector(feature)), extra));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return samples;
    }

    public static void runOnMaterialPlusNewFeatureAdvert(ModelKeyEnum modelKeyEnum, Iterator<Row> partitionOfRecords, boolean isReplay, int partNums, int batchSize, Row[] advertRow) throws Exception {
        // Training counterpart of AdvertNewAuc. It uses the same column layout and the same
        // insertIdFeature expansion against advertRow's ids, the plain column-0 label, and
        // runDCvrOffline for type 1. The first four rows and every 100000th row log the raw
        // feature, the exposure list, the advert set and the expanded map.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo  start");
        System.out.println("aaaaaaaaaaaaa");
        List<LabeledPoint> samples = new ArrayList<>();
        int idx = 0;
        Set<String> advertSet = getAdvertSet(advertRow);
        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    idx++;
                    //样本构建
                    PsModelSample psModelSample = new PsModelSample();
                    Map<String, String> featureMap = insertIdFeature(row.getString(1), row.getString(2), advertSet);
                    psModelSample.setFeatureMap(featureMap);
                    if (idx < 5 || idx % 100000 == 0) {
                        System.out.println("fea : " + row.getString(1));
                        System.out.println("expose  : " + row.getString(2));
                        System.out.println("advert set : " + JSON.toJSONString(advertSet));
                        System.out.println("idx: " + idx + "featureMap: " + featureMap.toString());
                    }

                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()), psModelSample.getFeatureMap());
                    LabeledPoint labeledPoint = null;
                    Feature feature = codeResult.getFeature();
                    if (feature != null) {
                        //样本特征提取
                        SparseVector sv = SampleParse.toSparseVector(feature);
                        double label = row.getLong(0);
                        labeledPoint = new LabeledPoint(label, sv);
                        samples.add(labeledPoint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //模型训练
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.runDCvrOffline(modelKeyEnum.getPsIndex(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }

        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }

    public static void runOnMaterialPlusNewFeatureAdvertWeight(ModelKeyEnum modelKeyEnum, Iterator<Row> partitionOfRecords, boolean isReplay, int partNums, int batchSize, Row[] advertRow) throws Exception {
        // Same as runOnMaterialPlusNewFeatureAdvert, except that the label is multiplied by 5 when
        // f115001 is "2" or "3" and training goes through runMatrialOffline. Example: label 1 with
        // type "3" becomes 5, and with type "1" or no type it stays 1. A 0 label stays 0.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo  start");
        System.out.println("aaaaaaaaaaaaa");
        List<LabeledPoint> samples = new ArrayList<>();
        int idx = 0;
        Set<String> advertSet = getAdvertSet(advertRow);
        String convertType = "f115001";
        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    idx++;
                    //样本构建
                    PsModelSample psModelSample = new PsModelSample();
                    Map<String, String> featureMap = insertIdFeature(row.getString(1), row.getString(2), advertSet);
                    psModelSample.setFeatureMap(featureMap);
                    if (idx < 5 || idx % 100000 == 0) {
                        System.out.println("fea : " + row.getString(1));
                        System.out.println("expose  : " + row.getString(2));
                        System.out.println("advert set : " + JSON.toJSONString(advertSet));
                        System.out.println("idx: " + idx + "featureMap: " + featureMap.toString());
                    }

                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()), psModelSample.getFeatureMap());
                    LabeledPoint labeledPoint = null;
                    Feature feature = codeResult.getFeature();
                    if (feature != null) {
                        //样本特征提取
                        SparseVector sv = SampleParse.toSparseVector(feature);
                        double label = row.getLong(0);
                        // f115001 is read from the expanded map. insertIdFeature writes only the
                        // f911 keys, so this is the value from column 1.
                        String type = featureMap.getOrDefault(convertType, "");
                        if (type.equalsIgnoreCase("2") || type.equalsIgnoreCase("3")) {
                            label *= 5;
                        }
                        labeledPoint = new LabeledPoint(label, sv);
                        samples.add(labeledPoint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //模型训练
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.runMatrialOffline(modelKeyEnum.getPsIndex(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }

        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }

    public static void runBcvrOfflineV0(ModelKeyEnum modelKeyEnum, Iterator<Row> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // Trains on the raw feature JSON in column 1 with the long label in column 0, using
        // runDCvrOffline for type 1. The feature list comes from FeatureListConstant when that
        // returns a list for the ps index, and from FeatureBcvrListConstant otherwise.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo  start");
        List<LabeledPoint> samples = new ArrayList<>();

        int idx = 0;

        // The list is resolved once before the loop, so every row in the partition is coded with
        // the same definitions.
        List<FeatureBaseType> featureBaseTypeList = FeatureListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()) != null ?
                FeatureListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()) : FeatureBcvrListConstant.getFeatureInfo(modelKeyEnum.getPsIndex());
        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    idx++;
                    //样本构建
                    PsModelSample psModelSample = new PsModelSample();
                    if (idx < 5 || idx % 100000 == 0) {
                        System.out.println("fea : " + row.getString(1));
                    }
                    Map<String, String> featureMap = JSON.parseObject(row.getString(1), Map.class);
                    psModelSample.setFeatureMap(featureMap);
                    if (idx < 5 || idx % 100000 == 0) {
                        System.out.println("idx: " + idx + "featureMap: " + featureMap.toString());
                    }

                    CodeResult codeResult = FeatureCoder.code(featureBaseTypeList, psModelSample.getFeatureMap());
                    LabeledPoint labeledPoint = null;
                    Feature feature = codeResult.getFeature();
                    if (feature != null) {
                        //样本特征提取
                        SparseVector sv = SampleParse.toSparseVector(feature);
                        double label = row.getLong(0);
                        labeledPoint = new LabeledPoint(label, sv);
                        samples.add(labeledPoint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.runDCvrOffline(modelKeyEnum.getPsIndex(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }

        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");

    }

    public static void runBcvrOfflineV1(ModelKeyEnum modelKeyEnum, Iterator<Row> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // Same as runBcvrOfflineV0, but it copies column 2, read as a string, into feature key
        // f451011 before coding, replacing any value already in the JSON.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo  start");
        List<LabeledPoint> samples = new ArrayList<>();

        int idx = 0;

        List<FeatureBaseType> featureBaseTypeList = FeatureListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()) != null ?
                FeatureListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()) : FeatureBcvrListConstant.getFeatureInfo(modelKeyEnum.getPsIndex());
        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    idx++;
                    //样本构建
                    PsModelSample psModelSample = new PsModelSample();
                    if (idx < 5 || idx % 100000 == 0) {
                        System.out.println("fea : " + row.getString(1));
                    }
                    Map<String, String> featureMap = JSON.parseObject(row.getString(1), Map.class);
                    // This write happens before coding, so the coder sees column 2 as the f451011
                    // value for every row.
                    featureMap.put("f451011", row.getString(2));
                    psModelSample.setFeatureMap(featureMap);
                    if (idx < 5 || idx % 100000 == 0) {
                        System.out.println("idx: " + idx + "featureMap: " + featureMap.toString());
                    }

                    CodeResult codeResult = FeatureCoder.code(featureBaseTypeList, psModelSample.getFeatureMap());
                    LabeledPoint labeledPoint = null;
                    Feature feature = codeResult.getFeature();
                    if (feature != null) {
                        //样本特征提取
                        SparseVector sv = SampleParse.toSparseVector(feature);
                        double label = row.getLong(0);
                        labeledPoint = new LabeledPoint(label, sv);
                        samples.add(labeledPoint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.runDCvrOffline(modelKeyEnum.getPsIndex(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }

        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");

    }


    public static void runBcvrOfflineV2(ModelKeyEnum modelKeyEnum, Iterator<Row> partitionOfRecords, boolean isReplay, int partNums, int batchSize) throws Exception {
        // Same as runBcvrOfflineV1, except that column 2 goes under feature key f451012.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo  start");
        List<LabeledPoint> samples = new ArrayList<>();

        int idx = 0;

        List<FeatureBaseType> featureBaseTypeList = FeatureListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()) != null ?
                FeatureListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()) : FeatureBcvrListConstant.getFeatureInfo(modelKeyEnum.getPsIndex());
        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    idx++;
                    //样本构建
                    PsModelSample psModelSample = new PsModelSample();
                    if (idx < 5 || idx % 100000 == 0) {
                        System.out.println("fea : " + row.getString(1));
                    }
                    Map<String, String> featureMap = JSON.parseObject(row.getString(1), Map.class);
                    featureMap.put("f451012", row.getString(2));
                    psModelSample.setFeatureMap(featureMap);
                    if (idx < 5 || idx % 100000 == 0) {
                        System.out.println("idx: " + idx + "featureMap: " + featureMap.toString());
                    }

                    CodeResult codeResult = FeatureCoder.code(featureBaseTypeList, psModelSample.getFeatureMap());
                    LabeledPoint labeledPoint = null;
                    Feature feature = codeResult.getFeature();
                    if (feature != null) {
                        //样本特征提取
                        SparseVector sv = SampleParse.toSparseVector(feature);
                        double label = row.getLong(0);
                        labeledPoint = new LabeledPoint(label, sv);
                        samples.add(labeledPoint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.runDCvrOffline(modelKeyEnum.getPsIndex(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }

        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");

    }

    public static void runOnMaterialPlusNewFeatureAdvertRaw(ModelKeyEnum modelKeyEnum, Iterator<Row> partitionOfRecords, boolean isReplay, int partNums, int batchSize, Row[] advertRow) throws Exception {
        // Trains on the raw column-1 JSON without insertIdFeature, with the plain column-0 label,
        // using runDCvrOffline for type 1.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo  start");
        System.out.println("aaaaaaaaaaaaa");
        List<LabeledPoint> samples = new ArrayList<>();
        int idx = 0;
        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    idx++;
                    //样本构建
                    PsModelSample psModelSample = new PsModelSample();

                    Map<String, String> featureMap = JSON.parseObject(row.getString(1), Map.class);
                    psModelSample.setFeatureMap(featureMap);
                    if (idx < 5 || idx % 100000 == 0) {
                        System.out.println("fea : " + row.getString(1));
                        System.out.println("idx: " + idx + "featureMap: " + featureMap.toString());
                    }

                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()), psModelSample.getFeatureMap());
                    LabeledPoint labeledPoint = null;
                    Feature feature = codeResult.getFeature();
                    if (feature != null) {
                        //样本特征提取
                        SparseVector sv = SampleParse.toSparseVector(feature);
                        double label = row.getLong(0);
                        labeledPoint = new LabeledPoint(label, sv);
                        samples.add(labeledPoint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //模型训练
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.runDCvrOffline(modelKeyEnum.getPsIndex(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }

        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }

    public static void runOnMaterialPlusNewFeatureAdvertRawWeighted(ModelKeyEnum modelKeyEnum, Iterator<Row> partitionOfRecords, boolean isReplay, int partNums, int batchSize, Row[] advertRow) throws Exception {
        // Raw-JSON counterpart of runOnMaterialPlusNewFeatureAdvertWeight. It applies the same
        // five-times label for f115001 "2" or "3" and trains with runMatrialOffline, but without
        // insertIdFeature.
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo  start");
        System.out.println("aaaaaaaaaaaaa");
        List<LabeledPoint> samples = new ArrayList<>();
        int idx = 0;
        String convertType = "f115001";
        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    idx++;
                    //样本构建
                    PsModelSample psModelSample = new PsModelSample();

                    Map<String, String> featureMap = JSON.parseObject(row.getString(1), Map.class);
                    psModelSample.setFeatureMap(featureMap);
                    if (idx < 5 || idx % 100000 == 0) {
                        System.out.println("fea : " + row.getString(1));
                        System.out.println("idx: " + idx + "featureMap: " + featureMap.toString());
                    }

                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelKeyEnum.getPsIndex()), psModelSample.getFeatureMap());
                    LabeledPoint labeledPoint = null;
                    Feature feature = codeResult.getFeature();
                    if (feature != null) {
                        //样本特征提取
                        SparseVector sv = SampleParse.toSparseVector(feature);
                        double label = row.getLong(0);
                        String type = featureMap.getOrDefault(convertType, "");
                        if (type.equalsIgnoreCase("2") || type.equalsIgnoreCase("3")) {
                            label *= 5;
                        }
                        labeledPoint = new LabeledPoint(label, sv);
                        samples.add(labeledPoint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //模型训练
        if (modelKeyEnum.getType() == 1) {
            SparseFMWithFTRLApp.runMatrialOffline(modelKeyEnum.getPsIndex(), samples, isReplay, partNums, modelKeyEnum.getNegativeSampleRatio(), batchSize);
        }

        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "   ModelBo.runOnMsg  end");
    }


    /**
     * Reads column 0 of each row as a long and stores its decimal text, so 123L becomes "123" and
     * can match id strings taken from feature JSON. Repeated ids collapse into one entry.
     */
    private static Set<String> getAdvertSet(Row[] advertRow) {
        Set<String> advertSet = new HashSet<>();
        for (Row row : advertRow) {
            advertSet.add(String.valueOf(row.getLong(0)));
        }
        return advertSet;
    }



    /**
     * Extracts converted advert ids from text like "{0=11,12, 2=13, 3=}". The braces are removed
     * and the rest is split on commas. An item without "=" is taken whole; an item with "="
     * contributes its second "="-separated part. Items are not trimmed and must match rawSet
     * exactly. With rawSet {11, 12, 13} the example yields {11, 12, 13}, and " 3=" contributes
     * nothing because split drops the trailing empty part and leaves one element.
     */
    private static Set<String> getConvertAdvertSet(String convertStr, Set<String> rawSet) {
        Set<String> advertSet = new HashSet<>();
        if (convertStr.length() > 0) {
            String tmp = convertStr.replaceAll("[{}]","");
            String[] tmpArray = tmp.split(",");
            for (String arr : tmpArray) {
                if (!arr.contains("=")) {
                   if (rawSet.contains(arr)) {
                       advertSet.add(arr);
                   }
                } else {
                    String[] tmpArray2 = arr.split("=");
                    if (tmpArray2.length >= 2) {
                        if (rawSet.contains(tmpArray2[1])) {
                            advertSet.add(tmpArray2[1]);
                        }
                    }
                }
            }
        }

        return advertSet;
    }

    /**
     * Manual check. It parses an embedded sample feature JSON and prints its f830011 value before
     * and after the brace removal that getConvertAdvertSet applies. It then parses "[0,3,7]" into
     * a Set with fastjson, adds 2L and prints membership tests with int and long keys. Boxed
     * Integer and Long never equal each other, so those lines show which boxed type the parsed
     * elements have.
     */
    public static void main(String[] args) {


        try {
            String tmp = "{\"f832002\":\"\",\"f832001\":\"\",\"f832004\":\"\",\"f832003\":\"\",\"f213001\":\"157,109,97,169,205,27,289,271,37\",\"f213002\":\"2617,2761,1945,193,205,85,2197,25,1861,253,2797,565,1,517,289,157,1405,2857,2833,277,1069,301,181,1201,421,169,433,37,229,1465,121,313\",\"f213003\":\"157,109,28,289,270,37\",\"f213004\":\"2617,277,1945,193,1069,205,301,182,1201,421,85,253,433,37,565,1,517,121,2857\",\"f603002\":\"1\",\"f603001\":\"1\",\"f110001\":\"0\",\"f809001\":\"6\",\"f809002\":\"10\",\"f144009\":\"0\",\"f224004\":\"7204,694,564\",\"f224005\":\"64967,67607,67472,72116,69529,71809,66090,70854,71362,72290\",\"f144007\":\"0\",\"f224002\":\"2617,253,205\",\"f144008\":\"0\",\"f224003\":\"3,34,202,68\",\"f144005\":\"0\",\"f144006\":\"0\",\"f224001\":\"10,13,73,25\",\"f144003\":\"0\",\"f144004\":\"0\",\"f144001\":\"0\",\"f144002\":\"0\",\"f201001\":\"76401\",\"f660001\":\"21\",\"f660003\":\"0\",\"f660004\":\"0\",\"f144010\":\"0\",\"f810001\":\"12\",\"f810002\":\"8\",\"f306001\":\"2\",\"chargeType\":\"2\",\"f601001\":\"-1\",\"f601002\":\"9\",\"f223003\":\"10,13,73\",\"f223004\":\"253\",\"f223001\":\"10,13,73,25\",\"f223002\":\"2617,253,1405,157,205\",\"f410001\":\"0\",\"f223009\":\"64967,67607,66090,66206,70854,71362,72290,65521,69529,71809,67472,72116\",\"f811001\":\"102,302,402\",\"f223007\":\"4,36,208\",\"f223008\":\"702\",\"f223005\":\"9,35,210,69\",\"f223006\":\"7206,696,3870,430,566\",\"f212004\":\"4155,4373,452,3092,4248,318,1694,490,300,1903,1941,680,147,3491,2960,414,699,71,4452,4430,896,15,831,376,466,205,4533,507\",\"f212003\":\"250,183,156,98,44,467,245,433,67\",\"f212002\":\"4156,4374,3092,4250,318,338,1941,147,3491,52,2960,1233,413,1651,4456,4431,896,15,832,470,261,2237,4527,4493,447,1694,489,300,4471,1903,679,1246,3376,4395,280,691,71,376,2332,996,204,508\",\"f212001\":\"250,278,50,466,185,156,98,335,241,432,89,386,63\",\"f602001\":\"9\",\"f211003\":\"157,109,97,61,26,289,145,270,39\",\"f211002\":\"2617,2761,1945,2677,193,205,1225,85,2197,25,1861,769,253,1033,2809,2797,565,1,517,289,157,1405,2857,2833,277,1069,301,182,2821,1201,421,781,2125,2773,169,433,37,229,1465,625,121,313\",\"f211001\":\"157,169,26,289,109,97,61,205,145,270,49,241,38\",\"f811002\":\"102,302,402\",\"f670001\":\"39ac7ff65e31a528cb2f1449cbe41cf6\",\"f670002\":\"0\",\"f660201\":\"0\",\"f211004\":\"2617,2761,277,1945,2677,193,1069,301,182,1201,1225,421,85,2197,1861,253,433,37,2809,2797,565,1,517,229,289,121,2857,313\",\"f112001\":\"05.02.0001,05.02.0018,05.02.0008,05.02.0019\",\"f101001\":\"69965\",\"f602002\":\"9\",\"f222001\":\"61,9,13,73,25\",\"f222003\":\"124,10,32,144,53\",\"f222002\":\"10,13,73,25\",\"orderId\":\"taw-2417565643690177\",\"f113001\":\"04.01.0006,04.03.0001,04.03.0005,04.03.0017,04.03.0007,04.03.0018\",\"f812001\":\"0\",\"f812002\":\"0\",\"f222005\":\"63912,67472,68524,71964,72116,67607,72351,72623,72763,72847,65806,65930,68810,71362,72506,72814,52921,65273,68809,68837,69529,71809,72093,72321,72481,72485,72505,72513\",\"f222004\":\"9,33,145\",\"f360005\":\"4\",\"f812010\":\"0\",\"f502001\":\"1\",\"f502002\":\"1\",\"f502004\":\"6\",\"f812007\":\"0\",\"f812008\":\"0\",\"f812009\":\"0\",\"f812003\":\"0\",\"f812004\":\"0\",\"f812005\":\"0\",\"f812006\":\"0\",\"f770501\":\"0\",\"f606002\":\"0\",\"f606001\":\"-1\",\"f102001\":\"02.01.0003\",\"f301001\":\"22854\",\"f221002\":\"10,13,73\",\"f221001\":\"61,9,14,73,25\",\"f221004\":\"15,34,128\",\"f221003\":\"110,15,33,127,52\",\"advertId\":\"69965\",\"f210001\":\"157,169,25,289,277,109,97,63,205,145,267,49,241,39\",\"f210002\":\"2617,2761,1945,733,2677,193,205,1227,85,2197,25,1861,769,253,1033,2809,2797,566,1,517,289,157,1405,2857,2833,277,1069,301,181,2821,1201,421,781,2125,2773,169,433,37,229,1465,625,121,313\",\"f770401\":\"0\",\"f210003\":\"157,109,97,62,205,27,289,145,267,241,39\",\"f770402\":\"0\",\"f210004\":\"2617,2761,277,1945,2677,193,1069,301,181,2821,1201,1226,421,85,2197,1861,2773,253,433,37,2809,2797,566,1,517,229,289,121,2857,313\",\"f604002\":\"1\",\"f604001\":\"1\",\"f501001\":\"Android\",\"f312001\":\"4\",\"f303001\":\"28\",\"consumerId\":\"25307076785\",\"f406001\":\"0\",\"f220001\":\"61,9,14,73,25\",\"f115001\":\"2\",\"f220002\":\"10,13,73\",\"f605001\":\"1\",\"f605002\":\"1\",\"f302001\":\"22854\",\"f608001\":\"0\",\"f104001\":\"104485\",\"f414003\":\"22,33\",\"f414004\":\"0\",\"f414007\":\"null\",\"f414005\":\"null\",\"f311001\":\"22854\",\"f505001\":\"1700-2699\",\"f770102\":\"1\",\"f413003\":\"23,242,224,33\",\"f413006\":\"0\",\"f413007\":\"null\",\"f413004\":\"0\",\"f413005\":\"null\",\"f609001\":\"0\",\"f804004\":\"8\",\"f804003\":\"12\",\"f804002\":\"14\",\"f804001\":\"18\",\"f770001\":\"07.19.0019\",\"f415004\":\"0\",\"f415005\":\"null\",\"f415003\":\"22,32\",\"f415007\":\"null\",\"f206001\":\"293\",\"f504001\":\"OPPO R9sk\",\"f607001\":\"1\",\"f680001\":\"0\",\"f680002\":\"0\",\"f680003\":\"0\",\"f206002\":\"28\",\"f403004\":\"0\",\"f805001\":\"27\",\"f805002\":\"19\",\"f805003\":\"14\",\"f805004\":\"11\",\"f9702\":\"0\",\"f205002\":\"268\",\"f205001\":\"27\",\"f701001\":\"3069965\",\"f404003\":\"workother\",\"f106001\":\"19316\",\"f701002\":\"1076401\",\"f9607\":\"null\",\"f9608\":\"null\",\"f9609\":\"null\",\"f503001\":\"1401\",\"time\":\"20201123010625\",\"f9601\":\"null\",\"f9602\":\"null\",\"f9603\":\"null\",\"f411001\":\"0\",\"f411003\":\"6\",\"f411002\":\"0\",\"f411005\":\"null\",\"f411004\":\"0\",\"f331001\":\"2\",\"f508002\":\"R9sk\",\"f806001\":\"29\",\"f508001\":\"OPPO\",\"f806002\":\"17\",\"f806003\":\"15\",\"f830101\":\"null,71761_69965,72063_69965,71589_69965\",\"f9916\":\"02.01.0003&3,02.23.0001&3,02.06&5\",\"f806004\":\"10\",\"f830102\":\"null,36927_19316,14164_19316,27605_19316\",\"f508006\":\"Oppo\",\"f9917\":\"02.01.0003&11,02.23.0001&2,02.06&1\",\"f830103\":\"null,07.09.0014_07.19.0019,07.19.0275_07.19.0019,07.19.0273_07.19.0019\",\"f508005\":\"OPPO\",\"f9918\":\"02.01.0003&2,02.23.0001&2,02.06&1\",\"f830104\":\"null,15_21,21_21,21_21\",\"f508004\":\"R9sk\",\"f9919\":\"02.01.0003&10,02.23.0001&10,02.06&6\",\"f508003\":\"OPPO\",\"f611001\":\"8\",\"f9903\":\"0\",\"f141016\":\"0\",\"f141018\":\"0\",\"f830001\":\"71761,72063,71589\",\"f830002\":\"36927,14164,27605\",\"f830003\":\"07.09.0014,07.19.0275,07.19.0273\",\"f830004\":\"15,21,21\",\"f9930\":\"1\",\"f108001\":\"353013\",\"f807002\":\"15\",\"f9924\":\"02.06\",\"f807001\":\"26\",\"f507001\":\"1\",\"f807004\":\"9\",\"f830111\":\"null\",\"f807003\":\"14\",\"f830112\":\"null\",\"f9927\":\"0\",\"f830113\":\"null\",\"f9928\":\"2\",\"f830114\":\"null\",\"f9929\":\"0\",\"f507003\":\"Android6.0.1\",\"f9921\":\"\",\"f9922\":\"02.01.0003,02.23.0001\",\"f9923\":\"\",\"f9802\":\"0\",\"f226007\":\"1\",\"f226006\":\"1\",\"f226005\":\"1\",\"f226004\":\"1\",\"f226003\":\"1\",\"f226002\":\"1\",\"f226001\":\"1\",\"f610001\":\"0\",\"f143010\":\"0\",\"f226008\":\"1\",\"f108003\":\"353013\",\"f830011\":\"{0=71761,71589, 2=, 3=, 2_3_11=}\",\"f830012\":\"{0=36927,27605, 2=, 3=, 2_3_11=}\",\"f830013\":\"{0=07.09.0014,07.19.0273, 2=, 3=, 2_3_11=}\",\"f830014\":\"{0=15,21, 2=, 3=, 2_3_11=}\",\"f109001\":\"8\",\"f808002\":\"0_10,02.01.0003_8,02.23.0001_13,02.06_0\",\"f506001\":\"2\",\"f121003\":\"null\",\"f8807\":\"1\",\"f808001\":\"0_6,02.01.0003_12,02.23.0001_7,02.06_1\",\"f8803\":\"1\",\"f143007\":\"0\",\"f225006\":\"10\",\"f143006\":\"0\",\"f250302\":\"536,376,584,354,2319,815,493,838,76,1089,4,996,240\",\"f225005\":\"10\",\"f143009\":\"0\",\"f412002\":\"0\",\"f250301\":\"318,62,558,515,76\",\"f225004\":\"10\",\"f143008\":\"0\",\"f412001\":\"0\",\"f225003\":\"10\",\"f143003\":\"0\",\"f412004\":\"0\",\"f225002\":\"2\",\"f143002\":\"0\",\"f412003\":\"5\",\"f225001\":\"10,13\",\"f143005\":\"0\",\"f412006\":\"0\",\"f143004\":\"0\",\"f412005\":\"null\",\"f143001\":\"0\",\"f831001\":\"71761,71589\",\"f831002\":\"36927,27605\",\"f831003\":\"07.09.0014,07.19.0273\",\"f831004\":\"15,21\",\"f214001\":\"318,215,187,326,393,61,558,515,76\",\"f214002\":\"5022,5293,3733,377,399,165,4213,51,3567,493,5361,1089,5,996,562,308,2700,5493,5443,536,2049,583,354,2319,815,331,838,76,438,2810,240,606\",\"f214003\":\"318,214,62,558,515,76\",\"f214004\":\"5022,536,3732,376,2049,584,354,2319,815,164,493,838,76,1089,4,996,240,5495\"}";
            Map<String, String> map = JSON.parseObject(tmp, Map.class);
            String con = map.getOrDefault("f830011","");

           System.out.println("con : " + con);
            System.out.println(con.replaceAll("[{}]",""));

        } catch (Exception e) {
            e.printStackTrace();
        }


        String setStr = "[0,3,7]";
        // The element types of the parsed Set are whatever fastjson picks for these numbers. The
        // 2L added next is a Long either way.
        Set<Long> backTypeSet = JSON.parseObject(setStr, Set.class);
        backTypeSet.add(2L);
        System.out.println("backTypeSet="+JSON.toJSONString(backTypeSet));
        System.out.println("i="+3+","+backTypeSet.contains(3));
        System.out.println("i="+3+","+backTypeSet.contains(3L));

        for (int i=0;i<4;i++){
            // i + 0L boxes to a Long, so each lookup here tests for a Long element. Because 2L was
            // added, the lookup for 2 finds a match in any case.
            Long key = i+0L;
            System.out.println("i="+i+","+backTypeSet.contains(key));
        }




    }

}
