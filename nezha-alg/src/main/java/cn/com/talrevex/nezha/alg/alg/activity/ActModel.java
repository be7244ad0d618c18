/*
 * Holds two model pairs for activity scoring, a default DeepModelV2/LocalTFModelV2 pair and a V002
 * pair, which ActivityAlg reads through the getters and chooses between by algorithm type. Each
 * slot is set independently, and equals, hashCode and toString are value based over the four model
 * references, delegating to the models' own methods.
 */
package cn.com.talrevex.nezha.alg.alg.activity;

import cn.com.talrevex.nezha.alg.model.DeepModelV2;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModelV2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActModel {
    private static final Logger logger = LoggerFactory.getLogger(ActModel.class);

    /**
     * Default pair, used by ActivityAlg unless the algorithm type is 4.
     */
    private DeepModelV2 deepModelV2;
    private LocalTFModelV2 localTFModelV2;

    /**
     * V002 pair, used when the algorithm type is 4; nothing here checks that it is set alongside
     * the default pair.
     */
    private DeepModelV2 coderModelV002;
    private LocalTFModelV2 tfModelV002;


    public DeepModelV2 getDeepModelV2() {
        return deepModelV2;
    }

    public LocalTFModelV2 getLocalTFModelV2() {
        return localTFModelV2;
    }

    public DeepModelV2 getCoderModelV002() {
        return coderModelV002;
    }

    public LocalTFModelV2 getTfModelV002() {
        return tfModelV002;
    }

    public void setDeepModelV2(DeepModelV2 deepModelV2) {
        this.deepModelV2 = deepModelV2;
    }

    public void setLocalTFModelV2(LocalTFModelV2 localTFModelV2) {
        this.localTFModelV2 = localTFModelV2;
    }

    public void setCoderModelV002(DeepModelV2 coderModelV002) {
        this.coderModelV002 = coderModelV002;
    }

    public void setTfModelV002(LocalTFModelV2 tfModelV002) {
        this.tfModelV002 = tfModelV002;
    }

    /**
     * Two instances are equal when each of the four slots is null on both sides or equal by the
     * model's equals; canEqual lets a subclass that overrides it refuse equality with a plain
     * ActModel.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ActModel)) return false;
        final ActModel other = (ActModel) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$deepModelV2 = this.getDeepModelV2();
        final Object other$deepModelV2 = other.getDeepModelV2();
        if (this$deepModelV2 == null ? other$deepModelV2 != null : !this$deepModelV2.equals(other$deepModelV2))
            return false;
        final Object this$localTFModelV2 = this.getLocalTFModelV2();
        final Object other$localTFModelV2 = other.getLocalTFModelV2();
        if (this$localTFModelV2 == null ? other$localTFModelV2 != null : !this$localTFModelV2.equals(other$localTFModelV2))
            return false;
        final Object this$coderModelV002 = this.getCoderModelV002();
        final Object other$coderModelV002 = other.getCoderModelV002();
        if (this$coderModelV002 == null ? other$coderModelV002 != null : !this$coderModelV002.equals(other$coderModelV002))
            return false;
        final Object this$tfModelV002 = this.getTfModelV002();
        final Object other$tfModelV002 = other.getTfModelV002();
        if (this$tfModelV002 == null ? other$tfModelV002 != null : !this$tfModelV002.equals(other$tfModelV002))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof ActModel;
    }

    /**
     * Folds the slots in field order, multiplying by 59 and adding each hash with 43 for a null
     * slot; all four null gives ((((1*59+43)*59+43)*59+43)*59+43) = 21100921, and equal instances
     * hash alike because both methods use the same four fields.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $deepModelV2 = this.getDeepModelV2();
        result = result * PRIME + ($deepModelV2 == null ? 43 : $deepModelV2.hashCode());
        final Object $localTFModelV2 = this.getLocalTFModelV2();
        result = result * PRIME + ($localTFModelV2 == null ? 43 : $localTFModelV2.hashCode());
        final Object $coderModelV002 = this.getCoderModelV002();
        result = result * PRIME + ($coderModelV002 == null ? 43 : $coderModelV002.hashCode());
        final Object $tfModelV002 = this.getTfModelV002();
        result = result * PRIME + ($tfModelV002 == null ? 43 : $tfModelV002.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ActModel(deepModelV2=" + this.getDeepModelV2() + ", localTFModelV2=" + this.getLocalTFModelV2() + ", coderModelV002=" + this.getCoderModelV002() + ", tfModelV002=" + this.getTfModelV002() + ")";
    }
}
