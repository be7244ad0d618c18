/*
 * Holds one table-level and one family-level attribute set for a descriptor, and exposes each
 * setting as a getter/setter pair that forwards to one of those two holders. Table settings such
 * as consistency, mutability, glitch timeouts and column length limits go to tableAttributes.
 * Column family settings such as compression, storage type, TTL, versions and cold-hot separation
 * go to familyAttributes. Many setters return this so calls can be chained. Generic string-keyed
 * entries arrive through setTableAttributes and setFamilyAttributes; for CONSISTENCY and
 * MUTABILITY the typed setter runs first and the raw value is then stored as well.
 */
package com.alibaba.lindorm.client.schema;

import com.alibaba.lindorm.client.core.meta.FamilyAttributes;
import com.alibaba.lindorm.client.core.meta.TableAttributes;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.exception.IllegalRequestException;

import java.util.concurrent.TimeUnit;

/**
 * Subclasses inherit both holders as protected fields and may override individual setters to
 * refuse a setting, as LindormIndexDescriptor does; the per-family setFamilyAttributes overload
 * must be supplied by each subclass.
 */
public abstract class DescriptorAttributes {
    /**
     * Target of every column-family getter and setter here; setFamilyAttributes(FamilyAttributes)
     * swaps in a new instance, and getters then read only from that instance.
     */
    protected FamilyAttributes familyAttributes;
    /**
     * Target of every table-level getter and setter, including the consistency type that the
     * leader-balance methods check before doing anything.
     */
    protected TableAttributes  tableAttributes;

    /**
     * Both holders start as fresh instances, so no getter meets a null holder unless null is later
     * passed to one of the replacing setters.
     */
    public DescriptorAttributes(){
        this.familyAttributes = new FamilyAttributes();
        this.tableAttributes = new TableAttributes();
    }

    public boolean isDynamicColumnsEnabled(){
        return tableAttributes.isDynamicColumnsEnabled();
    }
    public void setDynamicColumnsEnabled(boolean dynamicColumnEnable){
        tableAttributes.setDynamicColumnsEnabled(dynamicColumnEnable);
    }

    /**
     * Set the glitch timeout of the table.
     **/
    public void setGlitchTimeout(int glitchTimeoutMs) {
        tableAttributes.setGlitchTimeout(glitchTimeoutMs);
    }

    public int getGlitchTimeout() {
        return tableAttributes.getGlitchTimeout();
    }

    public void setWriteGlitchTimeout(int timeout){
        tableAttributes.setWriteGlitchTimeout(timeout);
    }
    public int getWriteGlitchTimeout(){
        return tableAttributes.getWriteGlitchTimeout();
    }

    public void setReadGlitchTimeout(int timeout){
        tableAttributes.setReadGlitchTimeout(timeout);
    }
    public int getReadGlitchTimeout(){
        return tableAttributes.getReadGlitchTimeout();
    }

    public void setMutability(Mutability mutability) {
        tableAttributes.setMutability(mutability);
    }

    /**
     * Converts the name to the enum with Mutability.getMutability and writes straight to
     * tableAttributes, bypassing setMutability(Mutability), so a subclass override of the enum
     * overload does not run on this path.
     */
    public void setMutability(String mutabilityS) {
        Mutability mutability = Mutability.getMutability(mutabilityS);
        tableAttributes.setMutability(mutability);
    }

    public Mutability getMutability() {
        return tableAttributes.getMutability();
    }

    public void setUsingHashEngine(boolean enableHash) {
        tableAttributes.setUsingHashEngine(enableHash);
    }

    public boolean isHashTable() {
        return tableAttributes.isHashTable();
    }

    /**
     * Requires the consistency type to be Strong already, so setConsistencyType must be called
     * first; on a table of any other type this throws IllegalArgumentException and the flag is not
     * stored.
     */
    public void setLeaderBalance(boolean enable) throws IllegalArgumentException {
        if (tableAttributes.getConsistencyType() != TableAttributes.ConsistencyType.Strong) {
            throw new IllegalArgumentException("Leader balance attributes should only be set on a strong consistent table, " +
                    "current type: " + tableAttributes.getConsistencyType());
        }
        tableAttributes.setLeaderBalance(enable);
    }
    /**
     * Reading the flag has the same Strong-only guard, so a caller must check getConsistencyType
     * first to avoid the exception on other table types.
     */
    public boolean isLeaderBalanceEnabled() throws IllegalArgumentException {
        if (tableAttributes.getConsistencyType() != TableAttributes.ConsistencyType.Strong) {
            throw new IllegalArgumentException("Leader balance attributes should only be checked on a strong consistent table, " +
                    "current type: " + tableAttributes.getConsistencyType());
        }
        return tableAttributes.isLeaderBalanceEnabled();
    }

    /**
     * Returns this for chaining, unlike the String overload below, which returns nothing.
     */
    public DescriptorAttributes setConsistencyType(TableAttributes.ConsistencyType type){
        tableAttributes.setConsistencyType(type);
        return this;
    }
    /**
     * Parses the name with ConsistencyType.getConsistencyType; setTableAttributes uses this path
     * when the CONSISTENCY key arrives.
     */
    public void setConsistencyType(String consistencyType){
        TableAttributes.ConsistencyType type = TableAttributes.ConsistencyType.getConsistencyType(consistencyType);
        tableAttributes.setConsistencyType(type);
    }
    public TableAttributes.ConsistencyType getConsistencyType(){
        return tableAttributes.getConsistencyType();
    }

    public DescriptorAttributes setRefSplitAllowed(boolean allowed){
        tableAttributes.setRefSplitAllowed(allowed);
        return this;
    }
    public boolean isRefSplitAllowed(){
        // The holder gives a boxed Boolean that may be null when the flag was never set; that case
        // is read as false, so a fresh descriptor answers false.
        Boolean allowed = tableAttributes.isRefSplitAllowed();
        return allowed == null ? false : allowed;
    }

    public DescriptorAttributes setMaxPkColumnLength(int maxPkColumnLength) {
        tableAttributes.setMaxPkColumnLength(maxPkColumnLength);
        return this;
    }
    public int getMaxPkColumnLength(){
        return tableAttributes.getMaxPkColumnLength();
    }

    public DescriptorAttributes setMaxNonPkColumnLength(int maxNonPkColumnLength) {
        tableAttributes.setMaxNonPkColumnLength(maxNonPkColumnLength);
        return this;
    }
    public int getMaxNonPkColumnLength(){
        return tableAttributes.getMaxNonPkColumnLength();
    }

    public DescriptorAttributes setDeferredLogFlush(boolean deferredLogFlush){
        tableAttributes.setDeferredLogFlush(deferredLogFlush);
        return this;
    }
    public boolean isDeferredLogFlush(){
        return tableAttributes.isDeferredLogFlush();
    }

    public void setAllowFiltering(boolean allowFiltering) {
        tableAttributes.setAllowFiltering(allowFiltering);
    }

    public boolean isAllowFiltering() {
        return tableAttributes.isAllowFiltering();
    }

    public void setReadOnly(boolean readOnly) {
        tableAttributes.setReadOnly(readOnly);
    }

    public boolean isReadOnly() {
        return tableAttributes.isReadOnly();
    }

    public void setMemStoreFlushSize(long memStoreFlushSize) {
        tableAttributes.setMemStoreFlushSize(memStoreFlushSize);
    }

    public long getMemStoreFlushSize() {
        return tableAttributes.getMemStoreFlushSize();
    }

    /**
     * Column family attributes
     **/

    public DescriptorAttributes setBloomFilterType(String bloomFilterType) {
        familyAttributes.setBloomFilterType(bloomFilterType);
        return this;
    }

    public String getBloomFilterType() {
        return familyAttributes.getBloomFilterType();
    }

    public DescriptorAttributes setCompression(String compressType) {
        familyAttributes.setCompression(compressType);
        return this;
    }

    public String getCompression() {
        return familyAttributes.getCompression();
    }

    public DescriptorAttributes setCompressionCompact(String compressType) {
        familyAttributes.setCompressionCompact(compressType);
        return this;
    }

    public String getCompressionCompact() {
        return familyAttributes.getCompressionCompact();
    }

    public DescriptorAttributes setCompactionCompressionLevel(short compressedLevel) {
        familyAttributes.setCompactionCompressionLevel(compressedLevel);
        return this;
    }

    public short getCompactionCompressionLevel() {
        return familyAttributes.getCompactionCompressionLevel();
    }

    public DescriptorAttributes setDataBlockEncoding(String dataBlockEncoding) {
        familyAttributes.setDataBlockEncoding(dataBlockEncoding);
        return this;
    }

    public String getDataBlockEncoding() {
        return familyAttributes.getDataBlockEncoding();
    }

    public DescriptorAttributes setDfsReplication(short dfsReplication) {
        familyAttributes.setDfsReplication(dfsReplication);
        return this;
    }

    public short getDfsReplication() {
        return familyAttributes.getDfsReplication();
    }

    public DescriptorAttributes setStorageType(String storageType) {
        familyAttributes.setStorageType(storageType);
        return this;
    }

    public String getStorageType() {
        return familyAttributes.getStorageType();
    }

    public DescriptorAttributes setStorageTypeCompact(String storageType) {
        familyAttributes.setStorageTypeCompact(storageType);
        return this;
    }

    public String getStorageTypeCompact() {
        return familyAttributes.getStorageTypeCompact();
    }

    public DescriptorAttributes setTimeToLive(int timeToLive, TimeUnit timeUnit) {
        // TimeUnit.toSeconds truncates toward whole seconds before the int cast: 90 MINUTES gives
        // 5400, and 1500 MILLISECONDS gives 1. A result above Integer.MAX_VALUE seconds does not
        // survive the cast.
        int secondToLive = (int) timeUnit.toSeconds(timeToLive);
        familyAttributes.setTimeToLive(secondToLive);
        return this;
    }

    public int getTimeToLive() {
        // The setter above always hands the holder a value already converted to seconds, whatever
        // unit the caller used.
        return familyAttributes.getTimeToLive();
    }

    public DescriptorAttributes setMaxVersions(int maxVersion) {
        familyAttributes.setMaxVersions(maxVersion);
        return this;
    }

    public int getMaxVersions() {
        return familyAttributes.getMaxVersions();
    }

    public DescriptorAttributes setMinVersions(int minVersion) {
        familyAttributes.setMinVersions(minVersion);
        return this;
    }

    public int getMinVersions() {
        return familyAttributes.getMinVersions();
    }

    public DescriptorAttributes setMemstoreFilterType(String memstoreFilterType) {
        familyAttributes.setMemStoreFilterType(memstoreFilterType);
        return this;
    }

    public String getMemstoreFilterType() {
        return familyAttributes.getMemstoreFilterType();
    }

    public DescriptorAttributes setTimeToPurgeDeletes(long timeToPurgeDelete, TimeUnit timeUnit) {
        // Stored in milliseconds, unlike TTL, which is stored in seconds; 3 DAYS becomes
        // 259200000.
        long millisecondToPurgeDelete = timeUnit.toMillis(timeToPurgeDelete);
        familyAttributes.setTimeToPurgeDeletes(millisecondToPurgeDelete);
        return this;
    }

    public long getTimeToPurgeDeletes() {
        return familyAttributes.getTimeToPurgeDeletes();
    }

    public DescriptorAttributes setInMemory(boolean inMemory) {
        familyAttributes.setInMemory(inMemory);
        return this;
    }

    public boolean isInMemory() {
        return familyAttributes.isInMemory();
    }

    public DescriptorAttributes setBlockCacheEnabled(boolean blockCacheEnabled) {
        familyAttributes.setBlockCacheEnabled(blockCacheEnabled);
        return this;
    }

    public boolean isBlockCacheEnabled() {
        return familyAttributes.isBlockCacheEnabled();
    }

    public DescriptorAttributes setBlockSize(int blockSize) {
        familyAttributes.setBlockSize(blockSize);
        return this;
    }

    public int getBlockSize() {
        return familyAttributes.getBlockSize();
    }

    public DescriptorAttributes setKeepDeletedData(boolean keepDeletedData) {
        familyAttributes.setKeepDeletedData(keepDeletedData);
        return this;
    }

    public boolean getKeepDeletedData() {
        return familyAttributes.getKeepDeletedData();
    }

    public DescriptorAttributes setCompactionMajorPeriod(long compactionMajorPeriod) {
        familyAttributes.setCompactionMajorPeriod(compactionMajorPeriod);
        return this;
    }

    /**
     * Returned boxed, so assigning the result to a primitive long unboxes it and throws
     * NullPointerException if the holder returns null.
     */
    public Long getCompactionMajorPeriodNoDefault() {
        return familyAttributes.getCompactionMajorPeriodNoDefault();
    }

    public DescriptorAttributes setCompactionMaxKVNum(int maxKvNum) {
        familyAttributes.setCompactionMaxKVNum(maxKvNum);
        return this;
    }

    /**
     * Boxed like the major period getter; unboxing a null result throws.
     */
    public Integer getCompactionMaxKVNumNoDefault() {
        return familyAttributes.getCompactionMaxKVNumNoDefault();
    }

    public DescriptorAttributes setColdHotSeparateBoundary(String boundary) {
        familyAttributes.setColdHotSeparateBoundary(boundary);
        return this;
    }

    public String getColdHotSeparateBoundary() {
        return familyAttributes.getColdHotSeparateBoundary();
    }

    /**
     * Passes layer through unchecked; LindormFamilyAttributeConstants.COLD_HOT_MAX_LAYER is 5, and
     * any bound on layer is left to the family holder.
     */
    public DescriptorAttributes setColdHotLayerConfig(int layer, String config) {
        familyAttributes.setColdHotLayerConfig(layer, config);
        return this;
    }

    public String getColdHotLayerConfig(int layer) {
        return familyAttributes.getColdHotLayerConfig(layer);
    }

    public DescriptorAttributes setColdHotPromoteOnMajor(boolean promoteOnMajor) {
        familyAttributes.setColdHotPromoteOnMajor(promoteOnMajor);
        return this;
    }

    public boolean isColdHotPromoteOnMajor() {
        return familyAttributes.isColdHotPromoteOnMajor();
    }

    public DescriptorAttributes setHotCompactionPeriod(long hotCompactionPeriod) {
        familyAttributes.setHotCompactionPeriod(hotCompactionPeriod);
        return this;
    }

    public Long getHotCompactionPeriod() {
        return familyAttributes.getHotCompactionPeriod();
    }

    /**
     * CONSISTENCY and MUTABILITY are first parsed into their typed settings, then every key, those
     * two included, is stored raw through setAttribute. Matching is case-sensitive, so
     * "consistency" skips the typed step, and a null attribute throws NullPointerException at
     * equals.
     */
    public void setTableAttributes(String attribute, String value) {
        if (attribute.equals("CONSISTENCY")) {
            setConsistencyType(value);
        } else if (attribute.equals("MUTABILITY")) {
            setMutability(value);
        }
        tableAttributes.setAttribute(attribute, value);
    }

    /**
     * Decodes with Bytes.toString only for the two typed keys; what setAttribute receives is the
     * original byte array.
     */
    public void setTableAttributes(String attribute, byte[] value) {
        if (attribute.equals("CONSISTENCY")) {
            setConsistencyType(Bytes.toString(value));
        } else if (attribute.equals("MUTABILITY")) {
            setMutability(Bytes.toString(value));
        }
        tableAttributes.setAttribute(attribute, value);
    }

    public void setFamilyAttributes(String attribute, String value) {
        // Writes to the single family holder; unlike the abstract overload it takes no family
        // name.
        familyAttributes.setAttribute(attribute, value);
    }

    /**
     * Returns the live holder, not a copy, so changes made through it appear in this descriptor's
     * getters.
     */
    public FamilyAttributes getFamilyAttributes() {
        return this.familyAttributes;
    }

    /**
     * Each subclass decides how an attribute is applied to the family named by cf, and may throw
     * IllegalRequestException.
     */
    public abstract void setFamilyAttributes(byte[] cf, String attribute, String value) throws IllegalRequestException;

    public TableAttributes getTableAttributes() {
        return this.tableAttributes;
    }

    /**
     * Replaces the holder outright; values set earlier through the family setters stay with the
     * old instance and are no longer visible.
     */
    public void setFamilyAttributes(FamilyAttributes familyAttributes) {
        this.familyAttributes = familyAttributes;
    }

    /**
     * Returns this for chaining; replacing the holder also replaces the consistency type that the
     * leader-balance methods check.
     */
    public DescriptorAttributes setTableAttributes(TableAttributes tableAttributes) {
        this.tableAttributes = tableAttributes;
        return this;
    }
}
