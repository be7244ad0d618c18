/*
 * Carries a slotId and a long list of feature values, and gives instances value semantics through
 * equals, hashCode and toString. Each of the three reads the properties through their getters in
 * one shared order. equals decides sameness, hashCode folds the same values into one int, and
 * toString prints them as name=value pairs, so the three methods form one list that has to be kept
 * in step. A property compared in equals but left out of hashCode would let equal objects hash
 * apart and break hash-based collections. canEqual is the hook through which a subclass can refuse
 * equality with this base type.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import java.io.Serializable;

/**
 * Implements Serializable, so instances can be written by Java object serialization provided the
 * fields they hold are serializable too. A field holding a non-serializable object makes
 * writeObject fail with NotSerializableException. Because equals, hashCode and toString reach the
 * data through getters rather than fields, a subclass that overrides a getter changes what all
 * three methods see. hashCode and toString read the full list on each call, and equals reads it up
 * to the first mismatch, so their cost grows with the number of properties.
 */
public class SlotActFeature implements Serializable {

    /**
     * Two instances count as equal when the argument is a SlotActFeature, its canEqual accepts
     * this object, and the pairs read below all match. A pair matches when both sides are null, or
     * when this side's value reports equality with the other side's through its own equals, so
     * what counts as equal for a property is decided by the type its getter returns. The walk
     * stops at the first mismatch. A difference in slotId is found after one pair, while a
     * difference only in sdCtrPerJoin needs the whole list.
     */
    @Override
    public boolean equals(Object o) {
        // Identity shortcut: comparing an object with itself returns true at once without reading
        // any getter. This keeps x.equals(x) true even when a property holds a value whose own
        // equals is not reflexive, and it skips the whole walk when a collection finds the very
        // instance it stored.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false instead of throwing. It is
        // true for subclass instances, which is why the canEqual step follows: it lets a subclass
        // reject comparison with a plain SlotActFeature.
        if (!(o instanceof SlotActFeature)) return false;
        // The cast cannot fail here because the instanceof test has already admitted o. From this
        // point each getter is read on other and on this side by side.
        SlotActFeature other = (SlotActFeature) o;
        // The argument's canEqual is asked about this object, not the other way round. A subclass
        // whose canEqual accepts only its own type therefore makes base.equals(sub) return false
        // here, even though sub passed the instanceof test. Without this step, equality between a
        // base instance and a subclass instance could hold in one direction only. For two plain
        // SlotActFeature objects canEqual returns true and the walk continues.
        if (!other.canEqual((Object) this)) return false;
        // slotId is the first pair read, so two objects with different slotId values are rejected
        // after a single comparison. Both values go into locals first, so each getter runs once
        // for its pair.
        Object this$slotId = this.getSlotId(), other$slotId = other.getSlotId();
        // This is the null-safe comparison used for every pair. When this side is null, the pair
        // mismatches only if the other side is non-null; otherwise this side's equals is called,
        // so equals is never invoked on a null receiver. Worked through: null against null
        // continues, and null against a value returns false. A value against null reaches that
        // value's equals with a null argument, which by the Object contract returns false.
        if (this$slotId == null ? other$slotId != null : !this$slotId.equals(other$slotId)) return false;
        // Launch ratios come next, Trade then Account, with the plain pair before the week pair.
        // hashCode folds the same four values in the same order just after slotId. A mismatch in
        // launchCntRatioTrade returns false before the Account and week values are read, so
        // getters further down are not called on either object for that comparison.
        Object this$launchCntRatioTrade = this.getLaunchCntRatioTrade(), other$launchCntRatioTrade = other.getLaunchCntRatioTrade();
        if (this$launchCntRatioTrade == null ? other$launchCntRatioTrade != null : !this$launchCntRatioTrade.equals(other$launchCntRatioTrade))
            return false;
        Object this$launchCntRatioAccount = this.getLaunchCntRatioAccount(), other$launchCntRatioAccount = other.getLaunchCntRatioAccount();
        if (this$launchCntRatioAccount == null ? other$launchCntRatioAccount != null : !this$launchCntRatioAccount.equals(other$launchCntRatioAccount))
            return false;
        // The week variants are separate properties from their plain counterparts. Two objects
        // that agree on launchCntRatioTrade but differ in weekLaunchCntRatioTrade are still
        // unequal, because equality needs both the plain and the week values to match pairwise.
        Object this$weekLaunchCntRatioTrade = this.getWeekLaunchCntRatioTrade(), other$weekLaunchCntRatioTrade = other.getWeekLaunchCntRatioTrade();
        if (this$weekLaunchCntRatioTrade == null ? other$weekLaunchCntRatioTrade != null : !this$weekLaunchCntRatioTrade.equals(other$weekLaunchCntRatioTrade))
            return false;
        Object this$weekLaunchCntRatioAccount = this.getWeekLaunchCntRatioAccount(), other$weekLaunchCntRatioAccount = other.getWeekLaunchCntRatioAccount();
        if (this$weekLaunchCntRatioAccount == null ? other$weekLaunchCntRatioAccount != null : !this$weekLaunchCntRatioAccount.equals(other$weekLaunchCntRatioAccount))
            return false;
        // Click ratios repeat the launch layout: Trade and Account, plain then week. hashCode
        // reads clickCntRatioTrade as its sixth value, so changes to this part of the list have to
        // be made in both methods. Reordering in one method only leaves equality correct but
        // changes the hash value produced. Dropping a pair from one method breaks the rule that
        // equal objects hash alike.
        Object this$clickCntRatioTrade = this.getClickCntRatioTrade(), other$clickCntRatioTrade = other.getClickCntRatioTrade();
        if (this$clickCntRatioTrade == null ? other$clickCntRatioTrade != null : !this$clickCntRatioTrade.equals(other$clickCntRatioTrade))
            return false;
        Object this$clickCntRatioAccount = this.getClickCntRatioAccount(), other$clickCntRatioAccount = other.getClickCntRatioAccount();
        if (this$clickCntRatioAccount == null ? other$clickCntRatioAccount != null : !this$clickCntRatioAccount.equals(other$clickCntRatioAccount))
            return false;
        // Each comparison here calls getters on two objects, and no lock is taken. If another
        // thread changes the argument while the walk runs, the result reflects a mix of old and
        // new values.
        Object this$weekClickCntRatioTrade = this.getWeekClickCntRatioTrade(), other$weekClickCntRatioTrade = other.getWeekClickCntRatioTrade();
        if (this$weekClickCntRatioTrade == null ? other$weekClickCntRatioTrade != null : !this$weekClickCntRatioTrade.equals(other$weekClickCntRatioTrade))
            return false;
        Object this$weekClickCntRatioAccount = this.getWeekClickCntRatioAccount(), other$weekClickCntRatioAccount = other.getWeekClickCntRatioAccount();
        if (this$weekClickCntRatioAccount == null ? other$weekClickCntRatioAccount != null : !this$weekClickCntRatioAccount.equals(other$weekClickCntRatioAccount))
            return false;
        // ctrTrade and ctrAccount, followed by their week forms, are compared next. There is no
        // tolerance: a pair matches only through exact equals, so two values that their type does
        // not consider equal make the objects unequal, however close they are.
        Object this$ctrTrade = this.getCtrTrade(), other$ctrTrade = other.getCtrTrade();
        if (this$ctrTrade == null ? other$ctrTrade != null : !this$ctrTrade.equals(other$ctrTrade)) return false;
        Object this$ctrAccount = this.getCtrAccount(), other$ctrAccount = other.getCtrAccount();
        if (this$ctrAccount == null ? other$ctrAccount != null : !this$ctrAccount.equals(other$ctrAccount))
            return false;
        // weekCtrTrade and weekCtrAccount complete the ctr group. On the argument's side they are
        // read through other's getters, so an argument whose getters are overridden in a subclass
        // is compared by the overridden values.
        Object this$weekCtrTrade = this.getWeekCtrTrade(), other$weekCtrTrade = other.getWeekCtrTrade();
        if (this$weekCtrTrade == null ? other$weekCtrTrade != null : !this$weekCtrTrade.equals(other$weekCtrTrade))
            return false;
        Object this$weekCtrAccount = this.getWeekCtrAccount(), other$weekCtrAccount = other.getWeekCtrAccount();
        if (this$weekCtrAccount == null ? other$weekCtrAccount != null : !this$weekCtrAccount.equals(other$weekCtrAccount))
            return false;
        // Convert count ratios, Trade then Account, plain then week, mirror the click and launch
        // groups and sit at the matching positions in hashCode and toString. A property moved
        // within this group has to be moved in all three methods to keep the printed order, the
        // hash sequence and the comparison sequence aligned.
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
        // cvrTrade through weekCvrAccount close the Trade/Account ratio block. After them the
        // comparison switches to weekly counts split three ways, so a new Trade/Account ratio
        // belongs before those counts if the shared grouping is to be kept.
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
        // Weekly counts follow in threes, Trade, Account and Advert, for expose, then click, then
        // conversion. Unlike the ratio groups, these have only week forms and no plain
        // counterpart. An object holding null here is unequal to one holding a zero count, because
        // null matches only null.
        Object this$weekExposeTradeCnt = this.getWeekExposeTradeCnt(), other$weekExposeTradeCnt = other.getWeekExposeTradeCnt();
        if (this$weekExposeTradeCnt == null ? other$weekExposeTradeCnt != null : !this$weekExposeTradeCnt.equals(other$weekExposeTradeCnt))
            return false;
        Object this$weekExposeAccountCnt = this.getWeekExposeAccountCnt(), other$weekExposeAccountCnt = other.getWeekExposeAccountCnt();
        if (this$weekExposeAccountCnt == null ? other$weekExposeAccountCnt != null : !this$weekExposeAccountCnt.equals(other$weekExposeAccountCnt))
            return false;
        Object this$weekExposeAdvertCnt = this.getWeekExposeAdvertCnt(), other$weekExposeAdvertCnt = other.getWeekExposeAdvertCnt();
        if (this$weekExposeAdvertCnt == null ? other$weekExposeAdvertCnt != null : !this$weekExposeAdvertCnt.equals(other$weekExposeAdvertCnt))
            return false;
        // weekClickTradeCnt to weekClickAdvertCnt: a difference in any one of the three ends the
        // walk here. When stepping through, a false result with later getters never reached points
        // at the last pair that was read.
        Object this$weekClickTradeCnt = this.getWeekClickTradeCnt(), other$weekClickTradeCnt = other.getWeekClickTradeCnt();
        if (this$weekClickTradeCnt == null ? other$weekClickTradeCnt != null : !this$weekClickTradeCnt.equals(other$weekClickTradeCnt))
            return false;
        Object this$weekClickAccountCnt = this.getWeekClickAccountCnt(), other$weekClickAccountCnt = other.getWeekClickAccountCnt();
        if (this$weekClickAccountCnt == null ? other$weekClickAccountCnt != null : !this$weekClickAccountCnt.equals(other$weekClickAccountCnt))
            return false;
        Object this$weekClickAdvertCnt = this.getWeekClickAdvertCnt(), other$weekClickAdvertCnt = other.getWeekClickAdvertCnt();
        if (this$weekClickAdvertCnt == null ? other$weekClickAdvertCnt != null : !this$weekClickAdvertCnt.equals(other$weekClickAdvertCnt))
            return false;
        // weekConversionTradeCnt, weekConversionAccountCnt and weekConversionAdvertCnt are the
        // last weekly counts. These are different properties from the weekConvertCntRatio pairs
        // earlier, so both sets take part in equality separately.
        Object this$weekConversionTradeCnt = this.getWeekConversionTradeCnt(), other$weekConversionTradeCnt = other.getWeekConversionTradeCnt();
        if (this$weekConversionTradeCnt == null ? other$weekConversionTradeCnt != null : !this$weekConversionTradeCnt.equals(other$weekConversionTradeCnt))
            return false;
        Object this$weekConversionAccountCnt = this.getWeekConversionAccountCnt(), other$weekConversionAccountCnt = other.getWeekConversionAccountCnt();
        if (this$weekConversionAccountCnt == null ? other$weekConversionAccountCnt != null : !this$weekConversionAccountCnt.equals(other$weekConversionAccountCnt))
            return false;
        Object this$weekConversionAdvertCnt = this.getWeekConversionAdvertCnt(), other$weekConversionAdvertCnt = other.getWeekConversionAdvertCnt();
        if (this$weekConversionAdvertCnt == null ? other$weekConversionAdvertCnt != null : !this$weekConversionAdvertCnt.equals(other$weekConversionAdvertCnt))
            return false;
        // The Cate block repeats the launch, click, ctr, convert and cvr families with one Cate
        // value plus its week form each, rather than Trade and Account pairs. They join equality
        // and the hash like the Trade and Account values, so an object that differs only in a Cate
        // value is unequal and in general hashes differently.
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
        // ctrCate and weekCtrCate: an object returning null here is unequal to one returning a
        // value, even if every Trade and Account value before this matches.
        Object this$ctrCate = this.getCtrCate(), other$ctrCate = other.getCtrCate();
        if (this$ctrCate == null ? other$ctrCate != null : !this$ctrCate.equals(other$ctrCate)) return false;
        Object this$weekCtrCate = this.getWeekCtrCate(), other$weekCtrCate = other.getWeekCtrCate();
        if (this$weekCtrCate == null ? other$weekCtrCate != null : !this$weekCtrCate.equals(other$weekCtrCate))
            return false;
        // convertCntRatioCate, weekConvertCntRatioCate, cvrCate and weekCvrCate end the Cate
        // block. hashCode reads them at the same positions, so equal objects contribute identical
        // terms here at the same multiplication step.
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
        // convertAdSet is compared by its own equals, so whether element order or duplicates
        // matter is decided by the type this getter returns. If it is a java.util.Set, two sets
        // holding the same elements in a different iteration order are equal.
        Object this$convertAdSet = this.getConvertAdSet(), other$convertAdSet = other.getConvertAdSet();
        if (this$convertAdSet == null ? other$convertAdSet != null : !this$convertAdSet.equals(other$convertAdSet))
            return false;
        // Issue values pair Cate with Account instead of Trade with Account, first as count
        // ratios, then as plain ratios, each with a week form, ending in issueAdSet.
        // issueCntRatioCate and issueRatioCate are distinct properties, so both must match.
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
        // issueRatioCate through weekIssueRatioAccount are compared after the issue count ratios.
        // An object where only one of these four differs is unequal even when all the issue count
        // ratios agree.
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
        // issueAdSet is compared as a whole value. If the object it returns is mutable and changes
        // between two calls, the equals result can flip. The same change alters hashCode, which
        // matters if this object is inside a hash-based collection at the time.
        Object this$issueAdSet = this.getIssueAdSet(), other$issueAdSet = other.getIssueAdSet();
        if (this$issueAdSet == null ? other$issueAdSet != null : !this$issueAdSet.equals(other$issueAdSet))
            return false;
        // Sign values come as Cate and Account count ratios, then Cate and Account ratios, with no
        // week forms, followed by signAdSet. This block is therefore shorter than the issue block
        // before it.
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
        // signAdSet is the last of the three AdSet values. Its test sits on the same line as the
        // read, but the null-safe rule is the same as for the other pairs.
        Object this$signAdSet = this.getSignAdSet(), other$signAdSet = other.getSignAdSet();
        if (this$signAdSet == null ? other$signAdSet != null : !this$signAdSet.equals(other$signAdSet)) return false;
        // From here values no longer come in Trade/Account or Cate/Account pairs.
        // priceRegionCntRatio and avgPrice stand alone, so each is one comparison and one hash
        // term.
        Object this$priceRegionCntRatio = this.getPriceRegionCntRatio(), other$priceRegionCntRatio = other.getPriceRegionCntRatio();
        if (this$priceRegionCntRatio == null ? other$priceRegionCntRatio != null : !this$priceRegionCntRatio.equals(other$priceRegionCntRatio))
            return false;
        Object this$avgPrice = this.getAvgPrice(), other$avgPrice = other.getAvgPrice();
        if (this$avgPrice == null ? other$avgPrice != null : !this$avgPrice.equals(other$avgPrice)) return false;
        // The four zero ratios, for click, convert, issue and sign, are read back to back. A
        // mismatch in zeroClickCntRatio stops the walk before the convert, issue and sign ones are
        // read.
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
        // The vouch failed, reject, address exp and number empty ratios each come as a plain value
        // and a week value, plain first. Eight getters per side are read here when everything
        // before them matched.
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
        // addressExpCntRatio and numberEmptyCntRatio, with their week forms, end the standalone
        // ratio list. The activity values that follow are grouped by kind rather than by Trade or
        // Account.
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
        // Activity Ctr values are read in five kinds, Type, Design, Scene, Festival and Skin, each
        // plain then week. The Cvr values after them use the same five kinds in the same order, so
        // for a given kind the Ctr pair is compared before the Cvr pair.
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
        // activitySkinCtr and its week form are separate pairs from the appSlot SkinCate values
        // read later. Matching on one does not imply matching on the other.
        Object this$activitySkinCtr = this.getActivitySkinCtr(), other$activitySkinCtr = other.getActivitySkinCtr();
        if (this$activitySkinCtr == null ? other$activitySkinCtr != null : !this$activitySkinCtr.equals(other$activitySkinCtr))
            return false;
        Object this$weekActivitySkinCtr = this.getWeekActivitySkinCtr(), other$weekActivitySkinCtr = other.getWeekActivitySkinCtr();
        if (this$weekActivitySkinCtr == null ? other$weekActivitySkinCtr != null : !this$weekActivitySkinCtr.equals(other$weekActivitySkinCtr))
            return false;
        // activityTypeCvr starts the Cvr half. When any Ctr value above mismatched, these getters
        // are not reached for that call, which makes a difference only if a getter has side
        // effects or is slow.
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
        // activitySkinCvr and weekActivitySkinCvr are the last activity values. After them equals
        // moves to the appSlot values, which are read measure by measure.
        Object this$activitySkinCvr = this.getActivitySkinCvr(), other$activitySkinCvr = other.getActivitySkinCvr();
        if (this$activitySkinCvr == null ? other$activitySkinCvr != null : !this$activitySkinCvr.equals(other$activitySkinCvr))
            return false;
        Object this$weekActivitySkinCvr = this.getWeekActivitySkinCvr(), other$weekActivitySkinCvr = other.getWeekActivitySkinCvr();
        if (this$weekActivitySkinCvr == null ? other$weekActivitySkinCvr != null : !this$weekActivitySkinCvr.equals(other$weekActivitySkinCvr))
            return false;
        // The appSlot values form a grid of six subjects (ActsCate, MainTitles, SubTitles, Prize,
        // SkinCate and MediaCate), three windows (Hist, Week and Day) and three measures (Click,
        // Order and Consumer). Measure is the outermost level, then subject, then window, so the
        // Click cells for all six subjects come first.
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
        // Prize is a subject without a Cate or Titles suffix, but it follows the same Hist, Week,
        // Day rhythm. Keeping the grid regular means a new window or subject needs a getter in
        // each measure, in equals, hashCode and toString alike.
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
        // The MediaCate Click cells close the Click measure. Two objects that differ only in the
        // Day window still compare unequal, since Hist, Week and Day are compared as separate
        // pairs.
        Object this$appSlotMediaCateHistClick = this.getAppSlotMediaCateHistClick(), other$appSlotMediaCateHistClick = other.getAppSlotMediaCateHistClick();
        if (this$appSlotMediaCateHistClick == null ? other$appSlotMediaCateHistClick != null : !this$appSlotMediaCateHistClick.equals(other$appSlotMediaCateHistClick))
            return false;
        Object this$appSlotMediaCateWeekClick = this.getAppSlotMediaCateWeekClick(), other$appSlotMediaCateWeekClick = other.getAppSlotMediaCateWeekClick();
        if (this$appSlotMediaCateWeekClick == null ? other$appSlotMediaCateWeekClick != null : !this$appSlotMediaCateWeekClick.equals(other$appSlotMediaCateWeekClick))
            return false;
        Object this$appSlotMediaCateDayClick = this.getAppSlotMediaCateDayClick(), other$appSlotMediaCateDayClick = other.getAppSlotMediaCateDayClick();
        if (this$appSlotMediaCateDayClick == null ? other$appSlotMediaCateDayClick != null : !this$appSlotMediaCateDayClick.equals(other$appSlotMediaCateDayClick))
            return false;
        // The Order measure begins and walks the same six subjects and three windows as Click did.
        // appSlotActsCateHistOrder is distinct from appSlotActsCateHistClick, so both must match.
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
        // The Prize Order cells follow the subject order of the Click block. A mismatch here means
        // no Consumer cell is read for this call.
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
        // The Consumer measure is the last of the three and uses the same subject and window
        // order. A getter added to the grid has to go in at its matching cell in hashCode and
        // toString as well.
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
        // The Prize Consumer cells come before SkinCate and MediaCate, matching the Click and
        // Order blocks.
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
        // appSlotMediaCateDayConsumer is the last cell of the grid: measure Consumer, subject
        // MediaCate, window Day. A cell's position is fixed by measure first, subject second and
        // window third, and hashCode uses the same nesting.
        Object this$appSlotMediaCateDayConsumer = this.getAppSlotMediaCateDayConsumer(), other$appSlotMediaCateDayConsumer = other.getAppSlotMediaCateDayConsumer();
        if (this$appSlotMediaCateDayConsumer == null ? other$appSlotMediaCateDayConsumer != null : !this$appSlotMediaCateDayConsumer.equals(other$appSlotMediaCateDayConsumer))
            return false;
        // Day values for Trade and Account come as Part and Rate, first for Click, then for Order.
        // They are separate from the appSlot Day cells above, so both sets take part in equality.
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
        // dayTradeOrderPart through dayAccountOrderRate repeat the Click layout for Order: Trade
        // before Account, Part before Rate.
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
        // The interceptor, buoy, recommend and enc status values are compared like the numeric
        // ones. If a status is a String, it compares by content through String.equals, so two
        // separately built objects with equal status text still match.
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
        // The zd and sd values close the list: zdCostPerTime, zdCnt, sdCostPerJoin, sdJoinCnt,
        // then the two Ctr values. They are the last pairs reached, so they are read only when
        // every earlier pair matched.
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
        // sdCtrPerJoin is the final comparison. Its result decides the outcome for objects that
        // agree on everything before it.
        Object this$sdCtrPerJoin = this.getSdCtrPerJoin(), other$sdCtrPerJoin = other.getSdCtrPerJoin();
        if (this$sdCtrPerJoin == null ? other$sdCtrPerJoin != null : !this$sdCtrPerJoin.equals(other$sdCtrPerJoin))
            return false;
        // This is reached only when no pair above returned false. Two objects whose getters all
        // return null are equal, as are two whose values are pairwise equal, whatever their
        // identity.
        return true;
    }

    /**
     * Answers whether other may be equal to an instance of this class. equals calls it on its
     * argument with the receiver, so the check runs from the argument's side. A subclass with
     * extra state can override it to test for its own type, which makes base.equals(sub) return
     * false.
     */
    protected boolean canEqual(Object other) {
        // Using instanceof rather than comparing classes lets a subclass that overrides neither
        // canEqual nor equals stay equal to a base instance with the same values.
        return other instanceof SlotActFeature;
    }

    /**
     * Combines the same values that equals compares, in the same order, into one int, so objects
     * that equals reports as equal produce the same hash. Each call recomputes from the getters
     * with no caching. If a value changes while the object is a HashMap key or HashSet element,
     * lookups by that object can miss the entry it was stored under.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        // Starts at 1 and folds in one term per value as result * 59 + term, where the term is the
        // value's own hashCode, or 43 for null. Because the multiplication comes before the
        // addition, position matters: swapping two values, say slotId and launchCntRatioTrade,
        // generally changes the result even though the values are the same.
        int result = 1;
        Object $slotId = this.getSlotId();
        // With slotId null the result becomes 1*59+43 = 102. With the next value also null it
        // becomes 102*59+43 = 6061, and further nulls give 357642, 21100921 and 1244954382 after
        // the third, fourth and fifth values.
        result = result * 59 + ($slotId == null ? 43 : $slotId.hashCode());
        Object $launchCntRatioTrade = this.getLaunchCntRatioTrade();
        // A non-null value whose own hashCode is 43 contributes exactly what null does. At this
        // position a null launchCntRatioTrade and such a value give the same hash even though
        // equals tells them apart; such collisions cost lookup time, not correctness.
        result = result * 59 + ($launchCntRatioTrade == null ? 43 : $launchCntRatioTrade.hashCode());
        Object $launchCntRatioAccount = this.getLaunchCntRatioAccount();
        result = result * 59 + ($launchCntRatioAccount == null ? 43 : $launchCntRatioAccount.hashCode());
        Object $weekLaunchCntRatioTrade = this.getWeekLaunchCntRatioTrade();
        result = result * 59 + ($weekLaunchCntRatioTrade == null ? 43 : $weekLaunchCntRatioTrade.hashCode());
        Object $weekLaunchCntRatioAccount = this.getWeekLaunchCntRatioAccount();
        result = result * 59 + ($weekLaunchCntRatioAccount == null ? 43 : $weekLaunchCntRatioAccount.hashCode());
        Object $clickCntRatioTrade = this.getClickCntRatioTrade();
        // With the first five values null, folding in a null clickCntRatioTrade gives
        // 1244954382*59+43 = 73452308581. That exceeds the int range and wraps to 437864549. Java
        // int arithmetic overflows silently, so wrapping is expected, and a negative result is
        // just as valid.
        result = result * 59 + ($clickCntRatioTrade == null ? 43 : $clickCntRatioTrade.hashCode());
        Object $clickCntRatioAccount = this.getClickCntRatioAccount();
        result = result * 59 + ($clickCntRatioAccount == null ? 43 : $clickCntRatioAccount.hashCode());
        Object $weekClickCntRatioTrade = this.getWeekClickCntRatioTrade();
        result = result * 59 + ($weekClickCntRatioTrade == null ? 43 : $weekClickCntRatioTrade.hashCode());
        Object $weekClickCntRatioAccount = this.getWeekClickCntRatioAccount();
        result = result * 59 + ($weekClickCntRatioAccount == null ? 43 : $weekClickCntRatioAccount.hashCode());
        Object $ctrTrade = this.getCtrTrade();
        result = result * 59 + ($ctrTrade == null ? 43 : $ctrTrade.hashCode());
        Object $ctrAccount = this.getCtrAccount();
        result = result * 59 + ($ctrAccount == null ? 43 : $ctrAccount.hashCode());
        Object $weekCtrTrade = this.getWeekCtrTrade();
        result = result * 59 + ($weekCtrTrade == null ? 43 : $weekCtrTrade.hashCode());
        Object $weekCtrAccount = this.getWeekCtrAccount();
        result = result * 59 + ($weekCtrAccount == null ? 43 : $weekCtrAccount.hashCode());
        Object $convertCntRatioTrade = this.getConvertCntRatioTrade();
        result = result * 59 + ($convertCntRatioTrade == null ? 43 : $convertCntRatioTrade.hashCode());
        Object $convertCntRatioAccount = this.getConvertCntRatioAccount();
        result = result * 59 + ($convertCntRatioAccount == null ? 43 : $convertCntRatioAccount.hashCode());
        Object $weekConvertCntRatioTrade = this.getWeekConvertCntRatioTrade();
        result = result * 59 + ($weekConvertCntRatioTrade == null ? 43 : $weekConvertCntRatioTrade.hashCode());
        Object $weekConvertCntRatioAccount = this.getWeekConvertCntRatioAccount();
        result = result * 59 + ($weekConvertCntRatioAccount == null ? 43 : $weekConvertCntRatioAccount.hashCode());
        Object $cvrTrade = this.getCvrTrade();
        result = result * 59 + ($cvrTrade == null ? 43 : $cvrTrade.hashCode());
        Object $cvrAccount = this.getCvrAccount();
        result = result * 59 + ($cvrAccount == null ? 43 : $cvrAccount.hashCode());
        Object $weekCvrTrade = this.getWeekCvrTrade();
        result = result * 59 + ($weekCvrTrade == null ? 43 : $weekCvrTrade.hashCode());
        Object $weekCvrAccount = this.getWeekCvrAccount();
        result = result * 59 + ($weekCvrAccount == null ? 43 : $weekCvrAccount.hashCode());
        Object $weekExposeTradeCnt = this.getWeekExposeTradeCnt();
        // Weekly counts enter the hash in the Trade, Account, Advert order that equals reads them
        // in. If one is an Integer its term is its int value, so a count of 0 adds 0 while null
        // adds 43, keeping null and zero apart in the hash as they are in equals.
        result = result * 59 + ($weekExposeTradeCnt == null ? 43 : $weekExposeTradeCnt.hashCode());
        Object $weekExposeAccountCnt = this.getWeekExposeAccountCnt();
        result = result * 59 + ($weekExposeAccountCnt == null ? 43 : $weekExposeAccountCnt.hashCode());
        Object $weekExposeAdvertCnt = this.getWeekExposeAdvertCnt();
        result = result * 59 + ($weekExposeAdvertCnt == null ? 43 : $weekExposeAdvertCnt.hashCode());
        Object $weekClickTradeCnt = this.getWeekClickTradeCnt();
        result = result * 59 + ($weekClickTradeCnt == null ? 43 : $weekClickTradeCnt.hashCode());
        Object $weekClickAccountCnt = this.getWeekClickAccountCnt();
        result = result * 59 + ($weekClickAccountCnt == null ? 43 : $weekClickAccountCnt.hashCode());
        Object $weekClickAdvertCnt = this.getWeekClickAdvertCnt();
        result = result * 59 + ($weekClickAdvertCnt == null ? 43 : $weekClickAdvertCnt.hashCode());
        Object $weekConversionTradeCnt = this.getWeekConversionTradeCnt();
        result = result * 59 + ($weekConversionTradeCnt == null ? 43 : $weekConversionTradeCnt.hashCode());
        Object $weekConversionAccountCnt = this.getWeekConversionAccountCnt();
        result = result * 59 + ($weekConversionAccountCnt == null ? 43 : $weekConversionAccountCnt.hashCode());
        Object $weekConversionAdvertCnt = this.getWeekConversionAdvertCnt();
        result = result * 59 + ($weekConversionAdvertCnt == null ? 43 : $weekConversionAdvertCnt.hashCode());
        Object $launchCntRatioCate = this.getLaunchCntRatioCate();
        // The Cate terms follow the same family order as in equals, launch through cvr, each plain
        // then week.
        result = result * 59 + ($launchCntRatioCate == null ? 43 : $launchCntRatioCate.hashCode());
        Object $weekLaunchCntRatioCate = this.getWeekLaunchCntRatioCate();
        result = result * 59 + ($weekLaunchCntRatioCate == null ? 43 : $weekLaunchCntRatioCate.hashCode());
        Object $clickCntRatioCate = this.getClickCntRatioCate();
        result = result * 59 + ($clickCntRatioCate == null ? 43 : $clickCntRatioCate.hashCode());
        Object $weekClickCntRatioCate = this.getWeekClickCntRatioCate();
        result = result * 59 + ($weekClickCntRatioCate == null ? 43 : $weekClickCntRatioCate.hashCode());
        Object $ctrCate = this.getCtrCate();
        result = result * 59 + ($ctrCate == null ? 43 : $ctrCate.hashCode());
        Object $weekCtrCate = this.getWeekCtrCate();
        result = result * 59 + ($weekCtrCate == null ? 43 : $weekCtrCate.hashCode());
        Object $convertCntRatioCate = this.getConvertCntRatioCate();
        result = result * 59 + ($convertCntRatioCate == null ? 43 : $convertCntRatioCate.hashCode());
        Object $weekConvertCntRatioCate = this.getWeekConvertCntRatioCate();
        result = result * 59 + ($weekConvertCntRatioCate == null ? 43 : $weekConvertCntRatioCate.hashCode());
        Object $cvrCate = this.getCvrCate();
        result = result * 59 + ($cvrCate == null ? 43 : $cvrCate.hashCode());
        Object $weekCvrCate = this.getWeekCvrCate();
        result = result * 59 + ($weekCvrCate == null ? 43 : $weekCvrCate.hashCode());
        Object $convertAdSet = this.getConvertAdSet();
        // If convertAdSet returns a java.util.Set, its term is the sum of its elements' hashes by
        // the Set contract, so it does not depend on iteration order. An empty set adds 0, unlike
        // the 43 a null adds.
        result = result * 59 + ($convertAdSet == null ? 43 : $convertAdSet.hashCode());
        Object $issueCntRatioCate = this.getIssueCntRatioCate();
        result = result * 59 + ($issueCntRatioCate == null ? 43 : $issueCntRatioCate.hashCode());
        Object $issueCntRatioAccount = this.getIssueCntRatioAccount();
        result = result * 59 + ($issueCntRatioAccount == null ? 43 : $issueCntRatioAccount.hashCode());
        Object $weekIssueCntRatioCate = this.getWeekIssueCntRatioCate();
        result = result * 59 + ($weekIssueCntRatioCate == null ? 43 : $weekIssueCntRatioCate.hashCode());
        Object $weekIssueCntRatioAccount = this.getWeekIssueCntRatioAccount();
        result = result * 59 + ($weekIssueCntRatioAccount == null ? 43 : $weekIssueCntRatioAccount.hashCode());
        Object $issueRatioCate = this.getIssueRatioCate();
        result = result * 59 + ($issueRatioCate == null ? 43 : $issueRatioCate.hashCode());
        Object $issueRatioAccount = this.getIssueRatioAccount();
        result = result * 59 + ($issueRatioAccount == null ? 43 : $issueRatioAccount.hashCode());
        Object $weekIssueRatioCate = this.getWeekIssueRatioCate();
        result = result * 59 + ($weekIssueRatioCate == null ? 43 : $weekIssueRatioCate.hashCode());
        Object $weekIssueRatioAccount = this.getWeekIssueRatioAccount();
        result = result * 59 + ($weekIssueRatioAccount == null ? 43 : $weekIssueRatioAccount.hashCode());
        Object $issueAdSet = this.getIssueAdSet();
        // issueAdSet and signAdSet contribute their own hashCode the same way. A large collection
        // makes each hashCode call walk its elements again.
        result = result * 59 + ($issueAdSet == null ? 43 : $issueAdSet.hashCode());
        Object $signCntRatioCate = this.getSignCntRatioCate();
        result = result * 59 + ($signCntRatioCate == null ? 43 : $signCntRatioCate.hashCode());
        Object $signCntRatioAccount = this.getSignCntRatioAccount();
        result = result * 59 + ($signCntRatioAccount == null ? 43 : $signCntRatioAccount.hashCode());
        Object $signRatioCate = this.getSignRatioCate();
        result = result * 59 + ($signRatioCate == null ? 43 : $signRatioCate.hashCode());
        Object $signRatioAccount = this.getSignRatioAccount();
        result = result * 59 + ($signRatioAccount == null ? 43 : $signRatioAccount.hashCode());
        Object $signAdSet = this.getSignAdSet();
        result = result * 59 + ($signAdSet == null ? 43 : $signAdSet.hashCode());
        // From here the getters are called without the this qualifier. It is the same instance
        // method call on this object, so the change of style does not affect the hash.
        Object $priceRegionCntRatio = getPriceRegionCntRatio();
        result = result * 59 + ($priceRegionCntRatio == null ? 43 : $priceRegionCntRatio.hashCode());
        Object $avgPrice = getAvgPrice();
        result = result * 59 + ($avgPrice == null ? 43 : $avgPrice.hashCode());
        Object $zeroClickCntRatio = getZeroClickCntRatio();
        // The four zero ratios and the standalone ratios after them add one term each, in the
        // order equals compares them.
        result = result * 59 + ($zeroClickCntRatio == null ? 43 : $zeroClickCntRatio.hashCode());
        Object $zeroConvertCntRatio = getZeroConvertCntRatio();
        result = result * 59 + ($zeroConvertCntRatio == null ? 43 : $zeroConvertCntRatio.hashCode());
        Object $zeroIssueCntRatio = getZeroIssueCntRatio();
        result = result * 59 + ($zeroIssueCntRatio == null ? 43 : $zeroIssueCntRatio.hashCode());
        Object $zeroSignCntRatio = getZeroSignCntRatio();
        result = result * 59 + ($zeroSignCntRatio == null ? 43 : $zeroSignCntRatio.hashCode());
        Object $vouchFailedCntRatio = getVouchFailedCntRatio();
        result = result * 59 + ($vouchFailedCntRatio == null ? 43 : $vouchFailedCntRatio.hashCode());
        Object $weekVouchFailedCntRatio = getWeekVouchFailedCntRatio();
        result = result * 59 + ($weekVouchFailedCntRatio == null ? 43 : $weekVouchFailedCntRatio.hashCode());
        Object $rejectCntRatio = getRejectCntRatio();
        result = result * 59 + ($rejectCntRatio == null ? 43 : $rejectCntRatio.hashCode());
        Object $weekRejectCntRatio = getWeekRejectCntRatio();
        result = result * 59 + ($weekRejectCntRatio == null ? 43 : $weekRejectCntRatio.hashCode());
        Object $addressExpCntRatio = getAddressExpCntRatio();
        result = result * 59 + ($addressExpCntRatio == null ? 43 : $addressExpCntRatio.hashCode());
        Object $weekAddressExpCntRatio = getWeekAddressExpCntRatio();
        result = result * 59 + ($weekAddressExpCntRatio == null ? 43 : $weekAddressExpCntRatio.hashCode());
        Object $numberEmptyCntRatio = getNumberEmptyCntRatio();
        result = result * 59 + ($numberEmptyCntRatio == null ? 43 : $numberEmptyCntRatio.hashCode());
        Object $weekNumberEmptyCntRatio = getWeekNumberEmptyCntRatio();
        result = result * 59 + ($weekNumberEmptyCntRatio == null ? 43 : $weekNumberEmptyCntRatio.hashCode());
        Object $activityTypeCtr = getActivityTypeCtr();
        // The activity Ctr terms come before the Cvr terms, with the five kinds in the same order
        // in both halves.
        result = result * 59 + ($activityTypeCtr == null ? 43 : $activityTypeCtr.hashCode());
        Object $weekActivityTypeCtr = getWeekActivityTypeCtr();
        result = result * 59 + ($weekActivityTypeCtr == null ? 43 : $weekActivityTypeCtr.hashCode());
        Object $activityDesignCtr = getActivityDesignCtr();
        result = result * 59 + ($activityDesignCtr == null ? 43 : $activityDesignCtr.hashCode());
        Object $weekActivityDesignCtr = getWeekActivityDesignCtr();
        result = result * 59 + ($weekActivityDesignCtr == null ? 43 : $weekActivityDesignCtr.hashCode());
        Object $activitySceneCtr = getActivitySceneCtr();
        result = result * 59 + ($activitySceneCtr == null ? 43 : $activitySceneCtr.hashCode());
        Object $weekActivitySceneCtr = getWeekActivitySceneCtr();
        result = result * 59 + ($weekActivitySceneCtr == null ? 43 : $weekActivitySceneCtr.hashCode());
        Object $activityFestivalCtr = getActivityFestivalCtr();
        result = result * 59 + ($activityFestivalCtr == null ? 43 : $activityFestivalCtr.hashCode());
        Object $weekActivityFestivalCtr = getWeekActivityFestivalCtr();
        result = result * 59 + ($weekActivityFestivalCtr == null ? 43 : $weekActivityFestivalCtr.hashCode());
        Object $activitySkinCtr = getActivitySkinCtr();
        result = result * 59 + ($activitySkinCtr == null ? 43 : $activitySkinCtr.hashCode());
        Object $weekActivitySkinCtr = getWeekActivitySkinCtr();
        result = result * 59 + ($weekActivitySkinCtr == null ? 43 : $weekActivitySkinCtr.hashCode());
        Object $activityTypeCvr = getActivityTypeCvr();
        result = result * 59 + ($activityTypeCvr == null ? 43 : $activityTypeCvr.hashCode());
        Object $weekActivityTypeCvr = getWeekActivityTypeCvr();
        result = result * 59 + ($weekActivityTypeCvr == null ? 43 : $weekActivityTypeCvr.hashCode());
        Object $activityDesignCvr = getActivityDesignCvr();
        result = result * 59 + ($activityDesignCvr == null ? 43 : $activityDesignCvr.hashCode());
        Object $weekActivityDesignCvr = getWeekActivityDesignCvr();
        result = result * 59 + ($weekActivityDesignCvr == null ? 43 : $weekActivityDesignCvr.hashCode());
        Object $activitySceneCvr = getActivitySceneCvr();
        result = result * 59 + ($activitySceneCvr == null ? 43 : $activitySceneCvr.hashCode());
        Object $weekActivitySceneCvr = getWeekActivitySceneCvr();
        result = result * 59 + ($weekActivitySceneCvr == null ? 43 : $weekActivitySceneCvr.hashCode());
        Object $activityFestivalCvr = getActivityFestivalCvr();
        result = result * 59 + ($activityFestivalCvr == null ? 43 : $activityFestivalCvr.hashCode());
        Object $weekActivityFestivalCvr = getWeekActivityFestivalCvr();
        result = result * 59 + ($weekActivityFestivalCvr == null ? 43 : $weekActivityFestivalCvr.hashCode());
        Object $activitySkinCvr = getActivitySkinCvr();
        result = result * 59 + ($activitySkinCvr == null ? 43 : $activitySkinCvr.hashCode());
        Object $weekActivitySkinCvr = getWeekActivitySkinCvr();
        result = result * 59 + ($weekActivitySkinCvr == null ? 43 : $weekActivitySkinCvr.hashCode());
        Object $appSlotActsCateHistClick = getAppSlotActsCateHistClick();
        // The appSlot grid enters the hash measure by measure, subject by subject, window by
        // window, matching the nesting equals uses.
        result = result * 59 + ($appSlotActsCateHistClick == null ? 43 : $appSlotActsCateHistClick.hashCode());
        Object $appSlotActsCateWeekClick = getAppSlotActsCateWeekClick();
        result = result * 59 + ($appSlotActsCateWeekClick == null ? 43 : $appSlotActsCateWeekClick.hashCode());
        Object $appSlotActsCateDayClick = getAppSlotActsCateDayClick();
        result = result * 59 + ($appSlotActsCateDayClick == null ? 43 : $appSlotActsCateDayClick.hashCode());
        Object $appSlotMainTitlesHistClick = getAppSlotMainTitlesHistClick();
        result = result * 59 + ($appSlotMainTitlesHistClick == null ? 43 : $appSlotMainTitlesHistClick.hashCode());
        Object $appSlotMainTitlesWeekClick = getAppSlotMainTitlesWeekClick();
        result = result * 59 + ($appSlotMainTitlesWeekClick == null ? 43 : $appSlotMainTitlesWeekClick.hashCode());
        Object $appSlotMainTitlesDayClick = getAppSlotMainTitlesDayClick();
        result = result * 59 + ($appSlotMainTitlesDayClick == null ? 43 : $appSlotMainTitlesDayClick.hashCode());
        Object $appSlotSubTitlesHistClick = getAppSlotSubTitlesHistClick();
        result = result * 59 + ($appSlotSubTitlesHistClick == null ? 43 : $appSlotSubTitlesHistClick.hashCode());
        Object $appSlotSubTitlesWeekClick = getAppSlotSubTitlesWeekClick();
        result = result * 59 + ($appSlotSubTitlesWeekClick == null ? 43 : $appSlotSubTitlesWeekClick.hashCode());
        Object $appSlotSubTitlesDayClick = getAppSlotSubTitlesDayClick();
        result = result * 59 + ($appSlotSubTitlesDayClick == null ? 43 : $appSlotSubTitlesDayClick.hashCode());
        Object $appSlotPrizeHistClick = getAppSlotPrizeHistClick();
        result = result * 59 + ($appSlotPrizeHistClick == null ? 43 : $appSlotPrizeHistClick.hashCode());
        Object $appSlotPrizeWeekClick = getAppSlotPrizeWeekClick();
        result = result * 59 + ($appSlotPrizeWeekClick == null ? 43 : $appSlotPrizeWeekClick.hashCode());
        Object $appSlotPrizeDayClick = getAppSlotPrizeDayClick();
        result = result * 59 + ($appSlotPrizeDayClick == null ? 43 : $appSlotPrizeDayClick.hashCode());
        Object $appSlotSkinCateHistClick = getAppSlotSkinCateHistClick();
        result = result * 59 + ($appSlotSkinCateHistClick == null ? 43 : $appSlotSkinCateHistClick.hashCode());
        Object $appSlotSkinCateWeekClick = getAppSlotSkinCateWeekClick();
        result = result * 59 + ($appSlotSkinCateWeekClick == null ? 43 : $appSlotSkinCateWeekClick.hashCode());
        Object $appSlotSkinCateDayClick = getAppSlotSkinCateDayClick();
        result = result * 59 + ($appSlotSkinCateDayClick == null ? 43 : $appSlotSkinCateDayClick.hashCode());
        Object $appSlotMediaCateHistClick = getAppSlotMediaCateHistClick();
        result = result * 59 + ($appSlotMediaCateHistClick == null ? 43 : $appSlotMediaCateHistClick.hashCode());
        Object $appSlotMediaCateWeekClick = getAppSlotMediaCateWeekClick();
        result = result * 59 + ($appSlotMediaCateWeekClick == null ? 43 : $appSlotMediaCateWeekClick.hashCode());
        Object $appSlotMediaCateDayClick = getAppSlotMediaCateDayClick();
        result = result * 59 + ($appSlotMediaCateDayClick == null ? 43 : $appSlotMediaCateDayClick.hashCode());
        Object $appSlotActsCateHistOrder = getAppSlotActsCateHistOrder();
        // The Order cells of the grid follow the Click cells; their terms are multiplied by 59
        // once for each value after them.
        result = result * 59 + ($appSlotActsCateHistOrder == null ? 43 : $appSlotActsCateHistOrder.hashCode());
        Object $appSlotActsCateWeekOrder = getAppSlotActsCateWeekOrder();
        result = result * 59 + ($appSlotActsCateWeekOrder == null ? 43 : $appSlotActsCateWeekOrder.hashCode());
        Object $appSlotActsCateDayOrder = getAppSlotActsCateDayOrder();
        result = result * 59 + ($appSlotActsCateDayOrder == null ? 43 : $appSlotActsCateDayOrder.hashCode());
        Object $appSlotMainTitlesHistOrder = getAppSlotMainTitlesHistOrder();
        result = result * 59 + ($appSlotMainTitlesHistOrder == null ? 43 : $appSlotMainTitlesHistOrder.hashCode());
        Object $appSlotMainTitlesWeekOrder = getAppSlotMainTitlesWeekOrder();
        result = result * 59 + ($appSlotMainTitlesWeekOrder == null ? 43 : $appSlotMainTitlesWeekOrder.hashCode());
        Object $appSlotMainTitlesDayOrder = getAppSlotMainTitlesDayOrder();
        result = result * 59 + ($appSlotMainTitlesDayOrder == null ? 43 : $appSlotMainTitlesDayOrder.hashCode());
        Object $appSlotSubTitlesHistOrder = getAppSlotSubTitlesHistOrder();
        result = result * 59 + ($appSlotSubTitlesHistOrder == null ? 43 : $appSlotSubTitlesHistOrder.hashCode());
        Object $appSlotSubTitlesWeekOrder = getAppSlotSubTitlesWeekOrder();
        result = result * 59 + ($appSlotSubTitlesWeekOrder == null ? 43 : $appSlotSubTitlesWeekOrder.hashCode());
        Object $appSlotSubTitlesDayOrder = getAppSlotSubTitlesDayOrder();
        result = result * 59 + ($appSlotSubTitlesDayOrder == null ? 43 : $appSlotSubTitlesDayOrder.hashCode());
        Object $appSlotPrizeHistOrder = getAppSlotPrizeHistOrder();
        result = result * 59 + ($appSlotPrizeHistOrder == null ? 43 : $appSlotPrizeHistOrder.hashCode());
        Object $appSlotPrizeWeekOrder = getAppSlotPrizeWeekOrder();
        result = result * 59 + ($appSlotPrizeWeekOrder == null ? 43 : $appSlotPrizeWeekOrder.hashCode());
        Object $appSlotPrizeDayOrder = getAppSlotPrizeDayOrder();
        result = result * 59 + ($appSlotPrizeDayOrder == null ? 43 : $appSlotPrizeDayOrder.hashCode());
        Object $appSlotSkinCateHistOrder = getAppSlotSkinCateHistOrder();
        result = result * 59 + ($appSlotSkinCateHistOrder == null ? 43 : $appSlotSkinCateHistOrder.hashCode());
        Object $appSlotSkinCateWeekOrder = getAppSlotSkinCateWeekOrder();
        result = result * 59 + ($appSlotSkinCateWeekOrder == null ? 43 : $appSlotSkinCateWeekOrder.hashCode());
        Object $appSlotSkinCateDayOrder = getAppSlotSkinCateDayOrder();
        result = result * 59 + ($appSlotSkinCateDayOrder == null ? 43 : $appSlotSkinCateDayOrder.hashCode());
        Object $appSlotMediaCateHistOrder = getAppSlotMediaCateHistOrder();
        result = result * 59 + ($appSlotMediaCateHistOrder == null ? 43 : $appSlotMediaCateHistOrder.hashCode());
        Object $appSlotMediaCateWeekOrder = getAppSlotMediaCateWeekOrder();
        result = result * 59 + ($appSlotMediaCateWeekOrder == null ? 43 : $appSlotMediaCateWeekOrder.hashCode());
        Object $appSlotMediaCateDayOrder = getAppSlotMediaCateDayOrder();
        result = result * 59 + ($appSlotMediaCateDayOrder == null ? 43 : $appSlotMediaCateDayOrder.hashCode());
        Object $appSlotActsCateHistConsumer = getAppSlotActsCateHistConsumer();
        // The Consumer cells are the last part of the grid in the hash, as in equals.
        result = result * 59 + ($appSlotActsCateHistConsumer == null ? 43 : $appSlotActsCateHistConsumer.hashCode());
        Object $appSlotActsCateWeekConsumer = getAppSlotActsCateWeekConsumer();
        result = result * 59 + ($appSlotActsCateWeekConsumer == null ? 43 : $appSlotActsCateWeekConsumer.hashCode());
        Object $appSlotActsCateDayConsumer = getAppSlotActsCateDayConsumer();
        result = result * 59 + ($appSlotActsCateDayConsumer == null ? 43 : $appSlotActsCateDayConsumer.hashCode());
        Object $appSlotMainTitlesHistConsumer = getAppSlotMainTitlesHistConsumer();
        result = result * 59 + ($appSlotMainTitlesHistConsumer == null ? 43 : $appSlotMainTitlesHistConsumer.hashCode());
        Object $appSlotMainTitlesWeekConsumer = getAppSlotMainTitlesWeekConsumer();
        result = result * 59 + ($appSlotMainTitlesWeekConsumer == null ? 43 : $appSlotMainTitlesWeekConsumer.hashCode());
        Object $appSlotMainTitlesDayConsumer = getAppSlotMainTitlesDayConsumer();
        result = result * 59 + ($appSlotMainTitlesDayConsumer == null ? 43 : $appSlotMainTitlesDayConsumer.hashCode());
        Object $appSlotSubTitlesHistConsumer = getAppSlotSubTitlesHistConsumer();
        result = result * 59 + ($appSlotSubTitlesHistConsumer == null ? 43 : $appSlotSubTitlesHistConsumer.hashCode());
        Object $appSlotSubTitlesWeekConsumer = getAppSlotSubTitlesWeekConsumer();
        result = result * 59 + ($appSlotSubTitlesWeekConsumer == null ? 43 : $appSlotSubTitlesWeekConsumer.hashCode());
        Object $appSlotSubTitlesDayConsumer = getAppSlotSubTitlesDayConsumer();
        result = result * 59 + ($appSlotSubTitlesDayConsumer == null ? 43 : $appSlotSubTitlesDayConsumer.hashCode());
        Object $appSlotPrizeHistConsumer = getAppSlotPrizeHistConsumer();
        result = result * 59 + ($appSlotPrizeHistConsumer == null ? 43 : $appSlotPrizeHistConsumer.hashCode());
        Object $appSlotPrizeWeekConsumer = getAppSlotPrizeWeekConsumer();
        result = result * 59 + ($appSlotPrizeWeekConsumer == null ? 43 : $appSlotPrizeWeekConsumer.hashCode());
        Object $appSlotPrizeDayConsumer = getAppSlotPrizeDayConsumer();
        result = result * 59 + ($appSlotPrizeDayConsumer == null ? 43 : $appSlotPrizeDayConsumer.hashCode());
        Object $appSlotSkinCateHistConsumer = getAppSlotSkinCateHistConsumer();
        result = result * 59 + ($appSlotSkinCateHistConsumer == null ? 43 : $appSlotSkinCateHistConsumer.hashCode());
        Object $appSlotSkinCateWeekConsumer = getAppSlotSkinCateWeekConsumer();
        result = result * 59 + ($appSlotSkinCateWeekConsumer == null ? 43 : $appSlotSkinCateWeekConsumer.hashCode());
        Object $appSlotSkinCateDayConsumer = getAppSlotSkinCateDayConsumer();
        result = result * 59 + ($appSlotSkinCateDayConsumer == null ? 43 : $appSlotSkinCateDayConsumer.hashCode());
        Object $appSlotMediaCateHistConsumer = getAppSlotMediaCateHistConsumer();
        result = result * 59 + ($appSlotMediaCateHistConsumer == null ? 43 : $appSlotMediaCateHistConsumer.hashCode());
        Object $appSlotMediaCateWeekConsumer = getAppSlotMediaCateWeekConsumer();
        result = result * 59 + ($appSlotMediaCateWeekConsumer == null ? 43 : $appSlotMediaCateWeekConsumer.hashCode());
        Object $appSlotMediaCateDayConsumer = getAppSlotMediaCateDayConsumer();
        result = result * 59 + ($appSlotMediaCateDayConsumer == null ? 43 : $appSlotMediaCateDayConsumer.hashCode());
        Object $dayTradeClickPart = getDayTradeClickPart();
        // The day Part and Rate terms for Click and then Order follow the grid, Trade before
        // Account.
        result = result * 59 + ($dayTradeClickPart == null ? 43 : $dayTradeClickPart.hashCode());
        Object $dayAccountClickPart = getDayAccountClickPart();
        result = result * 59 + ($dayAccountClickPart == null ? 43 : $dayAccountClickPart.hashCode());
        Object $dayTradeClickRate = getDayTradeClickRate();
        result = result * 59 + ($dayTradeClickRate == null ? 43 : $dayTradeClickRate.hashCode());
        Object $dayAccountClickRate = getDayAccountClickRate();
        result = result * 59 + ($dayAccountClickRate == null ? 43 : $dayAccountClickRate.hashCode());
        Object $dayTradeOrderPart = getDayTradeOrderPart();
        result = result * 59 + ($dayTradeOrderPart == null ? 43 : $dayTradeOrderPart.hashCode());
        Object $dayAccountOrderPart = getDayAccountOrderPart();
        result = result * 59 + ($dayAccountOrderPart == null ? 43 : $dayAccountOrderPart.hashCode());
        Object $dayTradeOrderRate = getDayTradeOrderRate();
        result = result * 59 + ($dayTradeOrderRate == null ? 43 : $dayTradeOrderRate.hashCode());
        Object $dayAccountOrderRate = getDayAccountOrderRate();
        result = result * 59 + ($dayAccountOrderRate == null ? 43 : $dayAccountOrderRate.hashCode());
        Object $interceptorStatus = getInterceptorStatus();
        // If a status is an enum constant, its hashCode is identity-based and can differ between
        // JVM runs, and so can this object's hash. If it is a String, its hash is the same across
        // runs.
        result = result * 59 + ($interceptorStatus == null ? 43 : $interceptorStatus.hashCode());
        Object $buoyStatus = getBuoyStatus();
        result = result * 59 + ($buoyStatus == null ? 43 : $buoyStatus.hashCode());
        Object $recommendStatus = getRecommendStatus();
        result = result * 59 + ($recommendStatus == null ? 43 : $recommendStatus.hashCode());
        Object $encStatus = getEncStatus();
        result = result * 59 + ($encStatus == null ? 43 : $encStatus.hashCode());
        Object $zdCostPerTime = getZdCostPerTime();
        // The zd and sd values are the last terms folded in, in the order equals compares them.
        result = result * 59 + ($zdCostPerTime == null ? 43 : $zdCostPerTime.hashCode());
        Object $zdCnt = getZdCnt();
        result = result * 59 + ($zdCnt == null ? 43 : $zdCnt.hashCode());
        Object $sdCostPerJoin = getSdCostPerJoin();
        result = result * 59 + ($sdCostPerJoin == null ? 43 : $sdCostPerJoin.hashCode());
        Object $sdJoinCnt = getSdJoinCnt();
        result = result * 59 + ($sdJoinCnt == null ? 43 : $sdJoinCnt.hashCode());
        Object $zdCtrPerTime = getZdCtrPerTime();
        result = result * 59 + ($zdCtrPerTime == null ? 43 : $zdCtrPerTime.hashCode());
        Object $sdCtrPerJoin = getSdCtrPerJoin();
        // sdCtrPerJoin is the last term, so nothing is multiplied after it. A change here moves
        // the result by exactly the change in its term, while a change in slotId's term is
        // multiplied by 59 once for every later value.
        result = result * 59 + ($sdCtrPerJoin == null ? 43 : $sdCtrPerJoin.hashCode());
        // The int is returned without further mixing. HashMap spreads the high bits itself before
        // choosing a bucket.
        return result;
    }

	/**
	 * Builds the text in one concatenation, reading each getter once in the shared order. The
	 * output lists the values as equals and hashCode walk them, in the form
	 * SlotActFeature(slotId=..., launchCntRatioTrade=..., ...).
	 */
	@Override
	public String toString() {
		// String concatenation turns a null value into the text null and calls toString on any
		// other value, so a nested object prints in whatever form its own toString gives. Values
		// are inserted as they are, so a value whose text contains ", " or "=" makes the pairs
		// hard to split apart again. With this many properties the resulting string is long.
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
