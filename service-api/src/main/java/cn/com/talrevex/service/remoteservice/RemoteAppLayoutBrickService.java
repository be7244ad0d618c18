/*
 * Declares remote access to AppLayoutBrickDO records. It offers lookups by id, system and per-app
 * lists, and Map-driven list calls each paired with a Long count. Its updates wrap their arguments
 * in Guava Optional.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.AppLayoutBrickDO;

import com.google.common.base.Optional;

import java.util.List;
import java.util.Map;

public interface RemoteAppLayoutBrickService {

	/**
	 * Deprecated. findWithSimple takes a Long id and returns the same type.
	 */
	@Deprecated
	AppLayoutBrickDO find(Long layoutId);

	AppLayoutBrickDO findWithSimple(Long id);

    int insert(AppLayoutBrickDO appLayoutBrick);

	List<AppLayoutBrickDO> findAllShowSystemBrickWithSimple();

	List<AppLayoutBrickDO> findDingzhiThemeWithSimple(Long appId);

	String getBrickContentById(Long appId);

	List<AppLayoutBrickDO> getAllSystemLayoutBrickWithSimple(Map<String,Object> paramMap);

	/**
	 * Count counterpart of getAllSystemLayoutBrickWithSimple. It takes no arguments, so it does
	 * not reflect any filters in that call's Map.
	 */
	Long getAllSystemLayoutCount();

	List<AppLayoutBrickDO> getCustomLayoutBrickWithSimple(Map<String, Object> paramMap);

	Long getCustomLayoutCount(Long appId);

	/**
	 * Arguments are Guava Optional, so callers wrap values with Optional.of or pass
	 * Optional.absent() rather than null.
	 */
	int updateLayoutBrickPayload(Optional<Long> id, Optional<Integer> payload1);

	int updateLayoutBrickShowStatus(Optional<Long> id, Optional<Integer> showStatus);

	int updateBrick(AppLayoutBrickDO appLayoutBrick);

	int updateBrickDelete(Optional<Long> brickId);
}
