/*
 * Another empty BaseAdvertDTO subclass, distinct only by its type, with no-argument constructor.
 */
package cn.com.talrevex.nezha.alg.api.dto.recall;

import cn.com.talrevex.nezha.alg.api.dto.base.BaseAdvertDTO;

public class InterestLabelRecallAdvertDTO extends BaseAdvertDTO {
    public InterestLabelRecallAdvertDTO() {
    }
}
