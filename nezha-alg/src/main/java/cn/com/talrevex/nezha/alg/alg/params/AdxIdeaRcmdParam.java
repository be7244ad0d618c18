package cn.com.talrevex.nezha.alg.alg.params;

import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxIdeaFeatureDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxResourceRcmdDo;
import cn.com.talrevex.nezha.alg.feature.vo.AdxFeatureDo;
import cn.com.talrevex.nezha.alg.model.CODER;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;

import lombok.Data;

import java.util.List;

/**
 * Input of the ADX idea recommenders: the candidate ideas with their predictions, the static
 * delivery features, the resource recommendation, and the coder and local TF model used to
 * predict.
 */
@Data
public class AdxIdeaRcmdParam {
    private List<AdxIdeaFeatureDo> ideaFeatureList;
    private AdxFeatureDo adxFeatureDo;
    private AdxResourceRcmdDo adxResourceRcmdDo;
    private CODER coderModel;
    private LocalTFModel ltfModel;
}
