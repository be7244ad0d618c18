/*
 * Two endpoints apply the same Redis update, one through a pipeline and one command by command.
 * For a random advert id, each adds 1 to the scores of the app, slot and activity members of that
 * advert's recently-clicked sorted set. Each then gives the key a one-day expiry.
 */
package cn.com.talrevex.nezha.engine.deploy.controller;

import cn.com.talrevex.nezha.engine.common.utils.RedisKeyUtil;
import cn.com.talrevex.nezha.engine.common.utils.RoiHashKeyUtil;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.connection.StringRedisConnection;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/redis")
public class RedisController {
    @Autowired
    private StringRedisTemplate redisTemplate;

    @RequestMapping("/pipe")
    public String pipe() {
        // nextInt(100000) gives 0 to 99999, so repeated calls mostly touch different keys.
        long advertId = new Random().nextInt(100000);
        String appKey = RoiHashKeyUtil.getAppKey(1);
        String slotKey = RoiHashKeyUtil.getSlotKey(2);
        String activityKey = RoiHashKeyUtil.getActivityKey(1, "0_3");
        String recentlyClickKey = RedisKeyUtil.recentlyClickKey(String.valueOf(advertId), "0");
        // The four commands go out in one round trip. Their replies are gathered by the template
        // and ignored here, and the callback has to return null.
        redisTemplate.executePipelined((RedisCallback<Object>) connection -> {
            // StringRedisTemplate hands the callback a string-aware connection, so the string keys
            // and members can be passed directly.
            StringRedisConnection stringRedisConn = (StringRedisConnection) connection;
            stringRedisConn.zIncrBy(recentlyClickKey, 1, appKey);
            stringRedisConn.zIncrBy(recentlyClickKey, 1, slotKey);
            stringRedisConn.zIncrBy(recentlyClickKey, 1, activityKey);
            // 86400 seconds is one day, the same expiry that single sets with TimeUnit.DAYS.
            stringRedisConn.expire(recentlyClickKey, 86400);
            return null;
        });
        return "success";
    }

    @RequestMapping("/single")
    public String single() {
        long advertId = new Random().nextInt(100000);
        String appKey = RoiHashKeyUtil.getAppKey(1);
        String slotKey = RoiHashKeyUtil.getSlotKey(2);
        String activityKey = RoiHashKeyUtil.getActivityKey(1, "0_3");
        String recentlyClickKey = RedisKeyUtil.recentlyClickKey(String.valueOf(advertId), "0");

        // Each increment is its own round trip and creates the key or member if missing. The
        // expire comes after them so a newly created key still gets the one-day lifetime, renewed
        // on each call.
        redisTemplate.opsForZSet().incrementScore(recentlyClickKey, appKey, 1d);
        redisTemplate.opsForZSet().incrementScore(recentlyClickKey, slotKey, 1d);
        redisTemplate.opsForZSet().incrementScore(recentlyClickKey, activityKey, 1d);
        redisTemplate.expire(recentlyClickKey, 1, TimeUnit.DAYS);

        return "success";
    }
}
