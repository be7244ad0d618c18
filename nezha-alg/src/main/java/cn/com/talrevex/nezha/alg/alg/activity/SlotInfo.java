/*
 * Ties a slot id to its default activity id and type, which the declared constructor sets
 * together.
 */
package cn.com.talrevex.nezha.alg.alg.activity;

import lombok.Data;

@Data
public class SlotInfo {

    Long slotId;
    Long defActId;
    Long defActType;

    public SlotInfo(Long slotId, Long defActId, Long defActType) {
        this.slotId = slotId;
        this.defActId = defActId;
        this.defActType = defActType;
    }
}
