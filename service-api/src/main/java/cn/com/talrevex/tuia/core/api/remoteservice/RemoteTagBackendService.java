/*
 * Declares remote calls over tag libraries. They read all trees, or the advert, banned and
 * activity libraries alone, as TagLevel lists. They also add a tag by name, type and parent
 * number, look tags up by name or by number, and clear the library cache.
 */
package cn.com.talrevex.tuia.core.api.remoteservice;

import cn.com.talrevex.tuia.core.api.dto.TagDto;
import cn.com.talrevex.tuia.core.api.dto.TagLevel;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.List;

/**
 * 获取标签树信息接口
 *
 */
public interface RemoteTagBackendService {
    /**
     * 获取所有标签树信息
     *  有三种标签树，广告标签库，屏蔽标签库，活动标签库
     */
    DubboResult<List<TagLevel>> getAllTags();

    /**
     * 获取广告标签库结构
     */
    DubboResult<List<TagLevel>> getAdvertTagLibrary();

    /**
     * 获取屏蔽标签库结构
     */
    DubboResult<List<TagLevel>> getBannedTagLibrary();

    /**
     * 获取活动标签库结构
     */
    DubboResult<List<TagLevel>> getActivityTagLibrary();

    /**
     * 增加某标签
     */
    DubboResult<String> addTag(String name, int type, String parentNum);

    /**
     * 根据name获取编码集合
     */
    DubboResult<List<String>> getNumsByName(String name);

    /**
     * 根据名字获取所有符合规范的map
     */
    DubboResult<List<TagDto>> getListGroupByName(String name);


    /**
     * 清空缓存
     */
    DubboResult<Boolean> cleanTagLibraryCache();

    /**
     * Batch lookup that turns a list of tag number strings, the same kind of list getNumsByName
     * returns, into TagDto records.
     */
    DubboResult<List<TagDto>> getListByNums(List<String> nums);
}
