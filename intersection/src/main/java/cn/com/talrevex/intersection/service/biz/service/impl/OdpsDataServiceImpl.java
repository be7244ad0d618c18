/*
 * Assembles one day's report for an app from two ODPS tables: the daily report row supplies
 * new-visitor, order-UV and per-credit figures, and the daily stat row supplies credits, orders,
 * UV and PV. Both rows are looked up with the same yyyyMMdd day key, a missing row in either makes
 * the result null, and a conversion rate is derived from the stat row.
 */
package cn.com.talrevex.intersection.service.biz.service.impl;

import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.AppDataSearchReportDto;
import cn.com.talrevex.intersection.service.biz.dao.odps.OdpsAppDailyReportDao;
import cn.com.talrevex.intersection.service.biz.dao.odps.OdpsAppDailyStatDao;
import cn.com.talrevex.intersection.service.biz.entity.odps.OdpsAppDailyReportEntity;
import cn.com.talrevex.intersection.service.biz.entity.odps.OdpsAppDailyStatEntity;
import cn.com.talrevex.intersection.service.biz.service.OdpsDataService;
import cn.com.talrevex.wolf.utils.DateUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OdpsDataServiceImpl implements OdpsDataService {

	@Autowired
	private OdpsAppDailyStatDao odpsAppDailyStatDao;
	@Autowired
	private OdpsAppDailyReportDao odpsAppDailyReportDao;
	
	@Override
	public AppDataSearchReportDto getAppDailyReportByAppIdAndDay(Long appId, Date day) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		//查询应用日报数据
		OdpsAppDailyReportEntity oadrDo = odpsAppDailyReportDao.findByAppIdAndDay(appId, sdf.format(day.getTime()));
		// When the report row is missing, the stat query is never issued.
		if(oadrDo == null){
			return null;
		}
		// The map holds only the report row keyed by its own day, while the lookups below use the
		// stat row's day, so report figures apply only when the two Date values are equal;
		// otherwise defaults of 0 or the full UV are used.
		Map<Date,OdpsAppDailyReportEntity> map = new HashMap<Date,OdpsAppDailyReportEntity>();
		map.put(oadrDo.getDay(), oadrDo);
		//查询应用每日数据统计
		OdpsAppDailyStatEntity odpsAppDaily  = odpsAppDailyStatDao.findStatByAppAtDay(appId, sdf.format(day.getTime()));
		if(odpsAppDaily == null){
			return null;
		}
		DecimalFormat    df   = new DecimalFormat("#0.00");
		AppDataSearchReportDto vo = new AppDataSearchReportDto();
		vo.setCredits(odpsAppDaily.getCredits());
		vo.setOrderCount(odpsAppDaily.getOrderCount());
		vo.setUv(odpsAppDaily.getUv());
		vo.setPv(odpsAppDaily.getPv());
		vo.setDay(DateUtils.getDayStr(odpsAppDaily.getDay()));
		//粉丝中新访客数
		vo.setNewUserNum((map.get(odpsAppDaily.getDay())!=null)?map.get(odpsAppDaily.getDay()).getNewUserNum():0l);
		//粉丝中老访客数(日独立访客 - 下单uv)
		vo.setViewerNum((map.get(odpsAppDaily.getDay())!=null)?(odpsAppDaily.getUv() - map.get(odpsAppDaily.getDay()).getOrderUv()):odpsAppDaily.getUv());
		//粉丝中的贡献积分
		vo.setPerCredits((map.get(odpsAppDaily.getDay())!=null)?map.get(odpsAppDaily.getDay()).getPerCredits():0l);
		
		//订单转化率=(日订单数/日访客数)×100%
		if(odpsAppDaily.getUv() == null || odpsAppDaily.getUv() == 0){
			vo.setConversionRate(df.format(0));
		} else {
			// Rate is a percentage with two decimals: 5 orders over 200 UV gives 100*5/200 = 2.5,
			// formatted as 2.50, and the double cast keeps the division from truncating.
			vo.setConversionRate(df.format((double)100 * odpsAppDaily.getOrderCount() / odpsAppDaily.getUv()));
		}
		//日下单商品组合数(下单时间)
		vo.setOrderCountByCreate(odpsAppDaily.getOrderCountByCreate());
		return vo;
	}

}
