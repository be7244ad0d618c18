package cn.com.talrevex.intersection.service.biz.dao.tuia;

import cn.com.talrevex.intersection.service.biz.entity.tuia.AppEntity;

/**
 * @className AppDAO
 */
public interface AppDAO {

    /**
     * 根据id获取应用
     *
     * @param appId
     */
    AppEntity selectByAppId(Long appId);
}
