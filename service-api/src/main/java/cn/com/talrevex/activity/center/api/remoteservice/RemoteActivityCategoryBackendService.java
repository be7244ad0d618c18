package cn.com.talrevex.activity.center.api.remoteservice;

import cn.com.talrevex.activity.center.api.dto.ActivityCategoryDto;
import cn.com.talrevex.activity.center.api.dto.CategoryActivityDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.List;

/**
 * 活动分类相关dubbo接口
 */
public interface RemoteActivityCategoryBackendService {

    /**
     * 创建分类
     *
     * @param categoryName 分类名称
     * @return 创建后id
     */
    DubboResult<Long> createCategory(String categoryName);

    /**
     * 编辑分类信息
     *
     * @param id              分类id
     * @param categoryContent 新的分类信息
     * @return 是否编辑成功
     */
    DubboResult<Boolean> editCategoryContent(long id, String categoryContent);

    /**
     * 启用分类
     *
     * @param id 分类id
     * @return 是否成功
     */
    DubboResult<Boolean> enableCategory(long id);

    /**
     * 禁用分类
     *
     * @param id 分类id
     * @return 是否成功
     */
    DubboResult<Boolean> disableCategory(long id);

    /**
     * 获取所有分类
     *
     * @return 分类信息列表
     */
    DubboResult<List<ActivityCategoryDto>> findAll();

    /**
     * 查询默认活动分类
     *
     * @return 分类信息
     */
    DubboResult<ActivityCategoryDto> findDefaultCategory();

    /**
     * 获取某个分类下的所有活动
     *
     * @param appId      应用id
     * @param categoryId 分类id
     * @return 该应用该分类下的所有活动列表，如果没有数据，返回空列表
     */
    DubboResult<List<CategoryActivityDto>> findAllActivitiesByAppCategory(long appId, long categoryId);

    /**
     * 根据应用，分类 重新排序活动
     *
     * @param appId                应用id
     * @param categoryId           分类id
     * @param categoryActivityList 活动排布信息
     * @return 是否保存成功， 失败后没有影响线上数据
     */
    DubboResult<Boolean> sortActivitiesByAppCategory(long appId, long categoryId, List<CategoryActivityDto> categoryActivityList);

    /**
     * 保存分类跟活动的关系
     *
     * @param cad 分类与活动关系实体
     * @return 是否保存成功
     */
    DubboResult<Boolean> saveActivityCategoryRelation(CategoryActivityDto cad);

    /**
     * 根据 id 删除分类跟活动的关系
     *
     * @param cadId 分类与活动关系id
     * @return 是否删除成功
     */
    DubboResult<Boolean> removeActivityCategoryRelation(Long cadId);

    /**
     * 根据 id 查找分类跟活动的关系
     *
     * @param cadId 分类与活动关系id
     * @return 分类跟活动的关系实体
     */
    DubboResult<CategoryActivityDto> findActivityCategoryRelation(Long cadId);

}
