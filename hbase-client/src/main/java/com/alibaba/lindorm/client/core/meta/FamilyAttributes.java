/*
 * Holds the settings of one column family as string attributes in the inherited attribute map,
 * each under a fixed upper-case key. Typed setters turn numbers and booleans into their decimal or
 * "true"/"false" text, and getters parse that text back. Most settings have a getter that falls
 * back to a default when the key is absent and a NoDefault variant that returns null instead,
 * which lets callers tell an unset value from an explicit one. setToDefaultIfUnset writes several
 * of those defaults into the map. Equality is decided by comparing the attribute sets alone.
 */
package com.alibaba.lindorm.client.core.meta;

import com.alibaba.lindorm.client.core.ipc.VersionedObjectWithAttributes;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.schema.LindormFamilyAttributeConstants;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * all attributes for a ColumnFamily
 */
@SuppressWarnings("deprecation")
public class FamilyAttributes extends VersionedObjectWithAttributes {
  private static final String BLOOMFILTER = "BLOOMFILTER";
  private static final String MEMSTORE_FILTER = "MEMSTORE_FILTER";
  private static final String COMPRESSION = "COMPRESSION";
  private static final String COMPRESSION_COMPACT = "COMPRESSION_COMPACT";
  private static final String COMPACTION_COMPRESSION_LEVEL = "COMPACTION_COMPRESSION_LEVEL";
  private static final String DATA_BLOCK_ENCODING = "DATA_BLOCK_ENCODING";
  private static final String STORAGETYPE = "STORAGETYPE";
  private static final String STORAGETYPE_COMPACT = "STORAGETYPE_COMPACT";
  private static final String TTL = "TTL";
  private static final String VERSIONS = "VERSIONS";
  private static final String MIN_VERSIONS = "MIN_VERSIONS";
  private static final String DFS_REPLICATION = "DFS_REPLICATION";
  private static final String TIME_TO_PURGE_DELETES = "TIME_TO_PURGE_DELETES";
  private static final String IN_MEMORY = "IN_MEMORY";
  private static final String BLOCKSIZE = "BLOCKSIZE";
  private static final String BLOCKCACHE = "BLOCKCACHE";

  private static final String COMPACTION_MAJOR_PERIOD = "COMPACTION_MAJOR_PERIOD";
  private static final String COMPACTION_MAXKVNUM = "COMPACTION_MAXKVNUM";

  private static final String KEEP_DELETED_DATA = "KEEP_DELETED_DATA";

  private static final String CHS= "CHS";
  private static final String CHS_PROMOTE_ON_MAJOR= "CHS_PROMOTE_ON_MAJOR";
  private static final String HOT_COMPACTION_PERIOD = "HOT_COMPACTION_PERIOD";

  /**
   * Every key this class can write, plus the layer keys CHS_L0 through CHS_L5: 22 named keys and 6
   * layer keys, 28 in total. The set is wrapped as unmodifiable, so callers can only test
   * membership.
   */
  public static final Set<String>  ALL_FAMILY_ATTRIBUTE_KEYS;
  static {
    // The initial capacity of 64 leaves room above the 28 entries, so the set does not rehash
    // while it is filled.
    Set<String> tmp = new HashSet<>(64);
    tmp.add(BLOOMFILTER);
    tmp.add(MEMSTORE_FILTER);
    tmp.add(COMPRESSION);
    tmp.add(COMPRESSION_COMPACT);
    tmp.add(COMPACTION_COMPRESSION_LEVEL);
    tmp.add(DATA_BLOCK_ENCODING);
    tmp.add(STORAGETYPE);
    tmp.add(STORAGETYPE_COMPACT);
    tmp.add(TTL);
    tmp.add(VERSIONS);
    tmp.add(MIN_VERSIONS);
    tmp.add(DFS_REPLICATION);
    tmp.add(TIME_TO_PURGE_DELETES);
    tmp.add(IN_MEMORY);
    tmp.add(BLOCKSIZE);
    tmp.add(BLOCKCACHE);
    tmp.add(COMPACTION_MAJOR_PERIOD);
    tmp.add(COMPACTION_MAXKVNUM);
    tmp.add(KEEP_DELETED_DATA);
    tmp.add(CHS);
    tmp.add(CHS_PROMOTE_ON_MAJOR);
    tmp.add(HOT_COMPACTION_PERIOD);

    // The loop runs from 0 to 5 inclusive and registers "CHS_L0" through "CHS_L5". The layer
    // accessors further down accept only indexes 1 to 5.
    for(int i = 0; i <= 5; i++) {
      tmp.add("CHS_L"+i);
    }

    ALL_FAMILY_ATTRIBUTE_KEYS = Collections.unmodifiableSet(tmp);
  }

  /**
   * True only for an exact, case-sensitive match against the known keys; for example, "TTL"
   * matches but "ttl" does not.
   */
  public static boolean isFamilyAttributes(String attributes) {
    return ALL_FAMILY_ATTRIBUTE_KEYS.contains(attributes);
  }

  /**
   * Writes a value only for keys that are still absent, so explicitly set values are kept. Each
   * value written equals the fallback of the matching getter, so the defaulting getters return the
   * same results before and after this call. After it, however, the NoDefault getters for these
   * eight keys return the values instead of null. TTL, block size, block cache, in-memory, storage
   * and cold/hot keys are left untouched.
   */
  public void setToDefaultIfUnset() {
    if (!hasAttribute(BLOOMFILTER)) {
      setBloomFilterType("ROW");
    }
    if (!hasAttribute(MEMSTORE_FILTER)) {
      setMemStoreFilterType("DISABLED");
    }

    if (!hasAttribute(COMPRESSION)) {
      setCompression("NONE");
    }

    if (!hasAttribute(DATA_BLOCK_ENCODING)) {
      setDataBlockEncoding("INDEX");
    }

    if (!hasAttribute(VERSIONS)) {
      setMaxVersions(1);
    }

    if (!hasAttribute(MIN_VERSIONS)) {
      setMinVersions(0);
    }

    if (!hasAttribute(DFS_REPLICATION)) {
      setDfsReplication((short) 2);
    }

    if (!hasAttribute(TIME_TO_PURGE_DELETES)) {
      setTimeToPurgeDeletes(259200000);
    }
  }

  /**
   * set ttl, which must be positive
   */
  public void setTimeToLive(int ttl) {
    // Zero and negative values are refused with a RuntimeException before anything is stored, so a
    // stored TTL is always positive when it was set through this method.
    if(ttl <= 0 ) {
      throw new RuntimeException("TTL must > 0, but has " + ttl);
    }

    setAttribute(TTL, Integer.toString(ttl));
  }

  /**
   * @return The TTL.
   */
  public int getTimeToLive() {
    byte[] ttl = getAttribute(TTL);
    // When the key is absent, Integer.MAX_VALUE is returned. Stored text that is not a valid int
    // makes Integer.valueOf throw NumberFormatException.
    return ttl == null ? Integer.MAX_VALUE : Integer.valueOf(Bytes.toString(ttl));
  }

  /**
   * @return the TTL, or null if unset
   */
  public Integer getTimeToLiveNoDefault() {
      byte[] ttl = getAttribute(TTL);
      return ttl == null ? null :
          Integer.valueOf(Bytes.toString(ttl));
  }

  public void setBlockCacheEnabled(boolean enabled) {
    setAttribute(BLOCKCACHE, Boolean.toString(enabled));
  }

  /**
   * Gets whether the blocks for this column family are cached.
   *
   * @return True if blocks are cached.
   */
  public boolean isBlockCacheEnabled() {
    byte[] blockCache = getAttribute(BLOCKCACHE);
    // An unset key counts as enabled. A stored value counts as enabled only if it reads "true",
    // ignoring case; any other text gives false.
    return blockCache == null ? true : Boolean.valueOf(Bytes.toString(blockCache));
  }

  /**
   * @return whether blocks are cached, or null if unset
   */
  public Boolean isBlockCacheEnabledNoDefault() {
      byte[] blockCache = getAttribute(BLOCKCACHE);
      return blockCache == null ? null :
          Boolean.valueOf(Bytes.toString(blockCache));
  }

  /**
   * Set blocksize on disk.
   *
   * @param blocksize The desired byte count.
   */
  public void setBlockSize(int blocksize) {
    setAttribute(BLOCKSIZE, Integer.toString(blocksize));
  }

  /**
   * Gets the blocksize.
   *
   * @return The byte count.
   */
  public int getBlockSize() {
    Integer blockSize = getBlockSizeNoDefault();
    // Delegates to the NoDefault getter and substitutes 65536 when it returns null.
    return blockSize == null ? 65536 : blockSize;
  }

  /**
   * @return the blocksize, or null if unset
   */
  public Integer getBlockSizeNoDefault() {
      byte[] blockSize = getAttribute(BLOCKSIZE);
      return blockSize == null ? null :
          Integer.valueOf(Bytes.toString(blockSize));
  }

  /**
   * compression type
   */
  public void setCompression(String compression) {
    setAttribute(COMPRESSION, compression);
  }

  public String getCompression() {
    return getAttribute(COMPRESSION, "NONE");
  }

  public String getCompressionNoDefault() {
    // The (String) null cast selects the String-returning overload of getAttribute, so the result
    // is the stored text or null. The same cast is used in the other NoDefault string getters.
    return getAttribute(COMPRESSION, (String) null);
  }

  /**
   * compression compact type
   */
  public void setCompressionCompact(String compression) {
    setAttribute(COMPRESSION_COMPACT, compression);
  }

  public String getCompressionCompact() {
    return getAttribute(COMPRESSION_COMPACT, "NONE");
  }

  public String getCompressionCompactNoDefault() {
    return getAttribute(COMPRESSION_COMPACT, (String) null);
  }

  public void setCompactionCompressionLevel(short level) {
    setAttribute(COMPACTION_COMPRESSION_LEVEL, Short.toString(level));
  }

  public short getCompactionCompressionLevel() {
    Short v = getCompactionCompressionLevelNoDefault();
    // -1 stands for an unset level, so callers comparing against it cannot tell an unset level
    // from an explicit -1.
    return v != null ? v : -1;
  }

  public Short getCompactionCompressionLevelNoDefault() {
    String n = getAttribute(COMPACTION_COMPRESSION_LEVEL, (String) null);
    // Short.valueOf throws NumberFormatException when the stored text lies outside the short range
    // (-32768 to 32767) or is not a number.
    return n == null ? null : Short.valueOf(n);
  }

  public void setDataBlockEncoding(String encoding) {
    setAttribute(DATA_BLOCK_ENCODING, encoding);
  }

  /**
   * get the data block encoding
   * @return data block encoding, "INDEX" if unset
   */
  public String getDataBlockEncoding() {
    return getAttribute(DATA_BLOCK_ENCODING, "INDEX");
  }

  public String getDataBlockEncodingNoDefault() {
    return getAttribute(DATA_BLOCK_ENCODING, (String) null);
  }

  public void setMaxVersions(int maxVersions) {
    setAttribute(VERSIONS, Integer.toString(maxVersions));
  }

  /**
   * Gets the maximum versions to keep
   *
   * @return maximum number of versions to keep.
   */
  public int getMaxVersions() {
    byte[] versions = getAttribute(VERSIONS);
    // An absent key gives 1 version, the same value setToDefaultIfUnset writes.
    return versions == null ? 1 : Integer.valueOf(Bytes.toString(versions));
  }

  /**
   * @return the max version for this family, or null if unset
   */
  public Integer getMaxVersionsNoDefault() {
      byte[] versions = getAttribute(VERSIONS);
      return versions == null ? null :
          Integer.valueOf(Bytes.toString(versions));
  }

  /**
   * Bloom Filter type
   */
  public void setBloomFilterType(String bloomFilter) {
    setAttribute(BLOOMFILTER, bloomFilter);
  }

  /**
   * Get bloom type
   *
   * @return bloom type
   */
  public String getBloomFilterType() {
    return getAttribute(BLOOMFILTER, "ROW");
  }

  public String getMemstoreFilterTypeNoDefault() {
    return getAttribute(MEMSTORE_FILTER, (String) null);
  }

  /**
   * Memstore Filter type
   */
  public void setMemStoreFilterType(String type) {
    setAttribute(MEMSTORE_FILTER, type);
  }

  /**
   * Get memstore bloom type
   *
   * @return memstore bloom type
   */
  public String getMemstoreFilterType() {
    return getAttribute(MEMSTORE_FILTER, "DISABLED");
  }

  public String getBloomFilterTypeNoDefault() {
    return getAttribute(BLOOMFILTER, (String) null);
  }

  /**
   * min version count of this family
   */
  public void setMinVersions(int minVersions) {
    setAttribute(MIN_VERSIONS, Integer.toString(minVersions));
  }

  public int getMinVersions() {
    byte[] minVersions = getAttribute(MIN_VERSIONS);
    return minVersions == null ? 0 : Integer.valueOf(Bytes.toString(minVersions));
  }

  /**
   * @return the min version for this family
   */
  public Integer getMinVersionsNoDefault() {
      byte[] minVersions = getAttribute(MIN_VERSIONS);
      return minVersions == null ? null :
          Integer.valueOf(Bytes.toString(minVersions));
  }

  public void setDfsReplication(short dfsReplication) {
    setAttribute(DFS_REPLICATION, Short.toString(dfsReplication));
  }

  public short getDfsReplication() {
    byte[] dfsReplication = getAttribute(DFS_REPLICATION);
    // An absent key gives a replication of 2, matching the value that setToDefaultIfUnset writes.
    return dfsReplication == null ? 2 : Short.valueOf(Bytes.toString(dfsReplication));
  }

  public Short getDfsReplicationNoDefault() {
    byte[] dfsReplication = getAttribute(DFS_REPLICATION);
    return dfsReplication == null ? null : Short.valueOf(Bytes.toString(dfsReplication));
  }

  public void setStorageType(String storageType) {
    setAttribute(STORAGETYPE, storageType);
  }

  public String getStorageType() {
    // Storage type is not filled in by setToDefaultIfUnset, so this "DEFAULT" fallback is the only
    // default it has.
    return getAttribute(STORAGETYPE, "DEFAULT");
  }

  public String getStorageTypeNoDefault() {
    return getAttribute(STORAGETYPE, (String) null);
  }

  /**
   * storage type for this family when compact
   */
  public void setStorageTypeCompact(String storageType) {
    setAttribute(STORAGETYPE_COMPACT, storageType);
  }

  public String getStorageTypeCompact() {
    return getAttribute(STORAGETYPE_COMPACT, "DEFAULT");
  }

  public String getStorageTypeCompactNoDefault() {
    return getAttribute(STORAGETYPE_COMPACT, (String) null);
  }

  /**
   * set keep deleted data
   */
  public void setKeepDeletedData(boolean keepDeletedData) {
      setAttribute(KEEP_DELETED_DATA, Boolean.toString(keepDeletedData));
  }

  /**
   * get keep deleted data
   */
  public boolean getKeepDeletedData() {
      Boolean value = getKeepDeletedDataNoDefault();
      // An unset flag reads as false; only the NoDefault variant exposes whether it was set.
      return value == null ? false : value.booleanValue();
  }

  /**
   * get keep deleted data without default
   */
  public Boolean getKeepDeletedDataNoDefault() {
      byte[] keepDeletedData = getAttribute(KEEP_DELETED_DATA);
      return keepDeletedData == null ? null : Boolean.valueOf(Bytes.toString(keepDeletedData));
  }

  /**
   * set compaction major period
   */
  public void setCompactionMajorPeriod(long compactionMajorPeriod) {
      setAttribute(COMPACTION_MAJOR_PERIOD, Long.toString(compactionMajorPeriod));
  }

  /**
   * get compaction major period without default
   */
  public Long getCompactionMajorPeriodNoDefault() {
      byte[] time = getAttribute(COMPACTION_MAJOR_PERIOD);
      return time == null ? null : Long.valueOf(Bytes.toString(time));
  }

  public void setHotCompactionPeriod(long period) {
    setAttribute(HOT_COMPACTION_PERIOD, Long.toString(period));
  }

  /**
   * Unlike most getters here, this one has no defaulting variant and returns null when the period
   * was never set.
   */
  public Long getHotCompactionPeriod() {
    byte[] time = getAttribute(HOT_COMPACTION_PERIOD);
    return time == null ? null : Long.valueOf(Bytes.toString(time));
  }


  /**
   * set KV max number of compaction
   */
  public void setCompactionMaxKVNum(int compactionMaxKVNum) {
      setAttribute(COMPACTION_MAXKVNUM, Integer.toString(compactionMaxKVNum));
  }

  /**
   * get KV max number of compaction without default
   */
  public Integer getCompactionMaxKVNumNoDefault() {
      byte[] compactionMaxKVNum = getAttribute(COMPACTION_MAXKVNUM);
      return compactionMaxKVNum == null ? null :
          Integer.valueOf(Bytes.toString(compactionMaxKVNum));
  }

  /**
   * set time to purge deletes
   */
  public void setTimeToPurgeDeletes(long timeToPurgeDelete) {
      setAttribute(TIME_TO_PURGE_DELETES, Long.toString(timeToPurgeDelete));
  }

  /**
   * get time to purge deletes, 259200000 if unset
   */
  public long getTimeToPurgeDeletes() {
      byte[] time = getAttribute(TIME_TO_PURGE_DELETES);
      // The fallback equals the value that setToDefaultIfUnset stores, so both paths agree on an
      // unset key.
      return time == null ? 259200000 : Long.valueOf(Bytes.toString(time));
  }

  /**
   * get time to purge deletes without default
   */
  public Long getTimeToPurgeDeletesNoDefault() {
      byte[] time = getAttribute(TIME_TO_PURGE_DELETES);
      return time == null ? null : Long.valueOf(Bytes.toString(time));
  }

  /**
   * @param inMemory True if we are to favor keeping all values for this column family in memory
   */
  public void setInMemory(boolean inMemory) {
    setAttribute(IN_MEMORY, Boolean.toString(inMemory));
  }

  /**
   * @return True if we are to favor keeping all values for this column family in memory
   */
  public boolean isInMemory() {
    byte[] inMemory = getAttribute(IN_MEMORY);
    // An unset flag reads as false. Unlike the block cache flag, in-memory defaults to off.
    return inMemory == null ? false : Boolean.valueOf(Bytes.toString(inMemory));
  }

  /**
   * @return the in-memory flag, or null if unset
   */
  public Boolean isInMemoryNoDefault() {
      byte[] inMemory = getAttribute(IN_MEMORY);
      return inMemory == null ? null :
          Boolean.valueOf(Bytes.toString(inMemory));
  }

  public void setColdHotSeparateBoundary(String config) { setAttribute(CHS, config); }

  public String getColdHotSeparateBoundary() { return getAttribute(CHS, (String) null); }

  /**
   * Returns the same result as the getter above, but reads the raw bytes and decodes them itself
   * instead of using the String overload.
   */
  public String getColdHotSeparateBoundaryNoDefault() {
    byte[] value = getAttribute(CHS);
    return value == null ? null : Bytes.toString(value);
  }

  /**
   * Only layers 1 to 5 are accepted; anything else throws IllegalArgumentException before a key is
   * built. For example, i = 3 stores the config under "CHS_L3".
   */
  public void setColdHotLayerConfig(int i, String config) {
    if(i < 1 || i > 5) {
      throw new IllegalArgumentException("i should be in range 1 to 5");
    }
    String key = "CHS_L"+i;
    setAttribute(key, config);
  }

  public String getColdHotLayerConfig(int i) {
    if(i < 1 || i > 5) {
      throw new IllegalArgumentException("i should be in range 1 to 5");
    }
    String key = "CHS_L"+i;
    return getAttribute(key, (String) null);
  }

  public String getColdHotLayerConfigNoDefault(int i) {
    if(i < 1 || i > 5) {
      throw new IllegalArgumentException("i should be in range 1 to 5");
    }
    String key = "CHS_L"+i;
    byte[] value = getAttribute(key);
    return value == null ? null : Bytes.toString(value);
  }

  public void setColdHotPromoteOnMajor(boolean promoteOnMajor) {
    setAttribute(CHS_PROMOTE_ON_MAJOR, Boolean.toString(promoteOnMajor));
  }

  public Boolean isColdHotPromoteOnMajor() {
    byte[] value = getAttribute(CHS_PROMOTE_ON_MAJOR);
    // The fallback comes from LindormFamilyAttributeConstants rather than a literal, and the
    // result is returned boxed.
    return value == null ?
      LindormFamilyAttributeConstants.COLD_HOT_PROMOTE_ON_MAJOR_DEFAULT :
      Boolean.valueOf(Bytes.toString(value));
  }

  public Boolean isColdHotPromoteOnMajorNoDefault() {
    byte[] value = getAttribute(CHS_PROMOTE_ON_MAJOR);
    return value == null ? null : Boolean.valueOf(Bytes.toString(value));
  }

  @Override
  public String toString() {
    // Delegates entirely to the base class, so the printed form is whatever the base class builds
    // from the attributes.
    return super.toString();
  }

  /** {@inheritDoc} */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // The instanceof test already fails for null, and it also accepts subclasses of
    // FamilyAttributes.
    if (obj == null || !(obj instanceof FamilyAttributes)) {
      return false;
    }

    FamilyAttributes other = (FamilyAttributes) obj;
    // Two instances are equal exactly when their attribute maps match, as judged by
    // equalsAttributes; this class has no separate fields to compare.
    if (!equalsAttributes(other))
        return false;

    return true;
  }
}
