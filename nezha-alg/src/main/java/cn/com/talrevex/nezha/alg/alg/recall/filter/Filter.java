package cn.com.talrevex.nezha.alg.alg.recall.filter;

import cn.com.talrevex.nezha.alg.alg.recall.data.AdInputDto;
import cn.com.talrevex.nezha.alg.alg.recall.params.FilterParam;

import java.util.List;

/**
 * 过滤接口
 */
public interface Filter {

    /**
     * 过滤方法，当前未实现
     * @param adInputDtos 候选广告列表
     * @param filterParam 广告过滤参数
     * @return null
     */
    static List<AdInputDto> filter(List<AdInputDto> adInputDtos, FilterParam filterParam) {
        // Every caller gets null back, whatever the list or parameters, so callers must handle
        // null.
        return null;
    }
}
