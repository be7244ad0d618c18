package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import lombok.Data;

/**
 * 请求信息
 */
@Data
public class RequestDo {

}
