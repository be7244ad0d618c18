/*
 * Pairs one idea's ad-level features with the list of its material features; Lombok @Data
 * generates the accessors.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class AdxIdeaFeatureDo implements Serializable {

    //创意特征
    private AdxIdeaAdFeatureDo adxIdeaAdFeatureDo;

    private List<AdxIdeaMaterialFeatureDo> adxIdeaMaterialFeatureDos;
}
