/*
 * Holds serializable per-ad statistics: identifying keys, experiment report counters and rates,
 * and three scores. Counters are seeded by the eight-argument constructor, then accumulated in
 * place by the add methods.
 */
package cn.com.talrevex.nezha.compute.biz.bo.stat;

import lombok.Data;

import java.io.Serializable;

@Data
public class StatisAdInfo implements Serializable {

    private String key;
    private String redisKey;
    private String statKey;
    private String adKey;
    private String slotId;

    //实验报表信息
    private Long expCnt;
    private Long chargeCnt;
    private Long chargeFees;
    private Long convert0Cnt;
    private Long convert2Cnt;
    private Long convert3Cnt;
    private Double cvr;
    private Double dcvr;

    /**
     * The scores start at 0.0 rather than null, so they can be read before any score is set.
     */
    private Double chargescore = 0.0;
    private Double cvrscore = 0.0;
    private Double dcvrscore = 0.0;


    public StatisAdInfo(){

    }

    public StatisAdInfo(Long expCnt, Long chargeCnt, Long chargeFees, Long convert0Cnt, Long convert2Cnt, Long convert3Cnt,
                        Double cvr, Double dcvr){
        this.expCnt = expCnt;
        this.chargeCnt = chargeCnt;
        this.chargeFees = chargeFees;
        this.convert0Cnt = convert0Cnt;
        this.convert2Cnt = convert2Cnt;
        this.convert3Cnt = convert3Cnt;
        this.cvr = cvr;
        this.dcvr = dcvr;
    }


    /**
     * Both the field and the argument are unboxed, so neither may be null; the no-arg constructor
     * leaves counters null. An expCnt of 10 plus 5 gives 15.
     */
    public void addExpCnt(Long expCnt){
        this.expCnt += expCnt;
    }

    public void addChargeCnt(Long chargeCnt){
        this.chargeCnt += chargeCnt;
    }

    public void addChargeFees(Long chargeFees){
        this.chargeFees += chargeFees;
    }

    public void addConvert0Cnt(Long convert0Cnt){
        this.convert0Cnt += convert0Cnt;
    }

    public void addConvert2Cnt(Long convert2Cnt){
        this.convert2Cnt += convert2Cnt;
    }

    public void addConvert3Cnt(Long convert3Cnt){
        this.convert3Cnt += convert3Cnt;
    }
}
