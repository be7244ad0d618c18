package cn.com.talrevex.nezha.alg.api.facade;

import cn.com.talrevex.nezha.alg.api.dto.base.BaseAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.base.BaseRequestDTO;
import cn.com.talrevex.nezha.alg.api.dto.base.BaseResult;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/**
 * 接口基类
 *
 */
public interface TemplateFacade<Advert extends BaseAdvertDTO, Request extends BaseRequestDTO, Result extends BaseResult> {


    /**
     * 返回列表
     *
     * @param advertList
     * @param request
     * @return result
     */
    List<Result> execute(List<Advert> advertList, Request request);


    /**
     * 返回map
     *
     * @param advertList
     * @param request
     * @return
     */
    Map<String, Result> execute(Map<String, Advert> advertList, Request request) throws UnsupportedEncodingException;


    /**
     * 返回单个
     *
     * @param advert
     * @param request
     * @return
     */
    Result execute(Advert advert, Request request);

}
