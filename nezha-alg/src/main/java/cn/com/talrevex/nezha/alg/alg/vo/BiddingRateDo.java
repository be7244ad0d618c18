/*
 * Groups a launch count, a bidding-times count and a rate; instances are built through the
 * three-argument constructor, since no no-argument constructor exists.
 */
package cn.com.talrevex.nezha.alg.alg.vo;

public class BiddingRateDo {
    private Long launchCnt;
    private Long biddingTimes;
    private Double rate;

    public Long getLaunchCnt() {
        return launchCnt;
    }

    public void setLaunchCnt(Long launchCnt) {
        this.launchCnt = launchCnt;
    }

    public Long getBiddingTimes() {
        return biddingTimes;
    }

    public void setBiddingTimes(Long biddingTimes) {
        this.biddingTimes = biddingTimes;
    }

    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    /**
     * rate is stored as given and never recomputed from the two counts, so changing either count
     * through its setter leaves rate unchanged.
     */
    public BiddingRateDo(Long launchCnt, Long biddingTimes, Double rate) {
        this.launchCnt = launchCnt;
        this.biddingTimes = biddingTimes;
        this.rate = rate;
    }
}
