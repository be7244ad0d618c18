package cn.com.talrevex.nezha.compute.common.model.activityselectconversion;

/**
 * One advert behind an activity: its clicks, effective PV and global conversion rate.
 */
public class Advert {
    long advertId;
    long click;
    long effectPV;
    double globalCvr;
}
