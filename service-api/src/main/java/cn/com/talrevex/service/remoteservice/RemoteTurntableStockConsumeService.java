/*
 * Declares turntable option stock consumption and payback, with records keyed by bizId and
 * sourcePay. Payback receives only bizId and sourcePay, so these must match what the consume call
 * was given. findByBizIdAndSourcePay reads a record by the same pair.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.TurntableStockConsumeDO;
import cn.com.talrevex.service.exception.BusinessException;

public interface RemoteTurntableStockConsumeService {
	public TurntableStockConsumeDO insert(TurntableStockConsumeDO record);
	
	public TurntableStockConsumeDO findByBizIdAndSourcePay(String bizId, String sourcePay);
	
	public void consumeTalrevexTurntableOptionStock(Long activityId,Long optionId, String bizId, String sourcePay) throws BusinessException;
    public void paybackTalrevexTurntableOptionStock(String bizId, String sourcePay) throws BusinessException;
    	
    /**
     * App-level counterpart of the talrevex option stock calls, keyed by app id instead of activity
     * id.
     */
    public void consumeAppTurntableOptionStock(Long appId,Long optionId, String bizId, String sourcePay) throws BusinessException;
    public void paybackAppTurntableOptionStock(String bizId, String sourcePay) throws BusinessException;
    
}
