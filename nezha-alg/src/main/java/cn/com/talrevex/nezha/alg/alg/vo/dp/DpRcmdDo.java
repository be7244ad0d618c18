package cn.com.talrevex.nezha.alg.alg.vo.dp;

import lombok.Data;

/**
 * 推荐结果
 */
@Data
public class DpRcmdDo {

}
