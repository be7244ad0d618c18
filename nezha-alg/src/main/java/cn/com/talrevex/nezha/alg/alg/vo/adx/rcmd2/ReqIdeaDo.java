/*
 * Bundles lists with request and model objects; no defaults, so lists start null.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import lombok.Data;

import java.util.List;

@Data
public class ReqIdeaDo {

    private List<AdIdeaDo> ideaDos;
    private List<Long> dpaList;
    private RequestDo requestDo;
    private ModelDo modelDo;

}
