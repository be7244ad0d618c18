package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.activity.center.api.dto.activity.OperatingActivityDto;
import cn.com.talrevex.service.exception.BusinessException;

import java.util.List;

/**
 * Sets up interactive tools for apps and developers.
 */
public interface RemoteHdToolsConfigService {
	/**
	 * 管理端为应用设置互动工具
	 * @param toolId
	 * @param appId
	 * @param toolIds
	 */
	void saveOrUpdateHdToolOptions(Long toolId, Long appId, String[] toolIds) throws BusinessException;

	/**
	 * 自由成交游戏 管理端为应用设置 自由成交
	 * @param toolId
	 * @param outerIds
	 */
	void saveOrUpdateTalrevexHdToolOptions(Long toolId, List<String> outerIds) throws BusinessException;

	/**
	 * 自由成交互动工具 管理端为应用设置自由活动
	 * @param toolId
	 * @param appIds
	 */
	void saveOrUpdateTalrevexNewHdToolOptions(Long toolId, List<String> appIds) throws BusinessException;

	/**
	 * 自助平台 开发者保存或新建活动配置信息
	 * @param activityDto
	 * @return
	 */
	OperatingActivityDto saveOrUpdateHdTool(OperatingActivityDto activityDto) throws BusinessException;
}
