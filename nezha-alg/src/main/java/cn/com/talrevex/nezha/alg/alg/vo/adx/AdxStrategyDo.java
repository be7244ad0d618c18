/*
 * Serializable pairing of a strategy string with a list of AdxLevelDo entries; the setter keeps
 * the caller's list reference, and both fields start null.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx;

import java.io.Serializable;
import java.util.List;

public class AdxStrategyDo implements Serializable {

    private  String strategy;


    private List<AdxLevelDo> levelDoList;

    public String getStrategy() {
        return strategy;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public List<AdxLevelDo> getLevelDoList() {
        return levelDoList;
    }

    public void setLevelDoList(List<AdxLevelDo> levelDoList) {
        this.levelDoList = levelDoList;
    }
}
