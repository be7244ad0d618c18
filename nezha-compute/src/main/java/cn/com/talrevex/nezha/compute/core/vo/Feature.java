package cn.com.talrevex.nezha.compute.core.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A coded sparse feature: indices and values of one vector of the given size, and the field of each
 * index. Public fields, as Java and Scala callers read them directly.
 */
public class Feature implements Serializable {

    public int size;
    public int[] indices;
    public double[] values;
    public String[] fields;

    public Feature(int size, int[] indices, double[] values, String[] fields) {
        this.size = size;
        this.indices = indices;
        this.values = values;
        this.fields = fields;
    }

    /** The same feature with every value multiplied by x. */
    public Feature mutiply(double x) {
        double[] v = new double[values.length];
        for (int i = 0; i < v.length; i++) {
            v[i] = values[i] * x;
        }
        return new Feature(size, indices, v, fields);
    }

    @Override
    public String toString() {
        return "Feature(" + size + "," + Arrays.toString(indices) + "," + Arrays.toString(values) + "," + Arrays.toString(fields) + ")";
    }
}
