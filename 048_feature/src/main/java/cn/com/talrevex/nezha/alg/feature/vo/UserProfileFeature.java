/*
 * Serializable holder for a user's profile attributes, all kept as strings.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * Equality and hash use only the fields declared here.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class UserProfileFeature implements Serializable {
    /**
     * The fixed ID keeps serialized objects readable after recompiling.
     */
    private static final  long serialVersionUID =  6653753667287162448L;

    private String sex;

    private String age;

    private String marry;

    private String marital;

    private String consumeLevel;

    private String permanentProvince;

    private String permanentCity;

}
