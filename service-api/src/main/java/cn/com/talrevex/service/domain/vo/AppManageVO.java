/*
 * Describes one app for management views and tests single bits of its appSwitch bit mask through
 * isAppSwitch; all other members are plain accessors.
 */
package cn.com.talrevex.service.domain.vo;

import java.io.Serializable;
import java.util.Date;

public class AppManageVO implements Serializable {
	
	private static final long serialVersionUID = 421125112321l;
	
	private Long id;

    private Boolean enabled;

    private String appName;

    private Long developerId;
    
    private String email;
    
    private Date gmtCreateDate;
    
    /**
     * appSwitch packs on/off flags as bits of one int. setAppSwitch replaces the whole mask, so to
     * change one flag a caller must read, modify and write back the full value.
     */
    private Integer appSwitch;

    private Boolean usedSource;
    
    private Integer rate;
    
    private Boolean openCodeEdit;
    
    private Boolean showAlarm;
    
    private Integer appTradingCount;

	private Integer appTradingLevel;

    /**
     * Tests bit boundType of appSwitch. For boundType 3 the mask is 8, and with appSwitch 10
     * (binary 1010) the AND gives 8, so the result is true; for boundType 0 the mask is 1 and 10 &
     * 1 is 0, so the result is false. appSwitch is unboxed, so a null value throws a
     * NullPointerException. Java uses only the low five bits of the shift count, so boundType 32
     * tests the same bit as 0.
     */
    public boolean isAppSwitch(int boundType) {
        int v = 1 << boundType;
        int ret = this.appSwitch & v;
        return ret != 0 ? true : false;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Long getDeveloperId() {
        return developerId;
    }

    public void setDeveloperId(Long developerId) {
        this.developerId = developerId;
    }


    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Date getGmtCreateDate() {
		return gmtCreateDate;
	}

	public void setGmtCreateDate(Date gmtCreateDate) {
		this.gmtCreateDate = gmtCreateDate;
	}

    public Boolean getUsedSource() {
        return usedSource;
    }

    public void setUsedSource(Boolean usedSource) {
        this.usedSource = usedSource;
    }

	public Boolean getOpenCodeEdit() {
		return openCodeEdit;
	}

	public void setOpenCodeEdit(Boolean openCodeEdit) {
		this.openCodeEdit = openCodeEdit;
	}

	public Boolean getShowAlarm() {
		return showAlarm;
	}

	public void setShowAlarm(Boolean showAlarm) {
		this.showAlarm = showAlarm;
	}

	public Integer getAppSwitch() {
		return appSwitch;
	}

	public void setAppSwitch(Integer appSwitch) {
		this.appSwitch = appSwitch;
	}


	public Integer getRate() {
		return rate;
	}

	public void setRate(Integer rate) {
		this.rate = rate;
	}

	public Integer getAppTradingCount() {
		return appTradingCount;
	}

	public void setAppTradingCount(Integer appTradingCount) {
		this.appTradingCount = appTradingCount;
	}

	public Integer getAppTradingLevel() {
		return appTradingLevel;
	}

	public void setAppTradingLevel(Integer appTradingLevel) {
		this.appTradingLevel = appTradingLevel;
	}
}
