/*
 * Mutable holder linking one resourceId to AdxIdeaParamsDo entries keyed by Long; it has only
 * getters and setters.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AdxResourceRcmdDo {

     private Long resourceId;
     private Map<Long, AdxIdeaParamsDo> ideaParamsMap;
}
