/*
 * Serializable holder for three Double flow rates and five raw ArrayList series; it computes
 * nothing, and every field stays null until its setter is called.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx;

import java.io.Serializable;
import java.util.ArrayList;

public class AdxFlowRateDo implements Serializable{

    private Double firFlowRate;

    private Double secFlowRate;

    private Double thiFlowRate;


    /**
     * Raw ArrayList fields carry no element type, so callers must cast each element they read; the
     * setters store the passed list itself rather than a copy, so later changes by the caller show
     * through the getters.
     */
    private ArrayList scoreList;



    private ArrayList roiDiffMsList;

    private ArrayList sucRateMsList;


    private ArrayList roiDiffDayList;

    private ArrayList sucRateDayList;

    /**
     * The only constructor takes no arguments and leaves all eight fields null, so objects are
     * built empty and filled through setters.
     */
    public AdxFlowRateDo() {
    }


    public Double getFirFlowRate() {
        return firFlowRate;
    }

    public void setFirFlowRate(Double firFlowRate) {
        this.firFlowRate = firFlowRate;
    }

    public Double getSecFlowRate() {
        return secFlowRate;
    }

    public void setSecFlowRate(Double secFlowRate) {
        this.secFlowRate = secFlowRate;
    }

    public Double getThiFlowRate() {
        return thiFlowRate;
    }

    public void setThiFlowRate(Double thiFlowRate) {
        this.thiFlowRate = thiFlowRate;
    }

    public ArrayList getScoreList() {
        return scoreList;
    }

    public void setScoreList(ArrayList scoreList) {
        this.scoreList = scoreList;
    }

    public ArrayList getRoiDiffMsList() {
        return roiDiffMsList;
    }

    public void setRoiDiffMsList(ArrayList roiDiffMsList) {
        this.roiDiffMsList = roiDiffMsList;
    }

    public ArrayList getSucRateMsList() {
        return sucRateMsList;
    }

    public void setSucRateMsList(ArrayList sucRateMsList) {
        this.sucRateMsList = sucRateMsList;
    }

    public ArrayList getRoiDiffDayList() {
        return roiDiffDayList;
    }

    public void setRoiDiffDayList(ArrayList roiDiffDayList) {
        this.roiDiffDayList = roiDiffDayList;
    }

    public ArrayList getSucRateDayList() {
        return sucRateDayList;
    }

    public void setSucRateDayList(ArrayList sucRateDayList) {
        this.sucRateDayList = sucRateDayList;
    }


}
