/*
 * Exposes the app daily report lookup over Dubbo by passing the app id and date to OdpsDataService
 * and wrapping the answer as a success.
 */
package cn.com.talrevex.intersection.service.biz.remoteservice.impl;

import cn.com.talrevex.intersection.serivce.api.remoteservice.RemoteOdpsDataService;
import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.AppDataSearchReportDto;
import cn.com.talrevex.intersection.service.biz.service.OdpsDataService;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @className RemoteOdpsDataServiceImpl
 */
@Service
public class RemoteOdpsDataServiceImpl implements RemoteOdpsDataService {

    @Autowired
    private OdpsDataService odpsDataService;

    @Override
    public DubboResult<AppDataSearchReportDto> getAppDailyReportByAppIdAndDay(Long appId, Date searchDate) {
        // There are no argument checks and no try/catch here: a null report still comes back as a
        // success, and any service exception propagates to the caller.
        return DubboResult.successResult(odpsDataService.getAppDailyReportByAppIdAndDay(appId, searchDate));
    }
}
