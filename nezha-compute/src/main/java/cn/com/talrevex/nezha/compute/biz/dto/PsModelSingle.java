/*
 * Mutable holder for one nullable Double weight, read and written through a plain getter and
 * setter.
 */
package cn.com.talrevex.nezha.compute.biz.dto;

public class PsModelSingle {


    private static final long serialVersionUID = -316102112618444133L;

    private Double weight0;


    public Double getWeight0() {
        return weight0;
    }

    public void setWeight0(Double weight0) {
        this.weight0 = weight0;
    }

}
