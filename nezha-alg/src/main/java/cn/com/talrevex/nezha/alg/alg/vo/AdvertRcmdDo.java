/*
 * Carries one scored advert together with its channel and a removal flag, all set at once by the
 * four-argument constructor.
 */
package cn.com.talrevex.nezha.alg.alg.vo;

import cn.com.talrevex.nezha.alg.alg.enums.PeoplePreferChannel;

public class AdvertRcmdDo {
    /**
     * 广告id
     */
    private Long advertId;


    /**
     * 广告分数
     */
    private Double score;

    /**
     * 广告位信息
     */
    private PeoplePreferChannel channel;

    /**
     * 是否需要剔除
     */
    private boolean needRemove;

    /**
     * This is the only constructor, so every instance starts with all four values; channel should
     * be non-null because toString dereferences it.
     */
    public AdvertRcmdDo(Long advertId, Double score, PeoplePreferChannel channel, boolean needRemove) {
        this.advertId = advertId;
        this.score = score;
        this.channel = channel;
        this.needRemove = needRemove;
    }


    @Override
    public String toString() {
        // Output is semicolon-separated: advertId 5, score 0.8 and needRemove false give
        // advertId:5;score:0.8;channelId: followed by channel.getId(), then ;needRemove:false. A
        // null score prints as null.
        return "advertId:" + advertId + ";score:" +
                score + ";channelId:" + channel.getId() +
                ";needRemove:" + needRemove;
    }

    public Long getAdvertId() {
        return advertId;
    }

    public void setAdvertId(Long advertId) {
        this.advertId = advertId;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public PeoplePreferChannel getChannel() {
        return channel;
    }

    public void setChannel(PeoplePreferChannel channel) {
        this.channel = channel;
    }

    public boolean isNeedRemove() {
        return needRemove;
    }

    public void setNeedRemove(boolean needRemove) {
        this.needRemove = needRemove;
    }
}
