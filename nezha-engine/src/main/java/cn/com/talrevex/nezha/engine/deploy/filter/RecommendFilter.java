/*
 * A Dubbo RPC filter that does two side jobs on each call before handing it to the invoker. First,
 * it logs single-argument calls as JSON, sampled by a shared rate limiter. Second, for
 * ReqAdvertNewDto requests whose strategy parameters contain the simulate flag, it turns
 * material-map values that arrived as Lists into HashSets. If either job throws, the error is
 * dropped and the call goes ahead with the same invocation.
 */
package cn.com.talrevex.nezha.engine.deploy.filter;

import cn.com.talrevex.nezha.engine.api.dto.AdvertNewDto;
import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertNewDto;

import com.alibaba.dubbo.rpc.Filter;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Invoker;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.RateLimiter;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecommendFilter implements Filter {

    private final static Logger logger = LoggerFactory.getLogger(RecommendFilter.class);

    /**
     * At 0.2 permits per second, logging allows about one call per five seconds across the whole
     * process; tryAcquire does not wait, so calls that get no permit simply skip logging.
     */
    private static final RateLimiter RATE_LIMITER = RateLimiter.create(1.0/5.0);

    private static final String timePattern = "yyyyMMddHHmmss";

    /**
     * DateTimeFormatter is immutable, so one static instance can serve concurrent calls.
     */
    private static final DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern(timePattern);

    private static final String SIMULATE_FLAG = "isSimulate";

    @Override
    public Result invoke(Invoker<?> invoker, Invocation invocation) throws RpcException {

        try {
            //日志
            if (invoker != null && invocation != null) {
                Object[] arguments = invocation.getArguments();
                if (RATE_LIMITER.tryAcquire()) {
                    Class serviceClass = invoker.getInterface();
                    String methodName = invocation.getMethodName();

                    if (arguments.length == 1) {
                        // The argument's fields are copied into a JSON object, then tagged with
                        // parameter type, method, service and a 14-digit timestamp.
                        JSONObject json = (JSONObject) JSON.toJSON(arguments[0]);
                        json.put("class", invocation.getParameterTypes()[0].getTypeName());
                        json.put("method", methodName);
                        json.put("service", serviceClass.getTypeName());
                        json.put("time", LocalDateTime.now().format(dateTimeFormatter));
                        logger.info(json.toJSONString());
                    }
                }


                //修复模拟投放物料转为物料ID结构
                if (arguments.length == 1 && arguments[0] instanceof ReqAdvertNewDto) {
                    ReqAdvertNewDto req = (ReqAdvertNewDto) arguments[0];
                    if (req != null && req.getInnerDto() != null) {
                        Map<String, String> strategyParamMap = req.getInnerDto().getStrategyParamMap();
                        if (strategyParamMap != null && strategyParamMap.containsKey(SIMULATE_FLAG)) {
                            List<AdvertNewDto> advertList = req.getAdvertList();
                            if (CollectionUtils.isNotEmpty(advertList)) {
                                for(AdvertNewDto advertNewDto:advertList){
                                    // The map is declared Set<Long>, but at runtime a value may
                                    // still be a List, so each value is checked as a plain Object.
                                    Map<Long, Set<Long>> materialMap = advertNewDto.getMaterialMap();
                                    for(Long materialId:materialMap.keySet()){
                                        Object object = materialMap.get(materialId);
                                        if(object instanceof java.util.List ){
                                            // Replacing an existing key's value does not change
                                            // the map's structure, so this is done inside the
                                            // keySet loop; a list like [3, 3, 5] becomes the set
                                            // {3, 5}.
                                            materialMap.put(materialId,Sets.newHashSet((java.util.List)object));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }catch (Exception e){
            // Errors from logging or conversion must not block the call, so they fall through to a
            // normal invoke.
            return invoker.invoke(invocation);
        }catch (Throwable e){
            return invoker.invoke(invocation);
        }

        return invoker.invoke(invocation);
    }
}
