/*
 * Holds one ad creative's tag attributes as a plain mutable bean: twenty-two private fields, each
 * read and written through a matching getter and setter with no validation. Every field is a
 * String except price, a Double, so amounts such as presentAmount compare as text. equals,
 * hashCode and toString all read the fields through the getters and cover all twenty-two in the
 * same order. Two instances are therefore equal exactly when every field pair is equal or both
 * null. Because hashCode depends on mutable fields, changing a field of an instance already stored
 * in a HashSet or HashMap key makes it unfindable there.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

/**
 * 广告素材标签特征
 */
public class AdvertTagFeature {
    /**
     * Text tags; null means unset, and equals treats two nulls as a match.
     */
    private String brand;
    private String good;
    /**
     * Kept as text beside the numeric price; the two are compared and hashed independently, so
     * nothing ties a range to the price.
     */
    private String priceRange;
    /**
     * The only numeric field. Null counts as its own value, and Double.equals compares bit
     * patterns, so NaN equals NaN while 0.0 and -0.0 differ.
     */
    private Double price;
    private String benefit;
    private String frontPageActivity;
    private String pathType;
    private String shortTermType;
    private String shortTermAmount;
    private String presentType;
    private String presentAmount;
    private String cardType;
    private String category;
    private String payment;
    private String subject;
    private String teachingType;
    private String ageGroup;
    private String region;
    private String phoneCard;
    private String phoneCharge;
    private String phoneFlow;
    private String member;

    /**
     * Getters return the fields directly. equals, hashCode and toString read through them, so
     * overriding a getter in a subclass changes all three.
     */
    public String getBrand() {
        return brand;
    }

    public String getGood() {
        return good;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public Double getPrice() {
        return price;
    }

    public String getBenefit() {
        return benefit;
    }

    public String getFrontPageActivity() {
        return frontPageActivity;
    }

    public String getPathType() {
        return pathType;
    }

    public String getShortTermType() {
        return shortTermType;
    }

    public String getShortTermAmount() {
        return shortTermAmount;
    }

    public String getPresentType() {
        return presentType;
    }

    public String getPresentAmount() {
        return presentAmount;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCategory() {
        return category;
    }

    public String getPayment() {
        return payment;
    }

    public String getSubject() {
        return subject;
    }

    public String getTeachingType() {
        return teachingType;
    }

    public String getAgeGroup() {
        return ageGroup;
    }

    public String getRegion() {
        return region;
    }

    public String getPhoneCard() {
        return phoneCard;
    }

    public String getPhoneCharge() {
        return phoneCharge;
    }

    public String getPhoneFlow() {
        return phoneFlow;
    }

    public String getMember() {
        return member;
    }

    /**
     * Setters assign with no checks; setting any field changes the hashCode.
     */
    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setBenefit(String benefit) {
        this.benefit = benefit;
    }

    public void setFrontPageActivity(String frontPageActivity) {
        this.frontPageActivity = frontPageActivity;
    }

    public void setPathType(String pathType) {
        this.pathType = pathType;
    }

    public void setShortTermType(String shortTermType) {
        this.shortTermType = shortTermType;
    }

    public void setShortTermAmount(String shortTermAmount) {
        this.shortTermAmount = shortTermAmount;
    }

    public void setPresentType(String presentType) {
        this.presentType = presentType;
    }

    public void setPresentAmount(String presentAmount) {
        this.presentAmount = presentAmount;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTeachingType(String teachingType) {
        this.teachingType = teachingType;
    }

    public void setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setPhoneCard(String phoneCard) {
        this.phoneCard = phoneCard;
    }

    public void setPhoneCharge(String phoneCharge) {
        this.phoneCharge = phoneCharge;
    }

    public void setPhoneFlow(String phoneFlow) {
        this.phoneFlow = phoneFlow;
    }

    public void setMember(String member) {
        this.member = member;
    }

    @Override
    public boolean equals(Object o) {
        // Same reference is equal without reading any field.
        if (o == this) return true;
        // instanceof also rejects null, so equals(null) is false.
        if (!(o instanceof AdvertTagFeature)) return false;
        final AdvertTagFeature other = (AdvertTagFeature) o;
        // canEqual is asked of the other object. A subclass that overrides canEqual to accept only
        // its own type therefore makes equality with a plain AdvertTagFeature fail in both
        // directions, which keeps equals symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$brand = this.getBrand();
        final Object other$brand = other.getBrand();
        // Each field check works the same way: both null match, one null mismatches, and otherwise
        // this side's equals decides. The first mismatch returns false, so later fields are not
        // read.
        if (this$brand == null ? other$brand != null : !this$brand.equals(other$brand)) return false;
        final Object this$good = this.getGood();
        final Object other$good = other.getGood();
        if (this$good == null ? other$good != null : !this$good.equals(other$good)) return false;
        final Object this$priceRange = this.getPriceRange();
        final Object other$priceRange = other.getPriceRange();
        if (this$priceRange == null ? other$priceRange != null : !this$priceRange.equals(other$priceRange))
            return false;
        // Compared by Double.equals, so a price of 10 and one of 10.0 are the same value.
        final Object this$price = this.getPrice();
        final Object other$price = other.getPrice();
        if (this$price == null ? other$price != null : !this$price.equals(other$price)) return false;
        final Object this$benefit = this.getBenefit();
        final Object other$benefit = other.getBenefit();
        if (this$benefit == null ? other$benefit != null : !this$benefit.equals(other$benefit)) return false;
        final Object this$frontPageActivity = this.getFrontPageActivity();
        final Object other$frontPageActivity = other.getFrontPageActivity();
        if (this$frontPageActivity == null ? other$frontPageActivity != null : !this$frontPageActivity.equals(other$frontPageActivity))
            return false;
        final Object this$pathType = this.getPathType();
        final Object other$pathType = other.getPathType();
        if (this$pathType == null ? other$pathType != null : !this$pathType.equals(other$pathType)) return false;
        final Object this$shortTermType = this.getShortTermType();
        final Object other$shortTermType = other.getShortTermType();
        if (this$shortTermType == null ? other$shortTermType != null : !this$shortTermType.equals(other$shortTermType))
            return false;
        // Amounts are compared as strings, so "10" and "10.0" count as different.
        final Object this$shortTermAmount = this.getShortTermAmount();
        final Object other$shortTermAmount = other.getShortTermAmount();
        if (this$shortTermAmount == null ? other$shortTermAmount != null : !this$shortTermAmount.equals(other$shortTermAmount))
            return false;
        final Object this$presentType = this.getPresentType();
        final Object other$presentType = other.getPresentType();
        if (this$presentType == null ? other$presentType != null : !this$presentType.equals(other$presentType))
            return false;
        final Object this$presentAmount = this.getPresentAmount();
        final Object other$presentAmount = other.getPresentAmount();
        if (this$presentAmount == null ? other$presentAmount != null : !this$presentAmount.equals(other$presentAmount))
            return false;
        final Object this$cardType = this.getCardType();
        final Object other$cardType = other.getCardType();
        if (this$cardType == null ? other$cardType != null : !this$cardType.equals(other$cardType)) return false;
        final Object this$category = this.getCategory();
        final Object other$category = other.getCategory();
        if (this$category == null ? other$category != null : !this$category.equals(other$category)) return false;
        final Object this$payment = this.getPayment();
        final Object other$payment = other.getPayment();
        if (this$payment == null ? other$payment != null : !this$payment.equals(other$payment)) return false;
        final Object this$subject = this.getSubject();
        final Object other$subject = other.getSubject();
        if (this$subject == null ? other$subject != null : !this$subject.equals(other$subject)) return false;
        final Object this$teachingType = this.getTeachingType();
        final Object other$teachingType = other.getTeachingType();
        if (this$teachingType == null ? other$teachingType != null : !this$teachingType.equals(other$teachingType))
            return false;
        final Object this$ageGroup = this.getAgeGroup();
        final Object other$ageGroup = other.getAgeGroup();
        if (this$ageGroup == null ? other$ageGroup != null : !this$ageGroup.equals(other$ageGroup)) return false;
        final Object this$region = this.getRegion();
        final Object other$region = other.getRegion();
        if (this$region == null ? other$region != null : !this$region.equals(other$region)) return false;
        final Object this$phoneCard = this.getPhoneCard();
        final Object other$phoneCard = other.getPhoneCard();
        if (this$phoneCard == null ? other$phoneCard != null : !this$phoneCard.equals(other$phoneCard)) return false;
        final Object this$phoneCharge = this.getPhoneCharge();
        final Object other$phoneCharge = other.getPhoneCharge();
        if (this$phoneCharge == null ? other$phoneCharge != null : !this$phoneCharge.equals(other$phoneCharge))
            return false;
        final Object this$phoneFlow = this.getPhoneFlow();
        final Object other$phoneFlow = other.getPhoneFlow();
        if (this$phoneFlow == null ? other$phoneFlow != null : !this$phoneFlow.equals(other$phoneFlow)) return false;
        final Object this$member = this.getMember();
        final Object other$member = other.getMember();
        if (this$member == null ? other$member != null : !this$member.equals(other$member)) return false;
        // Reached only when all twenty-two fields matched.
        return true;
    }

    /**
     * Returns true for this class and any subclass. A subclass that adds fields needs its own
     * override here and in equals for the symmetry in equals to hold.
     */
    protected boolean canEqual(Object other) {
        return other instanceof AdvertTagFeature;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 59 and adds the field's hash, or 43 for null;
        // int overflow wraps silently. With all fields null, the first steps give 1*59+43 = 102,
        // then 102*59+43 = 6061, and so on for 22 steps.
        final int PRIME = 59;
        int result = 1;
        final Object $brand = this.getBrand();
        // Order matters: swapping the values of brand and good generally changes the result,
        // because each earlier field is multiplied by 59 once more for every later field.
        result = result * PRIME + ($brand == null ? 43 : $brand.hashCode());
        final Object $good = this.getGood();
        result = result * PRIME + ($good == null ? 43 : $good.hashCode());
        final Object $priceRange = this.getPriceRange();
        result = result * PRIME + ($priceRange == null ? 43 : $priceRange.hashCode());
        final Object $price = this.getPrice();
        // Double.hashCode follows the value's bits like Double.equals does, so equal prices give
        // equal hashes.
        result = result * PRIME + ($price == null ? 43 : $price.hashCode());
        final Object $benefit = this.getBenefit();
        result = result * PRIME + ($benefit == null ? 43 : $benefit.hashCode());
        final Object $frontPageActivity = this.getFrontPageActivity();
        result = result * PRIME + ($frontPageActivity == null ? 43 : $frontPageActivity.hashCode());
        final Object $pathType = this.getPathType();
        result = result * PRIME + ($pathType == null ? 43 : $pathType.hashCode());
        final Object $shortTermType = this.getShortTermType();
        result = result * PRIME + ($shortTermType == null ? 43 : $shortTermType.hashCode());
        final Object $shortTermAmount = this.getShortTermAmount();
        result = result * PRIME + ($shortTermAmount == null ? 43 : $shortTermAmount.hashCode());
        final Object $presentType = this.getPresentType();
        result = result * PRIME + ($presentType == null ? 43 : $presentType.hashCode());
        final Object $presentAmount = this.getPresentAmount();
        result = result * PRIME + ($presentAmount == null ? 43 : $presentAmount.hashCode());
        final Object $cardType = this.getCardType();
        result = result * PRIME + ($cardType == null ? 43 : $cardType.hashCode());
        final Object $category = this.getCategory();
        result = result * PRIME + ($category == null ? 43 : $category.hashCode());
        final Object $payment = this.getPayment();
        result = result * PRIME + ($payment == null ? 43 : $payment.hashCode());
        final Object $subject = this.getSubject();
        result = result * PRIME + ($subject == null ? 43 : $subject.hashCode());
        final Object $teachingType = this.getTeachingType();
        result = result * PRIME + ($teachingType == null ? 43 : $teachingType.hashCode());
        final Object $ageGroup = this.getAgeGroup();
        result = result * PRIME + ($ageGroup == null ? 43 : $ageGroup.hashCode());
        final Object $region = this.getRegion();
        result = result * PRIME + ($region == null ? 43 : $region.hashCode());
        final Object $phoneCard = this.getPhoneCard();
        result = result * PRIME + ($phoneCard == null ? 43 : $phoneCard.hashCode());
        final Object $phoneCharge = this.getPhoneCharge();
        result = result * PRIME + ($phoneCharge == null ? 43 : $phoneCharge.hashCode());
        final Object $phoneFlow = this.getPhoneFlow();
        result = result * PRIME + ($phoneFlow == null ? 43 : $phoneFlow.hashCode());
        final Object $member = this.getMember();
        // Last field. The result stays consistent with equals because both cover the same fields.
        result = result * PRIME + ($member == null ? 43 : $member.hashCode());
        return result;
    }

    /**
     * Overrides Object.toString even without the annotation. Null fields print as "null", so a
     * fresh instance starts "AdvertTagFeature(brand=null, good=null". price prints through
     * Double.toString, so 100 shows as "100.0".
     */
    public String toString() {
        return "AdvertTagFeature(brand=" + this.getBrand() + ", good=" + this.getGood() + ", priceRange=" + this.getPriceRange() + ", price=" + this.getPrice() + ", benefit=" + this.getBenefit() + ", frontPageActivity=" + this.getFrontPageActivity() + ", pathType=" + this.getPathType() + ", shortTermType=" + this.getShortTermType() + ", shortTermAmount=" + this.getShortTermAmount() + ", presentType=" + this.getPresentType() + ", presentAmount=" + this.getPresentAmount() + ", cardType=" + this.getCardType() + ", category=" + this.getCategory() + ", payment=" + this.getPayment() + ", subject=" + this.getSubject() + ", teachingType=" + this.getTeachingType() + ", ageGroup=" + this.getAgeGroup() + ", region=" + this.getRegion() + ", phoneCard=" + this.getPhoneCard() + ", phoneCharge=" + this.getPhoneCharge() + ", phoneFlow=" + this.getPhoneFlow() + ", member=" + this.getMember() + ")";
    }
}
