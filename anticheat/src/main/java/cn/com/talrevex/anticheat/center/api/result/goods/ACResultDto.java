package cn.com.talrevex.anticheat.center.api.result.goods;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Answer of a coupon-exchange check.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ACResultDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** the exchange may go on */
    private boolean pass;
    private String msg;
    /** debug-log rows of the strategies that matched; give them back with fillbackDebugIds */
    private List<Long> debugIds;
    /** when not passed: 0 block, 1 passivate */
    private int mode;
}
