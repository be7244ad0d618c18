package cn.com.talrevex.nezha.alg.common.model.advertexplore;

import lombok.Data;

import java.util.List;
import java.util.Map;

/**
 * ucb计算参数
 */
@Data
public class AdExploreUcbDatas {
    // 通道子通道三天数据
    Map<Long,ExploreData> app3dRt;
    // 通道子通道三天转化数据
    Map<Long,List<ExploreData>> appTrade3dRt;
    // 平台子通道三天数据
    Map<Long,ExploreData> appTest3dRt;
    // 平台子通道三天转化数据
    Map<Long,List<ExploreData>> appTradeTest3dRt;
    // ucb计算的参数
    Double ucbAlpha;
}
