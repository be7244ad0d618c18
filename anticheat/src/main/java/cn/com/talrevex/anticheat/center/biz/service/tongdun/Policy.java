/*
 * Serializable holder for one policy's uuid, decision, mode, name, score, risk type and hit rules,
 * with the rule list starting empty. toString prints the name, mode and rules, each on its own
 * line.
 */
package cn.com.talrevex.anticheat.center.biz.service.tongdun;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 同盾返回内容
 */
class Policy implements Serializable{
    private static final long serialVersionUID = 2971731835604653516L;

    private String policy_uuid;
    private String policy_decision;
    private String policy_mode;
    private String policy_name;
    private int policy_score;
    private String risk_type;
    private List<HitRule> hit_rules = new ArrayList<HitRule>();


    @Override
    public String toString() {
        return "policy_name:"+policy_name+"\npolicy_mode:"+policy_mode+"\nhit_rules:"+hit_rules;
    }
}
