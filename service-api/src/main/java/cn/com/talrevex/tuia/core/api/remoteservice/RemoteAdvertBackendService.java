package cn.com.talrevex.tuia.core.api.remoteservice;

import cn.com.talrevex.tuia.core.api.dto.AdvertCheckRecordDto;
import cn.com.talrevex.tuia.core.api.dto.AdvertDetailDto;
import cn.com.talrevex.tuia.core.api.dto.AdvertDto;
import cn.com.talrevex.tuia.core.api.dto.req.ReqGetAdvertIds;
import cn.com.talrevex.tuia.core.api.dto.req.ReqGetCreateAdvertDto;
import cn.com.talrevex.tuia.core.api.dto.req.ReqPageQueryAdverts;
import cn.com.talrevex.tuia.core.api.dto.req.ReqUpdateAdvertPlanDto;
import cn.com.talrevex.tuia.core.api.dto.req.ReqUpdateCouponDto;
import cn.com.talrevex.tuia.core.api.dto.rsp.RspInsertCouponFileDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.List;

/**
 * 广告相关(创建广告|投放广告)
 */
public interface RemoteAdvertBackendService {

    /**
     * 创建广告
     */
    DubboResult<Long> createAdvert(ReqGetCreateAdvertDto reqCreateAdvertDto);

    /**
     * 上传优惠券文件
     */
    DubboResult<Long> uploadCouponCodeFile(String advertId, String fileName);

    /**
     * 广告上下线
     */
    DubboResult<Boolean> updateEnableStatus(long advertId, int status);

    /**
     * 根据推广链接删除广告计划(逻辑删除)
     */
    DubboResult<Boolean> deleteAdvert(long id);

    /**
     * 根据推广链接修改广告计划(BaseData, CN-Date.)
     * BaseData: adName, promotionType, platform, type, tag, upTime, property, username, password,
     *  remark, crowdPackageId, outputType
     * CN-Data: displayArea, deliveryRegion, timeArea, useInfo(appIds only)
     */
     DubboResult<Boolean> updateAdvertPlan(ReqUpdateAdvertPlanDto reqUpdateAdvertPlanDto);

    /**
     * 更新优惠券码码(码码导入)
     */
    DubboResult<Boolean> updateCoupon(ReqUpdateCouponDto reqUpdateCouponDto);

    /**
     * 审核广告
     */
    DubboResult<Boolean> updateCheckStatus(long id, int checkStatus, String checkMsg, String reallyUserName);

    /**
     * 广告设置为有效广告
     * @param id
     */
    DubboResult<Boolean> updateValidStatus(long id);

    /**
     * 插入优惠券文件
     * @param id
     * @param couponCodeFileId
     */
    DubboResult<RspInsertCouponFileDto> insertCouponFile(long id, long couponCodeFileId);

    /**
     * 根据Id获取广告详情
     * @param id
     */
    DubboResult<AdvertDetailDto> getAdvertDetailById(long id);

    /**
     * 查询当前广告导入的码码数量
     * @param id
     */
    DubboResult<RspInsertCouponFileDto> getImportCouponCount(long id);

    /**
     * 根据广告Ids拉去所有广告信息
     * @param advertIds
     */
    DubboResult<List<AdvertDto>> getAdvertsByIds(List<Long> advertIds);

    /**
     * 根据广告ID查询广告信息
     * @param id
     */
    DubboResult<AdvertDto> getAdvertById(long id);

    /**
     * 验证当前广告是否通过审核
     * @param id
     */
    DubboResult<Boolean> isCheckPass(Long id);
    
    /**
     * 根据广告主Id分页查询广告列表
     * @param req
     */
    DubboResult<List<AdvertDto>> pageQuery(ReqPageQueryAdverts req);

    /**
     * 查询广告数量
     * @param req
     */
    DubboResult<Integer> pageQueryAmount(ReqPageQueryAdverts req);

    /**
     * 查询广告最近一次审核信息
     * @param advertIds
     */
    DubboResult<List<AdvertCheckRecordDto>> getLatestCheckRecords(List<Long> advertIds);

    /**
     * 查询有效广告Ids
     */
    DubboResult<List<Long>> selectValiAdvertIds();

    /**
     * 根据Id修改投放金额
     *
     * @param advertId
     * @param fee
     */
    DubboResult<Boolean> updateFee (long advertId, int fee);

    /**
     * 修改每日投放预算
     *
     * @param advertId
     * @param budgetPerDay
     */
    DubboResult<Boolean> updateBudgetPerDay(long advertId, Integer budgetPerDay);

    /**
     *【root-accountId, sub-advertiserId】下的广告计划Ids
     * @param req
     */
    DubboResult<List<Long>> getAdvertIdsOfAdvertiser(ReqGetAdvertIds req);

}
