/*
 * Describes a pipe as a set of table attributes plus three fixed column families (value, sequence
 * and idempotent), all built in init when the descriptor is constructed. Consistency is forced to
 * Strong, and the sequence family's TTL is pinned to Integer.MAX_VALUE seconds both at
 * construction and whenever that family is replaced. A replacement family must pass
 * FeedStreamUtils.validateFamilyName against the current family's name and then goes through the
 * matching FeedStreamUtils update helper. setFamilyAttributes picks the target family by name and
 * applies per-family restrictions. Setters return this so calls can be chained.
 */
package com.alibaba.lindorm.client.schema;

import com.alibaba.lindorm.client.core.meta.TableAttributes;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.FeedStreamUtils;
import com.alibaba.lindorm.client.exception.IllegalRequestException;

import java.util.concurrent.TimeUnit;

/**
 * Pipe descriptor.
 */
public class LindormPipeDescriptor extends DescriptorAttributes {

    private String               pipeName                   = null;
    private boolean              idempotentEnabled          = false;
    /**
     * setMessageTTL stores any int with no unit or range check, and nothing in this class copies
     * the value onto a family descriptor.
     */
    private int                  messageTTL                 = Integer.MAX_VALUE;
    /**
     * setIdempotentWindow stores any int here, including zero or negative values, without
     * validation.
     */
    private int                  idempotentWindow           = 86400;                      // 0d24h0m0s
    /**
     * init builds all three family descriptors before any setter can run, so the setters and
     * setFamilyAttributes read their names without null checks.
     */
    private ColumnFamilyDescriptor valueFamilyDescriptor      = null;
    private ColumnFamilyDescriptor idempotentFamilyDescriptor = null;
    private ColumnFamilyDescriptor sequenceFamilyDescriptor   = null;

    public LindormPipeDescriptor() {
        init();
    }

    public LindormPipeDescriptor(String name) {
        this.pipeName = name;
        init();
    }

    private void init() {
        // Every pipe gets Strong consistency, whatever the table-level default is.
        this.tableAttributes.setConsistencyType(TableAttributes.ConsistencyType.Strong);
        ColumnFamilyDescriptor cfd = new ColumnFamilyDescriptor(FeedStreamUtils.VALUE_FAMILY_NAME_BYTES);
        // The helper's return value, not cfd itself, is kept as the stored descriptor.
        this.valueFamilyDescriptor = FeedStreamUtils.updateValueFamilyDescriptor(cfd);
        cfd = new ColumnFamilyDescriptor(FeedStreamUtils.SEQUENCE_FAMILY_NAME_BYTES);
        this.sequenceFamilyDescriptor = FeedStreamUtils.updateSequenceFamilyDescriptor(cfd);
        // Sequence family TTL is always forever.
        this.sequenceFamilyDescriptor.setTimeToLive(Integer.MAX_VALUE, TimeUnit.SECONDS);
        cfd = new ColumnFamilyDescriptor(FeedStreamUtils.IDEMPOTENT_FAMILY_NAME_BYTES);
        // The idempotent family is created even while idempotency is disabled. toString hides it
        // and setFamilyAttributes refuses changes to it until it is enabled.
        this.idempotentFamilyDescriptor = FeedStreamUtils.updateIdempotentFamilyDescriptor(cfd);
    }

    public LindormPipeDescriptor setName(String name) {
        this.pipeName = name;
        return this;
    }

    public String getName() {
        return this.pipeName;
    }

    public LindormPipeDescriptor setIdempotentEnabled(boolean b) {
        this.idempotentEnabled = b;
        return this;
    }

    public boolean isIdempotentEnabled() {
        return this.idempotentEnabled;
    }

    public LindormPipeDescriptor setMessageTTL(int ttl) {
        this.messageTTL = ttl;
        return this;
    }

    public int getMessageTTL() {
        return this.messageTTL;
    }

    public LindormPipeDescriptor setIdempotentWindow(int window) {
        this.idempotentWindow = window;
        return this;
    }

    public int getIdempotentWindow() {
        return this.idempotentWindow;
    }

    public ColumnFamilyDescriptor getValueFamilyDescriptor() {
        return this.valueFamilyDescriptor;
    }

    public LindormPipeDescriptor setValueFamilyDescriptor(ColumnFamilyDescriptor cfd) throws IllegalRequestException {
        // The name check runs before the field is assigned, so if it throws, the current value
        // family stays in place.
        FeedStreamUtils.validateFamilyName(cfd.getNameAsString(), this.valueFamilyDescriptor.getNameAsString());
        this.valueFamilyDescriptor = FeedStreamUtils.updateValueFamilyDescriptor(cfd);
        return this;
    }

    public ColumnFamilyDescriptor getIdempotentFamilyDescriptor() {
        return this.idempotentFamilyDescriptor;
    }

    public LindormPipeDescriptor setIdempotentFamilyDescriptor(ColumnFamilyDescriptor cfd) throws IllegalRequestException {
        // The same name check and update pattern as the value family, applied to the idempotent
        // family.
        FeedStreamUtils.validateFamilyName(cfd.getNameAsString(), this.idempotentFamilyDescriptor.getNameAsString());
        this.idempotentFamilyDescriptor = FeedStreamUtils.updateIdempotentFamilyDescriptor(cfd);
        return this;
    }

    public ColumnFamilyDescriptor getSequenceFamilyDescriptor() {
        return this.sequenceFamilyDescriptor;
    }

    public LindormPipeDescriptor setSequenceFamilyDescriptor(ColumnFamilyDescriptor cfd) throws IllegalRequestException {
        FeedStreamUtils.validateFamilyName(cfd.getNameAsString(), this.sequenceFamilyDescriptor.getNameAsString());
        // Because the TTL is pinned after the helper runs, any TTL set on the replacement is
        // silently overwritten rather than rejected, unlike setFamilyAttributes.
        this.sequenceFamilyDescriptor = FeedStreamUtils.updateSequenceFamilyDescriptor(cfd);
        // Sequence family TTL is always forever.
        this.sequenceFamilyDescriptor.setTimeToLive(Integer.MAX_VALUE, TimeUnit.SECONDS);
        return this;
    }

    @Override
    public void setFamilyAttributes(byte[] familyName, String name, String value) throws IllegalRequestException {
        ColumnFamilyDescriptor cfd = null;
        // Families are tried in the order value, sequence, idempotent, matching the name bytes
        // exactly.
        if (Bytes.equals(familyName, this.valueFamilyDescriptor.getName())) {
            cfd = this.valueFamilyDescriptor;
        } else if (Bytes.equals(familyName, this.sequenceFamilyDescriptor.getName())) {
            // Only the exact key TTL is refused. Every other attribute on the sequence family is
            // passed through.
            if (name.equals("TTL")) {
                throw new IllegalRequestException(
                    "Sequence family TTL is set to forever by default, and should not be modified");
            }
            cfd = this.sequenceFamilyDescriptor;
        } else if (Bytes.equals(familyName, this.idempotentFamilyDescriptor.getName())) {
            // Attributes on the idempotent family require setIdempotentEnabled(true) to be called
            // first, so call order matters when building a pipe.
            if (!idempotentEnabled) {
                throw new IllegalRequestException("Idempotent is not set to enabled for pipe " + this.pipeName);
            }
            cfd = this.idempotentFamilyDescriptor;
        }
        // Reached when the name matches none of the three families.
        if (cfd == null) {
            throw new IllegalRequestException("Unknown family name " + Bytes.toStringBinary(familyName));
        }
        cfd.getFamilyAttributes().setAttribute(name, value);
    }

    /**
     * Equality uses only pipeName, and two null names count as equal. No
     * hashCode override is shown alongside it.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LindormPipeDescriptor)) {
            return false;
        }
        String otherPipeName = ((LindormPipeDescriptor) obj).pipeName;
        return this.pipeName == null ? otherPipeName == null : this.pipeName.equals(otherPipeName);
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("Pipe [");
        str.append(this.pipeName);
        str.append("], idempotent=");
        str.append(this.idempotentEnabled);
        str.append(", valueFamily=");
        str.append(this.valueFamilyDescriptor.toString());
        str.append(", sequenceFamily=");
        str.append(this.sequenceFamilyDescriptor.toString());
        if (this.idempotentEnabled) {
            str.append(", idempotentFamily=");
            str.append(this.idempotentFamilyDescriptor.toString());
        }
        str.append(", tableAttributes=");
        str.append(tableAttributes.toString());
        return str.toString();
    }
}
