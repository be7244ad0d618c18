/*
 * Holds one JSparseMatrix, built from a Spark SparseMatrix or set later. The field starts null
 * under the no-argument constructor.
 */
package cn.com.talrevex.nezha.compute.core.jmodel;

import org.apache.spark.mllib.linalg.SparseMatrix;

public class JLocalMatrix {

	public JSparseMatrix jsparseMatrix = null;
	
	public JLocalMatrix() {
		
	}
	
	public JLocalMatrix(SparseMatrix sparseMatrix) {
		this.jsparseMatrix = new JSparseMatrix(sparseMatrix);
	}
	

	public JSparseMatrix getJsparseMatrix() {
		return jsparseMatrix;
	}

	public void setJsparseMatrix(JSparseMatrix jsparseMatrix) {
		this.jsparseMatrix = jsparseMatrix;
	}


	
	
}
