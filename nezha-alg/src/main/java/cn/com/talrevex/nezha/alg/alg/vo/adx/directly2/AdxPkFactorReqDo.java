/*
 * Lombok @Data request bundling resource and idea data maps keyed by Long id with an explore
 * factor, all pre-created.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly2;

import lombok.Data;

import java.util.HashMap;
import java.util.Map;

@Data
public class AdxPkFactorReqDo {
    Map<Long, AdxDataDo> resDataDoMap = new HashMap<>();
    Map<Long, AdxDataDo> ideaDataDoMap = new HashMap<>();
    ExploreFactor exploreFactor = new ExploreFactor();
}
