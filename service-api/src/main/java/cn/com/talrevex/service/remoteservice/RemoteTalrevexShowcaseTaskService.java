/*
 * Declares the remote contract for showcase tasks held as TalrevexShowcaseTaskDO: querying and
 * counting by AShowcaseTaskQueryEntity, add, get, update and delete. It also covers pushing a task
 * to apps or cancelling it, and marking a push or cancel as successful. Copying a task takes the
 * task together with its TalrevexShowcaseTaskContentDO list.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.TalrevexShowcaseTaskContentDO;
import cn.com.talrevex.service.domain.dataobject.TalrevexShowcaseTaskDO;
import cn.com.talrevex.service.domain.queryparams.AShowcaseTaskQueryEntity;
import cn.com.talrevex.service.exception.BusinessException;

import java.util.List;

/**
 * 网站橱窗 管理端使用 远程服务
 */

public interface RemoteTalrevexShowcaseTaskService {

    /**
     * find and count take the same AShowcaseTaskQueryEntity, so one entity yields both a page of
     * tasks and its int total.
     */
    List<TalrevexShowcaseTaskDO> find(AShowcaseTaskQueryEntity queryEntity);

    int count(AShowcaseTaskQueryEntity queryEntity);

    TalrevexShowcaseTaskDO add(TalrevexShowcaseTaskDO task);


    TalrevexShowcaseTaskDO get(Long id);

    void update(TalrevexShowcaseTaskDO task);

    /**
     * 删除一条window_task记录的同时，对应content表的内容标记为删除
     * @param id
     */
    void delete(Long id);

    /**
     * 执行推送任务成功之后，将所有is_editing(1) 置为 is_editing(0)
     */
    void makePushSuccess(Long id, Integer status);

    /**
     * 取消正在推送的任务成功
     */
    void makeCancelSuccess(Long id);

    /**
     * 推送橱窗
     */
    void pushTalrevexShowcaseToApps(Long id) throws BusinessException;

    /**
     * 取消橱窗
     */
    void cancelTalrevexShowcase(Long id) throws BusinessException;

    /**
     * 用于复制橱窗任务内容
     * @param talrevexShowcaseTaskDO
     * @param taskContentDO
     * @return
     */
    TalrevexShowcaseTaskDO addShowcaseTask(TalrevexShowcaseTaskDO talrevexShowcaseTaskDO, List<TalrevexShowcaseTaskContentDO> taskContentDO);
}
