/*
 * Stores per-consumer key/value rows in the "ckvtable" data source, spread over 1024 tables named
 * tb_kvtable_0000 to tb_kvtable_1023. Each method puts the computed table name into a parameter
 * map alongside space, consumerId and key, or the whole entity for insert. It then passes the map
 * to the inherited BaseDao helpers, so the mapper statements receive the target table as a
 * parameter.
 */
package cn.com.talrevex.intersection.service.biz.dao.ckvtable.impl;

import cn.com.talrevex.intersection.service.biz.dao.BaseDao;
import cn.com.talrevex.intersection.service.biz.dao.ckvtable.KVDaoService;
import cn.com.talrevex.intersection.service.biz.entity.ckvtable.KVEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Service;

@Service
class KVDaoServiceImpl extends BaseDao implements KVDaoService {

    private static final String TABLE_PREFIX = "tb_kvtable_";


    @Override
    public int insert(KVEntity kvEntity) {
        Map<String,Object> params = new HashMap<>();
        params.put("tableName", getTableName(kvEntity.getConsumerId()));
        params.put("kvTableEntity", kvEntity);
        // super.insert with a String and a map resolves to BaseDao's two-argument helper. The
        // shard is taken from the entity's own consumerId, so a null consumerId throws before any
        // SQL runs.
        return super.insert("insert", params);

    }

    @Override
    public List<KVEntity> selectByKeys(String space, Long consumerId, Set<String> keys) {
        Map<String,Object> params = new HashMap<>();
        params.put("tableName", getTableName(consumerId));
        params.put("consumerId", consumerId);
        params.put("space", space);
        params.put("keys", keys);
        return selectList("selectByKeys", params);
    }

    @Override
    public KVEntity selectByCondition(String space, Long consumerId, String key) {
        Map<String,Object> params = new HashMap<>();
        params.put("tableName", getTableName(consumerId));
        params.put("key", key);
        params.put("consumerId", consumerId);
        params.put("space", space);
        return selectOne("selectByCondition", params);
    }

    @Override
    public int deleteByCondition(String space, Long consumerId,String key) {
        Map<String,Object> params = new HashMap<>();
        params.put("tableName", getTableName(consumerId));
        params.put("key", key);
        params.put("consumerId", consumerId);
        params.put("space", space);
        return delete("deleteByCondition", params);
    }

    @Override
    public int incrIntValue(String space, Long consumerId,String key) {
        Map<String, Object> params = new HashMap<>();
        params.put("tableName", getTableName(consumerId));
        params.put("key", key);
        params.put("consumerId", consumerId);
        params.put("space", space);
        // The mapper id is spelled "incIntValue", not the method name. The result is the
        // affected-row count.
        return super.update("incIntValue", params);
    }

    @Override
    public int decrIntValue(String space, Long consumerId,String key) {
        Map<String, Object> params = new HashMap<>();
        params.put("tableName", getTableName(consumerId));
        params.put("key", key);
        params.put("consumerId", consumerId);
        params.put("space", space);
        // Same parameters as incrIntValue, but sent to the "decIntValue" statement.
        return super.update("decIntValue", params);
    }

    @Override
    protected String chooseSchema() {
        return "ckvtable";
    }
    
    /**
     * Shards by consumerId modulo 1024, zero-padded to four digits. For example, 123457 % 1024 =
     * 577 gives "0577" and tb_kvtable_0577, while consumerId 5 gives tb_kvtable_0005.
     */
    private String getTableName(Long consumerId) {
        // Without this check, unboxing in the modulo would throw a NullPointerException; this
        // raises an IllegalArgumentException instead.
        if (consumerId == null) {
            throw new IllegalArgumentException("consumerId can't be null!");
        }
        // For a non-negative consumerId the index is 0..1023, so the final else branch covers only
        // 1000..1023.
        long index = consumerId % 1024;
        String indexStr = String.valueOf(index);
        String tableSuffix;
        if (index < 10) {
            tableSuffix = "000" + indexStr;
        } else if (index < 100) {
            tableSuffix = "00" + indexStr;
        } else if (index < 1000) {
            tableSuffix = "0" + indexStr;
        } else {
            tableSuffix = indexStr;
        }
        return TABLE_PREFIX + tableSuffix;
    }


}
