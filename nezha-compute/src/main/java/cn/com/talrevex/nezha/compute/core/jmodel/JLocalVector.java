/*
 * Wraps a JSparseVector, either converted from a Spark SparseVector or taken as given. The public
 * field starts null under the no-argument constructor.
 */
package cn.com.talrevex.nezha.compute.core.jmodel;

import org.apache.spark.mllib.linalg.SparseVector;

public class JLocalVector {

	public JSparseVector jsparseVector;
	
	public JLocalVector() {
		
	}
	
	public JLocalVector(SparseVector sparseVector) {
		this.jsparseVector = new JSparseVector(sparseVector);
	}

	public JLocalVector(JSparseVector jsparseVector) {
		this.jsparseVector = jsparseVector;
	}

	public JSparseVector getJsparseVector() {
		return jsparseVector;
	}

	public void setJsparseVector(JSparseVector jsparseVector) {
		this.jsparseVector = jsparseVector;
	}

	
	
}
