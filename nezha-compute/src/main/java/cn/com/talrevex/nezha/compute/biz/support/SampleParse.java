/*
 * Turns raw PsModelSample records into labelled training rows for many model variants:
 * click-through, conversion by back type, ESMM pairs, fee-weighted material points, DPA
 * multi-label rows and per-field vocabularies. Each list entry point streams its samples through a
 * per-sample parser, then drops null results or flattens per-sample lists. A per-sample parser
 * first calls parseMap or one of its filtering variants, which parse the sample's JSON feature
 * string into its feature map and call init. It then codes that map with FeatureCoder, using the
 * feature list registered for the model id, and wraps the result through the toLabel and
 * toSparseVector/toFeature helpers. Conversion parsers write the back type into the sample's own
 * feature map under f115001 before coding, so that map is shared, mutable state, as is the static
 * cntMap. Exceptions are caught and printed almost everywhere, so a failure shows up as a null or
 * an empty result rather than a thrown error.
 */
package cn.com.talrevex.nezha.compute.biz.support;

import cn.com.talrevex.nezha.alg.common.enums.DateStyle;
import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil;
import cn.com.talrevex.nezha.alg.feature.coder.FeatureCoder;
import cn.com.talrevex.nezha.alg.feature.coder.FeatureNewCoder2;
import cn.com.talrevex.nezha.alg.feature.coder.FeatureUtil;
import cn.com.talrevex.nezha.alg.feature.type.FeatureBaseType;
import cn.com.talrevex.nezha.alg.feature.vo.CodeResult;
import cn.com.talrevex.nezha.alg.feature.vo.Feature;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureCode;
import cn.com.talrevex.nezha.compute.biz.app.FeatureCoderApp;
import cn.com.talrevex.nezha.compute.biz.constant.feature.FeatureBcvrListConstant;
import cn.com.talrevex.nezha.compute.biz.constant.feature.FeatureListConstant;
import cn.com.talrevex.nezha.compute.biz.dto.PsModelSample;
import cn.com.talrevex.nezha.compute.core.FeatureValue;
import cn.com.talrevex.nezha.compute.core.LabeledDpFeature;
import cn.com.talrevex.nezha.compute.core.LabeledESMMFeature;
import cn.com.talrevex.nezha.compute.core.LabeledESMMSparsePoint;
import cn.com.talrevex.nezha.compute.core.LabeledFeature;
import cn.com.talrevex.nezha.compute.core.LabeledPoint;
import cn.com.talrevex.nezha.compute.core.LabeledSparseDpaFeature;
import cn.com.talrevex.nezha.compute.core.LabeledSparsePoint;
import cn.com.talrevex.nezha.compute.core.LabeledWeightedDpaFeature;
import cn.com.talrevex.nezha.compute.core.SlotLabeledPoint;
import cn.com.talrevex.nezha.compute.core.util.AssertUtil;
import cn.com.talrevex.nezha.compute.core.util.DataUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.spark.mllib.linalg.SparseVector;
import org.apache.spark.mllib.linalg.Vectors;

/**
 * Every member is static, and the class carries no instance state; cntMap is the only field.
 */
public class SampleParse {

    /**
     * Static and backed by a plain HashMap, so every caller in the JVM shares it; parseACTTITLE
     * clears it at the start of a call and prints it as JSON at the end.
     */
    public static Map<Double, Long> cntMap = new HashMap<>();

    /**
     * Gives at most one ESMM point per sample, because the three-argument parseSparseESMM keeps
     * only the first point the four-argument form builds. Samples that yield null are removed. A
     * null input list gives an empty list.
     */
    public static List<LabeledESMMSparsePoint> parseESMM(List<PsModelSample> psModelSampleList, String ctrModelId,
                                                         String cvrModelId) {
        List<LabeledESMMSparsePoint> labeledPointList = new ArrayList<LabeledESMMSparsePoint>();
        try {
            if (psModelSampleList != null) {
                // Per-sample parsers catch their own exceptions, so the outer catch only fires for
                // errors raised outside them; in that case the initial empty list is returned and
                // the whole batch is lost.
                labeledPointList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseSparseESMM(s, ctrModelId, cvrModelId))
                        .filter(l -> l != null).collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPointList;
    }

    /**
     * Flattens every ESMM point of every sample into one list. With isBcvr true, a clicked sample
     * with back types 0 to 8 gives one point per type present; with false, only type 0 counts.
     */
    public static List<LabeledESMMSparsePoint> parseESMM(List<PsModelSample> psModelSampleList, String ctrModelId,
                                                         String cvrModelId, boolean isBcvr) {
        List<LabeledESMMSparsePoint> labeledPointList = new ArrayList<LabeledESMMSparsePoint>();
        try {
            if (psModelSampleList != null) {
                labeledPointList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseSparseESMM(s, ctrModelId, cvrModelId, isBcvr))
                        .flatMap(list -> list.stream())
                        .filter(l -> l != null).collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPointList;
    }

    /**
     * Builds one sparse point with field names per sample, using parseSparse. The point is a
     * click-labelled CTR point when isCtr is true and a type-0 conversion point otherwise; samples
     * that produce nothing are dropped.
     */
    public static List<LabeledSparsePoint> parseSparse(List<PsModelSample> psModelSampleList, String modelId,
                                                       boolean isCtr) {
        List<LabeledSparsePoint> labeledPointList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                labeledPointList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseSparse(s, modelId, isCtr))
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPointList;
    }

    /**
     * One point per sample. The label that wins is the sum of the activity fee and the plugin fee,
     * as traced in the single-sample parseAdxIdea.
     */
    public static List<LabeledPoint> parseAdxIdea(List<PsModelSample> psModelSampleList, String modelId, boolean isCtr) {
        List<LabeledPoint> labeledPointList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                labeledPointList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseAdxIdea(s, modelId, isCtr))
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPointList;
    }

    /**
     * One dense LabeledPoint per sample: a 0/1 click label when isCtr is true, otherwise the
     * type-0 conversion label for clicked samples. Samples without a point are filtered out.
     */
    public static List<LabeledPoint> parse(List<PsModelSample> psModelSampleList, String modelId, boolean isCtr) {
        List<LabeledPoint> labeledPointList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                labeledPointList = psModelSampleList.stream()
                        .map(s -> SampleParse.parse(s, modelId, isCtr))
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPointList;
    }


    /**
     * Same shape as parse, except that the per-sample parser keeps only samples whose pmpType is
     * 1. The sizes before and after are printed to stdout, so the difference shows how many
     * samples were dropped.
     */
    public static List<LabeledPoint> parseAdxPd(List<PsModelSample> psModelSampleList, String modelId, boolean isCtr) {
        List<LabeledPoint> labeledPointList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                System.out.println("===parseAdxPd_pre, size=" + psModelSampleList.size());
                labeledPointList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseAdxPd(s, modelId, isCtr))
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Printed outside the try, so it also runs after a caught exception and then reports the
        // fallback size.
        System.out.println("===parseAdxPd_after, size=" + labeledPointList.size());
        return labeledPointList;
    }

    /**
     * Negative-samples non-click rows by slot using PosNegMap, then builds fee-weighted click
     * points with parseMaterial and prints the mean label.
     */
    public static List<LabeledPoint> parseMaterial(List<PsModelSample> psModelSampleList, String modelId,
                                                   HashMap<String, Double> PosNegMap) {
        List<LabeledPoint> labeledPointList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                System.out.println("===parseMaterial_pre, size=" + psModelSampleList.size());
                // Sampling happens before parsing, so a dropped negative is never coded. Because
                // it draws from Math.random, two runs over the same input can keep different
                // negatives.
                labeledPointList = psModelSampleList.stream()
                        .filter(s -> SampleParse.SlotNegSample(s, PosNegMap))
                        .map(s -> SampleParse.parseMaterial(s, modelId))
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
            // The printed ctr is the mean label. With non-negative fees a clicked sample's label
            // is a fee weight of at least 1, so this mean can exceed the plain click rate. An
            // empty result makes getAsDouble throw NoSuchElementException; the catch prints it and
            // the empty list is still returned.
            double ctr = labeledPointList.stream().mapToDouble(x -> x.label()).average().getAsDouble();
            System.out.println("total ctr : " + ctr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("===parseMaterial_after, size=" + labeledPointList.size());
        return labeledPointList;
    }

    /**
     * Slot-aware form of parseMaterial: the same slot sampling and fee weighting, but each point
     * also carries the sample's f108001 value as its slot id.
     */
    public static List<SlotLabeledPoint> parseMaterialSlot(List<PsModelSample> psModelSampleList, String modelId,
                                                           HashMap<String, Double> PosNegMap) {
        List<SlotLabeledPoint> labeledPointList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                System.out.println("===parseMaterial_pre, size=" + psModelSampleList.size());
                labeledPointList = psModelSampleList.stream()
                        .filter(s -> SampleParse.SlotNegSample(s, PosNegMap))
                        .map(s -> SampleParse.parseMaterialSlot(s, modelId))
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
            // As in parseMaterial, an empty result makes getAsDouble throw; the catch prints the
            // exception, so the "total ctr" line is skipped while the list is still returned.
            double ctr = labeledPointList.stream().mapToDouble(x -> x.label()).average().getAsDouble();
            System.out.println("total ctr : " + ctr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("===parseMaterial_after, size=" + labeledPointList.size());
        return labeledPointList;
    }


    /**
     * Uses the same coder and fee weighting as parseMaterialSlot but applies no negative sampling,
     * so every parsable sample reaches the parser.
     */
    public static List<SlotLabeledPoint> parseDpSlot(List<PsModelSample> psModelSampleList, String modelId) {
        List<SlotLabeledPoint> labeledPointList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                System.out.println("===parseDp_pre, size=" + psModelSampleList.size());
                labeledPointList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseMaterialSlot(s, modelId))
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
            double ctr = labeledPointList.stream().mapToDouble(x -> x.label()).average().getAsDouble();
            System.out.println("total ctr : " + ctr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("===parseDp_after, size=" + labeledPointList.size());
        return labeledPointList;
    }

    /**
     * Merges two sources into one list: non-ad samples with the standard fee weight, then ad
     * samples with the fee multiplied by 5 before the log. Each source is sampled with its own
     * PosNegMap.
     */
    public static List<SlotLabeledPoint> parseMaterialSlot(List<PsModelSample> nonAdSamples,
                                                           List<PsModelSample> adSamples,
                                                           String modelId, HashMap<String, Double> nonAdPosNegMap,
                                                           HashMap<String, Double> adPosNegMap) {
        List<SlotLabeledPoint> nonAdLabeledPointList = new ArrayList<>();
        List<SlotLabeledPoint> adLabeledPointList = new ArrayList<>();
        List<SlotLabeledPoint> labeledPointList = new ArrayList<>();
        try {
            if (nonAdSamples != null) {
                System.out.println("===parseMaterial_pre, nonAdSamples size=" + nonAdSamples.size());
                nonAdLabeledPointList = nonAdSamples.stream()
                        .filter(s -> SampleParse.SlotNegSample(s, nonAdPosNegMap))
                        .map(s -> SampleParse.parseMaterialSlot(s, modelId))
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
            // The result keeps a fixed order: all non-ad points first, then all ad points. The
            // size checks only skip empty addAll calls.
            if (nonAdLabeledPointList.size() > 0) {
                labeledPointList.addAll(nonAdLabeledPointList);
            }

            if (adSamples != null) {
                System.out.println("===parseMaterial_pre, adSamples size=" + adSamples.size());
                // Ad samples use nonAd-independent ratios from adPosNegMap, and
                // parseMaterialSlotAdWeighted multiplies the fee by 5 inside the log.
                adLabeledPointList = adSamples.stream()
                        .filter(s -> SampleParse.SlotNegSample(s, adPosNegMap))
                        .map(s -> SampleParse.parseMaterialSlotAdWeighted(s, modelId))
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
            if (adLabeledPointList.size() > 0) {
                labeledPointList.addAll(adLabeledPointList);
            }

            // If the ad stream throws, the catch keeps the non-ad points already added, so a
            // partial list is returned and no ctr is printed. When both sources are empty,
            // getAsDouble throws and the catch prints it.
            double ctr = labeledPointList.stream().mapToDouble(x -> x.label()).average().getAsDouble();
            System.out.println("total ctr : " + ctr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("===parseMaterial_after, size=" + labeledPointList.size());
        return labeledPointList;
    }

    /**
     * Decides whether a sample survives negative sampling. Clicked samples are always kept; a
     * non-click is kept with probability equal to its slot's ratio in PosNegMap.
     */
    public static boolean SlotNegSample(PsModelSample psModelSample,
                                        HashMap<String, Double> PosNegMap) {
        boolean ret = true;
        String feature = psModelSample.getFeature();
        // A sample without a feature string is dropped before it is parsed.
        if (feature == null) return false;
        // This method has no try block. Malformed JSON, or a non-string f108001 value failing the
        // cast below, throws out of the caller's stream; the caller's catch then returns its empty
        // list for the whole batch.
        Map featureMap = JSONObject.parseObject(feature);
        // A missing slot key gives a null slotID. HashMap accepts a null key, so getOrDefault
        // still falls back to 1.0 unless PosNegMap holds a null key.
        String slotID = (String) featureMap.get("f108001");
        // A slot missing from PosNegMap keeps all its negatives (ratio 1).
        double negativeSampleRatio = PosNegMap.getOrDefault(slotID, 1.0).doubleValue();

        // Example: with a ratio of 0.3, a non-click is dropped when Math.random() exceeds 0.3, so
        // about 30% of non-clicks remain. A ratio of 1 or more keeps all of them. A ratio of 0
        // drops every non-click unless Math.random returns exactly 0.
        if (SampleParse.toLabel(psModelSample.getIsClick()) < 0.5 && Math.random() > negativeSampleRatio) {
            ret = false;
        }
        return ret;
    }

    /**
     * Builds plain 0/1 click points with parseMaterial1: no negative sampling and no fee
     * weighting. Sizes before and after are printed.
     */
    public static List<LabeledPoint> parseMaterial1(List<PsModelSample> psModelSampleList, String modelId) {
        List<LabeledPoint> labeledPointList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                System.out.println("===parseMaterial_pre, size=" + psModelSampleList.size());
                labeledPointList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseMaterial1(s, modelId))
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("===parseMaterial_after, size=" + labeledPointList.size());
        return labeledPointList;
    }


    /**
     * Single-point form of the missing-field filter. A sample that parseMapFilterMissing2 rejects,
     * for example one lacking any field in checkFieldIds, returns null and is removed.
     */
    public static List<LabeledPoint> parseWithMissingFilter(List<PsModelSample> psModelSampleList, String modelId,
                                                            boolean isCtr, String[] checkFieldIds) {
        List<LabeledPoint> labeledPointList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                labeledPointList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseFilterMissing(s, modelId, isCtr, checkFieldIds))
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPointList;
    }


    /**
     * Drops samples whose "time" feature is older than delayMinutes relative to the current clock,
     * as judged by validDelay. Samples without a time value are kept.
     */
    public static List<LabeledPoint> parseWithDelayFilter(List<PsModelSample> psModelSampleList, String modelId,
                                                          boolean isCtr, Long delayMinutes) {
        List<LabeledPoint> labeledPointList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                labeledPointList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseWithDelayFilter(s, modelId, isCtr, delayMinutes))
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPointList;
    }


    /**
     * Builds conversion points only, for back type 0. It needs a click and a non-empty back-type
     * set; otherwise it returns an empty list. The point is coded with the bcvr feature list for
     * modelId.
     */
    public static List<LabeledPoint> parse(PsModelSample psModelSample, String modelId) {
        List<LabeledPoint> labeledPointList = new ArrayList<>();
        try {
            if (psModelSample == null) {
                return labeledPointList;
            }

            if (SampleParse.parseMap(psModelSample)) {
                Set<Long> backTypeSet = psModelSample.getBackSubTypeSet();
                // Both conditions are required, so a sample that converted without a recorded
                // click yields nothing here.
                if (AssertUtil.isNotEmpty(backTypeSet) && SampleParse.valid(psModelSample.getIsClick())) {
                    int maxType = 0;
                    for (int i = 0; i <= maxType; i++) {
                        if (backTypeSet.contains((long) i)) {
                            //使用FeatureBcvrListConstant.getFeatureInfo()
                            psModelSample.getFeatureMap().put("f115001", i + "");
                            // Coding happens after f115001 is written, so the back type is part of
                            // the coded vector. The written value stays in the sample's feature
                            // map after the call.
                            CodeResult codeResult = FeatureCoder.code(FeatureBcvrListConstant.getFeatureInfo(modelId),
                                    psModelSample.getFeatureMap());
                            // actClickList must have an entry at index i. A shorter list throws,
                            // and the catch prints it and returns whatever points were already
                            // added.
                            LabeledPoint labeledPoint = SampleParse.toLabeledPoint(codeResult.getFeature(),
                                    psModelSample.getActClickList().get(i));
                            labeledPointList.add(labeledPoint);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPointList;
    }

    /**
     * Flattens the single point per sample from parseDcvr. That parser labels by isActClick11 and
     * codes with the bcvr feature list, without requiring a click.
     */
    public static List<LabeledPoint> parseDCvr(List<PsModelSample> psModelSampleList, String modelId) {
        List<LabeledPoint> labeledPointList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                labeledPointList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseDcvr(s, modelId))
                        .flatMap(list -> list.stream())
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPointList;
    }

    /**
     * Flattened multi-point form of parse. With isCvrType0 false, one clicked sample can
     * contribute up to nine conversion points, one per back type from 0 to 8 present in its set.
     */
    public static List<LabeledPoint> parse(List<PsModelSample> psModelSampleList, String modelId, boolean isCtr,
                                           boolean isCvrType0) {
        List<LabeledPoint> labeledPointList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                labeledPointList = psModelSampleList.stream()
                        .map(s -> SampleParse.parse(s, modelId, isCtr, isCvrType0))
                        .flatMap(list -> list.stream())
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPointList;
    }

    /**
     * Like the four-argument parse, but parseMapFilterSdk admits only samples whose dSdk equals 2
     * after init. The resulting size is printed.
     */
    public static List<LabeledPoint> parseWithSdkFilter(List<PsModelSample> psModelSampleList, String modelId,
                                                        boolean isCtr, boolean isCvrType0) {
        List<LabeledPoint> labeledPointList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                labeledPointList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseSdkFilter(s, modelId, isCtr, isCvrType0))
                        .flatMap(Collection::stream)
                        .filter(Objects::nonNull)
                        .collect(Collectors.toList());
            }
            System.out.println(labeledPointList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPointList;
    }

    /**
     * Admits only samples whose f660001 trade code is missing, empty or contained in tradeCodes,
     * then builds CTR or per-back-type conversion points.
     */
    public static List<LabeledPoint> parseWithTradeFilter(List<PsModelSample> psModelSampleList, String modelId,
                                                          boolean isCtr, boolean isCvrType0,
                                                          Set<Integer> tradeCodes) {
        List<LabeledPoint> labeledPointList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                labeledPointList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseFilterTrade(s, modelId, isCtr, isCvrType0, tradeCodes))
                        .flatMap(Collection::stream)
                        .filter(Objects::nonNull)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPointList;
    }

    /**
     * Flattened multi-point form of the missing-field filter: samples lacking any field named in
     * checkFieldIds are skipped before any point is built.
     */
    public static List<LabeledPoint> parseWithMissingFilter(List<PsModelSample> psModelSampleList, String modelId,
                                                            boolean isCtr, boolean isCvrType0, String[] checkFieldIds) {
        List<LabeledPoint> labeledPointList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                labeledPointList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseFilterMissing(s, modelId, isCtr, isCvrType0, checkFieldIds))
                        .flatMap(list -> list.stream())
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPointList;
    }

    /**
     * One sparse point per sample, carrying field names, via parseWithFiled. It is a
     * click-labelled point in CTR mode and a type-0 conversion point otherwise.
     */
    public static List<LabeledSparsePoint> parseWithField(List<PsModelSample> psModelSampleList, String modelId,
                                                          boolean isCtr) {
        List<LabeledSparsePoint> labeledSparsePointList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                labeledSparsePointList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseWithFiled(s, modelId, isCtr))
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledSparsePointList;
    }

    /**
     * Does no parsing: it returns a new list holding the non-null input points in their original
     * order.
     */
    public static List<LabeledSparsePoint> parseWithFieldOffline(List<LabeledSparsePoint> psModelSampleList,
                                                                 String modelId,
                                                                 boolean isCtr) {
        List<LabeledSparsePoint> labeledSparsePointList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                labeledSparsePointList = psModelSampleList.stream()
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledSparsePointList;
    }


    /**
     * Collects, for every field in featureList, the distinct values seen across all parsable
     * samples. Each value is emitted as a FeatureValue with a count of 0.
     */
    public static List<FeatureValue> parseFieldFeatures(List<PsModelSample> psModelSampleList,
                                                        List<FeatureBaseType> featureList) {
        List<FeatureValue> featureValueList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                Map<String, Set<String>> ret = new HashMap<>();
                int size = psModelSampleList.size();
                for (int i = 0; i < size; i++) {
                    PsModelSample psModelSample = psModelSampleList.get(i);
                    // Samples that parseMap rejects contribute nothing. Each accepted sample reads
                    // every field in featureList.
                    if (SampleParse.parseMap(psModelSample)) {
                        for (FeatureBaseType featureBaseType : featureList) {
                            // A field absent from the sample's map gives a null value here.
                            String value = psModelSample.getFeatureMap().get(featureBaseType.getName());
                            // parseFeatureValues can throw. featureValueList is filled only after
                            // this loop, so a throw here returns an empty list even for samples
                            // already read.
                            Set<String> retSub = SampleParse.parseFeatureValues(value, featureBaseType.getCodeType()
                                    , featureBaseType.getSeq());
                            // Once any sample parses, every field gets a set, even one whose set
                            // stays empty. An empty set emits nothing in the loop below.
                            if (!ret.containsKey(featureBaseType.getName())) {
                                ret.put(featureBaseType.getName(), new HashSet<>());
                            }
                            ret.get(featureBaseType.getName()).addAll(retSub);
                        }
                    }
                }

                // Output order follows HashMap and HashSet iteration, not the order of samples or
                // of featureList.
                for (Map.Entry<String, Set<String>> entry : ret.entrySet()) {
                    String field = entry.getKey();
                    Set<String> value = entry.getValue();
                    if (AssertUtil.isNotEmpty(value)) {
                        value.stream().forEach(
                                v -> {
                                    FeatureValue featureValue = new FeatureValue(field, v, 0L);
                                    featureValueList.add(featureValue);
                                }
                        );
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return featureValueList;
    }

    /**
     * Splits a raw value into the strings to record for a field according to its code type. Code
     * types 10, 20 and 30 keep the value whole; 11, 21 and 31 split it with seq through
     * FeatureUtil.toFeatures; any other code type returns an empty set. Example: under code 11, a
     * split into "a", "b" and "a" yields the set {a, b}.
     */
    public static Set<String> parseFeatureValues(String featureValue, int codeType,  String seq)
            throws Exception {
        Set<String> ret = new HashSet<>();

        // 单值编码类型
        if (codeType == 10 || codeType == 20 || codeType == 30) {
            // For a missing field featureValue is null, so the set holds null; that null later
            // becomes a FeatureValue with a null value.
            ret.add(featureValue);
        }

        // 多值编码类型，按分隔符拆分
        if (codeType == 11 || codeType == 21 || codeType == 31) {
            // How the value is split and how null is handled are decided by
            // FeatureUtil.toFeatures. A null or empty array adds nothing.
            String[] features = FeatureUtil.toFeatures(featureValue, seq);
            if (features != null && features.length > 0) {
                for (int i = 0; i < features.length; i++) {
                    ret.add(features[i]);
                }
            }
        }

        return ret;
    }


    /**
     * Builds one LabeledDpFeature per sample. Its two labels are joinCnt and fee reduced to 0 or
     * 1, and its features are coded field by field from featureList.
     */
    public static List<LabeledDpFeature> dpParseOfEachField(List<PsModelSample> psModelSampleList,
                                                            List<FeatureBaseType> featureList) {
        List<LabeledDpFeature> labeledDpFeatures = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                System.out.println("dpParseOfEachField start");
                labeledDpFeatures = psModelSampleList.stream()
                        .map(s -> SampleParse.dpParseOfEachField(s, featureList))
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledDpFeatures;
    }

    /**
     * Per-field coding from featureList, labelled by click, giving sparse points with field names.
     * It does not look up a feature list by model id.
     */
    public static List<LabeledSparsePoint> parseOfEachField(List<PsModelSample> psModelSampleList,
                                                            List<FeatureBaseType> featureList) {
        List<LabeledSparsePoint> labeledSparsePointList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                labeledSparsePointList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseOfEachField(s, featureList))
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledSparsePointList;
    }

    /**
     * Returns the raw per-field code maps from FeatureNewCoder2 rather than labelled points;
     * samples that fail parsing are dropped.
     */
    public static List<Map<String, FeatureCode>> parseOfEachFieldV2(List<PsModelSample> psModelSampleList,
                                                                    List<FeatureBaseType> featureList) {
        List<Map<String, FeatureCode>> labeledSparsePointList = new ArrayList<>();
        // One cache serves every sample of this call and is discarded when the call returns, so
        // coded results are not reused across calls. The stream is sequential, so only one thread
        // touches the HashMap.
        Map<String, Map<String, FeatureCode>> tmpCoderCache = new HashMap<>();
        try {
            if (psModelSampleList != null) {
                labeledSparsePointList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseOfEachFieldV2(s, featureList, tmpCoderCache))
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledSparsePointList;
    }

    /**
     * Like parseOfEachField, but its labels are the raw joinCnt and fee values (null as 0) rather
     * than a click flag.
     */
    public static List<LabeledSparseDpaFeature> parseOfEachField2(List<PsModelSample> psModelSampleList,
                                                                  List<FeatureBaseType> featureList) {
        List<LabeledSparseDpaFeature> labeledSparseDpaFeatures = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                labeledSparseDpaFeatures = psModelSampleList.stream()
                        .map(s -> SampleParse.parseOfEachField2(s, featureList))
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledSparseDpaFeatures;
    }

    /**
     * Flattened sparse form of the four-argument parse. With isCvrType0 false, a clicked sample
     * yields one sparse point per back type from 0 to 8 present.
     */
    public static List<LabeledSparsePoint> parseWithField(List<PsModelSample> psModelSampleList, String modelId,
                                                          boolean isCtr, boolean isCvrType0) {
        List<LabeledSparsePoint> labeledSparsePointList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                labeledSparsePointList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseWithField(s, modelId, isCtr, isCvrType0))
                        .flatMap(list -> list.stream())
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledSparsePointList;
    }

    /**
     * Produces LabeledFeature rows that keep the raw JSON feature string instead of a coded
     * vector. Only samples passing validSample1 are kept.
     */
    public static List<LabeledFeature> parse(List<PsModelSample> psModelSampleList, boolean isCtr) {
        List<LabeledFeature> labeledFeatureList = new ArrayList<>();
        System.out.println("isCtr: " + isCtr);
        try {
            if (psModelSampleList != null) {
                // validSample1 runs before parse and catches nothing. A null sample therefore
                // throws out of the stream, and the batch returns the empty list.
                labeledFeatureList = psModelSampleList.stream()
                        .filter(SampleParse::validSample1)
                        .map(s -> SampleParse.parse(s, isCtr))
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeatureList;
    }


    /**
     * One LabeledFeature per back type from 0 to 8 present in each sample. Its label comes from
     * actClickList at that index, and no click is required.
     */
    public static List<LabeledFeature> parseBcvr(List<PsModelSample> psModelSampleList) {
        List<LabeledFeature> labeledFeatureList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                labeledFeatureList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseBcvr(s))
                        .flatMap(s -> s.stream())
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeatureList;
    }

    /**
     * Same as parseBcvr, but samples are first screened by FeatureCoderApp.validSample; the kept
     * row count is printed.
     */
    public static List<LabeledFeature> parseBcvrAdx(List<PsModelSample> psModelSampleList) {
        List<LabeledFeature> labeledFeatureList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                labeledFeatureList = psModelSampleList.stream()
                        .filter(s -> FeatureCoderApp.validSample(s))
                        .map(s -> SampleParse.parseBcvr(s))
                        .flatMap(s -> s.stream())
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
                System.out.println("filter samples list size: " + labeledFeatureList.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeatureList;
    }

    /**
     * Keeps only samples whose f201001 feature equals the fixed string compared below.
     */
    public static boolean validSample1(PsModelSample psModelSample) {
        boolean ret = false;
        String feature = psModelSample.getFeature();
        // A feature string that parses to null rejects the sample.
        Map featureMap = JSONObject.parseObject(feature);
        if (featureMap == null) return false;
        // A missing key falls back to "-1", which never matches. A non-string value makes the cast
        // throw, and the exception reaches the caller.
        String app_id = (String) featureMap.getOrDefault("f201001", "-1");
        if (app_id.equals("67018")) ret = true;
        return ret;
    }

    /**
     * Flattens per-sample rows whose label is the sample's fee, but only when its ADX cost is
     * positive.
     */
    public static List<LabeledFeature> parseADXIdea(List<PsModelSample> psModelSampleList) {
        List<LabeledFeature> labeledFeatureList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                labeledFeatureList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseADXIdea(s))
                        .flatMap(s -> s.stream())
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeatureList;
    }

    /**
     * Flattens per-sample rows labelled with advertLaunch when it is positive, and 0 otherwise.
     */
    public static List<LabeledFeature> parseADXLaunchPV(List<PsModelSample> psModelSampleList) {
        List<LabeledFeature> labeledFeatureList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                labeledFeatureList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseADXLaunchPV(s))
                        .flatMap(s -> s.stream())
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeatureList;
    }

    /**
     * Flattens per-sample rows labelled with adClickCnt when it is positive, and 0 otherwise.
     */
    public static List<LabeledFeature> parseADXChargePV(List<PsModelSample> psModelSampleList) {
        List<LabeledFeature> labeledFeatureList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                labeledFeatureList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseADXChargePV(s))
                        .flatMap(s -> s.stream())
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeatureList;
    }

    /**
     * Flattens per-sample rows labelled with the sum of actFee and plFee.
     */
    public static List<LabeledFeature> parseACT(List<PsModelSample> psModelSampleList) {
        List<LabeledFeature> labeledFeatureList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                labeledFeatureList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseACT(s))
                        .flatMap(s -> s.stream())
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeatureList;
    }

    /**
     * Rows labelled by feeCnt, parsed through parseActTitleMap, which adds no alias keys and
     * ignores F.
     */
    public static List<LabeledFeature> parseACTTITLE(List<PsModelSample> psModelSampleList) {
        List<LabeledFeature> labeledFeatureList = new ArrayList<>();
        try {
            // Clearing at the start means the printed count covers only this call. Concurrent
            // calls share the same static map.
            cntMap.clear();

            if (psModelSampleList != null) {
                labeledFeatureList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseACTTITLE(s))
                        .flatMap(s -> s.stream())
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even after a caught exception, so the printed map reflects whatever state it had at
        // that point.
        System.out.println("计数=" + JSON.toJSONString(cntMap));
        return labeledFeatureList;
    }

    /**
     * Flattens per-sample rows labelled with the sample's fee (null as 0).
     */
    public static List<LabeledFeature> parseACTINTER(List<PsModelSample> psModelSampleList) {
        List<LabeledFeature> labeledFeatureList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                labeledFeatureList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseACTINTER(s))
                        .flatMap(s -> s.stream())
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeatureList;
    }

    /**
     * Uses the same labelling as parseACTINTER: the sample's fee, with null counted as 0.
     */
    public static List<LabeledFeature> parsePLUGINTER(List<PsModelSample> psModelSampleList) {
        List<LabeledFeature> labeledFeatureList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                labeledFeatureList = psModelSampleList.stream()
                        .map(s -> SampleParse.parsePLUGINTER(s))
                        .flatMap(s -> s.stream())
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeatureList;
    }

    /**
     * DPA activity rows without negative sampling; the per-sample parser keeps samples with dSdk 2
     * and dsm2A 4 only.
     */
    public static List<LabeledWeightedDpaFeature> parseDPAACT(List<PsModelSample> psModelSampleList) {
        List<LabeledWeightedDpaFeature> labeledFeatureList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                labeledFeatureList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseDPAACT(s))
                        .flatMap(s -> s.stream())
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeatureList;
    }

    /**
     * DPA activity rows for samples whose dSdk is explicitly set to something other than 2, again
     * requiring dsm2A 4; no negative sampling.
     */
    public static List<LabeledWeightedDpaFeature> parseDPANonSdkACT(List<PsModelSample> psModelSampleList) {
        List<LabeledWeightedDpaFeature> labeledFeatureList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                labeledFeatureList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseDPANonSdkACT(s))
                        .flatMap(s -> s.stream())
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeatureList;
    }

    /**
     * Keeps every row with joinCnt above zero and a random share of rows with joinCnt equal to
     * zero. Example: with a ratio of 0.1, about 10% of zero-join rows survive.
     */
    public static boolean negativeSampleFilter(LabeledWeightedDpaFeature labeledWeightedDpaFeature,
                                               double negativeSampleRatio) {
        boolean ret = false;
        // Null rows are rejected, which is why callers use this in place of a null filter. A
        // negative joinCnt fails both tests and is also rejected.
        if (labeledWeightedDpaFeature != null && (
                (labeledWeightedDpaFeature.joinCnt() == 0.0 && Math.random() < negativeSampleRatio)
                        || labeledWeightedDpaFeature.joinCnt() > 0.0
        )
                ) {
            ret = true;
        }
        return ret;
    }

    /**
     * Intercept rows, thinned by negativeSampleFilter. Only samples with dsm2A 4 produce rows at
     * all.
     */
    public static List<LabeledWeightedDpaFeature> parseDPAIntercept(List<PsModelSample> psModelSampleList,
                                                                    Double negativeSampleRatio) {
        List<LabeledWeightedDpaFeature> labeledFeatureList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                labeledFeatureList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseDPAIntercept(s))
                        .flatMap(s -> s.stream())
                        .filter(l -> SampleParse.negativeSampleFilter(l, negativeSampleRatio))
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return labeledFeatureList;
    }

    /**
     * Same rows as the one-argument parseDPAACT, with zero-join rows kept at the given ratio.
     */
    public static List<LabeledWeightedDpaFeature> parseDPAACT(List<PsModelSample> psModelSampleList,
                                                              Double negativeSampleRatio) {
        List<LabeledWeightedDpaFeature> labeledFeatureList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                labeledFeatureList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseDPAACT(s))
                        .flatMap(s -> s.stream())
                        .filter(l -> SampleParse.negativeSampleFilter(l, negativeSampleRatio))
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return labeledFeatureList;
    }

    /**
     * Same rows as the one-argument parseDPANonSdkACT, with zero-join rows kept at the given
     * ratio.
     */
    public static List<LabeledWeightedDpaFeature> parseDPANonSdkACT(List<PsModelSample> psModelSampleList,
                                                                    Double negativeSampleRatio) {
        List<LabeledWeightedDpaFeature> labeledFeatureList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                labeledFeatureList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseDPANonSdkACT(s))
                        .flatMap(s -> s.stream())
                        .filter(l -> SampleParse.negativeSampleFilter(l, negativeSampleRatio))
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return labeledFeatureList;
    }


    /**
     * One ESMM row per sample, holding both the click label and the type-0 conversion label over
     * the raw JSON feature string. Samples giving null are dropped.
     */
    public static List<LabeledESMMFeature> parseESMM(List<PsModelSample> psModelSampleList) {
        List<LabeledESMMFeature> labeledFeatureList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                labeledFeatureList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseESMM(s))
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeatureList;
    }

    /**
     * Returns null for a null or unparsable sample, and for a sample with back types but no click.
     * Otherwise it returns one row.
     */
    public static LabeledESMMFeature parseESMM(PsModelSample psModelSample) {
        LabeledESMMFeature labeledFeature = null;
        try {
            if (psModelSample == null) {
                return labeledFeature;
            }

            if (SampleParse.parseMap(psModelSample)) {
                Set<Long> backTypeSet = psModelSample.getBackSubTypeSet();
                // With an empty back-type set the sample still yields a row, with hasCvr 0 and
                // labelType 0. That row uses actClickList entry 0, which must exist or the catch
                // returns null.
                if (AssertUtil.isNotEmpty(backTypeSet)) {
                    //如果子行为不为空，但客户激活没有点击，则丢弃这条样本
                    if (SampleParse.valid(psModelSample.getIsClick())) {
                        //子行为只选取回传类型为0的
                        int maxType = 0;
                        for (int i = 0; i <= maxType; i++) {
                            if (backTypeSet.contains((long) i)) {
                                // Type 0 present gives labelType 0 and hasCvr 1. A non-empty set
                                // without type 0 leaves the result null, so the sample is dropped.
                                labeledFeature = SampleParse.toLabeledESMMFeature(psModelSample.getFeature(),
                                        psModelSample.getIsClick(),
                                        psModelSample.getActClickList().get(i), i, 1);
                            }
                        }
                    }
                } else {
                    //只选取回传类型0
                    labeledFeature = SampleParse.toLabeledESMMFeature(psModelSample.getFeature(),
                            psModelSample.getIsClick(), psModelSample.getActClickList().get(0), 0, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeature;
    }

    /**
     * Flattens every ESMM row from parseESMMBcvr. A clicked sample contributes one row per back
     * type from 0 to 8 present.
     */
    public static List<LabeledESMMFeature> parseESMMBcvr(List<PsModelSample> psModelSampleList) {
        List<LabeledESMMFeature> labeledFeatureList = new ArrayList<>();
        try {
            if (psModelSampleList != null) {
                labeledFeatureList = psModelSampleList.stream()
                        .map(s -> SampleParse.parseESMMBcvr(s))
                        .flatMap(s -> s.stream())
                        .filter(l -> l != null)
                        .collect(Collectors.toList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeatureList;
    }

    /**
     * Multi-type ESMM form. A sample with back types but no click gives an empty list; a sample
     * with no back types gives a single type-0 row with hasCvr 0.
     */
    public static List<LabeledESMMFeature> parseESMMBcvr(PsModelSample psModelSample) {
        List<LabeledESMMFeature> labeledFeature = new ArrayList<>();
        try {
            if (psModelSample == null) {
                return labeledFeature;
            }

            if (SampleParse.parseMap(psModelSample)) {
                Set<Long> backTypeSet = psModelSample.getBackSubTypeSet();
                if (AssertUtil.isNotEmpty(backTypeSet)) {
                    //如果子行为不为空，但客户激活没有点击，则丢弃这条样本
                    if (SampleParse.valid(psModelSample.getIsClick())) {
                        //子行为选取回传类型为0-8的
                        int maxType = 8;
                        // Example: a click with back types {0, 2, 11} gives two rows, with
                        // labelType 0 and 2, each with hasCvr 1; type 11 lies outside the loop.
                        // Each row's cvr label is actClickList at that index.
                        for (int i = 0; i <= maxType; i++) {
                            if (backTypeSet.contains((long) i)) {
                                LabeledESMMFeature lf = SampleParse.toLabeledESMMFeature(psModelSample.getFeature(),
                                        psModelSample.getIsClick(),
                                        psModelSample.getActClickList().get(i), i, 1);
                                labeledFeature.add(lf);
                            }
                        }
                    }
                } else {
                    //只选取回传类型0
                    LabeledESMMFeature lf = SampleParse.toLabeledESMMFeature(psModelSample.getFeature(),
                            psModelSample.getIsClick(), psModelSample.getActClickList().get(0), 0, 0);
                    // The no-back-type row is built whether or not the sample was clicked.
                    labeledFeature.add(lf);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeature;
    }

    /**
     * Keeps the raw JSON string as the feature instead of coding it. The isCtr flag chooses
     * between a click label and the type-0 conversion label.
     */
    public static LabeledFeature parse(PsModelSample psModelSample, boolean isCtr) {
        LabeledFeature labeledFeature = null;
        try {
            if (psModelSample == null) {
                return labeledFeature;
            }

            if (SampleParse.parseMap(psModelSample)) {
                if (isCtr) {
                    // The label is 1.0 for an isClick of at least 1, and 0.0 for null, zero or
                    // negative values.
                    labeledFeature = SampleParse.toLabeledFeature(psModelSample.getFeature(), psModelSample.getIsClick());
                }

                Set<Long> backTypeSet = psModelSample.getBackSubTypeSet();
                // Runs only in conversion mode. A sample without a click, or without back type 0,
                // returns null.
                if (AssertUtil.isNotEmpty(backTypeSet) && !isCtr && SampleParse.valid(psModelSample.getIsClick())) {
                    int maxType = 0;
                    for (int i = 0; i <= maxType; i++) {
                        if (backTypeSet.contains((long) i)) {
                            labeledFeature = SampleParse.toLabeledFeature(psModelSample.getFeature(),
                                    psModelSample.getActClickList().get(i));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeature;
    }

    /**
     * Unlike the other conversion parsers, it does not require a click. Each back type present
     * from 0 to 8 gives a row whose labelType is that type.
     */
    public static List<LabeledFeature> parseBcvr(PsModelSample psModelSample) {
        List<LabeledFeature> labeledFeatureList = new ArrayList<>();
        try {
            if (psModelSample == null) {
                return labeledFeatureList;
            }

            if (SampleParse.parseMap(psModelSample)) {
                Set<Long> backTypeSet = psModelSample.getBackSubTypeSet();
                if (AssertUtil.isNotEmpty(backTypeSet)) {
                    // Example: back types {1, 8} give two rows, labelled from actClickList entries
                    // 1 and 8. The list must reach index 8, or the catch keeps the rows built so
                    // far.
                    for (int i = 0; i <= 8; i++) {
                        if (backTypeSet.contains((long) i)) {
                            LabeledFeature labeledFeature =
                                    SampleParse.toLabeledFeature(psModelSample.getFeature(),
                                            psModelSample.getActClickList().get(i), i);
                            labeledFeatureList.add(labeledFeature);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeatureList;
    }

    /**
     * Builds a single row whose label is the sample's fee, but only when the ADX cost is positive;
     * the raw JSON feature string is kept.
     */
    public static List<LabeledFeature> parseADXIdea(PsModelSample psModelSample) {
        List<LabeledFeature> labeledFeatureList = new ArrayList<>();
        try {
            if (psModelSample == null) {
                return labeledFeatureList;
            }

            if (SampleParse.parseMap(psModelSample)) {
                Long adxCost = psModelSample.getAdxFee();
                Long adFee = psModelSample.getFee();
                if (adxCost == null) {
                    adxCost = 0L;
                }
                if (adFee == null) {
                    adFee = 0L;
                }

                Double ret = 0.0;
                // Example: adxCost 0 with fee 500 gives label 0. adxCost 3 with fee 500 gives the
                // fee passed through DataUtil.division by 1D at scale 6 and then formatdouble at
                // scale 6. A null cost or fee counts as 0.
                if (adxCost > 0) {
                    Double retP1 = DataUtil.division(adFee, 1D, 6);
                    ret = DataUtil.formatdouble(retP1, 6);
                }

                // Every label goes through formatDouble at scale 5 before it is stored.
                Double label = DataUtil.formatDouble(ret, 5);
                LabeledFeature labeledFeature = new LabeledFeature(label, psModelSample.getFeature(), 0);
                labeledFeatureList.add(labeledFeature);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeatureList;
    }


    /**
     * Row labelled with advertLaunch. A null, zero or negative launch count gives 0; a positive
     * one passes through DataUtil.division by 1 and formatting at scale 6.
     */
    public static List<LabeledFeature> parseADXLaunchPV(PsModelSample psModelSample) {
        List<LabeledFeature> labeledFeatureList = new ArrayList<>();
        try {
            if (psModelSample == null) {
                return labeledFeatureList;
            }

            if (SampleParse.parseMap(psModelSample)) {
                Long adLaunch = psModelSample.getAdvertLaunch();
                if (adLaunch == null) {
                    adLaunch = 0L;
                }

                Double ret = 0.0;
                if (adLaunch > 0) {
                    Double retP1 = DataUtil.division(adLaunch, 1D, 6);
                    ret = DataUtil.formatdouble(retP1, 6);
                }

                Double label = DataUtil.formatDouble(ret, 5);
                LabeledFeature labeledFeature = new LabeledFeature(label, psModelSample.getFeature(), 0);
                labeledFeatureList.add(labeledFeature);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeatureList;
    }

    /**
     * Same construction as parseADXLaunchPV, but driven by adClickCnt: a positive click count
     * becomes the label, and anything else gives 0.
     */
    public static List<LabeledFeature> parseADXChargePV(PsModelSample psModelSample) {
        List<LabeledFeature> labeledFeatureList = new ArrayList<>();
        try {
            if (psModelSample == null) {
                return labeledFeatureList;
            }

            if (SampleParse.parseMap(psModelSample)) {
                Long adCharge = psModelSample.getAdClickCnt();
                if (adCharge == null) {
                    adCharge = 0L;
                }

                Double ret = 0.0;
                if (adCharge > 0) {
                    Double retP1 = DataUtil.division(adCharge, 1D, 6);
                    ret = DataUtil.formatdouble(retP1, 6);
                }

                Double label = DataUtil.formatDouble(ret, 5);
                LabeledFeature labeledFeature = new LabeledFeature(label, psModelSample.getFeature(), 0);
                labeledFeatureList.add(labeledFeature);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeatureList;
    }

    /**
     * Row labelled with the combined activity and plugin fee. A null fee counts as 0 before the
     * sum.
     */
    public static List<LabeledFeature> parseACT(PsModelSample psModelSample) {
        List<LabeledFeature> labeledFeatureList = new ArrayList<>();
        try {
            if (psModelSample == null) {
                return labeledFeatureList;
            }

            if (SampleParse.parseMap(psModelSample)) {
                Long actFee = psModelSample.getActFee();
                Long plFee = psModelSample.getPlFee();
                if (actFee == null) {
                    actFee = 0L;
                }
                if (plFee == null) {
                    plFee = 0L;
                }
                // The two Longs are added as longs and only then widened to double. Example:
                // actFee 120 and plFee 30 give 150.0.
                Double ret = actFee + plFee + 0.0;

                Double label = DataUtil.formatDouble(ret, 5);
                LabeledFeature labeledFeature = new LabeledFeature(label, psModelSample.getFeature(), 0);
                labeledFeatureList.add(labeledFeature);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeatureList;
    }

    /**
     * Uses parseActTitleMap rather than parseMap, so a sample without its own feature string is
     * skipped, and no alias keys are added.
     */
    public static List<LabeledFeature> parseACTTITLE(PsModelSample psModelSample) {
        List<LabeledFeature> labeledFeatureList = new ArrayList<>();
        try {
            if (psModelSample == null) {
                return labeledFeatureList;
            }

            if (SampleParse.parseActTitleMap(psModelSample)) {
                Long fee = psModelSample.getFee();
                Long feeCnt = psModelSample.getFeeCnt();
                if (fee == null) {
                    fee = 0L;
                }
                if (feeCnt == null) {
                    feeCnt = 0L;
                }

                // The label is feeCnt as a double, with null as 0; for example, 4 gives 4.0.
                Double ret = feeCnt + 0.0;

                Double label = DataUtil.formatDouble(ret, 5);
                LabeledFeature labeledFeature = new LabeledFeature(label, psModelSample.getFeature(), 0);
                labeledFeatureList.add(labeledFeature);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeatureList;
    }

    /**
     * Row labelled with the sample's fee, with null as 0, after parseMap.
     */
    public static List<LabeledFeature> parseACTINTER(PsModelSample psModelSample) {
        List<LabeledFeature> labeledFeatureList = new ArrayList<>();
        try {
            if (psModelSample == null) {
                return labeledFeatureList;
            }

            if (SampleParse.parseMap(psModelSample)) {
                Long fee = psModelSample.getFee();
                if (fee == null) {
                    fee = 0L;
                }

                Double ret = 0.0;
                ret = fee + 0.0;

                Double label = DataUtil.formatDouble(ret, 5);
                LabeledFeature labeledFeature = new LabeledFeature(label, psModelSample.getFeature(), 0);
                labeledFeatureList.add(labeledFeature);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeatureList;
    }

    /**
     * Identical logic to parseACTINTER: the label is the fee (null as 0) over the raw feature
     * string.
     */
    public static List<LabeledFeature> parsePLUGINTER(PsModelSample psModelSample) {
        List<LabeledFeature> labeledFeatureList = new ArrayList<>();
        try {
            if (psModelSample == null) {
                return labeledFeatureList;
            }

            if (SampleParse.parseMap(psModelSample)) {
                Long fee = psModelSample.getFee();
                if (fee == null) {
                    fee = 0L;
                }

                Double ret = 0.0;
                ret = fee + 0.0;

                Double label = DataUtil.formatDouble(ret, 5);
                LabeledFeature labeledFeature = new LabeledFeature(label, psModelSample.getFeature(), 0);
                labeledFeatureList.add(labeledFeature);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeatureList;
    }

    /**
     * Builds one six-label DPA row over the sample's F string. Only samples whose dSdk is 2, or
     * unset, are included.
     */
    public static List<LabeledWeightedDpaFeature> parseDPA(PsModelSample psModelSample) {
        List<LabeledWeightedDpaFeature> labeledFeatureList = new ArrayList<>();
        try {
            if (psModelSample == null) {
                return labeledFeatureList;
            }

            if (!SampleParse.parseMap(psModelSample)) {
                return labeledFeatureList;
            }

            Long fee = psModelSample.getFee();
            Long joinCnt = psModelSample.getJoinCnt();
            Long dCharged = psModelSample.getdCharged();
            Long dIsExp = psModelSample.getdIsExp();
            Long dPlgJoin = psModelSample.getdPlgJoin();
            Long dSdk = psModelSample.getdSdk();

            if (joinCnt == null) {
                joinCnt = 0L;
            }
            Double ret1 = joinCnt + 0.0;

            if (fee == null) {
                fee = 0L;
            }
            Double ret2 = fee + 0.0;

            if (dCharged == null) {
                dCharged = 0L;
            }
            Double ret3 = dCharged + 0.0;

            if (dIsExp == null) {
                dIsExp = 0L;
            }
            Double ret4 = dIsExp + 0.0;

            if (dPlgJoin == null) {
                dPlgJoin = 0L;
            }
            Double ret5 = dPlgJoin + 0.0;

            // Must follow the null default of dPlgJoin, or unboxing would throw. Example: joinCnt
            // 2 and dPlgJoin 1 give label1 3.0, while label5 stays 1.0.
            ret1 = ret1 + dPlgJoin;

            // A missing dSdk is treated as 2, so such samples pass the check below.
            if (dSdk == null) {
                dSdk = 2L;
            }

            // Inside this branch dSdk is 2, so label6 is always 2.0.
            if (dSdk == 2L) {
                Double ret6 = dSdk + 0.0;

                Double label1 = DataUtil.formatDouble(ret1, 5);
                Double label2 = DataUtil.formatDouble(ret2, 5);
                Double label3 = DataUtil.formatDouble(ret3, 5);
                Double label4 = DataUtil.formatDouble(ret4, 5);
                Double label5 = DataUtil.formatDouble(ret5, 5);
                Double label6 = DataUtil.formatDouble(ret6, 5);


                LabeledWeightedDpaFeature labeledFeature = new LabeledWeightedDpaFeature(label1, label2,
                        label3, label4, label5,
                        label6, psModelSample.getF());
                labeledFeatureList.add(labeledFeature);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeatureList;
    }


    /**
     * Intercept rows: no dSdk filter, but dsm2A must be 4. Two counters are added into the F JSON
     * as extra features.
     */
    public static List<LabeledWeightedDpaFeature> parseDPAIntercept(PsModelSample psModelSample) {
        List<LabeledWeightedDpaFeature> labeledFeatureList = new ArrayList<>();
        try {
            if (psModelSample == null) {
                return labeledFeatureList;
            }

            if (!SampleParse.parseMap(psModelSample)) {
                return labeledFeatureList;
            }

            Long fee = psModelSample.getFee();
            Long joinCnt = psModelSample.getJoinCnt();
            Long dCharged = psModelSample.getdCharged();
            Long dIsExp = psModelSample.getdIsExp();
            Long dPlgJoin = psModelSample.getdPlgJoin();
            Long dSdk = psModelSample.getdSdk();
            Long dsm2A = psModelSample.getDsm2A();
            Long activityPage = psModelSample.getActPage();
            Long joinTimes = psModelSample.getJoinTimes();

            if (joinCnt == null) {
                joinCnt = 0L;
            }
            Double ret1 = joinCnt + 0.0;

            if (fee == null) {
                fee = 0L;
            }
            Double ret2 = fee + 0.0;

            if (dCharged == null) {
                dCharged = 0L;
            }
            Double ret3 = dCharged + 0.0;

            if (dIsExp == null) {
                dIsExp = 0L;
            }
            Double ret4 = dIsExp + 0.0;

            if (dPlgJoin == null) {
                dPlgJoin = 0L;
            }
            Double ret5 = dPlgJoin + 0.0;

            ret1 = ret1 + dPlgJoin;

            if (dSdk == null) {
                dSdk = 2L;
            }
            // label6 carries dSdk as it is, which is 2.0 when the value is missing.
            Double ret6 = dSdk + 0.0;

            if (dsm2A == null) {
                dsm2A = 1L;
            }
            // A missing dsm2A becomes 1, so only samples that explicitly carry 4 produce a row.
            if (dsm2A == 4L) {
                if (activityPage == null) {
                    activityPage = 0L;
                }

                if (joinTimes == null) {
                    joinTimes = 0L;
                }

                String f = psModelSample.getF();

                // F is parsed into a map, and activityPage and joinTimes (null as 0) are written
                // as strings under f311001 and f311002, replacing any existing values.
                Map<String, String> fMap = JSON.parseObject(f, Map.class);
                fMap.put("f311001", activityPage.toString());
                fMap.put("f311002", joinTimes.toString());

                // The rewritten string goes only into the returned row; the sample's own F is left
                // unchanged because f is a local copy of the reference.
                f = JSON.toJSONString(fMap);

                Double label1 = DataUtil.formatDouble(ret1, 5);
                Double label2 = DataUtil.formatDouble(ret2, 5);
                Double label3 = DataUtil.formatDouble(ret3, 5);
                Double label4 = DataUtil.formatDouble(ret4, 5);
                Double label5 = DataUtil.formatDouble(ret5, 5);
                Double label6 = DataUtil.formatDouble(ret6, 5);


                LabeledWeightedDpaFeature labeledFeature = new LabeledWeightedDpaFeature(label1, label2,
                        label3, label4, label5,
                        label6, f);
                labeledFeatureList.add(labeledFeature);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeatureList;
    }


    /**
     * DPA activity rows: dSdk must be 2 (null counts as 2) and dsm2A must be 4 (null counts as 1
     * and fails).
     */
    public static List<LabeledWeightedDpaFeature> parseDPAACT(PsModelSample psModelSample) {
        List<LabeledWeightedDpaFeature> labeledFeatureList = new ArrayList<>();
        try {
            if (psModelSample == null) {
                return labeledFeatureList;
            }

            if (!SampleParse.parseMap(psModelSample)) {
                return labeledFeatureList;
            }

            Long fee = psModelSample.getFee();
            Long joinCnt = psModelSample.getJoinCnt();
            Long dCharged = psModelSample.getdCharged();
            Long dIsExp = psModelSample.getdIsExp();
            Long dPlgJoin = psModelSample.getdPlgJoin();
            Long dSdk = psModelSample.getdSdk();
            Long dsm2A = psModelSample.getDsm2A();


            if (joinCnt == null) {
                joinCnt = 0L;
            }
            Double ret1 = joinCnt + 0.0;

            if (fee == null) {
                fee = 0L;
            }
            Double ret2 = fee + 0.0;

            if (dCharged == null) {
                dCharged = 0L;
            }
            Double ret3 = dCharged + 0.0;

            if (dIsExp == null) {
                dIsExp = 0L;
            }
            Double ret4 = dIsExp + 0.0;

            if (dPlgJoin == null) {
                dPlgJoin = 0L;
            }
            Double ret5 = dPlgJoin + 0.0;

            ret1 = ret1 + dPlgJoin;

            if (dSdk == null) {
                dSdk = 2L;
            }

            // An explicit non-2 dSdk ends the method here with an empty list; those samples belong
            // to parseDPANonSdkACT.
            if (dSdk != 2L) {
                return labeledFeatureList;
            }

            Double ret6 = dSdk + 0.0;

            if (dsm2A == null) {
                dsm2A = 1L;
            }
            if (dsm2A == 4L) {
                Double label1 = DataUtil.formatDouble(ret1, 5);
                Double label2 = DataUtil.formatDouble(ret2, 5);
                Double label3 = DataUtil.formatDouble(ret3, 5);
                Double label4 = DataUtil.formatDouble(ret4, 5);
                Double label5 = DataUtil.formatDouble(ret5, 5);
                Double label6 = DataUtil.formatDouble(ret6, 5);

                LabeledWeightedDpaFeature labeledFeature = new LabeledWeightedDpaFeature(label1, label2,
                        label3, label4, label5,
                        label6, psModelSample.getF());
                labeledFeatureList.add(labeledFeature);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeatureList;
    }

    /**
     * The complement of parseDPAACT on dSdk: only an explicit dSdk other than 2 passes, and dsm2A
     * must still be 4. label6 then carries that dSdk value.
     */
    public static List<LabeledWeightedDpaFeature> parseDPANonSdkACT(PsModelSample psModelSample) {
        List<LabeledWeightedDpaFeature> labeledFeatureList = new ArrayList<>();
        try {
            if (psModelSample == null) {
                return labeledFeatureList;
            }

            if (!SampleParse.parseMap(psModelSample)) {
                return labeledFeatureList;
            }

            Long fee = psModelSample.getFee();
            Long joinCnt = psModelSample.getJoinCnt();
            Long dCharged = psModelSample.getdCharged();
            Long dIsExp = psModelSample.getdIsExp();
            Long dPlgJoin = psModelSample.getdPlgJoin();
            Long dSdk = psModelSample.getdSdk();
            Long dsm2A = psModelSample.getDsm2A();

            if (joinCnt == null) {
                joinCnt = 0L;
            }
            Double ret1 = joinCnt + 0.0;

            if (fee == null) {
                fee = 0L;
            }
            Double ret2 = fee + 0.0;

            if (dCharged == null) {
                dCharged = 0L;
            }
            Double ret3 = dCharged + 0.0;

            if (dIsExp == null) {
                dIsExp = 0L;
            }
            Double ret4 = dIsExp + 0.0;

            if (dPlgJoin == null) {
                dPlgJoin = 0L;
            }
            Double ret5 = dPlgJoin + 0.0;

            ret1 = ret1 + dPlgJoin;

            if (dSdk == null) {
                dSdk = 2L;
            }

            // A null dSdk is first turned into 2 and so returns here. Samples lacking dSdk never
            // reach this parser's output.
            if (dSdk == 2L) {
                return labeledFeatureList;
            }

            if (dsm2A == null) {
                dsm2A = 1L;
            }
            if (dsm2A == 4L) {
                // Printed once for every emitted row, so the log grows with the number of kept
                // samples.
                System.out.println("dSdk++++" + dSdk);
                Double ret6 = dSdk + 0.0;

                Double label1 = DataUtil.formatDouble(ret1, 5);
                Double label2 = DataUtil.formatDouble(ret2, 5);
                Double label3 = DataUtil.formatDouble(ret3, 5);
                Double label4 = DataUtil.formatDouble(ret4, 5);
                Double label5 = DataUtil.formatDouble(ret5, 5);
                Double label6 = DataUtil.formatDouble(ret6, 5);

                LabeledWeightedDpaFeature labeledFeature = new LabeledWeightedDpaFeature(label1, label2,
                        label3, label4, label5,
                        label6, psModelSample.getF());
                labeledFeatureList.add(labeledFeature);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeatureList;
    }


    /**
     * Click label scaled by a log-fee weight, coded with the CTR feature list for modelId. It
     * returns null when parsing or coding gives nothing.
     */
    public static LabeledPoint parseMaterial(PsModelSample psModelSample, String modelId) {
        LabeledPoint labeledFeature = null;
        try {
            if (psModelSample == null) {
                return labeledFeature;
            }
            if (!SampleParse.parseMap(psModelSample)) {
                return labeledFeature;
            }

            Double fee = psModelSample.getChargeFee();

            if (fee == null) {
                fee = 0.0;
            }

            // fee1 = min(log10(fee + 1), 200) + 1. Fee 0 gives 1, fee 99 gives 3 and fee 999 gives
            // 4, so the 200 cap applies only to fees above 10^200. A non-click's label is 0
            // whatever the fee.
            Double fee1 = Math.min(Math.log10(fee + 1D), 200D) + 1D;
            CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelId),
                    psModelSample.getFeatureMap());
            // The label is applied only when the coder returns a feature; otherwise the sample
            // maps to null and its list caller drops it.
            Feature feature = codeResult.getFeature();
            if (feature != null) {
                double label = SampleParse.toLabel(psModelSample.getIsClick());
                labeledFeature = SampleParse.toLabeledPoint(feature, label * fee1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeature;
    }

    /**
     * Same weighting as parseMaterial, with the slot id from f108001 attached to the point.
     */
    public static SlotLabeledPoint parseMaterialSlot(PsModelSample psModelSample, String modelId) {
        SlotLabeledPoint labeledFeature = null;
        String slotKey = "f108001";
        try {
            if (psModelSample == null) {
                return labeledFeature;
            }
            if (!SampleParse.parseMap(psModelSample)) {
                return labeledFeature;
            }

            Double fee = psModelSample.getChargeFee();

            if (fee == null) {
                fee = 0.0;
            }

            Double fee1 = Math.min(Math.log10(fee + 1D), 200D) + 1D;
            // Read before coding. The value is null when f108001 is absent; parseMap has already
            // copied f108001 into f108002 and f108003 where those were missing.
            String slotId = psModelSample.getFeatureMap().get(slotKey);
            CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelId),
                    psModelSample.getFeatureMap());
            Feature feature = codeResult.getFeature();
            if (feature != null) {
                double label = SampleParse.toLabel(psModelSample.getIsClick());
                labeledFeature = SampleParse.toSlotLabeledPoint(feature, label * fee1, slotId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeature;
    }

    /**
     * Ad variant of parseMaterialSlot: the fee is scaled by 5 inside the log, which raises the
     * weight of clicked ad samples.
     */
    public static SlotLabeledPoint parseMaterialSlotAdWeighted(PsModelSample psModelSample, String modelId) {
        SlotLabeledPoint labeledFeature = null;
        String slotKey = "f108001";
        try {
            if (psModelSample == null) {
                return labeledFeature;
            }
            if (!SampleParse.parseMap(psModelSample)) {
                return labeledFeature;
            }

            Double fee = psModelSample.getChargeFee();

            if (fee == null) {
                fee = 0.0;
            }

            // Example: fee 19.8 gives log10(100) + 1 = 3. The same fee in parseMaterialSlot gives
            // log10(20.8) + 1, about 2.32. A fee of 0 still gives a weight of 1.
            Double fee1 = Math.min(Math.log10(fee * 5.0 + 1D), 200D) + 1D;
            String slotId = psModelSample.getFeatureMap().get(slotKey);
            CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelId),
                    psModelSample.getFeatureMap());
            Feature feature = codeResult.getFeature();
            if (feature != null) {
                double label = SampleParse.toLabel(psModelSample.getIsClick());
                labeledFeature = SampleParse.toSlotLabeledPoint(feature, label * fee1, slotId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeature;
    }

    /**
     * Plain 0/1 click point coded with the CTR feature list; the label is not scaled by fee.
     */
    public static LabeledPoint parseMaterial1(PsModelSample psModelSample, String modelId) {
        LabeledPoint labeledFeature = null;
        try {
            if (psModelSample == null) {
                return labeledFeature;
            }
            if (!SampleParse.parseMap(psModelSample)) {
                return labeledFeature;
            }

            Double fee = psModelSample.getChargeFee();

            if (fee == null) {
                fee = 0.0;
            }

            Double fee1 = Math.min(Math.log10(fee + 1D), 200D) + 1D;
            CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelId),
                    psModelSample.getFeatureMap());
            Feature feature = codeResult.getFeature();
            if (feature != null) {
                double label = SampleParse.toLabel(psModelSample.getIsClick());
                labeledFeature = SampleParse.toLabeledPoint(feature, label);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeature;
    }

    /**
     * Sparse form of the three-argument parse. In CTR mode the label is the click flag; in
     * conversion mode it needs a click and back type 0, or it returns null.
     */
    public static LabeledSparsePoint parseSparse(PsModelSample psModelSample, String modelId, boolean isCtr) {
        LabeledSparsePoint labeledPoint = null;
        try {
            if (psModelSample == null) {
                return labeledPoint;
            }

            if (SampleParse.parseMap(psModelSample)) {
                if (isCtr) {
                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelId),
                            psModelSample.getFeatureMap());
                    labeledPoint = SampleParse.toLabeledSparsePoint(codeResult.getFeature(), psModelSample.getIsClick());
                }

                Set<Long> backTypeSet = psModelSample.getBackSubTypeSet();
                // In conversion mode, f115001 is set to the type before coding with the bcvr list.
                // The two branches are exclusive on isCtr.
                if (AssertUtil.isNotEmpty(backTypeSet) && !isCtr && SampleParse.valid(psModelSample.getIsClick())) {
                    int maxType = 0;
                    for (int i = 0; i <= maxType; i++) {
                        if (backTypeSet.contains((long) i)) {
                            //使用FeatureBcvrListConstant.getFeatureInfo()
                            psModelSample.getFeatureMap().put("f115001", i + "");
                            CodeResult codeResult = FeatureCoder.code(FeatureBcvrListConstant.getFeatureInfo(modelId),
                                    psModelSample.getFeatureMap());
                            labeledPoint = SampleParse.toLabeledSparsePoint(codeResult.getFeature(),
                                    psModelSample.getActClickList().get(i));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPoint;
    }


    /**
     * Delegates with isBcvr false and returns the first point, or null. With isBcvr false, at most
     * one point can be built anyway.
     */
    public static LabeledESMMSparsePoint parseSparseESMM(PsModelSample psModelSample, String ctrModelId,
                                                         String cvrModelId) {
        LabeledESMMSparsePoint labeledPoint = null;
        List<LabeledESMMSparsePoint> retTmp = parseSparseESMM(psModelSample, ctrModelId, cvrModelId, false);
        if (retTmp != null && !retTmp.isEmpty()) {
            labeledPoint = retTmp.get(0);
        }
        return labeledPoint;
    }


    /**
     * Pairs one CTR point with one or more CVR points. Back types present lead to per-type pairs,
     * for clicked samples only; no back types leads to a single type-0 pair whether or not the
     * sample was clicked.
     */
    public static List<LabeledESMMSparsePoint> parseSparseESMM(PsModelSample psModelSample, String ctrModelId,
                                                               String cvrModelId,
                                                               Boolean isBcvr) {
        List<LabeledESMMSparsePoint> labeledPointList = new ArrayList<>();
        try {
            if (psModelSample == null) {
                return labeledPointList;
            }

            if (SampleParse.parseMap(psModelSample)) {
                // CTR coding runs before f115001 is written, so the CTR vector does not include
                // the type value set below.
                CodeResult ctrCodeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(ctrModelId),
                        psModelSample.getFeatureMap());
                // The same CTR point object is shared by every ESMM point built from this sample.
                LabeledSparsePoint ctrLabeledPoint =
                        SampleParse.toLabeledSparsePoint(ctrCodeResult.getFeature(), psModelSample.getIsClick());

                Set<Long> backTypeSet = psModelSample.getBackSubTypeSet();
                if (AssertUtil.isNotEmpty(backTypeSet)) {
                    if (SampleParse.valid(psModelSample.getIsClick())) {
                        // isBcvr true widens the loop to types 0 to 8. A null isBcvr throws when
                        // unboxed here, and the catch returns the list built so far.
                        int maxType = isBcvr ? 8 : 0;
                        for (int i = 0; i <= maxType; i++) {
                            if (backTypeSet.contains((long) i)) {
                                //使用FeatureBcvrListConstant.getFeatureInfo()
                                psModelSample.getFeatureMap().put("f115001", i + "");
                                // Each type is coded separately, with f115001 holding that type,
                                // so the CVR vectors differ in that field.
                                CodeResult cvrCodeResult0 =
                                        FeatureCoder.code(FeatureBcvrListConstant.getFeatureInfo(cvrModelId),
                                                psModelSample.getFeatureMap());
                                LabeledSparsePoint cvrLabeledPoint0 =
                                        SampleParse.toLabeledSparsePoint(cvrCodeResult0.getFeature(),
                                                psModelSample.getActClickList().get(i));
                                // The first argument is true when the sample recorded back types;
                                // it is false in the fallback below.
                                LabeledESMMSparsePoint labeledPoint0 =
                                        new LabeledESMMSparsePoint(true, isBcvr, ctrLabeledPoint, cvrLabeledPoint0);
                                labeledPointList.add(labeledPoint0);
                            }
                        }
                    }
                } else {
                    //否则取子行为类别0
                    psModelSample.getFeatureMap().put("f115001", "0");
                    // The fallback writes f115001 as "0" and labels from actClickList entry 0,
                    // which must exist, or the catch returns an empty list.
                    CodeResult cvrCodeResult0 =
                            FeatureCoder.code(FeatureBcvrListConstant.getFeatureInfo(cvrModelId),
                                    psModelSample.getFeatureMap());
                    LabeledSparsePoint cvrLabeledPoint0 =
                            SampleParse.toLabeledSparsePoint(cvrCodeResult0.getFeature(),
                                    psModelSample.getActClickList().get(0));
                    LabeledESMMSparsePoint labeledPoint0 =
                            new LabeledESMMSparsePoint(false, isBcvr, ctrLabeledPoint, cvrLabeledPoint0);
                    labeledPointList.add(labeledPoint0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPointList;
    }


    /**
     * One dense point per sample. CTR mode uses the FeatureListConstant coder with the click
     * label; conversion mode uses the bcvr coder with the back-type-0 label.
     */
    public static LabeledPoint parse(PsModelSample psModelSample, String modelId, boolean isCtr) {
        LabeledPoint labeledPoint = null;
        try {
            if (psModelSample == null) {
                return labeledPoint;
            }

            if (SampleParse.parseMap(psModelSample)) {
                if (isCtr) {
                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelId),
                            psModelSample.getFeatureMap());
                    labeledPoint = SampleParse.toLabeledPoint(codeResult.getFeature(), psModelSample.getIsClick());
                }

                // In conversion mode, a sample with no click, an empty back-type set or no type 0
                // returns null.
                if (!isCtr && SampleParse.valid(psModelSample.getIsClick())) {
                    Set<Long> backTypeSet = psModelSample.getBackSubTypeSet();
                    if (AssertUtil.isNotEmpty(backTypeSet)) {
                        int maxType = 0;
                        for (int i = 0; i <= maxType; i++) {
                            if (backTypeSet.contains((long) i)) {
                                //使用FeatureBcvrListConstant.getFeatureInfo()
                                psModelSample.getFeatureMap().put("f115001", i + "");
                                CodeResult codeResult = FeatureCoder.code(FeatureBcvrListConstant.getFeatureInfo(modelId),
                                        psModelSample.getFeatureMap());
                                labeledPoint = SampleParse.toLabeledPoint(codeResult.getFeature(), psModelSample.getActClickList().get(i));
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPoint;
    }

    /**
     * Same labelling as the three-argument parse, restricted to samples whose pmpType is 1.
     */
    public static LabeledPoint parseAdxPd(PsModelSample psModelSample, String modelId, boolean isCtr) {
        LabeledPoint labeledPoint = null;
        try {
            parse(psModelSample, modelId, isCtr, true);
            if (psModelSample == null) {
                return labeledPoint;
            }

            // A null pmpType, or any value other than 1, returns null before any coding.
            if (SampleParse.parseMap(psModelSample) && psModelSample.getPmpType() != null &&
                    psModelSample.getPmpType().equals(1L)) {
                if (isCtr) {
                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelId),
                            psModelSample.getFeatureMap());
                    labeledPoint = SampleParse.toLabeledPoint(codeResult.getFeature(), psModelSample.getIsClick());
                }

                Set<Long> backTypeSet = psModelSample.getBackSubTypeSet();
                if (AssertUtil.isNotEmpty(backTypeSet) && !isCtr && SampleParse.valid(psModelSample.getIsClick())) {
                    int maxType = 0;
                    for (int i = 0; i <= maxType; i++) {
                        if (backTypeSet.contains((long) i)) {
                            //使用FeatureBcvrListConstant.getFeatureInfo()
                            psModelSample.getFeatureMap().put("f115001", i + "");
                            CodeResult codeResult = FeatureCoder.code(FeatureBcvrListConstant.getFeatureInfo(modelId),
                                    psModelSample.getFeatureMap());
                            labeledPoint = SampleParse.toLabeledPoint(codeResult.getFeature(), psModelSample.getActClickList().get(i));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPoint;
    }

    /**
     * Whichever point the branches build, the returned point is coded again with the CTR feature
     * list and labelled with actFee + plFee.
     */
    public static LabeledPoint parseAdxIdea(PsModelSample psModelSample, String modelId, boolean isCtr) {
        LabeledPoint labeledPoint = null;
        try {
            if (psModelSample == null) {
                return labeledPoint;
            }

            if (SampleParse.parseMap(psModelSample)) {
                if (isCtr) {
                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelId),
                            psModelSample.getFeatureMap());
                    labeledPoint = SampleParse.toLabeledPoint(codeResult.getFeature(), psModelSample.getIsClick());
                }

                Set<Long> backTypeSet = psModelSample.getBackSubTypeSet();
                if (AssertUtil.isNotEmpty(backTypeSet) && !isCtr && SampleParse.valid(psModelSample.getIsClick())) {
                    int maxType = 0;
                    for (int i = 0; i <= maxType; i++) {
                        if (backTypeSet.contains((long) i)) {
                            //使用FeatureBcvrListConstant.getFeatureInfo()
                            psModelSample.getFeatureMap().put("f115001", i + "");
                            CodeResult codeResult = FeatureCoder.code(FeatureBcvrListConstant.getFeatureInfo(modelId),
                                    psModelSample.getFeatureMap());
                            labeledPoint = SampleParse.toLabeledPoint(codeResult.getFeature(), psModelSample.getActClickList().get(i));
                        }
                    }
                }

                // If the conversion branch ran, f115001 is already in the feature map when this
                // coding happens.
                CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelId),
                        psModelSample.getFeatureMap());

                Long actCost = psModelSample.getActFee();
                Long plFee = psModelSample.getPlFee();
                if (actCost == null) {
                    actCost = 0L;
                }
                if (plFee == null) {
                    plFee = 0L;
                }

                // The fees are summed as longs before widening to double. Example: actFee 40 and
                // plFee 10 give a label of 50.0 after formatDouble at scale 5.
                Double ret = actCost + plFee + 0.0;

                Double label = DataUtil.formatDouble(ret, 5);

                labeledPoint = SampleParse.toLabeledPoint(codeResult.getFeature(), label.doubleValue());
            }

            if (SampleParse.parseMap(psModelSample)) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPoint;
    }

    /**
     * Same labelling as parse, but the sample must first pass parseMapFilterMissing2, which does
     * not add the alias keys that parseMap adds.
     */
    public static LabeledPoint parseFilterMissing(PsModelSample psModelSample, String modelId, boolean isCtr,
                                                  String[] checkFieldIds) {
        LabeledPoint labeledPoint = null;
        try {
            parse(psModelSample, modelId, isCtr, true);
            if (psModelSample == null) {
                return labeledPoint;
            }

            // Rejected here are samples without a feature string, with an unparsable map, or
            // missing any field in checkFieldIds.
            if (SampleParse.parseMapFilterMissing2(psModelSample, checkFieldIds)) {
                if (isCtr) {
                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelId),
                            psModelSample.getFeatureMap());
                    labeledPoint = SampleParse.toLabeledPoint(codeResult.getFeature(), psModelSample.getIsClick());
                }

                Set<Long> backTypeSet = psModelSample.getBackSubTypeSet();
                if (AssertUtil.isNotEmpty(backTypeSet) && !isCtr && SampleParse.valid(psModelSample.getIsClick())) {
                    int maxType = 0;
                    for (int i = 0; i <= maxType; i++) {
                        if (backTypeSet.contains((long) i)) {
                            //使用FeatureBcvrListConstant.getFeatureInfo()
                            psModelSample.getFeatureMap().put("f115001", i + "");
                            CodeResult codeResult = FeatureCoder.code(FeatureBcvrListConstant.getFeatureInfo(modelId),
                                    psModelSample.getFeatureMap());
                            labeledPoint = SampleParse.toLabeledPoint(codeResult.getFeature(), psModelSample.getActClickList().get(i));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPoint;
    }

    /**
     * Same labelling as parse, but samples whose time feature is older than delayMinutes are
     * skipped.
     */
    public static LabeledPoint parseWithDelayFilter(PsModelSample psModelSample, String modelId, boolean isCtr,
                                                    Long delayMinutes) {
        LabeledPoint labeledPoint = null;
        try {
            parse(psModelSample, modelId, isCtr, true);
            if (psModelSample == null) {
                return labeledPoint;
            }

            // The time value is read from the feature map that parseMap has just built and is
            // compared in the YYYYMMDDHHMMSS style.
            if (SampleParse.parseMap(psModelSample) && (validDelay(
                    psModelSample.getFeatureMap().get("time"), delayMinutes))) {
                if (isCtr) {
                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelId),
                            psModelSample.getFeatureMap());
                    labeledPoint = SampleParse.toLabeledPoint(codeResult.getFeature(), psModelSample.getIsClick());
                }

                Set<Long> backTypeSet = psModelSample.getBackSubTypeSet();
                if (AssertUtil.isNotEmpty(backTypeSet) && !isCtr && SampleParse.valid(psModelSample.getIsClick())) {
                    int maxType = 0;
                    for (int i = 0; i <= maxType; i++) {
                        if (backTypeSet.contains((long) i)) {
                            //使用FeatureBcvrListConstant.getFeatureInfo()
                            psModelSample.getFeatureMap().put("f115001", i + "");
                            CodeResult codeResult = FeatureCoder.code(FeatureBcvrListConstant.getFeatureInfo(modelId),
                                    psModelSample.getFeatureMap());
                            labeledPoint = SampleParse.toLabeledPoint(codeResult.getFeature(), psModelSample.getActClickList().get(i));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPoint;
    }

    /**
     * Multi-point form: in CTR mode a single click point; in conversion mode one point per back
     * type present, up to type 0 or up to type 8 depending on isCvrType0.
     */
    public static List<LabeledPoint> parse(PsModelSample psModelSample, String modelId, boolean isCtr, boolean isCvrType0) {
        List<LabeledPoint> labeledPointList = new ArrayList<>();
        try {
            if (psModelSample == null) {
                return labeledPointList;
            }

            if (SampleParse.parseMap(psModelSample)) {
                if (isCtr) {
                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelId),
                            psModelSample.getFeatureMap());
                    LabeledPoint labeledPoint = SampleParse.toLabeledPoint(codeResult.getFeature(),
                            psModelSample.getIsClick());
                    labeledPointList.add(labeledPoint);
                }

                Set<Long> backTypeSet = psModelSample.getBackSubTypeSet();
                if (AssertUtil.isNotEmpty(backTypeSet) && !isCtr && SampleParse.valid(psModelSample.getIsClick())) {
                    // Example: back types {0, 4, 9} with isCvrType0 false give points for 0 and 4;
                    // type 9 is past the loop. With isCvrType0 true only type 0 is tried.
                    int maxType = isCvrType0 ? 0 : 8;
                    for (int i = 0; i <= maxType; i++) {
                        if (backTypeSet.contains((long) i)) {
                            //使用FeatureBcvrListConstant.getFeatureInfo()
                            psModelSample.getFeatureMap().put("f115001", i + "");
                            // After the call, f115001 in the sample's map holds the last type
                            // coded.
                            CodeResult codeResult = FeatureCoder.code(FeatureBcvrListConstant.getFeatureInfo(modelId),
                                    psModelSample.getFeatureMap());
                            LabeledPoint labeledPoint = SampleParse.toLabeledPoint(codeResult.getFeature(),
                                    psModelSample.getActClickList().get(i));
                            labeledPointList.add(labeledPoint);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPointList;
    }

    /**
     * One point per parsable sample, coded with the bcvr list and labelled by isActClick11. No
     * click is required, and f115001 is not written.
     */
    public static List<LabeledPoint> parseDcvr(PsModelSample psModelSample, String modelId) {
        List<LabeledPoint> labeledPointList = new ArrayList<>();
        try {
            if (psModelSample == null) {
                return labeledPointList;
            }

            if (SampleParse.parseMap(psModelSample)) {
                CodeResult codeResult = FeatureCoder.code(FeatureBcvrListConstant.getFeatureInfo(modelId),
                        psModelSample.getFeatureMap());
                // An isActClick11 of at least 1 gives 1.0; null, zero or a negative value gives
                // 0.0.
                LabeledPoint labeledPoint = SampleParse.toLabeledPoint(codeResult.getFeature(),
                        psModelSample.getIsActClick11());
                labeledPointList.add(labeledPoint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPointList;
    }

    /**
     * Same as the four-argument parse, but gated by parseMapFilterSdk instead of parseMap.
     */
    public static List<LabeledPoint> parseSdkFilter(PsModelSample psModelSample, String modelId, boolean isCtr,
                                                    boolean isCvrType0) {
        List<LabeledPoint> labeledPointList = new ArrayList<>();
        try {
            if (psModelSample == null) {
                return labeledPointList;
            }

            // Passes only when the sample has its own feature string and dSdk equals 2 after init.
            // No alias keys are added.
            if (SampleParse.parseMapFilterSdk(psModelSample)) {
                if (isCtr) {
                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelId),
                            psModelSample.getFeatureMap());
                    LabeledPoint labeledPoint = SampleParse.toLabeledPoint(codeResult.getFeature(),
                            psModelSample.getIsClick());
                    labeledPointList.add(labeledPoint);
                }

                Set<Long> backTypeSet = psModelSample.getBackSubTypeSet();
                if (AssertUtil.isNotEmpty(backTypeSet) && !isCtr && SampleParse.valid(psModelSample.getIsClick())) {
                    int maxType = isCvrType0 ? 0 : 8;
                    for (int i = 0; i <= maxType; i++) {
                        if (backTypeSet.contains((long) i)) {
                            //使用FeatureBcvrListConstant.getFeatureInfo()
                            psModelSample.getFeatureMap().put("f115001", i + "");
                            CodeResult codeResult = FeatureCoder.code(FeatureBcvrListConstant.getFeatureInfo(modelId),
                                    psModelSample.getFeatureMap());
                            LabeledPoint labeledPoint = SampleParse.toLabeledPoint(codeResult.getFeature(),
                                    psModelSample.getActClickList().get(i));
                            labeledPointList.add(labeledPoint);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPointList;
    }

    /**
     * Same as the four-argument parse, but gated by the trade-code check in parseMapFilterTrade.
     */
    public static List<LabeledPoint> parseFilterTrade(PsModelSample psModelSample, String modelId, boolean isCtr,
                                                      boolean isCvrType0, Set<Integer> tradeCodes) {
        List<LabeledPoint> labeledPointList = new ArrayList<>();
        try {
            if (psModelSample == null) {
                return labeledPointList;
            }

            if (SampleParse.parseMapFilterTrade(psModelSample, tradeCodes)) {
                if (isCtr) {
                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelId),
                            psModelSample.getFeatureMap());
                    LabeledPoint labeledPoint = SampleParse.toLabeledPoint(codeResult.getFeature(),
                            psModelSample.getIsClick());
                    labeledPointList.add(labeledPoint);
                }

                Set<Long> backTypeSet = psModelSample.getBackSubTypeSet();
                if (AssertUtil.isNotEmpty(backTypeSet) && !isCtr && SampleParse.valid(psModelSample.getIsClick())) {
                    int maxType = isCvrType0 ? 0 : 8;
                    for (int i = 0; i <= maxType; i++) {
                        if (backTypeSet.contains((long) i)) {
                            //使用FeatureBcvrListConstant.getFeatureInfo()
                            psModelSample.getFeatureMap().put("f115001", i + "");
                            CodeResult codeResult = FeatureCoder.code(FeatureBcvrListConstant.getFeatureInfo(modelId),
                                    psModelSample.getFeatureMap());
                            LabeledPoint labeledPoint = SampleParse.toLabeledPoint(codeResult.getFeature(),
                                    psModelSample.getActClickList().get(i));
                            labeledPointList.add(labeledPoint);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPointList;
    }

    /**
     * Multi-point form behind parseMapFilterMissing2: conversion mode emits one point per back
     * type up to 0 or 8, depending on isCvrType0.
     */
    public static List<LabeledPoint> parseFilterMissing(PsModelSample psModelSample, String modelId, boolean isCtr,
                                                        boolean isCvrType0, String[] checkFieldIds) {
        List<LabeledPoint> labeledPointList = new ArrayList<>();
        try {
            if (psModelSample == null) {
                return labeledPointList;
            }

            if (SampleParse.parseMapFilterMissing2(psModelSample, checkFieldIds)) {
                if (isCtr) {
                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelId),
                            psModelSample.getFeatureMap());
                    LabeledPoint labeledPoint = SampleParse.toLabeledPoint(codeResult.getFeature(),
                            psModelSample.getIsClick());
                    labeledPointList.add(labeledPoint);
                }

                Set<Long> backTypeSet = psModelSample.getBackSubTypeSet();
                if (AssertUtil.isNotEmpty(backTypeSet) && !isCtr && SampleParse.valid(psModelSample.getIsClick())) {
                    int maxType = isCvrType0 ? 0 : 8;
                    for (int i = 0; i <= maxType; i++) {
                        if (backTypeSet.contains((long) i)) {
                            //使用FeatureBcvrListConstant.getFeatureInfo()
                            psModelSample.getFeatureMap().put("f115001", i + "");
                            CodeResult codeResult = FeatureCoder.code(FeatureBcvrListConstant.getFeatureInfo(modelId),
                                    psModelSample.getFeatureMap());
                            LabeledPoint labeledPoint = SampleParse.toLabeledPoint(codeResult.getFeature(),
                                    psModelSample.getActClickList().get(i));
                            labeledPointList.add(labeledPoint);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPointList;
    }


    /**
     * Codes every field in featureList and attaches joinCnt and fee as 0/1 labels.
     */
    public static LabeledDpFeature dpParseOfEachField(PsModelSample psModelSample, List<FeatureBaseType> featureList) {
        LabeledDpFeature ret = null;
        try {
            if (psModelSample == null) {
                return ret;
            }

            if (SampleParse.parseMap(psModelSample)) {
                CodeResult codeResult = FeatureCoder.codeOfEachField(featureList,
                        psModelSample.getFeatureMap());
                // Both counters pass through toLabel. Example: joinCnt 3 and fee 0 give labels 1.0
                // and 0.0.
                ret = SampleParse.toLabeledDpSparsePoint(codeResult.getFeature(), psModelSample.getJoinCnt(),
                        psModelSample.getFee());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Field-by-field coding with FeatureCoder.codeOfEachField, labelled by the click flag.
     */
    public static LabeledSparsePoint parseOfEachField(PsModelSample psModelSample, List<FeatureBaseType> featureList) {
        LabeledSparsePoint ret = null;
        try {
            if (psModelSample == null) {
                return ret;
            }

            if (SampleParse.parseMap(psModelSample)) {
                CodeResult codeResult = FeatureCoder.codeOfEachField(featureList,
                        psModelSample.getFeatureMap());
                ret = SampleParse.toLabeledSparsePoint(codeResult.getFeature(), psModelSample.getIsClick());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the field-to-code map from FeatureNewCoder2 for one sample, or null when the sample
     * is null or fails parsing.
     */
    public static Map<String, FeatureCode> parseOfEachFieldV2(PsModelSample psModelSample,
                                                              List<FeatureBaseType> featureList,
                                                              Map<String, Map<String, FeatureCode>> tmpCoderCache) {
        Map<String, FeatureCode> ret = null;
        try {
            if (psModelSample == null) {
                return ret;
            }

            if (SampleParse.parseMap(psModelSample)) {
                // The caller's cache is passed straight through, so entries added for one sample
                // are visible when later samples are coded.
                ret = FeatureNewCoder2.codeOfEachFieldWithSeq(featureList, psModelSample.getFeatureMap(), null,
                        tmpCoderCache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Field-by-field coding with raw joinCnt and fee labels, through toLabeledSparsePoint2.
     */
    public static LabeledSparseDpaFeature parseOfEachField2(PsModelSample psModelSample, List<FeatureBaseType> featureList) {
        LabeledSparseDpaFeature ret = null;
        try {
            if (psModelSample == null) {
                return ret;
            }

            if (SampleParse.parseMap(psModelSample)) {
                CodeResult codeResult = FeatureCoder.codeOfEachField(featureList,
                        psModelSample.getFeatureMap());
                ret = SampleParse.toLabeledSparsePoint2(codeResult.getFeature(), psModelSample.getJoinCnt(),
                        psModelSample.getFee());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Sparse point with field names. CTR mode uses the click label; conversion mode uses the
     * type-0 label after writing f115001.
     */
    public static LabeledSparsePoint parseWithFiled(PsModelSample psModelSample, String modelId, boolean isCtr) {
        LabeledSparsePoint labeledSparsePoint = null;
        try {
            if (psModelSample == null) {
                return labeledSparsePoint;
            }

            if (SampleParse.parseMap(psModelSample)) {
                if (isCtr) {
                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelId),
                            psModelSample.getFeatureMap());
                    labeledSparsePoint = SampleParse.toLabeledSparsePoint(codeResult.getFeature(),
                            psModelSample.getIsClick());
                }

                Set<Long> backTypeSet = psModelSample.getBackSubTypeSet();
                if (AssertUtil.isNotEmpty(backTypeSet) && !isCtr && SampleParse.valid(psModelSample.getIsClick())) {
                    int maxType = 0;
                    for (int i = 0; i <= maxType; i++) {
                        if (backTypeSet.contains((long) i)) {
                            //使用FeatureBcvrListConstant.getFeatureInfo()
                            psModelSample.getFeatureMap().put("f115001", i + "");
                            CodeResult codeResult = FeatureCoder.code(FeatureBcvrListConstant.getFeatureInfo(modelId),
                                    psModelSample.getFeatureMap());
                            labeledSparsePoint = SampleParse.toLabeledSparsePoint(codeResult.getFeature(),
                                    psModelSample.getActClickList().get(i));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledSparsePoint;
    }

    /**
     * Sparse multi-point form: one CTR point in CTR mode, or one conversion point per back type
     * present up to 0 or 8 in conversion mode.
     */
    public static List<LabeledSparsePoint> parseWithField(PsModelSample psModelSample, String modelId, boolean isCtr,
                                                          boolean isCvrType0) {
        List<LabeledSparsePoint> labeledSparsePointList = new ArrayList<>();
        try {
            if (psModelSample == null) {
                return labeledSparsePointList;
            }

            if (SampleParse.parseMap(psModelSample)) {
                if (isCtr) {
                    CodeResult codeResult = FeatureCoder.code(FeatureListConstant.getFeatureInfo(modelId),
                            psModelSample.getFeatureMap());
                    LabeledSparsePoint labeledSparsePoint =
                            SampleParse.toLabeledSparsePoint(codeResult.getFeature(), psModelSample.getIsClick());
                    labeledSparsePointList.add(labeledSparsePoint);
                }

                Set<Long> backTypeSet = psModelSample.getBackSubTypeSet();
                if (AssertUtil.isNotEmpty(backTypeSet) && !isCtr && SampleParse.valid(psModelSample.getIsClick())) {
                    int maxType = isCvrType0 ? 0 : 8;
                    for (int i = 0; i <= maxType; i++) {
                        if (backTypeSet.contains((long) i)) {
                            //使用FeatureBcvrListConstant.getFeatureInfo()
                            psModelSample.getFeatureMap().put("f115001", i + "");
                            CodeResult codeResult = FeatureCoder.code(FeatureBcvrListConstant.getFeatureInfo(modelId),
                                    psModelSample.getFeatureMap());
                            LabeledSparsePoint labeledSparsePoint = SampleParse.toLabeledSparsePoint(codeResult.getFeature(),
                                    psModelSample.getActClickList().get(i));
                            labeledSparsePointList.add(labeledSparsePoint);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledSparsePointList;
    }


    /**
     * Wraps a raw feature string with a 0/1 label and labelType 0. A null string gives null.
     */
    public static LabeledFeature toLabeledFeature(String feature, Long isClick) {
        LabeledFeature labeledFeature = null;
        try {
            if (feature != null) {
                double label = 0.0;
                if (SampleParse.valid(isClick)) {
                    label = 1.0;
                }
                labeledFeature = new LabeledFeature(label, feature, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeature;
    }

    /**
     * Builds an ESMM row only when AssertUtil.isAllNotEmpty accepts the feature string. The click
     * and conversion counts are passed through unchanged, with null turned into 0.
     */
    public static LabeledESMMFeature toLabeledESMMFeature(String feature, Long ctrLabel, Long cvrLabel, int labelType,
                                                          int hasCvr) {
        LabeledESMMFeature labeledFeature = null;
        try {
            if (AssertUtil.isAllNotEmpty(feature)) {
                double label = 0.0;
                // Null labels become 0 so the row's constructor always receives a count.
                if (ctrLabel == null) {
                    ctrLabel = 0L;
                }
                if (cvrLabel == null) {
                    cvrLabel = 0L;
                }
                labeledFeature = new LabeledESMMFeature(ctrLabel, cvrLabel, feature, hasCvr, labelType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeature;
    }

    /**
     * Same as the two-argument form, but it records the given labelType, such as a back type from
     * 0 to 8.
     */
    public static LabeledFeature toLabeledFeature(String feature, Long isClick, int labelType) {
        LabeledFeature labeledFeature = null;
        try {
            if (feature != null) {
                double label = 0.0;
                if (SampleParse.valid(isClick)) {
                    label = 1.0;
                }
                labeledFeature = new LabeledFeature(label, feature, labelType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledFeature;
    }

    /**
     * Reduces a count to a binary label: null, zero or negative gives 0.0; 1 or more gives 1.0, so
     * 5 gives 1.0.
     */
    public static double toLabel(Long isClick) {
        double label = 0.0;
        if (SampleParse.valid(isClick)) {
            label = 1.0;
        }
        return label;
    }

    /**
     * Converts the coded feature to a Spark sparse vector and binarises isClick. A null feature
     * gives null.
     */
    public static LabeledPoint toLabeledPoint(Feature feature, Long isClick) {
        LabeledPoint labeledPoint = null;
        try {
            if (feature != null) {
                SparseVector sv = SampleParse.toSparseVector(feature);
                double label = SampleParse.toLabel(isClick);
                labeledPoint = new LabeledPoint(label, sv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPoint;
    }

    /**
     * Uses the label exactly as given, for example a fee weight or a fee sum, unlike the Long
     * overload, which binarises.
     */
    public static LabeledPoint toLabeledPoint(Feature feature, double label) {
        LabeledPoint labeledPoint = null;
        try {
            if (feature != null) {
                SparseVector sv = SampleParse.toSparseVector(feature);
                labeledPoint = new LabeledPoint(label, sv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPoint;
    }

    /**
     * Same as toLabeledPoint with a double label, plus the slot id, which may be null.
     */
    public static SlotLabeledPoint toSlotLabeledPoint(Feature feature, double label, String slotId) {
        SlotLabeledPoint labeledPoint = null;
        try {
            if (feature != null) {
                SparseVector sv = SampleParse.toSparseVector(feature);
                labeledPoint = new SlotLabeledPoint(label, sv, slotId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPoint;
    }


    /**
     * Both labels are binarised through toLabel, so only whether joinCnt and fee are positive
     * survives.
     */
    public static LabeledDpFeature toLabeledDpSparsePoint(Feature feature, Long joinCnt, Long fee) {
        LabeledDpFeature labeledPoint = null;
        try {
            if (feature != null) {
                double label1 = SampleParse.toLabel(joinCnt);
                double label2 = SampleParse.toLabel(fee);

                labeledPoint = new LabeledDpFeature(label1, label2,
                        SampleParse.toFeature(feature));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPoint;
    }

    /**
     * Keeps field names by converting through toFeature rather than toSparseVector. The label is
     * binarised.
     */
    public static LabeledSparsePoint toLabeledSparsePoint(Feature feature, Long isClick) {
        LabeledSparsePoint labeledPoint = null;
        try {
            if (feature != null) {
                double label = SampleParse.toLabel(isClick);
                labeledPoint = new LabeledSparsePoint(label, SampleParse.toFeature(feature));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPoint;
    }

    /**
     * Keeps joinCnt and fee as raw doubles, with null as 0; for example, joinCnt 3 stays 3.0.
     */
    public static LabeledSparseDpaFeature toLabeledSparsePoint2(Feature feature, Long joinCnt, Long fee) {
        LabeledSparseDpaFeature labeledPoint = null;
        try {
            if (feature != null) {
                double label1 = joinCnt == null ? 0D : joinCnt.doubleValue();
                double label2 = fee == null ? 0D : fee.doubleValue();
                labeledPoint = new LabeledSparseDpaFeature(label1, label2,
                        SampleParse.toFeature(feature));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labeledPoint;
    }

    /**
     * The 0.1 threshold on a Long means any value of 1 or more passes; null, zero and negative
     * values do not.
     */
    public static boolean valid(Long val) {
        boolean ret = false;
        if (val != null && val > 0.1) ret = true;
        return ret;
    }

    /**
     * Returns true, keeping the sample, unless both inputs are present and the interval
     * LocalDateUtil reports between now and the log time is greater than delayMinutes.
     */
    public static boolean validDelay(String logTime, Long delayMinutes) {
        boolean ret = true;
        if (logTime != null && delayMinutes != null) {
            String currentTime = LocalDateUtil
                    .getCurrentLocalDateTime(DateStyle.YYYYMMDDHHMMSS.getValue());
            Long timeInterval = LocalDateUtil
                    .getIntervalMinutes(currentTime, logTime, DateStyle.YYYYMMDDHHMMSS, DateStyle.YYYYMMDDHHMMSS);
            // The comparison is strict. Example: with delayMinutes 60, an interval of 60 keeps the
            // sample and 61 drops it. A null interval keeps it.
            if (timeInterval != null && timeInterval > delayMinutes) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Installs the parsed feature map on the sample and reports whether the sample is usable. Most
     * parsers in this class gate on it.
     */
    public static boolean parseMap(PsModelSample psModelSample) {
        boolean ret = false;
        try {
            if (psModelSample != null) {
                String feature = psModelSample.getFeature();
                // The sample's own feature string is tried first; F is used only when that string
                // is null.
                Map featureMap = JSONObject.parseObject(feature);

                if (feature == null && psModelSample.getF() != null) {
                    feature = psModelSample.getF();
                    featureMap = JSONObject.parseObject(feature);
                }

                if (AssertUtil.isNotEmpty(featureMap)) {
                    // Each alias key receives its source's value. A missing source writes a null
                    // entry under the alias.
                    featureMap.put("f99021", featureMap.get("f9902"));
                    featureMap.put("f98011", featureMap.get("f9801"));
                    featureMap.put("f97011", featureMap.get("f9701"));
                    featureMap.put("f7010012", featureMap.get("f7010010"));
                    featureMap.put("f7020012", featureMap.get("f7020010"));
                    featureMap.put("f7030012", featureMap.get("f7030010"));
                    //f108002、f108003 缺失时用广告位 f108001 填充
                    if (featureMap.get("f108002") == null) {
                        featureMap.put("f108002", featureMap.get("f108001"));
                    }
                    if (featureMap.get("f108003") == null) {
                        featureMap.put("f108003", featureMap.get("f108001"));
                    }
                }

                // The map is stored only when non-empty; otherwise the sample keeps whatever
                // feature map it already had.
                if (AssertUtil.isNotEmpty(featureMap)) {
                    psModelSample.setFeatureMap(featureMap);
                    ret = true;
                }

                // init runs for every non-null sample, empty map or not, after the map has been
                // stored.
                psModelSample.init();

                // A priceType of 2 rejects the sample, even when its map parsed.
                if (psModelSample.getPriceType() != null && psModelSample.getPriceType().equals(2L)) {
                    ret = false;
                }

                // A sample that carries F is accepted regardless of the checks above, including an
                // empty map or priceType 2.
                if (psModelSample.getF() != null) {
                    ret = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * Sets the sample's feature map from its own feature string and accepts it only when dSdk
     * equals 2 after init.
     */
    public static boolean parseMapFilterSdk(PsModelSample psModelSample) {
        boolean ret = false;
        try {
            if (psModelSample == null || psModelSample.getFeature() == null) return ret;
            String feature = psModelSample.getFeature();
            Map featureMap = JSONObject.parseObject(feature);
            psModelSample.setFeatureMap(featureMap);

            if (feature == null && psModelSample.getF() != null) {
                feature = psModelSample.getF();
                featureMap = JSONObject.parseObject(feature);
                psModelSample.setFeatureMap(featureMap);
            }

            psModelSample.init();
            // The Long is unboxed for the comparison, so a null dSdk throws, and the catch returns
            // false; it is not defaulted to 2 as in the DPA parsers.
            ret = psModelSample.getdSdk() == 2L;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Parses only the sample's own feature string, runs init and rejects priceType 2. It adds no
     * alias keys and has no F fallback.
     */
    public static boolean parseActTitleMap(PsModelSample psModelSample) {
        boolean ret = false;
        try {
            if (psModelSample == null || psModelSample.getFeature() == null) return ret;
            String feature = psModelSample.getFeature();
            Map featureMap = JSONObject.parseObject(feature);
            psModelSample.setFeatureMap(featureMap);
            psModelSample.init();
            ret = true;

            if (psModelSample.getPriceType() != null && psModelSample.getPriceType().equals(2L)) {
                ret = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Accepts a sample whose f660001 trade code is missing, empty, or parses to an integer in
     * tradeCodes.
     */
    public static boolean parseMapFilterTrade(PsModelSample psModelSample, Set<Integer> tradeCodes) {
        try {
            if (psModelSample == null || psModelSample.getFeature() == null) return false;
            String feature = psModelSample.getFeature();
            Map featureMap = JSONObject.parseObject(feature);
            psModelSample.setFeatureMap(featureMap);

            if (feature == null) {
                feature = psModelSample.getF();
                featureMap = JSONObject.parseObject(feature);
            }
            if (featureMap == null) {
                System.out.println("****** featureMap is null");
                return false;
            }
            psModelSample.init();
            // Example: with tradeCodes {12, 15}, "12" passes and "7" fails. A non-numeric value
            // throws NumberFormatException, which the catch turns into false.
            return featureMap.get("f660001") == null || featureMap.get("f660001").toString().equals("") ||
                    tradeCodes.contains(Integer.parseInt(featureMap.get("f660001").toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stores the parsed map on the sample and runs init, rejecting samples without a feature
     * string or with a null map.
     */
    public static boolean parseMapFilterMissing2(PsModelSample psModelSample, String[] checkFieldIds) {
        boolean ret = false;
        try {
            if (psModelSample == null || psModelSample.getFeature() == null) return ret;
            String feature = psModelSample.getFeature();
            Map featureMap = JSONObject.parseObject(feature);
            psModelSample.setFeatureMap(featureMap);

            if (feature == null) {
                feature = psModelSample.getF();
                featureMap = JSONObject.parseObject(feature);
            }
            if (featureMap == null) {
                System.out.println("****** featureMap is null");
                return false;
            }

            boolean isFilter = true;
            for (String fid : checkFieldIds) {
                // Any field in checkFieldIds that is absent, or null in the map, rejects the
                // sample immediately.
                if (featureMap.get(fid) == null) {
                    return false;
                }
                isFilter = isFilter && featureMap.get(fid).equals("9");
            }
            ret = isFilter;

            if (AssertUtil.isNotEmpty(featureMap)) {
                psModelSample.setFeatureMap(featureMap);
                psModelSample.init();
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Copies the boxed index list into an int array and builds a Spark sparse vector of the
     * feature's size. A null feature gives null.
     */
    public static SparseVector toSparseVector(Feature feature) {
        SparseVector ret = null;
        try {
            if (feature != null) {
                int[] indices = new int[feature.indices.size()];
                for (int i = 0; i < feature.indices.size(); i++) {
                    indices[i] = feature.indices.get(i);
                }
                // toSparse drops entries whose value is zero, so the stored vector can have fewer
                // entries than the coder produced.
                ret = Vectors.sparse(feature.size, indices, feature.values).toSparse();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Converts to the compute-side Feature, keeping the size, indices, values and field names.
     */
    public static cn.com.talrevex.nezha.compute.core.vo.Feature toFeature(Feature feature) {
        cn.com.talrevex.nezha.compute.core.vo.Feature ret = null;
        try {
            if (feature != null) {
                int[] indices = new int[feature.indices.size()];
                String[] fields = new String[feature.indices.size()];
                for (int i = 0; i < feature.indices.size(); i++) {
                    indices[i] = feature.indices.get(i);
                    // The fields list must be at least as long as indices. A shorter list throws,
                    // and the catch returns null.
                    fields[i] = feature.fields.get(i);
                }
                ret = new cn.com.talrevex.nezha.compute.core.vo.Feature(feature.size, indices, feature.values, fields);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


}
