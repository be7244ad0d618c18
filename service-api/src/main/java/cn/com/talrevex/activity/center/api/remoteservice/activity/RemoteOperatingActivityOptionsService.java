/*
 * Reads and writes the prize options of an operating activity and returns plain values rather than
 * DubboResult. Remaining stock is changed by one (increment, decrement), by a given amount (add,
 * sub), or overwritten (updateRemainingById), and each returns an int.
 */
package cn.com.talrevex.activity.center.api.remoteservice.activity;

import cn.com.talrevex.activity.center.api.dto.activity.OperatingActivityOptionsDto;

import java.util.List;

public interface RemoteOperatingActivityOptionsService {

    OperatingActivityOptionsDto findOptionById(Long id);

    List<OperatingActivityOptionsDto> findByOperatingActivityId(Long operatingActivityId);

    Integer countByOperatingActivityId(Long operatingActivityId);

    int decrementOptionRemaining(Long optionId);

    int incrementOptionRemaining(Long optionId);

    int updateOptionDeleteStatus(List<Long> ids);

    int updatePrize(OperatingActivityOptionsDto option);

    OperatingActivityOptionsDto insertOption(OperatingActivityOptionsDto option);

    int updateOption(OperatingActivityOptionsDto option);

    int addRemainingById(Long optionId, Integer remaining);

	int subRemainingById(Long optionId, Integer remaining);

	int updateRemainingById(Long id, Integer remaining);

	Integer findRemaingForupdate(Long optionId);

}
