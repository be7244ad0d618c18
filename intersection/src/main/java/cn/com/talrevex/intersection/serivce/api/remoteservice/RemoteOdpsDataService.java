/*
 * Remote contract that returns one app's daily report figures for a given day, wrapped in
 * DubboResult.
 */
package cn.com.talrevex.intersection.serivce.api.remoteservice;

import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.AppDataSearchReportDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.Date;

public interface RemoteOdpsDataService {

    //获取app日报
    DubboResult<AppDataSearchReportDto> getAppDailyReportByAppIdAndDay(Long appId, Date day);

}
