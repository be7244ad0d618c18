package cn.com.talrevex.nezha.alg.feature.vo;

import java.io.Serializable;

public class SlotActFeature implements Serializable {

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SlotActFeature)) return false;
        SlotActFeature other = (SlotActFeature) o;
        if (!other.canEqual((Object) this)) return false;
        Object this$slotId = this.getSlotId(), other$slotId = other.getSlotId();
        if (this$slotId == null ? other$slotId != null : !this$slotId.equals(other$slotId)) return false;
        Object this$launchCntRatioTrade = this.getLaunchCntRatioTrade(), other$launchCntRatioTrade = other.getLaunchCntRatioTrade();
        if (this$launchCntRatioTrade == null ? other$launchCntRatioTrade != null : !this$launchCntRatioTrade.equals(other$launchCntRatioTrade))
            return false;
        Object this$launchCntRatioAccount = this.getLaunchCntRatioAccount(), other$launchCntRatioAccount = other.getLaunchCntRatioAccount();
        if (this$launchCntRatioAccount == null ? other$launchCntRatioAccount != null : !this$launchCntRatioAccount.equals(other$launchCntRatioAccount))
            return false;
        Object this$weekLaunchCntRatioTrade = this.getWeekLaunchCntRatioTrade(), other$weekLaunchCntRatioTrade = other.getWeekLaunchCntRatioTrade();
        if (this$weekLaunchCntRatioTrade == null ? other$weekLaunchCntRatioTrade != null : !this$weekLaunchCntRatioTrade.equals(other$weekLaunchCntRatioTrade))
            return false;
        Object this$weekLaunchCntRatioAccount = this.getWeekLaunchCntRatioAccount(), other$weekLaunchCntRatioAccount = other.getWeekLaunchCntRatioAccount();
        if (this$weekLaunchCntRatioAccount == null ? other$weekLaunchCntRatioAccount != null : !this$weekLaunchCntRatioAccount.equals(other$weekLaunchCntRatioAccount))
            return false;
        Object this$clickCntRatioTrade = this.getClickCntRatioTrade(), other$clickCntRatioTrade = other.getClickCntRatioTrade();
        if (this$clickCntRatioTrade == null ? other$clickCntRatioTrade != null : !this$clickCntRatioTrade.equals(other$clickCntRatioTrade))
            return false;
        Object this$clickCntRatioAccount = this.getClickCntRatioAccount(), other$clickCntRatioAccount = other.getClickCntRatioAccount();
        if (this$clickCntRatioAccount == null ? other$clickCntRatioAccount != null : !this$clickCntRatioAccount.equals(other$clickCntRatioAccount))
            return false;
        Object this$weekClickCntRatioTrade = this.getWeekClickCntRatioTrade(), other$weekClickCntRatioTrade = other.getWeekClickCntRatioTrade();
        if (this$weekClickCntRatioTrade == null ? other$weekClickCntRatioTrade != null : !this$weekClickCntRatioTrade.equals(other$weekClickCntRatioTrade))
            return false;
        Object this$weekClickCntRatioAccount = this.getWeekClickCntRatioAccount(), other$weekClickCntRatioAccount = other.getWeekClickCntRatioAccount();
        if (this$weekClickCntRatioAccount == null ? other$weekClickCntRatioAccount != null : !this$weekClickCntRatioAccount.equals(other$weekClickCntRatioAccount))
            return false;
        Object this$ctrTrade = this.getCtrTrade(), other$ctrTrade = other.getCtrTrade();
        if (this$ctrTrade == null ? other$ctrTrade != null : !this$ctrTrade.equals(other$ctrTrade)) return false;
        Object this$ctrAccount = this.getCtrAccount(), other$ctrAccount = other.getCtrAccount();
        if (this$ctrAccount == null ? other$ctrAccount != null : !this$ctrAccount.equals(other$ctrAccount))
            return false;
        Object this$weekCtrTrade = this.getWeekCtrTrade(), other$weekCtrTrade = other.getWeekCtrTrade();
        if (this$weekCtrTrade == null ? other$weekCtrTrade != null : !this$weekCtrTrade.equals(other$weekCtrTrade))
            return false;
        Object this$weekCtrAccount = this.getWeekCtrAccount(), other$weekCtrAccount = other.getWeekCtrAccount();
        if (this$weekCtrAccount == null ? other$weekCtrAccount != null : !this$weekCtrAccount.equals(other$weekCtrAccount))
            return false;
        Object this$convertCntRatioTrade = this.getConvertCntRatioTrade(), other$convertCntRatioTrade = other.getConvertCntRatioTrade();
        if (this$convertCntRatioTrade == null ? other$convertCntRatioTrade != null : !this$convertCntRatioTrade.equals(other$convertCntRatioTrade))
            return false;
        Object this$convertCntRatioAccount = this.getConvertCntRatioAccount(), other$convertCntRatioAccount = other.getConvertCntRatioAccount();
        if (this$convertCntRatioAccount == null ? other$convertCntRatioAccount != null : !this$convertCntRatioAccount.equals(other$convertCntRatioAccount))
            return false;
        Object this$weekConvertCntRatioTrade = this.getWeekConvertCntRatioTrade(), other$weekConvertCntRatioTrade = other.getWeekConvertCntRatioTrade();
        if (this$weekConvertCntRatioTrade == null ? other$weekConvertCntRatioTrade != null : !this$weekConvertCntRatioTrade.equals(other$weekConvertCntRatioTrade))
            return false;
        Object this$weekConvertCntRatioAccount = this.getWeekConvertCntRatioAccount(), other$weekConvertCntRatioAccount = other.getWeekConvertCntRatioAccount();
        if (this$weekConvertCntRatioAccount == null ? other$weekConvertCntRatioAccount != null : !this$weekConvertCntRatioAccount.equals(other$weekConvertCntRatioAccount))
            return false;
        Object this$cvrTrade = this.getCvrTrade(), other$cvrTrade = other.getCvrTrade();
        if (this$cvrTrade == null ? other$cvrTrade != null : !this$cvrTrade.equals(other$cvrTrade)) return false;
        Object this$cvrAccount = this.getCvrAccount(), other$cvrAccount = other.getCvrAccount();
        if (this$cvrAccount == null ? other$cvrAccount != null : !this$cvrAccount.equals(other$cvrAccount))
            return false;
        Object this$weekCvrTrade = this.getWeekCvrTrade(), other$weekCvrTrade = other.getWeekCvrTrade();
        if (this$weekCvrTrade == null ? other$weekCvrTrade != null : !this$weekCvrTrade.equals(other$weekCvrTrade))
            return false;
        Object this$weekCvrAccount = this.getWeekCvrAccount(), other$weekCvrAccount = other.getWeekCvrAccount();
        if (this$weekCvrAccount == null ? other$weekCvrAccount != null : !this$weekCvrAccount.equals(other$weekCvrAccount))
            return false;
        Object this$weekExposeTradeCnt = this.getWeekExposeTradeCnt(), other$weekExposeTradeCnt = other.getWeekExposeTradeCnt();
        if (this$weekExposeTradeCnt == null ? other$weekExposeTradeCnt != null : !this$weekExposeTradeCnt.equals(other$weekExposeTradeCnt))
            return false;
        Object this$weekExposeAccountCnt = this.getWeekExposeAccountCnt(), other$weekExposeAccountCnt = other.getWeekExposeAccountCnt();
        if (this$weekExposeAccountCnt == null ? other$weekExposeAccountCnt != null : !this$weekExposeAccountCnt.equals(other$weekExposeAccountCnt))
            return false;
        Object this$weekExposeAdvertCnt = this.getWeekExposeAdvertCnt(), other$weekExposeAdvertCnt = other.getWeekExposeAdvertCnt();
        if (this$weekExposeAdvertCnt == null ? other$weekExposeAdvertCnt != null : !this$weekExposeAdvertCnt.equals(other$weekExposeAdvertCnt))
            return false;
        Object this$weekClickTradeCnt = this.getWeekClickTradeCnt(), other$weekClickTradeCnt = other.getWeekClickTradeCnt();
        if (this$weekClickTradeCnt == null ? other$weekClickTradeCnt != null : !this$weekClickTradeCnt.equals(other$weekClickTradeCnt))
            return false;
        Object this$weekClickAccountCnt = this.getWeekClickAccountCnt(), other$weekClickAccountCnt = other.getWeekClickAccountCnt();
        if (this$weekClickAccountCnt == null ? other$weekClickAccountCnt != null : !this$weekClickAccountCnt.equals(other$weekClickAccountCnt))
            return false;
        Object this$weekClickAdvertCnt = this.getWeekClickAdvertCnt(), other$weekClickAdvertCnt = other.getWeekClickAdvertCnt();
        if (this$weekClickAdvertCnt == null ? other$weekClickAdvertCnt != null : !this$weekClickAdvertCnt.equals(other$weekClickAdvertCnt))
            return false;
        Object this$weekConversionTradeCnt = this.getWeekConversionTradeCnt(), other$weekConversionTradeCnt = other.getWeekConversionTradeCnt();
        if (this$weekConversionTradeCnt == null ? other$weekConversionTradeCnt != null : !this$weekConversionTradeCnt.equals(other$weekConversionTradeCnt))
            return false;
        Object this$weekConversionAccountCnt = this.getWeekConversionAccountCnt(), other$weekConversionAccountCnt = other.getWeekConversionAccountCnt();
        if (this$weekConversionAccountCnt == null ? other$weekConversionAccountCnt != null : !this$weekConversionAccountCnt.equals(other$weekConversionAccountCnt))
            return false;
        Object this$weekConversionAdvertCnt = this.getWeekConversionAdvertCnt(), other$weekConversionAdvertCnt = other.getWeekConversionAdvertCnt();
        if (this$weekConversionAdvertCnt == null ? other$weekConversionAdvertCnt != null : !this$weekConversionAdvertCnt.equals(other$weekConversionAdvertCnt))
            return false;
        Object this$launchCntRatioCate = this.getLaunchCntRatioCate(), other$launchCntRatioCate = other.getLaunchCntRatioCate();
        if (this$launchCntRatioCate == null ? other$launchCntRatioCate != null : !this$launchCntRatioCate.equals(other$launchCntRatioCate))
            return false;
        Object this$weekLaunchCntRatioCate = this.getWeekLaunchCntRatioCate(), other$weekLaunchCntRatioCate = other.getWeekLaunchCntRatioCate();
        if (this$weekLaunchCntRatioCate == null ? other$weekLaunchCntRatioCate != null : !this$weekLaunchCntRatioCate.equals(other$weekLaunchCntRatioCate))
            return false;
        Object this$clickCntRatioCate = this.getClickCntRatioCate(), other$clickCntRatioCate = other.getClickCntRatioCate();
        if (this$clickCntRatioCate == null ? other$clickCntRatioCate != null : !this$clickCntRatioCate.equals(other$clickCntRatioCate))
            return false;
        Object this$weekClickCntRatioCate = this.getWeekClickCntRatioCate(), other$weekClickCntRatioCate = other.getWeekClickCntRatioCate();
        if (this$weekClickCntRatioCate == null ? other$weekClickCntRatioCate != null : !this$weekClickCntRatioCate.equals(other$weekClickCntRatioCate))
            return false;
        Object this$ctrCate = this.getCtrCate(), other$ctrCate = other.getCtrCate();
        if (this$ctrCate == null ? other$ctrCate != null : !this$ctrCate.equals(other$ctrCate)) return false;
        Object this$weekCtrCate = this.getWeekCtrCate(), other$weekCtrCate = other.getWeekCtrCate();
        if (this$weekCtrCate == null ? other$weekCtrCate != null : !this$weekCtrCate.equals(other$weekCtrCate))
            return false;
        Object this$convertCntRatioCate = this.getConvertCntRatioCate(), other$convertCntRatioCate = other.getConvertCntRatioCate();
        if (this$convertCntRatioCate == null ? other$convertCntRatioCate != null : !this$convertCntRatioCate.equals(other$convertCntRatioCate))
            return false;
        Object this$weekConvertCntRatioCate = this.getWeekConvertCntRatioCate(), other$weekConvertCntRatioCate = other.getWeekConvertCntRatioCate();
        if (this$weekConvertCntRatioCate == null ? other$weekConvertCntRatioCate != null : !this$weekConvertCntRatioCate.equals(other$weekConvertCntRatioCate))
            return false;
        Object this$cvrCate = this.getCvrCate(), other$cvrCate = other.getCvrCate();
        if (this$cvrCate == null ? other$cvrCate != null : !this$cvrCate.equals(other$cvrCate)) return false;
        Object this$weekCvrCate = this.getWeekCvrCate(), other$weekCvrCate = other.getWeekCvrCate();
        if (this$weekCvrCate == null ? other$weekCvrCate != null : !this$weekCvrCate.equals(other$weekCvrCate))
            return false;
        Object this$convertAdSet = this.getConvertAdSet(), other$convertAdSet = other.getConvertAdSet();
        if (this$convertAdSet == null ? other$convertAdSet != null : !this$convertAdSet.equals(other$convertAdSet))
            return false;
        Object this$issueCntRatioCate = this.getIssueCntRatioCate(), other$issueCntRatioCate = other.getIssueCntRatioCate();
        if (this$issueCntRatioCate == null ? other$issueCntRatioCate != null : !this$issueCntRatioCate.equals(other$issueCntRatioCate))
            return false;
        Object this$issueCntRatioAccount = this.getIssueCntRatioAccount(), other$issueCntRatioAccount = other.getIssueCntRatioAccount();
        if (this$issueCntRatioAccount == null ? other$issueCntRatioAccount != null : !this$issueCntRatioAccount.equals(other$issueCntRatioAccount))
            return false;
        Object this$weekIssueCntRatioCate = this.getWeekIssueCntRatioCate(), other$weekIssueCntRatioCate = other.getWeekIssueCntRatioCate();
        if (this$weekIssueCntRatioCate == null ? other$weekIssueCntRatioCate != null : !this$weekIssueCntRatioCate.equals(other$weekIssueCntRatioCate))
            return false;
        Object this$weekIssueCntRatioAccount = this.getWeekIssueCntRatioAccount(), other$weekIssueCntRatioAccount = other.getWeekIssueCntRatioAccount();
        if (this$weekIssueCntRatioAccount == null ? other$weekIssueCntRatioAccount != null : !this$weekIssueCntRatioAccount.equals(other$weekIssueCntRatioAccount))
            return false;
        Object this$issueRatioCate = this.getIssueRatioCate(), other$issueRatioCate = other.getIssueRatioCate();
        if (this$issueRatioCate == null ? other$issueRatioCate != null : !this$issueRatioCate.equals(other$issueRatioCate))
            return false;
        Object this$issueRatioAccount = this.getIssueRatioAccount(), other$issueRatioAccount = other.getIssueRatioAccount();
        if (this$issueRatioAccount == null ? other$issueRatioAccount != null : !this$issueRatioAccount.equals(other$issueRatioAccount))
            return false;
        Object this$weekIssueRatioCate = this.getWeekIssueRatioCate(), other$weekIssueRatioCate = other.getWeekIssueRatioCate();
        if (this$weekIssueRatioCate == null ? other$weekIssueRatioCate != null : !this$weekIssueRatioCate.equals(other$weekIssueRatioCate))
            return false;
        Object this$weekIssueRatioAccount = this.getWeekIssueRatioAccount(), other$weekIssueRatioAccount = other.getWeekIssueRatioAccount();
        if (this$weekIssueRatioAccount == null ? other$weekIssueRatioAccount != null : !this$weekIssueRatioAccount.equals(other$weekIssueRatioAccount))
            return false;
        Object this$issueAdSet = this.getIssueAdSet(), other$issueAdSet = other.getIssueAdSet();
        if (this$issueAdSet == null ? other$issueAdSet != null : !this$issueAdSet.equals(other$issueAdSet))
            return false;
        Object this$signCntRatioCate = this.getSignCntRatioCate(), other$signCntRatioCate = other.getSignCntRatioCate();
        if (this$signCntRatioCate == null ? other$signCntRatioCate != null : !this$signCntRatioCate.equals(other$signCntRatioCate))
            return false;
        Object this$signCntRatioAccount = this.getSignCntRatioAccount(), other$signCntRatioAccount = other.getSignCntRatioAccount();
        if (this$signCntRatioAccount == null ? other$signCntRatioAccount != null : !this$signCntRatioAccount.equals(other$signCntRatioAccount))
            return false;
        Object this$signRatioCate = this.getSignRatioCate(), other$signRatioCate = other.getSignRatioCate();
        if (this$signRatioCate == null ? other$signRatioCate != null : !this$signRatioCate.equals(other$signRatioCate))
            return false;
        Object this$signRatioAccount = this.getSignRatioAccount(), other$signRatioAccount = other.getSignRatioAccount();
        if (this$signRatioAccount == null ? other$signRatioAccount != null : !this$signRatioAccount.equals(other$signRatioAccount))
            return false;
        Object this$signAdSet = this.getSignAdSet(), other$signAdSet = other.getSignAdSet();
        if (this$signAdSet == null ? other$signAdSet != null : !this$signAdSet.equals(other$signAdSet)) return false;
        Object this$priceRegionCntRatio = this.getPriceRegionCntRatio(), other$priceRegionCntRatio = other.getPriceRegionCntRatio();
        if (this$priceRegionCntRatio == null ? other$priceRegionCntRatio != null : !this$priceRegionCntRatio.equals(other$priceRegionCntRatio))
            return false;
        Object this$avgPrice = this.getAvgPrice(), other$avgPrice = other.getAvgPrice();
        if (this$avgPrice == null ? other$avgPrice != null : !this$avgPrice.equals(other$avgPrice)) return false;
        Object this$zeroClickCntRatio = this.getZeroClickCntRatio(), other$zeroClickCntRatio = other.getZeroClickCntRatio();
        if (this$zeroClickCntRatio == null ? other$zeroClickCntRatio != null : !this$zeroClickCntRatio.equals(other$zeroClickCntRatio))
            return false;
        Object this$zeroConvertCntRatio = this.getZeroConvertCntRatio(), other$zeroConvertCntRatio = other.getZeroConvertCntRatio();
        if (this$zeroConvertCntRatio == null ? other$zeroConvertCntRatio != null : !this$zeroConvertCntRatio.equals(other$zeroConvertCntRatio))
            return false;
        Object this$zeroIssueCntRatio = this.getZeroIssueCntRatio(), other$zeroIssueCntRatio = other.getZeroIssueCntRatio();
        if (this$zeroIssueCntRatio == null ? other$zeroIssueCntRatio != null : !this$zeroIssueCntRatio.equals(other$zeroIssueCntRatio))
            return false;
        Object this$zeroSignCntRatio = this.getZeroSignCntRatio(), other$zeroSignCntRatio = other.getZeroSignCntRatio();
        if (this$zeroSignCntRatio == null ? other$zeroSignCntRatio != null : !this$zeroSignCntRatio.equals(other$zeroSignCntRatio))
            return false;
        Object this$vouchFailedCntRatio = this.getVouchFailedCntRatio(), other$vouchFailedCntRatio = other.getVouchFailedCntRatio();
        if (this$vouchFailedCntRatio == null ? other$vouchFailedCntRatio != null : !this$vouchFailedCntRatio.equals(other$vouchFailedCntRatio))
            return false;
        Object this$weekVouchFailedCntRatio = this.getWeekVouchFailedCntRatio(), other$weekVouchFailedCntRatio = other.getWeekVouchFailedCntRatio();
        if (this$weekVouchFailedCntRatio == null ? other$weekVouchFailedCntRatio != null : !this$weekVouchFailedCntRatio.equals(other$weekVouchFailedCntRatio))
            return false;
        Object this$rejectCntRatio = this.getRejectCntRatio(), other$rejectCntRatio = other.getRejectCntRatio();
        if (this$rejectCntRatio == null ? other$rejectCntRatio != null : !this$rejectCntRatio.equals(other$rejectCntRatio))
            return false;
        Object this$weekRejectCntRatio = this.getWeekRejectCntRatio(), other$weekRejectCntRatio = other.getWeekRejectCntRatio();
        if (this$weekRejectCntRatio == null ? other$weekRejectCntRatio != null : !this$weekRejectCntRatio.equals(other$weekRejectCntRatio))
            return false;
        Object this$addressExpCntRatio = this.getAddressExpCntRatio(), other$addressExpCntRatio = other.getAddressExpCntRatio();
        if (this$addressExpCntRatio == null ? other$addressExpCntRatio != null : !this$addressExpCntRatio.equals(other$addressExpCntRatio))
            return false;
        Object this$weekAddressExpCntRatio = this.getWeekAddressExpCntRatio(), other$weekAddressExpCntRatio = other.getWeekAddressExpCntRatio();
        if (this$weekAddressExpCntRatio == null ? other$weekAddressExpCntRatio != null : !this$weekAddressExpCntRatio.equals(other$weekAddressExpCntRatio))
            return false;
        Object this$numberEmptyCntRatio = this.getNumberEmptyCntRatio(), other$numberEmptyCntRatio = other.getNumberEmptyCntRatio();
        if (this$numberEmptyCntRatio == null ? other$numberEmptyCntRatio != null : !this$numberEmptyCntRatio.equals(other$numberEmptyCntRatio))
            return false;
        Object this$weekNumberEmptyCntRatio = this.getWeekNumberEmptyCntRatio(), other$weekNumberEmptyCntRatio = other.getWeekNumberEmptyCntRatio();
        if (this$weekNumberEmptyCntRatio == null ? other$weekNumberEmptyCntRatio != null : !this$weekNumberEmptyCntRatio.equals(other$weekNumberEmptyCntRatio))
            return false;
        Object this$activityTypeCtr = this.getActivityTypeCtr(), other$activityTypeCtr = other.getActivityTypeCtr();
        if (this$activityTypeCtr == null ? other$activityTypeCtr != null : !this$activityTypeCtr.equals(other$activityTypeCtr))
            return false;
        Object this$weekActivityTypeCtr = this.getWeekActivityTypeCtr(), other$weekActivityTypeCtr = other.getWeekActivityTypeCtr();
        if (this$weekActivityTypeCtr == null ? other$weekActivityTypeCtr != null : !this$weekActivityTypeCtr.equals(other$weekActivityTypeCtr))
            return false;
        Object this$activityDesignCtr = this.getActivityDesignCtr(), other$activityDesignCtr = other.getActivityDesignCtr();
        if (this$activityDesignCtr == null ? other$activityDesignCtr != null : !this$activityDesignCtr.equals(other$activityDesignCtr))
            return false;
        Object this$weekActivityDesignCtr = this.getWeekActivityDesignCtr(), other$weekActivityDesignCtr = other.getWeekActivityDesignCtr();
        if (this$weekActivityDesignCtr == null ? other$weekActivityDesignCtr != null : !this$weekActivityDesignCtr.equals(other$weekActivityDesignCtr))
            return false;
        Object this$activitySceneCtr = this.getActivitySceneCtr(), other$activitySceneCtr = other.getActivitySceneCtr();
        if (this$activitySceneCtr == null ? other$activitySceneCtr != null : !this$activitySceneCtr.equals(other$activitySceneCtr))
            return false;
        Object this$weekActivitySceneCtr = this.getWeekActivitySceneCtr(), other$weekActivitySceneCtr = other.getWeekActivitySceneCtr();
        if (this$weekActivitySceneCtr == null ? other$weekActivitySceneCtr != null : !this$weekActivitySceneCtr.equals(other$weekActivitySceneCtr))
            return false;
        Object this$activityFestivalCtr = this.getActivityFestivalCtr(), other$activityFestivalCtr = other.getActivityFestivalCtr();
        if (this$activityFestivalCtr == null ? other$activityFestivalCtr != null : !this$activityFestivalCtr.equals(other$activityFestivalCtr))
            return false;
        Object this$weekActivityFestivalCtr = this.getWeekActivityFestivalCtr(), other$weekActivityFestivalCtr = other.getWeekActivityFestivalCtr();
        if (this$weekActivityFestivalCtr == null ? other$weekActivityFestivalCtr != null : !this$weekActivityFestivalCtr.equals(other$weekActivityFestivalCtr))
            return false;
        Object this$activitySkinCtr = this.getActivitySkinCtr(), other$activitySkinCtr = other.getActivitySkinCtr();
        if (this$activitySkinCtr == null ? other$activitySkinCtr != null : !this$activitySkinCtr.equals(other$activitySkinCtr))
            return false;
        Object this$weekActivitySkinCtr = this.getWeekActivitySkinCtr(), other$weekActivitySkinCtr = other.getWeekActivitySkinCtr();
        if (this$weekActivitySkinCtr == null ? other$weekActivitySkinCtr != null : !this$weekActivitySkinCtr.equals(other$weekActivitySkinCtr))
            return false;
        Object this$activityTypeCvr = this.getActivityTypeCvr(), other$activityTypeCvr = other.getActivityTypeCvr();
        if (this$activityTypeCvr == null ? other$activityTypeCvr != null : !this$activityTypeCvr.equals(other$activityTypeCvr))
            return false;
        Object this$weekActivityTypeCvr = this.getWeekActivityTypeCvr(), other$weekActivityTypeCvr = other.getWeekActivityTypeCvr();
        if (this$weekActivityTypeCvr == null ? other$weekActivityTypeCvr != null : !this$weekActivityTypeCvr.equals(other$weekActivityTypeCvr))
            return false;
        Object this$activityDesignCvr = this.getActivityDesignCvr(), other$activityDesignCvr = other.getActivityDesignCvr();
        if (this$activityDesignCvr == null ? other$activityDesignCvr != null : !this$activityDesignCvr.equals(other$activityDesignCvr))
            return false;
        Object this$weekActivityDesignCvr = this.getWeekActivityDesignCvr(), other$weekActivityDesignCvr = other.getWeekActivityDesignCvr();
        if (this$weekActivityDesignCvr == null ? other$weekActivityDesignCvr != null : !this$weekActivityDesignCvr.equals(other$weekActivityDesignCvr))
            return false;
        Object this$activitySceneCvr = this.getActivitySceneCvr(), other$activitySceneCvr = other.getActivitySceneCvr();
        if (this$activitySceneCvr == null ? other$activitySceneCvr != null : !this$activitySceneCvr.equals(other$activitySceneCvr))
            return false;
        Object this$weekActivitySceneCvr = this.getWeekActivitySceneCvr(), other$weekActivitySceneCvr = other.getWeekActivitySceneCvr();
        if (this$weekActivitySceneCvr == null ? other$weekActivitySceneCvr != null : !this$weekActivitySceneCvr.equals(other$weekActivitySceneCvr))
            return false;
        Object this$activityFestivalCvr = this.getActivityFestivalCvr(), other$activityFestivalCvr = other.getActivityFestivalCvr();
        if (this$activityFestivalCvr == null ? other$activityFestivalCvr != null : !this$activityFestivalCvr.equals(other$activityFestivalCvr))
            return false;
        Object this$weekActivityFestivalCvr = this.getWeekActivityFestivalCvr(), other$weekActivityFestivalCvr = other.getWeekActivityFestivalCvr();
        if (this$weekActivityFestivalCvr == null ? other$weekActivityFestivalCvr != null : !this$weekActivityFestivalCvr.equals(other$weekActivityFestivalCvr))
            return false;
        Object this$activitySkinCvr = this.getActivitySkinCvr(), other$activitySkinCvr = other.getActivitySkinCvr();
        if (this$activitySkinCvr == null ? other$activitySkinCvr != null : !this$activitySkinCvr.equals(other$activitySkinCvr))
            return false;
        Object this$weekActivitySkinCvr = this.getWeekActivitySkinCvr(), other$weekActivitySkinCvr = other.getWeekActivitySkinCvr();
        if (this$weekActivitySkinCvr == null ? other$weekActivitySkinCvr != null : !this$weekActivitySkinCvr.equals(other$weekActivitySkinCvr))
            return false;
        Object this$appSlotActsCateHistClick = this.getAppSlotActsCateHistClick(), other$appSlotActsCateHistClick = other.getAppSlotActsCateHistClick();
        if (this$appSlotActsCateHistClick == null ? other$appSlotActsCateHistClick != null : !this$appSlotActsCateHistClick.equals(other$appSlotActsCateHistClick))
            return false;
        Object this$appSlotActsCateWeekClick = this.getAppSlotActsCateWeekClick(), other$appSlotActsCateWeekClick = other.getAppSlotActsCateWeekClick();
        if (this$appSlotActsCateWeekClick == null ? other$appSlotActsCateWeekClick != null : !this$appSlotActsCateWeekClick.equals(other$appSlotActsCateWeekClick))
            return false;
        Object this$appSlotActsCateDayClick = this.getAppSlotActsCateDayClick(), other$appSlotActsCateDayClick = other.getAppSlotActsCateDayClick();
        if (this$appSlotActsCateDayClick == null ? other$appSlotActsCateDayClick != null : !this$appSlotActsCateDayClick.equals(other$appSlotActsCateDayClick))
            return false;
        Object this$appSlotMainTitlesHistClick = this.getAppSlotMainTitlesHistClick(), other$appSlotMainTitlesHistClick = other.getAppSlotMainTitlesHistClick();
        if (this$appSlotMainTitlesHistClick == null ? other$appSlotMainTitlesHistClick != null : !this$appSlotMainTitlesHistClick.equals(other$appSlotMainTitlesHistClick))
            return false;
        Object this$appSlotMainTitlesWeekClick = this.getAppSlotMainTitlesWeekClick(), other$appSlotMainTitlesWeekClick = other.getAppSlotMainTitlesWeekClick();
        if (this$appSlotMainTitlesWeekClick == null ? other$appSlotMainTitlesWeekClick != null : !this$appSlotMainTitlesWeekClick.equals(other$appSlotMainTitlesWeekClick))
            return false;
        Object this$appSlotMainTitlesDayClick = this.getAppSlotMainTitlesDayClick(), other$appSlotMainTitlesDayClick = other.getAppSlotMainTitlesDayClick();
        if (this$appSlotMainTitlesDayClick == null ? other$appSlotMainTitlesDayClick != null : !this$appSlotMainTitlesDayClick.equals(other$appSlotMainTitlesDayClick))
            return false;
        Object this$appSlotSubTitlesHistClick = this.getAppSlotSubTitlesHistClick(), other$appSlotSubTitlesHistClick = other.getAppSlotSubTitlesHistClick();
        if (this$appSlotSubTitlesHistClick == null ? other$appSlotSubTitlesHistClick != null : !this$appSlotSubTitlesHistClick.equals(other$appSlotSubTitlesHistClick))
            return false;
        Object this$appSlotSubTitlesWeekClick = this.getAppSlotSubTitlesWeekClick(), other$appSlotSubTitlesWeekClick = other.getAppSlotSubTitlesWeekClick();
        if (this$appSlotSubTitlesWeekClick == null ? other$appSlotSubTitlesWeekClick != null : !this$appSlotSubTitlesWeekClick.equals(other$appSlotSubTitlesWeekClick))
            return false;
        Object this$appSlotSubTitlesDayClick = this.getAppSlotSubTitlesDayClick(), other$appSlotSubTitlesDayClick = other.getAppSlotSubTitlesDayClick();
        if (this$appSlotSubTitlesDayClick == null ? other$appSlotSubTitlesDayClick != null : !this$appSlotSubTitlesDayClick.equals(other$appSlotSubTitlesDayClick))
            return false;
        Object this$appSlotPrizeHistClick = this.getAppSlotPrizeHistClick(), other$appSlotPrizeHistClick = other.getAppSlotPrizeHistClick();
        if (this$appSlotPrizeHistClick == null ? other$appSlotPrizeHistClick != null : !this$appSlotPrizeHistClick.equals(other$appSlotPrizeHistClick))
            return false;
        Object this$appSlotPrizeWeekClick = this.getAppSlotPrizeWeekClick(), other$appSlotPrizeWeekClick = other.getAppSlotPrizeWeekClick();
        if (this$appSlotPrizeWeekClick == null ? other$appSlotPrizeWeekClick != null : !this$appSlotPrizeWeekClick.equals(other$appSlotPrizeWeekClick))
            return false;
        Object this$appSlotPrizeDayClick = this.getAppSlotPrizeDayClick(), other$appSlotPrizeDayClick = other.getAppSlotPrizeDayClick();
        if (this$appSlotPrizeDayClick == null ? other$appSlotPrizeDayClick != null : !this$appSlotPrizeDayClick.equals(other$appSlotPrizeDayClick))
            return false;
        Object this$appSlotSkinCateHistClick = this.getAppSlotSkinCateHistClick(), other$appSlotSkinCateHistClick = other.getAppSlotSkinCateHistClick();
        if (this$appSlotSkinCateHistClick == null ? other$appSlotSkinCateHistClick != null : !this$appSlotSkinCateHistClick.equals(other$appSlotSkinCateHistClick))
            return false;
        Object this$appSlotSkinCateWeekClick = this.getAppSlotSkinCateWeekClick(), other$appSlotSkinCateWeekClick = other.getAppSlotSkinCateWeekClick();
        if (this$appSlotSkinCateWeekClick == null ? other$appSlotSkinCateWeekClick != null : !this$appSlotSkinCateWeekClick.equals(other$appSlotSkinCateWeekClick))
            return false;
        Object this$appSlotSkinCateDayClick = this.getAppSlotSkinCateDayClick(), other$appSlotSkinCateDayClick = other.getAppSlotSkinCateDayClick();
        if (this$appSlotSkinCateDayClick == null ? other$appSlotSkinCateDayClick != null : !this$appSlotSkinCateDayClick.equals(other$appSlotSkinCateDayClick))
            return false;
        Object this$appSlotMediaCateHistClick = this.getAppSlotMediaCateHistClick(), other$appSlotMediaCateHistClick = other.getAppSlotMediaCateHistClick();
        if (this$appSlotMediaCateHistClick == null ? other$appSlotMediaCateHistClick != null : !this$appSlotMediaCateHistClick.equals(other$appSlotMediaCateHistClick))
            return false;
        Object this$appSlotMediaCateWeekClick = this.getAppSlotMediaCateWeekClick(), other$appSlotMediaCateWeekClick = other.getAppSlotMediaCateWeekClick();
        if (this$appSlotMediaCateWeekClick == null ? other$appSlotMediaCateWeekClick != null : !this$appSlotMediaCateWeekClick.equals(other$appSlotMediaCateWeekClick))
            return false;
        Object this$appSlotMediaCateDayClick = this.getAppSlotMediaCateDayClick(), other$appSlotMediaCateDayClick = other.getAppSlotMediaCateDayClick();
        if (this$appSlotMediaCateDayClick == null ? other$appSlotMediaCateDayClick != null : !this$appSlotMediaCateDayClick.equals(other$appSlotMediaCateDayClick))
            return false;
        Object this$appSlotActsCateHistOrder = this.getAppSlotActsCateHistOrder(), other$appSlotActsCateHistOrder = other.getAppSlotActsCateHistOrder();
        if (this$appSlotActsCateHistOrder == null ? other$appSlotActsCateHistOrder != null : !this$appSlotActsCateHistOrder.equals(other$appSlotActsCateHistOrder))
            return false;
        Object this$appSlotActsCateWeekOrder = this.getAppSlotActsCateWeekOrder(), other$appSlotActsCateWeekOrder = other.getAppSlotActsCateWeekOrder();
        if (this$appSlotActsCateWeekOrder == null ? other$appSlotActsCateWeekOrder != null : !this$appSlotActsCateWeekOrder.equals(other$appSlotActsCateWeekOrder))
            return false;
        Object this$appSlotActsCateDayOrder = this.getAppSlotActsCateDayOrder(), other$appSlotActsCateDayOrder = other.getAppSlotActsCateDayOrder();
        if (this$appSlotActsCateDayOrder == null ? other$appSlotActsCateDayOrder != null : !this$appSlotActsCateDayOrder.equals(other$appSlotActsCateDayOrder))
            return false;
        Object this$appSlotMainTitlesHistOrder = this.getAppSlotMainTitlesHistOrder(), other$appSlotMainTitlesHistOrder = other.getAppSlotMainTitlesHistOrder();
        if (this$appSlotMainTitlesHistOrder == null ? other$appSlotMainTitlesHistOrder != null : !this$appSlotMainTitlesHistOrder.equals(other$appSlotMainTitlesHistOrder))
            return false;
        Object this$appSlotMainTitlesWeekOrder = this.getAppSlotMainTitlesWeekOrder(), other$appSlotMainTitlesWeekOrder = other.getAppSlotMainTitlesWeekOrder();
        if (this$appSlotMainTitlesWeekOrder == null ? other$appSlotMainTitlesWeekOrder != null : !this$appSlotMainTitlesWeekOrder.equals(other$appSlotMainTitlesWeekOrder))
            return false;
        Object this$appSlotMainTitlesDayOrder = this.getAppSlotMainTitlesDayOrder(), other$appSlotMainTitlesDayOrder = other.getAppSlotMainTitlesDayOrder();
        if (this$appSlotMainTitlesDayOrder == null ? other$appSlotMainTitlesDayOrder != null : !this$appSlotMainTitlesDayOrder.equals(other$appSlotMainTitlesDayOrder))
            return false;
        Object this$appSlotSubTitlesHistOrder = this.getAppSlotSubTitlesHistOrder(), other$appSlotSubTitlesHistOrder = other.getAppSlotSubTitlesHistOrder();
        if (this$appSlotSubTitlesHistOrder == null ? other$appSlotSubTitlesHistOrder != null : !this$appSlotSubTitlesHistOrder.equals(other$appSlotSubTitlesHistOrder))
            return false;
        Object this$appSlotSubTitlesWeekOrder = this.getAppSlotSubTitlesWeekOrder(), other$appSlotSubTitlesWeekOrder = other.getAppSlotSubTitlesWeekOrder();
        if (this$appSlotSubTitlesWeekOrder == null ? other$appSlotSubTitlesWeekOrder != null : !this$appSlotSubTitlesWeekOrder.equals(other$appSlotSubTitlesWeekOrder))
            return false;
        Object this$appSlotSubTitlesDayOrder = this.getAppSlotSubTitlesDayOrder(), other$appSlotSubTitlesDayOrder = other.getAppSlotSubTitlesDayOrder();
        if (this$appSlotSubTitlesDayOrder == null ? other$appSlotSubTitlesDayOrder != null : !this$appSlotSubTitlesDayOrder.equals(other$appSlotSubTitlesDayOrder))
            return false;
        Object this$appSlotPrizeHistOrder = this.getAppSlotPrizeHistOrder(), other$appSlotPrizeHistOrder = other.getAppSlotPrizeHistOrder();
        if (this$appSlotPrizeHistOrder == null ? other$appSlotPrizeHistOrder != null : !this$appSlotPrizeHistOrder.equals(other$appSlotPrizeHistOrder))
            return false;
        Object this$appSlotPrizeWeekOrder = this.getAppSlotPrizeWeekOrder(), other$appSlotPrizeWeekOrder = other.getAppSlotPrizeWeekOrder();
        if (this$appSlotPrizeWeekOrder == null ? other$appSlotPrizeWeekOrder != null : !this$appSlotPrizeWeekOrder.equals(other$appSlotPrizeWeekOrder))
            return false;
        Object this$appSlotPrizeDayOrder = this.getAppSlotPrizeDayOrder(), other$appSlotPrizeDayOrder = other.getAppSlotPrizeDayOrder();
        if (this$appSlotPrizeDayOrder == null ? other$appSlotPrizeDayOrder != null : !this$appSlotPrizeDayOrder.equals(other$appSlotPrizeDayOrder))
            return false;
        Object this$appSlotSkinCateHistOrder = this.getAppSlotSkinCateHistOrder(), other$appSlotSkinCateHistOrder = other.getAppSlotSkinCateHistOrder();
        if (this$appSlotSkinCateHistOrder == null ? other$appSlotSkinCateHistOrder != null : !this$appSlotSkinCateHistOrder.equals(other$appSlotSkinCateHistOrder))
            return false;
        Object this$appSlotSkinCateWeekOrder = this.getAppSlotSkinCateWeekOrder(), other$appSlotSkinCateWeekOrder = other.getAppSlotSkinCateWeekOrder();
        if (this$appSlotSkinCateWeekOrder == null ? other$appSlotSkinCateWeekOrder != null : !this$appSlotSkinCateWeekOrder.equals(other$appSlotSkinCateWeekOrder))
            return false;
        Object this$appSlotSkinCateDayOrder = this.getAppSlotSkinCateDayOrder(), other$appSlotSkinCateDayOrder = other.getAppSlotSkinCateDayOrder();
        if (this$appSlotSkinCateDayOrder == null ? other$appSlotSkinCateDayOrder != null : !this$appSlotSkinCateDayOrder.equals(other$appSlotSkinCateDayOrder))
            return false;
        Object this$appSlotMediaCateHistOrder = this.getAppSlotMediaCateHistOrder(), other$appSlotMediaCateHistOrder = other.getAppSlotMediaCateHistOrder();
        if (this$appSlotMediaCateHistOrder == null ? other$appSlotMediaCateHistOrder != null : !this$appSlotMediaCateHistOrder.equals(other$appSlotMediaCateHistOrder))
            return false;
        Object this$appSlotMediaCateWeekOrder = this.getAppSlotMediaCateWeekOrder(), other$appSlotMediaCateWeekOrder = other.getAppSlotMediaCateWeekOrder();
        if (this$appSlotMediaCateWeekOrder == null ? other$appSlotMediaCateWeekOrder != null : !this$appSlotMediaCateWeekOrder.equals(other$appSlotMediaCateWeekOrder))
            return false;
        Object this$appSlotMediaCateDayOrder = this.getAppSlotMediaCateDayOrder(), other$appSlotMediaCateDayOrder = other.getAppSlotMediaCateDayOrder();
        if (this$appSlotMediaCateDayOrder == null ? other$appSlotMediaCateDayOrder != null : !this$appSlotMediaCateDayOrder.equals(other$appSlotMediaCateDayOrder))
            return false;
        Object this$appSlotActsCateHistConsumer = this.getAppSlotActsCateHistConsumer(), other$appSlotActsCateHistConsumer = other.getAppSlotActsCateHistConsumer();
        if (this$appSlotActsCateHistConsumer == null ? other$appSlotActsCateHistConsumer != null : !this$appSlotActsCateHistConsumer.equals(other$appSlotActsCateHistConsumer))
            return false;
        Object this$appSlotActsCateWeekConsumer = this.getAppSlotActsCateWeekConsumer(), other$appSlotActsCateWeekConsumer = other.getAppSlotActsCateWeekConsumer();
        if (this$appSlotActsCateWeekConsumer == null ? other$appSlotActsCateWeekConsumer != null : !this$appSlotActsCateWeekConsumer.equals(other$appSlotActsCateWeekConsumer))
            return false;
        Object this$appSlotActsCateDayConsumer = this.getAppSlotActsCateDayConsumer(), other$appSlotActsCateDayConsumer = other.getAppSlotActsCateDayConsumer();
        if (this$appSlotActsCateDayConsumer == null ? other$appSlotActsCateDayConsumer != null : !this$appSlotActsCateDayConsumer.equals(other$appSlotActsCateDayConsumer))
            return false;
        Object this$appSlotMainTitlesHistConsumer = this.getAppSlotMainTitlesHistConsumer(), other$appSlotMainTitlesHistConsumer = other.getAppSlotMainTitlesHistConsumer();
        if (this$appSlotMainTitlesHistConsumer == null ? other$appSlotMainTitlesHistConsumer != null : !this$appSlotMainTitlesHistConsumer.equals(other$appSlotMainTitlesHistConsumer))
            return false;
        Object this$appSlotMainTitlesWeekConsumer = this.getAppSlotMainTitlesWeekConsumer(), other$appSlotMainTitlesWeekConsumer = other.getAppSlotMainTitlesWeekConsumer();
        if (this$appSlotMainTitlesWeekConsumer == null ? other$appSlotMainTitlesWeekConsumer != null : !this$appSlotMainTitlesWeekConsumer.equals(other$appSlotMainTitlesWeekConsumer))
            return false;
        Object this$appSlotMainTitlesDayConsumer = this.getAppSlotMainTitlesDayConsumer(), other$appSlotMainTitlesDayConsumer = other.getAppSlotMainTitlesDayConsumer();
        if (this$appSlotMainTitlesDayConsumer == null ? other$appSlotMainTitlesDayConsumer != null : !this$appSlotMainTitlesDayConsumer.equals(other$appSlotMainTitlesDayConsumer))
            return false;
        Object this$appSlotSubTitlesHistConsumer = this.getAppSlotSubTitlesHistConsumer(), other$appSlotSubTitlesHistConsumer = other.getAppSlotSubTitlesHistConsumer();
        if (this$appSlotSubTitlesHistConsumer == null ? other$appSlotSubTitlesHistConsumer != null : !this$appSlotSubTitlesHistConsumer.equals(other$appSlotSubTitlesHistConsumer))
            return false;
        Object this$appSlotSubTitlesWeekConsumer = this.getAppSlotSubTitlesWeekConsumer(), other$appSlotSubTitlesWeekConsumer = other.getAppSlotSubTitlesWeekConsumer();
        if (this$appSlotSubTitlesWeekConsumer == null ? other$appSlotSubTitlesWeekConsumer != null : !this$appSlotSubTitlesWeekConsumer.equals(other$appSlotSubTitlesWeekConsumer))
            return false;
        Object this$appSlotSubTitlesDayConsumer = this.getAppSlotSubTitlesDayConsumer(), other$appSlotSubTitlesDayConsumer = other.getAppSlotSubTitlesDayConsumer();
        if (this$appSlotSubTitlesDayConsumer == null ? other$appSlotSubTitlesDayConsumer != null : !this$appSlotSubTitlesDayConsumer.equals(other$appSlotSubTitlesDayConsumer))
            return false;
        Object this$appSlotPrizeHistConsumer = this.getAppSlotPrizeHistConsumer(), other$appSlotPrizeHistConsumer = other.getAppSlotPrizeHistConsumer();
        if (this$appSlotPrizeHistConsumer == null ? other$appSlotPrizeHistConsumer != null : !this$appSlotPrizeHistConsumer.equals(other$appSlotPrizeHistConsumer))
            return false;
        Object this$appSlotPrizeWeekConsumer = this.getAppSlotPrizeWeekConsumer(), other$appSlotPrizeWeekConsumer = other.getAppSlotPrizeWeekConsumer();
        if (this$appSlotPrizeWeekConsumer == null ? other$appSlotPrizeWeekConsumer != null : !this$appSlotPrizeWeekConsumer.equals(other$appSlotPrizeWeekConsumer))
            return false;
        Object this$appSlotPrizeDayConsumer = this.getAppSlotPrizeDayConsumer(), other$appSlotPrizeDayConsumer = other.getAppSlotPrizeDayConsumer();
        if (this$appSlotPrizeDayConsumer == null ? other$appSlotPrizeDayConsumer != null : !this$appSlotPrizeDayConsumer.equals(other$appSlotPrizeDayConsumer))
            return false;
        Object this$appSlotSkinCateHistConsumer = this.getAppSlotSkinCateHistConsumer(), other$appSlotSkinCateHistConsumer = other.getAppSlotSkinCateHistConsumer();
        if (this$appSlotSkinCateHistConsumer == null ? other$appSlotSkinCateHistConsumer != null : !this$appSlotSkinCateHistConsumer.equals(other$appSlotSkinCateHistConsumer))
            return false;
        Object this$appSlotSkinCateWeekConsumer = this.getAppSlotSkinCateWeekConsumer(), other$appSlotSkinCateWeekConsumer = other.getAppSlotSkinCateWeekConsumer();
        if (this$appSlotSkinCateWeekConsumer == null ? other$appSlotSkinCateWeekConsumer != null : !this$appSlotSkinCateWeekConsumer.equals(other$appSlotSkinCateWeekConsumer))
            return false;
        Object this$appSlotSkinCateDayConsumer = this.getAppSlotSkinCateDayConsumer(), other$appSlotSkinCateDayConsumer = other.getAppSlotSkinCateDayConsumer();
        if (this$appSlotSkinCateDayConsumer == null ? other$appSlotSkinCateDayConsumer != null : !this$appSlotSkinCateDayConsumer.equals(other$appSlotSkinCateDayConsumer))
            return false;
        Object this$appSlotMediaCateHistConsumer = this.getAppSlotMediaCateHistConsumer(), other$appSlotMediaCateHistConsumer = other.getAppSlotMediaCateHistConsumer();
        if (this$appSlotMediaCateHistConsumer == null ? other$appSlotMediaCateHistConsumer != null : !this$appSlotMediaCateHistConsumer.equals(other$appSlotMediaCateHistConsumer))
            return false;
        Object this$appSlotMediaCateWeekConsumer = this.getAppSlotMediaCateWeekConsumer(), other$appSlotMediaCateWeekConsumer = other.getAppSlotMediaCateWeekConsumer();
        if (this$appSlotMediaCateWeekConsumer == null ? other$appSlotMediaCateWeekConsumer != null : !this$appSlotMediaCateWeekConsumer.equals(other$appSlotMediaCateWeekConsumer))
            return false;
        Object this$appSlotMediaCateDayConsumer = this.getAppSlotMediaCateDayConsumer(), other$appSlotMediaCateDayConsumer = other.getAppSlotMediaCateDayConsumer();
        if (this$appSlotMediaCateDayConsumer == null ? other$appSlotMediaCateDayConsumer != null : !this$appSlotMediaCateDayConsumer.equals(other$appSlotMediaCateDayConsumer))
            return false;
        Object this$dayTradeClickPart = this.getDayTradeClickPart(), other$dayTradeClickPart = other.getDayTradeClickPart();
        if (this$dayTradeClickPart == null ? other$dayTradeClickPart != null : !this$dayTradeClickPart.equals(other$dayTradeClickPart))
            return false;
        Object this$dayAccountClickPart = this.getDayAccountClickPart(), other$dayAccountClickPart = other.getDayAccountClickPart();
        if (this$dayAccountClickPart == null ? other$dayAccountClickPart != null : !this$dayAccountClickPart.equals(other$dayAccountClickPart))
            return false;
        Object this$dayTradeClickRate = this.getDayTradeClickRate(), other$dayTradeClickRate = other.getDayTradeClickRate();
        if (this$dayTradeClickRate == null ? other$dayTradeClickRate != null : !this$dayTradeClickRate.equals(other$dayTradeClickRate))
            return false;
        Object this$dayAccountClickRate = this.getDayAccountClickRate(), other$dayAccountClickRate = other.getDayAccountClickRate();
        if (this$dayAccountClickRate == null ? other$dayAccountClickRate != null : !this$dayAccountClickRate.equals(other$dayAccountClickRate))
            return false;
        Object this$dayTradeOrderPart = this.getDayTradeOrderPart(), other$dayTradeOrderPart = other.getDayTradeOrderPart();
        if (this$dayTradeOrderPart == null ? other$dayTradeOrderPart != null : !this$dayTradeOrderPart.equals(other$dayTradeOrderPart))
            return false;
        Object this$dayAccountOrderPart = this.getDayAccountOrderPart(), other$dayAccountOrderPart = other.getDayAccountOrderPart();
        if (this$dayAccountOrderPart == null ? other$dayAccountOrderPart != null : !this$dayAccountOrderPart.equals(other$dayAccountOrderPart))
            return false;
        Object this$dayTradeOrderRate = this.getDayTradeOrderRate(), other$dayTradeOrderRate = other.getDayTradeOrderRate();
        if (this$dayTradeOrderRate == null ? other$dayTradeOrderRate != null : !this$dayTradeOrderRate.equals(other$dayTradeOrderRate))
            return false;
        Object this$dayAccountOrderRate = this.getDayAccountOrderRate(), other$dayAccountOrderRate = other.getDayAccountOrderRate();
        if (this$dayAccountOrderRate == null ? other$dayAccountOrderRate != null : !this$dayAccountOrderRate.equals(other$dayAccountOrderRate))
            return false;
        Object this$interceptorStatus = this.getInterceptorStatus(), other$interceptorStatus = other.getInterceptorStatus();
        if (this$interceptorStatus == null ? other$interceptorStatus != null : !this$interceptorStatus.equals(other$interceptorStatus))
            return false;
        Object this$buoyStatus = this.getBuoyStatus(), other$buoyStatus = other.getBuoyStatus();
        if (this$buoyStatus == null ? other$buoyStatus != null : !this$buoyStatus.equals(other$buoyStatus))
            return false;
        Object this$recommendStatus = this.getRecommendStatus(), other$recommendStatus = other.getRecommendStatus();
        if (this$recommendStatus == null ? other$recommendStatus != null : !this$recommendStatus.equals(other$recommendStatus))
            return false;
        Object this$encStatus = this.getEncStatus(), other$encStatus = other.getEncStatus();
        if (this$encStatus == null ? other$encStatus != null : !this$encStatus.equals(other$encStatus)) return false;
        Object this$zdCostPerTime = this.getZdCostPerTime(), other$zdCostPerTime = other.getZdCostPerTime();
        if (this$zdCostPerTime == null ? other$zdCostPerTime != null : !this$zdCostPerTime.equals(other$zdCostPerTime))
            return false;
        Object this$zdCnt = this.getZdCnt(), other$zdCnt = other.getZdCnt();
        if (this$zdCnt == null ? other$zdCnt != null : !this$zdCnt.equals(other$zdCnt)) return false;
        Object this$sdCostPerJoin = this.getSdCostPerJoin(), other$sdCostPerJoin = other.getSdCostPerJoin();
        if (this$sdCostPerJoin == null ? other$sdCostPerJoin != null : !this$sdCostPerJoin.equals(other$sdCostPerJoin))
            return false;
        Object this$sdJoinCnt = this.getSdJoinCnt(), other$sdJoinCnt = other.getSdJoinCnt();
        if (this$sdJoinCnt == null ? other$sdJoinCnt != null : !this$sdJoinCnt.equals(other$sdJoinCnt)) return false;
        Object this$zdCtrPerTime = this.getZdCtrPerTime(), other$zdCtrPerTime = other.getZdCtrPerTime();
        if (this$zdCtrPerTime == null ? other$zdCtrPerTime != null : !this$zdCtrPerTime.equals(other$zdCtrPerTime))
            return false;
        Object this$sdCtrPerJoin = this.getSdCtrPerJoin(), other$sdCtrPerJoin = other.getSdCtrPerJoin();
        if (this$sdCtrPerJoin == null ? other$sdCtrPerJoin != null : !this$sdCtrPerJoin.equals(other$sdCtrPerJoin))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof SlotActFeature;
    }
}
