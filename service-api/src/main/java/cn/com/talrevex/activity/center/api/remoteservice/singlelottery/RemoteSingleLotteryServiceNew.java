/*
 * Remote contract for app-level single lotteries: reads by id or id list, insert, update, a
 * separate developer-edit update, locking reads, and increments and decrements of the main item
 * remaining count, either by one via id or by a given Integer amount.
 */
package cn.com.talrevex.activity.center.api.remoteservice.singlelottery;

import cn.com.talrevex.activity.center.api.dto.singlelottery.AppSingleLotteryDto;

import java.util.List;

public interface RemoteSingleLotteryServiceNew {

    AppSingleLotteryDto find(Long id);

    List<AppSingleLotteryDto> findAllByIds(List<Long> ids);

    int addMainAppItemRemainingById(Long itemRemaining, Integer remaining);

    int subMainAppItemRemainingById(Long itemRemaining, Integer remaining);

    AppSingleLotteryDto insert(AppSingleLotteryDto appSingleLotteryDto);

    int update(AppSingleLotteryDto appSingleLotteryDto);

    int reduceMainAppItemRemaining(Long id);

    int addMainAppItemRemaining(Long id);

    int updateForDevEdit(AppSingleLotteryDto appSingleLotteryDto);
    Integer findRemaingForupdate(Long id);

    AppSingleLotteryDto findForupdate(Long id);
}
