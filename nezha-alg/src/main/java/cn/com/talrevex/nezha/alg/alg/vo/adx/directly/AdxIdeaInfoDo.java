/*
 * Describes one idea: its id, price type and price, plus two String-to-Long maps holding
 * minute-level and day-level statistics; it has no logic beyond accessors.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly;

import java.util.Map;

public class AdxIdeaInfoDo  {

    /**
     * 创意ID
     */
    private Long ideaId;

    /**
     * 价格来源类型
     */
    private Long priceType;

    /**
     * 创意出价
     */
    private Long  price;

    /**
     * 分钟数据
     */
    private Map<String,Long> ideaMinStatDoMap;

    /**
     * 天数据
     */
    private Map<String,Long> ideaDayStatDoMap;

    public Long getIdeaId() {
        return ideaId;
    }

    public void setIdeaId(Long ideaId) {
        this.ideaId = ideaId;
    }

    public Long getPriceType() {
        return priceType;
    }

    public void setPriceType(Long priceType) {
        this.priceType = priceType;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    /**
     * Returns the stored map itself, not a copy, so callers reading or changing it act on the same
     * map the setter received; get on a missing key yields null, which throws if unboxed to long.
     */
    public Map<String, Long> getIdeaMinStatDoMap() {
        return ideaMinStatDoMap;
    }

    public void setIdeaMinStatDoMap(Map<String, Long> ideaMinStatDoMap) {
        this.ideaMinStatDoMap = ideaMinStatDoMap;
    }

    public Map<String, Long> getIdeaDayStatDoMap() {
        return ideaDayStatDoMap;
    }

    public void setIdeaDayStatDoMap(Map<String, Long> ideaDayStatDoMap) {
        this.ideaDayStatDoMap = ideaDayStatDoMap;
    }
}
