package cn.com.talrevex.nezha.alg.alg.vo.ocpxControl;

import lombok.Data;

/**
 * 地板价的调整参数
 */
@Data
public class FloorPriceParams {
}
