package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * Features of an activity request for plug-in ranking: the plug-in and its position.
 */
@Data
public class ActFeatureDo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long resPlugInId;
    private Long resPlugInIndex;
}
