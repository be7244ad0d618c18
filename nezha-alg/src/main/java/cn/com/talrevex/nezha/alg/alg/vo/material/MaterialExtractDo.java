/*
 * Bundles the results of a material filtering step: a list of MaterialMatchDo, a list of
 * MaterialCostMatchDo, a list of material ids, a second MaterialMatchDo list and a map from
 * material id to MaterialMatchDo. Each collection is held by reference with no checks. Nothing
 * here keeps the map consistent with materialMatchDoList, so a caller that relies on both must
 * fill both. Equality and hashing delegate to the collections' own equals and hashCode, which for
 * lists depends on element order and for maps only on the key-value pairs.
 */
package cn.com.talrevex.nezha.alg.alg.vo.material;

import java.util.List;
import java.util.Map;

/**
 * @Description 素材筛选后修饰，给后续算法处理
 */
public class MaterialExtractDo {

    /**
     * ctr 非负稳定的素材list
     */
    private List<MaterialMatchDo> materialMatchDoList;

    /**
     * consumerId 外投消耗非负稳定的素材list
     */
    private List<MaterialCostMatchDo> materialCostMatchDoList;

    /**
     * 曝光较多的素材list
     */
    private List<Long> materialExposeDoList;

    /**
     * 对照组广告的素材
     */
    private List<MaterialMatchDo> materialAdvertRelatedDoList;

    /**
     * 素材id ，ctr实体的map
     */
    private Map<Long, MaterialMatchDo> materialMatchDoMap;

    /**
     * Getters return the stored collection itself, not a copy, so changes made through the
     * returned list or map alter this object and its hashCode.
     */
    public List<MaterialMatchDo> getMaterialMatchDoList() {
        return materialMatchDoList;
    }

    public List<MaterialCostMatchDo> getMaterialCostMatchDoList() {
        return materialCostMatchDoList;
    }

    public List<Long> getMaterialExposeDoList() {
        return materialExposeDoList;
    }

    public List<MaterialMatchDo> getMaterialAdvertRelatedDoList() {
        return materialAdvertRelatedDoList;
    }

    public Map<Long, MaterialMatchDo> getMaterialMatchDoMap() {
        return materialMatchDoMap;
    }

    /**
     * Setters keep the caller's reference and accept null. Later changes the caller makes to that
     * collection show up here.
     */
    public void setMaterialMatchDoList(List<MaterialMatchDo> materialMatchDoList) {
        this.materialMatchDoList = materialMatchDoList;
    }

    public void setMaterialCostMatchDoList(List<MaterialCostMatchDo> materialCostMatchDoList) {
        this.materialCostMatchDoList = materialCostMatchDoList;
    }

    public void setMaterialExposeDoList(List<Long> materialExposeDoList) {
        this.materialExposeDoList = materialExposeDoList;
    }

    public void setMaterialAdvertRelatedDoList(List<MaterialMatchDo> materialAdvertRelatedDoList) {
        this.materialAdvertRelatedDoList = materialAdvertRelatedDoList;
    }

    public void setMaterialMatchDoMap(Map<Long, MaterialMatchDo> materialMatchDoMap) {
        this.materialMatchDoMap = materialMatchDoMap;
    }

    /**
     * Compares the five collections in declaration order. A null collection equals only another
     * null, so an empty list and a null list make two instances unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MaterialExtractDo)) return false;
        MaterialExtractDo other = (MaterialExtractDo) o;
        // Letting the other side's canEqual decide keeps equality symmetric if a subclass narrows
        // canEqual.
        if (!other.canEqual(this)) return false;
        Object this$materialMatchDoList = this.getMaterialMatchDoList();
        Object other$materialMatchDoList = other.getMaterialMatchDoList();
        if (this$materialMatchDoList == null ? other$materialMatchDoList != null : !this$materialMatchDoList.equals(other$materialMatchDoList))
            return false;
        Object this$materialCostMatchDoList = this.getMaterialCostMatchDoList();
        Object other$materialCostMatchDoList = other.getMaterialCostMatchDoList();
        if (this$materialCostMatchDoList == null ? other$materialCostMatchDoList != null : !this$materialCostMatchDoList.equals(other$materialCostMatchDoList))
            return false;
        Object this$materialExposeDoList = this.getMaterialExposeDoList();
        Object other$materialExposeDoList = other.getMaterialExposeDoList();
        if (this$materialExposeDoList == null ? other$materialExposeDoList != null : !this$materialExposeDoList.equals(other$materialExposeDoList))
            return false;
        Object this$materialAdvertRelatedDoList = this.getMaterialAdvertRelatedDoList();
        Object other$materialAdvertRelatedDoList = other.getMaterialAdvertRelatedDoList();
        if (this$materialAdvertRelatedDoList == null ? other$materialAdvertRelatedDoList != null : !this$materialAdvertRelatedDoList.equals(other$materialAdvertRelatedDoList))
            return false;
        Object this$materialMatchDoMap = this.getMaterialMatchDoMap();
        Object other$materialMatchDoMap = other.getMaterialMatchDoMap();
        if (this$materialMatchDoMap == null ? other$materialMatchDoMap != null : !this$materialMatchDoMap.equals(other$materialMatchDoMap))
            return false;
        return true;
    }

    /**
     * Overridable hook used by equals. A subclass with extra fields should override it together
     * with equals.
     */
    protected boolean canEqual(Object other) {
        return other instanceof MaterialExtractDo;
    }

    /**
     * Combines the collection hashes as result * 59 + h, using 43 for a null collection. Under the
     * List contract an empty list hashes to 1, so null and empty give different results. With
     * every field null the first step yields 1 * 59 + 43 = 102; with an empty first list it yields
     * 1 * 59 + 1 = 60.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $materialMatchDoList = this.getMaterialMatchDoList();
        result = result * 59 + ($materialMatchDoList == null ? 43 : $materialMatchDoList.hashCode());
        Object $materialCostMatchDoList = this.getMaterialCostMatchDoList();
        result = result * 59 + ($materialCostMatchDoList == null ? 43 : $materialCostMatchDoList.hashCode());
        Object $materialExposeDoList = this.getMaterialExposeDoList();
        result = result * 59 + ($materialExposeDoList == null ? 43 : $materialExposeDoList.hashCode());
        Object $materialAdvertRelatedDoList = this.getMaterialAdvertRelatedDoList();
        result = result * 59 + ($materialAdvertRelatedDoList == null ? 43 : $materialAdvertRelatedDoList.hashCode());
        Object $materialMatchDoMap = this.getMaterialMatchDoMap();
        result = result * 59 + ($materialMatchDoMap == null ? 43 : $materialMatchDoMap.hashCode());
        return result;
    }

    /**
     * Prints each collection with its own toString, so the output grows with every element and
     * calls toString on each MaterialMatchDo and MaterialCostMatchDo.
     */
    @Override
    public String toString() {
        return "MaterialExtractDo(materialMatchDoList=" + this.getMaterialMatchDoList() + ", materialCostMatchDoList=" + this.getMaterialCostMatchDoList() + ", materialExposeDoList=" + this.getMaterialExposeDoList() + ", materialAdvertRelatedDoList=" + this.getMaterialAdvertRelatedDoList() + ", materialMatchDoMap=" + this.getMaterialMatchDoMap() + ")";
    }
}
