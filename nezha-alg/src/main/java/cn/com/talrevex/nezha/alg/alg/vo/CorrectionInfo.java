package cn.com.talrevex.nezha.alg.alg.vo;

import lombok.Data;

/**
 * 模型预估校正信息
 */
@Data
public class CorrectionInfo {

}
