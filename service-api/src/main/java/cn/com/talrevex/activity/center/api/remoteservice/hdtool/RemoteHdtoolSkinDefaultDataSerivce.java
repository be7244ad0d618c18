package cn.com.talrevex.activity.center.api.remoteservice.hdtool;

import cn.com.talrevex.activity.center.api.dto.hdtool.HdtoolSkinDefaultDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.List;

/**
 * 功能描述：集市默认配置
 */

public interface RemoteHdtoolSkinDefaultDataSerivce {

    /**
     * 创建默认配置
     * @param baseHdtoolSkin 桂基础默认值
     * @return 执行结果状态
     */
    HdtoolSkinDefaultDto createHdtoolDefaultSkin(HdtoolSkinDefaultDto baseHdtoolSkin);

    /**
     *  更新配置详情
     * @param baseHdtoolSkin 集市-皮肤基础表
     * @return 执行结果状态
     */
    DubboResult<Integer> updateHdtoolDefaultSkin(HdtoolSkinDefaultDto baseHdtoolSkin);

    /**
     * 通过name获取单一基础配置
     * @param name 皮肤标识
     * @param status 配置状态
     * @return 基础配置信息
     */
    DubboResult<HdtoolSkinDefaultDto> queryHdtoolBaseSkin(String name, String status);

    /**
     * 获取默认配置
     * @param name 皮肤类型标识
     * @param status 皮肤库状态
     * @return 皮肤模板详情配置
     */
    DubboResult<HdtoolSkinDefaultDto> queryHdtoolDefaultConfig(String name, String status);

    /**
     * 分页获取集市官方默认模板皮肤的基础信息
     * @param pageNo 当前页码
     * @param pageSize 显示条数
     * @return 基础信息集合
     */
    DubboResult<List<HdtoolSkinDefaultDto>> queryListPagnation(Integer pageNo, Integer pageSize);

    /**
     * 查询集市官方默认皮肤数量
     * @return 默认皮肤库总数量
     */
    DubboResult<Integer> queryListCount();
}
