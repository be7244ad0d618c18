/*
 * A scheduled elastic job that, on each run, builds a minute-level time string for now. It then
 * asks PlatformBannerService first to enable and then to disable banners against that string. Each
 * step has its own try/catch, so a failure while enabling is logged and does not stop disabling.
 * The sharding context passed to process is not read.
 */
package cn.com.talrevex.intersection.service.biz.job;

import cn.com.talrevex.boot.ext.autoconfigure.logger.JsonLoggerFactory;
import cn.com.talrevex.intersection.service.biz.service.PlatformBannerService;
import cn.com.talrevex.wolf.utils.DateUtils;

import com.dangdang.ddframe.job.api.JobExecutionMultipleShardingContext;
import com.dangdang.ddframe.job.plugin.job.type.simple.AbstractSimpleElasticJob;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @className PlatformBannerStatusJob
 */
@Component
public class PlatformBannerStatusJob extends AbstractSimpleElasticJob {

    private static final Logger LOGGER = JsonLoggerFactory.getLogger(PlatformBannerStatusJob.class);

    @Autowired
    private PlatformBannerService platformBannerService;

    @Override
    public void process(JobExecutionMultipleShardingContext shardingContext) {
        Date now = new Date();
        String nowStr = DateUtils.getMinuteStr(now);
        // Cuts the last three characters off the result of DateUtils.getMinuteStr. Enable and
        // disable both receive this same trimmed string, so both compare against one instant.
        nowStr = nowStr.substring(0, nowStr.length() - 3);

        autoEnable(nowStr);

        autoDisable(nowStr);
    }

    private void autoEnable(String now) {
        try {
            AtomicInteger count = new AtomicInteger(0);
            platformBannerService.autoEnable(now,count);
            LOGGER.info("PlatformBannerJob enable 已经执行");
        } catch (Exception e) {
            LOGGER.error("PlatformBannerJob enable 执行报错 ", e);
        }
    }

    private void autoDisable(String now) {
        try {
            AtomicInteger count = new AtomicInteger(0);
            platformBannerService.autoDisable(now,count);
            LOGGER.info("PlatformBannerJob disable 已经执行");
        } catch (Exception e) {
            LOGGER.error("PlatformBannerJob disable 执行报错 ", e);
        }
    }
}
