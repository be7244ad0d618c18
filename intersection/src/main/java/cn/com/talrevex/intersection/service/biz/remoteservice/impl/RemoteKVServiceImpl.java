/*
 * Serves a small key-value store over Dubbo, where each entry is addressed by space, consumer id
 * and key and holds an int or a string value. Every method validates its arguments and checks the
 * space against a set built from KVSpaceEnum. It then delegates to KVDaoService and maps DAO row
 * counts or entities into a DubboResult. Null arguments come back as failure results, but an
 * unknown space, or a set with no value, throws IllegalArgumentException. DAO exceptions are
 * logged and returned as failures.
 */
package cn.com.talrevex.intersection.service.biz.remoteservice.impl;

import cn.com.talrevex.intersection.serivce.api.remoteservice.RemoteKVService;
import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.KVDto;
import cn.com.talrevex.intersection.serivce.api.remoteservice.enums.KVSpaceEnum;
import cn.com.talrevex.intersection.service.biz.dao.ckvtable.KVDaoService;
import cn.com.talrevex.intersection.service.biz.entity.ckvtable.KVEntity;
import cn.com.talrevex.wolf.dubbo.DubboResult;
import cn.com.talrevex.wolf.utils.BeanUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RemoteKVServiceImpl implements RemoteKVService {

    /**
     * Fills availableSpaces from every KVSpaceEnum entry. Field initializers run before the
     * constructor body, so the set already exists here even though it is declared below.
     */
    public RemoteKVServiceImpl() {
        for (KVSpaceEnum kvSpaceEnum : KVSpaceEnum.values()) {
            this.availableSpaces.add(kvSpaceEnum.getSpace());
        }
    }

    private static final Logger log = LoggerFactory.getLogger(RemoteKVServiceImpl.class);

    @Autowired
    private KVDaoService kvDaoService;

    /**
     * The allow-list of space names that every operation checks before touching kvDaoService; it
     * is filled once at construction and only read afterwards.
     */
    private final Set<String> availableSpaces = new HashSet<>();

    public DubboResult<List<KVDto>> gets(String space, Long consumerId, Set<String> keys) {
        // Missing arguments or an empty key set yield a failure result, whereas an unknown space
        // below throws IllegalArgumentException straight to the caller instead of returning a
        // result.
        if (space == null || consumerId == null || keys == null || keys.isEmpty()) {
            return DubboResult.failResult("Param is null or empty.");
        }

        if (!availableSpaces.contains(space)) {
            throw new IllegalArgumentException("space:" + space + " is invalid!");
        }

        try {
            List<KVEntity> kvEntities = kvDaoService.selectByKeys(space, consumerId, keys);
            List<KVDto> kvDtos;
            // A null or empty DAO result is turned into an empty list, so callers get a success
            // with no items rather than null.
            if (kvEntities == null || kvEntities.isEmpty()) {
                kvDtos = Collections.emptyList();
            } else {
                kvDtos = BeanUtils.copyList(kvEntities, KVDto.class);
            }
            return DubboResult.successResult(kvDtos);
        } catch (Exception e) {
            // The fourth argument has no placeholder, so SLF4J logs it as the exception, with its
            // stack trace.
            log.warn("gets failed, space={}, consumerId={}, keys={}", space, consumerId, keys, e);
            return DubboResult.failResult(e.getMessage());
        }
    }

    public DubboResult<Boolean> set(KVDto kvDto) {
        if (kvDto == null) {
            return DubboResult.failResult("kvDto is null.");
        }

        if (!availableSpaces.contains(kvDto.getSpace())) {
            throw new IllegalArgumentException("space:" + kvDto.getSpace() + " is invalid!");
        }

        // At least one value must be present. For example, a dto with only stringValue passes,
        // while one with neither value throws.
        if (kvDto.getIntValue() == null && kvDto.getStringValue() == null) {
            throw new IllegalArgumentException("intValue and stringValue can't be null both!");
        }

        try {
            // The result holds true only when the DAO reports exactly one affected row; zero rows,
            // or more than one, yields a success result holding false.
            int count = kvDaoService.insert(BeanUtils.copy(kvDto, KVEntity.class));
            return DubboResult.successResult(count == 1);
        } catch (Exception e) {
            log.warn("set failed, kvDto={}", kvDto, e);
            return DubboResult.failResult(e.getMessage());
        }
    }


    public DubboResult<KVDto> get(String space, Long consumerId, String key) {
        if (space == null || consumerId == null || key == null) {
            return DubboResult.failResult("Param is null.");
        }

        if (!availableSpaces.contains(space)) {
            throw new IllegalArgumentException("space:" + space + " is invalid!");
        }

        try {
            KVEntity kvEntity = kvDaoService.selectByCondition(space,consumerId,key);
            KVDto kvDto = BeanUtils.copy(kvEntity, KVDto.class);
            return DubboResult.successResult(kvDto);
        } catch (Exception e) {
            log.warn("get failed, space={}, consumerId={}, key={}", space,consumerId, key, e);
            return DubboResult.failResult(e.getMessage());
        }
    }


    public DubboResult<Boolean> incrIntValue(String space, Long consumerId, String key) {
        if (space == null || consumerId == null || key == null) {
            return DubboResult.failResult("Param is null.");
        }

        if (!availableSpaces.contains(space)) {
            throw new IllegalArgumentException("space:" + space + " is invalid!");
        }

        try {
            // Increment, decrement and remove share the validation used by get. Each reports true
            // only when exactly one row changed, so a key with no row gives a success holding
            // false.
            int count = kvDaoService.incrIntValue(space,consumerId,key);
            return DubboResult.successResult(count == 1);
        } catch (Exception e) {
            log.warn("incrIntValue failed, space={}, consumerId={}, key={}", space,consumerId, key, e);
            return DubboResult.failResult(e.getMessage());
        }
    }

    public DubboResult<Boolean> decrIntValue(String space,Long consumerId, String key) {
        if (space == null || consumerId == null || key == null) {
            return DubboResult.failResult("Param is null.");
        }

        if (!availableSpaces.contains(space)) {
            throw new IllegalArgumentException("space:" + space + " is invalid!");
        }

        try {
            int count = kvDaoService.decrIntValue(space,consumerId,key);
            return DubboResult.successResult(count == 1);
        } catch (Exception e) {
            log.warn("decrIntValue failed, space={}, consumerId={}, key={}", space,consumerId, key, e);
            return DubboResult.failResult(e.getMessage());
        }
    }

    public DubboResult<Boolean> remove(String space,Long consumerId, String key){
        if (space == null || consumerId == null || key == null) {
            return DubboResult.failResult("Param is null.");
        }

        if (!availableSpaces.contains(space)) {
            throw new IllegalArgumentException("space:" + space + " is invalid!");
        }

        try {
            // Deleting a key that does not exist affects zero rows and so returns a success
            // holding false, not a failure.
            int count = kvDaoService.deleteByCondition(space,consumerId,key);
            return DubboResult.successResult(count == 1);
        } catch (Exception e) {
            log.warn("remove failed, space={}, consumerId={}, key={}", space,consumerId, key, e);
            return DubboResult.failResult(e.getMessage());
        }
    }
}
