/*
 * Declares an advert type that inherits all state from BaseAdvertDTO, adding nothing.
 */
package cn.com.talrevex.nezha.alg.api.dto.recall;

import cn.com.talrevex.nezha.alg.api.dto.base.BaseAdvertDTO;

public class HeatRecallAdvertDTO extends BaseAdvertDTO {
    public HeatRecallAdvertDTO() {
    }
}
