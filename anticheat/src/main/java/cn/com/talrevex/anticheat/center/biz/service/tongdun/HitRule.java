/*
 * Serializable holder for one hit rule's uuid, id, name, decision and score. toString prints only
 * the name, score and decision.
 */
package cn.com.talrevex.anticheat.center.biz.service.tongdun;

import java.io.Serializable;

/**
 * 同盾返回内容
 */
class HitRule implements Serializable{
    private static final long serialVersionUID = 6297666052880082771L;

    private String uuid;
    private String id;
    private String name;
    private String decision;
    private int score;


    @Override
    public String toString() {
        return "rule_name:"+name+" score:"+score+" descision:"+decision;
    }
}
