/*
 * Builds an app's tag view from its stored app record: the app is read through AppDAO, and its
 * banned tag ids are copied into the DTO as a string.
 */
package cn.com.talrevex.intersection.service.biz.service.impl;

import cn.com.talrevex.boot.ext.autoconfigure.logger.JsonLoggerFactory;
import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.AppTagDto;
import cn.com.talrevex.intersection.service.biz.dao.tuia.AppDAO;
import cn.com.talrevex.intersection.service.biz.entity.tuia.AppEntity;
import cn.com.talrevex.intersection.service.biz.service.AppTagService;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 获取应用标签管理数据
 */
@Service("appTagService")
public class AppTagServiceImpl implements AppTagService {

    private static final Logger LOGGER = JsonLoggerFactory.getLogger(AppTagServiceImpl.class);

    @Autowired
    private AppDAO appDAO;

    /**
     * 根据应用id获取应用标签
     * @param appId
     * @return
     */
    @Override
    public AppTagDto getAppTagById(Long appId) {
        AppTagDto appTagDto = new AppTagDto();

        AppEntity app = appDAO.selectByAppId(appId);
        // An unknown appId yields null rather than an empty DTO, so callers must check for null.
        if(app == null){
            return null;
        }
        appTagDto.setAppId(app.getAppId());
        // The tag ids go into the DTO in their toString() form, and a null value stays null
        // instead of becoming text.
        appTagDto.setAppTags(app.getBannedTagIds()!=null?app.getBannedTagIds().toString():null);

        return appTagDto;
    }
    
}
