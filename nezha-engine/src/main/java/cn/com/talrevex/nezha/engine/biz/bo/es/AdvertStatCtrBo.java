/*
 * Reads precomputed advert statistic DTOs by key. The Redis path fetches all keys in one multiGet
 * and parses each JSON value into an AdvertAppStatDto, while the other path returns an empty list.
 * Both methods return an immutable empty list for a null or empty key list. Otherwise they bracket
 * their work in a DBTimeProfile enter and release pair.
 */
package cn.com.talrevex.nezha.engine.biz.bo.es;

import cn.com.talrevex.nezha.compute.api.constant.GlobalConstant;
import cn.com.talrevex.nezha.compute.api.dto.AdvertAppStatDto;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 *
 * 广告ctr统计
 */
@Service
public class AdvertStatCtrBo {

    private static final Logger logger = LoggerFactory.getLogger(AdvertStatCtrBo.class);

    private static final Long EXPIRE_TIME = 300L;

    @Autowired
    private StringRedisTemplate stringRedisTemplate;
    private static String index = GlobalConstant.AD_STAT_ES_INDEX;
    private static final String AD_STATISTIC_COLLECTION = GlobalConstant.AD_CTR_STAT_ES_TYPE;

    /**
     * 不再查询，始终返回空列表
     *
     * @param keyIdList
     * @return
     */
    public List<AdvertAppStatDto> getAdvertStatisticFromMongo(List<String> keyIdList) {
        List<AdvertAppStatDto> advertAppStatDtos = Collections.emptyList();
        if (CollectionUtils.isEmpty(keyIdList)) {
            return advertAppStatDtos;
        }
        try {
            DBTimeProfile.enter("getAdvertStatisticFromMongo");
        } catch (Exception e) {
            throw new RecommendEngineException("getAdvertStatisticFromMongo happen error", e);
        } finally {
            // release sits in finally so that the enter above is always paired, even when the body
            // throws.
            DBTimeProfile.release();
        }
        return advertAppStatDtos;
    }

    /**
     * 从redis批量读取统计数据，跳过空值
     *
     * @param keyIdList
     * @return
     */
    public List<AdvertAppStatDto> getAdvertStatisticFromRedis(List<String> keyIdList) {
        List<AdvertAppStatDto> advertAppStatDtos = Collections.emptyList();
        if (CollectionUtils.isEmpty(keyIdList)) {
            return advertAppStatDtos;
        }
        try {
            DBTimeProfile.enter("getAdvertStatisticFromRedis");
            // multiGet returns the values in key order, with null for any key Redis does not hold.
            List<String> values = stringRedisTemplate.opsForValue().multiGet(keyIdList);
            // Null and blank values are dropped before parsing, so the result can be shorter than
            // keyIdList and its positions no longer match the keys; for example, three keys with
            // the middle one missing give two DTOs.
            advertAppStatDtos = values.stream()
                    .filter(value -> StringUtils.isNotBlank(value))
                    .map(value -> JSON.parseObject(value, AdvertAppStatDto.class))
                    .collect(Collectors.toList());
        } catch (Exception e) {
            throw new RecommendEngineException("getAdvertStatisticFromRedis happen error", e);
        } finally {
            DBTimeProfile.release();
        }
        return advertAppStatDtos;
    }
}
