/*
 * Wraps one advert request with one or both request DTO forms, the tag-based parameters, two
 * optional switches, the ctr and cvr model keys and a strategy id. Nothing here chooses between
 * reqAdvertNewDto and reqAdvertDto; both start null and both can be set.
 */
package cn.com.talrevex.nezha.engine.biz.vo.advert;

import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertDto;
import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertNewDto;

import java.io.Serializable;

public class ReqAdvertVo implements Serializable{

    private static final long serialVersionUID = -316104112618444933L;

    /**
     * Serializing this bean also writes the two DTOs and paramBasedOnTagVo, so any of them that is
     * non-null must be of a Serializable type.
     */
    private ReqAdvertNewDto reqAdvertNewDto;

    private ReqAdvertDto reqAdvertDto;

    public ReqAdvertDto getReqAdvertDto() { return reqAdvertDto; }

    public void setReqAdvertDto(ReqAdvertDto reqAdvertDto) { this.reqAdvertDto = reqAdvertDto; }

    private ParamBasedOnTagVo paramBasedOnTagVo;

    /**
     * The switches are Boolean wrappers that stay null until set; code that unboxes them directly,
     * as in if (getIsPreCtr()), throws NullPointerException on an unset value.
     */
    private Boolean isPrefiltration;

    private Boolean isPreCtr;

    private String cvrModelKey;

    private String ctrModelKey;

    private String strategyId;

    public ReqAdvertNewDto getReqAdvertNewDto() {
        return reqAdvertNewDto;
    }

    public void setReqAdvertNewDto(ReqAdvertNewDto reqAdvertNewDto) {
        this.reqAdvertNewDto = reqAdvertNewDto;
    }

    public ParamBasedOnTagVo getParamBasedOnTagVo() {
        return paramBasedOnTagVo;
    }

    public void setParamBasedOnTagVo(ParamBasedOnTagVo paramBasedOnTagVo) {
        this.paramBasedOnTagVo = paramBasedOnTagVo;
    }

    public Boolean getIsPrefiltration() {
        return isPrefiltration;
    }

    public void setIsPrefiltration(Boolean isPrefiltration) {
        this.isPrefiltration = isPrefiltration;
    }

    public Boolean getIsPreCtr() {
        return isPreCtr;
    }

    public void setIsPreCtr(Boolean isPreCtr) {
        this.isPreCtr = isPreCtr;
    }

    public String getCtrModelKey() {
        return ctrModelKey;
    }

    public void setCtrModelKey(String ctrModelKey) {
        this.ctrModelKey = ctrModelKey;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public String getCvrModelKey() {
        return cvrModelKey;
    }

    public void setCvrModelKey(String cvrModelKey) {
        this.cvrModelKey = cvrModelKey;
    }
}
