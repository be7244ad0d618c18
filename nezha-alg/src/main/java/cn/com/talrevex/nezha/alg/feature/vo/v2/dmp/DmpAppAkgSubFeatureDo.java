/*
 * Serializable Lombok data holder of four String-to-String feature maps that DmpFeatureDo embeds
 * as its app part.
 */
package cn.com.talrevex.nezha.alg.feature.vo.v2.dmp;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
public class DmpAppAkgSubFeatureDo implements Serializable {
    private static final Logger logger = LoggerFactory.getLogger(DmpAppAkgSubFeatureDo.class);
    private static final long serialVersionUID = 6653753667287162448L;

    /**
     * Each map has no initializer, so it stays null until its setter is called.
     */
    private Map<String, String> d801;
    private Map<String, String> d802;
    private Map<String, String> d803;
    private Map<String, String> d804;
}
