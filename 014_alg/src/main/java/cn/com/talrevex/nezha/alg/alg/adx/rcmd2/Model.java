/*
 * Holds the models behind three predictions and hands each feature map to them: the CTR model
 * scores the map directly, while the launch-PV and ARPU predictions each pair an encoder model
 * with its own local TF model. Each predict method catches any exception, logs the input and the
 * models involved, and returns null instead of throwing, so callers must treat null as "no
 * prediction". The setters have to be called first, since an unset field makes the matching
 * predict method fail inside its try block and return null. localTFModel is stored, compared and
 * printed but no predict method reads it.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rcmd2;

import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.IModel;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Model {
    private static final Logger logger = LoggerFactory.getLogger(Model.class);
    /**
     * Scores the whole feature map in one predictsNew call, without a separate TF model.
     */
    private IModel ctrModel;
    /**
     * Used only together with launchPvTFModel; both must be set for predictLaunchPv to return a
     * result.
     */
    private IModel launchPvCoder;
    /**
     * Used only together with arpuTFModel; both must be set for predictARPU to return a result.
     */
    private IModel ARPUCoder;
    private LocalTFModel launchPvTFModel;
    private LocalTFModel arpuTFModel;
    /**
     * Not read by any predict method; it only takes part in equals, hashCode and toString.
     */
    private LocalTFModel localTFModel;


    /**
     * Returns the per-index scores from ctrModel, or null when predictsNew throws or ctrModel is
     * unset; no Exception escapes despite the throws clause.
     */
    public Map<FeatureIndex, Double> predictCtr(Map<FeatureIndex, FeatureMapDo> featureMap) throws Exception {
        try {
            Map<FeatureIndex, Double> ret = this.ctrModel.predictsNew(featureMap);
            return ret;
        } catch (Exception e) {
            // The exception is the middle argument, so SLF4J prints it as text in the error{}
            // placeholder and logs no stack trace.
            logger.error("AdxRecommend.predictCtr featureMap{} error{} ctrModel{}", new Object[]{featureMap, e, this.ctrModel});
            return null;
        }
    }

    /**
     * Hands launchPvTFModel to launchPvCoder, which predicts with it; a null from either model
     * ends in the catch and returns null.
     */
    public Map<FeatureIndex, Double> predictLaunchPv(Map<FeatureIndex, FeatureMapDo> featureMap) throws Exception {
        try {
            Map<FeatureIndex, Double> ret = this.launchPvCoder.predictWithLocalTFNew(featureMap, this.launchPvTFModel);
            return ret;
        } catch (Exception e) {
            logger.error("AdxRecommend.predictLaunchPv featureMap{}, error{}, launchPvCoder{}, launchPvTFModel{}", new Object[]{featureMap, e, this.launchPvCoder, this.launchPvTFModel});
            return null;
        }
    }

    /**
     * Same pattern as predictLaunchPv, pairing ARPUCoder with arpuTFModel.
     */
    public Map<FeatureIndex, Double> predictARPU(Map<FeatureIndex, FeatureMapDo> featureMap) throws Exception {
        try {
            Map<FeatureIndex, Double> ret = this.ARPUCoder.predictWithLocalTFNew(featureMap, this.arpuTFModel);
            return ret;
        } catch (Exception e) {
            logger.error("AdxRecommend.predictARPU featureMap{}, error{}, ARPUCoder{}, arpuTFModel{}", new Object[]{featureMap, e, this.ARPUCoder, this.arpuTFModel});
            return null;
        }
    }

    public IModel getCtrModel() {
        return this.ctrModel;
    }

    public IModel getLaunchPvCoder() {
        return this.launchPvCoder;
    }

    public IModel getARPUCoder() {
        return this.ARPUCoder;
    }

    public LocalTFModel getLaunchPvTFModel() {
        return this.launchPvTFModel;
    }

    public LocalTFModel getArpuTFModel() {
        return this.arpuTFModel;
    }

    public LocalTFModel getLocalTFModel() {
        return this.localTFModel;
    }

    public void setCtrModel(IModel ctrModel) {
        this.ctrModel = ctrModel;
    }

    public void setLaunchPvCoder(IModel launchPvCoder) {
        this.launchPvCoder = launchPvCoder;
    }

    public void setARPUCoder(IModel ARPUCoder) {
        this.ARPUCoder = ARPUCoder;
    }

    public void setLaunchPvTFModel(LocalTFModel launchPvTFModel) {
        this.launchPvTFModel = launchPvTFModel;
    }

    public void setArpuTFModel(LocalTFModel arpuTFModel) {
        this.arpuTFModel = arpuTFModel;
    }

    public void setLocalTFModel(LocalTFModel localTFModel) {
        this.localTFModel = localTFModel;
    }

    /**
     * Compares all six fields null-safely in declaration order and returns false at the first
     * mismatch, so two instances with the same model references (or equal models) are equal.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Model)) {
            return false;
        } else {
            Model other = (Model)o;
            // Asks the other object whether it accepts this one, so a subclass that narrows
            // canEqual keeps equals symmetric.
            if (!other.canEqual(this)) {
                return false;
            } else {
                ctrModelCheck: {
                    Object this$ctrModel = this.getCtrModel();
                    Object other$ctrModel = other.getCtrModel();
                    if (this$ctrModel == null) {
                        if (other$ctrModel == null) {
                            break ctrModelCheck;
                        }
                    } else if (this$ctrModel.equals(other$ctrModel)) {
                        break ctrModelCheck;
                    }

                    return false;
                }

                launchPvCoderCheck: {
                    Object this$launchPvCoder = this.getLaunchPvCoder();
                    Object other$launchPvCoder = other.getLaunchPvCoder();
                    if (this$launchPvCoder == null) {
                        if (other$launchPvCoder == null) {
                            break launchPvCoderCheck;
                        }
                    } else if (this$launchPvCoder.equals(other$launchPvCoder)) {
                        break launchPvCoderCheck;
                    }

                    return false;
                }

                Object this$ARPUCoder = this.getARPUCoder();
                Object other$ARPUCoder = other.getARPUCoder();
                if (this$ARPUCoder == null) {
                    if (other$ARPUCoder != null) {
                        return false;
                    }
                } else if (!this$ARPUCoder.equals(other$ARPUCoder)) {
                    return false;
                }

                launchPvTFModelCheck: {
                    Object this$launchPvTFModel = this.getLaunchPvTFModel();
                    Object other$launchPvTFModel = other.getLaunchPvTFModel();
                    if (this$launchPvTFModel == null) {
                        if (other$launchPvTFModel == null) {
                            break launchPvTFModelCheck;
                        }
                    } else if (this$launchPvTFModel.equals(other$launchPvTFModel)) {
                        break launchPvTFModelCheck;
                    }

                    return false;
                }

                Object this$arpuTFModel = this.getArpuTFModel();
                Object other$arpuTFModel = other.getArpuTFModel();
                if (this$arpuTFModel == null) {
                    if (other$arpuTFModel != null) {
                        return false;
                    }
                } else if (!this$arpuTFModel.equals(other$arpuTFModel)) {
                    return false;
                }

                // The last field decides the result directly, because every earlier field has
                // already matched.
                Object this$localTFModel = this.getLocalTFModel();
                Object other$localTFModel = other.getLocalTFModel();
                if (this$localTFModel == null) {
                    if (other$localTFModel == null) {
                        return true;
                    }
                } else if (this$localTFModel.equals(other$localTFModel)) {
                    return true;
                }

                return false;
            }
        }
    }

    protected boolean canEqual(Object other) {
        return other instanceof Model;
    }

    /**
     * Mixes each field's hash with multiplier 59, using 43 for a null field; with all six fields
     * null the value wraps past int range and ends at 437864549.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $ctrModel = this.getCtrModel();
        result = result * 59 + ($ctrModel == null ? 43 : $ctrModel.hashCode());
        Object $launchPvCoder = this.getLaunchPvCoder();
        result = result * 59 + ($launchPvCoder == null ? 43 : $launchPvCoder.hashCode());
        Object $ARPUCoder = this.getARPUCoder();
        result = result * 59 + ($ARPUCoder == null ? 43 : $ARPUCoder.hashCode());
        Object $launchPvTFModel = this.getLaunchPvTFModel();
        result = result * 59 + ($launchPvTFModel == null ? 43 : $launchPvTFModel.hashCode());
        Object $arpuTFModel = this.getArpuTFModel();
        result = result * 59 + ($arpuTFModel == null ? 43 : $arpuTFModel.hashCode());
        Object $localTFModel = this.getLocalTFModel();
        result = result * 59 + ($localTFModel == null ? 43 : $localTFModel.hashCode());
        return result;
    }

    /**
     * Prints every field through its own toString, which is also what the predict methods' error
     * logs show.
     */
    public String toString() {
        return "Model(ctrModel=" + this.getCtrModel() + ", launchPvCoder=" + this.getLaunchPvCoder() + ", ARPUCoder=" + this.getARPUCoder() + ", launchPvTFModel=" + this.getLaunchPvTFModel() + ", arpuTFModel=" + this.getArpuTFModel() + ", localTFModel=" + this.getLocalTFModel() + ")";
    }

}
