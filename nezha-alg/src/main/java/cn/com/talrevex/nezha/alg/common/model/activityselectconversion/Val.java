package cn.com.talrevex.nezha.alg.common.model.activityselectconversion;

import lombok.Data;

/**
 * One statistic at three scopes: slot, app and global.
 */
@Data
public class Val {
    double slotVal;
    double appVal;
    double globalVal;
}
