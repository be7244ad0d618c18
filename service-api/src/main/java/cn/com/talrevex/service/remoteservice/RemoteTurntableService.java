/*
 * Declares turntable editing calls: saving or updating options, deletion by app and operating
 * activity, a full save with options, and returning lottery stock for an order.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.activity.center.api.dto.activity.OperatingActivityDto;
import cn.com.talrevex.service.domain.dataobject.TurntableOrderDO;
import cn.com.talrevex.service.exception.BusinessException;
import cn.com.talrevex.service.exception.StatusException;

public interface RemoteTurntableService {
	/**
	 * Options arrive as parallel arrays, so entry i of every array describes the same option and
	 * the arrays must stay aligned in length and order.
	 */
	public void saveOrUpdateTalrevexTurntableOptions(Long turntableId, Long[] ids,String[] names,String[] icons, Long[] virtualItems,String[] descs,
			Integer[] prizeTypes, Integer[] pointers, Integer[] nums,Integer[] remainings,Integer[] fragments,String[]extra) throws BusinessException;
	
	public OperatingActivityDto deleteTurntable(Long appId, Long operatingActivityId);
	
	/**
	 * Uses the same parallel-array layout as saveOrUpdateTalrevexTurntableOptions, plus prize images.
	 */
	public void saveTurntable(OperatingActivityDto record, Long authenticatedUserId, Long[] ids,String[] names,String[] icons, Long[] virtualItems,String[] descs,
			Integer[] prizeTypes, Integer[] pointers, Integer[] nums,Integer[] remainings,Integer[] fragments,String[]extra,String[] prizeImges) throws BusinessException;
	
	/**
	 * Takes the whole TurntableOrderDO and may throw BusinessException or StatusException.
	 */
	public void returnTurntableLotteryStockInner(TurntableOrderDO order)throws BusinessException,StatusException;

}
