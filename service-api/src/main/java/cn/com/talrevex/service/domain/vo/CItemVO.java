/*
 * Carries one item for display: identifiers, title texts, several image strings, credits and
 * prices, a validity end date and express delivery settings. Each field has a plain getter and
 * setter, nothing is computed, and toString is the only method with logic of its own.
 */
package cn.com.talrevex.service.domain.vo;

import java.io.Serializable;
import java.util.Date;

public class CItemVO implements Serializable {
    private static final long serialVersionUID = 4378269423994328170L;
    /**
     * itemId and appItemId are separate ids; either may be null, and nothing here requires one of
     * them.
     */
    private Long itemId;
    private Long appItemId;
    private String logo;
    private String title;
    private String subtitle;
    private String smallImage;
    private String bannerImage;
    /**
     * detailLink is kept as given; no URL format is checked.
     */
    private String detailLink;
    private String image;
    /**
     * multiImage is a single string, not a list, and this class does not split it.
     */
    private String multiImage;
    /**
     * credits is a Long that stays null until set; no default of zero is applied.
     */
    private Long credits;
    /**
     * price is a Double, while salePrice and expressPrice are Long. No conversion between them
     * happens here, so callers cannot rely on them sharing a unit.
     */
    private Double price;
    private String remainingText;
    /**
     * validEndDate is stored and returned as the same Date reference, so changing that Date
     * elsewhere alters this item.
     */
    private Date validEndDate;
    private String description;
    private Long salePrice;//销售价格
    private Long expressPrice;//运费
    /**
     * expressType and expressTemplateId are set independently; nothing here checks that a template
     * id accompanies either type.
     */
    private String expressType;//PRESET：预设模板，IMPORT：导入模板
    private Long expressTemplateId;

    public Long getExpressTemplateId() {
        return expressTemplateId;
    }

    public void setExpressTemplateId(Long expressTemplateId) {
        this.expressTemplateId = expressTemplateId;
    }

    public String getExpressType() {
        return expressType;
    }

    public void setExpressType(String expressType) {
        this.expressType = expressType;
    }

    public Long getExpressPrice() {
        return expressPrice;
    }

    public void setExpressPrice(Long expressPrice) {
        this.expressPrice = expressPrice;
    }

    public Long getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(Long salePrice) {
        this.salePrice = salePrice;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public Long getAppItemId() {
        return appItemId;
    }

    public Long getCredits() {
        return credits;
    }

    public void setCredits(Long credits) {
        this.credits = credits;
    }

    public void setAppItemId(Long appItemId) {
        this.appItemId = appItemId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public String getDetailLink() {
        return detailLink;
    }

    public void setDetailLink(String detailLink) {
        this.detailLink = detailLink;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getRemainingText() {
        return remainingText;
    }

    public void setRemainingText(String remainingText) {
        this.remainingText = remainingText;
    }

    public Date getValidEndDate() {
        return validEndDate;
    }

    public void setValidEndDate(Date validEndDate) {
        this.validEndDate = validEndDate;
    }

    public String getMultiImage() {
        return multiImage;
    }

    public void setMultiImage(String multiImage) {
        this.multiImage = multiImage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    @Override
    public String toString() {
        // Prints every field except multiImage, salePrice, expressPrice, expressType and
        // expressTemplateId, so those values do not appear in logs built from this string; null
        // fields print as null.
        return "CItemVO [itemId=" + itemId + ", appItemId=" + appItemId + ", logo=" + logo + ", title=" + title
                + ", subtitle=" + subtitle + ", smallImage=" + smallImage + ", bannerImage=" + bannerImage
                + ", detailLink=" + detailLink + ", image=" + image + ", credits=" + credits + ", price=" + price
                + ", remainingText=" + remainingText + ", validEndDate=" + validEndDate + ", description=" + description
                + "]";
    }

}
