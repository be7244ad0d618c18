/*
 * Runs one control pass over per-advert, per-package statistics to update bid-adjustment
 * parameters, and prints diagnostics for watched packages. update builds a fresh PID controller
 * and hands the input to run. For each advert, run first refreshes cold-start and advert-level
 * stats parameters, then, for each package with OCPC enabled, refreshes PID cost factors,
 * floor-price parameters and deep-conversion factors. All results are written into parameter
 * objects fetched from the shared ocpxControlModel, so the model should be set before update and
 * read back afterwards. The isSync flag switches the print format and how many rows are selected
 * for printing.
 */
package cn.com.talrevex.nezha.compute.biz.ocpx.control;

import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.AdControlParams;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.DeepControlParams;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpxControlModel;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpxControlParams;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpxControlSubModel;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.SlotControlParams;
import cn.com.talrevex.nezha.alg.common.enums.DateStyle;
import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil;
import cn.com.talrevex.nezha.compute.biz.dto.stat.AdStatusVo;
import cn.com.talrevex.nezha.compute.biz.dto.stat.OcpxControlInputParams;
import cn.com.talrevex.nezha.compute.biz.dto.stat.PackageInfo;
import cn.com.talrevex.nezha.compute.biz.dto.stat.StatBaseDo;
import cn.com.talrevex.nezha.compute.biz.dto.stat.StatDo;
import cn.com.talrevex.nezha.compute.biz.dto.stat.StatOffLineBaseDo;
import cn.com.talrevex.nezha.compute.biz.dto.stat.SubStatDo;
import cn.com.talrevex.nezha.compute.core.util.DataUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OcpxModelBo2 extends OcpxModelBaseBo2 {
    private Logger logger =LoggerFactory.getLogger(getClass());
    /**
     * Trade tag ids whose packages are printed. print replaces this list with an empty one
     * whenever isSync is false, so from then on trade tags select nothing for this instance.
     */
    private List<Long> tradeList = Arrays.asList(6L,9L,15L,16L,21L);
    /**
     * Advert ids whose packages are all printed; a repeated id only repeats an entry and changes
     * no match.
     */
    private List<Long> adList = Arrays.asList(67472L,72943L,73122L,72943L,73208L,63533L,71525L,71589L,71934L,73064L,73422L,73557L,67210L,71809L,71525L);
    /**
     * Advert ids that are printed only for their rows with package id 0.
     */
    private List<Long> adList2 = Arrays.asList(72637L,73015L,72517L,72906L,62556L);
    /**
     * Package ids whose slot-level deep factors are logged in runDeepFactor once a factor is set.
     */
    private static List<Long> deepPlList = Arrays.asList(174946L,174313L,176920L,174127L,175151L);

    /**
     * Package ids that are always selected for printing, whatever their advert or trade tag.
     */
    private List<Long> pkList2 = Arrays.asList(
            170958L,166949L,174313L,176920L,174554L,175775L,177699L,174946L,162748L,175371L,17900L,176082L,174127L,176975L,174796L,17974L,176538L,176683L,174469L,163453L,
            175457L,152056L,177568L,17565L,177247L,177246L,177802L,176662L,176695L,177183L,177427L,170421L,176690L
    );

    /**
     * Chooses the print mode. It is unboxed in print and runCostFactorWithPrint, so it must be set
     * before update, or those calls throw NullPointerException.
     */
    private Boolean isSync;
    /**
     * Holds every control parameter object this class updates; the setter ignores null, so this
     * field never becomes null.
     */
    private OcpxControlModel ocpxControlModel = new OcpxControlModel();
    /**
     * Recreated on every update and passed to getPidFactor for each cost-factor step.
     */
    private PID pidController;

    public void setIsSync(Boolean isSync) {
        this.isSync = isSync;
    }

    public void setOcpxControlModel(OcpxControlModel ocpxControlModel) {
        if(ocpxControlModel != null){
            this.ocpxControlModel = ocpxControlModel;
        }
    }

    public OcpxControlModel getOcpxControlModel() {
        return ocpxControlModel;
    }

    /**
     * The controller is created before the null check, so even a call with null input leaves a new
     * controller; with null input nothing else changes.
     */
    public void update(String time, OcpxControlInputParams ocpxControlInputParams){
        pidController = new PID();
        if(ocpxControlInputParams == null){
            return;
        }
        run(time,ocpxControlInputParams);
    }

    /**
     * Each advert's cold-start and stats parameters are refreshed from the three-day stats before
     * its packages run, so the package steps see this pass's advert-level values. Packages whose
     * OCPC type is false are skipped. The four stats objects are used without null checks; only a
     * null package map ends the pass early.
     */
    public void run(String time,OcpxControlInputParams ocpxControlInputParams){
        Map<Long, Map<Long, PackageInfo>> adPackageInfoMap = ocpxControlInputParams.getAdPackageInfoMap();
        StatDo statDo0 = ocpxControlInputParams.getStatDo0(); //min
        StatDo statDo1 = ocpxControlInputParams.getStatDo1(); //hour
        StatDo statDo3 = ocpxControlInputParams.getStatDo3(); //day
        StatDo statDo4 = ocpxControlInputParams.getStatDo4(); //day3
        if(adPackageInfoMap == null){
            return;
        }
        for(Map.Entry<Long, Map<Long, PackageInfo>> entry: adPackageInfoMap.entrySet()){
            Long advertId = entry.getKey();
            runColdStart(advertId,statDo4);
            runStat(statDo4,advertId);
            Map<Long, PackageInfo> packageInfoMap = entry.getValue();
            for(Map.Entry<Long, PackageInfo> pkEntry: packageInfoMap.entrySet()){
                Long packageId= pkEntry.getKey();
                PackageInfo packageInfo = pkEntry.getValue();
                if(!packageInfo.getOcpcType()){
                    continue;
                }
                String prefix =  time+packageInfo.print();
                // These two package ids get their prefix echoed before the factor step.
                if(packageInfo.getPackageId().equals(174796L) || packageInfo.getPackageId().equals(176974L)){

                    System.out.println("pk    ="+prefix);
                }
                runFactor(prefix,statDo0,statDo1,statDo3,statDo4,advertId,packageId,packageInfo);
                runFloorPrice(statDo3,advertId,packageId,packageInfo);
                runDeepFactor(statDo3,advertId,packageId,packageInfo);
            }
        }

    }

    /**
     * For every slot on which the advert has three-day stats, pairs the advert-slot stats with the
     * slot-wide stats and with the matching advert-slot and slot parameters, and lets getColdStart
     * update them. Slots with no slot-wide entry are skipped.
     */
    public void runColdStart(Long advertId,StatDo statDo){
        SubStatDo subStatDo = statDo.getAdSubStatDo(advertId);
        if(subStatDo!=null) {
            Map<Long, StatBaseDo> slotStatBaseDoMap = subStatDo.getSlotStatBaseDoMap();
            slotStatBaseDoMap.forEach((slotId, statBaseDo) -> {
                if(statDo.getSlotSubStatDo(slotId)==null){
                    return;
                }
                StatBaseDo slotStatBaseDo = statDo.getSlotSubStatDo(slotId).getStatBaseDo();
                AdControlParams adAndSlotControlParams = ocpxControlModel.getAdSlotControlParams(advertId,slotId);
                SlotControlParams slotControlParams = ocpxControlModel.getSlotControlParams(slotId);
                getColdStart(statBaseDo,slotStatBaseDo,adAndSlotControlParams,slotControlParams);
            });
        }
    }

    /**
     * Parameter type 1 always runs on data type 1, with the release target as control type (0 when
     * there is none). Test packages also run parameter types 2 and 3, both on data type 2, and for
     * them a bid control type of 2 forces control type 2. Example: release target 4, a test
     * package, bid control type 2 gives runs (params, data, ctrl) of (1,1,4), (2,2,2) and (3,2,2).
     * The update time is stamped after all runs.
     */
    public void runFactor(String prefix, StatDo statDoMin, StatDo statDoHour, StatDo statDoDay, StatDo statDo3Day, Long advertId, Long packageId, PackageInfo adPackageInfo ){

        SubStatDo subStatDoMin =statDoMin.getAdPackageSubStatDo(advertId,packageId);
        SubStatDo subStatDoHour =statDoHour.getAdPackageSubStatDo(advertId,packageId);
        SubStatDo subStatDoDay =statDoDay.getAdPackageSubStatDo(advertId,packageId);
        OcpxControlSubModel ocpxControlSubModel = ocpxControlModel.getOcpxControlSubModel(advertId,packageId);
        int controlType = adPackageInfo.getReleaseTarget() != null ?adPackageInfo.getReleaseTarget().intValue():0;
        //直接投放的系数
        runControlFactor(prefix,ocpxControlSubModel,1,1,controlType,subStatDoMin,subStatDoHour,subStatDoDay,adPackageInfo);
        //扶持比较小的包

        if(adPackageInfo.getIsTest() != null && adPackageInfo.getIsTest()){
            if(adPackageInfo.getBidControlType() != null && adPackageInfo.getBidControlType() == 2){
                controlType = 2; //等于2放开
            }
            runControlFactor(prefix,ocpxControlSubModel,2,2,controlType,subStatDoMin,subStatDoHour,subStatDoDay,adPackageInfo);
            runControlFactor(prefix,ocpxControlSubModel,3,2,controlType,subStatDoMin,subStatDoHour,subStatDoDay,adPackageInfo);
        }
        ocpxControlSubModel.setUpdateTime( LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS));
    }

    /**
     * Runs the PID step for the package as a whole, then for its auto-bid slice, then for each
     * slot. The package-level parameters go first because they are passed as base parameters to
     * the auto and slot runs, which therefore see this pass's updated package values. Slots are
     * taken from the day map, so the hour and minute lookups for a slot may find no entry.
     */
    public void runControlFactor(String prefixO, OcpxControlSubModel ocpxControlSubModel,int paramsType, int dataType, int controlType,SubStatDo subStatDoMin, SubStatDo subStatDoHour, SubStatDo subStatDoDay, PackageInfo adPackageInfo){
        String str =",params="+paramsType+",data="+dataType+",ctrl="+controlType+",dCtrl="+adPackageInfo.getDeepControlType();
        String prefix2 = prefixO+str;
        //pk+加速slot
        Map<Long, StatBaseDo> pkSlotStatBaseDoDayMap = subStatDoDay.getSlotStatBaseDoMap(dataType);

        OcpxControlParams ocpxControlParams = ocpxControlSubModel.getOcpxControlParams(paramsType);
        // dimType 1 is the package level; 100000 is the day OCPC fee floor that print uses to
        // select rows.
        runCostFactorWithPrint(controlType,1,prefix2,subStatDoMin.getStatBaseDo(dataType),subStatDoHour.getStatBaseDo(dataType),subStatDoDay.getStatBaseDo(dataType),ocpxControlParams,null,adPackageInfo, 100000L);

        OcpxControlParams atOcpxControlParams = ocpxControlSubModel.getAtOcpxControlParams(paramsType);
        // dimType 3 reads the auto-bid stats and keeps the package parameters as its base.
        runCostFactorWithPrint(controlType,3,prefix2,subStatDoMin.getAtStatBaseDo(dataType),subStatDoHour.getAtStatBaseDo(dataType),subStatDoDay.getAtStatBaseDo(dataType),atOcpxControlParams,ocpxControlParams,adPackageInfo, 100000L);

        pkSlotStatBaseDoDayMap.forEach((slotId,pkSlotStatBaseDoDay )->{
            //加速pk+slot controlParams
            OcpxControlParams slotParams = ocpxControlSubModel.getOcpxControlParams(paramsType,slotId);
            //加速pk+slot 30、10min分钟的数据
            StatBaseDo pkSlotStatBaseDoHour = subStatDoHour.getSlotStatBaseDo(dataType,slotId);
            StatBaseDo pkSlotStatBaseDoMin = subStatDoMin.getSlotStatBaseDo(dataType,slotId);
            String prefixSlot = prefix2+",slot="+slotId;
            runCostFactorWithPrint(controlType,2,prefixSlot,pkSlotStatBaseDoMin,pkSlotStatBaseDoHour,pkSlotStatBaseDoDay,slotParams,ocpxControlParams,adPackageInfo, 100000L);
        });

    }

    /**
     * Labels the row by dimension, snapshots four parameter values, runs getPidFactor on the same
     * params object, and snapshots again, so the two snapshots show any change made in place.
     * print decides whether a row is shown. In sync mode the stats and both snapshots share one
     * line; otherwise they are split across lines and the full params JSON is added.
     */
    public void runCostFactorWithPrint(int controlType,int dimType,String prefix, StatBaseDo statBaseDoMin, StatBaseDo statBaseDoHour, StatBaseDo statBaseDoDay, OcpxControlParams params,OcpxControlParams baseParams, PackageInfo adPackageInfo, long fees){

        if(dimType == 1){
            prefix =prefix+",dim=pk1";
        }
        if(dimType == 2){
            prefix =prefix+",dim=slot2";
        }
        if(dimType == 3){
            prefix =prefix+",dim=auto3";
        }
        String paramsOld = ",{conf="+params.getCConf()+",pcF="+params.getPcFactor()+",cF="+params.getCFactor()+",fcF="+params.getFcFactor()+"}";
        getPidFactor(controlType,dimType,pidController,statBaseDoMin, statBaseDoHour, statBaseDoDay, params,baseParams,adPackageInfo);
        String paramsNew = ",{conf="+params.getCConf()+",pcF="+params.getPcFactor()+",cF="+params.getCFactor()+",fcF="+params.getFcFactor()+"}";

        String printStr = print(controlType,prefix,adPackageInfo,statBaseDoMin,statBaseDoHour,statBaseDoDay,null, fees,dimType);
        if(printStr != null){
            if(isSync){
                System.out.println(printStr+",paramsO="+paramsOld+",paramsN="+paramsNew);
                System.out.println("");
            }else{
                System.out.println(printStr);
                System.out.println("paramsO="+paramsOld+",paramsN="+paramsNew);
                System.out.println("paramsNN="+ JSON.toJSONString(params));
                System.out.println("");
            }
        }
    }

    /**
     * Updates floor-price parameters from day stats at package level and for each package slot,
     * each judged against the package's old convert cost. Slot entries always use parameter type
     * 1, whichever types runFactor ran.
     */
    public void runFloorPrice(StatDo statDo,Long advertId,Long packageId,PackageInfo adPackageInfo){
        SubStatDo subStatDo = statDo.getAdPackageSubStatDo(advertId,packageId);
        Map<Long, StatBaseDo> pkSlotStatBaseDoMap = subStatDo.getSlotStatBaseDoMap();
        StatBaseDo pkStatBaseDo = subStatDo.getStatBaseDo();
        OcpxControlSubModel ocpxControlSubModel = ocpxControlModel.getOcpxControlSubModel(advertId,packageId);
        OcpxControlParams ocpxControlParams =  ocpxControlSubModel.getOcpxControlParams();
        getFloorPriceParams(pkStatBaseDo,ocpxControlParams,adPackageInfo.getOldConvertCost());
        pkSlotStatBaseDoMap.forEach((slotId,pkslotStatBaseDo) -> {
            OcpxControlParams priceProtectParams = ocpxControlSubModel.getOcpxControlParams(1, slotId); //底价仍然都用自动出价的
            getFloorPriceParams(pkslotStatBaseDo,priceProtectParams,adPackageInfo.getOldConvertCost());
        });
    }

    /**
     * Updates deep-conversion factors from day stats, combining the package's second online stats
     * set and its offline stats with the advert's online and offline stats. The slot level (mode
     * 2) runs before the package level (mode 1). The package sub-stats are read before the advert
     * check, so only a missing advert entry ends the call early.
     */
    public void runDeepFactor(StatDo statDo,Long advertId,Long packageId,PackageInfo adPackageInfo){
        //pk的离线/在线统计数据
        SubStatDo pkSubStatDoDay = statDo.getAdPackageSubStatDo(advertId,packageId);
        Map<Long, StatBaseDo> pkSlotStatBaseDoMap2 = pkSubStatDoDay.getSlotStatBaseDoMap2();
        StatBaseDo pkStatBaseDo2 = pkSubStatDoDay.getStatBaseDo2();
        Map<Long, StatOffLineBaseDo> pkSlotStatOffLineBaseDoMap = pkSubStatDoDay.getSlotStatOffLineBaseDoMap();
        StatOffLineBaseDo pkStatOffLineBaseDo = pkSubStatDoDay.getStatOffLineBaseDo();
        //广告的离线统计数据
        SubStatDo adSubStatDoDay = statDo.getAdSubStatDo(advertId);
        if(adSubStatDoDay == null){
            return;
        }
        Map<Long, StatBaseDo> adSlotStatBaseDoMap = adSubStatDoDay.getSlotStatBaseDoMap();
        StatBaseDo adStatBaseDo = adSubStatDoDay.getStatBaseDo();
        Map<Long, StatOffLineBaseDo> adSlotStatOffLineBaseDoMap = adSubStatDoDay.getSlotStatOffLineBaseDoMap();
        StatOffLineBaseDo adStatOffLineBaseDo = adSubStatDoDay.getStatOffLineBaseDo();
        //深度转化系数
        OcpxControlSubModel pkControlSubModel = ocpxControlModel.getOcpxControlSubModel(advertId,packageId);
        pkSlotStatBaseDoMap2.forEach((slotId,pkSlotStatBaseDo) -> {
            DeepControlParams pkSlotParams = pkControlSubModel.getDeepControlParams(slotId);
            // Map lookups return null for a slot that the advert or offline data lacks, and
            // getDeepFactor receives that null.
            StatBaseDo adSlotStatBaseDo = adSlotStatBaseDoMap.get(slotId);
            StatOffLineBaseDo pkSlotStatOffLineBaseDo = pkSlotStatOffLineBaseDoMap.get(slotId); //pk-slot的离线数据
            StatOffLineBaseDo adSlotStatOffLineBaseDo = adSlotStatOffLineBaseDoMap.get(slotId);
            getDeepFactor(2,pkSlotStatBaseDo,pkStatBaseDo2,adSlotStatBaseDo,adStatBaseDo,pkSlotStatOffLineBaseDo,pkStatOffLineBaseDo,adSlotStatOffLineBaseDo,adStatOffLineBaseDo,pkSlotParams,adPackageInfo);
            // By operator precedence this reads as (listed package and factor set) or advert
            // 62556; the advert test alone is enough to log.
            if(deepPlList.contains(adPackageInfo.getPackageId())&&pkSlotParams.getDeepFactor() != null||adPackageInfo.getAdvertId().equals(62556L)) {
                System.out.println("2 deepLog ad=" + adPackageInfo.getAdvertId() + ",pk=" + adPackageInfo.getPackageId() + ",slot_id=" + slotId + " ,deepFactor=" + pkSlotParams.getDeepFactor());
            }
        });
        DeepControlParams pkParams = pkControlSubModel.getDeepControlParams();
        // At package level, the package and advert stats fill both their own positions and the
        // slot positions.
        getDeepFactor(1,pkStatBaseDo2,pkStatBaseDo2,adStatBaseDo,adStatBaseDo,pkStatOffLineBaseDo,pkStatOffLineBaseDo,adStatOffLineBaseDo,adStatOffLineBaseDo,pkParams,adPackageInfo);
        // Package-level results are logged only when the advert has offline exposures.
        if(adStatOffLineBaseDo!=null && adStatOffLineBaseDo.getExpCnt()>0L) {
            System.out.println("1 deepLog ad=" + adPackageInfo.getAdvertId() + ",pk=" + adPackageInfo.getPackageId()+",deepFactor=" + pkParams.getDeepFactor()+",adStatOffLineBaseDo=" + JSON.toJSONString(adStatOffLineBaseDo));
            printDeepData(1,pkStatBaseDo2,pkStatBaseDo2,adStatBaseDo,adStatBaseDo,pkStatOffLineBaseDo,pkStatOffLineBaseDo,adStatOffLineBaseDo,adStatOffLineBaseDo,pkParams,adPackageInfo);
        }
    }

    /**
     * Refreshes advert stats parameters for each slot first and then for the whole advert, both
     * through the two-argument runStat.
     */
    public void runStat(StatDo statDo,Long advertId){
        SubStatDo adSubStatDo = statDo.getAdSubStatDo(advertId);
        if(adSubStatDo == null){
            return;
        }
        Map<Long, StatBaseDo> adSlotStatBaseDoMap = adSubStatDo.getSlotStatBaseDoMap();
        StatBaseDo adStatBaseDo = adSubStatDo.getStatBaseDo();

        adSlotStatBaseDoMap.forEach((slotId,adSlotStatBaseDo)->{
            AdControlParams adSlotControlParams = ocpxControlModel.getAdSlotControlParams(advertId,slotId);
            runStat(adSlotStatBaseDo,adSlotControlParams);
        });

        AdControlParams adControlParams = ocpxControlModel.getAdControlParams(advertId);

        runStat(adStatBaseDo,adControlParams);
    }

    //打印
    public String print(final int controlType,String prefix, PackageInfo adPackageInfo,  StatBaseDo statBaseDoMin, StatBaseDo statBaseDoHour, StatBaseDo statBaseDoDay, StatBaseDo statBaseDo3Day, long fees,int dimType){
        String print =null;
        if(adPackageInfo == null){
            return print;
        }
        if(!isSync){
            tradeList = new ArrayList<>();
        }
        if(pkList2.contains(adPackageInfo.getPackageId())
                ||(adPackageInfo.getPackageId().longValue()==0L && adList2.contains(adPackageInfo.getAdvertId()))
                || adList.contains(adPackageInfo.getAdvertId())
                || tradeList.contains(adPackageInfo.getNewTradeTagId())
        ){
            Double dayCostBias = StatBaseDo.getCostBias(statBaseDoDay,adPackageInfo.getOldConvertCost(),0D);
            long feeDiff = Math.abs(StatBaseDo.getCostDiff(statBaseDoDay));
            // Day rows pass 200 to getStatusVo and the shorter windows pass 100.
            AdStatusVo dayPrintDo =  getStatusVo(statBaseDoDay, adPackageInfo.getOldConvertCost(), adPackageInfo.getBackendType().intValue(),200);
            AdStatusVo hourPrintDo=  getStatusVo(statBaseDoHour, adPackageInfo.getOldConvertCost(), adPackageInfo.getBackendType().intValue(),100);

            AdStatusVo minPrintDo=  getStatusVo(statBaseDoMin, adPackageInfo.getOldConvertCost(), adPackageInfo.getBackendType().intValue(),100);

            // Control types 2 and 3 switch to getStatusVo2 with a fast target: 0.0 for type 2,
            // 0.01 for type 3, and 0.0 for any other type above 1 except 4. For type 3, the old
            // convert cost and 1.01 go to DataUtil.multiply to make fastAFee.
            if(controlType>1 && controlType!=4){
                double fastTarget=controlType==2?0.0:controlType==3?0.01:0.0;
                long fastAFee = DataUtil.multiply(adPackageInfo.getOldConvertCost(),1D+fastTarget);
                dayPrintDo =  getStatusVo2(statBaseDoDay, adPackageInfo.getOldConvertCost(), adPackageInfo.getBackendType().intValue(),200,fastAFee,fastTarget,dimType);
                hourPrintDo=  getStatusVo2(statBaseDoHour, adPackageInfo.getOldConvertCost(), adPackageInfo.getBackendType().intValue(),100,fastAFee,fastTarget,dimType);
                minPrintDo =  getStatusVo2(statBaseDoMin, adPackageInfo.getOldConvertCost(), adPackageInfo.getBackendType().intValue(),100,fastAFee,fastTarget,dimType);
            }

            String printStr =prefix+",day="+dayPrintDo.getString()+",30min="+hourPrintDo.getString()+",10min="+minPrintDo.getString();

            // The replacement happens only after the status rows are built, so the fee and
            // exposure checks below run on an empty object instead of null.
            if(statBaseDoDay == null){
                statBaseDoDay = new StatBaseDo();
            }
            if(isSync || (Math.abs(dayCostBias)  > 0.09&& statBaseDoDay.getOcpcFees()>fees)){
                print = printStr;
            }

            if(!isSync && dimType==1){
                print = printStr;
            }
            if(statBaseDoDay.getExpCnt()<100L) {
                print=null;
            }

            // The warning mark is for a selected package-level row with day fees above 100000 and
            // bias beyond 0.1. The info mark is for selected rows under 100000 fees whose absolute
            // cost difference exceeds 10000.
            if(print!=null && statBaseDoDay.getOcpcFees()>100000L && Math.abs(dayCostBias)  > 0.1&& dimType==1) {
                System.out.println("***【WARN】***");
            }
            if(print!=null && statBaseDoDay.getOcpcFees()<100000L && feeDiff  > 10000L ) {
                System.out.println("***【INFO】***");
            }

            // Raw window data is dumped for selected rows, and always for package 176690, even
            // when that row itself is not returned.
            if(print != null || adPackageInfo.getPackageId().equals(176690L)){
                System.out.println(prefix+",data_10m "+JSON.toJSONString(statBaseDoMin)); //打印数据
                System.out.println(prefix+",data_30m "+JSON.toJSONString(statBaseDoHour)); //打印数据
                System.out.println(prefix+",data_day "+JSON.toJSONString(statBaseDoDay)); //打印数据
            }
            return print;
        }
        return print;
    }

    /**
     * Logs the deep-conversion rates behind a package's deep factor, only for trade tags 21 and 15
     * that have a deep fee. Rates are read from coarse to fine: the advert offline rate comes
     * first, each finer offline rate is given its coarser parent as the last argument, and each
     * online rate is given the offline rate of the same level.
     */
    public void printDeepData(int dimType,  StatBaseDo pkSlotStatBaseDo, StatBaseDo pkStatBaseDo, StatBaseDo adSlotStatBaseDo, StatBaseDo adStatBaseDo, StatOffLineBaseDo pkSlotStatOffLineBaseDo, StatOffLineBaseDo pkStatOffLineBaseDo, StatOffLineBaseDo adSlotStatOffLineBaseDo, StatOffLineBaseDo adStatOffLineBaseDo, DeepControlParams params, PackageInfo adPackageInfo){
        if(adPackageInfo == null || adPackageInfo.getNewTradeTagId() == null){
            return;
        }
        Double factor = null;
        int startType = 0;
        int endType = 0;
        if(adPackageInfo.getBackendType() != null){
            startType = adPackageInfo.getBackendType().intValue();
        }
        if(adPackageInfo.getDeepCvrType()!= null){
            endType = adPackageInfo.getDeepCvrType().intValue();
        }
        if(adPackageInfo.getNewTradeTagId().equals(21L) || adPackageInfo.getNewTradeTagId().equals(15L)){
            if(adPackageInfo.getDeepFee() == null){
                return;
            }
            // The deep CVR type is overridden here: end type 3, or 8 for two listed packages. The
            // start type stays as the backend type, or 0 when it is absent.
            endType = 3;
            if(adPackageInfo.getPackageId().equals(174946L) || adPackageInfo.getPackageId().equals(175371L)){
                endType = 8;
            }
            Double adDcvrOffLine = StatOffLineBaseDo.getDcvr(adStatOffLineBaseDo,startType,endType,null);
            Double adSlotDcvrOffLine = StatOffLineBaseDo.getDcvr(adSlotStatOffLineBaseDo,startType,endType,adDcvrOffLine);

            Double pkDcvrOffLine = StatOffLineBaseDo.getDcvr(pkStatOffLineBaseDo,startType,endType,adDcvrOffLine);
            Double pkSlotDcvrOffLine = StatOffLineBaseDo.getDcvr(pkSlotStatOffLineBaseDo,startType,endType,adSlotDcvrOffLine);

            Double adDcvr = StatBaseDo.getDcvr(adStatBaseDo,startType,endType,adDcvrOffLine);
            Double adSlotDcvr = StatBaseDo.getDcvr(adSlotStatBaseDo,startType,endType,adSlotDcvrOffLine);

            Double pkDcvr = StatBaseDo.getDcvr(pkStatBaseDo,startType,endType,pkDcvrOffLine);
            Double pkSlotDcvr = StatBaseDo.getDcvr(pkSlotStatBaseDo,startType,endType,pkSlotDcvrOffLine);

            Double adFactor2 = null,pkFactor2 =null;
            if(adDcvr != null && adSlotDcvr != null && adPackageInfo.getDeepFee() != null){
                // Example: deep fee 20000, advert-slot rate 0.1 and old convert cost 4000 give
                // 20000 × 0.1 / 4000 = 0.5. The long is widened to double, so no integer
                // truncation occurs.
                adFactor2 = adPackageInfo.getDeepFee().longValue() * adSlotDcvr /adPackageInfo.getOldConvertCost().longValue();
            }
            if(pkDcvr != null && pkSlotDcvr != null && adPackageInfo.getDeepFee() != null){
                pkFactor2 = adPackageInfo.getDeepFee().longValue() * pkSlotDcvr /adPackageInfo.getOldConvertCost().longValue();
            }

            // The advert factor is used alone when the package factor is missing, and the two are
            // averaged equally when both exist.
            if(adFactor2 != null && pkFactor2 == null){
                factor = adFactor2;
            }
            if(adFactor2 != null && pkFactor2 != null){
                factor = adFactor2 * 0.5 + pkFactor2 *0.5;
            }
            System.out.println("adDcvrOffLine="+adDcvrOffLine+",adSlotDcvrOffLineo="+adSlotDcvrOffLine+",pkDcvrOffLine="+pkDcvrOffLine+",pkSlotDcvrOffLine="+pkSlotDcvrOffLine);
            System.out.println("adDcvr="+adDcvr+",adStatOffLineBaseDo="+JSON.toJSONString(adStatOffLineBaseDo)+",adStatBaseDo="+JSON.toJSONString(adStatBaseDo));
            System.out.println("adSlotDcvr="+adSlotDcvr+",adSlotStatOffLineBaseDo="+JSON.toJSONString(adSlotStatOffLineBaseDo)+",adSlotStatBaseDo="+JSON.toJSONString(adSlotStatBaseDo));
            System.out.println("pkDcvr="+pkDcvr+",pkStatOffLineBaseDo="+JSON.toJSONString(pkStatOffLineBaseDo));
            System.out.println("pkSlotDcvr="+pkSlotDcvr+",pkSlotStatOffLineBaseDo="+JSON.toJSONString(pkSlotStatOffLineBaseDo));
            System.out.println("deepFee="+adPackageInfo.getDeepFee()+",aFee="+adPackageInfo.getOldConvertCost()+",adFactor2="+adFactor2+",pkFactor2="+pkFactor2);

        }

        return ;
    }

}
