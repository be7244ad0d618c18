/*
 * Declares remote access to AppScheduledTasksDO records. It covers insert, find, update and delete
 * by id, and lookups by tasks id alone or with app ids, by execution time, or by app id with a
 * Boolean. It also offers deletion by source id and type, and two calls that execute tasks.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.AppScheduledTasksDO;

import java.util.Date;
import java.util.List;

public interface RemoteAppScheduledTasksService {
	
    void delete(Long id);
	List<AppScheduledTasksDO> findAllByTalrevexTasksId(Long tasksId);
	List<AppScheduledTasksDO> findAppTaskByExcuteTime(Date date);
	/**
	 * Narrows findAllByTalrevexTasksId to the given app ids.
	 */
	List<AppScheduledTasksDO> findAllByTalrevexTasksIdAndAppIds(Long tasks, List<Long> valueOf);
    List<AppScheduledTasksDO> findAllTalrevexTasksByAppIdAndTag(Long id, Boolean valueOf);
	/**
	 * sourceType is a free-form String that must match how the record was stored.
	 */
	void deleteBySourceIdAndSourceType(Long sourceId, String sourceType);
	void insert(AppScheduledTasksDO tasks);
	AppScheduledTasksDO find(Long id);
	void update(AppScheduledTasksDO appScheduledTask);
	/**
	 * Takes a Date, matching findAppTaskByExcuteTime, while excuteRightnow takes a single task id.
	 */
	void excuteAppScheduledTasks(Date excuteTime);
	void excuteRightnow(Long id);
}
