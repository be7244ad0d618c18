/*
 * Another empty BaseRequestDTO subclass, distinct only by its type, with no-argument constructor.
 */
package cn.com.talrevex.nezha.alg.api.dto.recall;

import cn.com.talrevex.nezha.alg.api.dto.base.BaseRequestDTO;

public class InterestLabelRecallRequest extends BaseRequestDTO {
    public InterestLabelRecallRequest() {
    }
}
