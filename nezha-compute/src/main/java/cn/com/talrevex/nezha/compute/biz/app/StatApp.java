/*
 * Spark partition entry points that build ad statistics and maintain a control model, both stored
 * in Redis through the inherited StatSyncBo helpers. statNearLine gives each worker id its hash
 * share of minute time points, and statWorker turns those points into order samples aggregated
 * into one StatDo. The merge methods then fold per-worker and per-period results together for each
 * group. statOffLine builds 14-day per-group statistics from Hive rows. getStatDataByGroup reads
 * the stored windows and merges them into the inputs that train feeds to each group's model, and
 * mergeControlModel combines the group models. train, statWorker, statOffLine, mergeControlModel
 * and the reset only write back when their sync flag is true.
 */
package cn.com.talrevex.nezha.compute.biz.app;

import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpxControlModel;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpxControlParams;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpxControlSubModel;
import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil;
import cn.com.talrevex.nezha.compute.biz.bo.PsBo;
import cn.com.talrevex.nezha.compute.biz.bo.SampleBo;
import cn.com.talrevex.nezha.compute.biz.bo.stat.OcpxControlModelBo;
import cn.com.talrevex.nezha.compute.biz.bo.stat.StatBo;
import cn.com.talrevex.nezha.compute.biz.bo.stat.StatMergeBo;
import cn.com.talrevex.nezha.compute.biz.bo.stat.StatSampleBo;
import cn.com.talrevex.nezha.compute.biz.bo.stat.StatSyncBo;
import cn.com.talrevex.nezha.compute.biz.constant.ProjectConstant;
import cn.com.talrevex.nezha.compute.biz.dto.stat.OcpxControlInputParams;
import cn.com.talrevex.nezha.compute.biz.dto.stat.OrderStatSample;
import cn.com.talrevex.nezha.compute.biz.dto.stat.StatDo;
import cn.com.talrevex.nezha.compute.biz.dto.stat.StatOffLineBaseDo;
import cn.com.talrevex.nezha.compute.biz.dto.stat.SubStatDo;
import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum;
import cn.com.talrevex.nezha.compute.biz.ocpx.control.OcpxModelBo2;
import cn.com.talrevex.nezha.compute.biz.support.LoggerUtil;
import cn.com.talrevex.nezha.compute.core.enums.DateStyle;
import cn.com.talrevex.nezha.compute.core.util.DateUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.spark.sql.Row;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import scala.collection.Iterator;

/**
 * Extends StatSyncBo so that its key prefixes (PREFIX_STAT_*, TYPE_AD) and helpers such as
 * saveModelToRedis and getStatGroupKey can be used unqualified.
 */
public class StatApp extends StatSyncBo{
    // -1 表示该维度(槽位/定向包)为空
    static Long nullMark = -1L;

    static Logger logger = LoggerFactory.getLogger(StatApp.class);

    /**
     * 按组更新控流模型，同步时将结果写回redis
     *
     * @param time
     * @param partitionOfRecords
     * @param modelId
     * @param isSync
     * @return
     * @throws Exception
     */
    public static Boolean train(String time, Iterator<String> partitionOfRecords, String modelId, Boolean isSync) throws Exception {
        // Each record is a group id; null and the literal markers "t" and "s" are skipped, so only
        // other ids lead to Redis reads.
        while (partitionOfRecords.hasNext()) {
            String groupId = partitionOfRecords.next();
            // The try sits inside the loop so that one failing group is logged and the remaining
            // groups of the partition still run.
            try {
                if(groupId!=null&&!"t".equals(groupId) && !"s".equals(groupId)) {
                    OcpxControlInputParams params = getStatDataByGroup(time, groupId, isSync);
                    // The last saved model of this group seeds the update, so each run continues
                    // from the previous result rather than starting empty.
                    OcpxControlModel lastOcpxControlModel = StatSyncBo.readModelFromRedis(modelId, groupId);
                    System.gc();

                    // OcpxModelBo2 is loaded with the previous model and the sync flag, advanced
                    // with update(time, params), and the updated model is read back from it.
                    OcpxModelBo2  ocpxModelBo = new OcpxModelBo2();
                    ocpxModelBo.setOcpxControlModel(lastOcpxControlModel);
                    ocpxModelBo.setIsSync(isSync);
                    ocpxModelBo.update(time,params);
                    OcpxControlModel ocpxControlModel = ocpxModelBo.getOcpxControlModel();
                    // isSync is a boxed Boolean here, so null counts as false. The four map sizes
                    // are printed before and after expire with DAY_3_EXPIRE, so the logs show its
                    // effect; the result is then saved with a one-week TTL.
                    if (isSync!=null&&isSync){
                        System.out.println("ocpxControlModel.getSlotControlParamsMap().size()="+ocpxControlModel.getSlotControlParamsMap().size());
                        System.out.println("ocpxControlModel.getOcpxControlSubModelMap().size()="+ocpxControlModel.getOcpxControlSubModelMap().size());
                        System.out.println("ocpxControlModel.getAdSlotControlParamsHashMap().size()="+ocpxControlModel.getAdSlotControlParamsHashMap().size());
                        System.out.println("ocpxControlModel.getAdControlParamsMap().size()="+ocpxControlModel.getAdControlParamsMap().size());
                        OcpxControlModelBo.expire(ocpxControlModel,ProjectConstant.DAY_3_EXPIRE);
                        System.out.println("2 ocpxControlModel.getSlotControlParamsMap().size()="+ocpxControlModel.getSlotControlParamsMap().size());
                        System.out.println("2 ocpxControlModel.getOcpxControlSubModelMap().size()="+ocpxControlModel.getOcpxControlSubModelMap().size());
                        System.out.println("2 ocpxControlModel.getAdSlotControlParamsHashMap().size()="+ocpxControlModel.getAdSlotControlParamsHashMap().size());
                        System.out.println("2 ocpxControlModel.getAdControlParamsMap().size()="+ocpxControlModel.getAdControlParamsMap().size());
                        saveModelToRedis(ocpxControlModel,modelId,groupId, ProjectConstant.WEEK_1_EXPIRE);
                    }
                    System.gc();
                }

            } catch (Exception e) {
                logger.error("train happend error ",e);
            }

        }
        System.gc();
        return null;
    }

    /**
     * 获取指定广告组预估所需要的指标集合，并返回
     *
     * @param currentTime 当前时间
     * @param adGroupId   广告组id
     * @return 10分钟、30分钟指标,融合后的1天指标,融合后的3天指标
     * @throws Exception 指标生产过程中执行jedis操作,可能有异常抛出
     */
    public static OcpxControlInputParams getStatDataByGroup(String currentTime, String adGroupId, boolean isSync) throws Exception {
        OcpxControlInputParams ret = new OcpxControlInputParams();
        // Keeps the first ten characters, the date part of a yyyy-MM-dd HH:mm time, so the daily
        // windows are keyed by date while the 10- and 30-minute windows use the full time.
        String dt = currentTime.substring(0, 10);

        StatDo statDo10M = StatSyncBo.getStatDo(currentTime, adGroupId, PREFIX_STAT_10M);
        StatDo statDo30M = StatSyncBo.getStatDo(currentTime, adGroupId, PREFIX_STAT_30M);
        StatDo statDo1Dt = StatSyncBo.getStatDo(dt, adGroupId, PREFIX_STAT_DT);
        // The 3-day window starts as an empty StatDo and is read from Redis only when isSync is
        // true, so a non-sync run still merges, but from an empty 3-day base.
        StatDo statDo3Dt = new StatDo();
        if (isSync){
            statDo3Dt = StatSyncBo.getStatDo(dt, adGroupId, PREFIX_STAT_3DT);
        }
        // Read with a null time because statOffLine stores the 14-day data under a group key built
        // with null time, so there is one current copy per group.
        StatDo statDo14Dt = StatSyncBo.getStatOffLineDo(null, adGroupId, PREFIX_STAT_14DT);

        // Null windows are left out, so the merged daily result is built from whichever of the
        // daily, 30-minute and 14-day stats exist.
        List<StatDo> statDoDtList = new ArrayList<>();
        if (statDo1Dt != null) {
            statDoDtList.add(statDo1Dt);
        }
        if (statDo30M != null) {
            statDoDtList.add(statDo30M);
        }
        if (statDo14Dt != null) {
            statDoDtList.add(statDo14Dt);
        }
        StatDo statDoDtNew = StatMergeBo.statMerge(statDoDtList);

        // The 3-day result merges the stored 3-day stats with the merged daily result, so the
        // 30-minute and 14-day data are counted in both.
        List<StatDo> statDo3DtList = new ArrayList<>();
        if (statDo3Dt != null) {
            statDo3DtList.add(statDo3Dt);
        }
        if (statDoDtNew != null) {
            statDo3DtList.add(statDoDtNew);
        }
        StatDo statDo3DtNew = StatMergeBo.statMerge(statDo3DtList);

        // Fills slots 0, 1, 3 and 4; slot 2 of the input params is not set here.
        ret.setStatDo0(statDo10M);
        ret.setStatDo1(statDo30M);
        ret.setStatDo3(statDoDtNew);
        ret.setStatDo4(statDo3DtNew);

        // With both windows present, the 10-minute package info is merged against the daily map,
        // and that same daily map object is returned. With only the 10-minute window it is used
        // alone. Without the 10-minute window, package info stays unset even when daily data
        // exists.
        if (statDo1Dt != null && statDo10M != null){
            StatMergeBo.statMergePkInfoMap(statDo1Dt.getAdPackageInfoMap(),statDo10M.getAdPackageInfoMap());
            ret.setAdPackageInfoMap(statDo1Dt.getAdPackageInfoMap());
        }else if(statDo10M != null){
            ret.setAdPackageInfoMap(statDo10M.getAdPackageInfoMap());
        }
        return ret;

    }

    /**
     * 计算近线指标,供预估使用
     * @param partitionOfRecords 机器节点id列表
     * @param advertTypeEnum 广告类型
     * @param currentParseTime 最大指标时间
     * @param stepSize 指标时间列表build间隔
     * @param groupNums 组数
     * @param workerNums 机器节点数
     * @param isSync 是否真正将指标信息写入redis
     * @return
     * @throws Exception
     */
    public static Boolean statNearLine(Iterator<String> partitionOfRecords, AdvertTypeEnum advertTypeEnum,
                                       String currentParseTime, int stepSize, int groupNums, int workerNums, boolean isSync) throws Exception {
        logger.info("start");
        // One shared list of time points up to currentParseTime, spaced by stepSize; every worker
        // id filters the same list.
        List<String> secondInterval = SampleBo.getMinuteSecondInterval(currentParseTime, stepSize);
        while (partitionOfRecords.hasNext()) {
            String workerId = partitionOfRecords.next();
            try {
                if (workerId != null) {
                    // The worker keeps only the time points whose hash maps to its own id, so each
                    // point is handled by the worker id that getWorkerId returns for it.
                    List<String> secondIntervalWorker = getTimeListWithHash(secondInterval, workerId, workerNums);
                    statWorker(secondIntervalWorker, advertTypeEnum, currentParseTime, groupNums, workerId, isSync);
                    System.gc();
                }
            } catch (Exception e) {
                logger.error("statNearLine happend error",e);
            }
        }
        logger.info("end");
        System.gc();
        return null;
    }

    /**
     * 每个节点单独计算分配给它的时间列表的指标,并写入redis
     * @param timeList 分配给该节点的具体时间列表
     * @param advertTypeEnum 广告类型
     * @param time 最大指标计算时间
     * @param groupNums 组数
     * @param workerId 机器节点id
     * @param isSync 是否真正将指标信息写入redis
     * @return
     * @throws Exception
     */
    public static Boolean statWorker(List<String> timeList, AdvertTypeEnum advertTypeEnum, String time, int groupNums, String workerId, boolean isSync) throws Exception {
        LoggerUtil.info("statWorker", "start");
        // Without isSync only the first 20 time points (or fewer, if the list is shorter) are
        // processed.
        if (!isSync) {
            timeList = timeList.subList(0, Math.min(20, timeList.size()));
        }
        // Time points become an order list, and the orders become samples; all samples are folded
        // into a single StatDo for this worker.
        List<String> orderList = PsBo.getOrderList(timeList, advertTypeEnum);
        List<OrderStatSample> sampleList = StatSampleBo.getStatSample(orderList);
        StatDo statDo = new StatDo();

        // i counts every sample, valid or not. Because it is incremented before the check, gc runs
        // after the 10000th, 20000th and so on.
        int i = 0;
        for (OrderStatSample sample : sampleList) {
            // valid also calls sample.init(), so only samples that pass validation are initialised
            // before StatBo.stat reads them.
            if (valid(sample)) {
                StatBo.stat(statDo, sample);
            }
            i++;
            if(i>1000){
                if (i%10000==0){
                    System.gc();
                }
            }
        }

        // Prints the sub-stats and package info of one fixed advert and package pair when present;
        // this is output only and leaves statDo unchanged.
        if(statDo.getAdPackageSubStatDo(73041L, 177565L)!=null){
            System.out.println("statDo.getAdPackageSubStatDo(71589L,174313L) 1="+JSON.toJSONString(statDo.getAdPackageSubStatDo(73041L, 177565L).getStatBaseDo(1)));
            System.out.println("statDo.getAdPackageSubStatDo(71589L,174313L) 2="+JSON.toJSONString(statDo.getAdPackageSubStatDo(73041L, 177565L).getStatBaseDo(2)));
            System.out.println("statDo.getPackageInfo(71589L,174313L) ="+JSON.toJSONString(statDo.getPackageInfo(73041L, 177565L)));
        }

        if (isSync) {
            // The save is keyed by time, group count and worker id, so each worker's partial
            // result is stored separately.
            StatSyncBo.saveStat(statDo, time, groupNums, workerId);
        }
        LoggerUtil.info("statWorker", "end");
        return null;
    }

    /**
     * 计算离线指标(14天)
     *
     * @param partitionOfRecords 数据分partition的line列表iterator
     * @param time               计算时间
     * @param groupNums          广告组切分组数
     * @param isSync             是否将结果更新到redis
     * @return spark的返回值
     * @throws Exception redis数据处理过程中遇到异常
     */
    public static Boolean statOffLine(Iterator<Row> partitionOfRecords, String time, int groupNums, boolean isSync) throws Exception {
        logger.info("statOffLine start");
        time.substring(0, 10);

        int i = 0;
        Map<String, StatDo> statDoMap = new HashMap<>();
        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            try {
                // Column layout: 0 new-trade tag, 2 advert, 3 slot, 4 orientation package, 5
                // exposures, 6 charges (stored as click count), 7–14 conversion counts for types
                // 0, 2, 3, 7, 8, 9, 10 and 14. A cell that cannot be read as a long throws, and
                // that row is logged and skipped by the catch.
                Long newTrade = row.getLong(0);
                row.getLong(1);
                Long advertId = row.getLong(2);
                Long slotId = row.getLong(3);
                Long orientationId = row.getLong(4);
                Long exposureCnt = row.getLong(5);
                Long chargeCnt = row.getLong(6);
                Long convert0 = row.getLong(7);
                Long convert2 = row.getLong(8);
                Long convert3 = row.getLong(9);
                Long convert7 = row.getLong(10);
                Long convert8 = row.getLong(11);
                Long convert9 = row.getLong(12);
                Long convert10 = row.getLong(13);
                Long convert14 = row.getLong(14);

                // Prints the first two processed rows as samples.
                if (i < 2) {
                    System.out.println("row=" + row);
                }


                // The group is derived from the advert id, so all rows of one advert land in the
                // same StatDo.
                String groupId = StatSyncBo.getGroupId(TYPE_AD, advertId, groupNums);

                StatOffLineBaseDo statOffLineBaseDo = new StatOffLineBaseDo();
                statOffLineBaseDo.setExpCnt(exposureCnt);
                statOffLineBaseDo.setClickCnt(chargeCnt);
                statOffLineBaseDo.setAct0Cnt(convert0);
                statOffLineBaseDo.setAct2Cnt(convert2);
                statOffLineBaseDo.setAct3Cnt(convert3);
                statOffLineBaseDo.setAct7Cnt(convert7);
                statOffLineBaseDo.setAct8Cnt(convert8);
                statOffLineBaseDo.setAct9Cnt(convert9);
                statOffLineBaseDo.setAct10Cnt(convert10);
                statOffLineBaseDo.setAct14Cnt(convert14);


                if (!statDoMap.containsKey(groupId)) {
                    statDoMap.put(groupId, new StatDo());
                }

                SubStatDo subStatDo = null;
                // An orientation of -1 puts the counts on the advert-level sub-stat; any other
                // value uses the sub-stat for that advert and package pair. The first row seen for
                // a key fixes its trade tag.
                if (nullMark.equals(orientationId)) {
                    subStatDo = statDoMap.get(groupId).getAdSubStatDo(advertId);
                    if (subStatDo == null) {
                        subStatDo = new SubStatDo();
                        subStatDo.setAdvertId(advertId);
                        subStatDo.setNewTradeTagId(newTrade);
                        statDoMap.get(groupId).putAdSubStatDo(advertId, subStatDo);
                    }
                } else {
                    subStatDo = statDoMap.get(groupId).getAdPackageSubStatDo(advertId, orientationId);
                    if (subStatDo == null) {
                        subStatDo = new SubStatDo();
                        subStatDo.setAdvertId(advertId);
                        subStatDo.setPackageId(orientationId);
                        subStatDo.setNewTradeTagId(newTrade);
                        statDoMap.get(groupId).putAdPackageSubStatDo(advertId, orientationId, subStatDo);
                    }
                }

                // A slot of -1 sets the sub-stat's overall counts; other slots go into the
                // per-slot map, where a repeated slot replaces the earlier counts instead of
                // adding to them.
                if (nullMark.equals(slotId)) {
                    subStatDo.setStatOffLineBaseDo(statOffLineBaseDo);
                } else {
                    subStatDo.getSlotStatOffLineBaseDoMap().put(slotId, statOffLineBaseDo);
                }

                // i is only incremented after a row succeeds, so failed rows count neither toward
                // the gc rhythm nor toward the two sample prints.
                if(i>1000){
                    if (i%10000==0){
                        System.gc();
                    }
                }
                i++;
            } catch (Exception e) {
                logger.error("statOffLine happend error",e);
            }

        }

        if (isSync){
            System.out.println("group_set="+statDoMap.keySet());
            for (Map.Entry<String, StatDo> entry : statDoMap.entrySet()) {
                String groupId = entry.getKey();
                StatDo statDo = entry.getValue();
                // The key uses null time, the same shape getStatDataByGroup reads. Each group is
                // stored with a two-day TTL, and hiveSyncMark then records that this date has been
                // synced.
                String statKey = getStatGroupKey(PREFIX_STAT_14DT,groupId,null);
                saveStatDoToRedis(statDo, statKey, ProjectConstant.DAY_2_EXPIRE);

            }
            hiveSyncMark(time);
        }
        logger.info("end");
        System.gc();
        return null;
    }
    /**
     * 将指定广告定向包的控流因子重置为1
     * @param model
     * @param modelId
     * @param groupId
     * @param ad
     * @param pk
     * @return
     * @throws Exception
     */
    public static Boolean resetControlModel(OcpxControlModel model, String modelId, String groupId,  Long ad, Long pk) throws Exception {
        // If no sub-model exists for this advert and package pair, nothing is changed or saved.
        OcpxControlSubModel subModel = model.getOcpxControlSubModel(ad,pk);
        if (subModel!=null){
            OcpxControlParams ocpxControlParams = subModel.getOcpxControlParams();
            if (ocpxControlParams!=null){
                System.out.println("ocpxControlParams.origin ="+JSON.toJSONString(ocpxControlParams));
                // The package-level factor is reset when those params exist; the model is saved
                // once after the slot factors are reset below.
                ocpxControlParams.setCFactor(1D);
                System.out.println("ocpxControlParams.new ="+JSON.toJSONString(ocpxControlParams));
            }

            // Every non-null slot-level params entry is also reset to a factor of 1. The whole
            // group model is then written back with a two-week TTL.
            Map<Long, OcpxControlParams> slotOcpxControlParams = subModel.getOcpxControlParamsMap();
            for (Map.Entry<Long, OcpxControlParams> entry : slotOcpxControlParams.entrySet()) {
                OcpxControlParams params = entry.getValue();
                if (params!=null){
                    params.setCFactor(1D);
                }
            }
            saveModelToRedis(model,modelId,groupId, ProjectConstant.WEEK_2_EXPIRE);


        }
        System.gc();
        return null;
    }

    /**
     * 重置指定广告的控流因子
     *
     * @param modelId
     * @param groupNums
     * @param isSync
     * @return
     * @throws Exception
     */
    public static Boolean resetControlModel(String modelId, int groupNums, Boolean isSync) throws Exception {
        try {
            // Resets one fixed advert and package pair. The group is derived with getGroupId on
            // the advert id, the same rule statOffLine uses, so the model of that advert's group
            // is read.
            Long ad = 65550L;
            Long pk = 164863L;

            String groupId = StatSyncBo.getGroupId(TYPE_AD,ad,groupNums);
            OcpxControlModel lastOcpxControlModel = StatSyncBo.readModelFromRedis(modelId,groupId);

            // The model is read in every run, but it is reset and saved only when isSync is true.
            if (isSync != null && isSync) {
                resetControlModel(lastOcpxControlModel, modelId, groupId, ad, pk);
            }
            System.gc();

        } catch (Exception e) {
            logger.error("train happend error ",e);
        }
        System.gc();
        return null;
    }

    /**
     * 合并各组控流模型
     *
     * @param groupNums
     * @param modelId
     * @param isSync
     * @return
     * @throws Exception
     */
    public static Boolean mergeControlModel(int groupNums, String modelId, boolean isSync) throws Exception {
        try {
            List<OcpxControlModel> modelList = new ArrayList<>();
            // Group ids are "g0" to "g" plus (groupNums - 1); groups with no stored model are
            // skipped before merging.
            for (int i = 0; i < groupNums; i++) {
                String groupId = "g" + i;
                OcpxControlModel subModel = StatSyncBo.readModelFromRedis(modelId, groupId);
                if (subModel != null) {
                    modelList.add(subModel);
                }
            }
            OcpxControlModel ocpxControlModel = StatMergeBo.modelMerge(modelList);
            ocpxControlModel.setUpdateTime(DateUtil.getCurrentTime());

            // The second model carries only the ad, slot and ad-slot maps, not the sub-model map.
            // It is saved under a fixed model id, and each sub-model is stored under its own key
            // instead.
            OcpxControlModel ocpxControlModel2 = new OcpxControlModel();
            ocpxControlModel2.setAdControlParamsMap(ocpxControlModel.getAdControlParamsMap());
            ocpxControlModel2.setSlotControlParamsMap(ocpxControlModel.getSlotControlParamsMap());
            ocpxControlModel2.setAdSlotControlParamsHashMap(ocpxControlModel.getAdSlotControlParamsHashMap());
            if (isSync) {
                saveModelToRedis(ocpxControlModel2, "strategy_stat_model_v002",ProjectConstant.WEEK_2_EXPIRE);
                if (ocpxControlModel != null) {
                    Map<Long, Map<Long, OcpxControlSubModel>> ocpxControlSubModelMap = ocpxControlModel.getOcpxControlSubModelMap();
                    if (ocpxControlSubModelMap != null) {
                        for (Map.Entry<Long, Map<Long, OcpxControlSubModel>> entry : ocpxControlSubModelMap.entrySet()) {
                            Long advertId = entry.getKey();
                            Map<Long, OcpxControlSubModel> mapTmp = entry.getValue();
                            if (mapTmp != null) {
                                for (Map.Entry<Long, OcpxControlSubModel> entry2 : mapTmp.entrySet()) {
                                    Long pkId = entry2.getKey();
                                    OcpxControlSubModel params = entry2.getValue();
                                    // The key appends advert and package ids to a fixed prefix;
                                    // advert 5 with package 9 gives "NZ_K112_1_5_9".
                                    String key = "NZ_K112_1_"+advertId+"_"+pkId;
                                    saveOcpxControlSubModelToRedis(params, key,ProjectConstant.WEEK_2_EXPIRE);
                                }
                            }
                        }
                    }
                }
                System.gc();
            }

        }catch (Exception e) {
            logger.error("mergeControlModel happend error ",e);
        }
        System.gc();
        return null;
    }


    /**
     * 合并当前小时的30分钟、60分钟指标
     *
     * @param time               当前时间
     * @param partitionOfRecords 一个partition的记录（每个记录表示一个groupId）
     * @param isSync             是否将计算结果同步到redis
     * @return
     */
    public static Boolean mergeStatCurrentHour(String time, Iterator<String> partitionOfRecords, boolean isSync) throws Exception {

        while (partitionOfRecords.hasNext()) {
            String groupId = partitionOfRecords.next();
            try {
                if (groupId != null) {
                    // The 30-minute merge runs before the 60-minute merge for each group; isSync
                    // is not passed to either.
                    mergeStat30M(time, groupId);
                    mergeStat60M(time, groupId);
                    System.gc();
                }
            } catch (Exception e) {
                logger.error("mergeStat happend error ",e);
            }
        }
        System.gc();
        return null;
    }

    public static void mergeOffLineStatForWorker(String time, String groupId, int workerNums, boolean isSync) {
        System.gc();

    }

    /**
     * 合并hive离线历史指标
     *
     * @param time               日期
     * @param groupNums          组数
     * @param isSync             是否将计算结果同步到redis
     * @return
     */
    public static Boolean mergeHiveStatHistory(String time, int groupNums, boolean isSync) throws Exception {
        // Delegates to the inherited two-argument overload without isSync and returns true, unlike
        // the other entry points, which return null.
        mergeHiveStatHistory(time, groupNums);
        return true;

    }

    /**
     * 按组合并1天、3天、7天指标
     *
     * @param time               日期
     * @param partitionOfRecords 一个partition的记录（每个记录表示一个groupId）
     * @param isSync             是否将计算结果同步到redis
     * @return
     */
    public static Boolean mergeStatHistory(String time, Iterator<String> partitionOfRecords, boolean isSync) throws Exception {
        while (partitionOfRecords.hasNext()) {
            String groupId = partitionOfRecords.next();
            try {
                if (groupId != null) {
                    // For each group the daily, 3-day and 7-day merges run in that order; isSync
                    // is not passed on, and a failure skips the group's remaining merges.
                    mergeStatDt(time, groupId);
                    System.gc();
                    mergeStat3Dt(time, groupId);
                    System.gc();
                    mergeStat7Dt(time, groupId);
                    System.gc();

                }
            } catch (Exception e) {
                logger.error("mergeStat happend error ",e);
            }
        }
        System.gc();
        return null;
    }

    /**
     * 按组合并各机器节点计算的指标
     *
     * @param time               当前时间
     * @param partitionOfRecords 一个partition的记录（每个记录表示一个groupId）
     * @param workerNums         机器数量
     * @param isSync             是否将计算结果同步到redis
     */
    public static Boolean mergeStatWorker(String time, Iterator<String> partitionOfRecords, int workerNums, boolean isSync) {

        while (partitionOfRecords.hasNext()) {
            String groupId = partitionOfRecords.next();
            try {
                if (groupId != null) {
                    // Unlike the history merges, isSync is passed through to the worker merge.
                    StatSyncBo.mergeStatForWorker(time, groupId, workerNums, isSync);
                    System.gc();
                }
            } catch (Exception e) {
                logger.error("mergeStatWorker happend error ",e);
            }
        }
        System.gc();
        return null;
    }

    /**
     * 返回按hash分配给指定机器节点的时间列表
     *
     * @param secondInterval 秒级时间
     * @param workerId       机器节点id
     * @param workerNums     机器节点数量
     * @return
     */
    public static List<String> getTimeListWithHash(List<String> secondInterval, String workerId, int workerNums) {
        // Keeps the input order; the result is empty when no time point hashes to this worker id.
        List<String> secondIntervalWithHash = new ArrayList<>();
        for (String time : secondInterval) {
            String workerIdTmp = StatSyncBo.getWorkerId(time, workerNums);
            if (workerIdTmp.equals(workerId)) {
                secondIntervalWithHash.add(time);
            }
        }
        return secondIntervalWithHash;
    }


    /**
     * 数据有效性验证
     *
     * @param sample
     * @return
     */
    public static boolean valid(OrderStatSample sample) {
        // Rejects a null sample or a missing fee, trade tag or bid string. Otherwise it calls
        // init() and returns true, so validation has a side effect that StatBo.stat relies on.
        boolean ret = true;
        if (sample == null) {
            return false;
        }
        if (sample.getFee() == null || sample.getNewTradeTagId() == null) {
            return false;
        }
        if (sample.getAdBidPrintDoStr() == null) {
            return false;
        }
        sample.init();
        return ret;
    }


    public static String hiveSyncHasMark(String time) {
        String ret = null;
        String dt = time.substring(0, 10);
        // Only after hour 12, that is from 13:00, with the date's 14-day sync key absent (or
        // existsKey returning null), does it return getDtDiff(dt, -1), the date shifted by minus
        // one. A 14:05 time without the mark returns that date; 12:30 is not above 12 and returns
        // null.
        if ((LocalDateUtil.getHour(time, DateStyle.YYYY_MM_DD_HH_MM.getValue())) > 12) {
            String hiveKey = StatSyncBo.getStatSyncKey(PREFIX_STAT_14DT, dt);
            Boolean retTmp = StatSyncBo.existsKey(hiveKey);
            if ((retTmp == null) || (!retTmp)) {
                ret = StatSyncBo.getDtDiff(dt, -1);
            }
        }
        return ret;
    }

    public static String hiveSyncMark(String time) {
        String ret = null;
        String dt = time.substring(0, 10);
        String hiveKey = StatSyncBo.getStatSyncKey(PREFIX_STAT_14DT, dt);
        // Writes the current time under the date's 14-day sync key with a three-hour TTL; this is
        // the key hiveSyncHasMark checks. The method returns null.
        StatSyncBo.setMarkKey(hiveKey, DateUtil.getCurrentTime(), ProjectConstant.HOUR_3_EXPIRE);
        return ret;
    }
}
