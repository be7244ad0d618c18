/*
 * Checks the model classes' prediction paths on tiny hand-built parameters whose scores can be
 * worked out by hand. The FM and FFM fixtures share two columns, a (type 10, width 3) and b (type
 * 11, width 4), so a=0 codes to slot 0 and b=1 to 3 + 1 = 4; the DCVR and ESMM wrappers reuse the
 * FM fixture and must match its single-sample score. TF and ONNX tests load models that TinyModels
 * writes into a temporary folder, the TF tests run only on x86_64, and the ONNX test fetches its
 * file from an object-storage server started locally, whose endpoint is passed by system property.
 * The PMML tests read the lr.pmml resource.
 */
package cn.com.talrevex.nezha.alg.model;

import cn.com.talrevex.nezha.alg.common.model.match.PMMLPrediction;
import cn.com.talrevex.nezha.alg.common.model.match.ProbabilityDistribution;
import cn.com.talrevex.nezha.alg.feature.type.FeatureBaseType;
import cn.com.talrevex.nezha.alg.feature.type.FeatureBaseType2;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.enums.MutModelType;
import cn.com.talrevex.nezha.alg.model.enums.PredictResultType;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;
import cn.com.talrevex.nezha.alg.model.tf.OnnxModel;
import cn.com.talrevex.nezha.alg.model.util.OneTFUtils;
import cn.com.talrevex.nezha.alg.model.vo.CodeDo;
import cn.com.talrevex.nezha.alg.model.vo.ParamsDo;
import cn.com.talrevex.nezha.stubs.oss.OssStandInServer;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tensorflow.SavedModelBundle;
import org.tensorflow.Tensor;
import org.tensorflow.framework.TensorInfo;
import org.tensorflow.framework.TensorShapeProto;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * FM/FFM/DCVR/ESMM prediction, and models run from a TF SavedModel, an ONNX file and a PMML
 * file.
 */
public class ModelPredictTest {

    /**
     * A fresh folder per test for the generated model files, removed by JUnit afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Widths 3 and 4 add up to the dim 7 that fm() sets; a has no split char, b splits on commas.
     */
    static List<FeatureBaseType> columns() {
        return Arrays.asList(new FeatureBaseType("a", 10, 3, 1, null, null),
                new FeatureBaseType("b", 11, 4, 1, ",", null));
    }

    /**
     * bias 0.1, weights 0.2 (a=0) and 0.3 (b=1, place 4), one factor with v=1 and v=2.
     */
    static FM fm(Double correct) {
        ParamsDo p = new ParamsDo();
        p.setDim(7);
        p.setFactorNum(1);
        // A null correct leaves the raw sigmoid score; a value q turns a score p into q / (1/p − 1
        // + q), as the first test checks.
        p.setCorrect(correct);
        p.setWeight0(0.1);
        Map<Integer, Double> w = new HashMap<>();
        w.put(0, 0.2);
        // Slot 4 is b=1, after a's three slots.
        w.put(4, 0.3);
        p.setWeight(w);
        Map<Integer, Double> v = new HashMap<>();
        v.put(0, 1.0);
        v.put(4, 2.0);
        // Only factor 0; slots 0 and 4 have factors 1 and 2, so their pairwise term is 1 × 2 = 2.
        p.setVector(Collections.singletonMap(0, v));
        FM fm = new FM();
        fm.setModelId("fm_ctr_v007_test");
        fm.setFeatureBaseType(columns());
        fm.setParamsDo(p);
        return fm;
    }

    static Map<String, String> sample() {
        Map<String, String> m = new HashMap<>();
        m.put("a", "0");
        m.put("b", "1");
        return m;
    }

    /**
     * Splits the same sample across the static and dynamic maps, so the batch paths must merge
     * both to reach the single-sample score.
     */
    static Map<String, FeatureMapDo> samples() {
        FeatureMapDo f = new FeatureMapDo();
        f.setStaticFeatureMap(Collections.singletonMap("a", "0"));
        f.setDynamicFeatureMap(Collections.singletonMap("b", "1"));
        return Collections.singletonMap("s1", f);
    }

    static double sigmoid(double x) {
        return 1 / (1 + Math.exp(-x));
    }

    @Test
    public void fmPredictsWithFirstAndSecondOrderTerms() throws Exception {
        // 0.1 + 0.2 + 0.3 + 0.5 * ((1 + 2)^2 - (1 + 4)) = 2.6
        double p = sigmoid(2.6);
        assertEquals(p, fm(null).predict(sample()), 1e-5);
        // With q 0.1: 1/p − 1 = e^−2.6 ≈ 0.0743, so the score is 0.1 / 0.1743 ≈ 0.574.
        assertEquals(0.1 / (1 / p - 1 + 0.1), fm(0.1).predict(sample()), 1e-5);
        // An empty sample codes no slots and leaves only the bias 0.1.
        assertEquals(sigmoid(0.1), fm(null).predict(new HashMap<>()), 1e-5);
    }

    /** Outside the v007 models the TF parameters lead with the sample's sub-network id, in either feature form. */
    @Test
    public void tfParamsLeadWithTheSubNetworkId() throws Exception {
        FM fm = fm(null);
        // Any id other than a v007 one takes the sub-network path.
        fm.setModelId("fm_ctr_v008_test");
        Map<String, String> dynamic = new HashMap<>(sample());
        dynamic.put("sub_net_id", "2");
        FeatureMapDo f = new FeatureMapDo();
        f.setStaticFeatureMap(new HashMap<>());
        f.setDynamicFeatureMap(dynamic);
        // The plain map and the FeatureMapDo must both give 2 as the first parameter.
        assertEquals(2f, fm.getParam(dynamic).get(0), 0f);
        assertEquals(2f, fm.getParam(f).get(0), 0f);
    }

    @Test
    public void dcvrAndEsmmScoreBatchesLikeSingleSamples() throws Exception {
        // DCVR scores the merged static and dynamic maps, so s1 equals sigmoid(2.6).
        Map<PredictResultType, Map<String, Double>> dcvr = new DCVR(fm(null)).predictDCvr(samples());
        assertEquals(sigmoid(2.6), dcvr.get(PredictResultType.DCVR).get("s1"), 1e-5);
        // Only the CTR output is checked; it must match the first FM, which has no correction.
        ESMM esmm = new ESMM(fm(null), fm(0.1), null, null, MutModelType.CTR);
        Map<PredictResultType, Map<String, Double>> ctr = esmm.predictCTRsAndCVRsWithTFNew(samples());
        assertEquals(sigmoid(2.6), ctr.get(PredictResultType.CTR).get("s1"), 1e-5);
    }

    @Test
    public void ffmUsesFieldAwareFactors() throws Exception {
        ParamsDo p = new ParamsDo();
        p.setFactorNum(1);
        p.setWeight0(0.0);
        p.setWeight(new HashMap<>());
        // Keys go partner field, then factor, then slot: slot 0 (field a) has 2.0 towards b and
        // slot 4 (field b) has 3.0 towards a.
        Map<String, Map<Integer, Map<Integer, Double>>> v3 = new HashMap<>();
        v3.put("b", Collections.singletonMap(0, Collections.singletonMap(0, 2.0)));
        v3.put("a", Collections.singletonMap(0, Collections.singletonMap(4, 3.0)));
        p.setVectorV3(v3);
        FFM ffm = new FFM();
        ffm.setFeatureBaseType(columns());
        ffm.setParamsDoffm(p);
        // No weights and a zero bias leave the one pair term 2 × 3 = 6, for both FFM classes and
        // both predict methods.
        assertEquals(sigmoid(6.0), ffm.predict(sample()), 1e-5);
        assertEquals(sigmoid(6.0), ffm.predict2(sample()), 1e-5);
        FFM2 ffm2 = new FFM2();
        ffm2.setFeatureBaseType(columns());
        ffm2.setParamsDoffm(p);
        assertEquals(sigmoid(6.0), ffm2.predict(sample()), 1e-5);
        assertEquals(sigmoid(6.0), ffm2.predict2(sample()), 1e-5);
    }

    @Test
    public void fmRunsThroughLocalSavedModel() throws Exception {
        // the TensorFlow 1.15 JNI library exists for x86_64 only
        Assume.assumeTrue(System.getProperty("os.arch").matches("amd64|x86_64"));
        // savedModel writes the model into the subfolder 1, which is why the version read back is
        // "1".
        File dir = TinyModels.savedModel(tmp.newFolder("tf"), false);
        LocalTFModel tf = new LocalTFModel();
        tf.loadModel(dir.getPath());
        assertEquals("1", tf.getVersion());
        // the TF model sums the FM parameters [0.1, 0.2, 0.3, 1, 2]
        Map<String, Double> ret = fm(null).predictWithLocalTF(Collections.singletonMap("s1", sample()), tf);
        assertEquals(sigmoid(3.6), ret.get("s1"), 1e-5);
    }

    @Test
    public void reloadingASavedModelClosesTheOldOne() throws Exception {
        Assume.assumeTrue(System.getProperty("os.arch").matches("amd64|x86_64"));
        File dir = TinyModels.savedModel(tmp.newFolder("reload"), false);
        cn.com.talrevex.nezha.alg.api.model.LocalTFModel tf =
                new cn.com.talrevex.nezha.alg.api.model.LocalTFModel();
        tf.loadModel(dir.getPath());
        SavedModelBundle old = tf.getBundle();
        // Loading again into the same object must close the first bundle.
        tf.loadModel(dir.getPath());
        try {
            // Running the graph's constant axis node on the old session must throw
            // IllegalStateException; the AssertionError from fail is not caught by this catch.
            old.session().runner().fetch("axis").run().get(0).close();
            fail("the replaced bundle is still open");
        } catch (IllegalStateException expected) {
        } finally {
            // Closes the current bundle even when the assertion fails.
            tf.close();
        }
    }

    /** A dynamic second dimension takes one value per row, not the batch size. */
    @Test
    public void oneTfInputWithTwoDynamicDimsHasOneColumn() {
        Assume.assumeTrue(System.getProperty("os.arch").matches("amd64|x86_64"));
        // Size −1 marks a dimension as unknown.
        TensorShapeProto.Dim dynamic = TensorShapeProto.Dim.newBuilder().setSize(-1).build();
        TensorInfo info = TensorInfo.newBuilder().setDtype(org.tensorflow.framework.DataType.DT_STRING)
                .setTensorShape(TensorShapeProto.newBuilder().addDim(dynamic).addDim(dynamic)).build();
        try (Tensor<?> t = OneTFUtils.adaptTensor(Arrays.asList("a", "b", "c"), info)) {
            // Three strings become three rows of one column, not a 3 × 3 tensor.
            assertArrayEquals(new long[]{3, 1}, t.shape());
        }
    }

    /** The model comes from the OSS stand-in; an ad_dcvr model's code string starts with its version. */
    @Test
    public void deepModelRunsThroughOnnxFromObjectStorage() throws Exception {
        File dir = tmp.newFolder("oss");
        // Path under the served root; its directory name dcvr_model is also the prefix the code
        // string must start with below.
        File model = new File(dir, "algorithm-models/dcvr_model/dcvr_model.onnx");
        model.getParentFile().mkdirs();
        Files.write(model.toPath(), TinyModels.onnxModel());
        // Port 0 lets the server take a free port, which getEndpoint then reports.
        OssStandInServer oss = OssStandInServer.start(0, dir.toPath());
        // The endpoint reaches OnnxModel through this property; finally clears it so later tests
        // do not see it.
        System.setProperty("nezha.oss.endpoint", oss.getEndpoint());
        try {
            FeatureBaseType2 single = column("f1", 1, 1);
            FeatureBaseType2 multi = column("f2", 2, 1);
            DeepModelV2 coder = new DeepModelV2();
            coder.setModelId("ad_dcvr_test");
            coder.setFeatureList(Arrays.asList(single, multi));
            Map<String, Map<String, Integer>> dense = new HashMap<>();
            dense.put("f1", Collections.singletonMap("a", 3));
            // The ONNX graph sums only input_s, and the expected sigmoid(3) equals f1's code 3, so
            // f2's code does not change the score.
            dense.put("f2", Collections.singletonMap("x", 1));
            coder.setFeatureDenseCoderMap(dense);
            FeatureMapDo f = new FeatureMapDo();
            Map<String, String> values = new HashMap<>();
            values.put("f1", "a");
            values.put("f2", "x");
            f.setDynamicFeatureMap(values);
            OnnxModel onnxModel = new OnnxModel();
            onnxModel.getModelFromOss();
            Map<String, Double> ret = coder.predictWithOnnx(Collections.singletonMap("s1", f), onnxModel);
            assertEquals(sigmoid(3), ret.get("s1"), 1e-5);
            // The full code string becomes the failure message if the prefix check fails.
            assertTrue(f.getCodeDoStr(), f.getCodeDoStr().startsWith("dcvr_model;"));
        } finally {
            oss.stop();
            System.clearProperty("nezha.oss.endpoint");
        }
    }

    /** Two single-value columns of width 10 start at 0 and 10, with or without a coder cache. */
    @Test
    public void deepModelCodesSingleColumnsAlikeWithAndWithoutCache() throws Exception {
        Map<String, Map<String, Integer>> dense = new HashMap<>();
        dense.put("f1", Collections.singletonMap("a", 3));
        dense.put("f2", Collections.singletonMap("a", 4));
        Map<String, String> values = new HashMap<>();
        values.put("f1", "a");
        values.put("f2", "a");
        DeepModel coder = new DeepModel();
        List<FeatureBaseType2> columns = Arrays.asList(column("f1", 1, 1), column("f2", 1, 1));
        // f1's a is 3 in the first width-10 block; f2's a is 4 plus offset 10 = 14.
        assertEquals(Arrays.asList(3, 14), coder.getSampleDense(values, null, "m", columns, dense));
        // An empty cache map must give the same codes as no cache.
        assertEquals(Arrays.asList(3, 14), coder.getSampleDense(values, new HashMap<>(), "m", columns, dense));
    }

    /** A float column with a split char gives denseLen floats, and the code size counts them all. */
    @Test
    public void codeSizeCountsEveryEncodedFloat() throws Exception {
        DeepModelV2 coder = new DeepModelV2();
        coder.setModelId("ctr_test");
        coder.setFeatureList(Collections.singletonList(column("f3", 3, 1)));
        FeatureMapDo f = new FeatureMapDo();
        // Two comma-separated floats; the code size's float count must equal the floats actually
        // coded.
        f.setDynamicFeatureMap(Collections.singletonMap("f3", "0.5,0.25"));
        CodeDo code = coder.getPredDenseCodes(Collections.singletonMap("s1", f), null, false, false).get("s1");
        assertEquals(code.getFloatCode().size(), coder.getCodeSize().getFloatSize());
    }

    /**
     * Every column gets denseLen 10 and a comma split, so each block is 10 wide.
     */
    private static FeatureBaseType2 column(String id, int codeType, int subLen) {
        FeatureBaseType2 c = new FeatureBaseType2();
        c.setFeatureId(id);
        c.setFeatureName(id);
        c.setCodeType(codeType);
        c.setSubLen(subLen);
        c.setDenseLen(10);
        c.setSplitChar(",");
        return c;
    }

    @Test
    public void pmmlLogisticRegressionPicksTheLikelyClass() throws Exception {
        // Opens the resource again for each call rather than sharing one stream.
        try (InputStream in = getClass().getResourceAsStream("/lr.pmml")) {
            assertEquals("1", String.valueOf(PMMLPrediction.predictLr(Collections.singletonMap("x1", 5.0), in).getResult()));
        }
        try (InputStream in = getClass().getResourceAsStream("/lr.pmml")) {
            assertEquals("0", String.valueOf(PMMLPrediction.predictLr(Collections.singletonMap("x1", -5.0), in).getResult()));
        }
    }

    @Test
    public void pmmlScoresEveryEntryAgainstOneStream() throws Exception {
        // Two entries on either side of the class boundary, scored from a single stream.
        Map<String, Map<String, Double>> ads = new HashMap<>();
        ads.put("up", Collections.singletonMap("x1", 5.0));
        ads.put("down", Collections.singletonMap("x1", -5.0));
        try (InputStream in = getClass().getResourceAsStream("/lr.pmml")) {
            Map<String, ProbabilityDistribution> ret = PMMLPrediction.predictLrs(ads, in);
            assertEquals("1", String.valueOf(ret.get("up").getResult()));
            assertEquals("0", String.valueOf(ret.get("down").getResult()));
        }
    }
}
