/*
 * Carries an activity's display images, pricing, lottery and join limits, review and turntable
 * state, option names and a primitive isBlack flag between callers. Values are set only through
 * setters, and none of them is checked. isBlack is the one field with a default, false, that
 * survives no-argument construction.
 */
package cn.com.talrevex.activity.center.api.dto.quizz;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Serializable activity form; status constants give the values 1 to 3, and type, talrevexStatus and
 * the flags are nullable wrappers.
 */
public class AddActivityDto implements Serializable {

	private static final long serialVersionUID = -3654698534595396443L;
	//活动状态: 参与中
	public static final int STATUS_JOIN = 1;
	//活动状态:关闭
	public static final int STATUS_CLOSE = 2;
	//活动状态:已参加
	public static final int STATUS_JOINED = 3;

	private Long id;
	private String title;// 活动题目
	private String smallImage;
	private String  whiteImage;
	private String image;
	/**
	 * type takes a code from the inline list, but any Integer or null is accepted.
	 */
	private Integer type; //任务类型 0免费，1积分，2虚拟币；

	/**
	 * turntableDeleted is a nullable Boolean; a freshly built object holds null, not the false the
	 * inline comment names as default.
	 */
	private Boolean turntableDeleted; //大转盘是否删除 默认0，1是
	private Integer showStatus;

	private Integer talrevexStatus;// 审核状态【0审核中，1审核通过，2审核未通过】
	private Integer turntableStatus;
	/**
	 * credits, salePrice and expressPrice are Long values stored without conversion, and null
	 * means not given.
	 */
	private Long credits;//任务的积分数量
	private Integer freeLotteryTimes;
	/**
	 * freeLotteryScope and userJoinLimitScope are free strings that pair with the times counts;
	 * nothing checks that a count comes with a scope.
	 */
	private String freeLotteryScope;
	private Integer userJoinLimitTimes;
	private String userJoinLimitScope;
	private Long salePrice;
	private Long expressPrice;
	private Date gmtCreate;
	/**
	 * The optionsName list is kept by reference, so later changes to the caller's list show
	 * through getOptionsName.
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
	 * 是否对该应用ID是否使用了黑科技
	 */
	private boolean isBlack = false;

	public boolean isBlack() {
		return isBlack;
	}

	/**
	 * Because the pair is isBlack and setBlack, bean introspection names the property black, not
	 * isBlack.
	 */
	public void setBlack(boolean black) {
		isBlack = black;
	}
}
