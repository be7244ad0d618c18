/*
 * Adds no members; with no fields, Lombok generates no accessors.
 */
package cn.com.talrevex.nezha.alg.api.dto.recall;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class InterestLabelRequest extends RecallChannelRequest {

}
