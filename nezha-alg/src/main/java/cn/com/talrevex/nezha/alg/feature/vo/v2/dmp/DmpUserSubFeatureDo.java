/*
 * A mutable, serializable holder for one user's feature values. It keeps 52 instance fields: eight
 * leading string fields, then numbered groups d201–d211, d301–d311, d401–d411 and d501–d511 that
 * mix String, Integer and Map<String, String> values. Setters store what they are given, and
 * getters hand it back with no checks or copies, so any field may be null. equals, hashCode and
 * toString each read every instance field through its getter, in declaration order, so all three
 * stay consistent with one another. Adding or removing a field means updating the accessors and
 * all three of these methods together.
 */
package cn.com.talrevex.nezha.alg.feature.vo.v2.dmp;

import java.io.Serializable;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The class has only the implicit no-argument constructor, so a new instance starts with every
 * field null and is filled in through the setters. Instances are mutable, so placing one in a
 * hash-based collection and then calling a setter, or changing a held map, changes its hashCode
 * and can make the entry impossible to find again.
 */
public class DmpUserSubFeatureDo implements Serializable {

    private static final Logger logger = LoggerFactory.getLogger(DmpUserSubFeatureDo.class);

    /**
     * Java serialization compares this value when it reads a stream back. Changing it makes
     * instances written earlier fail to deserialize with an InvalidClassException. Leaving it
     * unchanged while changing fields in an incompatible way gives silent partial reads instead.
     */
    private static final long serialVersionUID = 6653753667287162448L;

    /**
     * Held as a raw String with no check against a set of allowed values, so equals compares it as
     * exact, case-sensitive text. A null here counts as "not set" and is equal only to another
     * null.
     */
    private String gender; //性别
    /**
     * Kept as text rather than a number, so values such as "30" and "030" are different to equals
     * and hashCode, and no parsing happens in this class.
     */
    private String age; //年龄
    private String marital; //婚姻状态

    //百度一级标签
    private String bdFirstTag;
    //百度二级标签id
    private String bdSecondTag;
    // 百度三级标签id
    private String bdThirdTag;
    // 百度四级标签id
    private String bdFourthTag;

    /**
     * The last of the eight leading String fields. It is followed by the numbered groups, which
     * mix three value types.
     */
    private String appInstall; //应用安装情况

    /**
     * Fields d201 to d205 hold Map<String, String> values. equals compares them by the Map
     * contract, meaning the same key-to-value pairs regardless of the map class or its iteration
     * order. Serializing this object also needs each non-null map to be of a serializable
     * implementation.
     */
    private Map<String, String> d201;
    private Map<String, String> d202;
    private Map<String, String> d203;
    private Map<String, String> d204;
    private Map<String, String> d205;

    /**
     * Fields d206 to d211 are plain Strings, compared by exact text in equals.
     */
    private String d206;
    private String d207;
    private String d208;
    private String d209;
    private String d210;
    private String d211;


    /**
     * Fields d301 to d308 are boxed Integer, not int, so each can be null as well as any int
     * value. equals uses Integer.equals, which compares values, so two separate Integer objects
     * holding 7 are equal even though == could be false for them.
     */
    private Integer d301;
    private Integer d302;
    private Integer d303;
    private Integer d304;
    private Integer d305;
    private Integer d306;
    private Integer d307;
    private Integer d308;
    /**
     * Fields d309 to d311 close the 3xx group with maps. The 4xx and 5xx groups below repeat the
     * same layout: eight Integers followed by three maps.
     */
    private Map<String, String> d309;
    private Map<String, String> d310;
    private Map<String, String> d311;

    /**
     * Same shape as the 3xx group: d401 to d408 are nullable Integers.
     */
    private Integer d401;
    private Integer d402;
    private Integer d403;
    private Integer d404;
    private Integer d405;
    private Integer d406;
    private Integer d407;
    private Integer d408;
    /**
     * Maps d409 to d411 follow the same rules as the other map fields: they are stored by
     * reference and compared by their entries.
     */
    private Map<String, String> d409;
    private Map<String, String> d410;
    private Map<String, String> d411;


    /**
     * Same shape again: d501 to d508 are nullable Integers, and d509 to d511 below are maps.
     */
    private Integer d501;
    private Integer d502;
    private Integer d503;
    private Integer d504;
    private Integer d505;
    private Integer d506;
    private Integer d507;
    private Integer d508;
    /**
     * The final map group. d511 is the last field read by equals, hashCode and toString.
     */
    private Map<String, String> d509;
    private Map<String, String> d510;
    private Map<String, String> d511;


    //get , set方法

    public String getGender() {
        // Getters return the stored value as is, null when never set. equals, hashCode and
        // toString call the getters rather than reading fields directly, so a subclass that
        // overrides a getter also changes what those three methods see.
        return this.gender;
    }

    public String getAge() {
        return this.age;
    }

    public String getMarital() {
        return this.marital;
    }

    public String getBdFirstTag() {
        return this.bdFirstTag;
    }

    public String getBdSecondTag() {
        return this.bdSecondTag;
    }

    public String getBdThirdTag() {
        return this.bdThirdTag;
    }

    public String getBdFourthTag() {
        return this.bdFourthTag;
    }

    public String getAppInstall() {
        return this.appInstall;
    }

    public Map<String, String> getD201() {
        // Returns the same map object that was passed to setD201, not a copy. Putting to or
        // removing from it changes this object's state, and with it the result of equals and
        // hashCode.
        return this.d201;
    }

    public Map<String, String> getD202() {
        return this.d202;
    }

    public Map<String, String> getD203() {
        return this.d203;
    }

    public Map<String, String> getD204() {
        return this.d204;
    }

    public Map<String, String> getD205() {
        return this.d205;
    }

    public String getD206() {
        return this.d206;
    }

    public String getD207() {
        return this.d207;
    }

    public String getD208() {
        return this.d208;
    }

    public String getD209() {
        return this.d209;
    }

    public String getD210() {
        return this.d210;
    }

    public String getD211() {
        return this.d211;
    }

    public Integer getD301() {
        // The return type is boxed, so a caller that assigns the result to an int triggers
        // auto-unboxing and gets a NullPointerException while d301 is unset.
        return this.d301;
    }

    public Integer getD302() {
        return this.d302;
    }

    public Integer getD303() {
        return this.d303;
    }

    public Integer getD304() {
        return this.d304;
    }

    public Integer getD305() {
        return this.d305;
    }

    public Integer getD306() {
        return this.d306;
    }

    public Integer getD307() {
        return this.d307;
    }

    public Integer getD308() {
        return this.d308;
    }

    public Map<String, String> getD309() {
        return this.d309;
    }

    public Map<String, String> getD310() {
        return this.d310;
    }

    public Map<String, String> getD311() {
        return this.d311;
    }

    public Integer getD401() {
        // Like the other Integer getters, this returns null until setD401 has been called with a
        // non-null value.
        return this.d401;
    }

    public Integer getD402() {
        return this.d402;
    }

    public Integer getD403() {
        return this.d403;
    }

    public Integer getD404() {
        return this.d404;
    }

    public Integer getD405() {
        return this.d405;
    }

    public Integer getD406() {
        return this.d406;
    }

    public Integer getD407() {
        return this.d407;
    }

    public Integer getD408() {
        return this.d408;
    }

    public Map<String, String> getD409() {
        return this.d409;
    }

    public Map<String, String> getD410() {
        return this.d410;
    }

    public Map<String, String> getD411() {
        return this.d411;
    }

    public Integer getD501() {
        // Returns the boxed value, or null if it was never set or was set to null.
        return this.d501;
    }

    public Integer getD502() {
        return this.d502;
    }

    public Integer getD503() {
        return this.d503;
    }

    public Integer getD504() {
        return this.d504;
    }

    public Integer getD505() {
        return this.d505;
    }

    public Integer getD506() {
        return this.d506;
    }

    public Integer getD507() {
        return this.d507;
    }

    public Integer getD508() {
        return this.d508;
    }

    public Map<String, String> getD509() {
        // Returns the live map reference, so the caller shares it with this object.
        return this.d509;
    }

    public Map<String, String> getD510() {
        return this.d510;
    }

    public Map<String, String> getD511() {
        return this.d511;
    }

    public void setGender(String gender) {
        // Setters assign without validation, and passing null clears the field back to the unset
        // state. Nothing stops a setter call while the object is in use elsewhere, so callers
        // sharing an instance across threads must arrange their own ordering.
        this.gender = gender;
    }

    public void setAge(String age) {
        // Any text, including the empty string, is accepted and stored; the empty string is a
        // distinct value from null for equals.
        this.age = age;
    }

    public void setMarital(String marital) {
        this.marital = marital;
    }

    public void setBdFirstTag(String bdFirstTag) {
        this.bdFirstTag = bdFirstTag;
    }

    public void setBdSecondTag(String bdSecondTag) {
        this.bdSecondTag = bdSecondTag;
    }

    public void setBdThirdTag(String bdThirdTag) {
        this.bdThirdTag = bdThirdTag;
    }

    public void setBdFourthTag(String bdFourthTag) {
        this.bdFourthTag = bdFourthTag;
    }

    public void setAppInstall(String appInstall) {
        this.appInstall = appInstall;
    }

    public void setD201(Map<String, String> d201) {
        // Stores the caller's map reference directly. Later changes the caller makes to that map
        // show up here, and this object shares that map with the caller.
        this.d201 = d201;
    }

    public void setD202(Map<String, String> d202) {
        this.d202 = d202;
    }

    public void setD203(Map<String, String> d203) {
        this.d203 = d203;
    }

    public void setD204(Map<String, String> d204) {
        this.d204 = d204;
    }

    public void setD205(Map<String, String> d205) {
        this.d205 = d205;
    }

    public void setD206(String d206) {
        // Plain assignment, with no check on the text.
        this.d206 = d206;
    }

    public void setD207(String d207) {
        this.d207 = d207;
    }

    public void setD208(String d208) {
        this.d208 = d208;
    }

    public void setD209(String d209) {
        this.d209 = d209;
    }

    public void setD210(String d210) {
        this.d210 = d210;
    }

    public void setD211(String d211) {
        this.d211 = d211;
    }

    public void setD301(Integer d301) {
        // An int argument is auto-boxed at the call site, and null is accepted and stored as the
        // unset value.
        this.d301 = d301;
    }

    public void setD302(Integer d302) {
        this.d302 = d302;
    }

    public void setD303(Integer d303) {
        this.d303 = d303;
    }

    public void setD304(Integer d304) {
        this.d304 = d304;
    }

    public void setD305(Integer d305) {
        this.d305 = d305;
    }

    public void setD306(Integer d306) {
        this.d306 = d306;
    }

    public void setD307(Integer d307) {
        this.d307 = d307;
    }

    public void setD308(Integer d308) {
        this.d308 = d308;
    }

    public void setD309(Map<String, String> d309) {
        this.d309 = d309;
    }

    public void setD310(Map<String, String> d310) {
        this.d310 = d310;
    }

    public void setD311(Map<String, String> d311) {
        this.d311 = d311;
    }

    public void setD401(Integer d401) {
        // Same pattern as the 3xx setters: it stores the boxed value, and null is allowed.
        this.d401 = d401;
    }

    public void setD402(Integer d402) {
        this.d402 = d402;
    }

    public void setD403(Integer d403) {
        this.d403 = d403;
    }

    public void setD404(Integer d404) {
        this.d404 = d404;
    }

    public void setD405(Integer d405) {
        this.d405 = d405;
    }

    public void setD406(Integer d406) {
        this.d406 = d406;
    }

    public void setD407(Integer d407) {
        this.d407 = d407;
    }

    public void setD408(Integer d408) {
        this.d408 = d408;
    }

    public void setD409(Map<String, String> d409) {
        // Stores the map by reference, like every other map setter.
        this.d409 = d409;
    }

    public void setD410(Map<String, String> d410) {
        this.d410 = d410;
    }

    public void setD411(Map<String, String> d411) {
        this.d411 = d411;
    }

    public void setD501(Integer d501) {
        // Plain assignment into the 5xx group, with null accepted.
        this.d501 = d501;
    }

    public void setD502(Integer d502) {
        this.d502 = d502;
    }

    public void setD503(Integer d503) {
        this.d503 = d503;
    }

    public void setD504(Integer d504) {
        this.d504 = d504;
    }

    public void setD505(Integer d505) {
        this.d505 = d505;
    }

    public void setD506(Integer d506) {
        this.d506 = d506;
    }

    public void setD507(Integer d507) {
        this.d507 = d507;
    }

    public void setD508(Integer d508) {
        this.d508 = d508;
    }

    public void setD509(Map<String, String> d509) {
        // Stores the reference as given, so the map and this object share later changes.
        this.d509 = d509;
    }

    public void setD510(Map<String, String> d510) {
        this.d510 = d510;
    }

    public void setD511(Map<String, String> d511) {
        // The last setter. After this there are no other mutators, so every state change goes
        // through one of these setters or through mutation of a held map.
        this.d511 = d511;
    }

    @Override
    public boolean equals(Object o) {
        // Identity shortcut: the same reference is equal to itself, which also covers comparisons
        // where every field is null.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false here without a
        // NullPointerException. It also rejects objects of any other type.
        if (!(o instanceof DmpUserSubFeatureDo)) return false;
        DmpUserSubFeatureDo other = (DmpUserSubFeatureDo) o;
        // Asks the other object whether it accepts this one. A subclass that overrides canEqual to
        // require its own type then makes base.equals(sub) return false, matching sub.equals(base)
        // and keeping equality symmetric.
        if (!other.canEqual(this)) return false;
        Object this$gender = this.getGender();
        Object other$gender = other.getGender();
        // Each field check follows the same rule: two nulls match, null against non-null does not,
        // and otherwise the value's own equals decides. The method returns false at the first
        // mismatch, so the order of checks affects only cost, not the result.
        if (this$gender == null ? other$gender != null : !this$gender.equals(other$gender)) return false;
        Object this$age = this.getAge();
        Object other$age = other.getAge();
        if (this$age == null ? other$age != null : !this$age.equals(other$age)) return false;
        Object this$marital = this.getMarital();
        Object other$marital = other.getMarital();
        if (this$marital == null ? other$marital != null : !this$marital.equals(other$marital)) return false;
        Object this$bdFirstTag = this.getBdFirstTag();
        Object other$bdFirstTag = other.getBdFirstTag();
        if (this$bdFirstTag == null ? other$bdFirstTag != null : !this$bdFirstTag.equals(other$bdFirstTag))
            return false;
        Object this$bdSecondTag = this.getBdSecondTag();
        Object other$bdSecondTag = other.getBdSecondTag();
        if (this$bdSecondTag == null ? other$bdSecondTag != null : !this$bdSecondTag.equals(other$bdSecondTag))
            return false;
        Object this$bdThirdTag = this.getBdThirdTag();
        Object other$bdThirdTag = other.getBdThirdTag();
        if (this$bdThirdTag == null ? other$bdThirdTag != null : !this$bdThirdTag.equals(other$bdThirdTag))
            return false;
        Object this$bdFourthTag = this.getBdFourthTag();
        Object other$bdFourthTag = other.getBdFourthTag();
        if (this$bdFourthTag == null ? other$bdFourthTag != null : !this$bdFourthTag.equals(other$bdFourthTag))
            return false;
        Object this$appInstall = this.getAppInstall();
        Object other$appInstall = other.getAppInstall();
        if (this$appInstall == null ? other$appInstall != null : !this$appInstall.equals(other$appInstall))
            return false;
        Object this$d201 = this.getD201();
        Object other$d201 = other.getD201();
        // Map fields use Map.equals: for example, two different map objects that both hold
        // {"a"="1"} are equal, while {"a"="1"} and an empty map are not.
        if (this$d201 == null ? other$d201 != null : !this$d201.equals(other$d201)) return false;
        Object this$d202 = this.getD202();
        Object other$d202 = other.getD202();
        if (this$d202 == null ? other$d202 != null : !this$d202.equals(other$d202)) return false;
        Object this$d203 = this.getD203();
        Object other$d203 = other.getD203();
        if (this$d203 == null ? other$d203 != null : !this$d203.equals(other$d203)) return false;
        Object this$d204 = this.getD204();
        Object other$d204 = other.getD204();
        if (this$d204 == null ? other$d204 != null : !this$d204.equals(other$d204)) return false;
        Object this$d205 = this.getD205();
        Object other$d205 = other.getD205();
        if (this$d205 == null ? other$d205 != null : !this$d205.equals(other$d205)) return false;
        Object this$d206 = this.getD206();
        Object other$d206 = other.getD206();
        if (this$d206 == null ? other$d206 != null : !this$d206.equals(other$d206)) return false;
        Object this$d207 = this.getD207();
        Object other$d207 = other.getD207();
        if (this$d207 == null ? other$d207 != null : !this$d207.equals(other$d207)) return false;
        Object this$d208 = this.getD208();
        Object other$d208 = other.getD208();
        if (this$d208 == null ? other$d208 != null : !this$d208.equals(other$d208)) return false;
        Object this$d209 = this.getD209();
        Object other$d209 = other.getD209();
        if (this$d209 == null ? other$d209 != null : !this$d209.equals(other$d209)) return false;
        Object this$d210 = this.getD210();
        Object other$d210 = other.getD210();
        if (this$d210 == null ? other$d210 != null : !this$d210.equals(other$d210)) return false;
        Object this$d211 = this.getD211();
        Object other$d211 = other.getD211();
        if (this$d211 == null ? other$d211 != null : !this$d211.equals(other$d211)) return false;
        Object this$d301 = this.getD301();
        Object other$d301 = other.getD301();
        // Integer fields compare by numeric value through Integer.equals, with null handled by the
        // same ternary as the other fields.
        if (this$d301 == null ? other$d301 != null : !this$d301.equals(other$d301)) return false;
        Object this$d302 = this.getD302();
        Object other$d302 = other.getD302();
        if (this$d302 == null ? other$d302 != null : !this$d302.equals(other$d302)) return false;
        Object this$d303 = this.getD303();
        Object other$d303 = other.getD303();
        if (this$d303 == null ? other$d303 != null : !this$d303.equals(other$d303)) return false;
        Object this$d304 = this.getD304();
        Object other$d304 = other.getD304();
        if (this$d304 == null ? other$d304 != null : !this$d304.equals(other$d304)) return false;
        Object this$d305 = this.getD305();
        Object other$d305 = other.getD305();
        if (this$d305 == null ? other$d305 != null : !this$d305.equals(other$d305)) return false;
        Object this$d306 = this.getD306();
        Object other$d306 = other.getD306();
        if (this$d306 == null ? other$d306 != null : !this$d306.equals(other$d306)) return false;
        Object this$d307 = this.getD307();
        Object other$d307 = other.getD307();
        if (this$d307 == null ? other$d307 != null : !this$d307.equals(other$d307)) return false;
        Object this$d308 = this.getD308();
        Object other$d308 = other.getD308();
        if (this$d308 == null ? other$d308 != null : !this$d308.equals(other$d308)) return false;
        Object this$d309 = this.getD309();
        Object other$d309 = other.getD309();
        if (this$d309 == null ? other$d309 != null : !this$d309.equals(other$d309)) return false;
        Object this$d310 = this.getD310();
        Object other$d310 = other.getD310();
        if (this$d310 == null ? other$d310 != null : !this$d310.equals(other$d310)) return false;
        Object this$d311 = this.getD311();
        Object other$d311 = other.getD311();
        if (this$d311 == null ? other$d311 != null : !this$d311.equals(other$d311)) return false;
        Object this$d401 = this.getD401();
        Object other$d401 = other.getD401();
        if (this$d401 == null ? other$d401 != null : !this$d401.equals(other$d401)) return false;
        Object this$d402 = this.getD402();
        Object other$d402 = other.getD402();
        if (this$d402 == null ? other$d402 != null : !this$d402.equals(other$d402)) return false;
        Object this$d403 = this.getD403();
        Object other$d403 = other.getD403();
        if (this$d403 == null ? other$d403 != null : !this$d403.equals(other$d403)) return false;
        Object this$d404 = this.getD404();
        Object other$d404 = other.getD404();
        if (this$d404 == null ? other$d404 != null : !this$d404.equals(other$d404)) return false;
        Object this$d405 = this.getD405();
        Object other$d405 = other.getD405();
        if (this$d405 == null ? other$d405 != null : !this$d405.equals(other$d405)) return false;
        Object this$d406 = this.getD406();
        Object other$d406 = other.getD406();
        if (this$d406 == null ? other$d406 != null : !this$d406.equals(other$d406)) return false;
        Object this$d407 = this.getD407();
        Object other$d407 = other.getD407();
        if (this$d407 == null ? other$d407 != null : !this$d407.equals(other$d407)) return false;
        Object this$d408 = this.getD408();
        Object other$d408 = other.getD408();
        if (this$d408 == null ? other$d408 != null : !this$d408.equals(other$d408)) return false;
        Object this$d409 = this.getD409();
        Object other$d409 = other.getD409();
        if (this$d409 == null ? other$d409 != null : !this$d409.equals(other$d409)) return false;
        Object this$d410 = this.getD410();
        Object other$d410 = other.getD410();
        if (this$d410 == null ? other$d410 != null : !this$d410.equals(other$d410)) return false;
        Object this$d411 = this.getD411();
        Object other$d411 = other.getD411();
        if (this$d411 == null ? other$d411 != null : !this$d411.equals(other$d411)) return false;
        Object this$d501 = this.getD501();
        Object other$d501 = other.getD501();
        if (this$d501 == null ? other$d501 != null : !this$d501.equals(other$d501)) return false;
        Object this$d502 = this.getD502();
        Object other$d502 = other.getD502();
        if (this$d502 == null ? other$d502 != null : !this$d502.equals(other$d502)) return false;
        Object this$d503 = this.getD503();
        Object other$d503 = other.getD503();
        if (this$d503 == null ? other$d503 != null : !this$d503.equals(other$d503)) return false;
        Object this$d504 = this.getD504();
        Object other$d504 = other.getD504();
        if (this$d504 == null ? other$d504 != null : !this$d504.equals(other$d504)) return false;
        Object this$d505 = this.getD505();
        Object other$d505 = other.getD505();
        if (this$d505 == null ? other$d505 != null : !this$d505.equals(other$d505)) return false;
        Object this$d506 = this.getD506();
        Object other$d506 = other.getD506();
        if (this$d506 == null ? other$d506 != null : !this$d506.equals(other$d506)) return false;
        Object this$d507 = this.getD507();
        Object other$d507 = other.getD507();
        if (this$d507 == null ? other$d507 != null : !this$d507.equals(other$d507)) return false;
        Object this$d508 = this.getD508();
        Object other$d508 = other.getD508();
        if (this$d508 == null ? other$d508 != null : !this$d508.equals(other$d508)) return false;
        Object this$d509 = this.getD509();
        Object other$d509 = other.getD509();
        if (this$d509 == null ? other$d509 != null : !this$d509.equals(other$d509)) return false;
        Object this$d510 = this.getD510();
        Object other$d510 = other.getD510();
        if (this$d510 == null ? other$d510 != null : !this$d510.equals(other$d510)) return false;
        Object this$d511 = this.getD511();
        Object other$d511 = other.getD511();
        if (this$d511 == null ? other$d511 != null : !this$d511.equals(other$d511)) return false;
        // Reached only when every one of the 52 fields matched, so two objects are equal exactly
        // when all their fields are pairwise equal or pairwise null.
        return true;
    }

    protected boolean canEqual(Object other) {
        // Base rule: any instance of this class or a subclass is accepted. Subclasses that add
        // fields are expected to override this method, otherwise a base instance and a subclass
        // instance with the same inherited fields compare equal.
        return other instanceof DmpUserSubFeatureDo;
    }

    @Override
    public int hashCode() {
        // Fields are folded in one at a time as result = result * 59 + fieldHash, in the same
        // order equals checks them. This way, objects that equals treats as the same always
        // produce the same hash.
        final int PRIME = 59;
        // Starting at 1 instead of 0 makes the leading null fields still change the result.
        int result = 1;
        Object $gender = this.getGender();
        // A null field contributes 43 instead of 0. For an all-null object the first step gives 1
        // * 59 + 43 = 102, and the second gives 102 * 59 + 43 = 6061. int multiplication wraps on
        // overflow without error, so the value soon goes negative or wraps around, which is
        // acceptable for a hash.
        result = result * PRIME + ($gender == null ? 43 : $gender.hashCode());
        Object $age = this.getAge();
        result = result * PRIME + ($age == null ? 43 : $age.hashCode());
        Object $marital = this.getMarital();
        result = result * PRIME + ($marital == null ? 43 : $marital.hashCode());
        Object $bdFirstTag = this.getBdFirstTag();
        result = result * PRIME + ($bdFirstTag == null ? 43 : $bdFirstTag.hashCode());
        Object $bdSecondTag = this.getBdSecondTag();
        result = result * PRIME + ($bdSecondTag == null ? 43 : $bdSecondTag.hashCode());
        Object $bdThirdTag = this.getBdThirdTag();
        result = result * PRIME + ($bdThirdTag == null ? 43 : $bdThirdTag.hashCode());
        Object $bdFourthTag = this.getBdFourthTag();
        result = result * PRIME + ($bdFourthTag == null ? 43 : $bdFourthTag.hashCode());
        Object $appInstall = this.getAppInstall();
        result = result * PRIME + ($appInstall == null ? 43 : $appInstall.hashCode());
        Object $d201 = this.getD201();
        // Map.hashCode is the sum of its entry hashes, so it depends only on the contents. Because
        // the map is held by reference, changing it after this object is stored in a HashMap or
        // HashSet moves the object to a different bucket.
        result = result * PRIME + ($d201 == null ? 43 : $d201.hashCode());
        Object $d202 = this.getD202();
        result = result * PRIME + ($d202 == null ? 43 : $d202.hashCode());
        Object $d203 = this.getD203();
        result = result * PRIME + ($d203 == null ? 43 : $d203.hashCode());
        Object $d204 = this.getD204();
        result = result * PRIME + ($d204 == null ? 43 : $d204.hashCode());
        Object $d205 = this.getD205();
        result = result * PRIME + ($d205 == null ? 43 : $d205.hashCode());
        Object $d206 = this.getD206();
        result = result * PRIME + ($d206 == null ? 43 : $d206.hashCode());
        Object $d207 = this.getD207();
        result = result * PRIME + ($d207 == null ? 43 : $d207.hashCode());
        Object $d208 = this.getD208();
        result = result * PRIME + ($d208 == null ? 43 : $d208.hashCode());
        Object $d209 = this.getD209();
        result = result * PRIME + ($d209 == null ? 43 : $d209.hashCode());
        Object $d210 = this.getD210();
        result = result * PRIME + ($d210 == null ? 43 : $d210.hashCode());
        Object $d211 = this.getD211();
        result = result * PRIME + ($d211 == null ? 43 : $d211.hashCode());
        Object $d301 = this.getD301();
        // Integer.hashCode is the int value itself. For example, d301 = 5 adds 5 where a null
        // would add 43.
        result = result * PRIME + ($d301 == null ? 43 : $d301.hashCode());
        Object $d302 = this.getD302();
        result = result * PRIME + ($d302 == null ? 43 : $d302.hashCode());
        Object $d303 = this.getD303();
        result = result * PRIME + ($d303 == null ? 43 : $d303.hashCode());
        Object $d304 = this.getD304();
        result = result * PRIME + ($d304 == null ? 43 : $d304.hashCode());
        Object $d305 = this.getD305();
        result = result * PRIME + ($d305 == null ? 43 : $d305.hashCode());
        Object $d306 = this.getD306();
        result = result * PRIME + ($d306 == null ? 43 : $d306.hashCode());
        Object $d307 = this.getD307();
        result = result * PRIME + ($d307 == null ? 43 : $d307.hashCode());
        Object $d308 = this.getD308();
        result = result * PRIME + ($d308 == null ? 43 : $d308.hashCode());
        Object $d309 = this.getD309();
        result = result * PRIME + ($d309 == null ? 43 : $d309.hashCode());
        Object $d310 = this.getD310();
        result = result * PRIME + ($d310 == null ? 43 : $d310.hashCode());
        Object $d311 = this.getD311();
        result = result * PRIME + ($d311 == null ? 43 : $d311.hashCode());
        Object $d401 = this.getD401();
        result = result * PRIME + ($d401 == null ? 43 : $d401.hashCode());
        Object $d402 = this.getD402();
        result = result * PRIME + ($d402 == null ? 43 : $d402.hashCode());
        Object $d403 = this.getD403();
        result = result * PRIME + ($d403 == null ? 43 : $d403.hashCode());
        Object $d404 = this.getD404();
        result = result * PRIME + ($d404 == null ? 43 : $d404.hashCode());
        Object $d405 = this.getD405();
        result = result * PRIME + ($d405 == null ? 43 : $d405.hashCode());
        Object $d406 = this.getD406();
        result = result * PRIME + ($d406 == null ? 43 : $d406.hashCode());
        Object $d407 = this.getD407();
        result = result * PRIME + ($d407 == null ? 43 : $d407.hashCode());
        Object $d408 = this.getD408();
        result = result * PRIME + ($d408 == null ? 43 : $d408.hashCode());
        Object $d409 = this.getD409();
        result = result * PRIME + ($d409 == null ? 43 : $d409.hashCode());
        Object $d410 = this.getD410();
        result = result * PRIME + ($d410 == null ? 43 : $d410.hashCode());
        Object $d411 = this.getD411();
        result = result * PRIME + ($d411 == null ? 43 : $d411.hashCode());
        Object $d501 = this.getD501();
        result = result * PRIME + ($d501 == null ? 43 : $d501.hashCode());
        Object $d502 = this.getD502();
        result = result * PRIME + ($d502 == null ? 43 : $d502.hashCode());
        Object $d503 = this.getD503();
        result = result * PRIME + ($d503 == null ? 43 : $d503.hashCode());
        Object $d504 = this.getD504();
        result = result * PRIME + ($d504 == null ? 43 : $d504.hashCode());
        Object $d505 = this.getD505();
        result = result * PRIME + ($d505 == null ? 43 : $d505.hashCode());
        Object $d506 = this.getD506();
        result = result * PRIME + ($d506 == null ? 43 : $d506.hashCode());
        Object $d507 = this.getD507();
        result = result * PRIME + ($d507 == null ? 43 : $d507.hashCode());
        Object $d508 = this.getD508();
        result = result * PRIME + ($d508 == null ? 43 : $d508.hashCode());
        Object $d509 = this.getD509();
        result = result * PRIME + ($d509 == null ? 43 : $d509.hashCode());
        Object $d510 = this.getD510();
        result = result * PRIME + ($d510 == null ? 43 : $d510.hashCode());
        Object $d511 = this.getD511();
        result = result * PRIME + ($d511 == null ? 43 : $d511.hashCode());
        // The result depends on every field, and a change to any field usually changes it.
        // Collisions between different objects are still possible and allowed by the hashCode
        // contract.
        return result;
    }

    @Override
    public String toString() {
        // Builds one line listing every field by name, in declaration order. Null fields print as
        // "null", maps print through their own toString (whose entry order follows the map class),
        // and String fields print without quotes, so a null field and a string containing the text
        // null look the same here.
        return "DmpUserSubFeatureDo(gender=" + this.getGender() + ", age=" + this.getAge() + ", marital=" + this.getMarital() + ", bdFirstTag=" + this.getBdFirstTag() + ", bdSecondTag=" + this.getBdSecondTag() + ", bdThirdTag=" + this.getBdThirdTag() + ", bdFourthTag=" + this.getBdFourthTag() + ", appInstall=" + this.getAppInstall() + ", d201=" + this.getD201() + ", d202=" + this.getD202() + ", d203=" + this.getD203() + ", d204=" + this.getD204() + ", d205=" + this.getD205() + ", d206=" + this.getD206() + ", d207=" + this.getD207() + ", d208=" + this.getD208() + ", d209=" + this.getD209() + ", d210=" + this.getD210() + ", d211=" + this.getD211() + ", d301=" + this.getD301() + ", d302=" + this.getD302() + ", d303=" + this.getD303() + ", d304=" + this.getD304() + ", d305=" + this.getD305() + ", d306=" + this.getD306() + ", d307=" + this.getD307() + ", d308=" + this.getD308() + ", d309=" + this.getD309() + ", d310=" + this.getD310() + ", d311=" + this.getD311() + ", d401=" + this.getD401() + ", d402=" + this.getD402() + ", d403=" + this.getD403() + ", d404=" + this.getD404() + ", d405=" + this.getD405() + ", d406=" + this.getD406() + ", d407=" + this.getD407() + ", d408=" + this.getD408() + ", d409=" + this.getD409() + ", d410=" + this.getD410() + ", d411=" + this.getD411() + ", d501=" + this.getD501() + ", d502=" + this.getD502() + ", d503=" + this.getD503() + ", d504=" + this.getD504() + ", d505=" + this.getD505() + ", d506=" + this.getD506() + ", d507=" + this.getD507() + ", d508=" + this.getD508() + ", d509=" + this.getD509() + ", d510=" + this.getD510() + ", d511=" + this.getD511() + ")";
    }
}
