/*
 * Request bean naming the landing, front, pay and form page ids and the model id.
 */
package cn.com.talrevex.nezha.alg.alg.landpage;

import lombok.Data;

@Data
public class LandpageRcmdReq {
    private Long landpageId;
    private Long frontpageId;
    private Long paypageId;
    private Long formpageId;
    //投放落地页模型id
    private Long modelId;
}
