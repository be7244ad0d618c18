/*
 * Converts between Spark's compressed-sparse-column matrix and a plain bean with getters and
 * setters. The bean can be filled field by field, then turned back into a Spark matrix with
 * toSparseMatrix.
 */
package cn.com.talrevex.nezha.compute.core.jmodel;

import org.apache.spark.mllib.linalg.SparseMatrix;

/**
 * Bean form of a Spark SparseMatrix (compressed sparse columns); the fields point at the source's
 * arrays without copying them.
 */
public class JSparseMatrix {
    public int numRows;
    public int numCols;
    public int[] colPtrs;
    public int[] rowIndices;
    public double[] values;
    public boolean isTransposed;

    public JSparseMatrix() {
    }

    /**
     * A null source leaves the sizes at 0 and the arrays null, so toSparseMatrix on that bean
     * returns null.
     */
    public JSparseMatrix(SparseMatrix sparseMatrix) {
        if (sparseMatrix != null) {
            this.numRows = sparseMatrix.numRows();
            this.numCols = sparseMatrix.numCols();
            this.colPtrs = sparseMatrix.colPtrs();
            this.rowIndices = sparseMatrix.rowIndices();
            this.values = sparseMatrix.values();
            this.isTransposed = sparseMatrix.isTransposed();
        }
    }

    /** The matrix, or null when the arrays are missing. */
    public SparseMatrix toSparseMatrix() {
        // Guards the Spark constructor, which rejects null arrays. It also checks that values and
        // rowIndices have equal length and that colPtrs has one more entry than the columns (rows
        // when transposed). For example, a 2x2 matrix whose only value sits at row 1, column 0
        // needs colPtrs [0,1,1], rowIndices [1] and values [v].
        if (colPtrs == null || rowIndices == null || values == null) {
            return null;
        }
        return new SparseMatrix(numRows, numCols, colPtrs, rowIndices, values, isTransposed);
    }

    public int getNumRows() { return numRows; }
    public void setNumRows(int numRows) { this.numRows = numRows; }
    public int getNumCols() { return numCols; }
    public void setNumCols(int numCols) { this.numCols = numCols; }
    public int[] getColPtrs() { return colPtrs; }
    public void setColPtrs(int[] colPtrs) { this.colPtrs = colPtrs; }
    public int[] getRowIndices() { return rowIndices; }
    public void setRowIndices(int[] rowIndices) { this.rowIndices = rowIndices; }
    public double[] getValues() { return values; }
    public void setValues(double[] values) { this.values = values; }
    public boolean getIsTransposed() { return isTransposed; }
    public void setIsTransposed(boolean isTransposed) { this.isTransposed = isTransposed; }
}
