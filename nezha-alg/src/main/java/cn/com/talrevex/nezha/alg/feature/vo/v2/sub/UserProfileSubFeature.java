/*
 * Serializable value holder for a user's profile attributes, each kept as a String, with Lombok
 * generating getters, setters, toString, equals and hashCode from the instance fields.
 */
package cn.com.talrevex.nezha.alg.feature.vo.v2.sub;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ToString
@EqualsAndHashCode
public class UserProfileSubFeature implements Serializable {

    private static final Logger logger = LoggerFactory.getLogger(UserProfileSubFeature.class);

    /**
     * A fixed version id lets Java serialization accept instances written earlier, as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 6653753667287162448L;
    @Getter
    @Setter
    private String gender;     //性别

    @Getter
    @Setter
    private String age;   //年龄

    @Getter
    @Setter
    private String marital;    //婚否

    @Getter
    @Setter
    private String permanentCity;   //常住城市

    @Getter
    @Setter
    private String interestPreference;          //兴趣

    /**
     * The four tag levels are independent fields; nothing here ties them together.
     */
    @Getter
    @Setter
    private String bdFirstTag;  //百度一级兴趣爱好

    @Getter
    @Setter
    private String bdSecondTag; //百度二级兴趣爱好

    @Getter
    @Setter
    private String bdThirdTag; //百度三级兴趣爱好

    @Getter
    @Setter
    private String bdFourthTag; //百度四级兴趣爱好

    @Getter
    @Setter
    private String appInstall;  //设备应用安装行为
}
