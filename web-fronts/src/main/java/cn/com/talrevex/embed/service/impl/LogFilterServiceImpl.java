/*
 * Forwards only those event records whose item_id belongs to a periodically refreshed set of item
 * ids. A scheduler thread reloads the set from RemoteItemService every FIXED_RATE seconds.
 * process() parses item_id and queues each matching record. One worker thread drains the queue,
 * serializes each record to JSON and hands it to RemoteTransportationService. Both threads start
 * in init() after injection and stop through shutdownNow() in destory().
 */
package cn.com.talrevex.embed.service.impl;

import cn.com.talrevex.embed.entity.EmdedEntity;
import cn.com.talrevex.embed.message.MessageService;
import cn.com.talrevex.embed.message.TopicConstant;
import cn.com.talrevex.embed.service.LogFilterService;
import cn.com.talrevex.logfilter.api.service.RemoteTransportationService;
import cn.com.talrevex.tuia.core.api.remoteservice.RemoteItemService;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class LogFilterServiceImpl implements LogFilterService {
    private static Logger logger = LoggerFactory.getLogger(LogFilterServiceImpl.class);

    @Resource
    private RemoteItemService remotItemService;

    @Resource
    private MessageService messageService;

    @Resource
    private TopicConstant topicConstant;

    @Resource
    private RemoteTransportationService remoteTransportationService;

    /**
     * Lock-free hand-off between callers of process(), on any thread, and the single
     * ProcessHandler worker.
     */
    private Queue<EmdedEntity> entityQueue = new ConcurrentLinkedQueue<>();

    /**
     * Used as a concurrent set; only the keys matter. Each refresh adds the listed ids and drops
     * those no longer listed.
     */
    private Map<Long,Integer> cache = new ConcurrentHashMap<>();

    /**
     * MAX_EXECUTOR_THREAD is 1, so records are forwarded one at a time in queue order.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(MAX_EXECUTOR_THREAD);
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(MAX_EXECUTOR_THREAD);

    @PostConstruct
    public void init() {
        doStart();
        doProcess();
    }

    @PreDestroy
    public void destory() {
        executor.shutdownNow();
        scheduler.shutdownNow();
    }

    @Override
    public void process(EmdedEntity entity) {
        if(entity==null) return;
        Long itemId = null;
        try {
            //首先判断是否是监控内的商品
            itemId = Long.parseLong(entity.getItem_id());
        }catch (Exception ex){
            // 非数字的商品id直接忽略
        }
        // Until the first refresh fills the cache, every record is dropped here.
        if(itemId!=null && cache.containsKey(itemId)){
            entityQueue.offer(entity);
        }
    }

    protected void doStart(){
        // A negative initial delay is treated as zero, so the first refresh runs at once, then
        // every 60 seconds.
        scheduler.scheduleAtFixedRate(new StartHandler(),-1,FIXED_RATE, TimeUnit.SECONDS);
    }

    protected void doProcess(){
        executor.execute(new ProcessHandler());
    }

    class StartHandler implements Runnable{

        @Override
        public void run() {
            logger.info("TuiALogServiceImpl.doStart-"+Thread.currentThread().getId());
            // Catching Throwable keeps the schedule alive, since an exception escaping a
            // fixed-rate task cancels all later runs; a failed call or a null list leaves the
            // previous id set in place.
            try{
                DubboResult<List<Long>> result = remotItemService.getAllItmeIds();
                List<Long> itemIds = result.getResult();
                // Adding before pruning keeps ids present in both lists visible throughout: old
                // {1,2} and new {2,3} gives {1,2,3}, then {2,3}, so a concurrent process() never
                // misses 2.
                for(Long itemId:itemIds){
                    cache.put(itemId,MAP_VALUE);
                }
                cache.keySet().retainAll(new HashSet<>(itemIds));
            }catch (Throwable e){
                logger.error("order sync error:[entity==null]", e);
            }
        }
    }

    class ProcessHandler implements Runnable{

        @Override
        public void run() {
            logger.info("TuiALogServiceImpl.doProcess-"+Thread.currentThread().getId());
            // Runs until interrupted (shutdownNow() in destory()).
            while (!Thread.currentThread().isInterrupted()){
                // poll() does not block; an empty queue returns null and leads to the sleep below.
                EmdedEntity entity = entityQueue.poll();
                if(entity!=null){
                    try{
                        String body = JSONObject.toJSONString(entity);
                        remoteTransportationService.transportJson(body);
                    }catch (Exception e){
                        // A failed send is logged and the record is discarded, not requeued.
                        logger.error("order sync error:[itemId:"+entity.getItem_id()+" consumerId:"+entity.getConsumer_id()+"]", e);
                    }
                }else{
                    try {
                        // An interrupt during this sleep ends the loop.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // Throwing the exception clears the interrupt flag, so the loop condition
                        // would not see it; returning ends the worker.
                        return;
                    }
                }
            }
        }
    }

}
