package cn.com.talrevex.nezha.alg.common.model.slotmaterialselect;

import lombok.Data;

/**
 * An (app, slot) pair, used as a map key.
 */
@Data
public class AppSlot {
    long appId;
    long slotId;
}
