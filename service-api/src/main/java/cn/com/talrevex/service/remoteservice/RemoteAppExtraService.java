/*
 * Declares remote access to AppExtraDO settings per app. It offers lookups by app id, id or a list
 * of app ids, insert and update, a key and value config update, and a person field set per app and
 * searched back to app ids.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.AppExtraDO;

import java.util.List;

public interface RemoteAppExtraService {

	AppExtraDO findByAppId(Long appId);

	// 若不存在则自动创建
	AppExtraDO findByAppIdIfNullAutoCreate(Long appId);

	void insert(AppExtraDO appExtra);

	AppExtraDO find(Long id);

	Integer update(AppExtraDO appExtra);

	void insertAppConfig(AppExtraDO appExtra);

	/**
	 * Key and value are both Strings, so any typed setting must be converted by the caller.
	 */
	Integer updateAppConfig(Long appId, String key, String value);

	String findCallLoginProgramByAppId(Long appId);

	List<AppExtraDO> findByAppIds(List<Long> ids);

    int updateAppPerson(Long appId, String appPerson);

    /**
     * Reverse of updateAppPerson; it returns only app ids.
     */
    List<Long> findByAppPerson(String appPerson);

}
