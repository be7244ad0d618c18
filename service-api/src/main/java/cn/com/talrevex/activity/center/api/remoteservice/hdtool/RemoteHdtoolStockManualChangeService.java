/*
 * Remote log of stock or credit changes made through work orders: a single insert that returns the
 * stored dto.
 */
package cn.com.talrevex.activity.center.api.remoteservice.hdtool;

import cn.com.talrevex.activity.center.api.dto.hdtool.HdtoolStockManualChangeDto;

/**
 * 用户通过商城工单进行的积分或库存操作，保存日志 远程接口
 */
public interface RemoteHdtoolStockManualChangeService {


    HdtoolStockManualChangeDto insert(HdtoolStockManualChangeDto hdtoolStockManualChangeDto);
}
