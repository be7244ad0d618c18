/*
 * Describes one column family of a table schema: a non-empty byte-array name, a FamilyAttributes
 * holder that the storage setters and getters delegate to, and an optional set of extra byte-keyed
 * attributes. Setters that return the descriptor allow chained calls. To serialize, writeTo first
 * packs the extra attributes into the inherited attribute set under "OTHER_ATTR", then writes the
 * inherited data, the name and the family attributes in that order. readFrom reads the same order
 * back and then unpacks "OTHER_ATTR" into the extra-attributes field. Ordering looks only at
 * names, while equals also compares family attributes and inherited attributes.
 */
package com.alibaba.lindorm.client.schema;

import com.alibaba.lindorm.client.core.ipc.VersionedObjectWithAttributes;
import com.alibaba.lindorm.client.core.meta.FamilyAttributes;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.BytesKeyAttributes;
import com.alibaba.lindorm.client.core.utils.ImmutableBytesPtr;
import com.alibaba.lindorm.client.core.utils.LindormObjectUtils;
import com.alibaba.lindorm.client.core.utils.Preconditions;
import com.alibaba.lindorm.client.exception.LindormException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class ColumnFamilyDescriptor extends VersionedObjectWithAttributes implements Comparable<ColumnFamilyDescriptor> {

    /**
     * Set only through setName, which rejects null and empty arrays, or by readFrom; the
     * no-argument constructor leaves it null until readFrom runs. The array is stored and returned
     * as given, so changing it from outside also changes this descriptor's name and its ordering.
     */
    private byte[]       familyName;
    /**
     * Stays null until setOtherAttr is called or readFrom finds an "OTHER_ATTR" entry; null means
     * there are no extra attributes, which toString shows as "_NA_" and setupAttributes turns into
     * removing the entry.
     */
    private BytesKeyAttributes otherAttr = null;
    /**
     * Created up front so every delegating getter and setter works on a freshly built descriptor
     * before anything is set or read.
     */
    private FamilyAttributes familyAttributes = new FamilyAttributes();

    /**
     * Used by Writable, do not use directly
     */
    public ColumnFamilyDescriptor() {
    }

    /**
     * A simple way to construct a new ColumnFamilyDescriptor
     * 
     * @param familyName the column family name
     */
    public ColumnFamilyDescriptor(byte[] familyName) {
        // Going through setName means the null and empty check also guards construction.
        setName(familyName);
    }
    
    public ColumnFamilyDescriptor(String familyName) {
        setName(familyName);
    }
    
    /**
     * @return Column family name
     */
    public byte[] getName() {
        return familyName;
    }
    
    /**
     * 
     * @param name the column family name
     * @return this (for chained invocation)
     */
    public ColumnFamilyDescriptor setName(String name) {
        // The byte[] overload does the validation, so the null and empty check applies to the
        // converted bytes.
        return setName(Bytes.toBytes(name));
    }
    
    /**
     * 
     * @param name the column family name
     * @return this (for chained invocation)
     */
    public ColumnFamilyDescriptor setName(byte[] name) {
        // A length can never be negative, so this is the same as testing for an empty array.
        if (name == null || name.length <= 0) {
            throw new IllegalArgumentException("Family name must not be null or empty.");
        }
        
        this.familyName = name; 
        return this;
    }
    
    public String getNameAsString() {
        return Bytes.toString(familyName);
    }

    public ColumnFamilyDescriptor setTimeToLive(int ttl, TimeUnit unit) {
        // toSeconds truncates toward zero, so 1500 MILLISECONDS stores 1 and 999 MILLISECONDS
        // stores 0. The cast narrows the long result to int, so a duration above Integer.MAX_VALUE
        // seconds is not stored as that number of seconds.
        int seconds = (int) unit.toSeconds(ttl);
        
        familyAttributes.setTimeToLive(seconds);
        return this;
    }

    public int getTimeToLive() {
        return familyAttributes.getTimeToLive();
    }
    
    public ColumnFamilyDescriptor setCompression(String compression) {
        familyAttributes.setCompression(compression);
        return this;
    }

    public ColumnFamilyDescriptor setCompactionCompressionLevel(short level) {
        familyAttributes.setCompactionCompressionLevel(level);
        return this;
    }
    
    public short getCompactionCompressionLevel() {
        return familyAttributes.getCompactionCompressionLevel();
    }
    
    public String getCompression() {
        return familyAttributes.getCompression();
    }
    
    public void setCompressionCompact(String compression) {
        familyAttributes.setCompressionCompact(compression);
    }
    
    public String getCompressionCompact(String compression) {
        return familyAttributes.getCompressionCompact();
    }
    
    public ColumnFamilyDescriptor setDataBlockEncoding(String dataBlockEncoding) {
        familyAttributes.setDataBlockEncoding(dataBlockEncoding);
        return this;
    }

    public String getDataBlockEncoding() {
        return familyAttributes.getDataBlockEncoding();
    }
    
    public ColumnFamilyDescriptor setMaxVersions(int maxVersions) {
        familyAttributes.setMaxVersions(maxVersions);
        return this;
    }

    public int getMaxVersions() {
        return familyAttributes.getMaxVersions();
    }
    
    public ColumnFamilyDescriptor setMinVersions(int minVersions) {
        familyAttributes.setMinVersions(minVersions);
        return this;
    }
    
    public int getMinVersions() {
        return familyAttributes.getMinVersions();
    }
    
    public ColumnFamilyDescriptor setBloomFilterType(String bloomFilter) {
        familyAttributes.setBloomFilterType(bloomFilter);
        return this;
    }
    
    public String getBloomFilterType() {
        return familyAttributes.getBloomFilterType();
    }

    public ColumnFamilyDescriptor setMemStoreFilterType(String type) {
        familyAttributes.setMemStoreFilterType(type);
        return this;
    }
    
    public String getMemstoreFilterType() {
        return familyAttributes.getMemstoreFilterType();
    }
    
    public ColumnFamilyDescriptor setDfsReplication(short dfsReplication) {
        familyAttributes.setDfsReplication(dfsReplication);
        return this;
    }
    
    public short getDfsReplication() {
        return familyAttributes.getDfsReplication();
    }

    public ColumnFamilyDescriptor setStorageType(String storageType) {
        familyAttributes.setStorageType(storageType);
        return this;
    }
    
    public String getStorageType() {
        return familyAttributes.getStorageType();
    }
    
    public ColumnFamilyDescriptor setStorageTypeCompact(String storageType) {
        familyAttributes.setStorageTypeCompact(storageType);
        return this;
    }

    public String getStorageTypeCompact() {
        return familyAttributes.getStorageTypeCompact();
    }

    public ColumnFamilyDescriptor setTimeToPurgeDeletes(long timeToPurgeDelete, TimeUnit unit) {
        // The duration is stored in milliseconds, so 2 MINUTES becomes 120000. TimeUnit.toMillis
        // saturates at Long.MAX_VALUE instead of wrapping when the result would overflow.
        long ms = unit.toMillis(timeToPurgeDelete);
        
        familyAttributes.setTimeToPurgeDeletes(ms);
        return this;
    }
    
    public long getTimeToPurgeDeletes() {
        return familyAttributes.getTimeToPurgeDeletes();
    }
    
    /**
     * @param inMemory true if we want to keep the data in memory, false otherwise
     * @return this (for chained invocation)
     */
    public ColumnFamilyDescriptor setInMemory(boolean inMemory) {
        familyAttributes.setInMemory(inMemory);
        return this;
    }
    
    public boolean isInMemory() {
        return familyAttributes.isInMemory();
    }
    
    public ColumnFamilyDescriptor setBlockSize(int blocksize) {
        familyAttributes.setBlockSize(blocksize);
        return this;
    }
    
    public int getBlockSize() {
        return familyAttributes.getBlockSize();
    }
    
    public ColumnFamilyDescriptor setBlockCacheEnabled(boolean enabled) {
        familyAttributes.setBlockCacheEnabled(enabled);
        return this;
    }

    public boolean isBlockCacheEnabled() {
        return familyAttributes.isBlockCacheEnabled();
    }
    
    public ColumnFamilyDescriptor setKeepDeletedData(boolean keepDeletedData) {
        familyAttributes.setKeepDeletedData(keepDeletedData);
        return this;
    }

    public boolean getKeepDeletedData() {
        return familyAttributes.getKeepDeletedData();
    }

    public ColumnFamilyDescriptor setCompactionMajorPeriod(long compactionMajorPeriod) {
        familyAttributes.setCompactionMajorPeriod(compactionMajorPeriod);
        return this;
    }
    
    public Long getCompactionMajorPeriodNoDefault() {
        return familyAttributes.getCompactionMajorPeriodNoDefault();
    }
    
    public ColumnFamilyDescriptor setHotCompactionPeriod(long period) {
        familyAttributes.setHotCompactionPeriod(period);
        return this;
    }
    
    public Long getHotCompactionPeriod() {
        return familyAttributes.getHotCompactionPeriod();
    }
    
    public ColumnFamilyDescriptor setCompactionMaxKVNum(int compactionMaxKVNum) {
        familyAttributes.setCompactionMaxKVNum(compactionMaxKVNum);
        return this;
    }

    public Integer getCompactionMaxKVNumNoDefault() {
        return familyAttributes.getCompactionMaxKVNumNoDefault();
    }
    
    public ColumnFamilyDescriptor setColdHotSeparateBoundary(String config) {
        familyAttributes.setColdHotSeparateBoundary(config);
        return this;
    }
    
    public String getColdHotSeparateBoundary() {
        return familyAttributes.getColdHotSeparateBoundary();
    }
    
    public ColumnFamilyDescriptor setColdHotLayerConfig(int i, String config) {
        familyAttributes.setColdHotLayerConfig(i, config);
        return this;
    }
    
    public String getColdHotLayerConfig(int i) {
        return familyAttributes.getColdHotLayerConfig(i);
    }
    
    public ColumnFamilyDescriptor setColdHotPromoteOnMajor(boolean promoteOnMajor) {
        familyAttributes.setColdHotPromoteOnMajor(promoteOnMajor);
        return this;
    }
    
    public boolean isColdHotPromoteOnMajor() {
        return familyAttributes.isColdHotPromoteOnMajor();
    }
    
    public BytesKeyAttributes getOtherAttr() {
        return otherAttr;
    }

    public void setOtherAttr(ImmutableBytesPtr key, ImmutableBytesPtr value) {
        // Created lazily so that null can keep meaning "no extra attributes" for toString and
        // setupAttributes.
        if (this.otherAttr == null) {
            this.otherAttr = new BytesKeyAttributes();
        }
        
        this.otherAttr.set(key, value);
    }

    public FamilyAttributes getFamilyAttributes() {
        return familyAttributes;
    }
    
    public void setFamilyAttributes(FamilyAttributes fa) {
        familyAttributes = fa;
    }
    
    /**
     * @return Name, family attributes and other attributes of this column family
     */
    @Override
    public String toString() {
        // For a family named cf with no extra attributes the result has the form "[NAME => cf,
        // <familyAttributes text>, otherAttrF=_NA_]".
        StringBuilder ret = new StringBuilder();
        ret.append("[");
        ret.append("NAME => ");
        ret.append(Bytes.toString(familyName));
        ret.append(", ");

        ret.append(familyAttributes.toString());
        ret.append(", ");

        // other attribute...
        ret.append("otherAttrF=");
        ret.append(otherAttr == null ? "_NA_" : otherAttr.toString());
            
        ret.append("]");

        return ret.toString();
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof ColumnFamilyDescriptor)) {
            return false;
        }
        
        ColumnFamilyDescriptor other = (ColumnFamilyDescriptor)obj;
        // Arrays.equals compares contents and treats two null arrays as equal, so two descriptors
        // that were never named still pass this step.
        if (!Arrays.equals(this.familyName, other.familyName)) {
            return false;
        }
        if (!this.familyAttributes.equals(other.familyAttributes)) {
            return false;
        }

        // Uses the inherited attribute set. The otherAttr field takes part here only after
        // setupAttributes, run by writeTo, has stored it under "OTHER_ATTR".
        if (!this.equalsAttributes(other)) {
            return false;
        }
        
        return true;
    }

    @Override
    public int compareTo(ColumnFamilyDescriptor other) {
        // A null argument is rejected before comparing. Only names are compared, so two
        // descriptors with the same name but different attributes compare as 0 even when equals
        // returns false.
        Preconditions.checkNotNull(other);
        
        return Bytes.compareTo(this.familyName, other.familyName);
    }
    
    // ////////////////////////////////////////////////////////////////////
    // /////////////////////////// Writable methods ////////////////////////
    // ////////////////////////////////////////////////////////////////////
    
    private void initFromAttributes() throws LindormException  {
         // Any Throwable raised while decoding, not only checked exceptions, is wrapped in a
         // LindormException.
         try {
            byte[] value = getAttribute("OTHER_ATTR");
            if (value != null) {
                this.otherAttr = new BytesKeyAttributes();
                LindormObjectUtils.getWritable(value, this.otherAttr);
                // Removing the entry after unpacking leaves otherAttr as the only holder of these
                // values, and the next setupAttributes rebuilds the entry from it.
                removeAttribute("OTHER_ATTR");
            }
            
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }
    
    private void setupAttributes() throws LindormException {
        try {
            if (this.otherAttr != null) {
                setAttribute("OTHER_ATTR", LindormObjectUtils.getBytes(this.otherAttr));
            } else {
                // When there are no extra attributes, any "OTHER_ATTR" entry left in the inherited
                // set is dropped so that it is not serialized.
                removeAttribute("OTHER_ATTR");
            }
            
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    @Override
    public void writeTo(DataOutput out) throws IOException {
        // This has to run before super.writeTo, because the inherited write emits the attribute
        // set; calling it afterwards would leave out the current extra attributes. The
        // "OTHER_ATTR" entry stays in the attribute set after writing, so it then takes part in
        // equals.
        setupAttributes();
        super.writeTo(out);
        Bytes.writeByteArray(out, familyName);
        // Family attributes are written last, and readFrom must read them back in this same
        // position.
        familyAttributes.writeTo(out);
    }

    @Override
    public void readFrom(DataInput in) throws IOException {
        // Reads in exactly the order writeTo wrote: inherited data, then the name, then the family
        // attributes.
        super.readFrom(in);
        // The name is taken straight from the stream and does not pass through setName's null and
        // empty check.
        this.familyName = Bytes.readByteArray(in);
        familyAttributes.readFrom(in);
        
        // This runs last because "OTHER_ATTR" only exists in the attribute set once super.readFrom
        // has filled it.
        initFromAttributes();
    }
    
}
