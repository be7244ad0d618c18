/*
 * Benchmarks batch prediction with a coder model read from Redis together with a LocalTFModel held
 * in a one-entry Guava LoadingCache, feeding the same parsed feature map under every request key.
 * main runs only test5, which times 100 rounds of 1000 predictions over 100 keys. test3 times
 * predictions from a Redis-stored IModel, and testLoadTF loads a model repeatedly. The cache
 * loader queues each loaded model and closes older ones before queuing a new one. The file helpers
 * print each entry of a directory with its modification time.
 */
package cn.com.talrevex.nezha.alg.example.example.dpa;

import cn.com.talrevex.nezha.alg.example.util.JedisUtil;
import cn.com.talrevex.nezha.alg.example.util.StdCoderModelSaveBo;
import cn.com.talrevex.nezha.alg.example.util.StdModelSave;
import cn.com.talrevex.nezha.alg.example.util.conf.JedisConfig;
import cn.com.talrevex.nezha.alg.example.util.conf.JedisPoolConf;
import cn.com.talrevex.nezha.alg.model.CODER;
import cn.com.talrevex.nezha.alg.model.IModel;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;

import com.alibaba.fastjson.JSON;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.io.File;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DPALocalTFModelTest {
    public static Logger logger = LoggerFactory.getLogger(DPALocalTFModelTest.class);

    public static String feature = "{\"f4010010\":\"Mozilla/5.0 (Linux; Android 6.0; CAM-AL00 Build/HONORCAM-AL00; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/57.0.2987.132 MQQBrowser/6.2 TBS/044328 Mobile Safari/537.36 mojia/1007010802\",\"f4010091\":\"2\",\"f3010120\":\"1\",\"f2010030\":\"4\",\"f4010090\":\"2\",\"f1010010\":\"11\",\"f5010060\":\"0\",\"f4010041\":\"0\",\"f4010121\":\"21\",\"f2010020\":\"0\",\"f4010080\":\"1\",\"f3010010\":\"5128\",\"f3010130\":\"0\",\"f6010020\":\"com.moji.mjweather\",\"f5010070\":\"0\",\"f4010122\":\"3\",\"f4010031\":\"86\",\"f4010030\":\"6102\",\"f4010110\":\"108.86984\",\"f4010070\":\"0\",\"f2010050\":\"4\",\"f6010010\":\"mojiWeather\",\"f2010010\":\"80\",\"f3010060\":\"60\",\"f6010090\":\"80\",\"f5010080\":\"0\",\"f4010020\":\"203.0.113.10\",\"f3010070\":\"60\",\"f4010060\":\"CAM-AL00\",\"f1010020\":\"3\",\"f5010090\":\"0\",\"f5010050\":\"000000000000000\",\"f5010010\":\"O\",\"f4010100\":\"34.865234\"}";

    /**
     * Every value in the JSON text is quoted, so the raw cast yields String values. This one map
     * instance is shared by every key in the tests.
     */
    public static Map<String,String> featureIdxMap = (Map) JSON.parseObject(feature);

    public static void main(String[] args) {
        test5();
    }

    /**
     * 获取文件名
     *
     * @param path
     * @param listFileName
     */
    public static void getAllFileName(String path, List<String> listFileName) {
        File file = new File(path);
        // Only a directory path is listed; any other path prints nothing.
        if (file.isDirectory()) {
            listFiles(file);
        }
    }

    public static void listFiles(File directory) {
        // get all the files from a directory
        File[] listFiles = directory.listFiles();
        for (int i = 0; i < listFiles.length; i++) {
            File f = listFiles[i];
            System.out.println(f.getName() + "-" + f.lastModified());
        }
    }


    public static void test5(){
        JedisUtil juOffline;
        // The new config copies only ip, password and port from the shared pool config, so the
        // coder is read through a separate JedisUtil.
        JedisConfig jcOffline = new JedisConfig();
        jcOffline.setIp(JedisPoolConf.jedisConfig.getIp());
        jcOffline.setPassWord(JedisPoolConf.jedisConfig.getPassWord());
        jcOffline.setPort(JedisPoolConf.jedisConfig.getPort());
        juOffline = new JedisUtil(jcOffline);
        CODER ctrModel = StdCoderModelSaveBo.getModelCoderByKeyFromJedis("mid_ftrl_coder_ctr_v001", juOffline);
        try{
            Map<String,Map<String,String>> map = new HashMap<>();
            Map<String,Double> m = new HashMap<>();

            // The directory path is the cache key. The first get runs the loader, and later gets
            // within a minute return the same instance.
            LocalTFModel model = localTfModelCache.get("/Users/dev/Desktop/model2/");

            for (int i=0;i<100;i++){
                // All 100 keys point to the same feature map, so each predictWithLocalTF call
                // scores 100 identical feature sets.
                map.put("A"+i,featureIdxMap);
            }

            for (int j=0;j<100;j++){
                // Each round brackets 1000 batch calls with timestamps; m is overwritten every
                // call, so only the printed timing is the result.
                System.out.println("j="+j+",startTime="+ LocalDateTime.now());
                for (int i=0;i<1000;i++){
                    m = ctrModel.predictWithLocalTF(map,model);
                }
                System.out.println("j="+j+",endTime="+ LocalDateTime.now());
            }
        }catch (Exception e){
            // Any failure, including a cache load error, is printed and ends the whole benchmark.
            System.out.println(e);
        }

    }



    public static void test3(){
        IModel ctrModel = StdModelSave.getModelByKeyFromJedis( "mid_ftrl_fm_ctr_v007");
        try{
                Map<String,Map<String,String>> map = new HashMap<>();
                for (int i=0;i<50;i++){
                    map.put("B"+i,featureIdxMap);
                }

                // One prediction over the 50 keys is printed as JSON before the timed loop.
                System.out.println(JSON.toJSONString(ctrModel.predicts(map)));
                System.out.println(LocalDateTime.now());
                for (int i=0;i<1000;i++){
                    ctrModel.predicts(map);
                    // The 5-second sleep on each of 1000 calls makes the loop last at least 5000
                    // seconds, about 83 minutes, so the timestamps mostly measure the sleeps.
                    Thread.sleep(5000);
                }
                System.out.println(LocalDateTime.now());
                System.out.println();
        }catch (Exception e){
            System.out.println(e);
        }
    }

    public static void testLoadTF(){
        try{
            Map<String,LocalTFModel> map = new HashMap<>();
            for (int i=0;i<1000;i++){
                LocalTFModel model = new LocalTFModel();
                model.loadModel("/Users/dev/Desktop/model/");

                // Each new model replaces the entry under key "1", so the map holds one model at a
                // time.
                map.put("1",model);
                System.out.println(i);
            }
        }catch (Exception e){
            System.out.println(e);
        }
    }


    /**
     * Holds the models returned by the cache loader, oldest first, so that older ones can be
     * closed on later loads.
     */
    private static Queue<LocalTFModel> localTFModelQueue = new LinkedList();

    /**
     * Holds at most one model. A get more than a minute after the last load reloads it through
     * load, and an entry with no write for an hour expires.
     */
    private static LoadingCache<String ,LocalTFModel> localTfModelCache =
            CacheBuilder.newBuilder()
            .maximumSize(1)
            .refreshAfterWrite(1, TimeUnit.MINUTES)
            .expireAfterWrite(1, TimeUnit.HOURS)
            .build(new CacheLoader<String, LocalTFModel>() {
                @Override
                public LocalTFModel load(String key) {
                    LocalTFModel ltfModel = new LocalTFModel();
                    try{
                        // If loading fails, the error is logged and rethrown so that no unloaded
                        // model is cached or returned.
                        ltfModel.loadModel(key);
                    } catch (Exception e) {
                        logger.error("rspPlugin algo get ltfModel error..."+e);
                        throw new IllegalStateException("rspPlugin algo get ltfModel error", e);
                    }

                    try {
                        // Example: with A and B queued, loading C closes A, stops at size 1, then
                        // adds C, leaving B and C open. B stays open because a caller may still
                        // hold it from the earlier cache value.
                        while (localTFModelQueue.size()>1){
                            System.out.println("q.size="+localTFModelQueue.size());
                            LocalTFModel poll = localTFModelQueue.poll();
                            // The assert is checked only when assertions are enabled with -ea.
                            assert poll != null;
                            poll.close();
                            poll = null;
                        }

                    } catch (Exception e) {
                        // A failure while closing an old model is only printed, so the new model
                        // is still queued and returned.
                        System.out.println("algo LocalTFModel e："+e);
                    }
                    localTFModelQueue.add(ltfModel);
                    return ltfModel;
                }
            });


}
