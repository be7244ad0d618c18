/*
 * Implements banner persistence on BaseGoodsDao rather than BaseDao. It resolves each statement id
 * through getStamentNameSpace and runs it on the session returned by getSqlSession. Single ids,
 * beans and the "now" string pass straight through; only paging and counting build parameter maps.
 */
package cn.com.talrevex.intersection.service.biz.dao.goods.impl;

import cn.com.talrevex.intersection.service.biz.dao.goods.BaseGoodsDao;
import cn.com.talrevex.intersection.service.biz.dao.goods.PlatformBannerDao;
import cn.com.talrevex.intersection.service.biz.entity.goods.PlatformBannerEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("platformBannerDao")
public class PlatformBannerDaoImpl extends BaseGoodsDao implements PlatformBannerDao {

    @Override
    public PlatformBannerEntity select(Long id) {
        return getSqlSession().selectOne(getStamentNameSpace("select"), id);
    }

    @Override
    public List<PlatformBannerEntity> selectAllEnableByBizCode(Integer bizCode) {
        return getSqlSession().selectList(getStamentNameSpace("selectAllEnableByBizCode"), bizCode);
    }

    @Override
    public int insert(PlatformBannerEntity bean) {
        return getSqlSession().insert(getStamentNameSpace("insert"), bean);
    }

    @Override
    public int update(PlatformBannerEntity bean) {
        return getSqlSession().update(getStamentNameSpace("update"), bean);
    }

    @Override
    public int enable(Long id) {
        return getSqlSession().update(getStamentNameSpace("enable"), id);
    }

    @Override
    public int disable(Long id) {
        return getSqlSession().update(getStamentNameSpace("disable"), id);
    }

    @Override
    public int delete(Long id) {
        // Runs through update(), so the "delete" statement's SQL decides whether the row is
        // removed or only flagged. Either way the result is the affected-row count.
        return getSqlSession().update(getStamentNameSpace("delete"), id);
    }

    @Override
    public List<PlatformBannerEntity> findByPage(Integer pageIndex, Integer max, Integer bizCode) {
        Map<String, Object> params = new HashMap<String, Object>();
        // pageIndex is 1-based: page 3 with max 20 gives offset (3 - 1) * 20 = 40, skipping the
        // first two pages. A null pageIndex or max throws on unboxing.
        int offset = (pageIndex - 1) * max;
        params.put("offset", offset);
        params.put("max", max);
        params.put("bizCode", bizCode);
        return getSqlSession().selectList(getStamentNameSpace("findByPage"), params);
    }

    @Override
    public Long count(Integer bizCode){
        Map<String,Object> paras = new HashMap<String,Object>();
        paras.put("bizCode",bizCode);
        // The cast requires the "count" statement to yield a Long. bizCode is wrapped in a map
        // under "bizCode" rather than passed directly.
        return (Long)getSqlSession().selectOne(getStamentNameSpace("count"),paras);
    }

    @Override
    public int autoEnable(String now) {
        // The same "now" string is handed to both auto statements, which compare it against the
        // banners' stored times.
        return getSqlSession().update(getStamentNameSpace("autoEnable"),now);
    }

    @Override
    public int autoDisable(String now) {
        return getSqlSession().update(getStamentNameSpace("autoDisable"),now);
    }
}
