package cn.com.talrevex.anticheat.center.api.domain.activity;

import java.io.Serializable;

import lombok.Data;

/**
 * The HTTP request behind a lottery draw.
 */
@Data
public class LotteryRequestParams implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ip;
    private String userAgent;
    /** device id */
    private String deap;
}
