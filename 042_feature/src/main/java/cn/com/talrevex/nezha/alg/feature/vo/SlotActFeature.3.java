package cn.com.talrevex.nezha.alg.feature.vo;

import java.io.Serializable;

public class SlotActFeature implements Serializable {

	@Override
	public String toString() {
		return "SlotActFeature(slotId=" + this.getSlotId() + ", launchCntRatioTrade="
				+ this.getLaunchCntRatioTrade() + ", launchCntRatioAccount="
				+ this.getLaunchCntRatioAccount() + ", weekLaunchCntRatioTrade="
				+ this.getWeekLaunchCntRatioTrade() + ", weekLaunchCntRatioAccount="
				+ this.getWeekLaunchCntRatioAccount() + ", clickCntRatioTrade="
				+ this.getClickCntRatioTrade() + ", clickCntRatioAccount="
				+ this.getClickCntRatioAccount() + ", weekClickCntRatioTrade="
				+ this.getWeekClickCntRatioTrade() + ", weekClickCntRatioAccount="
				+ this.getWeekClickCntRatioAccount() + ", ctrTrade=" + this.getCtrTrade()
				+ ", ctrAccount=" + this.getCtrAccount() + ", weekCtrTrade="
				+ this.getWeekCtrTrade() + ", weekCtrAccount=" + this.getWeekCtrAccount()
				+ ", convertCntRatioTrade=" + this.getConvertCntRatioTrade()
				+ ", convertCntRatioAccount=" + this.getConvertCntRatioAccount()
				+ ", weekConvertCntRatioTrade=" + this.getWeekConvertCntRatioTrade()
				+ ", weekConvertCntRatioAccount=" + this.getWeekConvertCntRatioAccount()
				+ ", cvrTrade=" + this.getCvrTrade() + ", cvrAccount="
				+ this.getCvrAccount() + ", weekCvrTrade=" + this.getWeekCvrTrade()
				+ ", weekCvrAccount=" + this.getWeekCvrAccount()
				+ ", weekExposeTradeCnt=" + this.getWeekExposeTradeCnt()
				+ ", weekExposeAccountCnt=" + this.getWeekExposeAccountCnt()
				+ ", weekExposeAdvertCnt=" + this.getWeekExposeAdvertCnt()
				+ ", weekClickTradeCnt=" + this.getWeekClickTradeCnt()
				+ ", weekClickAccountCnt=" + this.getWeekClickAccountCnt()
				+ ", weekClickAdvertCnt=" + this.getWeekClickAdvertCnt()
				+ ", weekConversionTradeCnt=" + this.getWeekConversionTradeCnt()
				+ ", weekConversionAccountCnt=" + this.getWeekConversionAccountCnt()
				+ ", weekConversionAdvertCnt=" + this.getWeekConversionAdvertCnt()
				+ ", launchCntRatioCate=" + this.getLaunchCntRatioCate()
				+ ", weekLaunchCntRatioCate=" + this.getWeekLaunchCntRatioCate()
				+ ", clickCntRatioCate=" + this.getClickCntRatioCate()
				+ ", weekClickCntRatioCate=" + this.getWeekClickCntRatioCate()
				+ ", ctrCate=" + this.getCtrCate() + ", weekCtrCate="
				+ this.getWeekCtrCate() + ", convertCntRatioCate="
				+ this.getConvertCntRatioCate() + ", weekConvertCntRatioCate="
				+ this.getWeekConvertCntRatioCate() + ", cvrCate=" + this.getCvrCate()
				+ ", weekCvrCate=" + this.getWeekCvrCate() + ", convertAdSet="
				+ this.getConvertAdSet() + ", issueCntRatioCate="
				+ this.getIssueCntRatioCate() + ", issueCntRatioAccount="
				+ this.getIssueCntRatioAccount() + ", weekIssueCntRatioCate="
				+ this.getWeekIssueCntRatioCate() + ", weekIssueCntRatioAccount="
				+ this.getWeekIssueCntRatioAccount() + ", issueRatioCate="
				+ this.getIssueRatioCate() + ", issueRatioAccount="
				+ this.getIssueRatioAccount() + ", weekIssueRatioCate="
				+ this.getWeekIssueRatioCate() + ", weekIssueRatioAccount="
				+ this.getWeekIssueRatioAccount() + ", issueAdSet="
				+ this.getIssueAdSet() + ", signCntRatioCate="
				+ this.getSignCntRatioCate() + ", signCntRatioAccount="
				+ this.getSignCntRatioAccount() + ", signRatioCate="
				+ this.getSignRatioCate() + ", signRatioAccount="
				+ this.getSignRatioAccount() + ", signAdSet=" + this.getSignAdSet()
				+ ", priceRegionCntRatio=" + this.getPriceRegionCntRatio()
				+ ", avgPrice=" + this.getAvgPrice() + ", zeroClickCntRatio="
				+ this.getZeroClickCntRatio() + ", zeroConvertCntRatio="
				+ this.getZeroConvertCntRatio() + ", zeroIssueCntRatio="
				+ this.getZeroIssueCntRatio() + ", zeroSignCntRatio="
				+ this.getZeroSignCntRatio() + ", vouchFailedCntRatio="
				+ this.getVouchFailedCntRatio() + ", weekVouchFailedCntRatio="
				+ this.getWeekVouchFailedCntRatio() + ", rejectCntRatio="
				+ this.getRejectCntRatio() + ", weekRejectCntRatio="
				+ this.getWeekRejectCntRatio() + ", addressExpCntRatio="
				+ this.getAddressExpCntRatio() + ", weekAddressExpCntRatio="
				+ this.getWeekAddressExpCntRatio() + ", numberEmptyCntRatio="
				+ this.getNumberEmptyCntRatio() + ", weekNumberEmptyCntRatio="
				+ this.getWeekNumberEmptyCntRatio() + ", activityTypeCtr="
				+ this.getActivityTypeCtr() + ", weekActivityTypeCtr="
				+ this.getWeekActivityTypeCtr() + ", activityDesignCtr="
				+ this.getActivityDesignCtr() + ", weekActivityDesignCtr="
				+ this.getWeekActivityDesignCtr() + ", activitySceneCtr="
				+ this.getActivitySceneCtr() + ", weekActivitySceneCtr="
				+ this.getWeekActivitySceneCtr() + ", activityFestivalCtr="
				+ this.getActivityFestivalCtr() + ", weekActivityFestivalCtr="
				+ this.getWeekActivityFestivalCtr() + ", activitySkinCtr="
				+ this.getActivitySkinCtr() + ", weekActivitySkinCtr="
				+ this.getWeekActivitySkinCtr() + ", activityTypeCvr="
				+ this.getActivityTypeCvr() + ", weekActivityTypeCvr="
				+ this.getWeekActivityTypeCvr() + ", activityDesignCvr="
				+ this.getActivityDesignCvr() + ", weekActivityDesignCvr="
				+ this.getWeekActivityDesignCvr() + ", activitySceneCvr="
				+ this.getActivitySceneCvr() + ", weekActivitySceneCvr="
				+ this.getWeekActivitySceneCvr() + ", activityFestivalCvr="
				+ this.getActivityFestivalCvr() + ", weekActivityFestivalCvr="
				+ this.getWeekActivityFestivalCvr() + ", activitySkinCvr="
				+ this.getActivitySkinCvr() + ", weekActivitySkinCvr="
				+ this.getWeekActivitySkinCvr() + ", appSlotActsCateHistClick="
				+ this.getAppSlotActsCateHistClick() + ", appSlotActsCateWeekClick="
				+ this.getAppSlotActsCateWeekClick() + ", appSlotActsCateDayClick="
				+ this.getAppSlotActsCateDayClick() + ", appSlotMainTitlesHistClick="
				+ this.getAppSlotMainTitlesHistClick() + ", appSlotMainTitlesWeekClick="
				+ this.getAppSlotMainTitlesWeekClick() + ", appSlotMainTitlesDayClick="
				+ this.getAppSlotMainTitlesDayClick() + ", appSlotSubTitlesHistClick="
				+ this.getAppSlotSubTitlesHistClick() + ", appSlotSubTitlesWeekClick="
				+ this.getAppSlotSubTitlesWeekClick() + ", appSlotSubTitlesDayClick="
				+ this.getAppSlotSubTitlesDayClick() + ", appSlotPrizeHistClick="
				+ this.getAppSlotPrizeHistClick() + ", appSlotPrizeWeekClick="
				+ this.getAppSlotPrizeWeekClick() + ", appSlotPrizeDayClick="
				+ this.getAppSlotPrizeDayClick() + ", appSlotSkinCateHistClick="
				+ this.getAppSlotSkinCateHistClick() + ", appSlotSkinCateWeekClick="
				+ this.getAppSlotSkinCateWeekClick() + ", appSlotSkinCateDayClick="
				+ this.getAppSlotSkinCateDayClick() + ", appSlotMediaCateHistClick="
				+ this.getAppSlotMediaCateHistClick() + ", appSlotMediaCateWeekClick="
				+ this.getAppSlotMediaCateWeekClick() + ", appSlotMediaCateDayClick="
				+ this.getAppSlotMediaCateDayClick() + ", appSlotActsCateHistOrder="
				+ this.getAppSlotActsCateHistOrder() + ", appSlotActsCateWeekOrder="
				+ this.getAppSlotActsCateWeekOrder() + ", appSlotActsCateDayOrder="
				+ this.getAppSlotActsCateDayOrder() + ", appSlotMainTitlesHistOrder="
				+ this.getAppSlotMainTitlesHistOrder() + ", appSlotMainTitlesWeekOrder="
				+ this.getAppSlotMainTitlesWeekOrder() + ", appSlotMainTitlesDayOrder="
				+ this.getAppSlotMainTitlesDayOrder() + ", appSlotSubTitlesHistOrder="
				+ this.getAppSlotSubTitlesHistOrder() + ", appSlotSubTitlesWeekOrder="
				+ this.getAppSlotSubTitlesWeekOrder() + ", appSlotSubTitlesDayOrder="
				+ this.getAppSlotSubTitlesDayOrder() + ", appSlotPrizeHistOrder="
				+ this.getAppSlotPrizeHistOrder() + ", appSlotPrizeWeekOrder="
				+ this.getAppSlotPrizeWeekOrder() + ", appSlotPrizeDayOrder="
				+ this.getAppSlotPrizeDayOrder() + ", appSlotSkinCateHistOrder="
				+ this.getAppSlotSkinCateHistOrder() + ", appSlotSkinCateWeekOrder="
				+ this.getAppSlotSkinCateWeekOrder() + ", appSlotSkinCateDayOrder="
				+ this.getAppSlotSkinCateDayOrder() + ", appSlotMediaCateHistOrder="
				+ this.getAppSlotMediaCateHistOrder() + ", appSlotMediaCateWeekOrder="
				+ this.getAppSlotMediaCateWeekOrder() + ", appSlotMediaCateDayOrder="
				+ this.getAppSlotMediaCateDayOrder() + ", appSlotActsCateHistConsumer="
				+ this.getAppSlotActsCateHistConsumer() + ", appSlotActsCateWeekConsumer="
				+ this.getAppSlotActsCateWeekConsumer() + ", appSlotActsCateDayConsumer="
				+ this.getAppSlotActsCateDayConsumer() + ", appSlotMainTitlesHistConsumer="
				+ this.getAppSlotMainTitlesHistConsumer() + ", appSlotMainTitlesWeekConsumer="
				+ this.getAppSlotMainTitlesWeekConsumer() + ", appSlotMainTitlesDayConsumer="
				+ this.getAppSlotMainTitlesDayConsumer() + ", appSlotSubTitlesHistConsumer="
				+ this.getAppSlotSubTitlesHistConsumer() + ", appSlotSubTitlesWeekConsumer="
				+ this.getAppSlotSubTitlesWeekConsumer() + ", appSlotSubTitlesDayConsumer="
				+ this.getAppSlotSubTitlesDayConsumer() + ", appSlotPrizeHistConsumer="
				+ this.getAppSlotPrizeHistConsumer() + ", appSlotPrizeWeekConsumer="
				+ this.getAppSlotPrizeWeekConsumer() + ", appSlotPrizeDayConsumer="
				+ this.getAppSlotPrizeDayConsumer() + ", appSlotSkinCateHistConsumer="
				+ this.getAppSlotSkinCateHistConsumer() + ", appSlotSkinCateWeekConsumer="
				+ this.getAppSlotSkinCateWeekConsumer() + ", appSlotSkinCateDayConsumer="
				+ this.getAppSlotSkinCateDayConsumer() + ", appSlotMediaCateHistConsumer="
				+ this.getAppSlotMediaCateHistConsumer() + ", appSlotMediaCateWeekConsumer="
				+ this.getAppSlotMediaCateWeekConsumer() + ", appSlotMediaCateDayConsumer="
				+ this.getAppSlotMediaCateDayConsumer() + ", dayTradeClickPart="
				+ this.getDayTradeClickPart() + ", dayAccountClickPart="
				+ this.getDayAccountClickPart() + ", dayTradeClickRate="
				+ this.getDayTradeClickRate() + ", dayAccountClickRate="
				+ this.getDayAccountClickRate() + ", dayTradeOrderPart="
				+ this.getDayTradeOrderPart() + ", dayAccountOrderPart="
				+ this.getDayAccountOrderPart() + ", dayTradeOrderRate="
				+ this.getDayTradeOrderRate() + ", dayAccountOrderRate="
				+ this.getDayAccountOrderRate() + ", interceptorStatus="
				+ this.getInterceptorStatus() + ", buoyStatus=" + this.getBuoyStatus()
				+ ", recommendStatus=" + this.getRecommendStatus() + ", encStatus="
				+ this.getEncStatus() + ", zdCostPerTime=" + this.getZdCostPerTime()
				+ ", zdCnt=" + this.getZdCnt() + ", sdCostPerJoin="
				+ this.getSdCostPerJoin() + ", sdJoinCnt=" + this.getSdJoinCnt()
				+ ", zdCtrPerTime=" + this.getZdCtrPerTime() + ", sdCtrPerJoin="
				+ this.getSdCtrPerJoin() + ")";
	}
}
