package cn.com.talrevex.intersection.service.biz.service;

import cn.com.talrevex.intersection.service.biz.entity.credits.PhoneAttributionEntity;
import cn.com.talrevex.intersection.service.common.exception.IntersectionBussinessException;

/**
 * 手机号归属地
 */
public interface PhoneAttributionService {

	/**
	 * 先查询数据库中的手机号归属地，查不到则使用聚合数据查询，并保存到数据库中
	 * @param phone
	 * @return
	 */
	PhoneAttributionEntity findByPhone(String phone)throws IntersectionBussinessException;
	
	/**
	 * 使用聚合数据查询手机号归属地
	 * @param phone
	 * @return
	 * @throws Exception 
	 */
	PhoneAttributionEntity findByNetwork(String phone) throws Exception;
}
