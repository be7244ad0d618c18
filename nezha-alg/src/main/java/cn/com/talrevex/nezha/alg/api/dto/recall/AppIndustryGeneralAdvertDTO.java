/*
 * Adds nothing to BaseAdvertDTO; without declared fields, Lombok generates no accessors.
 */
package cn.com.talrevex.nezha.alg.api.dto.recall;

import cn.com.talrevex.nezha.alg.api.dto.base.BaseAdvertDTO;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AppIndustryGeneralAdvertDTO extends BaseAdvertDTO {


}
