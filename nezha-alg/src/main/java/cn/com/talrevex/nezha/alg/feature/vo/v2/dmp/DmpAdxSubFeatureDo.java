/*
 * Serializable Lombok data holder of five String-to-String feature maps, one per media source;
 * DmpFeatureDo embeds it as its media-source part.
 */
package cn.com.talrevex.nezha.alg.feature.vo.v2.dmp;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
public class DmpAdxSubFeatureDo implements Serializable{
    private static final Logger logger = LoggerFactory.getLogger(DmpAdxSubFeatureDo.class);
    private static final long serialVersionUID = 6653753667287162448L;

    /**
     * adx 广点通
     */
    private Map<String, String> d601;
    /**
     * orientad
     */
    private Map<String, String> d602;
    /**
     * opda
     */
    private Map<String, String> d603;
    /**
     * toutiao
     */
    private Map<String, String> d604;
    /**
     * yokaday
     */
    private Map<String, String> d605;
}
