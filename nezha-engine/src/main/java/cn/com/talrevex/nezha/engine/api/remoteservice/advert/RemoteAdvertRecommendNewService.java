package cn.com.talrevex.nezha.engine.api.remoteservice.advert;

import cn.com.talrevex.boot.netflix.feign.AdvancedFeignClient;
import cn.com.talrevex.nezha.engine.api.dto.RcmdAdvertDto;
import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertNewDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

/**
 * Remote client exposing one method per ranking algorithm, all with the same shape: a
 * ReqAdvertNewDto in and a DubboResult of RcmdAdvertDto out. The recommendByTagListWithId methods,
 * D through M, cover the two-stage feature algorithms. The alg methods, N through R, cover
 * single-stage ranking with category feature scoring. Adding a variant means adding a method here,
 * since the algorithm is chosen by which method is called rather than by a request field.
 */
@AdvancedFeignClient
public interface RemoteAdvertRecommendNewService {

    /**
     * 排序算法
     * 双排特征值D算法
     * @param recommendDto
     */
    DubboResult<RcmdAdvertDto> recommendByTagListWithIdD(ReqAdvertNewDto recommendDto);

    /**
     * 排序算法
     * 双排特征值F算法
     * @param recommendDto
     */
    DubboResult<RcmdAdvertDto> recommendByTagListWithIdF(ReqAdvertNewDto recommendDto);

    /**
     * 排序算法
     * 双排特征值G算法
     * @param recommendDto
     */
    DubboResult<RcmdAdvertDto> recommendByTagListWithIdG(ReqAdvertNewDto recommendDto);

    /**
     * 双排特征值H算法
     * @param recommendDto
     */
    DubboResult<RcmdAdvertDto> recommendByTagListWithIdH(ReqAdvertNewDto recommendDto);

    /**
     * 双排特征值I算法
     * @param recommendDto
     */
    DubboResult<RcmdAdvertDto> recommendByTagListWithIdI(ReqAdvertNewDto recommendDto);

    /**
     * 双排特征值J算法
     * @param recommendDto
     */
    DubboResult<RcmdAdvertDto> recommendByTagListWithIdJ(ReqAdvertNewDto recommendDto);

    /**
     * 双排特征值K算法
     * @param recommendDto
     */
    DubboResult<RcmdAdvertDto> recommendByTagListWithIdK(ReqAdvertNewDto recommendDto);

    /**
     * 双排特征值L算法
     * @param recommendDto
     */
    DubboResult<RcmdAdvertDto> recommendByTagListWithIdL(ReqAdvertNewDto recommendDto);

    /**
     * 双排特征值M算法
     * @param recommendDto
     */
    DubboResult<RcmdAdvertDto> recommendByTagListWithIdM(ReqAdvertNewDto recommendDto);

    /**
     * 单排 + 分类特征值打分N算法
     * @param reqAdvertNewDto
     */
    DubboResult<RcmdAdvertDto> algN(ReqAdvertNewDto reqAdvertNewDto);

    /**
     * 单排 + 分类特征值打分O算法
     * @param reqAdvertNewDto
     */
    DubboResult<RcmdAdvertDto> algO(ReqAdvertNewDto reqAdvertNewDto);

    /**
     * 单排 + 分类特征值打分P算法
     * @param reqAdvertNewDto
     */
    DubboResult<RcmdAdvertDto> algP(ReqAdvertNewDto reqAdvertNewDto);

    /**
     * 单排 + 分类特征值打分Q算法
     * @param reqDto
     */
    DubboResult<RcmdAdvertDto> algQ(ReqAdvertNewDto reqDto);

    /**
     * 单排 + 分类特征值打分R算法
     * @param reqDto
     */
    DubboResult<RcmdAdvertDto> algR(ReqAdvertNewDto reqDto);
}
