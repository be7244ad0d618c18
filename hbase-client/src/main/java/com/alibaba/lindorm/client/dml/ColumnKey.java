/*
 * Names a column by an optional family and a required non-empty qualifier, caching its hash code
 * and full name. Every setter and the two-part constructors validate their input and then call
 * reset, which clears both caches so they are rebuilt lazily on next use. hashCode and equals
 * compare array contents, so keys with equal bytes match in hash collections. writeTo and readFrom
 * carry both arrays and the cached hash field.
 */
package com.alibaba.lindorm.client.dml;

import com.alibaba.lindorm.client.core.ipc.VersionedObjectWithAttributes;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.SchemaUtils;
import com.alibaba.lindorm.client.core.utils.WritableUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class ColumnKey extends VersionedObjectWithAttributes {
    protected byte[] family;
    protected byte[] qualifier;
    /**
     * Zero means not yet computed; a key whose real hash is zero is simply recomputed on each
     * call.
     */
    protected int    hashCode;
    protected byte[] fullName;

    public ColumnKey() {
    }

    /**
     * The one-argument constructors leave family null, giving a key without a family.
     */
    public ColumnKey(byte[] qualifier) {
        setQualifier(qualifier);
    }

    public ColumnKey(String qualifier) {
        setQualifier(qualifier);
    }

    public ColumnKey(String family, String qualifier) {
        validateFamily(family);
        validateQualifier(qualifier);
        init(Bytes.toBytes(family), Bytes.toBytes(qualifier));
    }

    /**
     * @param family
     *            may be <code>null</code> for a column key without a family,
     *            but must not be an empty <code>byte[]</code> array.
     * @param qualifier
     *            must not be <code>null</code> or empty.
     */
    public ColumnKey(byte[] family, byte[] qualifier) {
        validateFamily(family);
        validateQualifier(qualifier);
        init(family, qualifier);
    }

    /**
     * Shares the same family and qualifier arrays and copies both caches, so changing the array
     * contents in place affects both keys.
     */
    public ColumnKey(ColumnKey other) {
        this.family = other.family;
        this.qualifier = other.qualifier;
        this.hashCode = other.hashCode;
        this.fullName = other.fullName;
    }

    /**
     * @return true if the column family is NOT <code>null</code> or an empty
     *         <code>byte[]</code> array.
     */
    public boolean hasFamily() {
        return family != null && family.length > 0;
    }

    /**
     * @return <code>null</code> if this ColumnKey is not defined with a ColumnFamily,
     *         otherwise the ColumnFamily
     */
    public byte[] getFamily() {
        return family;
    }

    public String getFamilyAsString() {
        return Bytes.toString(family);
    }

    public void setFamily(String family) {
        validateFamily(family);
        doSetFamily(Bytes.toBytes(family));
    }

    public void setFamily(byte[] family) {
        validateFamily(family);
        doSetFamily(family);
    }

    public byte[] getQualifier() {
        return qualifier;
    }

    public String getQualifierAsString() {
        return Bytes.toString(qualifier);
    }

    public void setQualifier(String qualifier) {
        validateQualifier(qualifier);
        doSetQualifier(Bytes.toBytes(qualifier));
    }

    public void setQualifier(byte[] qualifier) {
        validateQualifier(qualifier);
        doSetQualifier(qualifier);
    }

    /**
     * @return The full name of this key, built from <code>family</code> and
     *         <code>qualifier</code> and cached after the first call.
     */
    public byte[] getFullName() {
        if (fullName == null) {
            fullName = SchemaUtils.getFullColumnNameBytes(family, qualifier);
        }
        return fullName;
    }

    public String getFullNameAsString() {
        return Bytes.toString(getFullName());
    }

    /**
     * Each present array counts as its length plus 2, and 4 more is added once; for family "cf"
     * and qualifier "q1" this gives 4 + 4 + 4 = 12, and a null family adds 0.
     */
    public int getByteSize() {
        int size = 0;
        size += family == null ? 0 : family.length + 2;
        size += qualifier == null ? 0 : qualifier.length + 2;
        size += 4;
        return size;
    }

    @Override
    public int hashCode() {
        if (hashCode == 0) {
            // Arrays.hashCode of null is 0, so a key with no family hashes to
            // Arrays.hashCode(qualifier).
            hashCode = Arrays.hashCode(family) * 31 + Arrays.hashCode(qualifier);
        }
        return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (!(obj instanceof ColumnKey)) return false;
        ColumnKey other = (ColumnKey) obj;
        // Hashes are compared first as a quick rejection; keys with equal bytes always yield equal
        // hashes because both come from the same arrays.
        if (this.hashCode() != other.hashCode()) return false;
        if (!Bytes.equals(qualifier, other.qualifier)) return false;
        if (!Bytes.equals(family, other.family)) return false;
        return true;
    }

    @Override
    public void writeTo(DataOutput out) throws IOException {
        super.writeTo(out);
        Bytes.writeByteArray(out, family);
        Bytes.writeByteArray(out, qualifier);
        // Writes the field, not hashCode(), so it is 0 when the hash was never computed; the
        // reader then recomputes it lazily.
        WritableUtils.writeVInt(out, hashCode);
    }

    @Override
    public void readFrom(DataInput in) throws IOException {
        super.readFrom(in);
        // Only the family uses the nullable read, matching the rule that family may be absent
        // while the qualifier may not.
        family = Bytes.readByteArrayNullable(in);// nullable
        qualifier = Bytes.readByteArray(in);
        hashCode = WritableUtils.readVInt(in);
    }

    @Override
    public String toString() {
        return getFullNameAsString();
    }

    /**
     * Called after every change to family or qualifier; without it hashCode() and getFullName()
     * would return stale values and the key would be lost in hash collections.
     */
    private void reset() {
        this.fullName = null;
        this.hashCode = 0;
    }

    private void init(byte[] family, byte[] qualifier) {
        this.family = family;
        this.qualifier = qualifier;
        reset();
    }

    private void doSetQualifier(byte[] qualifier) {
        this.qualifier = qualifier;
        reset();
    }

    private void doSetFamily(byte[] family) {
        this.family = family;
        reset();
    }

    /**
     * Null is allowed and means a key without a family; only an empty value is rejected.
     */
    private void validateFamily(String family) throws IllegalArgumentException {
        if (family != null && family.isEmpty()) {
            throw new IllegalArgumentException("Family can be null or a valid string, must not be empty.");
        }
    }

    private void validateFamily(byte[] family) throws IllegalArgumentException {
        if (family != null && family.length == 0) {
            throw new IllegalArgumentException("Family can be null or a valid byte[], must not be empty.");
        }
    }

    private void validateQualifier(String qualifier) throws IllegalArgumentException {
        if (qualifier == null || qualifier.isEmpty()) {
            throw new IllegalArgumentException("Qualifier cannot be null or empty.");
        }
    }

    private void validateQualifier(byte[] qualifier) throws IllegalArgumentException {
        if (qualifier == null || qualifier.length == 0) {
            throw new IllegalArgumentException("Qualifier cannot be null or empty.");
        }
    }

}
