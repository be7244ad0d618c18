/*
 * Holds, for one ideaId, a pair of Long prices and a pair of Double rpm values, one of each for
 * inter and for directly, with no logic beyond getters and setters.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly;

public class AdxDirectlyPkDo {

    private Long  ideaId ;

    /**
     * All five fields are boxed and start null, so a comparison that unboxes interPrice or
     * directlyPrice before both are set throws NullPointerException.
     */
    private  Long  interPrice;

    private Long directlyPrice;

    private Double  interRpm;

    private Double directlyRpm;

    public Long getIdeaId() {
        return ideaId;
    }

    public void setIdeaId(Long ideaId) {
        this.ideaId = ideaId;
    }

    public Long getInterPrice() {
        return interPrice;
    }

    public void setInterPrice(Long interPrice) {
        this.interPrice = interPrice;
    }

    public Long getDirectlyPrice() {
        return directlyPrice;
    }

    public void setDirectlyPrice(Long directlyPrice) {
        this.directlyPrice = directlyPrice;
    }

    public Double getInterRpm() {
        return interRpm;
    }

    public void setInterRpm(Double interRpm) {
        this.interRpm = interRpm;
    }

    public Double getDirectlyRpm() {
        return directlyRpm;
    }

    public void setDirectlyRpm(Double directlyRpm) {
        this.directlyRpm = directlyRpm;
    }
}
