/*
 * Carries an activity's id, page, skin types and comma-separated tag fields, and offers a static
 * pre-filter that checks a tag derived from a material title against the activity's interest tags.
 */
package cn.com.talrevex.nezha.alg.feature.vo.v2;

import java.io.Serializable;

import lombok.Data;
import org.apache.commons.lang.StringUtils;

@Data
public class ActFeatureDoV2 implements Serializable {
    private static final long serialVersionUID = 6695201251295150673L;

    private Long activityId;
    //活动页面类型
    private Long activityPage;

    //活动类型
    private String activitySkinType;
    private String activitySkinType2;

    private String actTradeTag;
    private String actCrowdTag;
    private String actInteresteTag;
    private String actStyleTag;
    private String actSeasonTag;
    private String actFestivalTag;

    /**
     * 预过滤--检查兴趣标签是否合法
     */
    public static Long interestTagValid(String actInterestTag, String extMaterialTitle) {
        // Returns 1 on the first match and 0 otherwise, including when either the tag list or the
        // tag formatted from the title is blank.
        Long ret = 0L;
        String extTag = ContextFeatureDoV2.formatInterestTag(extMaterialTitle);
        if (StringUtils.isBlank(actInterestTag) || StringUtils.isBlank(extTag)) {
            return ret;
        }
        // String.split drops trailing empty parts, so ",939,," yields ["", "939"]; the blank first
        // part is skipped and only 939 can match.
        String[] actTags = actInterestTag.split(",");
        for (String actTag : actTags) {
            if (StringUtils.isNotBlank(actTag) && extTag.equals(actTag)) {
                ret = 1L;
                break;
            }
        }
        return ret;
    }

    public static void main(String[] args) {
        try{
            String actInterestTag = ",939,,";
            String extMaterialTitle = "有红包！有红包！有红包！签到真的有红包！";
            Long ret = interestTagValid(actInterestTag, extMaterialTitle);
            System.out.println(ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
