/*
 * Describes an external index target for a table: the index name, the index engine type and how
 * row keys are formatted, with SOLR and STRING as defaults. It serializes the base class's data
 * first and then writes the three fields as strings in a fixed order, which readFrom consumes in
 * the same order. Free-form settings added through addExtraConfig are stored in the inherited
 * attribute map under a prefixed key, not in fields.
 */
package com.alibaba.lindorm.client.core.meta;

import com.alibaba.lindorm.client.core.ipc.VersionedObjectWithAttributes;
import com.alibaba.lindorm.client.core.utils.Preconditions;
import com.alibaba.lindorm.client.core.utils.StringUtils;
import com.alibaba.lindorm.client.core.utils.WritableUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * user defined index config
 */
public class ExternalIndexConfig extends VersionedObjectWithAttributes {

    /**
     * Prefix placed before every extra-config key so those entries stay apart from other
     * attributes; for example, key "shards" is stored as "__config__.shards".
     */
    private static final String CONFIGPREFIX = "__config__.";

    private String targetIndexName;
    /**
     * These defaults hold after the no-argument constructor or when a null type is passed;
     * readFrom overwrites them.
     */
    private ExternalIndexType indexType = ExternalIndexType.SOLR;
    private ExternalIndexRowFormatterType rowFormatterType = ExternalIndexRowFormatterType.STRING;

    public ExternalIndexConfig() {

    }

    /**
     * Null index or formatter types keep their defaults.
     */
    public ExternalIndexConfig(String targetIndexName, ExternalIndexType indexType,
                               ExternalIndexRowFormatterType rowFormatterType) {
        super();
        this.targetIndexName = targetIndexName;
        if (indexType != null) {
            this.indexType = indexType;
        }
        if (rowFormatterType != null) {
            this.rowFormatterType = rowFormatterType;
        }
    }

    public ExternalIndexConfig(String targetIndexName) {
        this(targetIndexName, ExternalIndexType.SOLR, ExternalIndexRowFormatterType.STRING);
    }

    /**
     * @return the targetIndexName
     */
    public String getTargetIndexName() {
        return this.targetIndexName;
    }

    /**
     * @return the indexType
     */
    public ExternalIndexType getIndexType() {
        return this.indexType;
    }

    /**
     * @return the rowFormatterType
     */
    public ExternalIndexRowFormatterType getRowFormatterType() {
        return this.rowFormatterType;
    }

    /** {@inheritDoc} */
    @Override
    public void writeTo(DataOutput out) throws IOException {
        super.writeTo(out);
        // Enum constants are written with name(), not toString(), because readFrom rebuilds them
        // with valueOf, which accepts only the constant name. The formatter's toString returns
        // lowercase text such as "hex", which valueOf would reject.
        WritableUtils.writeString(out, this.targetIndexName);
        WritableUtils.writeString(out, this.indexType.name());
        WritableUtils.writeString(out, this.rowFormatterType.name());
    }

    /** {@inheritDoc} */
    @Override
    public void readFrom(DataInput in) throws IOException {
        // Reads in exactly the order writeTo wrote: base data, then the name, the index type and
        // the formatter type. An unrecognized type string makes valueOf throw
        // IllegalArgumentException.
        super.readFrom(in);
        this.targetIndexName = WritableUtils.readString(in);
        this.indexType = ExternalIndexType.valueOf(WritableUtils.readString(in));
        this.rowFormatterType = ExternalIndexRowFormatterType.valueOf(WritableUtils.readString(in));
    }

    public void addExtraConfig(String key, String value) {
        // A null or empty key is rejected by the precondition check before anything is stored.
        Preconditions.checkArgument(!StringUtils.isNullOrEmpty(key));
        String configKey = CONFIGPREFIX + key;
        setAttribute(configKey, value);
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        // A null index name prints as an empty string instead of "null".
        return "targetIndexName=" + (this.targetIndexName == null ? "" : this.targetIndexName) + ", indexType="
               + this.indexType + ", rowFormatterType=" + this.rowFormatterType;
    }
}
