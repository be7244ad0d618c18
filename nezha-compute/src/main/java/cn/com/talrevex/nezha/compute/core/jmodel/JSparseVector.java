/*
 * Plain-field copy of a Spark SparseVector's size, indices and values, with conversions back to
 * SparseVector.
 */
package cn.com.talrevex.nezha.compute.core.jmodel;

import cn.com.talrevex.nezha.compute.core.util.AssertUtil;

import org.apache.spark.mllib.linalg.SparseVector;

public class JSparseVector {

	private static final long serialVersionUID = -316102112618444133L;

	public int size;
	public int[] indices;
	public double[] values;
	
	public JSparseVector() {
		
	}
	
	/**
	 * A null input leaves size at 0 and both arrays null. Otherwise the arrays returned by the
	 * Spark vector are stored without being cloned here.
	 */
	public JSparseVector(SparseVector sparseVector) {
		if (sparseVector != null) {
			this.size = sparseVector.size();
			this.indices = sparseVector.indices();
			this.values = sparseVector.values();
		}
	}
	
	public JSparseVector(int size, int[] indices, double[] values) {
		this.size = size;
		this.indices = indices;
		this.values = values;
	}
	
	/**
	 * Converts the argument rather than this instance; a null argument gives null.
	 */
	public SparseVector toSparseVector(JSparseVector jsparseVector) {
		if (jsparseVector != null) {
			return new SparseVector(jsparseVector.size, jsparseVector.indices, jsparseVector.values);
		} else {
			return null;
		}
	}
	
	/**
	 * Returns null instead of a vector when AssertUtil.isAllNotEmpty rejects the indices, values
	 * or size.
	 */
	public SparseVector toSparseVector() {
		if(AssertUtil.isAllNotEmpty(indices, values, size)) {
			return new SparseVector(size, indices, values);
		} else {
			return null;
		}
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int[] getIndices() {
		return indices;
	}

	public void setIndices(int[] indices) {
		this.indices = indices;
	}

	public double[] getValues() {
		return values;
	}

	public void setValues(double[] values) {
		this.values = values;
	}

	
}
