/*
 * Declares one lookup that yields an app's combined daily report for a given day.
 */
package cn.com.talrevex.intersection.service.biz.service;

import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.AppDataSearchReportDto;

import java.util.Date;

public interface OdpsDataService {

	/**
	 * 根据appId和day，查询odps里面应用每日各种数据
	 * @param appId
	 * @param day
	 * @return
	 */
	AppDataSearchReportDto getAppDailyReportByAppIdAndDay(Long appId, Date day);
}
