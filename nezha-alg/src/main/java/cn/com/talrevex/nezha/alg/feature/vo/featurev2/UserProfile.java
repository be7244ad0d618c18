package cn.com.talrevex.nezha.alg.feature.vo.featurev2;

import java.util.Map;

import lombok.Data;
import org.apache.commons.lang.StringUtils;

/**
 * Lombok generates getters and setters for every field, plus equals, hashCode and toString. The
 * two getters written below replace the generated ones, so their trimming also applies wherever
 * Lombok's equals, hashCode and toString read those fields.
 */
@Data
public class UserProfile {
    private String oneId;
    private String aqyGender;
    private String bdAge;
    private String marital;
    private String consumeLevel;
    private String interestPreference;
    private String age;
    private String gender;
    private String bdFirstTag;
    private String bdSecondTag;
    private String bdThirdTag;
    private String bdFourthTag;
    private Map<String, Integer> appInstallFirstTag;
    private Map<String, Integer> appInstallSecondTag;

    // blank values read as null, others are cut to at most 6 characters
    public String getMarital() {
        if (StringUtils.isBlank(marital)) {
            return null;
        }
        // Math.min keeps substring in range for values shorter than 6, e.g. "abc" stays "abc".
        return marital.substring(0, Math.min(marital.length(), 6));
    }

    // blank values read as null, others are cut to at most 6 characters
    public String getConsumeLevel() {
        if (StringUtils.isBlank(consumeLevel)) {
            return null;
        }
        return consumeLevel.substring(0, Math.min(consumeLevel.length(), 6));
    }
}
