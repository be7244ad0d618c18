package cn.com.talrevex.intersection.service.biz.dao.ckvtable;

import cn.com.talrevex.intersection.service.biz.entity.ckvtable.KVEntity;

import java.util.List;
import java.util.Set;

/**
 * Rows are keyed by space, consumerId and key. consumerId also picks the physical table, so it is
 * required on every call.
 */
public interface KVDaoService {

    /**
     * 插入
     * @param kvEntity
     * @return
     */
    int insert(KVEntity kvEntity);

    /**
     * 查询数据
     * @param keys
     * @return
     */
    List<KVEntity> selectByKeys(String space, Long consumerId, Set<String> keys);
    

    /**
     * 按条件查询数据
     *
     * @param key
     * @return
     */
    KVEntity selectByCondition(String space, Long consumerId, String key);

    /**
     * delete by condition
     * @param space
     * @param consumerId
     * @param key
     * @return
     */
    int deleteByCondition(String space, Long consumerId,String key);

    /**
     * incr int value
     * @param space
     * @param consumerId
     * @param key
     * @return
     */
    int incrIntValue(String space, Long consumerId,String key);

    /**
     * decr int value
     * @param space
     * @param consumerId
     * @param key
     * @return
     */
    int decrIntValue(String space, Long consumerId,String key);

}
