/*
 * Builds the device-side feature map by flattening five DMP sub-records and an app-package record
 * into string entries keyed fd_xxxx. parse hands each sub-record to its own helper and merges the
 * results. Every helper returns an empty map for a null input, so a missing sub-record only leaves
 * its keys out. Count fields go through log2p, two time fields go through parseTimeDiffBucket and
 * then bucket with timeDiffBucket, and selected fields go through bucket with costBucket, all
 * inherited from BaseParse.
 */
package cn.com.talrevex.nezha.alg.alg.adxhd.parse;

import cn.com.talrevex.adx.dmp.service.api.remoteservice.dto.DmpFeatureDto;
import cn.com.talrevex.adx.dmp.service.api.remoteservice.dto.TBDeviceFeatureOffline180dDiDto;
import cn.com.talrevex.adx.dmp.service.api.remoteservice.dto.TBDeviceFeatureOffline30dDiDto;
import cn.com.talrevex.adx.dmp.service.api.remoteservice.dto.TBDeviceFeatureOffline7dDiDto;
import cn.com.talrevex.adx.dmp.service.api.remoteservice.dto.TBDeviceFeatureOnlineDiDto;
import cn.com.talrevex.adx.dmp.service.api.remoteservice.dto.TBDeviceLabelDiDto;
import cn.com.talrevex.adx.dmp.service.api.remoteservice.dto.TBDmpAppPackageDiDto;

import java.util.HashMap;
import java.util.Map;

/*
 * 对高清-dpp-algorithm的用户特征转换
 * **/

public class AHDeviceFeatureParse  extends  BaseParse{


    /**
     * A null dmpFeatureDto returns an empty map at once, so appPackageDiDto is ignored in that
     * case even when it is present.
     */
    public static Map<String,String> parse(DmpFeatureDto dmpFeatureDto,TBDmpAppPackageDiDto appPackageDiDto) throws Exception {

        Map<String,String> retMap =new HashMap<>(64);

        if(dmpFeatureDto==null){
            return retMap;
        }

        //	设备标签	TBDeviceLabelDiDto
        Map<String,String> labelDtoMap = parseTBDeviceLabelDiDto(dmpFeatureDto.getLabelDto());
        // Merge order does not matter, because the helpers write disjoint key ranges (fd_10xx,
        // fd_11xx, fd_17xx, fd_18xx, fd_13xx, fd_16xx) and putAll never overwrites an earlier
        // entry.
        retMap.putAll(labelDtoMap);
        //	设备实时特征	TBDeviceFeatureOnlineDiDto
        Map<String,String> featureOnlineDtoMap = parseTBDeviceFeatureOnlineDiDto(dmpFeatureDto.getFeatureOnlineDto());
        retMap.putAll(featureOnlineDtoMap);
        Map<String,String> featureOffline7dDtoMap = parseTBDeviceFeatureOffline7dDiDto(dmpFeatureDto.getFeatureOffline7dDto());
        retMap.putAll(featureOffline7dDtoMap);
        //设备30天特征	TBDeviceFeatureOffline30dDiDto
        Map<String,String> featureOffline30dDtoMap = parseTBDeviceFeatureOffline30dDiDto(dmpFeatureDto.getFeatureOffline30dDto());
        retMap.putAll(featureOffline30dDtoMap);

        //设备180天特征	TBDeviceFeatureOffline180dDiDto
        Map<String,String> featureOffline180dDtoMap = parseTBDeviceFeatureOffline180dDiDto(dmpFeatureDto.getFeatureOffline180dDto());
        retMap.putAll(featureOffline180dDtoMap);

        // The app-package record is a separate argument, and its keys are added even when every
        // DMP sub-record is null.
        Map<String,String> appPackageDtoMap = parseAppPackageDto(appPackageDiDto);
        retMap.putAll(appPackageDtoMap);

        return retMap;
    }


    /**
     * Copies nine raw label fields, then derives fd_1014 and fd_1015 from T1005.
     */
    private static Map<String,String> parseTBDeviceLabelDiDto(TBDeviceLabelDiDto data) throws Exception {

        Map<String,String> retMap =new HashMap<>(24);
        if(data==null){
            return retMap;
        }
        putMap(retMap,"fd_1001",data.getT1001());
        putMap(retMap,"fd_1002",data.getT1002());
        putMap(retMap,"fd_1003",data.getT1003());
        putMap(retMap,"fd_1005",data.getT1005());
        putMap(retMap,"fd_1006",data.getT1006());
        putMap(retMap,"fd_1007",data.getT1007());
        putMap(retMap,"fd_1008",data.getT1008());
        putMap(retMap,"fd_1010",data.getT1010());
        putMap(retMap,"fd_1011",data.getT1011());

        // Both derived flags use a three-way code. 1 means T1005 is absent; 2 means it contains
        // "1" (for fd_1014) or "10" (for fd_1015); 3 means it is present but lacks that value.
        if(data.getT1005()==null) {
            putMap(retMap,"fd_1014",1);
            putMap(retMap,"fd_1015",1);
        }else{
            if(data.getT1005().contains("1")){
                putMap(retMap,"fd_1014",2);
            }else {
                putMap(retMap,"fd_1014",3);
            }
            if(data.getT1005().contains("10")){
                putMap(retMap,"fd_1015",2);
            }else {
                putMap(retMap,"fd_1015",3);
            }
        }

        return retMap;
    }

    private static Map<String,String> parseTBDeviceFeatureOnlineDiDto(TBDeviceFeatureOnlineDiDto data) throws Exception {

        Map<String,String> retMap =new HashMap<>(16);
        if(data==null){
            return retMap;
        }

        putMap(retMap,"fd_1103",log2p(data.getT1103()));
        putMap(retMap,"fd_1104",log2p(data.getT1104()));
        putMap(retMap,"fd_1105",log2p(data.getT1105()));
        putMap(retMap,"fd_1107",log2p(data.getT1107()));
        putMap(retMap,"fd_1108",log2p(data.getT1108()));
        // fd_1116 is copied unchanged, unlike the log2p-transformed fields around it.
        putMap(retMap,"fd_1116",data.getT1116());

        parseTimeDiffBucket(data.getT1124());
        // T1123 and T1124 are first converted by parseTimeDiffBucket and then passed to bucket
        // with the timeDiffBucket boundaries. T1126 is bucketed directly on costBucket.
        putMap(retMap,"fd_1123",bucket(parseTimeDiffBucket(data.getT1123()),timeDiffBucket));
        putMap(retMap,"fd_1124",bucket(parseTimeDiffBucket(data.getT1124()),timeDiffBucket));
        putMap(retMap,"fd_1125",log2p(data.getT1125()));
        putMap(retMap,"fd_1126",bucket(data.getT1126(),costBucket));

        return retMap;

    }


    /**
     * The 7-day record contributes six log2p fields plus T1713 bucketed on costBucket, seven keys
     * at most.
     */
    private static Map<String,String> parseTBDeviceFeatureOffline7dDiDto(TBDeviceFeatureOffline7dDiDto data) throws Exception {

        Map<String,String> retMap =new HashMap<>(16);
        if(data==null){
            return retMap;
        }

        putMap(retMap,"fd_1703",log2p(data.getT1703()));
        putMap(retMap,"fd_1704",log2p(data.getT1704()));
        putMap(retMap,"fd_1705",log2p(data.getT1705()));
        putMap(retMap,"fd_1707",log2p(data.getT1707()));
        putMap(retMap,"fd_1708",log2p(data.getT1708()));
        putMap(retMap,"fd_1712",log2p(data.getT1712()));
        putMap(retMap,"fd_1713",bucket(data.getT1713(),costBucket));

        return retMap;

    }
    /**
     * The 30-day record has eight log2p fields, one raw field (fd_1818) and T1820 bucketed on
     * costBucket.
     */
    private static Map<String,String> parseTBDeviceFeatureOffline30dDiDto(TBDeviceFeatureOffline30dDiDto data) throws Exception {

        Map<String,String> retMap =new HashMap<>(16);
        if(data==null){
            return retMap;
        }

        putMap(retMap,"fd_1803",log2p(data.getT1803()));
        putMap(retMap,"fd_1804",log2p(data.getT1804()));
        putMap(retMap,"fd_1805",log2p(data.getT1805()));
        putMap(retMap,"fd_1807",log2p(data.getT1807()));
        putMap(retMap,"fd_1808",log2p(data.getT1808()));
        putMap(retMap,"fd_1813",log2p(data.getT1813()));
        putMap(retMap,"fd_1817",log2p(data.getT1817()));
        putMap(retMap,"fd_1818",data.getT1818());
        putMap(retMap,"fd_1819",log2p(data.getT1819()));
        putMap(retMap,"fd_1820",bucket(data.getT1820(),costBucket));

        return retMap;

    }

    /**
     * The 180-day record mirrors the 7-day layout, using the 13xx field numbers.
     */
    private static Map<String,String> parseTBDeviceFeatureOffline180dDiDto(TBDeviceFeatureOffline180dDiDto data) throws Exception {

        Map<String,String> retMap =new HashMap<>(16);
        if(data==null){
            return retMap;
        }

        putMap(retMap,"fd_1303",log2p(data.getT1303()));
        putMap(retMap,"fd_1304",log2p(data.getT1304()));
        putMap(retMap,"fd_1305",log2p(data.getT1305()));
        putMap(retMap,"fd_1307",log2p(data.getT1307()));
        putMap(retMap,"fd_1308",log2p(data.getT1308()));
        putMap(retMap,"fd_1312",log2p(data.getT1312()));
        putMap(retMap,"fd_1313",bucket(data.getT1313(),costBucket));

        return retMap;

    }
    /**
     * This helper is public, unlike the others, so app-package features can be built on their own;
     * a null record yields an empty map.
     */
    public static Map<String,String>  parseAppPackageDto(TBDmpAppPackageDiDto data) throws Exception {

        Map<String,String> retMap =new HashMap<>(10);

        if(data==null){
            return retMap;
        }

        putMap(retMap,"fd_1605",log2p(data.getT1605()));
        putMap(retMap,"fd_1606",log2p(data.getT1606()));
        putMap(retMap,"fd_1607",log2p(data.getT1607()));
        putMap(retMap,"fd_1608",log2p(data.getT1608()));
        putMap(retMap,"fd_1609",log2p(data.getT1609()));
        putMap(retMap,"fd_1610",log2p(data.getT1610()));
        putMap(retMap,"fd_1611",bucket(data.getT1611(),costBucket));

        return retMap;

    }

}
