package cn.com.talrevex.dcommons.flowwork;

import java.util.List;

/**
 * Postsale transitions. Merchant actions take the dlp identity; operator actions take only a name
 * or nothing. Each method returns a boolean outcome.
 */
public interface AmbPostsaleFlowworkService {

    /**
     * 商家同意退货
     * @param postsaleId
     * @param dlpName
     * @param dlpId
     */
    public boolean dlpAgreePostsale(Long postsaleId, String dlpName, Long dlpId) ;

    /**
     * 商家拒绝退货
     * @param postsaleId
     * @param dlpName
     * @param dlpId
     */
    public boolean dlpRejectPostsale(Long postsaleId, String dlpName, Long dlpId) ;

    /**
     * 商家完成退货
     * @param postsaleId
     * @param dlpId
     */
    public boolean dlpCompletePostsale(Long postsaleId, Long dlpId) ;

    /**
     * 运营同意退货
     * @param postsaleId
     * @param operatorName
     */
    public boolean mngAgreePostsale(Long postsaleId, String operatorName);

    /**
     * 运营拒绝退货
     * @param postsaleId
     * @param operatorName
     */
    public boolean mngRejectPostsale(Long postsaleId, String operatorName) ;

    /**
     * 运营设置退货完成
     * @param postsaleId
     */
    public boolean mngCompletePostsale(Long postsaleId) ;

    /**
     * 运营设置批量退货完成
     * @param postsaleIds
     */
    public boolean mngDoSuccessPostsales(List<Long> postsaleIds) ;

}
