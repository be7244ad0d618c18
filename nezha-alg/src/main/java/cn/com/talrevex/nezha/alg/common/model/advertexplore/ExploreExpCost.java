/*
 * Keeps four consume counters for a plan, an exp pair and an explore pair, each with an adjusted
 * counterpart, and gives them value equality. Every counter starts at 0L, so two new instances are
 * equal and hash alike. Setters may still store null, which equals, hashCode and toString each
 * handle without throwing. AppAdvertInfo holds one of these and relies on this equals and hashCode
 * for its own.
 */
package cn.com.talrevex.nezha.alg.common.model.advertexplore;

import lombok.Data;

@Data
public class ExploreExpCost {
    /**
     * Defaults apply at construction only; a later setter call with null replaces the zero.
     */
    Long expConsume = 0L;
    Long expAdjConsume = 0L;
    Long exploreConsume = 0L;
    Long exploreAdjConsume = 0L;


    public Long getExpConsume() {
        return expConsume;
    }

    public Long getExpAdjConsume() {
        return expAdjConsume;
    }

    public Long getExploreConsume() {
        return exploreConsume;
    }

    public Long getExploreAdjConsume() {
        return exploreAdjConsume;
    }

    public void setExpConsume(Long expConsume) {
        this.expConsume = expConsume;
    }

    public void setExpAdjConsume(Long expAdjConsume) {
        this.expAdjConsume = expAdjConsume;
    }

    public void setExploreConsume(Long exploreConsume) {
        this.exploreConsume = exploreConsume;
    }

    public void setExploreAdjConsume(Long exploreAdjConsume) {
        this.exploreAdjConsume = exploreAdjConsume;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ExploreExpCost)) return false;
        final ExploreExpCost other = (ExploreExpCost) o;
        // other.canEqual(this) keeps equals symmetric if a subclass narrows canEqual.
        if (!other.canEqual(this)) return false;
        final Object this$expConsume = this.getExpConsume();
        final Object other$expConsume = other.getExpConsume();
        // Both null matches, one null fails, otherwise Long.equals compares the values.
        if (this$expConsume == null ? other$expConsume != null : !this$expConsume.equals(other$expConsume))
            return false;
        final Object this$expAdjConsume = this.getExpAdjConsume();
        final Object other$expAdjConsume = other.getExpAdjConsume();
        if (this$expAdjConsume == null ? other$expAdjConsume != null : !this$expAdjConsume.equals(other$expAdjConsume))
            return false;
        final Object this$exploreConsume = this.getExploreConsume();
        final Object other$exploreConsume = other.getExploreConsume();
        if (this$exploreConsume == null ? other$exploreConsume != null : !this$exploreConsume.equals(other$exploreConsume))
            return false;
        final Object this$exploreAdjConsume = this.getExploreAdjConsume();
        final Object other$exploreAdjConsume = other.getExploreAdjConsume();
        if (this$exploreAdjConsume == null ? other$exploreAdjConsume != null : !this$exploreAdjConsume.equals(other$exploreAdjConsume))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ExploreExpCost;
    }

    @Override
    public int hashCode() {
        // Hashes the four fields in the order equals checks them, so equal objects hash alike. For
        // a new instance each 0L hashes to 0, so the steps give 59, 3481, 205379 and finally
        // 12117361.
        final int PRIME = 59;
        int result = 1;
        final Object $expConsume = this.getExpConsume();
        result = result * PRIME + ($expConsume == null ? 43 : $expConsume.hashCode());
        final Object $expAdjConsume = this.getExpAdjConsume();
        result = result * PRIME + ($expAdjConsume == null ? 43 : $expAdjConsume.hashCode());
        final Object $exploreConsume = this.getExploreConsume();
        result = result * PRIME + ($exploreConsume == null ? 43 : $exploreConsume.hashCode());
        final Object $exploreAdjConsume = this.getExploreAdjConsume();
        result = result * PRIME + ($exploreAdjConsume == null ? 43 : $exploreAdjConsume.hashCode());
        return result;
    }

    /**
     * Prints each counter, a null one as the text null; AppAdvertInfo.toString embeds this output.
     */
    public String toString() {
        return "ExploreExpCost(expConsume=" + this.getExpConsume() + ", expAdjConsume=" + this.getExpAdjConsume() + ", exploreConsume=" + this.getExploreConsume() + ", exploreAdjConsume=" + this.getExploreAdjConsume() +")";
    }
}
