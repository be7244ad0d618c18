package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.TalrevexShowcaseTaskContentDO;

import java.util.List;

/**
 * 网站橱窗推荐内容服务
 */

public interface RemoteTalrevexShowcaseTaskContentService {

    /**
     * 新增一条
     * @param content
     * @return
     */
    TalrevexShowcaseTaskContentDO add(TalrevexShowcaseTaskContentDO content);

    /**
     * 新增多条
     */
    void addBatch(List<TalrevexShowcaseTaskContentDO> contents);

    /**
     * 根据关联DuibaShowcaseTaskDO查询所有内容
     * @param taskId
     * @return
     */
    List<TalrevexShowcaseTaskContentDO> findByTask(Long taskId);

    /**
     * 根据记录id删除 标记为已删除
     * @param id
     */
    void delete(Long id);

    /**
     * 根据id查询内容信息
     * @param id
     * @return
     */
    TalrevexShowcaseTaskContentDO get(Long id);

    /**
     * 根据任务id集合查询内容
     */
    List<TalrevexShowcaseTaskContentDO> findByTaskIds(List<Long> taskIds);

    /**
     * 更新单条
     */
    void update(TalrevexShowcaseTaskContentDO content);

    /**
     * 获取指定任务下未删除的记录
     */
    List<TalrevexShowcaseTaskContentDO> findAllNotDeletedAndTaskId(Long id);

}
