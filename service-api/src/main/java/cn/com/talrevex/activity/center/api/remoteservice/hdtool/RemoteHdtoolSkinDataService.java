package cn.com.talrevex.activity.center.api.remoteservice.hdtool;

import cn.com.talrevex.activity.center.api.dto.hdtool.HdtoolSkinDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

/**
 * 功能描述：集市皮肤设置的远程接口
 */

public interface RemoteHdtoolSkinDataService {
    /**
     * 创建皮肤信息
     * @param hdtoolSkinDto 数据对象
     * @return hdtoolSkinDto 数据对象
     */
    HdtoolSkinDto createHdtoolSkinData(HdtoolSkinDto hdtoolSkinDto);

    /**
     * 根据皮肤类型更新对应的皮肤信息
     * @param hdtoolId 集市id
     * @param skinData 皮肤数据json格式化载体
     * @return 执行结果状态
     */
    DubboResult<Integer> updateHdtoolSkinData(Long hdtoolId, String name,String skinData);


    /**
     * Reads one skin by its name, wrapped in a DubboResult.
     */
    DubboResult<HdtoolSkinDto> queryBaseHdtoolSkin(Long hdtoolId, String skinName);
    /**
     * 获取互动工具皮肤配置信息
     * @param activityId 集市id
     * @param skinType 皮肤类型标识
     */
    DubboResult<String> querySkin(Long activityId, String skinType);



}
