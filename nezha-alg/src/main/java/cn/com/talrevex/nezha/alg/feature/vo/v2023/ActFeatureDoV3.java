/*
 * Holds one activity's attributes and turns them into a flat map from feature code to string
 * value. parse copies the non-null attributes through putMap. It adds a 0/1 flag from
 * interestTagValid, which compares the activity's comma-separated interest tags with a tag derived
 * from the context's material title. It adds one more flag when the user's most recent activity,
 * taken from the device feature data, equals activityId. Callers fill the fields through the
 * setters before calling parse, and equals, hashCode and toString cover all ten fields.
 */
package cn.com.talrevex.nezha.alg.feature.vo.v2023;

import cn.com.talrevex.bigdata.dmp.service.api.remoteservice.dto.DmpFeatureDto;
import cn.com.talrevex.bigdata.dmp.service.api.remoteservice.dto.TBDeviceFeatureOnlineDiDto;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.feature.parse.BaseParse;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;

/**
 * @desc 活动特征中间实体类
 */
public class ActFeatureDoV3 implements Serializable {

    private static final long serialVersionUID = 6695201251295150673L;

    /**
     * Compared numerically with the user's last activity in parse, so it must hold the same id
     * space as that value.
     */
    private Long activityId;
    private Long activityPage;  //活动落地页类型
    private String activitySkinType;
    private String activitySkinType2;
    private String actTradeTag;
    private String actCrowdTag;
    private String actInteresteTag;
    private String actStyleTag;
    private String actSeasonTag;
    private String actFestivalTag;

    /**
     * Both arguments must be non-null, because getFeatureOnlineDto and getExtMaterialTitle are
     * called on them directly. actCrowdTag, actStyleTag, actSeasonTag and actFestivalTag are not
     * read here, so they never reach the returned map.
     */
    public Map<String, String> parse(DmpFeatureDto data2,ActContextFeatureDoV3 data3) {
        Map<String, String> retMap = new HashMap<>(16);
        // A null field leaves its key out of the map rather than storing the text "null", so
        // callers must treat a missing key as no value.
        putMap(retMap, "ft300301", activityId);
        putMap(retMap, "ft300304", activityPage);
        putMap(retMap, "ft300305", activitySkinType);
        putMap(retMap, "ft300309", activitySkinType2);
        putMap(retMap, "ft300311", actTradeTag);
        putMap(retMap, "ft300313", actInteresteTag);
        //活动兴趣标签与物料兴趣标签是否匹配（1匹配、0不匹配）
        putMap(retMap, "ft300317", interestTagValid(actInteresteTag, data3.getExtMaterialTitle()));

        //历史最近参与的活动与当前活动一致
        TBDeviceFeatureOnlineDiDto userBehaviorSubFeature = Optional.ofNullable(data2.getFeatureOnlineDto()).orElse(new TBDeviceFeatureOnlineDiDto());
        // A missing online-feature object was swapped for an empty instance just above, so this
        // read does not dereference null. The last activity arrives as a string and is converted
        // before comparing.
        String hisLastActivity = userBehaviorSubFeature.getT1113();
        // If either value fails AssertUtil.isAllNotEmpty, nothing is parsed and ft110910 is left
        // out.
        if (AssertUtil.isAllNotEmpty(activityId, hisLastActivity)) {
            // Long.valueOf throws NumberFormatException for text that is not a decimal long, such
            // as "12a", and that exception propagates out of parse.
            Long hisLastActivityLong = Long.valueOf(hisLastActivity);
            // Boxed Long values are compared with equals, so the numeric value decides the result.
            // For example, activityId 123 and the text "123" match.
            if (activityId.equals(hisLastActivityLong)) {
                // Only a match writes this key, so a mismatch leaves ft110910 absent instead of
                // "0". ft300317, by contrast, is always present.
                retMap.put("ft110910", "1");
            }
        }
        return retMap;
    }

    /**
     * One generic helper serves both Long and String fields, and the value's toString becomes the
     * map value. For example, activityPage 2L is stored as "2". An existing key is overwritten.
     */
    public static <T> void putMap(Map<String, String> map, String key, T value) {
        if (value != null) {
            map.put(key, value.toString());
        }
    }

    /**
     * 活动兴趣标签与物料兴趣标签是否匹配
     * @param actInterestTag 活动兴趣标签
     * @param extMaterialTitle 物料标题
     * @return 1匹配 0不匹配
     */
    public static Long interestTagValid(String actInterestTag, String extMaterialTitle) {
        // Starts at 0, so every early exit and the no-match path report no match. The method never
        // returns null, which keeps ft300317 always present.
        Long ret = 0L;
        // The material title is reduced by BaseParse.formatInterestTag to one tag, which is
        // compared whole against each activity tag.
        String extTag = BaseParse.formatInterestTag(extMaterialTitle);
        // A blank activity tag list or a blank derived tag returns 0 without splitting.
        if (StringUtils.isBlank(actInterestTag) || StringUtils.isBlank(extTag)) {
            return ret;
        }
        // String.split drops trailing empty strings but keeps leading ones, so ",939,," yields the
        // two entries "" and "939".
        String[] actTags = actInterestTag.split(",");
        for (String actTag : actTags) {
            // Blank entries such as the leading "" are skipped. Matching is exact and
            // case-sensitive with no trimming, so " 939" does not match "939". The loop stops at
            // the first match.
            if (StringUtils.isNotBlank(actTag) && extTag.equals(actTag)) {
                ret = 1L;
                break;
            }
        }
        return ret;
    }

    /**
     * Runs interestTagValid on a tag list that contains empty entries, using a sample title, and
     * prints the resulting 0 or 1.
     */
    public static void main(String[] args) {
        try {
            String actInterestTag = ",939,,";

            String extMaterialTitle = "有红包！有红包！有红包！签到真的有红包！";

            Long ret = interestTagValid(actInterestTag, extMaterialTitle);
            System.out.println(ret);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*****************************getter/setter*****************************/

    public Long getActivityId() {
        return activityId;
    }

    public Long getActivityPage() {
        return activityPage;
    }

    public String getActivitySkinType() {
        return activitySkinType;
    }

    public String getActivitySkinType2() {
        return activitySkinType2;
    }

    public String getActTradeTag() {
        return actTradeTag;
    }

    public String getActCrowdTag() {
        return actCrowdTag;
    }

    public String getActInteresteTag() {
        return actInteresteTag;
    }

    public String getActStyleTag() {
        return actStyleTag;
    }

    public String getActSeasonTag() {
        return actSeasonTag;
    }

    public String getActFestivalTag() {
        return actFestivalTag;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public void setActivityPage(Long activityPage) {
        this.activityPage = activityPage;
    }

    public void setActivitySkinType(String activitySkinType) {
        this.activitySkinType = activitySkinType;
    }

    public void setActivitySkinType2(String activitySkinType2) {
        this.activitySkinType2 = activitySkinType2;
    }

    public void setActTradeTag(String actTradeTag) {
        this.actTradeTag = actTradeTag;
    }

    public void setActCrowdTag(String actCrowdTag) {
        this.actCrowdTag = actCrowdTag;
    }

    public void setActInteresteTag(String actInteresteTag) {
        this.actInteresteTag = actInteresteTag;
    }

    public void setActStyleTag(String actStyleTag) {
        this.actStyleTag = actStyleTag;
    }

    public void setActSeasonTag(String actSeasonTag) {
        this.actSeasonTag = actSeasonTag;
    }

    public void setActFestivalTag(String actFestivalTag) {
        this.actFestivalTag = actFestivalTag;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ActFeatureDoV3)) return false;
        ActFeatureDoV3 other = (ActFeatureDoV3) o;
        // canEqual lets a subclass that overrides it refuse equality with a plain instance, which
        // keeps equals symmetric in both directions.
        if (!other.canEqual(this)) return false;
        Object this$activityId = this.getActivityId();
        Object other$activityId = other.getActivityId();
        // Each field is compared null-safely: two nulls count as equal, while a null against a
        // value returns false. Later fields are checked only while earlier ones match.
        if (this$activityId == null ? other$activityId != null : !this$activityId.equals(other$activityId))
            return false;
        Object this$activityPage = this.getActivityPage();
        Object other$activityPage = other.getActivityPage();
        if (this$activityPage == null ? other$activityPage != null : !this$activityPage.equals(other$activityPage))
            return false;
        Object this$activitySkinType = this.getActivitySkinType();
        Object other$activitySkinType = other.getActivitySkinType();
        if (this$activitySkinType == null ? other$activitySkinType != null : !this$activitySkinType.equals(other$activitySkinType))
            return false;
        Object this$activitySkinType2 = this.getActivitySkinType2();
        Object other$activitySkinType2 = other.getActivitySkinType2();
        if (this$activitySkinType2 == null ? other$activitySkinType2 != null : !this$activitySkinType2.equals(other$activitySkinType2))
            return false;
        Object this$actTradeTag = this.getActTradeTag();
        Object other$actTradeTag = other.getActTradeTag();
        if (this$actTradeTag == null ? other$actTradeTag != null : !this$actTradeTag.equals(other$actTradeTag))
            return false;
        Object this$actCrowdTag = this.getActCrowdTag();
        Object other$actCrowdTag = other.getActCrowdTag();
        if (this$actCrowdTag == null ? other$actCrowdTag != null : !this$actCrowdTag.equals(other$actCrowdTag))
            return false;
        Object this$actInteresteTag = this.getActInteresteTag();
        Object other$actInteresteTag = other.getActInteresteTag();
        if (this$actInteresteTag == null ? other$actInteresteTag != null : !this$actInteresteTag.equals(other$actInteresteTag))
            return false;
        Object this$actStyleTag = this.getActStyleTag();
        Object other$actStyleTag = other.getActStyleTag();
        if (this$actStyleTag == null ? other$actStyleTag != null : !this$actStyleTag.equals(other$actStyleTag))
            return false;
        Object this$actSeasonTag = this.getActSeasonTag();
        Object other$actSeasonTag = other.getActSeasonTag();
        if (this$actSeasonTag == null ? other$actSeasonTag != null : !this$actSeasonTag.equals(other$actSeasonTag))
            return false;
        Object this$actFestivalTag = this.getActFestivalTag();
        Object other$actFestivalTag = other.getActFestivalTag();
        if (this$actFestivalTag == null ? other$actFestivalTag != null : !this$actFestivalTag.equals(other$actFestivalTag))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof ActFeatureDoV3;
    }

    @Override
    public int hashCode() {
        // The hash starts at 1, and for each field in declaration order it multiplies by 59 and
        // adds the field's hash, or 43 when the field is null. With every field null, the first
        // two steps give 1*59+43=102 and then 102*59+43=6061. int overflow wraps silently.
        final int PRIME = 59;
        int result = 1;
        Object $activityId = this.getActivityId();
        // Fields are combined in the same order and over the same set that equals compares, so
        // equal objects produce equal hashes.
        result = result * PRIME + ($activityId == null ? 43 : $activityId.hashCode());
        Object $activityPage = this.getActivityPage();
        result = result * PRIME + ($activityPage == null ? 43 : $activityPage.hashCode());
        Object $activitySkinType = this.getActivitySkinType();
        result = result * PRIME + ($activitySkinType == null ? 43 : $activitySkinType.hashCode());
        Object $activitySkinType2 = this.getActivitySkinType2();
        result = result * PRIME + ($activitySkinType2 == null ? 43 : $activitySkinType2.hashCode());
        Object $actTradeTag = this.getActTradeTag();
        result = result * PRIME + ($actTradeTag == null ? 43 : $actTradeTag.hashCode());
        Object $actCrowdTag = this.getActCrowdTag();
        result = result * PRIME + ($actCrowdTag == null ? 43 : $actCrowdTag.hashCode());
        Object $actInteresteTag = this.getActInteresteTag();
        result = result * PRIME + ($actInteresteTag == null ? 43 : $actInteresteTag.hashCode());
        Object $actStyleTag = this.getActStyleTag();
        result = result * PRIME + ($actStyleTag == null ? 43 : $actStyleTag.hashCode());
        Object $actSeasonTag = this.getActSeasonTag();
        result = result * PRIME + ($actSeasonTag == null ? 43 : $actSeasonTag.hashCode());
        Object $actFestivalTag = this.getActFestivalTag();
        result = result * PRIME + ($actFestivalTag == null ? 43 : $actFestivalTag.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists all ten fields, including those parse does not read, and null fields print as
        // "null".
        return "ActFeatureDoV3(activityId=" + this.getActivityId() + ", activityPage=" + this.getActivityPage() + ", activitySkinType=" + this.getActivitySkinType() + ", activitySkinType2=" + this.getActivitySkinType2() + ", actTradeTag=" + this.getActTradeTag() + ", actCrowdTag=" + this.getActCrowdTag() + ", actInteresteTag=" + this.getActInteresteTag() + ", actStyleTag=" + this.getActStyleTag() + ", actSeasonTag=" + this.getActSeasonTag() + ", actFestivalTag=" + this.getActFestivalTag() + ")";
    }
}
