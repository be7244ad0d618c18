/*
 * Serializable Lombok data holder of eight String-to-String feature maps, one per user attribute
 * such as gender, age or housing, which DmpFeatureDo embeds as its traffic part.
 */
package cn.com.talrevex.nezha.alg.feature.vo.v2.dmp;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
public class DmpSlotSubFeatureDo implements Serializable {
    private static final Logger logger = LoggerFactory.getLogger(DmpSlotSubFeatureDo.class);
    private static final long serialVersionUID = 6653753667287162448L;

    /**
     * 性别
     */
    private Map<String, String> d701;
    /**
     * 年龄
     */
    private Map<String, String> d702;
    /**
     * 学历
     */
    private Map<String, String> d703;
    /**
     * 孩子信息
     */
    private Map<String, String> d704;
    /**
     * 职业
     */
    private Map<String, String> d705;
    /**
     * 婚恋状态
     */
    private Map<String, String> d706;
    /**
     * 房产
     */
    private Map<String, String> d707;
    /**
     * 汽车
     */
    private Map<String, String> d708;
}
