/*
 * Groups a model's named parts into three maps: scalar values, JLocalVector entries and
 * JLocalMatrix entries. The full constructor keeps the given map references, so later changes to
 * the caller's maps show in the model. The no-argument constructor leaves all three maps null
 * until the setters run.
 */
package cn.com.talrevex.nezha.compute.core.jmodel;

import java.util.Map;

public class JLocalModel {

	private Map<String, Double> valueMap = null;
	private Map<String, JLocalVector> vectorMap = null;
	private Map<String, JLocalMatrix> matrixMap = null;
	
	public JLocalModel() {
		
	}
	
	public JLocalModel(Map<String, Double> valueMap, Map<String, JLocalVector> vectorMap, Map<String, JLocalMatrix> matrixMap) {
		this.valueMap = valueMap;
		this.vectorMap = vectorMap;
		this.matrixMap = matrixMap;
	}

	public Map<String, Double> getValueMap() {
		return valueMap;
	}

	public void setValueMap(Map<String, Double> valueMap) {
		this.valueMap = valueMap;
	}

	public Map<String, JLocalVector> getVectorMap() {
		return vectorMap;
	}

	public void setVectorMap(Map<String, JLocalVector> vectorMap) {
		this.vectorMap = vectorMap;
	}

	public Map<String, JLocalMatrix> getMatrixMap() {
		return matrixMap;
	}

	public void setMatrixMap(Map<String, JLocalMatrix> matrixMap) {
		this.matrixMap = matrixMap;
	}
}
