/*
 * Advert type for the collaborative-filtering recall channel; it adds nothing to BaseAdvertDTO.
 */
package cn.com.talrevex.nezha.alg.api.dto.recall;

import cn.com.talrevex.nezha.alg.api.dto.base.BaseAdvertDTO;

public class CollabFilterAdvertDTO extends BaseAdvertDTO {}
