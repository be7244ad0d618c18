/*
 * Banner storage operations scoped by bizCode, covering lookups, edits, enable and disable by id,
 * paging with a matching total count, and automatic enabling and disabling driven by a "now"
 * string.
 */
package cn.com.talrevex.intersection.service.biz.dao.goods;

import cn.com.talrevex.intersection.service.biz.entity.goods.PlatformBannerEntity;

import java.util.List;

public interface PlatformBannerDao {

    public PlatformBannerEntity select(Long id);

    public List<PlatformBannerEntity> selectAllEnableByBizCode(Integer bizCode);

    public int insert(PlatformBannerEntity bean);

    public int update(PlatformBannerEntity bean);

    public int enable(Long id);

    public int disable(Long id);

    public int delete(Long id);

    List<PlatformBannerEntity> findByPage(Integer currentPage, Integer max, Integer bizCode);

    Long count(Integer bizCode);

    int autoEnable(String now);

    int autoDisable(String now);
}
