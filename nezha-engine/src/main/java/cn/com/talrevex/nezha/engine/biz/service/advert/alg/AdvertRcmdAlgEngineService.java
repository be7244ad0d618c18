/*
 * Contract for one recommendation algorithm: it takes a prepared ReqAdvertVo and returns the
 * chosen advert as an RcmdAdvertDto.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.alg;

import cn.com.talrevex.nezha.engine.api.dto.RcmdAdvertDto;
import cn.com.talrevex.nezha.engine.biz.vo.advert.ReqAdvertVo;

public interface AdvertRcmdAlgEngineService {

    public RcmdAdvertDto recommendAdvert(ReqAdvertVo reqAdvertVo);

}
