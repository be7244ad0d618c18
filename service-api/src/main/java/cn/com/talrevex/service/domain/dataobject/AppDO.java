package cn.com.talrevex.service.domain.dataobject;

import java.io.Serializable;

import lombok.Data;

/**
 * A developer app: its credits rate (credits per unit of money), the name of its credits unit and its
 * feature switches, one bit per switch number.
 */
@Data
public class AppDO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer creditsRate;
    private String unitName;
    private Long appSwitch;

    /** Whether switch number {@code index} (bit {@code index} of appSwitch) is on. */
    public boolean isAppSwitch(int index) {
        return appSwitch != null && (appSwitch & (1L << index)) != 0;
    }
}
