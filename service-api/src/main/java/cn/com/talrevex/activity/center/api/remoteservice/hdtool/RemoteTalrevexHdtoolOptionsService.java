/*
 * Remote access to hdtool options: list by hdtool, add, subtract or set remaining by option id
 * with an Integer amount, and read remaining stock.
 */
package cn.com.talrevex.activity.center.api.remoteservice.hdtool;

import cn.com.talrevex.activity.center.api.dto.hdtool.TalrevexHdtoolOptionsDto;

import java.util.List;

/**
 * 商家自建互动工具-工具选项表 远程接口
 */
public interface RemoteTalrevexHdtoolOptionsService {

    List<TalrevexHdtoolOptionsDto> findByHdtoolId(Long hdtoolId);

    int addRemainingById(Long optionId, Integer i);

    int subRemainingById(Long optionId, Integer i);

    int updateRemainingById(Long optionId, Integer i);

    /**
     * Returns a boxed Integer remaining value for one option id.
     */
    Integer findRemaingForupdate(Long optionId);
}
