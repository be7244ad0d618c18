/*
 * Holds one Spark MLlib logistic regression model, which can be set directly or rebuilt from a
 * string through SerializeTool, turned back into a string, and used to predict. The model field is
 * the only shared state, and predict returns null until a model is set.
 */
package cn.com.talrevex.nezha.compute.common.util;

import java.io.Serializable;

import org.apache.spark.mllib.classification.LogisticRegressionModel;
import org.apache.spark.mllib.linalg.Vector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogisticRegressionModelUtil implements Serializable{

	private Logger logger = LoggerFactory.getLogger((this.getClass().getName()));
	private static final long serialVersionUID = -316102112618444922L;
	
	/**
	 * Stays null until one of the setModel methods runs, and predict checks for that.
	 */
	private LogisticRegressionModel model = null;
	
	public void setModel(LogisticRegressionModel model){
		this.model = model;
	}
	/**
	 * Delegates to getModel(String), so a string holding some other type fails at the cast there.
	 */
	public void setModel(String modelStr){
		this.model = getModel(modelStr);
	}
	public LogisticRegressionModel getModel(){
		return this.model;
	}
	/**
	 * 将字符串反序列化为模型
	 * @param src
	 * @return
	 */
	public LogisticRegressionModel getModel(String src) {
		// The cast throws ClassCastException if the restored object is not a
		// LogisticRegressionModel.
		return (LogisticRegressionModel) SerializeTool.getObjectFromString(src);
	}
	/**
	 * 将模型序列化
	 * @param model
	 * @return
	 */
	public String getModelStr(LogisticRegressionModel model){
		String ret = null;
		ret = SerializeTool.object2String(model);
		return ret;
	}
	
	/**
	 * 将模型序列化
	 * @return
	 */
	public String getModelStr(){
		String ret = null;
		ret = SerializeTool.object2String(model);
		return ret;
	}
	/**
	 * 根据模型和样本特征，执行predict算法，并返回预测结果
	 * @param data
	 * @return
	 */
	public Double predict(Vector data){
		// Returning a boxed null lets callers tell a missing model apart from any real prediction
		// value.
		if(getModel() == null){
			return null;
		}
		return getModel().predict(data);
	}
	
}
