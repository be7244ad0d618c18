package cn.com.talrevex.nezha.compute.biz.bo;

import cn.com.talrevex.nezha.compute.api.cachekey.ModelKey;
import cn.com.talrevex.nezha.compute.api.constant.GlobalConstant;
import cn.com.talrevex.nezha.compute.api.dto.AdvertModelEntity;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.model.Filters;

import org.bson.Document;

/**
 * Reads the stored LR/FM models from MongoDB (collection GlobalConstant.LR_MODEL_ES_TYPE, the
 * collection the engine reads). The server comes from the system properties nezha.mongo.uri
 * (default mongodb://127.0.0.1:27017) and nezha.mongo.database (default nezha).
 */
public class AdvertCtrLrModelBo {

    /**
     * The latest model of a model index, or null when none is stored.
     */
    public static AdvertModelEntity getCTRModelByKeyFromMD(String modelIndex) {
        String uri = System.getProperty("nezha.mongo.uri", "mongodb://127.0.0.1:27017");
        String database = System.getProperty("nezha.mongo.database", "nezha");
        try (MongoClient client = MongoClients.create(uri)) {
            Document doc = client.getDatabase(database).getCollection(GlobalConstant.LR_MODEL_ES_TYPE)
                    .find(Filters.eq("_id", ModelKey.getLastModelKey(modelIndex))).first();
            if (doc == null) {
                return null;
            }
            AdvertModelEntity entity = new AdvertModelEntity();
            entity.setId(doc.getString("_id"));
            entity.setFeatureIdxListStr(doc.getString("featureIdxListStr"));
            entity.setFeatureDictStr(doc.getString("featureDictStr"));
            entity.setModelStr(doc.getString("modelStr"));
            return entity;
        }
    }

    private AdvertCtrLrModelBo() {
    }
}
