/*
 * Holds one named model output for one sample, either a single value or an array, typed as float
 * or string; Lombok @Data supplies the accessors and toString.
 */
package cn.com.talrevex.nezha.alg.api.model.util;

import lombok.Data;

import org.tensorflow.framework.DataType;

@Data
public class E2EPredResult {

    private String name;
    private Class type;

    private Boolean isArray;
    private Float floatResult;
    private String stringResult;
    private Float[] floatsResult;
    private String[] stringsResult;

    public E2EPredResult(String name) {
        this.setName(name);
    }


    public void setSingleResult(Object result,DataType dtype) {
        // For a dtype other than float or string, no value is stored and type stays unset, yet
        // isArray is still set.
        if (dtype == DataType.DT_FLOAT) {
            this.setFloatResult((Float) result);
            this.setType(Float.class);
        } else if (dtype == DataType.DT_STRING) {
            this.setStringResult((String) result);
            this.setType(String.class);
        }
        this.setIsArray(false);
    }

    public void setArrayResult(Object[] result,DataType dtype) {
        if (dtype == DataType.DT_FLOAT) {
            // The cast needs the array's runtime type to be Float[]; an Object[] holding Floats
            // throws ClassCastException.
            this.setFloatsResult((Float[]) result);
            this.setType(Float.class);
        } else if (dtype == DataType.DT_STRING) {
            this.setStringsResult((String[]) result);
            this.setType(String.class);
        }
        this.setIsArray(true);
    }

}
