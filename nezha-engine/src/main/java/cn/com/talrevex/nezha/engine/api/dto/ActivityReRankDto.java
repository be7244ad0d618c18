package cn.com.talrevex.nezha.engine.api.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * An activity re-rank request. (declared by remote interfaces with no implementation here; no caller reads a member)
 */
@Data
public class ActivityReRankDto implements Serializable {

    private static final long serialVersionUID = 1L;

}
