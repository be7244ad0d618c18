/*
 * Places, creates, updates, starts, closes and deletes activities for developers and apps, and
 * restricts them to specified apps. Three methods add an activity to a developer: a general one
 * that takes a developer type, and manager and developer variants that take an IP address. Each
 * add returns a Long and may throw BusinessException.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.activity.center.api.dto.duibaactivity.TalrevexActivityDto;
import cn.com.talrevex.activity.center.api.dto.quizz.AddActivityDto;
import cn.com.talrevex.service.domain.dataobject.AppDO;
import cn.com.talrevex.service.domain.dataobject.ItemDO;
import cn.com.talrevex.service.exception.BusinessException;

import java.util.List;

/**
 * Manages Talrevex activities placed with developers and apps.
 */
public interface RemoteTalrevexActivityService {
    /**
     * Returns the affected TalrevexActivityDto so the caller has the activity's state after the
     * change.
     */
    TalrevexActivityDto closeAndUnViewTalrevexActivity(Long orderId);

    Long addTalrevexActivityToDeveloper(Long developerId, Long appId, String developerType) throws BusinessException;

    Long addTalrevexActivityToDeveloper_manager(Long developerId, Long appId, String ipAddr) throws BusinessException;

    Long addTalrevexActivityToDeveloper_developer(Long developerId, Long appId, String ipAddr) throws BusinessException;

    /**
     * Returns a Long total for the given user ids under one developer.
     */
    Long getTalrevexActivityCredits(List<Long> excelUserIds, Long developerId);

    void doMainPushAppItem(Long developerId, ItemDO item);

    void doUpdateMainPushAppItem(Long developerId, ItemDO item);

    /**
     * App ids arrive as a String array rather than Long values.
     */
    void addTalrevexActivityAppSpecify(Long orderId, String[] appIds);

    /**
     * The parameter named orderId is the whole TalrevexActivityDto.
     */
    void createTalrevexActivity(TalrevexActivityDto orderId);

    void updateTalrevexActivity(TalrevexActivityDto talrevexActivity);

    void startupTalrevexActivity(Long shipId);

    /**
     * Returns the closed activity's dto, like closeAndUnViewTalrevexActivity and
     * deleteTalrevexActivity.
     */
    TalrevexActivityDto closeTalrevexActivityNoTransaction(Long shipId);

    TalrevexActivityDto deleteTalrevexActivity(Long orderId);

    List<AddActivityDto> findAllTalrevexActivity(AppDO appDO);

}
