/*
 * Offline evaluation of an FM model loaded from Redis through StdModelSaveBo. Labeled rows are
 * read from a text or CSV file into parallel lists of labels and feature JSON. Each row is scored
 * with model.predict, and AUC is computed from the rank sum of the positive rows. testAuc also
 * writes every prediction to a file, while loopFeatureSelect repeats the scoring with one feature
 * removed at a time.
 */
package cn.com.talrevex.nezha.compute.deploy.test;

import au.com.bytecode.opencsv.CSVReader;

import cn.com.talrevex.nezha.alg.feature.coder.FeatureCoder;
import cn.com.talrevex.nezha.alg.feature.vo.CodeResult;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.FM;
import cn.com.talrevex.nezha.alg.model.vo.ParamsDo;
import cn.com.talrevex.nezha.compute.biz.bo.StdModelSaveBo;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FMCVRTestBrook {

	public static void main(String[] args) {
		try {

			testAuc("/Users/sample_user/Desktop/test_data", "mid_ftrl_fm_bcvr_v010");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Encodes a fixed sample feature map with the model's feature base type, then prints the sizes
	 * of the model's parameter vector and weight.
	 */
	private static void printParam(String modelId) throws Exception {
		FM model = StdModelSaveBo.getModelByKeyFromJedis(modelId);

		Map<String, String> staticFeature = new HashMap<>();
		staticFeature.put("f101001", "1");
		staticFeature.put("f9916", "1,2,3");

		Map<String, String> dynamicFeature = new HashMap<>();

		FeatureMapDo featureMapDo = new FeatureMapDo();
		featureMapDo.setStaticFeatureMap(staticFeature);
		CodeResult codeResult = FeatureCoder.code(model.getFeatureBaseType(), staticFeature, dynamicFeature);

		codeResult.getFeature();

		ParamsDo pd = model.getParamsDo();

		System.out.println(pd.getVector().size());
		System.out.println(pd.getWeight().size());
	}

	/**
	 * Each GBK line must be a label, one space, then feature JSON containing no spaces of its own,
	 * because only the second space-split token is kept. Any error prints a message and stops
	 * reading, leaving the rows already added.
	 */
	public static void readTxtFile(String filePath, List<Double> labels, List<String> features) {
		try {
			File file = new File(filePath);
			if (file.isFile() && file.exists()) {
				InputStreamReader isr = new InputStreamReader(new FileInputStream(file), "GBK");
				BufferedReader br = new BufferedReader(isr);
				try {
				String lineTxt;
				while ((lineTxt = br.readLine()) != null) {
					String[] l = lineTxt.split(" ");
					labels.add(Double.parseDouble(l[0]));
					features.add(l[1].trim());
				}
				} finally {
					br.close();
				}
			} else {
				System.out.println("文件不存在!");
			}
		} catch (Exception e) {
			System.out.println("文件读取错误!");
		}

	}

	/**
	 * Skips one header line and reads double-quoted fields split by the given separator. Column 0
	 * is the label and column 1 the feature JSON. Only IOException is caught, so a label that
	 * fails to parse still throws.
	 */
	public static void readCsvFile(String filePath, List<Double> labels, List<String> features, char sep) {
		List<String[]> result = new ArrayList<>();
		try (CSVReader csvReader = new CSVReader(new FileReader(filePath), sep, '"', 1);) {
			String[] values;
			while ((values = csvReader.readNext()) != null) {
				System.out.println(values[0]);
				System.out.println(values[1]);

				labels.add(Double.parseDouble(values[0]));
				features.add(values[1].trim());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void testAuc(String csvPath, String modelId) throws Exception {
		List<Double> labels = new ArrayList<>();
		List<String> features = new ArrayList<>();
		readTxtFile(csvPath, labels, features);

		System.out.println("label size=" + labels.size() + " feature size=" + features.size());
		// Empty input makes these get(0) calls throw.
		System.out.println(labels.get(0));
		System.out.println(features.get(0));
		FM model = StdModelSaveBo.getModelByKeyFromJedis(modelId);

		File file = new File("/Users/sample_user/Desktop/record_res/f_" + System.currentTimeMillis() + ".txt");
		FileWriter fw = new FileWriter(file.getAbsoluteFile());
		BufferedWriter bw = new BufferedWriter(fw);
		try {

		List<Map.Entry<Double, Double>> results = new ArrayList<>();
		for (int i = 0; i < features.size(); i++) {
			// The raw cast only satisfies the compiler; the entries keep whatever types fastjson
			// parsed.
			Map<String, String> featureIdxMap = (Map<String, String>) (Map) JSON.parseObject(features.get(i));
			Double p = model.predict(featureIdxMap);
			results.add(new AbstractMap.SimpleEntry<>(labels.get(i), p));
			bw.write(p + "\n");
		}
		// M counts positives and N counts negatives, which holds when every label is 0 or 1.
		double M = labels.stream().mapToDouble(x -> x).sum();
		double N = results.size() - labels.stream().mapToDouble(x -> x).sum();

		double rank = 0;
		// AUC = (sum of 1-based ranks of positives - M(M+1)/2) / (M*N). Example: predictions 0.1
		// (neg), 0.4 (pos), 0.6 (neg) and 0.9 (pos) give ranks 2 and 4, a sum of 6, so AUC = (6 -
		// 3) / 4 = 0.75. Tied predictions keep their list order, so their ranks are not averaged.
		results.sort(Map.Entry.comparingByValue());

		for (int i = 0; i < results.size(); i++) {
			Map.Entry<Double, Double> res = results.get(i);
			if (res.getKey() > 0) {
				rank += (i + 1);
			}
		}

		double auc = (rank - M * (M + 1) / 2) / (M * N);
		System.out.println("AUC= " + auc);
		} finally {
			bw.close();
		}
	}

	public static void loopFeatureSelect(String csvPath, String modelId, String[] featureIDs) throws Exception {
		List<Double> labels = new ArrayList<>();
		List<String> features = new ArrayList<>();

		readCsvFile(csvPath, labels, features, ',');

		System.out.println("label size=" + labels.size() + " feature size=" + features.size());
		FM model = StdModelSaveBo.getModelByKeyFromJedis(modelId);

		double M = labels.stream().mapToDouble(x -> x).sum();
		double N = labels.size() - M;

		// M and N are computed once, since removing a feature does not change the labels. Each row
		// is re-parsed so every pass starts from the full feature map.
		for (String featureID : featureIDs) {
			List<Map.Entry<Double, Double>> results = new ArrayList<>();
			for (int i = 0; i < features.size(); i++) {
				Map<String, String> featureIdxMap = (Map<String, String>) (Map) JSON.parseObject(features.get(i));
				featureIdxMap.remove(featureID);
				results.add(new AbstractMap.SimpleEntry<>(labels.get(i), model.predict(featureIdxMap)));
			}

			double rank = 0;
			results.sort(Map.Entry.comparingByValue());

			for (int i = 0; i < results.size(); i++) {
				Map.Entry<Double, Double> res = results.get(i);
				if (res.getKey() > 0) {
					rank += (i + 1);
				}
			}

			double auc = (rank - M * (M + 1) / 2) / (M * N);
			System.out.println("without feature [" + featureID + "] AUC= " + auc);

		}

	}
}
