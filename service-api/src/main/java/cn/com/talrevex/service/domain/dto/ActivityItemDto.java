/*
 * Carries one activity item as a serializable bean: an id and title, display-ready strings for
 * credits and rate, and two prices held in different boxed types. Each field is set and read only
 * through its own accessor pair, and nothing is derived or checked here.
 */
package cn.com.talrevex.service.domain.dto;

import java.io.Serializable;

/**
 * 活动商品对象
 */
public class ActivityItemDto implements Serializable {
    private static final long serialVersionUID = 6525261221644070709L;
    private Long id;//商品id
    private String title;//商品标题
    private String creditsShow;//活动积分
    private Integer actualPrice;//实际价格（分）
    private String rateShow;//演示概率（5.2500%）
    private Long  salePrice;//销售价格（分）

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

    public String getCreditsShow() {
        return creditsShow;
    }

    public void setCreditsShow(String creditsShow) {
        this.creditsShow = creditsShow;
    }

    public Integer getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(Integer actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getRateShow() {
        return rateShow;
    }

    public void setRateShow(String rateShow) {
        this.rateShow = rateShow;
    }

    @Override
    public String toString() {
        // Only id is printed, so log lines built from toString show neither the title nor any
        // price.
        return "ActivityItemDto [id=" + id + "]";
    }

	public Long getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(Long salePrice) {
		this.salePrice = salePrice;
	}

}
