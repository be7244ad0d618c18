package cn.com.talrevex.activity.center.api.remoteservice.quizz;

import cn.com.talrevex.activity.center.api.dto.quizz.QuizzOrdersDto;

import java.util.List;

/**
 * Quizz order reads by id alone, without a consumer id.
 */
public interface RemoteQuizzOrdersService {

    /**
     * 根据主键进行查询
     *
     * @param id
     * @return QuizzOrdersDto 小测验订单
     */
    QuizzOrdersDto find(Long id);

    /**
     * 获得过期的订单列表
     *
     * @return List<Long> 小测验
     */
    List<Long> findExpireOrder();

    List<QuizzOrdersDto> findAllByIds(List<Long> ids);

    QuizzOrdersDto insert(QuizzOrdersDto quizzOrdersDto);
}
