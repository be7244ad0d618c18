package cn.com.talrevex.dcommons.flowwork;

import cn.com.talrevex.dcommons.exception.ReadableMessageException;

/**
 * Admin and flow transitions on orders. Every method signals unreadable failures through
 * ReadableMessageException and returns a boolean.
 */
public interface MainOrderFlowworkService {
	/**
	 * Audit reject. Takes the main order id, not a sub-order id.
	 */
	public boolean doAuditReject(final Long mainOrderId) throws ReadableMessageException;
	/**
	 * Audit pass, keyed by main order id like doAuditReject.
	 */
	public boolean doAuditPass(final Long mainOrderId) throws ReadableMessageException;
	/**
	 * 发放商品
	 * @param orderId 订单id
	 * @param username 操作人名称(暂时不用)
	 * @return
	 */
	public boolean executeObjectSend(final Long orderId, final String sendObjId, final String username) throws ReadableMessageException;
	/**
	 * 商品发放报错操作
	 * @param orderId 订单id
	 * @param username 操作人名称（暂时无用）
	 * @return
	 */
	public boolean executeObjectCancel(final Long orderId, final String username) throws ReadableMessageException;
	/**
	 * 手动发放
	 * @param orderId 订单id
	 * @param username 操作人名称(暂时不用)
	 * @return
	 */
	public boolean executeManualLotterySend(final Long orderId, final String username) throws ReadableMessageException;
	/**
	 * 强制修改虚拟商品到商家开始兑换流程
	 * @param orderId 订单id
	 * @param username 操作人名称
	 * @param remark 修改备注
	 * @return
	 */
	public boolean forceVirtual2SupplierSuccess(final Long orderId, final String username, final String adminId, final String remark) throws ReadableMessageException;
	/**
	 * 强制修改虚拟商品到兑换失败状态
	 * @param orderId 订单id
	 * @param username 操作人名称
	 * @param remark 修改备注
	 * @return
	 */
	public boolean forceVirtual2SupplierFail(final Long orderId, final String username, final String adminId, final String remark) throws ReadableMessageException;
	/**
	 * 强制完成新游戏
	 * @param orderId 订单id
	 * @return
	 */
	public boolean killOrderMakeSuccess(final Long orderId) throws ReadableMessageException;
	/**
	 * 强制失败新游戏
	 * @param orderId 订单id
	 * @return
	 */
	public boolean killOrderMakeFail(final Long orderId) throws ReadableMessageException;
	/**
	 * 关闭订单
	 * @param orderId 订单id
	 * @param operatorName 操作人名字
	 * @return
	 */
	public boolean adminCanceOrder(final Long orderId, final String operatorName) throws ReadableMessageException;
	/**
	 * 商家真实接单成功
	 * @param supplierId 订单id
	 */
	public boolean mngForceSupplierSuccess(Long supplierId, String remark, String dlpUserName, String operatorName) throws ReadableMessageException;
	/**
	 * 商家真实接单失败
	 * @param supplierId 订单id
	 */
	public boolean mngForceSupplierFail(Long supplierId, String remark, String dlpUserName, String operatorName) throws ReadableMessageException;
	/**
	 * 强制成功，针对自动兑换的虚拟商品和手动兑换的虚拟商品
	 * @param mainOrderId
	 * @param dlpUserName
	 * @param operatorName
	 * @param remark
	 * @return
	 */
	public boolean forceMakeSuccess(final Long mainOrderId, final String dlpUserName, final String operatorName, final String remark) throws ReadableMessageException;
	/**
	 * 强制失败
	 * @param mainOrderId
	 * @param dlpUserName
	 * @param operatorName
	 * @param remark
	 * @return
	 */
	public boolean forceMakeFail(final Long mainOrderId, final String dlpUserName, final String operatorName, final String remark) throws ReadableMessageException;

    /**
     * amb is a Long id paired with orderId. allowInput is a boxed Boolean, so callers may pass
     * null.
     */
    boolean updateAllowInputAndTips(Long orderId, Long amb,Boolean allowInput, String tips) throws ReadableMessageException;
}
