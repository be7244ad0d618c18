/*
 * Holds one named output of a prediction for one sample as a float or string value or array.
 * formatOutputs in the model class fills it through setSingleResult or setArrayResult, and Lombok
 * @Data adds accessors and toString.
 */
package cn.com.talrevex.nezha.alg.api.model.util;

import lombok.Data;

import org.tensorflow.framework.DataType;

@Data
public class WuWuPredResult {

    private String name;
    /**
     * Float.class or String.class once a setter has run; stays null for any other dtype.
     */
    private Class type;

    private Boolean isArray;
    private Float floatResult;
    private String stringResult;
    private Float[] floatsResult;
    private String[] stringsResult;

    public WuWuPredResult(String name) {
        this.setName(name);
    }


    public void setSingleResult(Object result,DataType dtype) {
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
            // Needs a Float[] at runtime; an Object[] holding Floats throws ClassCastException.
            this.setFloatsResult((Float[]) result);
            this.setType(Float.class);
        } else if (dtype == DataType.DT_STRING) {
            this.setStringsResult((String[]) result);
            this.setType(String.class);
        }
        this.setIsArray(true);
    }

    /**
     * Returns the scalar field that matches the requested class, and null for any class other than
     * Float or String.
     */
    private <T> T getSingleResult(Class<T> type) {
        if (type == Float.class) {
            return (T) this.getFloatResult();
        } else if (type == String.class) {
            return (T) this.getStringResult();
        }
        return null;
    }

    private <T> T[] getArrayResult(Class<T> type) {
        if (type == Float.class) {
            return (T[]) this.getFloatsResult();
        } else if (type == String.class) {
            return (T[]) this.getStringsResult();
        }
        return null;
    }

}
