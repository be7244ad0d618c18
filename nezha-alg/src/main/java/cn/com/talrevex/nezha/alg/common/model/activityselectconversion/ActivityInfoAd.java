/*
 * Bean tying an activity, slot and app id to a list of Advert records, each field exposed by a
 * getter and setter.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectconversion;

import java.util.List;

public class ActivityInfoAd {
	//活动id
	long activityId=0;
	//slotid
	long slotId=0;
    //应用id
	long appId=0;
	List<Advert> Adverts;	
	
	public long getActivityId() {
		return activityId;
	}
	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}
	public long getSlotId() {
		return slotId;
	}
	public void setSlotId(long slotId) {
		this.slotId = slotId;
	}
	public long getAppId() {
		return appId;
	}
	public void setAppId(long appId) {
		this.appId = appId;
	}
	public List<Advert> getAdverts() {
		return Adverts;
	}
	/**
	 * Keeps the caller's list reference as given, so later changes to that list show through
	 * getAdverts.
	 */
	public void setAdverts(List<Advert> adverts) {
		Adverts = adverts;
	}	
	
}
