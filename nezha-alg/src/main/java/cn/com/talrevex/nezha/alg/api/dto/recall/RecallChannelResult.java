/*
 * Adds a string index and a score to BaseResult, with plain accessors.
 */
package cn.com.talrevex.nezha.alg.api.dto.recall;

import cn.com.talrevex.nezha.alg.api.dto.base.BaseResult;

public class RecallChannelResult extends BaseResult {

    /**
     * The explicit null equals the default; score likewise stays null until set.
     */
    private String index = null;

    private Double score;

    public void setIndex(String index){
        this.index = index;
    }

    public void setScore(Double score){
        this.score = score;
    }

    public String getIndex(){
        return index;
    }

    public Double getScore(){
        return score;
    }

}
