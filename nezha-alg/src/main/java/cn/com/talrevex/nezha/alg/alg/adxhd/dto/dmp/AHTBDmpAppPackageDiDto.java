/*
 * Holds seven nullable Long values as a mutable bean, with a getter and a setter for each field.
 * Equality, hashing and toString read all seven fields through the getters in declaration order.
 * Two instances are therefore equal when each pair of fields is equal or both are null.
 */
package cn.com.talrevex.nezha.alg.alg.adxhd.dto.dmp;

public class AHTBDmpAppPackageDiDto {
    private static final long serialVersionUID = 4929635535385362195L;

    /**
     * Each field stays null until it is set, so a caller reading a value must handle null rather
     * than expect zero.
     */
    private Long T1613;// package_name 内容逻辑特征--总曝光
    private Long T1614;// package_name--总点击
    private Long T1615;// package_name--曝光时段id
    private Long T1617;// package_name--点击时段id
    private Long T1618;// package_name--商品曝光id
    private Long T1625;// package_name--总有效预约
    private Long T1626;// package_name--总有效激活

    public Long getT1613() {
        return T1613;
    }

    public Long getT1614() {
        return T1614;
    }

    public Long getT1615() {
        return T1615;
    }

    public Long getT1617() {
        return T1617;
    }

    public Long getT1618() {
        return T1618;
    }

    public Long getT1625() {
        return T1625;
    }

    public Long getT1626() {
        return T1626;
    }

    public void setT1613(Long t1613) {
        T1613 = t1613;
    }

    public void setT1614(Long t1614) {
        T1614 = t1614;
    }

    public void setT1615(Long t1615) {
        T1615 = t1615;
    }

    public void setT1617(Long t1617) {
        T1617 = t1617;
    }

    public void setT1618(Long t1618) {
        T1618 = t1618;
    }

    public void setT1625(Long t1625) {
        T1625 = t1625;
    }

    public void setT1626(Long t1626) {
        T1626 = t1626;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AHTBDmpAppPackageDiDto)) return false;
        AHTBDmpAppPackageDiDto other = (AHTBDmpAppPackageDiDto) o;
        // Checking other.canEqual(this) keeps equals symmetric if a subclass narrows canEqual.
        if (!other.canEqual(this)) return false;
        Object this$T1613 = this.getT1613();
        Object other$T1613 = other.getT1613();
        if (this$T1613 == null ? other$T1613 != null : !this$T1613.equals(other$T1613)) return false;
        Object this$T1614 = this.getT1614();
        Object other$T1614 = other.getT1614();
        if (this$T1614 == null ? other$T1614 != null : !this$T1614.equals(other$T1614)) return false;
        Object this$T1615 = this.getT1615();
        Object other$T1615 = other.getT1615();
        if (this$T1615 == null ? other$T1615 != null : !this$T1615.equals(other$T1615)) return false;
        Object this$T1617 = this.getT1617();
        Object other$T1617 = other.getT1617();
        if (this$T1617 == null ? other$T1617 != null : !this$T1617.equals(other$T1617)) return false;
        Object this$T1618 = this.getT1618();
        Object other$T1618 = other.getT1618();
        if (this$T1618 == null ? other$T1618 != null : !this$T1618.equals(other$T1618)) return false;
        Object this$T1625 = this.getT1625();
        Object other$T1625 = other.getT1625();
        if (this$T1625 == null ? other$T1625 != null : !this$T1625.equals(other$T1625)) return false;
        Object this$T1626 = this.getT1626();
        Object other$T1626 = other.getT1626();
        if (this$T1626 == null ? other$T1626 != null : !this$T1626.equals(other$T1626)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof AHTBDmpAppPackageDiDto;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $T1613 = this.getT1613();
        result = result * PRIME + ($T1613 == null ? 43 : $T1613.hashCode());
        Object $T1614 = this.getT1614();
        result = result * PRIME + ($T1614 == null ? 43 : $T1614.hashCode());
        Object $T1615 = this.getT1615();
        result = result * PRIME + ($T1615 == null ? 43 : $T1615.hashCode());
        Object $T1617 = this.getT1617();
        result = result * PRIME + ($T1617 == null ? 43 : $T1617.hashCode());
        Object $T1618 = this.getT1618();
        result = result * PRIME + ($T1618 == null ? 43 : $T1618.hashCode());
        Object $T1625 = this.getT1625();
        result = result * PRIME + ($T1625 == null ? 43 : $T1625.hashCode());
        Object $T1626 = this.getT1626();
        result = result * PRIME + ($T1626 == null ? 43 : $T1626.hashCode());
        return result;
    }

    /**
     * Fields that were never set print as the text null.
     */
    public String toString() {
        return "AHTBDmpAppPackageDiDto(T1613=" + this.getT1613() + ", T1614=" + this.getT1614() + ", T1615=" + this.getT1615() + ", T1617=" + this.getT1617() + ", T1618=" + this.getT1618() + ", T1625=" + this.getT1625() + ", T1626=" + this.getT1626() + ")";
    }
}
