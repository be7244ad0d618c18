/*
 * Lombok data holder for an account's factor, RTA score and bid ratio.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rta;

import lombok.Data;

/**
 *
 * rta出价模块使用
 *
 */
@Data
public class RtaBidRet {
    public Long accountId;
    private Double factor;
    private Double rtaScore;
    private Double bidRatio;
}
