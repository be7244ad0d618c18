package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.TalrevexScheduledTasksDO;
import cn.com.talrevex.service.exception.BusinessException;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 *  定时任务表统一服务接口
 */

public interface RemoteTalrevexScheduledTasksService {

    /**
     * 根据 执行时间查询 任务
     * @param excuteTime
     * @return
     */
    List<TalrevexScheduledTasksDO> findAllByExcuteTime(Date excuteTime);

    /**
     * 定时任务 分页查询
     * @param params, queryString = 注册的监听器id,
     *                excuteStatus = 执行状态,
     *                offset,
     *                limit
     * @return
     */
    List<TalrevexScheduledTasksDO> findPage(Map<String, Object> params);

    /**
     * 定时任务 分页总数
     * @return
     */
    Long findPageCount();
    /**
     * 根据id集合 批量查询
     *
     * @param ids
     * @return
     */
    List<TalrevexScheduledTasksDO> findAllByIds(List<Long> ids);

    /**
     * 根据 id 更改执行状态
     * @param id
     * @param excuteStatus
     * @return
     */
    int updateExcuteStatus(Long id, Integer excuteStatus);

    /**
     * find 一个脚本传递的对象，方便开启和取消
     * @param id
     * @return
     */
    TalrevexScheduledTasksDO find(Long id);

    /**
     * 更改脚本状态为开启状态,同时去掉脚本中手动设置的取消执行标志
     * @param id 对象的id
     * @throws BusinessException
     */
    void openTalrevexTask(Long id) throws BusinessException;

    /**
     * 插入数据，更新数据或更新接口加更改通知
     * @param task
     * @param isUpdate
     * @param taskId
     */
    void updateOrUpdateAndPush(TalrevexScheduledTasksDO task, boolean isUpdate, Long taskId);

    /**
     * 取消脚本
     * @param id 对象的id
     * @throws BusinessException
     */
    void cancel(Long id) throws BusinessException;

    /**
     * 添加一个脚本
     * @param task 此处的executeTime既有控制脚本执行日期的功能，也有控制脚本是否再执行的功能
     */
    void insert(TalrevexScheduledTasksDO task, Long userId);

    /**
     * 删除一个脚本
     * @param id 对象的id
     * @throws BusinessException
     */
    void delete(Long id, Long id2) throws BusinessException;
}
