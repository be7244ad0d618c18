/*
 * Declares remote operations on seconds-kill activities carried as TalrevexSecondsKillActivityDto.
 * These cover create, update, start, close, close-and-hide and delete, copying to a developer, and
 * assigning an activity to a list of app ids. The interface also lists the ActivityItemDto entries
 * for one activity and app.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.activity.center.api.dto.seconds_kill.TalrevexSecondsKillActivityDto;
import cn.com.talrevex.service.domain.dto.ActivityItemDto;
import cn.com.talrevex.service.exception.BusinessException;

import java.util.List;

public interface RemoteTalrevexSecondsKillActivityService {

    //停用秒杀活动不可查看
    TalrevexSecondsKillActivityDto closeAndUnViewTalrevexActivity(Long parentActivityId);

    /**
     * addTalrevexActivityToDeveloper_developer and addTalrevexActivityToDeveloper share one
     * signature: an id, a developerId and a redirect URL, returning a Long and declaring
     * BusinessException. Only the suffix tells them apart at the call site.
     */
    Long addTalrevexActivityToDeveloper_developer(Long id, Long developerId, String developerRedirectUrl) throws BusinessException;

    Long addTalrevexActivityToDeveloper(Long id, Long developerId, String developerRedirectUrl) throws BusinessException;

    //创建秒杀活动
    void createTalrevexSecondKillActivity(TalrevexSecondsKillActivityDto talrevexSecondsKillActivityDto);

    //更新秒杀活动
    void updateTalrevexSecondKillActivity(TalrevexSecondsKillActivityDto talrevexSecondsKillActivityDto);

    /**
     * Takes the DTO, a developerId and the parent activity id, and returns nothing, unlike the two
     * add methods above, which return a Long.
     */
    void addChildrenActivityToDeveloper(TalrevexSecondsKillActivityDto talrevexSecondsKillActivityDto,Long developerId,Long parentActivity);

    //删除秒杀活动
    TalrevexSecondsKillActivityDto deleteTalrevexSecondsKillActivity(Long activityId);

    //停用活动
    TalrevexSecondsKillActivityDto closeTalrevexSecondsKillActivity(Long activityId);

    //启用秒杀活动
    void startupTalrevexSecondsKillActivity(final Long talrevexSecondsActivityId);

    //停用秒杀活动不可查看
    TalrevexSecondsKillActivityDto closeAndUnViewTalrevexSecondsKillActivity(Long parentActivityId);


    //添加秒杀活动
    void addTalrevexSecondsKillActivityAppSpecify(final Long talrevexSecondsKillActivityId, final String[] appIds);

    //展示秒杀活动相关的详细信息
    List<ActivityItemDto> showSecondKillItemList(Long itemsActivityId, Long appId);
}
