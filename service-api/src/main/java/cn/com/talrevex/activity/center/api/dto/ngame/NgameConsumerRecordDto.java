/*
 * Records one consumer's game results in an activity: identifiers, best and total scores, share
 * and prize flags, cheat marking, rank, percentage and a score string. The three constructors
 * prepare it differently. The no-argument one leaves every field null, the id one stamps
 * gmtModified for an update by id, and the boolean one stamps both timestamps only when asked to
 * prepare an insert. gmtCreate has two accessor pairs, getGmtCreate and getGmt_Create, and both
 * read and write the same field.
 */
package cn.com.talrevex.activity.center.api.dto.ngame;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class NgameConsumerRecordDto implements Serializable {

    private static final long serialVersionUID = 6394628596017660686L;

    /**
     * These are boxed Integer values meant for shareStatus; 0 and 1 fall in the Integer cache, so
     * == against them happens to work, but equals is the comparison that holds for any value.
     */
    public final static Integer share_status_0 = 0;
    public final static Integer share_status_1 = 1;

    private Long     id;
    private Long     appId;
    private Long     consumerId;
    private String   partnerUserId;
    private Long     operatingActivityId;
    private Long     talrevexNgameId;
    private Long     maxScore;
    /**
     * shareStatus is not limited to the two constants; any Integer or null can be stored.
     */
    private Integer  shareStatus;
    private Long     totalScore;
    /**
     * isGivePrize and cheat are nullable Booleans, so unboxing either in a condition throws
     * NullPointerException while it is unset.
     */
    private Boolean  isGivePrize;
    private Long     gameOrdersId;
    private Boolean  cheat;
    private String   cheatReason;
    private String   autoOpenPrizeId;
    /**
     * setMaxScore does not touch maxScoreDate; code that raises maxScore has to set this
     * separately.
     */
    private Date     maxScoreDate;//最高分刷新时间
    private Date     gmtCreate;
    private Date     gmtModified;
    private Long     rank;//排名
    /**
     * percentage and totalScoreStr are stored as given; nothing here derives them from maxScore or
     * totalScore.
     */
    private BigDecimal percentage;
    private String   totalScoreStr;

    public NgameConsumerRecordDto() {

    }

    public NgameConsumerRecordDto(Long id) {
        this.id = id;
        // Only gmtModified is stamped; gmtCreate and every other field stay null until set
        // afterwards.
        this.gmtModified = new Date();
    }

    public NgameConsumerRecordDto(boolean init4insert) {
        // With false this behaves like the no-argument constructor and leaves both timestamps
        // null. With true, the two separate new Date calls can differ by a millisecond, so the two
        // times are not guaranteed equal.
        if (init4insert) {
            this.gmtCreate = new Date();
            this.gmtModified = new Date();
        }
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public Long getRank() {
        return rank;
    }

    public void setRank(Long rank) {
        this.rank = rank;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public Long getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(Long consumerId) {
        this.consumerId = consumerId;
    }

    public String getPartnerUserId() {
        return partnerUserId;
    }

    public void setPartnerUserId(String partnerUserId) {
        this.partnerUserId = partnerUserId;
    }

    public Long getOperatingActivityId() {
        return operatingActivityId;
    }

    public void setOperatingActivityId(Long operatingActivityId) {
        this.operatingActivityId = operatingActivityId;
    }

    public Long getTalrevexNgameId() {
        return talrevexNgameId;
    }

    public void setTalrevexNgameId(Long talrevexNgameId) {
        this.talrevexNgameId = talrevexNgameId;
    }

    public Long getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(Long maxScore) {
        this.maxScore = maxScore;
    }

    public Integer getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(Integer shareStatus) {
        this.shareStatus = shareStatus;
    }

    public Long getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(Long totalScore) {
        this.totalScore = totalScore;
    }

    public Boolean getIsGivePrize() {
        return isGivePrize;
    }

    public void setIsGivePrize(Boolean isGivePrize) {
        this.isGivePrize = isGivePrize;
    }

    public Long getGameOrdersId() {
        return gameOrdersId;
    }

    public void setGameOrdersId(Long gameOrdersId) {
        this.gameOrdersId = gameOrdersId;
    }

    public Boolean getCheat() {
        return cheat;
    }

    public void setCheat(Boolean cheat) {
        this.cheat = cheat;
    }


    public String getCheatReason() {
        return cheatReason;
    }

    public void setCheatReason(String cheatReason) {
        this.cheatReason = cheatReason;
    }

    /**
     * This is a second accessor pair over gmtCreate, so setGmt_Create and setGmtCreate overwrite
     * each other, and Java bean introspection reports both gmtCreate and gmt_Create as properties.
     */
    public Date getGmt_Create() {
        return gmtCreate;
    }

    public void setGmt_Create(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public Date getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(Date gmtModified) {
        this.gmtModified = gmtModified;
    }

    public String getAutoOpenPrizeId() {
        return autoOpenPrizeId;
    }

    public void setAutoOpenPrizeId(String autoOpenPrizeId) {
        this.autoOpenPrizeId = autoOpenPrizeId;
    }

    public Date getMaxScoreDate() {
        return maxScoreDate;
    }

    public void setMaxScoreDate(Date maxScoreDate) {
        this.maxScoreDate = maxScoreDate;
    }

    public String getTotalScoreStr() {
        return totalScoreStr;
    }

    public void setTotalScoreStr(String totalScoreStr) {
        this.totalScoreStr = totalScoreStr;
    }

    public BigDecimal getPercentage() {
        return percentage;
    }

    public void setPercentage(BigDecimal percentage) {
        this.percentage = percentage;
    }
}
