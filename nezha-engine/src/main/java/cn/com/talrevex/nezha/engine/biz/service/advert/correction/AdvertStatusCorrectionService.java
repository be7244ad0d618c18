/*
 * Applies correction writes for adverts. Fee changes and tag links go through the tag-advert
 * association DAO, and records of newly added adverts go through AdvertRcmdNewAddAdvertBo. Each
 * public method logs its arguments, then makes its write call or calls. It catches every Exception
 * and logs it at error level instead of rethrowing, so a caller gets no sign that a write failed.
 * The methods share no state beyond the two injected collaborators, and no call order among them
 * is required.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.correction;

import cn.com.talrevex.nezha.engine.api.enums.ResultCodeEnum;
import cn.com.talrevex.nezha.engine.biz.bo.advert.AdvertRcmdNewAddAdvertBo;
import cn.com.talrevex.nezha.engine.biz.dao.nezha.advert.AdvertRcmdTagAdvertAssociatedDao;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdTagAdvertAssociatedEntity;
import cn.com.talrevex.nezha.engine.common.utils.AssertUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdvertStatusCorrectionService {
    private static final Logger logger = LoggerFactory.getLogger(AdvertStatusCorrectionService.class);

    @Autowired
    private AdvertRcmdTagAdvertAssociatedDao advertRcmdTagAdvertAssociatedDao;
    @Autowired
    private AdvertRcmdNewAddAdvertBo advertRcmdNewAddAdvertBo;

    /**
     * 修改广告费用集合
     * @param advertId  广告ID
     * @param fee   费用
     */
    public void updateAdvertFee(long advertId, long fee){
        try {
            logger.info("updateAdvertFee,advertId=" + advertId + ",fee=" + fee, ResultCodeEnum.MESSAGE.getDesc());
            advertRcmdTagAdvertAssociatedDao.updateFee(advertId, fee);
        } catch (Exception e) {
            logger.error("updateAdvertFee happend error", e);
        }
    }

    /**
     * 插入新加入广告 - 为了校正
     * @param advertId  广告ID
     * @param fee   费用
     */
    public void insertNewAddAdvert(long advertId, long fee){
        try {
            logger.info("insertNewAddAdvert,advertId=" + advertId + ",fee=" + fee, ResultCodeEnum.MESSAGE.getDesc());
            // Unlike updateAdvertFee, this method and the other new-add methods call the BO rather
            // than the DAO directly.
            advertRcmdNewAddAdvertBo.addNewAddAdvert(advertId, fee);
        } catch (Exception e) {
            logger.error("insertNewAddAdvert happend error", e);
        }
    }

    /**
     * 修改新加入广告费用 - 为了校正
     * @param advertId  广告ID
     * @param fee   费用
     */
    public void updateNewAddAdvertFee(long advertId, long fee){
        try {
            logger.info("updateNewAddAdvertFee,advertId=" + advertId + ",fee=" + fee, ResultCodeEnum.MESSAGE.getDesc());
            advertRcmdNewAddAdvertBo.updateNewAddAdvertFee(advertId, fee);
        } catch (Exception e) {
            logger.error("updateNewAddAdvertFee happend error", e);
        }
    }

    /**
     * 删除广告标签
     * @param advertId  广告ID
     * @param tagIdList 打的标签ID列表
     */
    public void deleteAdvertTag(long advertId, List<Long> tagIdList){
        try {
            logger.info("deleteAdvertTag, advertId = " + advertId + ",tags = " + JSON.toJSONString(tagIdList), ResultCodeEnum.MESSAGE.getDesc());
            // For a null or empty tag list this method only logs and makes no DAO call.
            if (AssertUtil.isNotEmpty(tagIdList)) {
                // Each tag is deleted with its own DAO call. If one call throws, the loop stops
                // and later tags are not attempted, and deletions already issued are not undone
                // here.
                for (Long tagId : tagIdList) {
                    advertRcmdTagAdvertAssociatedDao.deleteByTagIdAndAdvertId(tagId, advertId);
                }
            }
        } catch (Exception e) {
            logger.error("deleteAdvertTag happend error", e);
        }
    }

    /**
     * 删除新加入广告
     * @param advertId  广告ID
     */
    public void deleteNewAddAdvert(long advertId){
        try {
            logger.info("deleteNewAddAdvert, advertId = " + advertId, ResultCodeEnum.MESSAGE.getDesc());
            advertRcmdNewAddAdvertBo.deleteNewAddAdvert(advertId);
        } catch (Exception e) {
            logger.error("deleteNewAddAdvert happend error", e);
        }
    }

    /**
     * 插入广告标签
     * @param advertId  广告ID
     * @param fee  费用
     * @param tagIdList 打的标签ID列表
     */
    public void insertAdvertTag(long advertId, long fee, List<Long> tagIdList){
        try {
            logger.info("insertAdvertTag, advertId = " + advertId + ",fee = " + fee + ",tags = " + JSON.toJSONString(tagIdList));
            if (AssertUtil.isNotEmpty(tagIdList)) {
                List<AdvertRcmdTagAdvertAssociatedEntity> advertRcmdTagAdvertAssociatedEntityList = new ArrayList<>();
                // One entity is built per tag ID, all with the same advert ID and fee, so a tag ID
                // repeated in the list yields a repeated entity. For example, tags [3, 8] with
                // advert 100 and fee 50 give the entities (100, 50, 3) and (100, 50, 8).
                for (Long tagId : tagIdList) {
                    AdvertRcmdTagAdvertAssociatedEntity entity = new AdvertRcmdTagAdvertAssociatedEntity();
                    entity.setAdvertId(advertId);
                    entity.setFee(fee);
                    entity.setTagId(tagId);
                    advertRcmdTagAdvertAssociatedEntityList.add(entity);
                }
                // All rows reach the DAO in a single batch call, made only after the whole list is
                // built.
                advertRcmdTagAdvertAssociatedDao.insertBatch(advertRcmdTagAdvertAssociatedEntityList);
            }
        } catch (Exception e) {
            logger.error("insertAdvertTag happend error", e);
        }
    }

}
