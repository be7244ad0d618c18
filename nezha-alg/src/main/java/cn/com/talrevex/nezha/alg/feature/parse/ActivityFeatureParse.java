/*
 * Builds the string-keyed feature maps for scoring an activity. The static map merges the context
 * object's own parsed features with user profile and behavior features. The dynamic map holds the
 * activity's attributes plus two cross features: whether the activity's interest tag matches the
 * material title, and whether it equals the user's latest requested activity. Scalar features are
 * written through the inherited putMapNotNull helper. Behavior counters go through MathUtil.log1p
 * and then DataUtil.Long2String, and behavior lists go through DataUtil.listToString. The static
 * methods share no mutable state beyond F_MAX_SIZE.
 */
package cn.com.talrevex.nezha.alg.feature.parse;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import cn.com.talrevex.nezha.alg.feature.vo.v2.UserFeatureDoV2;
import cn.com.talrevex.nezha.alg.feature.vo.v2.sub.UserBehaviorSubFeature;
import cn.com.talrevex.nezha.alg.feature.vo.v2.sub.UserProfileSubFeature;
import cn.com.talrevex.nezha.alg.feature.vo.v2023.ActContextFeatureDoV3;
import cn.com.talrevex.nezha.alg.feature.vo.v2023.ActFeatureDoV3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityFeatureParse extends BaseParse {
	    /**
	     * Public and not final, and read only as the initial HashMap capacity in the two generate
	     * methods, so changing it alters sizing, not how many features are kept.
	     */
	    public static  int F_MAX_SIZE = 64;
	    private static final Logger logger = LoggerFactory.getLogger(ActivityFeatureParse.class);

	    // parse static features 对应用户视角和场景视角的特征入口
	    public static Map<String, String> generateFeatureMapStatic(ActContextFeatureDoV3 contextFeatureDoV2, UserFeatureDoV2 userFeatureDoV2) {
	        Map<String, String> retMap = new HashMap<>(F_MAX_SIZE);

	        //context特征（context）
	        Map<String, String> contextFeature = parseContextFeature(contextFeatureDoV2);
	        retMap.putAll(contextFeature);
	        //user特征 （user_profile）
	        Map<String, String> userFeature = parseUserFeature(userFeatureDoV2);
	        // User features are added after context features, so if both produce the same key, the
	        // user value overwrites the context value.
	        retMap.putAll(userFeature);

	        return retMap;
	    }


	    // parse dynamic features
	    public static Map<String, String> generateFeatureMapDynamic(ActFeatureDoV3 actFeature, UserFeatureDoV2 userFeature, ActContextFeatureDoV3 contextFeature) {
	        Map<String, String> retMap = new HashMap<>(F_MAX_SIZE);

	        // The result is exactly the map parseActFeature builds; nothing else is added here.
	        retMap = parseActFeature(actFeature, userFeature, contextFeature);

	        return retMap;
	    }



	    /**
	     * All three arguments are dereferenced without null checks (actFeature getters,
	     * contextFeature.getExtMaterialTitle, userFeature.getUserActSubFeature), so callers must
	     * pass non-null objects.
	     */
	    public static Map<String, String> parseActFeature(ActFeatureDoV3 actFeature, UserFeatureDoV2 userFeature, ActContextFeatureDoV3 contextFeature) {
	        Map<String, String> retMap = new HashMap<>(16);

	        //添加活动基本特征
	        putMapNotNull(retMap, "ft300301", actFeature.getActivityId());
	        if(actFeature.getActivityPage() != null) {
	            putMapNotNull(retMap, "ft300304", actFeature.getActivityPage());
	        }
	        putMapNotNull(retMap, "ft300305", actFeature.getActivitySkinType());
	        putMapNotNull(retMap, "ft300309", actFeature.getActivitySkinType2());
	        putMapNotNull(retMap, "ft300311", actFeature.getActTradeTag());
	        putMapNotNull(retMap, "ft300312", actFeature.getActCrowdTag());
	        putMapNotNull(retMap, "ft300313", actFeature.getActInteresteTag());
	        putMapNotNull(retMap, "ft300314", actFeature.getActStyleTag());
	        putMapNotNull(retMap, "ft300315", actFeature.getActSeasonTag());
	        putMapNotNull(retMap, "ft300316", actFeature.getActFestivalTag());

	        // 添加活动兴趣标签命中特征
	        putMapNotNull(retMap, "ft300317", ActFeatureDoV3.interestTagValid(actFeature.getActInteresteTag(), contextFeature.getExtMaterialTitle()));

	        //获取用户最近一次访问想要拉起的活动id
	        UserBehaviorSubFeature userBehaviorSubFeature =  Optional.ofNullable(userFeature.getUserActSubFeature()).orElse(new UserBehaviorSubFeature());
	        // A missing behavior sub-feature was replaced by an empty one above, so the only
	        // remaining null risk is the list returned by its getter, which the guard below must
	        // cover.
	        List<String> userActReqList = userBehaviorSubFeature.getUserActReqList();
	        // The guard must reject an empty list, because size()-1 would be -1 and get would
	        // throw.
	        if(AssertUtil.isAllNotEmpty(actFeature.getActivityId(),userActReqList)) {
	        	String hisLastActivity = userActReqList.get(userActReqList.size()-1);
	        	if(hisLastActivity != null) {
		            // The id is parsed before comparing because Long.equals on a String is always
		            // false; the main method below demonstrates this. A non-numeric entry makes
		            // Long.valueOf throw NumberFormatException.
		            Long hisLastActivityLong = Long.valueOf(hisLastActivity);
		            // Example: a request list ["100","101"] and activity id 101L give last entry
		            // "101", parsed to 101L, so ft110910 is set to "1". On a mismatch the key is
		            // left out rather than set to "0". This relies on getActivityId returning a
		            // Long, since equals across number types is false.
		            if(actFeature.getActivityId().equals(hisLastActivityLong)) {
		            	  //当前请求的活动id 与  历史最近一次请求的活动id是否相同 (只有相同才设值)
		                  retMap.put("ft110910", "1");
		            }
	        	}
	        }

	        return retMap;

	    }

	    /**
	     * context特征
	     *
	     * @param contextFeature
	     */
	    public static Map<String, String> parseContextFeature(ActContextFeatureDoV3 contextFeature) {
	        // A null context yields this empty map; otherwise the object's own parse result
	        // replaces it entirely.
	        Map<String, String> retMap = new HashMap<>(64);
	        if( contextFeature != null ) {
	        	retMap = contextFeature.parse();
	        }

	        return retMap;
	    }

	    /**
	     * user特征： user_profile、user_history
	     *
	     * @param userFeature
	     */
	    public static Map<String, String> parseUserFeature(UserFeatureDoV2 userFeature) {
	        // userFeature itself is dereferenced directly, so it must be non-null; only its
	        // sub-features are defaulted to empty objects when absent.
	        Map<String, String> retMap = new HashMap<>(64);

	        //TODO userFeature用户画像待扩展
	        UserProfileSubFeature userProfileFeature = Optional.ofNullable(userFeature.getUserProfileSubFeature()).orElse(new UserProfileSubFeature());


	        putMapNotNull(retMap, "ft100001", userFeature.getOneId());

	        putMapNotNull(retMap, "ft100103", userProfileFeature.getMarital());
	        putMapNotNull(retMap, "ft100106", userProfileFeature.getAge());
	        putMapNotNull(retMap, "ft100107", userProfileFeature.getGender());

	        putMapNotNull(retMap, "ft100501", userProfileFeature.getBdFirstTag());
	        putMapNotNull(retMap, "ft100502", userProfileFeature.getBdSecondTag());
	        putMapNotNull(retMap, "ft1005031", userProfileFeature.getBdThirdTag());
	        putMapNotNull(retMap, "ft100504", userProfileFeature.getBdFourthTag());

	        putMapNotNull(retMap, "ft100603", userProfileFeature.getAppInstall());

	        // parse user_history,依赖user历史特征
	        UserBehaviorSubFeature userBehaviorSubFeature = Optional.ofNullable(userFeature.getUserActSubFeature()).orElse(new UserBehaviorSubFeature());

	        // These counters use plain put, not putMapNotNull, so the keys are always present,
	        // filled from whatever the (possibly empty) sub-feature returns. The f02xx group
	        // covers lifetime counters.
	        retMap.put("f0201", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserExpPv()))); //lifetimes
	        retMap.put("f0202", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserActReqPv()))); //lifetimes
	        retMap.put("f0203", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserAdvLaunchPv())));
	        retMap.put("f0204", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserAdvClkPv()))); //lifetimes
	        retMap.put("f0205", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserCvtPv()))); //lifetimes

	        /** 长短期行为序列 **/
	        retMap.put("f0413", DataUtil.listToString(userBehaviorSubFeature.getUserActReqList())); //只取活动id，其他衍生id可以按逆袭
	        retMap.put("f0417", DataUtil.listToString(userBehaviorSubFeature.getUserAdvLaunchTradeList()));
	        retMap.put("f0418", DataUtil.listToString(userBehaviorSubFeature.getUserAdvClkTradeList()));

	        /** 短期统计 **/
	        retMap.put("f0301", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserReqPv1d())));
	        // In each window, the last digit of the key follows one order: 1 request, 2 exposure,
	        // 3 activity request, 4 ad launch, 5 ad click. Conversion uses 6 in the 1-day window
	        // and 0 in the 14-day and 180-day windows. For example, 1d is f0301–f0305 with f0316,
	        // and 14d is f0311–f0315 with f0320.
	        retMap.put("f0302", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserExpPv1d())));
	        retMap.put("f0303", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserActReqPv1d())));
	        retMap.put("f0304", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserAdvLaunchPv1d()))); //srtimes
	        retMap.put("f0305", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserAdvClkPv1d())));
	        retMap.put("f0316", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserCvtPv1d())));

	        // parse user_history 14d
	        retMap.put("f0311", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserReqPv14d())));
	        retMap.put("f0312", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserExpPv14d())));
	        retMap.put("f0313", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserActReqPv14d())));
	        retMap.put("f0314", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserAdvLaunchPv14d())));
	        retMap.put("f0315", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserAdvClkPv14d())));
	        retMap.put("f0320", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserCvtPv14d())));

	        // parse user_history 180d
	        retMap.put("f0341", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserReqPv180d())));
	        retMap.put("f0342", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserExpPv180d())));
	        retMap.put("f0343", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserActReqPv180d())));
	        retMap.put("f0344", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserAdvLaunchPv180d())));
	        retMap.put("f0345", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserAdvClkPv180d())));
	        retMap.put("f0350", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserCvtPv180d())));

	        // parse user_history 14d sequence
	        retMap.put("f0403", DataUtil.listToString(userBehaviorSubFeature.getUserActReqList14d())); //只取活动id，其他衍生id可以按逆袭
	        retMap.put("f0407", DataUtil.listToString(userBehaviorSubFeature.getUserAdvLaunchTradeList14d()));
	        retMap.put("f0408", DataUtil.listToString(userBehaviorSubFeature.getUserAdvClkTradeList14d()));
	        return retMap;
	    }

	    /**
	     * Manual check of the comparison used in parseActFeature. With reqList ["100","101"] and
	     * activityId 101L, the last entry is "101". Comparing the Long with the String prints
	     * false, and comparing with the parsed 101L prints true.
	     */
	    public static void main(String[] args) {
	    	List<String> reqList = new ArrayList<String>();
	    	reqList.add("100");
	    	reqList.add("101");
	    	
	    	Long activityId = 101L;
	    	
	    	String hisLastActivity = reqList.get(reqList.size()-1);
	    	Long hisLastActivityLong = Long.valueOf(hisLastActivity);
	    	System.out.println("hisLastActivit="+hisLastActivity);
	    	System.out.println("hisLastActivityLong="+hisLastActivityLong);
	    	
	    	System.out.println("hisLastActivit="+activityId.equals(hisLastActivity));
	    	System.out.println("hisLastActivityLong="+activityId.equals(hisLastActivityLong));
	    }

}
