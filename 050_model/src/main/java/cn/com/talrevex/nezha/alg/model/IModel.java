/*
 * Contract each scoring model fulfils: turning features into float parameter lists, and scoring
 * one item or a keyed batch in-process, through a TF Serving client or through a local TF model.
 * Most operations come in a string-map form and a FeatureMapDo form.
 */
package cn.com.talrevex.nezha.alg.model;

import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModelV2;
import cn.com.talrevex.nezha.alg.model.tf.TFServingClient;

import java.util.List;
import java.util.Map;

/**
 * 模型抽象接口
 */
public interface IModel {
	
	/**
	 * 获取模型id
	 */
	public String getModelId();

	/**
	 * 特征(包括cross和normal)转为模型参数
	 * 
	 * @param features 特征map, key是特征名（不带_dv), value是经过映射后的数值
	 */
	List<Float> getParam(Map<String, String> features) throws Exception;

	/**
	 * FeatureMapDo form of getParam. ESMMV2 appends the CVR list onto the list returned for CTR,
	 * so that list must accept addAll.
	 */
	List<Float> getParam(FeatureMapDo featureMap) throws Exception;

	/**
	 * 单个特征预测
	 * 
	 * @param features 特征map, key是特征名（不带_dv), value是经过映射后的数值
	 */
	public Double predict(Map<String, String> features) throws Exception;

	/**
	 * 多个特征集合预测
	 * 
	 * @param featureMap 特征map, key是对象引用, value是特征map
	 */
	public <T> Map<T, Double> predicts(Map<T, Map<String, String>> featureMap) throws Exception;

	/**
	 * 多个特征集合预测, 使用tfserving
	 * 
	 * @param featureMap 特征map, key是对象引用, value是特征map
	 * @param tfServingClient tf的client
	 */
	public <T> Map<T, Double> predictWithTF(Map<T, Map<String, String>> featureMap, TFServingClient tfServingClient)
			throws Exception;

	/**
	 * 多个特征集合预测，使用本地TF的方式进行客户端计算
	 */
	public <T> Map<T, Double> predictWithLocalTF(Map<T, Map<String, String>> featureMap, LocalTFModel localTFModel)
			throws Exception;

    /**
     * 默认不支持, 返回null
     */
    public default <T> Map<T, Double> predictWithLocalTFV2(Map<T, FeatureMapDo> featureMap, LocalTFModelV2 localTFModel)
            throws Exception {
        return null;
    }

    /**
     * ESMMV2 calls this on its fusing models with a null tfServingClient.
     */
    public <T> Map<T, Double> predictWithTFNew(Map<T, FeatureMapDo> featureMap, TFServingClient tfServingClient)
            throws Exception;

	public <T> Map<T, Double> predictWithLocalTFNew(Map<T, FeatureMapDo> featureMap, LocalTFModel localTFModel)
			throws Exception;

	public <T> Map<T, Double> predictsNew(Map<T, FeatureMapDo> featureMap) throws Exception;
}
