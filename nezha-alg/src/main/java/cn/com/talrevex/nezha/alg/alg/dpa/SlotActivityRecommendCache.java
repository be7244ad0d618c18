package cn.com.talrevex.nezha.alg.alg.dpa;

import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.util.concurrent.ListenableFutureTask;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class SlotActivityRecommendCache {

    private ExecutorService executorService = Executors.newFixedThreadPool(6);

    /**
     * Up to 10 models are cached. After 15 minutes, the next read reloads the model in the
     * background through reload while the old one is still served. Entries expire after 8 hours.
     */
    private LoadingCache<String, LocalTFModel> algoTfModelCache = CacheBuilder.newBuilder()
            .maximumSize(10)
            .refreshAfterWrite(15, TimeUnit.MINUTES)
            .expireAfterWrite(8, TimeUnit.HOURS)
            .build(new CacheLoader<String, LocalTFModel>() {
                @Override
                public LocalTFModel load(String key)  {
                    // getAlgoTfModel returns null when loading fails. A LoadingCache does not
                    // accept a null from load, so get then fails, and getAlgoTfModelFromCache is
                    // left to handle that.
                    return getAlgoTfModel(key);
                }

                @Override
                public ListenableFutureTask<LocalTFModel> reload(String key, LocalTFModel tfModel) {
                    ListenableFutureTask<LocalTFModel> task = ListenableFutureTask.create(() -> getAlgoTfModel(key));
                    executorService.submit(task);
                    return task;
                }
            });
    /**
     * This map is static, so every instance shares one model history per path. Access to it is
     * synchronized on the map, as it is changed from reload tasks on the thread pool.
     */
    private static Map<String, Queue<LocalTFModel>> localAlgoTFModelQueueMap = new HashMap<>();

    private LocalTFModel getAlgoTfModel(String modelPath) {
        try {
            LocalTFModel ltfModel = new LocalTFModel();
            ltfModel.loadModel(modelPath);
            updateLocalTfModel(modelPath, ltfModel);
            return ltfModel;
        } catch (Exception e) {
        }
        return null;
    }

    public void updateLocalTfModel(String modelPath, LocalTFModel ltfModel) {
        synchronized (localAlgoTFModelQueueMap) {
            Queue<LocalTFModel> localAlgoTFModelQueue;
            if (localAlgoTFModelQueueMap.containsKey(modelPath)) {
                localAlgoTFModelQueue = localAlgoTFModelQueueMap.get(modelPath);
            } else {
                localAlgoTFModelQueue = new LinkedList<>();
                localAlgoTFModelQueueMap.put(modelPath, localAlgoTFModelQueue);
            }
            // close older models so that only the previous one is kept alongside the new one
            try {
                // The loop stops while one model is still queued. After the add below, the queue holds
                // the previous model and the new one, so a model still in use from the last load is
                // not closed right away.
                while (localAlgoTFModelQueue.size() > 1) {
                    LocalTFModel poll = localAlgoTFModelQueue.poll();
                    // If close throws, the catch ends the loop, and models older than the previous one
                    // can stay open.
                    poll.close();
                    poll = null;
                }
            } catch (Exception e) {
            }
            localAlgoTFModelQueue.add(ltfModel);
        }
    }

    public LocalTFModel getAlgoTfModelFromCache(String modelPath) {
        try {
            // get can also throw unchecked exceptions, such as one caused by a null load result.
            // ExecutionException and a null load result are mapped to null here.
            return algoTfModelCache.get(modelPath);
        } catch (ExecutionException | CacheLoader.InvalidCacheLoadException e) {
            return null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        String modelPath = System.getProperty("dpa.model.dir", "C:\\work\\acme\\projs\\DPA\\testmodel");
        SlotActivityRecommendCache src = new SlotActivityRecommendCache();
        int idx = 100000;
        for(int i = 0; i < idx; i++){
            src.updateLocalTfModel(modelPath, src.getAlgoTfModel(modelPath));
            Thread.sleep(100000);
            System.out.println(i);
        }
    }
}
