/*
 * Maps one column, identified by family and qualifier, to a named field in an external index,
 * together with the value type that field holds. It serializes the base-class data first and then
 * its four values as strings, and readFrom restores them in the same order.
 */
package com.alibaba.lindorm.client.core.meta;

import com.alibaba.lindorm.client.core.ipc.VersionedObjectWithAttributes;
import com.alibaba.lindorm.client.core.utils.WritableUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ExternalIndexField extends VersionedObjectWithAttributes {
    private String   family;
    private String   qualifier;
    private String   targetFeildName;
    private ValueType type;

    public ExternalIndexField() {
    }

    public ExternalIndexField(String family, String qualifier,
            String targetFieldName, ValueType type) {
        super();
        this.family = family;
        this.qualifier = qualifier;
        this.targetFeildName = targetFieldName;
        this.type = type;
    }

    public String getFamily() {
        return this.family;
    }

    public String getQualifier() {
        return this.qualifier;
    }

    public String getTargetFeildName() {
        return this.targetFeildName;
    }

    public ValueType getType() {
        return this.type;
    }

    /**
     * Value types for indexed fields. toString gives a lowercase label such as "bigdecimal", while
     * serialization uses the constant name.
     */
    public enum ValueType {
        INT("int"),
        LONG("long"),
        STRING("string"),
        BOOLEAN("boolean"),
        FLOAT("float"),
        DOUBLE("double"),
        SHORT("short"),
        BIGDECIMAL("bigdecimal");

        private String valueType;

        private ValueType(String valueType) {
            this.valueType = valueType;
        }

        @Override
        public String toString() {
            return this.valueType;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void writeTo(DataOutput out) throws IOException {
        super.writeTo(out);
        WritableUtils.writeString(out, this.family);
        WritableUtils.writeString(out, this.qualifier);
        WritableUtils.writeString(out, this.targetFeildName);
        // The constant name is written because readFrom rebuilds the type with valueOf, which
        // would not accept the lowercase toString form. The type must be set before writing, since
        // name() is called on it.
        WritableUtils.writeString(out, this.type.name());
    }

    /** {@inheritDoc} */
    @Override
    public void readFrom(DataInput in) throws IOException {
        super.readFrom(in);
        this.family = WritableUtils.readString(in);
        this.qualifier = WritableUtils.readString(in);
        this.targetFeildName = WritableUtils.readString(in);
        // The field order mirrors writeTo. An unrecognized type name makes valueOf throw
        // IllegalArgumentException.
        this.type = ValueType.valueOf(WritableUtils.readString(in));
    }
}
