/*
 * Builds arrays of labelled training samples for models, plus the time and order-id lists used to
 * fetch them. Most sample methods take raw PsModelSample records, either fetched through PsBo by
 * order id or passed in. They hand them to the SampleParse parser the method names, pass the
 * parsed points through negativeSampleFilter (which keeps every positive and a random share of
 * negatives), and convert the survivors to an array. Two-list variants append the second parsed
 * list onto the first before that single downsampling pass. The time helpers expand a base time
 * into per-second key strings or align a minute to a sampling grid, and getOrderList turns such
 * time lists into order ids through PsBo, filtered by display type and a random ratio. Because
 * Math.random drives the sampling, repeated calls on the same input return different subsets.
 */
package cn.com.talrevex.nezha.compute.biz.bo;

import cn.com.talrevex.nezha.compute.biz.dto.PsModelSample;
import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum;
import cn.com.talrevex.nezha.compute.biz.enums.SampleTypeEnum;
import cn.com.talrevex.nezha.compute.biz.support.SampleParse;
import cn.com.talrevex.nezha.compute.core.LabeledESMMDcvrFeature;
import cn.com.talrevex.nezha.compute.core.LabeledESMMFeature;
import cn.com.talrevex.nezha.compute.core.LabeledESMMSparsePoint;
import cn.com.talrevex.nezha.compute.core.LabeledFeature;
import cn.com.talrevex.nezha.compute.core.LabeledMaterialFeature;
import cn.com.talrevex.nezha.compute.core.LabeledPoint;
import cn.com.talrevex.nezha.compute.core.LabeledPointPairWise;
import cn.com.talrevex.nezha.compute.core.LabeledSparsePoint;
import cn.com.talrevex.nezha.compute.core.LabeledWeightedDpaFeature;
import cn.com.talrevex.nezha.compute.core.SlotLabeledPoint;
import cn.com.talrevex.nezha.compute.core.enums.DateStyle;
import cn.com.talrevex.nezha.compute.core.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.spark.sql.Row;

import scala.collection.Iterator;

public class SampleBo {

    /**
     * Last parse time per model id, held in one static map that all callers in the JVM share; a
     * later set for the same model replaces the earlier time.
     */
    public static Map<String,String> lastParseRecord = new HashMap<>();

    /**
     * Records time for model, overwriting any earlier entry for it.
     */
    public static void setLastParseRecord(String model,String time){
        lastParseRecord.put(model,time);
    }

    /**
     * Returns null for a model that has never been recorded.
     */
    public static String getLastParseRecord(String model){
        return lastParseRecord.get(model);
    }

    public static double negativeAdxRegSampleFilter(LabeledPoint labeledPoint,double negativeSampleRatio) {
        double ret = 0.0D;
        if (labeledPoint == null) {
            ret = 0.0D;
        }

        if (labeledPoint != null && labeledPoint.label() < 0.5D && Math.random() > negativeSampleRatio) {
            ret = 0.0D;
        }

        return ret;
    }

    /**
     * Always keeps a point whose label is 0.5 or more. A point below 0.5 is kept only when a fresh
     * Math.random() draw is at most negativeSampleRatio, so negatives survive with about that
     * probability. Example: with ratio 0.2, a negative drawing 0.35 is dropped and one drawing 0.1
     * is kept. A ratio of 1.0 or more keeps every non-null point, and null is always dropped.
     */
    public static boolean negativeSampleFilter(LabeledPoint labeledPoint,double negativeSampleRatio) {
        boolean ret = true;
        if (labeledPoint == null) {
            ret = false;
        }

        if (labeledPoint != null && labeledPoint.label() < 0.5D && Math.random() > negativeSampleRatio) {
            ret = false;
        }

        return ret;
    }

    /**
     * Same keep rule as the LabeledPoint overload, applied to pairwise points through their
     * label().
     */
    public static boolean negativeSampleFilter(
            LabeledPointPairWise labeledPoint, double negativeSampleRatio) {
        boolean ret = true;
        if (labeledPoint == null) {
            ret = false;
        }

        if (labeledPoint != null && labeledPoint.label() < 0.5D && Math.random() > negativeSampleRatio) {
            ret = false;
        }

        return ret;
    }

    /**
     * Same keep rule, but the label tested is ctrLabel(), so a material sample counts as negative
     * when that label is below 0.5.
     */
    public static boolean negativeSampleFilter(LabeledMaterialFeature labeledMaterialFeature,double negativeSampleRatio) {
        boolean ret = true;
        if (labeledMaterialFeature == null) {
            ret = false;
        }

        if (labeledMaterialFeature != null && labeledMaterialFeature.ctrLabel() < 0.5D && Math.random() > negativeSampleRatio) {
            ret = false;
        }

        return ret;
    }

    /**
     * Same keep rule for sparse points, used by the field-aware and sparse sample builders below.
     */
    public static boolean negativeSampleFilter(LabeledSparsePoint labeledPoint,double negativeSampleRatio) {
        boolean ret = true;
        if (labeledPoint == null) {
            ret = false;
        }

        if (labeledPoint != null && labeledPoint.label() < 0.5D && Math.random() > negativeSampleRatio) {
            ret = false;
        }

        return ret;
    }

    /**
     * Fetches raw samples for the order ids through PsBo, parses them for the model and returns
     * all of them; unlike the WithFilter variant, no negatives are dropped.
     */
    public static LabeledPoint[] getSampleByOrderIdList(String modelId,boolean isCtr,List<String> orderIdList) throws Exception{
        List<PsModelSample> samples = PsBo.getPsSample(orderIdList);
        List<LabeledPoint> data = SampleParse.parse(samples,modelId,isCtr);
        return data.toArray(new LabeledPoint[data.size()]);
    }

    /**
     * Same fetch and parse as getSampleByOrderIdList, then downsamples negatives; returns null,
     * not an empty array, when the parser returns null.
     */
    public static LabeledPoint[] getSampleByOrderIdListWithFilter(String modelId,boolean isCtr,List<String> orderIdList,double negativeSampleRatio) throws Exception{
        LabeledPoint[] ret = null;
        List<PsModelSample> samples = PsBo.getPsSample(orderIdList);
        List<LabeledPoint> data = SampleParse.parse(samples,modelId,isCtr);
        if(data!=null){
            List<LabeledPoint> dataList = data.stream()
                    .filter(lp -> negativeSampleFilter(lp,negativeSampleRatio))
                    .collect(Collectors.toList());
            ret = dataList.toArray(new LabeledPoint[dataList.size()]);
        }
        return ret;
    }

    /**
     * Parses samples that were already fetched and downsamples negatives; a null parse result
     * gives a null array.
     */
    public static LabeledPoint[] getSampleWithFilter(String modelId,boolean isCtr,List<PsModelSample> samples,double negativeSampleRatio) throws Exception{
        LabeledPoint[] ret = null;
        List<LabeledPoint> data = SampleParse.parse(samples,modelId,isCtr);
        if(data!=null){
            List<LabeledPoint> dataList = data.stream()
                    .filter(lp -> negativeSampleFilter(lp,negativeSampleRatio))
                    .collect(Collectors.toList());
            ret = dataList.toArray(new LabeledPoint[dataList.size()]);
        }
        return ret;
    }

    /**
     * Same steps and result as the single-list getSampleWithFilter.
     */
    public static LabeledPoint[] getSampleOffline(String modelId,boolean isCtr,List<PsModelSample> samples,double negativeSampleRatio) throws Exception{
        LabeledPoint[] ret = null;
        List<LabeledPoint> data = SampleParse.parse(samples,modelId,isCtr);
        if(data!=null){
            List<LabeledPoint> dataList = data.stream()
                    .filter(lp -> negativeSampleFilter(lp,negativeSampleRatio))
                    .collect(Collectors.toList());
            ret = dataList.toArray(new LabeledPoint[dataList.size()]);
        }
        return ret;
    }

    /**
     * Parses with parseAdxPd, logs the sample count before and after parsing, then downsamples
     * negatives.
     */
    public static LabeledPoint[] getPdSampleWithFilter(String modelId,boolean isCtr,List<PsModelSample> samples,double negativeSampleRatio) throws Exception{
        LabeledPoint[] ret = null;
        System.out.println("===parese_pre, size="+samples.size());
        List<LabeledPoint> data = SampleParse.parseAdxPd(samples,modelId,isCtr);
        System.out.println("===parese_after, size="+data.size());
        if(data!=null){
            List<LabeledPoint> dataList = data.stream()
                    .filter(lp -> negativeSampleFilter(lp,negativeSampleRatio))
                    .collect(Collectors.toList());
            ret = dataList.toArray(new LabeledPoint[dataList.size()]);
        }
        return ret;
    }

    /**
     * checkFieldIds is passed through to parseWithMissingFilter, and its result is downsampled as
     * in getSampleWithFilter.
     */
    public static LabeledPoint[] getSampleWithMissingFilter(String modelId,boolean isCtr,List<PsModelSample> samples,double negativeSampleRatio,String[] checkFieldIds) throws Exception{
        LabeledPoint[] ret = null;
        List<LabeledPoint> data = SampleParse.parseWithMissingFilter(samples,modelId,isCtr,checkFieldIds);
        if(data!=null){
            List<LabeledPoint> dataList = data.stream()
                    .filter(lp -> negativeSampleFilter(lp,negativeSampleRatio))
                    .collect(Collectors.toList());
            ret = dataList.toArray(new LabeledPoint[dataList.size()]);
        }
        return ret;
    }

    /**
     * delayFilter is passed through to parseWithDelayFilter, and its result is downsampled the
     * same way.
     */
    public static LabeledPoint[] getSampleWithDelayFilter(String modelId,boolean isCtr,List<PsModelSample> samples,double negativeSampleRatio,Long delayFilter) throws Exception{
        LabeledPoint[] ret = null;
        List<LabeledPoint> data = SampleParse.parseWithDelayFilter(samples,modelId,isCtr,delayFilter);
        if(data!=null){
            List<LabeledPoint> dataList = data.stream()
                    .filter(lp -> negativeSampleFilter(lp,negativeSampleRatio))
                    .collect(Collectors.toList());
            ret = dataList.toArray(new LabeledPoint[dataList.size()]);
        }
        return ret;
    }

    /**
     * Parses with parseDCvr, which takes no isCtr flag, logs the parsed size and downsamples
     * negatives.
     */
    public static LabeledPoint[] getDCvrSampleWithFilter(String modelId,List<PsModelSample> samples,double negativeSampleRatio) throws Exception{
        LabeledPoint[] ret = null;
        List<LabeledPoint> data = SampleParse.parseDCvr(samples,modelId);
        System.out.println("datasize()="+data.size());
        if(data!=null){
            List<LabeledPoint> dataList = data.stream()
                    .filter(lp -> negativeSampleFilter(lp,negativeSampleRatio))
                    .collect(Collectors.toList());
            ret = dataList.toArray(new LabeledPoint[dataList.size()]);
        }
        return ret;
    }

    /**
     * Parses the main list with the parser flag true and bCvrSamples with false. It then appends
     * the second list onto the list the first parse returned, and downsamples the merged list
     * once, so both sources share one negativeSampleRatio.
     */
    public static LabeledPoint[] getSampleWithFilter(String modelId, boolean isCtr,
                                                     List<PsModelSample> samples, List<PsModelSample> bCvrSamples, double negativeSampleRatio) throws Exception {
        LabeledPoint[] ret = null;
        List<LabeledPoint> data = SampleParse.parse(samples, modelId, isCtr, true);
        List<LabeledPoint> bCvrData = SampleParse.parse(bCvrSamples, modelId, isCtr, false);
        // Labels below 0.1 are counted only for the log line; the downsampling that follows uses
        // the 0.5 threshold of negativeSampleFilter.
        int n2_cnt =0;
        for(int i=0;i<data.size();i++){
            if(data.get(i).label()<0.1){
                n2_cnt +=1;
            }
        }
        System.out.println("datasize()="+data.size()+",n_cnt="+n2_cnt);
        if (bCvrData != null) {
            data.addAll(bCvrData);
            int n_cnt =0;
            for(int i=0;i<bCvrData.size();i++){
                if(bCvrData.get(i).label()<0.1){
                    n_cnt +=1;
                }
            }
            System.out.println("bCvrData.size()="+bCvrData.size()+",n_cnt="+n_cnt);
        }
        if (data != null) {
            List<LabeledPoint> dataList = data.stream()
                    .filter(lp -> negativeSampleFilter(lp, negativeSampleRatio))
                    .collect(Collectors.toList());
            ret = dataList.toArray(new LabeledPoint[dataList.size()]);
        }
        return ret;
    }

    /**
     * Same merge-then-downsample flow as the two-list getSampleWithFilter, with parseWithSdkFilter
     * parsing both lists (flag true for the main list, false for bCvrSamples).
     */
    public static LabeledPoint[] getSdkSample(String modelId, boolean isCtr,
                                              List<PsModelSample> samples, List<PsModelSample> bCvrSamples, double negativeSampleRatio) throws Exception {
        LabeledPoint[] ret = null;
        List<LabeledPoint> data = SampleParse.parseWithSdkFilter(samples, modelId, isCtr, true);
        List<LabeledPoint> bCvrData = SampleParse.parseWithSdkFilter(bCvrSamples, modelId, isCtr, false);
        System.out.println("datasize()="+data.size());
        if (bCvrData != null) {
            data.addAll(bCvrData);
            System.out.println("bCvrData.size()="+bCvrData.size());
        }
        if (data != null) {
            List<LabeledPoint> dataList = data.stream()
                    .filter(lp -> negativeSampleFilter(lp, negativeSampleRatio))
                    .collect(Collectors.toList());
            ret = dataList.toArray(new LabeledPoint[dataList.size()]);
        }
        return ret;
    }
    /**
     * Same merge-then-downsample flow, with the same tradeCodes set passed to parseWithTradeFilter
     * for both lists.
     */
    public static LabeledPoint[] getSampleWithFilterTradeSample(String modelId, boolean isCtr,
                                                          List<PsModelSample> samples, List<PsModelSample> bCvrSamples, double negativeSampleRatio,Set<Integer> tradeCodes) throws Exception {
        LabeledPoint[] ret = null;
        List<LabeledPoint> data = SampleParse.parseWithTradeFilter(samples, modelId, isCtr, true,tradeCodes);
        List<LabeledPoint> bCvrData = SampleParse.parseWithTradeFilter(bCvrSamples, modelId, isCtr, false,tradeCodes);
        System.out.println("datasize()="+data.size());
        if (bCvrData != null) {
            data.addAll(bCvrData);
            System.out.println("bCvrData.size()="+bCvrData.size());
        }
        if (data != null) {
            List<LabeledPoint> dataList = data.stream()
                    .filter(lp -> negativeSampleFilter(lp, negativeSampleRatio))
                    .collect(Collectors.toList());
            ret = dataList.toArray(new LabeledPoint[dataList.size()]);
        }
        return ret;
    }


    /**
     * Same merge-then-downsample flow, with the same checkFieldIds passed to
     * parseWithMissingFilter for both lists.
     */
    public static LabeledPoint[] getSampleWithFilterMissingSample(String modelId, boolean isCtr,
                                                                  List<PsModelSample> samples, List<PsModelSample> bCvrSamples, double negativeSampleRatio,String[] checkFieldIds) throws Exception {
        LabeledPoint[] ret = null;
        List<LabeledPoint> data = SampleParse.parseWithMissingFilter(samples, modelId, isCtr, true,checkFieldIds);
        List<LabeledPoint> bCvrData = SampleParse.parseWithMissingFilter(bCvrSamples, modelId, isCtr, false,checkFieldIds);
        System.out.println("datasize()="+data.size());
        if (bCvrData != null) {
            data.addAll(bCvrData);
            System.out.println("bCvrData.size()="+bCvrData.size());
        }
        if (data != null) {
            List<LabeledPoint> dataList = data.stream()
                    .filter(lp -> negativeSampleFilter(lp, negativeSampleRatio))
                    .collect(Collectors.toList());
            ret = dataList.toArray(new LabeledPoint[dataList.size()]);
        }
        return ret;
    }

    /**
     * Field-aware sparse variant: both lists go through parseWithField, the second is appended to
     * the first, and the merged list is downsampled with the sparse-point overload.
     */
    public static LabeledSparsePoint[] getSampleWithFilterWithField(String modelId, boolean isCtr,
                                                                    List<PsModelSample> samples, List<PsModelSample> bCvrSamples, double negativeSampleRatio) throws Exception {
        LabeledSparsePoint[] ret = null;
        List<LabeledSparsePoint> data = SampleParse.parseWithField(samples, modelId, isCtr, true);
        List<LabeledSparsePoint> bCvrData = SampleParse.parseWithField(bCvrSamples, modelId, isCtr, false);
        data.addAll(bCvrData);
        if (data != null) {
            List<LabeledSparsePoint> dataList = data.stream()
                    .filter(lp -> negativeSampleFilter(lp, negativeSampleRatio))
                    .collect(Collectors.toList());
            ret = dataList.toArray(new LabeledSparsePoint[dataList.size()]);
        }
        return ret;
    }


    /**
     * Parses samples against both the CTR and the CVR model id into ESMM points and returns them
     * all, without negative downsampling.
     */
    public static LabeledESMMSparsePoint[] getESMMSample(String ctrModelId, String cvrModelId, List<PsModelSample> samples) throws Exception {
        LabeledESMMSparsePoint[] ret = null;
        List<LabeledESMMSparsePoint> dataList = SampleParse.parseESMM(samples, ctrModelId, cvrModelId);

        if (dataList != null) {
            ret = dataList.toArray(new LabeledESMMSparsePoint[dataList.size()]);
        }

        return ret;
    }

    /**
     * Merges two ESMM parses without downsampling. The flag order is the reverse of the two-list
     * getSampleWithFilter: the main list is parsed with false and bCvrSamples with true.
     */
    public static LabeledESMMSparsePoint[] getESMMSample(String ctrModelId, String cvrModelId,
                                                         List<PsModelSample> samples, List<PsModelSample> bCvrSamples) throws Exception {
        LabeledESMMSparsePoint[] ret = null;
        List<LabeledESMMSparsePoint> dataList = SampleParse.parseESMM(samples, ctrModelId, cvrModelId, false);
        List<LabeledESMMSparsePoint> dataList2 = SampleParse.parseESMM(bCvrSamples, ctrModelId, cvrModelId, true);
        if(dataList2!=null) {
            dataList.addAll(dataList2);
            System.out.println("dataList2.size() = "+dataList2.size());
        }
        if (dataList != null) {
            ret = dataList.toArray(new LabeledESMMSparsePoint[dataList.size()]);
        }
        return ret;
    }


    /**
     * Single-list field-aware variant: parseWithField without the flag, then the sparse
     * downsampling.
     */
    public static LabeledSparsePoint[] getSampleWithFilterField(String modelId,boolean isCtr,List<PsModelSample> samples,double negativeSampleRatio) throws Exception{
        LabeledSparsePoint[] ret = null;
        List<LabeledSparsePoint> data = SampleParse.parseWithField(samples,modelId,isCtr);
        if(data!=null){
            List<LabeledSparsePoint> dataList = data.stream()
                    .filter(lp -> negativeSampleFilter(lp,negativeSampleRatio))
                    .collect(Collectors.toList());
            ret = dataList.toArray(new LabeledSparsePoint[dataList.size()]);
        }
        return ret;
    }

    /**
     * Takes sparse points that were already built, runs them through parseWithFieldOffline for the
     * model and downsamples negatives.
     */
    public static LabeledSparsePoint[] getMaterialSampleWithFilterField(String modelId,boolean isCtr,List<LabeledSparsePoint> samples,double negativeSampleRatio) throws Exception{
        LabeledSparsePoint[] ret = null;
        List<LabeledSparsePoint> data = SampleParse.parseWithFieldOffline(samples,modelId,isCtr);
        if(data!=null){
            List<LabeledSparsePoint> dataList = data.stream()
                    .filter(lp -> negativeSampleFilter(lp,negativeSampleRatio))
                    .collect(Collectors.toList());
            ret = dataList.toArray(new LabeledSparsePoint[dataList.size()]);
        }
        return ret;
    }

    /**
     * Fetches by order ids, parses into sparse points with parseSparse and keeps all of them.
     */
    public static LabeledSparsePoint[] getSparseSampleByOrderIdList(String modelId,boolean isCtr,List<String> orderIdList) throws Exception{
        List<PsModelSample> samples = PsBo.getPsSample(orderIdList);
        List<LabeledSparsePoint> data = SampleParse.parseSparse(samples,modelId,isCtr);
        return data.toArray(new LabeledSparsePoint[data.size()]);
    }

    /**
     * Same as getSparseSampleByOrderIdList, then downsamples negatives; a null parse result gives
     * null.
     */
    public static LabeledSparsePoint[] getSparseSampleByOrderIdListWithFilter(String modelId,boolean isCtr,List<String> orderIdList,double negativeSampleRatio) throws Exception{
        LabeledSparsePoint[] ret = null;
        List<PsModelSample> samples = PsBo.getPsSample(orderIdList);
        List<LabeledSparsePoint> data = SampleParse.parseSparse(samples,modelId,isCtr);
        if(data!=null){
            List<LabeledSparsePoint> dataList = data.stream()
                    .filter(lp -> negativeSampleFilter(lp,negativeSampleRatio))
                    .collect(Collectors.toList());
            ret = dataList.toArray(new LabeledSparsePoint[dataList.size()]);
        }
        return ret;
    }

    /**
     * Fetches samples for the order ids and task type, then picks the parser from sampleType. A
     * null sampleType is handled like CTR, and the CTR branch is the only one that reads isCtr.
     */
    public static LabeledFeature[] getSampleStrByOrderIdList(boolean isCtr, List<String> orderIdList, SampleTypeEnum sampleType, AdvertTypeEnum taskType) throws Exception {
        List<PsModelSample> samples = PsBo.getPsSample(orderIdList, taskType);
        List<LabeledFeature> data = null;
        if(sampleType==null||(SampleTypeEnum.CTR.equals(sampleType))) {
            data = SampleParse.parse(samples, isCtr);
        }
        // These are separate ifs, but at most one of them matches, since each compares sampleType
        // with a different constant.
        if(SampleTypeEnum.BCVR.equals(sampleType)){
            data = SampleParse.parseBcvrAdx(samples);
        }

        if(SampleTypeEnum.ADX_IDEA.equals(sampleType)){
            data = SampleParse.parseADXIdea(samples);
        }

        if(SampleTypeEnum.ADX_LAUNCH_PV.equals(sampleType)){
            data = SampleParse.parseADXLaunchPV(samples);
        }

        if(SampleTypeEnum.ADX_CHARGE_PV.equals(sampleType)){
            data = SampleParse.parseADXChargePV(samples);
        }

        if(SampleTypeEnum.ACT_RES_PLUG.equals(sampleType)){
            data = SampleParse.parseACT(samples);
        }

        if(SampleTypeEnum.ACT_TITLE.equals(sampleType)){
            data = SampleParse.parseACTTITLE(samples);
        }

        if(SampleTypeEnum.ACT_INTER.equals(sampleType)){
            data = SampleParse.parseACTINTER(samples);
        }

        if(SampleTypeEnum.PLUG_INTER.equals(sampleType)){
            data = SampleParse.parsePLUGINTER(samples);
        }

        return data.toArray(new LabeledFeature[data.size()]);
    }

    /**
     * Fetches DPA samples by rid and parses them with parseDPAACT. Any exception from the fetch or
     * the parse is printed and swallowed, so the caller gets null rather than an exception despite
     * the throws clause.
     */
    public static LabeledWeightedDpaFeature[] getDPASampleStrByRid(List<String> ridList) throws Exception {
        LabeledWeightedDpaFeature[] dataArray = null;
        try{
            List<PsModelSample> samples = PsBo.getDPAACTPsSample(ridList);
            List<LabeledWeightedDpaFeature> data = SampleParse.parseDPAACT(samples);
            dataArray = data.toArray(new LabeledWeightedDpaFeature[data.size()]);
        } catch (Exception e) {
            System.out.println(e);
        }
        return dataArray;
    }

    /**
     * Same as getDPASampleStrByRid but parsed with parseDPANonSdkACT; a failure here also yields
     * null.
     */
    public static LabeledWeightedDpaFeature[] getDPANonSdkSampleStrByRid(List<String> ridList) throws Exception {
        LabeledWeightedDpaFeature[] dataArray = null;
        try {
            List<PsModelSample> samples = PsBo.getDPAACTPsSample(ridList);
            List<LabeledWeightedDpaFeature> data = SampleParse.parseDPANonSdkACT(samples);
            dataArray = data.toArray(new LabeledWeightedDpaFeature[data.size()]);
        } catch (Exception e) {
            System.out.println(e);
        }
        return dataArray;
    }

    /**
     * negativeSampleRatio goes into parseDPAIntercept, so any downsampling happens in the parser
     * rather than through negativeSampleFilter; a failure yields null.
     */
    public static LabeledWeightedDpaFeature[] getDPAInterceptSampleStrByRid(List<String> ridList,Double negativeSampleRatio) throws Exception {
        LabeledWeightedDpaFeature[] dataArray = null;
        try{
            List<PsModelSample> samples = PsBo.getDPAACTPsSample(ridList);
            List<LabeledWeightedDpaFeature> data = SampleParse.parseDPAIntercept(samples,negativeSampleRatio);
            dataArray = data.toArray(new LabeledWeightedDpaFeature[data.size()]);
        } catch (Exception e) {
            System.out.println(e);
        }
        return dataArray;
    }

    /**
     * Ratio-taking overload: the ratio goes to parseDPAACT, and errors are printed and give null.
     */
    public static LabeledWeightedDpaFeature[] getDPASampleStrByRid(List<String> ridList,Double negativeSampleRatio) throws Exception {
        LabeledWeightedDpaFeature[] dataArray = null;
        try{
            List<PsModelSample> samples = PsBo.getDPAACTPsSample(ridList);
            List<LabeledWeightedDpaFeature> data = SampleParse.parseDPAACT(samples,negativeSampleRatio);
            dataArray = data.toArray(new LabeledWeightedDpaFeature[data.size()]);
        } catch (Exception e) {
            System.out.println(e);
        }
        return dataArray;
    }

    /**
     * Ratio-taking overload of the non-SDK variant: the ratio goes to parseDPANonSdkACT, and
     * errors give null.
     */
    public static LabeledWeightedDpaFeature[] getDPANonSdkSampleStrByRid(List<String> ridList,Double negativeSampleRatio) throws Exception {
        LabeledWeightedDpaFeature[] dataArray = null;
        try{
            List<PsModelSample> samples = PsBo.getDPAACTPsSample(ridList);
            List<LabeledWeightedDpaFeature> data = SampleParse.parseDPANonSdkACT(samples,negativeSampleRatio);
            dataArray = data.toArray(new LabeledWeightedDpaFeature[data.size()]);
        } catch (Exception e) {
            System.out.println(e);
        }
        return dataArray;
    }

    /**
     * Parses material samples with PosNegMap handed to parseMaterial and returns the parsed points
     * without calling negativeSampleFilter; the log line labelled negativeSampleRatio prints the
     * map.
     */
    public static LabeledPoint[] getMaterialWithFilter(String modelId,boolean isCtr,List<PsModelSample> samples,double negativeSampleRatio,HashMap<String, Double> PosNegMap) throws Exception{
        LabeledPoint[] ret = null;
        System.out.println("===parse_pre, size="+samples.size());
        List<LabeledPoint> data = SampleParse.parseMaterial(samples,modelId,PosNegMap);
        System.out.println("===parse_after, size="+data.size());
        System.out.println("===negativeSampleRatio"+PosNegMap);
        if(data!=null){
            ret = data.toArray(new LabeledPoint[data.size()]);
        }
        return ret;
    }

    /**
     * Slot version of getMaterialWithFilter: parseMaterialSlot receives PosNegMap, and its output
     * is returned with no further downsampling here.
     */
    public static SlotLabeledPoint[] getMaterialWithFilterSlot(String modelId,boolean isCtr,List<PsModelSample> samples,double negativeSampleRatio,HashMap<String, Double> PosNegMap) throws Exception{
        SlotLabeledPoint[] ret = null;
        System.out.println("===parse_pre, size="+samples.size());
        List<SlotLabeledPoint> data = SampleParse.parseMaterialSlot(samples,modelId,PosNegMap);
        System.out.println("===parse_after, size="+data.size());
        System.out.println("===negativeSampleRatio"+PosNegMap);
        if(data!=null){
            ret = data.toArray(new SlotLabeledPoint[data.size()]);
        }
        return ret;
    }

    /**
     * Parses with parseDpSlot for the model and returns every parsed point; this method does no
     * downsampling.
     */
    public static SlotLabeledPoint[] getDpWithFilterSlot(String modelId,boolean isCtr,List<PsModelSample> samples,double negativeSampleRatio) throws Exception{
        SlotLabeledPoint[] ret = null;
        System.out.println("===parse_pre, size="+samples.size());
        List<SlotLabeledPoint> data = SampleParse.parseDpSlot(samples,modelId);
        System.out.println("===parse_after, size="+data.size());
        if(data!=null){
            ret = data.toArray(new SlotLabeledPoint[data.size()]);
        }
        return ret;
    }

    /**
     * Parses non-ad and ad samples together in one parseMaterialSlot call, each list with its own
     * map (nonAdPosNegMap, adPosNegMap), and returns the result as parsed.
     */
    public static SlotLabeledPoint[] getMaterialWithFilterSlot(String modelId,boolean isCtr,List<PsModelSample> nonAdSamples,List<PsModelSample> adSamples,double negativeSampleRatio,HashMap<String, Double> nonAdPosNegMap,HashMap<String, Double> adPosNegMap) throws Exception{
        SlotLabeledPoint[] ret = null;
        System.out.println("===parse_pre, non ad size="+nonAdSamples.size()+", ad size="+adSamples.size());
        List<SlotLabeledPoint> data = SampleParse.parseMaterialSlot(nonAdSamples,adSamples,modelId,nonAdPosNegMap,adPosNegMap);
        System.out.println("===parse_after, size="+data.size());
        System.out.println("===non ad negativeSampleRatio:"+nonAdPosNegMap+",ad negativeSampleRatio:"+adPosNegMap);
        if(data!=null){
            ret = data.toArray(new SlotLabeledPoint[data.size()]);
        }
        return ret;
    }

    /**
     * No parsing happens here: the given points are only downsampled, so both size logs print the
     * input size.
     */
    public static LabeledPoint[] getMaterialWithFilterOffline(String modelId,List<LabeledPoint> samples,double negativeSampleRatio) throws Exception{
        LabeledPoint[] ret = null;
        System.out.println("===parse_pre, size="+samples.size());
        System.out.println("===parse_after, size="+samples.size());
        System.out.println("===negativeSampleRatio"+negativeSampleRatio);
        if(samples!=null){
            List<LabeledPoint> dataList = samples.stream()
                    .filter(lp -> negativeSampleFilter(lp, negativeSampleRatio))
                    .collect(Collectors.toList());
            ret = dataList.toArray(new LabeledPoint[dataList.size()]);
        }
        System.out.println("getMaterialWithFilterOffline===ret"+ret.length);


        return ret;
    }

    /**
     * Pairwise counterpart of getMaterialWithFilterOffline: downsamples the given pairwise points
     * with the LabeledPointPairWise overload of negativeSampleFilter.
     */
    public static LabeledPointPairWise[] getMaterialWithFilterPairOffline(
            String modelId, List<LabeledPointPairWise> samples, double negativeSampleRatio) throws Exception {
        LabeledPointPairWise[] ret = null;
        System.out.println("===parse_pre, size=" + samples.size());
        System.out.println("===parse_after, size=" + samples.size());
        System.out.println("===negativeSampleRatio" + negativeSampleRatio);
        if (samples != null) {
            List<LabeledPointPairWise> dataList = samples.stream()
                    .filter(lp -> negativeSampleFilter(lp, negativeSampleRatio))
                    .collect(Collectors.toList());
            ret = dataList.toArray(new LabeledPointPairWise[dataList.size()]);
        }
        System.out.println("getMaterialWithFilterPairOffline===ret length: " + ret.length);
        return ret;
    }

    /**
     * Parses with parseMaterial1, which takes no map, then downsamples negatives with
     * negativeSampleFilter.
     */
    public static LabeledPoint[] getMaterialWithFilter1(String modelId,boolean isCtr,List<PsModelSample> samples,double negativeSampleRatio) throws Exception{
        LabeledPoint[] ret = null;
        System.out.println("===parse_pre, size="+samples.size());
        List<LabeledPoint> data = SampleParse.parseMaterial1(samples,modelId);
        System.out.println("===parse_after, size="+data.size());
        System.out.println("===negativeSampleRatio"+negativeSampleRatio);
        if(data!=null){
            List<LabeledPoint> dataList = data.stream()
                    .filter(lp -> negativeSampleFilter(lp,negativeSampleRatio))
                    .collect(Collectors.toList());
            ret = dataList.toArray(new LabeledPoint[dataList.size()]);
        }
        return ret;
    }

    /**
     * Builds ESMM dcvr samples from one Spark partition of Rows. Column 0 is the cvr label, column
     * 1 the dcvr label and column 3 the feature string; column 2 is only printed. A row that
     * throws while being read is printed and skipped, so one bad row does not stop the partition.
     */
    public static LabeledESMMDcvrFeature[] getSampleStrByRow( Iterator<Row> partitionOfRecords) throws Exception{
        LabeledESMMDcvrFeature[] ret=null;
        List<LabeledESMMDcvrFeature> retTmp = new ArrayList<>();
        List<PsModelSample> retTmp2 = new ArrayList<PsModelSample>();
        int i=0;

        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                if (row != null) {
                    PsModelSample tmp2 = new PsModelSample();

                    // Row.getLong throws on a null cell, so a missing label lands in the catch
                    // below and the row is dropped; the null test further down then matters only
                    // for the feature.
                    Long cvrLableL = row.getLong(0);
                    Long dcvrLableL = row.getLong(1);
                    String feature = row.getString(3);

                    Integer cvrLable = cvrLableL.intValue();
                    Integer dcvrLable = dcvrLableL.intValue();
                    i=i+1;
                    // i is incremented first, so rows 1 to 4 of each partition are printed.
                    if(i<5) {
                        System.out.println("row_0=" + row.get(0) + ",row_1=" + row.get(1) + ",row_2=" + row.get(2) + ",row_3=" + row.get(3));
                    }
                    if(cvrLable!=null&&dcvrLable!=null&&feature != null){
                        // Labels above 1 are clipped to 1 (3 becomes 1); 0 and 1 pass unchanged.
                        if(cvrLable>1){
                            cvrLable = 1;
                        }

                        if(dcvrLable>1){
                            dcvrLable = 1;
                        }

                        // A dcvr positive requires a cvr positive: (cvr 0, dcvr 1) becomes (0, 0),
                        // while (1, 1) and (1, 0) are kept. Clipping runs first, so a raw (0, 5)
                        // also ends as (0, 0).
                        if(cvrLable==0&&dcvrLable==1){
                            dcvrLable = 0;
                        }

                        LabeledESMMDcvrFeature labeledESMMDcvrFeature = new LabeledESMMDcvrFeature(cvrLable,dcvrLable,feature);
                        retTmp.add(labeledESMMDcvrFeature);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Always returns an array, which is empty when the partition had no usable rows.
        ret = retTmp.toArray(new LabeledESMMDcvrFeature[retTmp.size()]);
        System.out.println("getSampleStrByRow.size="+ret.length);

        return ret;
    }

    /**
     * Defaults to CTR samples of the HD_AD task type.
     */
    public static LabeledFeature[] getSampleStrByOrderIdList(boolean isCtr,List<String> orderIdList) throws Exception{
        return getSampleStrByOrderIdList(isCtr,orderIdList,SampleTypeEnum.CTR, AdvertTypeEnum.HD_AD);
    }

    /**
     * BCVR samples of the HD_AD task type; isCtr is passed as false, but the BCVR branch does not
     * read it.
     */
    public static LabeledFeature[] getBcvrSampleStrByOrderIdList(List<String> orderIdList) throws Exception{
        return getSampleStrByOrderIdList(false,orderIdList,SampleTypeEnum.BCVR, AdvertTypeEnum.HD_AD);
    }

    /**
     * Fetches by order ids without a task type and parses with parseESMMBcvr.
     */
    public static LabeledESMMFeature[] getBcvrESMMSampleStrByOrderIdList(List<String> orderIdList) throws Exception{
        List<PsModelSample> samples = PsBo.getPsSample(orderIdList);
        List<LabeledESMMFeature> data = SampleParse.parseESMMBcvr(samples);
        return data.toArray(new LabeledESMMFeature[data.size()]);
    }

    /**
     * Fetches by order ids and parses with the single-argument parseESMM into ESMM features.
     */
    public static LabeledESMMFeature[] getESMMSampleStrByOrderIdList(List<String> orderIdList) throws Exception{
        List<PsModelSample> samples = PsBo.getPsSample(orderIdList);
        List<LabeledESMMFeature> data = SampleParse.parseESMM(samples);
        return data.toArray(new LabeledESMMFeature[data.size()]);
    }


    /**
     * Keeps every order id that matches the display flag (ratio 1.0) for the given task type.
     */
    public static String[] getOrderList(List<String> timeList,boolean isDisplayADs,AdvertTypeEnum taskType) throws Exception{
        return getOrderList(timeList,isDisplayADs,1.0,taskType);
    }


    /**
     * Keeps order ids that match the display flag, then keeps each with probability sampleRatio.
     * Returns an empty array when nothing is left or any step fails (exceptions are printed and
     * swallowed), as the per-partition callers read it at once.
     */
    public static String[] getOrderList(List<String> timeList,boolean isDisplayADs,double sampleRatio,AdvertTypeEnum taskType) throws Exception{
        String[] ret = null;
        List<String> retTmp;
        try{
            if(timeList!=null){
                retTmp = PsBo.getOrderList(timeList,taskType);
                System.out.println("retTmp="+retTmp.size());
                if(retTmp!=null){
                    // Both filters run per id; sampleFilter ignores the id and draws a fresh
                    // random number each time, so with ratio 0.5 about half of the
                    // display-matching ids remain.
                    List<String> retTmp2 = retTmp.stream()
                            .filter(orderId -> adTypeFilter(orderId,isDisplayADs))
                            .filter(orderId -> sampleFilter(sampleRatio))
                            .collect(Collectors.toList());
                    if(retTmp2!=null&&retTmp2.size()>0){
                        ret = retTmp2.toArray(new String[retTmp2.size()]);
                    }
                }
            }
            if(ret!=null){
                System.out.println("getOrderList.size="+ret.length);
            }else{
                System.out.println("getOrderList.size="+0);
            }
        } catch (Exception e) {
            System.out.println(e);
        }
        return ret == null ? new String[0] : ret;
    }

    /**
     * Passes a null task type. About one call in ten also asks the JVM for a garbage collection
     * before fetching.
     */
    public static String[] getOrderList(List<String> timeList,boolean isDisplayADs,double sampleRatio) throws Exception{
        if(Math.random()>0.9){
            System.gc();
        }
        return getOrderList(timeList,isDisplayADs,sampleRatio,null);
    }

    /**
     * Full ratio and null task type; getOrderListTest below does exactly the same.
     */
    public static String[] getOrderList(List<String> timeList,boolean isDisplayADs) throws Exception{
        return getOrderList(timeList,isDisplayADs,1.0,null);
    }

    public static String[] getOrderListTest(List<String> timeList,boolean isDisplayADs) throws Exception{
        return getOrderList(timeList,isDisplayADs,1.0,null);
    }

    /**
     * This overload and the ones after it fix the ratio at 1.0 and differ only in the
     * AdvertTypeEnum handed to PsBo.getOrderList.
     */
    public static String[] getADXOrderList(List<String> timeList,boolean isDisplayADs) throws Exception{
        return getOrderList(timeList,isDisplayADs,1.0,AdvertTypeEnum.ADX_AD);
    }

    public static String[] getZZOrderList(List<String> timeList,boolean isDisplayADs) throws Exception{
        return getOrderList(timeList,isDisplayADs,1.0,AdvertTypeEnum.V_ADD_AD);
    }


    public static String[] getMaterialOrderList(List<String> timeList,boolean isDisplayADs) throws Exception{
        return getOrderList(timeList,isDisplayADs,1.0,AdvertTypeEnum.MATERIAL);
    }

    public static String[] getApiMaterialOrderList(List<String> timeList,boolean isDisplayADs) throws Exception{
        return getOrderList(timeList,isDisplayADs,1.0,AdvertTypeEnum.API_MATERIAL);
    }

    public static String[] getDpOrderList(List<String> timeList,boolean isDisplayADs) throws Exception{
        return getOrderList(timeList,isDisplayADs,1.0,AdvertTypeEnum.DP);
    }

    /**
     * ADX_IDEA goes through the ratio overload with ratio 1.0. That keeps every second, because
     * Math.random() is always below 1.0, but skips the first and last print. Other task types use
     * the plain overload.
     */
    public static List<String> getMinuteSecondInterval(String baseTime,int size,AdvertTypeEnum taskType){
        if(AdvertTypeEnum.ADX_IDEA==taskType){
            return getMinuteSecondInterval(baseTime,size,1.0);
        }else {
            return getMinuteSecondInterval(baseTime, size);
        }
    }

    /**
     * Expands a minute-precision base time into size*60 consecutive second strings in
     * YYYYMMDDHHMMSS style. Example: base 10:05 with size 2 gives 120 strings, from 10:05:00 to
     * 10:06:59.
     */
    public static List<String> getMinuteSecondInterval(String baseTime,int size){
        List<String> dateList = new ArrayList<>();

        Date baseDate = DateUtil.getDate(baseTime,DateStyle.YYYY_MM_DD_HH_MM);

        for(int i=0;i<size*60;i++){
            Date addDate = DateUtil.addSecond(baseDate,i);
            String dateStr = DateUtil.getDateTime(addDate,DateStyle.YYYYMMDDHHMMSS);
            dateList.add(dateStr);
        }
        System.out.println(dateList.get(0));
        System.out.println(dateList.get(dateList.size()-1));
        return dateList;
    }

    /**
     * Covers the same seconds as the two-argument overload, but keeps each second independently
     * with probability ratio, so the list length varies between calls; ratio 1.0 keeps all and 0
     * keeps none.
     */
    public static List<String> getMinuteSecondInterval(String baseTime,int size,double ratio){
        List<String> dateList = new ArrayList<>();

        Date baseDate = DateUtil.getDate(baseTime,DateStyle.YYYY_MM_DD_HH_MM);

        for(int i=0;i<size*60;i++) {
            if (Math.random() < ratio) {
                Date addDate = DateUtil.addSecond(baseDate, i);
                String dateStr = DateUtil.getDateTime(addDate, DateStyle.YYYYMMDDHHMMSS);
                dateList.add(dateStr);
            }
        }
        return dateList;
    }


    /**
     * Array form of the ratio overload, for callers that need a String[].
     */
    public static String[] getMinuteSecondIntervalArray(String baseTime, int size, double ratio){
        List<String> dataList = getMinuteSecondInterval(baseTime,size,ratio);
        return dataList.toArray(new String[dataList.size()]);

    }

    /**
     * Shifts a second-precision base time by the given minutes and lists the 60 seconds from that
     * point. The seconds of baseTime carry over: a base of 10:00:30 with minute 2 gives 10:02:30
     * through 10:03:29.
     */
    public static List<String> getTimeInterval(String baseTime,int minute){
        List<String> dateList = new ArrayList<>();
        Date baseDate = DateUtil.getDate(baseTime,DateStyle.YYYY_MM_DD_HH_MM_SS);
        Date baseDate2 = DateUtil.addMinute(baseDate,minute);
        System.out.println("time="+DateUtil.getDate(baseDate2,DateStyle.YYYY_MM_DD_HH_MM));
        for(int i=0;i<60;i++){
            Date addDate = DateUtil.addSecond(baseDate2,i);
            String dateStr = DateUtil.getDateTime(addDate,DateStyle.YYYYMMDDHHMMSS);
            dateList.add(dateStr);
        }
        return dateList;
    }

    /**
     * Lists the 60 seconds of the base minute, :00 through :59, in YYYYMMDDHHMMSS style.
     */
    public static List<String> getMinuteSecondInterval(String baseTime){
        List<String> dateList = new ArrayList<>();
        Date baseDate = DateUtil.getDate(baseTime,DateStyle.YYYY_MM_DD_HH_MM);
        for(int i=0;i<60;i++){
            Date addDate = DateUtil.addSecond(baseDate,i);
            String dateStr = DateUtil.getDateTime(addDate,DateStyle.YYYYMMDDHHMMSS);
            dateList.add(dateStr);
        }
        return dateList;
    }

    /**
     * Same as getTimeInterval, but each of the 60 seconds is kept with probability ratio.
     */
    public static List<String> getTimeIntervalWithRatio(String baseTime,int minute,double ratio){
        List<String> dateList = new ArrayList<>();
        Date baseDate = DateUtil.getDate(baseTime,DateStyle.YYYY_MM_DD_HH_MM_SS);
        Date baseDate2 = DateUtil.addMinute(baseDate,minute);
        System.out.println("time="+DateUtil.getDate(baseDate2,DateStyle.YYYY_MM_DD_HH_MM));
        for(int i=0;i<60;i++){
            if(Math.random()<ratio) {
                Date addDate = DateUtil.addSecond(baseDate2, i);
                String dateStr = DateUtil.getDateTime(addDate, DateStyle.YYYYMMDDHHMMSS);
                dateList.add(dateStr);
            }
        }
        return dateList;
    }

    /**
     * Adds the minutes to a base in YYYY_MM_DD_HH_MM style and formats the result in that style; a
     * negative minute moves it back.
     */
    public static String getTimeMinuteAdd(String baseTime,int minute){
        Date baseDate = DateUtil.getDate(baseTime,DateStyle.YYYY_MM_DD_HH_MM);
        Date baseDate2 = DateUtil.addMinute(baseDate,minute);
        return DateUtil.getDate(baseDate2,DateStyle.YYYY_MM_DD_HH_MM);
    }

    /** baseTime ("yyyy-MM-dd HH:mm:ss") moved by the minutes, in the same form. */
    public static String getTimeMinuteAddNew(String baseTime,int minute){
        return DateUtil.getDate(DateUtil.addMinute(DateUtil.getDate(baseTime,DateStyle.YYYY_MM_DD_HH_MM_SS),minute),DateStyle.YYYY_MM_DD_HH_MM_SS);
    }

    /** baseTime ("yyyy-MM-dd HH:mm:ss") moved by the days, in the same form. */
    public static String getTimeDayAdd(String baseTime,int day){
        return DateUtil.getDate(DateUtil.addDay(DateUtil.getDate(baseTime,DateStyle.YYYY_MM_DD_HH_MM_SS),day),DateStyle.YYYY_MM_DD_HH_MM_SS);
    }

    /** How many windows of stepMinutes cover startTime to finalTime (the last one may be partial). */
    public static int getPartitionsNum(String finalTime,String startTime,DateStyle dateStyle,int stepMinutes){
        int minutes = DateUtil.getDiffMinutes(finalTime,startTime,dateStyle);
        // Ceiling division for positive spans, which needs a positive stepMinutes: 125 minutes at
        // step 60 give (125+59)/60 = 3, and a zero or negative span gives 0.
        return minutes <= 0 ? 0 : (minutes + stepMinutes - 1) / stepMinutes;
    }

    /**
     * Date-taking variant used by the alignment helpers; output is in YYYY_MM_DD_HH_MM style.
     */
    public static String getTimeMinuteAdd(Date baseDate,int minute){
        Date baseDate2 = DateUtil.addMinute(baseDate,minute);
        return DateUtil.getDate(baseDate2,DateStyle.YYYY_MM_DD_HH_MM);
    }

    /**
     * Finds the latest minute at or before baseTime whose minute within the hour leaves remainder
     * posMin mod perMinInterval, then moves interNum whole intervals. Example: base 10:37, posMin
     * 5, interval 10: remainder 7, add -2, giving 10:35. With posMin 8, add is +1, so one interval
     * is dropped to -9, giving 10:28; interNum 2 then adds 20 for 10:48.
     */
    public static String getPosMinute(String baseTime,int posMin,int perMinInterval,int interNum){
        String ret = baseTime;
        Date baseDate = DateUtil.getDate(baseTime,DateStyle.YYYY_MM_DD_HH_MM);
        int bMin = DateUtil.getMinute(baseDate);
        //获取最匹配的bMin
        posMin = posMin%perMinInterval;
        int bMinYu = (bMin+perMinInterval)%perMinInterval;
        int add = -(bMinYu-posMin);
        // A positive add would land after the base, so one interval is subtracted to keep the
        // aligned minute at or before it.
        if(add>0){
            add -= perMinInterval;
        }
        add += interNum*perMinInterval;
        ret = getTimeMinuteAdd(baseDate,add);
        return ret;
    }

    /**
     * Applies the same alignment as getPosMinute to baseTime minus delay minutes, with no extra
     * intervals, so with a non-negative posMin the result never passes that delayed bound.
     * Example: base 10:37, delay 5, posMin 5, step 10: the bound 10:32 has remainder 2, and add +3
     * becomes -7, giving 10:25.
     */
    public static String getTimeWithPosForMinuteStepSize(String baseTime,int posMin,int stepSize,int delay){
        String ret = null;
        posMin = posMin%stepSize;
        Date baseDate = DateUtil.getDate(baseTime,DateStyle.YYYY_MM_DD_HH_MM);

        Date maxDate  = DateUtil.addMinute(baseDate,-1*delay);

        int bMin = DateUtil.getMinute(maxDate);        // 抽样边界分钟

        //获取最匹配的bMin
        int bMinYu = (bMin+stepSize)%stepSize;         // 边界时间余数
        int add = -(bMinYu-posMin);
        if(add>0){
            add -= stepSize;
        }
        ret = getTimeMinuteAdd(maxDate,add);
        return ret;
    }

    /**
     * True exactly when the display flag matches whether the id contains "view": with true it
     * keeps ids containing "view", and with false it keeps all others.
     */
    public static boolean adTypeFilter(String orderId,boolean isDisPlayADs){
        boolean ret = false;
        boolean isDisPlayOrderId = orderId.contains("view"); //展示
        if(isDisPlayADs&&isDisPlayOrderId){
            ret = true;
        }
        if(isDisPlayADs==false&&isDisPlayOrderId==false){
            ret = true;
        }
        return ret;
    }

    /**
     * True with probability sampleRatio: a ratio of 1.0 or more always passes, and 0 or less never
     * does.
     */
    public static boolean sampleFilter(double sampleRatio){
        return Math.random()<sampleRatio;
    }
}
