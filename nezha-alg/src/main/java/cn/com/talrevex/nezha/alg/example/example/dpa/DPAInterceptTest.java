/*
 * Loads the DPA intercept cost model entry from the "dpa" Redis instance without using the result,
 * then loads a local TensorFlow model directory, silently ignoring any load failure.
 */
package cn.com.talrevex.nezha.alg.example.example.dpa;

import cn.com.talrevex.nezha.alg.example.util.StdCoderModelSaveBo;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;

import org.junit.Test;

public class DPAInterceptTest {
    public static void main(String[] args) {}

    @Test
    public void rcmd(){
        StdCoderModelSaveBo.getModelCoderByKeyFromJedis("deep_fm_e2e_dpa_intercept_cost_v002", "dpa");

        LocalTFModel ltfModel = new LocalTFModel();
        try{
            ltfModel.loadModel("/Users/example-user/Desktop/model2/");
        }catch (Exception e){
        }

    }
}
