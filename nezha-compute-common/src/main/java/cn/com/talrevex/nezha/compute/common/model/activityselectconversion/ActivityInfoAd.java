package cn.com.talrevex.nezha.compute.common.model.activityselectconversion;

import java.util.List;

/**
 * The adverts shown behind one activity.
 */
public class ActivityInfoAd {
    long activityId;
    List<Advert> Adverts;
}
