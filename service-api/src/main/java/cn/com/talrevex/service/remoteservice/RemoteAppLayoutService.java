/*
 * Declares remote insert and per-app lookup of AppLayoutDO, plus theme and color updates whose
 * arguments are Guava Optional wrappers.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.AppDO;
import cn.com.talrevex.service.domain.dataobject.AppLayoutDO;
import cn.com.talrevex.service.exception.BusinessException;

import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Optional;

public interface RemoteAppLayoutService {

    int insert(AppLayoutDO appLayout);



    AppLayoutDO findByAppId(Long appId);

    /**
     * themeJson is a fastjson JSONObject wrapped in Optional, so the JSON is built before the
     * call.
     */
    int updateTheme(Optional<Long> appId, Optional<JSONObject> themeJson);

    int updateColor(Optional<Long> appId, Optional<String> color);

    /**
     * Deprecated. submitColor takes the same Optional app and color, returns nothing and declares
     * BusinessException.
     */
    @Deprecated
    int updateAppColor(Optional<AppDO> app, Optional<String> color);

	void submitColor(Optional<AppDO> app, Optional<String> color) throws BusinessException;
}
