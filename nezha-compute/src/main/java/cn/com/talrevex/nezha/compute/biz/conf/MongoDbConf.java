/*
 * Builds the model store's Mongo URI and database once at class load, defaulting to a local
 * server.
 */
package cn.com.talrevex.nezha.compute.biz.conf;

/**
 * The model store (settings mongodb.uri, mongodb.database).
 */
public class MongoDbConf {
    public static MongoConfig config = new MongoConfig(ComputeSettings.get("mongodb.uri", "mongodb://127.0.0.1:27017"),
            ComputeSettings.get("mongodb.database", "compute_models"));
}
