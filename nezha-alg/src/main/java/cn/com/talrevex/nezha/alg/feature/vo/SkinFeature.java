/*
 * Holds one skin's feature values as a serializable bean of 30 private fields: two identifying
 * strings, an embedding kept as text, boxed Double metrics and boxed Integer counts. There is no
 * declared constructor, so a new instance starts with every field null, and callers fill it
 * through the setters in any order. Nothing checks or derives values, and every metric can stay
 * null. The equals, hashCode and toString methods each read all 30 fields through the getters in
 * the same field order, so an instance compares and prints by its full contents.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import java.io.Serializable;

/**
 * Every field is a String, Double or Integer, and all of these implement Serializable, so default
 * Java serialization can write the whole object with no custom hooks.
 */
public class SkinFeature implements Serializable {


    /**
     * Identifier of the skin, and the first field equals, hashCode and toString read; it is
     * compared with String.equals, so the match is case-sensitive and exact.
     */
    private String SkinId;
    /**
     * Category label, compared with exact String.equals, so "A" and "a" count as different
     * categories in equals and give different hash contributions.
     */
    private String componentSkinCategory;
    //皮肤在组件近30天的点击数
    private Double componentSkinHistClick;
    //近7天
    private Double componentSkinWeekClick;
    //近1天
    private Double componentSkinDayClick;
    //大盘近30天订单数
    private Double componentSkinHistOrder;
    /**
     * Boxed Double like the other component metrics, so null (never set) and 0.0 are different
     * values in equals and hashCode.
     */
    private Double componentSkinWeekOrder;

    /**
     * Stays null until setComponentSkinDayOrder is called; a null here hashes as 43, not as the
     * hash of 0.0.
     */
    private Double componentSkinDayOrder;
    //大盘近30天消耗
    private Double skinHistConsumer;
    /**
     * Boxed Double; the setter stores whatever it gets, including negative, NaN or null, with no
     * range check.
     */
    private Double skinWeekConsumer;


    /**
     * Like the other consumer fields, it takes part in equality, so two objects that differ only
     * here are not equal.
     */
    private Double skinDayConsumer;
    //英文描述的embedding
    private String skinEmbedding;
    //素材近30天被曝光的次数
    private Integer cHistSkinsExposeTime;
    /**
     * Boxed Integer, so a missing count (null) can be told apart from a real count of zero.
     */
    private Integer cWeekSkinsExposeTime;
    /**
     * Integer counts are compared with Integer.equals, not by reference, so values such as 1000
     * still match across two instances.
     */
    private Integer cDaySkinsExposeTime;
    //素材近30天被点击的次数
    private Integer cHistSkinsClickTime;
    /**
     * Same Integer handling as the exposure counts: null is its own value in equals and adds 43 to
     * the hash.
     */
    private Integer cWeekSkinsClickTime;
    /**
     * Nothing ties this value to the 30-day or weekly click counts; no code checks that a shorter
     * window is less than or equal to a longer one.
     */
    private Integer cDaySkinsClickTime;
    //素材近30天出单的次数
    private Integer cHistSkinsOrderTime;
    /**
     * Boxed Integer with no bounds check; a negative count is stored and compared as it is.
     */
    private Integer cWeekSkinsOrderTime;
    /**
     * Last of the nine Integer count fields; equals and hashCode handle them in declaration order,
     * hist, week, then day per measure.
     */
    private Integer cDaySkinsOrderTime;
    //slot推素材在素材分类粒度的指标
    //近30天
    private Double cAppSlotSkinHistClick;
    /**
     * Boxed Double; only exact bit equality makes two values match, so 0.1+0.2 and 0.3 count as
     * different.
     */
    private Double cAppSlotSkinWeekClick;
    /**
     * Stays null until its setter runs; null and 0.0 are different values in equals and hashCode.
     */
    private Double cAppSlotSkinDayClick;

            /**
             * Boxed Double; a stored NaN still equals another NaN in equals, because Double.equals
             * compares bit patterns.
             */
            private Double cAppSlotSkinHistOrder;
    /**
     * Same Double rules as the other slot metrics: exact bit comparison, with null treated as its
     * own value.
     */
    private Double cAppSlotSkinWeekOrder;
    /**
     * No link is enforced between this and the weekly or 30-day slot order values.
     */
    private Double cAppSlotSkinDayOrder;

    /**
     * Boxed Double; 0.0 and -0.0 differ here, because Double.equals and Double.hashCode use the
     * raw bits.
     */
    private Double cAppSlotSkinHistConsumer;
    /**
     * Set only through setCAppSlotSkinWeekConsumer; no code computes it from other fields.
     */
    private Double cAppSlotSkinWeekConsumer;
    /**
     * Last declared field, so it is the last value mixed into hashCode and the last entry toString
     * prints.
     */
    private Double cAppSlotSkinDayConsumer;

    /**
     * Returns the stored reference with no defaulting, so callers get null when the setter was
     * never called.
     */
    public String getSkinId() {
        return SkinId;
    }

    /**
     * Returns the category as stored, or null if it was never set.
     */
    public String getComponentSkinCategory() {
        return componentSkinCategory;
    }

    /**
     * Returns the boxed Double itself; unboxing a null result into a primitive double throws
     * NullPointerException.
     */
    public Double getComponentSkinHistClick() {
        return componentSkinHistClick;
    }

    public Double getComponentSkinWeekClick() {
        return componentSkinWeekClick;
    }

    public Double getComponentSkinDayClick() {
        return componentSkinDayClick;
    }

    public Double getComponentSkinHistOrder() {
        return componentSkinHistOrder;
    }

    public Double getComponentSkinWeekOrder() {
        return componentSkinWeekOrder;
    }

    public Double getComponentSkinDayOrder() {
        return componentSkinDayOrder;
    }

    public Double getSkinHistConsumer() {
        return skinHistConsumer;
    }

    public Double getSkinWeekConsumer() {
        return skinWeekConsumer;
    }

    public Double getSkinDayConsumer() {
        return skinDayConsumer;
    }

    /**
     * Returns the embedding as the raw String it was given; no parsing into numbers happens here.
     */
    public String getSkinEmbedding() {
        return skinEmbedding;
    }

    /**
     * The accessor name capitalizes the C after "get" while the field starts with lowercase c, and
     * equals, hashCode and toString call accessors by these exact names, so renaming one means
     * updating all three methods.
     */
    public Integer getCHistSkinsExposeTime() {
        return cHistSkinsExposeTime;
    }

    public Integer getCWeekSkinsExposeTime() {
        return cWeekSkinsExposeTime;
    }

    public Integer getCDaySkinsExposeTime() {
        return cDaySkinsExposeTime;
    }

    /**
     * Returns the boxed Integer; code that treats null as zero has to check for null before
     * unboxing.
     */
    public Integer getCHistSkinsClickTime() {
        return cHistSkinsClickTime;
    }

    public Integer getCWeekSkinsClickTime() {
        return cWeekSkinsClickTime;
    }

    public Integer getCDaySkinsClickTime() {
        return cDaySkinsClickTime;
    }

    public Integer getCHistSkinsOrderTime() {
        return cHistSkinsOrderTime;
    }

    public Integer getCWeekSkinsOrderTime() {
        return cWeekSkinsOrderTime;
    }

    public Integer getCDaySkinsOrderTime() {
        return cDaySkinsOrderTime;
    }

    /**
     * Same accessor pattern as the other slot metrics: getC followed by the rest of the field
     * name, returning the stored Double as it is.
     */
    public Double getCAppSlotSkinHistClick() {
        return cAppSlotSkinHistClick;
    }

    public Double getCAppSlotSkinWeekClick() {
        return cAppSlotSkinWeekClick;
    }

    public Double getCAppSlotSkinDayClick() {
        return cAppSlotSkinDayClick;
    }

    public Double getCAppSlotSkinHistOrder() {
        return cAppSlotSkinHistOrder;
    }

    public Double getCAppSlotSkinWeekOrder() {
        return cAppSlotSkinWeekOrder;
    }

    public Double getCAppSlotSkinDayOrder() {
        return cAppSlotSkinDayOrder;
    }

    public Double getCAppSlotSkinHistConsumer() {
        return cAppSlotSkinHistConsumer;
    }

    public Double getCAppSlotSkinWeekConsumer() {
        return cAppSlotSkinWeekConsumer;
    }

    public Double getCAppSlotSkinDayConsumer() {
        return cAppSlotSkinDayConsumer;
    }

    /**
     * The parameter matches the capitalized field name, so this.SkinId is needed to tell the field
     * apart from the argument.
     */
    public void setSkinId(String SkinId) {
        this.SkinId = SkinId;
    }

    public void setComponentSkinCategory(String componentSkinCategory) {
        this.componentSkinCategory = componentSkinCategory;
    }

    /**
     * Setters store the argument directly with no validation, so null, negative or NaN values pass
     * through unchanged.
     */
    public void setComponentSkinHistClick(Double componentSkinHistClick) {
        this.componentSkinHistClick = componentSkinHistClick;
    }

    public void setComponentSkinWeekClick(Double componentSkinWeekClick) {
        this.componentSkinWeekClick = componentSkinWeekClick;
    }

    public void setComponentSkinDayClick(Double componentSkinDayClick) {
        this.componentSkinDayClick = componentSkinDayClick;
    }

    public void setComponentSkinHistOrder(Double componentSkinHistOrder) {
        this.componentSkinHistOrder = componentSkinHistOrder;
    }

    public void setComponentSkinWeekOrder(Double componentSkinWeekOrder) {
        this.componentSkinWeekOrder = componentSkinWeekOrder;
    }

    public void setComponentSkinDayOrder(Double componentSkinDayOrder) {
        this.componentSkinDayOrder = componentSkinDayOrder;
    }

    public void setSkinHistConsumer(Double skinHistConsumer) {
        this.skinHistConsumer = skinHistConsumer;
    }

    public void setSkinWeekConsumer(Double skinWeekConsumer) {
        this.skinWeekConsumer = skinWeekConsumer;
    }

    public void setSkinDayConsumer(Double skinDayConsumer) {
        this.skinDayConsumer = skinDayConsumer;
    }

    /**
     * Stores the reference as given; passing null clears the embedding, and equals then needs the
     * other side to be null too.
     */
    public void setSkinEmbedding(String skinEmbedding) {
        this.skinEmbedding = skinEmbedding;
    }

    /**
     * Changing any field after the object is used as a key in a HashMap or HashSet changes its
     * hashCode and makes the entry unreachable, so set values before such use.
     */
    public void setCHistSkinsExposeTime(Integer cHistSkinsExposeTime) {
        this.cHistSkinsExposeTime = cHistSkinsExposeTime;
    }

    public void setCWeekSkinsExposeTime(Integer cWeekSkinsExposeTime) {
        this.cWeekSkinsExposeTime = cWeekSkinsExposeTime;
    }

    public void setCDaySkinsExposeTime(Integer cDaySkinsExposeTime) {
        this.cDaySkinsExposeTime = cDaySkinsExposeTime;
    }

    public void setCHistSkinsClickTime(Integer cHistSkinsClickTime) {
        this.cHistSkinsClickTime = cHistSkinsClickTime;
    }

    public void setCWeekSkinsClickTime(Integer cWeekSkinsClickTime) {
        this.cWeekSkinsClickTime = cWeekSkinsClickTime;
    }

    public void setCDaySkinsClickTime(Integer cDaySkinsClickTime) {
        this.cDaySkinsClickTime = cDaySkinsClickTime;
    }

    public void setCHistSkinsOrderTime(Integer cHistSkinsOrderTime) {
        this.cHistSkinsOrderTime = cHistSkinsOrderTime;
    }

    public void setCWeekSkinsOrderTime(Integer cWeekSkinsOrderTime) {
        this.cWeekSkinsOrderTime = cWeekSkinsOrderTime;
    }

    public void setCDaySkinsOrderTime(Integer cDaySkinsOrderTime) {
        this.cDaySkinsOrderTime = cDaySkinsOrderTime;
    }

    /**
     * Plain assignment like every other setter; the last call wins, and no other field changes.
     */
    public void setCAppSlotSkinHistClick(Double cAppSlotSkinHistClick) {
        this.cAppSlotSkinHistClick = cAppSlotSkinHistClick;
    }

    public void setCAppSlotSkinWeekClick(Double cAppSlotSkinWeekClick) {
        this.cAppSlotSkinWeekClick = cAppSlotSkinWeekClick;
    }

    public void setCAppSlotSkinDayClick(Double cAppSlotSkinDayClick) {
        this.cAppSlotSkinDayClick = cAppSlotSkinDayClick;
    }

    public void setCAppSlotSkinHistOrder(Double cAppSlotSkinHistOrder) {
        this.cAppSlotSkinHistOrder = cAppSlotSkinHistOrder;
    }

    public void setCAppSlotSkinWeekOrder(Double cAppSlotSkinWeekOrder) {
        this.cAppSlotSkinWeekOrder = cAppSlotSkinWeekOrder;
    }

    public void setCAppSlotSkinDayOrder(Double cAppSlotSkinDayOrder) {
        this.cAppSlotSkinDayOrder = cAppSlotSkinDayOrder;
    }

    public void setCAppSlotSkinHistConsumer(Double cAppSlotSkinHistConsumer) {
        this.cAppSlotSkinHistConsumer = cAppSlotSkinHistConsumer;
    }

    public void setCAppSlotSkinWeekConsumer(Double cAppSlotSkinWeekConsumer) {
        this.cAppSlotSkinWeekConsumer = cAppSlotSkinWeekConsumer;
    }

    public void setCAppSlotSkinDayConsumer(Double cAppSlotSkinDayConsumer) {
        this.cAppSlotSkinDayConsumer = cAppSlotSkinDayConsumer;
    }

    @Override
    public boolean equals(Object o) {
        // Same reference means equal at once, which skips the 30 field comparisons and makes
        // x.equals(x) true even when fields hold NaN.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false here instead of throwing.
        if (!(o instanceof SkinFeature)) return false;
        final SkinFeature other = (SkinFeature) o;
        // Asks the other object whether it accepts this class, so a subclass that overrides
        // canEqual to reject SkinFeature makes equality fail both ways and keeps it symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$SkinId = this.getSkinId();
        final Object other$SkinId = other.getSkinId();
        // Null-safe comparison: two nulls match, one null against a value fails, and otherwise
        // String.equals decides; for example null vs "x" fails, and "x" vs "x" passes.
        if (this$SkinId == null ? other$SkinId != null : !this$SkinId.equals(other$SkinId)) return false;
        final Object this$componentSkinCategory = this.getComponentSkinCategory();
        final Object other$componentSkinCategory = other.getComponentSkinCategory();
        // Each field check returns false at the first mismatch, so later fields are not read once
        // one differs.
        if (this$componentSkinCategory == null ? other$componentSkinCategory != null : !this$componentSkinCategory.equals(other$componentSkinCategory))
            return false;
        final Object this$componentSkinHistClick = this.getComponentSkinHistClick();
        final Object other$componentSkinHistClick = other.getComponentSkinHistClick();
        // Double.equals compares bit patterns, so NaN equals NaN but 0.0 does not equal -0.0,
        // unlike the primitive == operator.
        if (this$componentSkinHistClick == null ? other$componentSkinHistClick != null : !this$componentSkinHistClick.equals(other$componentSkinHistClick))
            return false;
        final Object this$componentSkinWeekClick = this.getComponentSkinWeekClick();
        final Object other$componentSkinWeekClick = other.getComponentSkinWeekClick();
        if (this$componentSkinWeekClick == null ? other$componentSkinWeekClick != null : !this$componentSkinWeekClick.equals(other$componentSkinWeekClick))
            return false;
        final Object this$componentSkinDayClick = this.getComponentSkinDayClick();
        final Object other$componentSkinDayClick = other.getComponentSkinDayClick();
        if (this$componentSkinDayClick == null ? other$componentSkinDayClick != null : !this$componentSkinDayClick.equals(other$componentSkinDayClick))
            return false;
        final Object this$componentSkinHistOrder = this.getComponentSkinHistOrder();
        final Object other$componentSkinHistOrder = other.getComponentSkinHistOrder();
        if (this$componentSkinHistOrder == null ? other$componentSkinHistOrder != null : !this$componentSkinHistOrder.equals(other$componentSkinHistOrder))
            return false;
        final Object this$componentSkinWeekOrder = this.getComponentSkinWeekOrder();
        final Object other$componentSkinWeekOrder = other.getComponentSkinWeekOrder();
        if (this$componentSkinWeekOrder == null ? other$componentSkinWeekOrder != null : !this$componentSkinWeekOrder.equals(other$componentSkinWeekOrder))
            return false;
        final Object this$componentSkinDayOrder = this.getComponentSkinDayOrder();
        final Object other$componentSkinDayOrder = other.getComponentSkinDayOrder();
        if (this$componentSkinDayOrder == null ? other$componentSkinDayOrder != null : !this$componentSkinDayOrder.equals(other$componentSkinDayOrder))
            return false;
        final Object this$skinHistConsumer = this.getSkinHistConsumer();
        final Object other$skinHistConsumer = other.getSkinHistConsumer();
        if (this$skinHistConsumer == null ? other$skinHistConsumer != null : !this$skinHistConsumer.equals(other$skinHistConsumer))
            return false;
        final Object this$skinWeekConsumer = this.getSkinWeekConsumer();
        final Object other$skinWeekConsumer = other.getSkinWeekConsumer();
        if (this$skinWeekConsumer == null ? other$skinWeekConsumer != null : !this$skinWeekConsumer.equals(other$skinWeekConsumer))
            return false;
        final Object this$skinDayConsumer = this.getSkinDayConsumer();
        final Object other$skinDayConsumer = other.getSkinDayConsumer();
        if (this$skinDayConsumer == null ? other$skinDayConsumer != null : !this$skinDayConsumer.equals(other$skinDayConsumer))
            return false;
        final Object this$skinEmbedding = this.getSkinEmbedding();
        final Object other$skinEmbedding = other.getSkinEmbedding();
        // The embedding is compared as text, so two strings with the same numbers but different
        // spacing or formatting count as different.
        if (this$skinEmbedding == null ? other$skinEmbedding != null : !this$skinEmbedding.equals(other$skinEmbedding))
            return false;
        final Object this$cHistSkinsExposeTime = this.getCHistSkinsExposeTime();
        final Object other$cHistSkinsExposeTime = other.getCHistSkinsExposeTime();
        // Integer.equals compares the values, so 500 matches 500 even when the two boxes are
        // different objects.
        if (this$cHistSkinsExposeTime == null ? other$cHistSkinsExposeTime != null : !this$cHistSkinsExposeTime.equals(other$cHistSkinsExposeTime))
            return false;
        final Object this$cWeekSkinsExposeTime = this.getCWeekSkinsExposeTime();
        final Object other$cWeekSkinsExposeTime = other.getCWeekSkinsExposeTime();
        if (this$cWeekSkinsExposeTime == null ? other$cWeekSkinsExposeTime != null : !this$cWeekSkinsExposeTime.equals(other$cWeekSkinsExposeTime))
            return false;
        final Object this$cDaySkinsExposeTime = this.getCDaySkinsExposeTime();
        final Object other$cDaySkinsExposeTime = other.getCDaySkinsExposeTime();
        if (this$cDaySkinsExposeTime == null ? other$cDaySkinsExposeTime != null : !this$cDaySkinsExposeTime.equals(other$cDaySkinsExposeTime))
            return false;
        final Object this$cHistSkinsClickTime = this.getCHistSkinsClickTime();
        final Object other$cHistSkinsClickTime = other.getCHistSkinsClickTime();
        if (this$cHistSkinsClickTime == null ? other$cHistSkinsClickTime != null : !this$cHistSkinsClickTime.equals(other$cHistSkinsClickTime))
            return false;
        final Object this$cWeekSkinsClickTime = this.getCWeekSkinsClickTime();
        final Object other$cWeekSkinsClickTime = other.getCWeekSkinsClickTime();
        if (this$cWeekSkinsClickTime == null ? other$cWeekSkinsClickTime != null : !this$cWeekSkinsClickTime.equals(other$cWeekSkinsClickTime))
            return false;
        final Object this$cDaySkinsClickTime = this.getCDaySkinsClickTime();
        final Object other$cDaySkinsClickTime = other.getCDaySkinsClickTime();
        if (this$cDaySkinsClickTime == null ? other$cDaySkinsClickTime != null : !this$cDaySkinsClickTime.equals(other$cDaySkinsClickTime))
            return false;
        final Object this$cHistSkinsOrderTime = this.getCHistSkinsOrderTime();
        final Object other$cHistSkinsOrderTime = other.getCHistSkinsOrderTime();
        if (this$cHistSkinsOrderTime == null ? other$cHistSkinsOrderTime != null : !this$cHistSkinsOrderTime.equals(other$cHistSkinsOrderTime))
            return false;
        final Object this$cWeekSkinsOrderTime = this.getCWeekSkinsOrderTime();
        final Object other$cWeekSkinsOrderTime = other.getCWeekSkinsOrderTime();
        if (this$cWeekSkinsOrderTime == null ? other$cWeekSkinsOrderTime != null : !this$cWeekSkinsOrderTime.equals(other$cWeekSkinsOrderTime))
            return false;
        final Object this$cDaySkinsOrderTime = this.getCDaySkinsOrderTime();
        final Object other$cDaySkinsOrderTime = other.getCDaySkinsOrderTime();
        if (this$cDaySkinsOrderTime == null ? other$cDaySkinsOrderTime != null : !this$cDaySkinsOrderTime.equals(other$cDaySkinsOrderTime))
            return false;
        final Object this$cAppSlotSkinHistClick = this.getCAppSlotSkinHistClick();
        final Object other$cAppSlotSkinHistClick = other.getCAppSlotSkinHistClick();
        // The slot metrics follow the same null-safe Double comparison, including the NaN and
        // signed-zero rules.
        if (this$cAppSlotSkinHistClick == null ? other$cAppSlotSkinHistClick != null : !this$cAppSlotSkinHistClick.equals(other$cAppSlotSkinHistClick))
            return false;
        final Object this$cAppSlotSkinWeekClick = this.getCAppSlotSkinWeekClick();
        final Object other$cAppSlotSkinWeekClick = other.getCAppSlotSkinWeekClick();
        if (this$cAppSlotSkinWeekClick == null ? other$cAppSlotSkinWeekClick != null : !this$cAppSlotSkinWeekClick.equals(other$cAppSlotSkinWeekClick))
            return false;
        final Object this$cAppSlotSkinDayClick = this.getCAppSlotSkinDayClick();
        final Object other$cAppSlotSkinDayClick = other.getCAppSlotSkinDayClick();
        if (this$cAppSlotSkinDayClick == null ? other$cAppSlotSkinDayClick != null : !this$cAppSlotSkinDayClick.equals(other$cAppSlotSkinDayClick))
            return false;
        final Object this$cAppSlotSkinHistOrder = this.getCAppSlotSkinHistOrder();
        final Object other$cAppSlotSkinHistOrder = other.getCAppSlotSkinHistOrder();
        if (this$cAppSlotSkinHistOrder == null ? other$cAppSlotSkinHistOrder != null : !this$cAppSlotSkinHistOrder.equals(other$cAppSlotSkinHistOrder))
            return false;
        final Object this$cAppSlotSkinWeekOrder = this.getCAppSlotSkinWeekOrder();
        final Object other$cAppSlotSkinWeekOrder = other.getCAppSlotSkinWeekOrder();
        if (this$cAppSlotSkinWeekOrder == null ? other$cAppSlotSkinWeekOrder != null : !this$cAppSlotSkinWeekOrder.equals(other$cAppSlotSkinWeekOrder))
            return false;
        final Object this$cAppSlotSkinDayOrder = this.getCAppSlotSkinDayOrder();
        final Object other$cAppSlotSkinDayOrder = other.getCAppSlotSkinDayOrder();
        if (this$cAppSlotSkinDayOrder == null ? other$cAppSlotSkinDayOrder != null : !this$cAppSlotSkinDayOrder.equals(other$cAppSlotSkinDayOrder))
            return false;
        final Object this$cAppSlotSkinHistConsumer = this.getCAppSlotSkinHistConsumer();
        final Object other$cAppSlotSkinHistConsumer = other.getCAppSlotSkinHistConsumer();
        if (this$cAppSlotSkinHistConsumer == null ? other$cAppSlotSkinHistConsumer != null : !this$cAppSlotSkinHistConsumer.equals(other$cAppSlotSkinHistConsumer))
            return false;
        final Object this$cAppSlotSkinWeekConsumer = this.getCAppSlotSkinWeekConsumer();
        final Object other$cAppSlotSkinWeekConsumer = other.getCAppSlotSkinWeekConsumer();
        if (this$cAppSlotSkinWeekConsumer == null ? other$cAppSlotSkinWeekConsumer != null : !this$cAppSlotSkinWeekConsumer.equals(other$cAppSlotSkinWeekConsumer))
            return false;
        final Object this$cAppSlotSkinDayConsumer = this.getCAppSlotSkinDayConsumer();
        final Object other$cAppSlotSkinDayConsumer = other.getCAppSlotSkinDayConsumer();
        if (this$cAppSlotSkinDayConsumer == null ? other$cAppSlotSkinDayConsumer != null : !this$cAppSlotSkinDayConsumer.equals(other$cAppSlotSkinDayConsumer))
            return false;
        // Reached only when all 30 fields matched under these rules.
        return true;
    }

    /**
     * Returns true for SkinFeature and any subclass; a subclass that adds its own fields should
     * override this and equals together.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof SkinFeature;
    }

    @Override
    public int hashCode() {
        // The hash is a polynomial over the 30 fields in declaration order, with 59 as the
        // multiplier, so swapping two field values usually changes the result.
        final int PRIME = 59;
        // Starting at 1 instead of 0 keeps leading fields that hash to 0 from being absorbed.
        int result = 1;
        final Object $SkinId = this.getSkinId();
        // A null field adds the constant 43; with only the first two fields null, result goes
        // 1*59+43=102, then 102*59+43=6061.
        result = result * PRIME + ($SkinId == null ? 43 : $SkinId.hashCode());
        final Object $componentSkinCategory = this.getComponentSkinCategory();
        result = result * PRIME + ($componentSkinCategory == null ? 43 : $componentSkinCategory.hashCode());
        final Object $componentSkinHistClick = this.getComponentSkinHistClick();
        // Double.hashCode folds the 64 value bits into 32, so it matches the bit-based
        // Double.equals; NaN hashes the same every time, and 0.0 and -0.0 hash differently.
        result = result * PRIME + ($componentSkinHistClick == null ? 43 : $componentSkinHistClick.hashCode());
        final Object $componentSkinWeekClick = this.getComponentSkinWeekClick();
        result = result * PRIME + ($componentSkinWeekClick == null ? 43 : $componentSkinWeekClick.hashCode());
        final Object $componentSkinDayClick = this.getComponentSkinDayClick();
        result = result * PRIME + ($componentSkinDayClick == null ? 43 : $componentSkinDayClick.hashCode());
        final Object $componentSkinHistOrder = this.getComponentSkinHistOrder();
        result = result * PRIME + ($componentSkinHistOrder == null ? 43 : $componentSkinHistOrder.hashCode());
        final Object $componentSkinWeekOrder = this.getComponentSkinWeekOrder();
        result = result * PRIME + ($componentSkinWeekOrder == null ? 43 : $componentSkinWeekOrder.hashCode());
        final Object $componentSkinDayOrder = this.getComponentSkinDayOrder();
        result = result * PRIME + ($componentSkinDayOrder == null ? 43 : $componentSkinDayOrder.hashCode());
        final Object $skinHistConsumer = this.getSkinHistConsumer();
        result = result * PRIME + ($skinHistConsumer == null ? 43 : $skinHistConsumer.hashCode());
        final Object $skinWeekConsumer = this.getSkinWeekConsumer();
        result = result * PRIME + ($skinWeekConsumer == null ? 43 : $skinWeekConsumer.hashCode());
        final Object $skinDayConsumer = this.getSkinDayConsumer();
        result = result * PRIME + ($skinDayConsumer == null ? 43 : $skinDayConsumer.hashCode());
        final Object $skinEmbedding = this.getSkinEmbedding();
        // The embedding String's hash depends on every character, so long embeddings cost more to
        // hash on each call; nothing is cached.
        result = result * PRIME + ($skinEmbedding == null ? 43 : $skinEmbedding.hashCode());
        final Object $cHistSkinsExposeTime = this.getCHistSkinsExposeTime();
        // Integer.hashCode is the value itself, so a count of 5 adds 5 after result is multiplied
        // by 59.
        result = result * PRIME + ($cHistSkinsExposeTime == null ? 43 : $cHistSkinsExposeTime.hashCode());
        final Object $cWeekSkinsExposeTime = this.getCWeekSkinsExposeTime();
        result = result * PRIME + ($cWeekSkinsExposeTime == null ? 43 : $cWeekSkinsExposeTime.hashCode());
        final Object $cDaySkinsExposeTime = this.getCDaySkinsExposeTime();
        result = result * PRIME + ($cDaySkinsExposeTime == null ? 43 : $cDaySkinsExposeTime.hashCode());
        final Object $cHistSkinsClickTime = this.getCHistSkinsClickTime();
        result = result * PRIME + ($cHistSkinsClickTime == null ? 43 : $cHistSkinsClickTime.hashCode());
        final Object $cWeekSkinsClickTime = this.getCWeekSkinsClickTime();
        result = result * PRIME + ($cWeekSkinsClickTime == null ? 43 : $cWeekSkinsClickTime.hashCode());
        final Object $cDaySkinsClickTime = this.getCDaySkinsClickTime();
        result = result * PRIME + ($cDaySkinsClickTime == null ? 43 : $cDaySkinsClickTime.hashCode());
        final Object $cHistSkinsOrderTime = this.getCHistSkinsOrderTime();
        result = result * PRIME + ($cHistSkinsOrderTime == null ? 43 : $cHistSkinsOrderTime.hashCode());
        final Object $cWeekSkinsOrderTime = this.getCWeekSkinsOrderTime();
        result = result * PRIME + ($cWeekSkinsOrderTime == null ? 43 : $cWeekSkinsOrderTime.hashCode());
        final Object $cDaySkinsOrderTime = this.getCDaySkinsOrderTime();
        result = result * PRIME + ($cDaySkinsOrderTime == null ? 43 : $cDaySkinsOrderTime.hashCode());
        final Object $cAppSlotSkinHistClick = this.getCAppSlotSkinHistClick();
        result = result * PRIME + ($cAppSlotSkinHistClick == null ? 43 : $cAppSlotSkinHistClick.hashCode());
        final Object $cAppSlotSkinWeekClick = this.getCAppSlotSkinWeekClick();
        result = result * PRIME + ($cAppSlotSkinWeekClick == null ? 43 : $cAppSlotSkinWeekClick.hashCode());
        final Object $cAppSlotSkinDayClick = this.getCAppSlotSkinDayClick();
        result = result * PRIME + ($cAppSlotSkinDayClick == null ? 43 : $cAppSlotSkinDayClick.hashCode());
        final Object $cAppSlotSkinHistOrder = this.getCAppSlotSkinHistOrder();
        result = result * PRIME + ($cAppSlotSkinHistOrder == null ? 43 : $cAppSlotSkinHistOrder.hashCode());
        final Object $cAppSlotSkinWeekOrder = this.getCAppSlotSkinWeekOrder();
        result = result * PRIME + ($cAppSlotSkinWeekOrder == null ? 43 : $cAppSlotSkinWeekOrder.hashCode());
        final Object $cAppSlotSkinDayOrder = this.getCAppSlotSkinDayOrder();
        result = result * PRIME + ($cAppSlotSkinDayOrder == null ? 43 : $cAppSlotSkinDayOrder.hashCode());
        final Object $cAppSlotSkinHistConsumer = this.getCAppSlotSkinHistConsumer();
        result = result * PRIME + ($cAppSlotSkinHistConsumer == null ? 43 : $cAppSlotSkinHistConsumer.hashCode());
        final Object $cAppSlotSkinWeekConsumer = this.getCAppSlotSkinWeekConsumer();
        result = result * PRIME + ($cAppSlotSkinWeekConsumer == null ? 43 : $cAppSlotSkinWeekConsumer.hashCode());
        final Object $cAppSlotSkinDayConsumer = this.getCAppSlotSkinDayConsumer();
        // Repeated multiply and add overflows int and wraps silently, which Java defines, so the
        // result can be negative without error.
        result = result * PRIME + ($cAppSlotSkinDayConsumer == null ? 43 : $cAppSlotSkinDayConsumer.hashCode());
        // Equal objects always get the same value here, because both methods use the same 30
        // fields and the same null handling.
        return result;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as "null", Doubles in Double.toString form, and
        // the full embedding text, so the output can grow long when the embedding is large.
        return "SkinFeature(SkinId=" + this.getSkinId() + ", componentSkinCategory=" + this.getComponentSkinCategory() + ", componentSkinHistClick=" + this.getComponentSkinHistClick() + ", componentSkinWeekClick=" + this.getComponentSkinWeekClick() + ", componentSkinDayClick=" + this.getComponentSkinDayClick() + ", componentSkinHistOrder=" + this.getComponentSkinHistOrder() + ", componentSkinWeekOrder=" + this.getComponentSkinWeekOrder() + ", componentSkinDayOrder=" + this.getComponentSkinDayOrder() + ", skinHistConsumer=" + this.getSkinHistConsumer() + ", skinWeekConsumer=" + this.getSkinWeekConsumer() + ", skinDayConsumer=" + this.getSkinDayConsumer() + ", skinEmbedding=" + this.getSkinEmbedding() + ", cHistSkinsExposeTime=" + this.getCHistSkinsExposeTime() + ", cWeekSkinsExposeTime=" + this.getCWeekSkinsExposeTime() + ", cDaySkinsExposeTime=" + this.getCDaySkinsExposeTime() + ", cHistSkinsClickTime=" + this.getCHistSkinsClickTime() + ", cWeekSkinsClickTime=" + this.getCWeekSkinsClickTime() + ", cDaySkinsClickTime=" + this.getCDaySkinsClickTime() + ", cHistSkinsOrderTime=" + this.getCHistSkinsOrderTime() + ", cWeekSkinsOrderTime=" + this.getCWeekSkinsOrderTime() + ", cDaySkinsOrderTime=" + this.getCDaySkinsOrderTime() + ", cAppSlotSkinHistClick=" + this.getCAppSlotSkinHistClick() + ", cAppSlotSkinWeekClick=" + this.getCAppSlotSkinWeekClick() + ", cAppSlotSkinDayClick=" + this.getCAppSlotSkinDayClick() + ", cAppSlotSkinHistOrder=" + this.getCAppSlotSkinHistOrder() + ", cAppSlotSkinWeekOrder=" + this.getCAppSlotSkinWeekOrder() + ", cAppSlotSkinDayOrder=" + this.getCAppSlotSkinDayOrder() + ", cAppSlotSkinHistConsumer=" + this.getCAppSlotSkinHistConsumer() + ", cAppSlotSkinWeekConsumer=" + this.getCAppSlotSkinWeekConsumer() + ", cAppSlotSkinDayConsumer=" + this.getCAppSlotSkinDayConsumer() + ")";
    }
}
