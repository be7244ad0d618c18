/*
 * Stores exposure and click counts for one slot and material as boxed Longs, which stay null until
 * set.
 */
package cn.com.talrevex.nezha.alg.alg.vo.material;

import lombok.Data;

@Data
public class MaterialStatInfo {

    private Long slotId;
    private Long materialId;
    private Long exposeCnt;
    private Long clickCnt;

}
