/*
 * Base for template facades: a subclass computes one Result per advert by overriding doExecute,
 * and the execute overloads apply it to a list, a map or one advert. Results are created through
 * TypeKit with index 2, which is Result's position among the type parameters.
 */
package cn.com.talrevex.nezha.alg.api.facade;

import cn.com.talrevex.nezha.alg.api.dto.base.BaseAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.base.BaseRequestDTO;
import cn.com.talrevex.nezha.alg.api.dto.base.BaseResult;
import cn.com.talrevex.nezha.alg.common.util.TypeKit;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

/**
 * 模板接口抽象基类
 */
@Slf4j
public abstract class AbstractTemplateFacade<Advert extends BaseAdvertDTO, Request extends BaseRequestDTO, Result extends BaseResult>
        implements TemplateFacade<Advert, Request, Result> {

    protected Result newResult(){
        return TypeKit.newActualInstance(getClass(), 2);
    }

    /**
     * Pre-fills advert and package ids so subclasses only set the computed fields.
     */
    protected Result newResult(Advert advert){
        Result result = TypeKit.newActualInstance(getClass(), 2);
        result.setAdvertId(advert.getAdvertId());
        result.setPackageId(advert.getPackageId());
        return result;
    }

    /**
     * Null results are dropped; exceptions from doExecute are not caught here, so one failure
     * aborts the whole list.
     */
    public List<Result> execute(List<Advert> adverts, Request request) {
        if (CollectionUtils.isEmpty(adverts)) {
            return Collections.emptyList();
        }

        return adverts.stream()
                .map(advert -> doExecute(advert, request))
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }

    @Override
    public Map<String, Result> execute(Map<String, Advert> adverts, Request request) {
        if (MapUtils.isEmpty(adverts)) {
            return Collections.emptyMap();
        }

        // Input map keys are ignored: each result is re-keyed by buildKey, and when two keys
        // collide the later one in iteration order wins.
        return adverts.values().stream().map(advert -> {
            Result result = doExecute(advert, request);
            if (result != null) {
                // Ids the subclass left null are filled from the advert; values it set itself are
                // kept.
                if (result.getAdvertId() == null) {
                    result.setAdvertId(advert.getAdvertId());
                }
                if (result.getPackageId() == null) {
                    result.setPackageId(advert.getPackageId());
                }
            }
            return result;
        }).filter(Objects::nonNull).collect(Collectors.toMap(BaseResult::buildKey, e -> e, (o, n) -> n));
    }

    /**
     * Exceptions are logged with both arguments serialized as JSON and become a null result.
     */
    public Result execute(Advert advert, Request request) {
        try {
            return doExecute(advert, request);
        } catch (Exception e) {
            log.warn("模板接口方法异常 advert={}, request={}", JSON.toJSONString(advert), JSON.toJSONString(request), e);
            return null;
        }
    }

    /**
     * By default this returns null, so without an override every execute yields an empty
     * collection or null.
     */
    protected Result doExecute(Advert advert, Request request) {
        return null;
    }

    /**
     * Builds id-only Results for each non-null advert, keyed the same way as the map overload of
     * execute.
     */
    protected Map<String, Result> transformAdverts(Map<String, Advert> adverts) {
        if (MapUtils.isEmpty(adverts)) {
            return Collections.emptyMap();
        }

        return adverts.values().stream()
                .filter(Objects::nonNull)
                .map(advert -> {
                    Result result = newResult();
                    result.setAdvertId(advert.getAdvertId());
                    result.setPackageId(advert.getPackageId());
                    return result;
                })
                .collect(Collectors.toMap(BaseResult::buildKey, e -> e, (o, n) -> n));
    }
}
