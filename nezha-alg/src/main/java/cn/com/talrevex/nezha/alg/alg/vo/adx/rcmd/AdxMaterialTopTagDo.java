/*
 * Links a material to its hit tags; hitTagCnt is set separately and is not computed from hitTag's
 * size.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@AllArgsConstructor
@Data
public class AdxMaterialTopTagDo implements Serializable {
    private Long materialId;

    private Integer hitTagCnt;

    private List<Long> hitTag;

}
