/*
 * Declares the prediction contract that ESMMV3 relies on. Features come either as string maps or
 * as FeatureMapDo, and are scored singly or in keyed batches through a TF serving client or a
 * local TF model.
 */
package cn.com.talrevex.nezha.alg.model;

import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModelV2;
import cn.com.talrevex.nezha.alg.model.tf.TFServingClient;

import java.util.List;
import java.util.Map;

/**
* 模型接口
**/
public interface IModel {

	String getModelId();
	
	List<Float> getParam(Map<String, String> featureMap) throws Exception;
	
	/**
	 * Both getParam overloads feed ESMMV3's parameter joining, which appends to the returned list.
	 */
	List<Float> getParam(FeatureMapDo featureMapDo) throws Exception;
	
	Double predict(Map<String, String> featureMap) throws Exception;

	<T> Map<T, Double> predicts(Map<T, Map<String, String>> featureMap) throws Exception;
	
	<T> Map<T, Double> predictWithTF(Map<T, Map<String, String>> featureMap, TFServingClient tfServingClient) throws Exception;

	<T> Map<T, Double> predictWithLocalTF(Map<T, Map<String, String>> featureMap, LocalTFModel localTFModel) throws Exception;

	<T> Map<T, Double> predictWithTFNew(Map<T, FeatureMapDo> featureMap, TFServingClient tfServingClient) throws Exception;

	<T> Map<T, Double> predictWithLocalTFNew(Map<T, FeatureMapDo> featureMap, LocalTFModel localTFModel) throws Exception;

	<T> Map<T, Double> predictsNew(Map<T, FeatureMapDo> featureMap) throws Exception;

	/**
	 * The default returns null; ESMMV3 calls this for both models, so an implementation used there
	 * has to override it to give predictions.
	 */
	default <T> Map<T, Double> predictWithLocalTFV2(Map<T, FeatureMapDo> featureMap, LocalTFModelV2 localTFModel) throws Exception{
		return null;
	}

	/**
	 * Also returns null unless overridden, and takes the same arguments as predictWithLocalTFV2.
	 */
	default <T> Map<T, Double> predictWithLocalTFV3(Map<T, FeatureMapDo> featureMap, LocalTFModelV2 localTFModel) throws Exception{
		return null;
	}


}
