/*
 * Mutable serializable bean for one activity entry: an id, a title, three image strings, several
 * status and type codes, credit and price amounts, lottery and join limits, a creation time, a
 * list of option names and a black flag. Every setter stores its argument as given with no
 * validation, and every getter returns the stored value or reference. Wrapper types let each field
 * be null to mean unset, except isBlack, which is a primitive that defaults to false.
 */
package cn.com.talrevex.service.item.domain.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AddActivityVO implements Serializable {

    /**
     * Fixed stream version; changing it makes instances serialized with the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = -3654698534595396443L;

    /**
     * Public status values for callers to compare against; no field in this class is restricted to
     * them.
     */
    public static final int STATUS_JOIN = 1;
    public static final int STATUS_CLOSE = 2;
    public static final int STATUS_JOINED = 3;

    private Long id;
    private String title;


    private String smallImage;
    private String whiteImage;
    private String image;
    private Integer type;
    /**
     * Boolean rather than boolean, so an unset value is null, and callers that unbox it must
     * handle that.
     */
    private Boolean turntableDeleted;
    private Integer showStatus;
    private Integer talrevexStatus;
    private Integer turntableStatus;
    /**
     * Credits and the two prices below are Long values that stay null until set; no unit or sign
     * rule is applied here.
     */
    private Long credits;


    private Integer freeLotteryTimes;
    private String freeLotteryScope;
    private Integer userJoinLimitTimes;
    private String userJoinLimitScope;
    private Long salePrice;
    private Long expressPrice;
    private Date gmtCreate;
    /**
     * Serialization succeeds only if the List instance stored here is itself serializable, because
     * the List interface does not guarantee it.
     */
    private List<String> optionsName;

    public List<String> getOptionsName() {
        return optionsName;
    }

    public void setOptionsName(List<String> optionsName) {
        this.optionsName = optionsName;
    }

    public Long getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(Long salePrice) {
        this.salePrice = salePrice;
    }

    public Long getExpressPrice() {
        return expressPrice;
    }

    public void setExpressPrice(Long expressPrice) {
        this.expressPrice = expressPrice;
    }

    /**
     * Returns the stored Date itself, so a caller that mutates it also changes this object's
     * value.
     */
    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public Long getCredits() {
        return credits;
    }

    public void setCredits(Long credits) {
        this.credits = credits;
    }

    public String getFreeLotteryScope() {
        return freeLotteryScope;
    }

    public void setFreeLotteryScope(String freeLotteryScope) {
        this.freeLotteryScope = freeLotteryScope;
    }

    public String getUserJoinLimitScope() {
        return userJoinLimitScope;
    }

    public void setUserJoinLimitScope(String userJoinLimitScope) {
        this.userJoinLimitScope = userJoinLimitScope;
    }

    public Integer getFreeLotteryTimes() {
        return freeLotteryTimes;
    }

    public void setFreeLotteryTimes(Integer freeLotteryTimes) {
        this.freeLotteryTimes = freeLotteryTimes;
    }

    public Integer getUserJoinLimitTimes() {
        return userJoinLimitTimes;
    }

    public void setUserJoinLimitTimes(Integer userJoinLimitTimes) {
        this.userJoinLimitTimes = userJoinLimitTimes;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getTalrevexStatus() {
        return talrevexStatus;
    }

    public void setTalrevexStatus(Integer talrevexStatus) {
        this.talrevexStatus = talrevexStatus;
    }

    public Integer getTurntableStatus() {
        return turntableStatus;
    }

    public void setTurntableStatus(Integer turntableStatus) {
        this.turntableStatus = turntableStatus;
    }

    public Integer getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(Integer showStatus) {
        this.showStatus = showStatus;
    }

    public Boolean getTurntableDeleted() {
        return turntableDeleted;
    }

    public void setTurntableDeleted(Boolean turntableDeleted) {
        this.turntableDeleted = turntableDeleted;
    }

    public String getWhiteImage() {
        return whiteImage;
    }

    public void setWhiteImage(String whiteImage) {
        this.whiteImage = whiteImage;
    }

	/**
	 * Primitive, so it reads false until setBlack is called, unlike the nullable Boolean
	 * turntableDeleted.
	 */
	private boolean isBlack = false;

	public boolean isBlack() {
		return isBlack;
	}

	public void setBlack(boolean isBlack) {
		this.isBlack = isBlack;
	}
}
