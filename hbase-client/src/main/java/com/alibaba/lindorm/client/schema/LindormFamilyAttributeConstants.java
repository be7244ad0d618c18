/*
 * Collects the attribute key strings that name column family settings, together with their allowed
 * string values and default values. Keys such as COMPRESSION or TTL identify a setting, companion
 * constants list the accepted options, and the DEFAULT_ constants pair a default with each key. It
 * holds only static constants and has no behavior.
 */
package com.alibaba.lindorm.client.schema;

public class LindormFamilyAttributeConstants {


    public static final String COMPRESSION = "COMPRESSION";
    public static final String COMPRESSION_COMPACT = "COMPRESSION_COMPACT";
    public static final String COMPRESSION_NONE = "NONE";
    public static final String COMPRESSION_LZO  = "LZO";
    public static final String COMPRESSION_ZSTD = "ZSTD";
    public static final String COMPRESSION_LZ4  = "LZ4";
    /**
     * Defaults to NONE, so compression is off unless LZO, ZSTD or LZ4 is chosen.
     */
    public static final String DEFAULT_COMPRESSION = COMPRESSION_NONE;

    public static final String BLOCKSIZE = "BLOCKSIZE";
    /**
     * Default block size.
     */
    public static final int DEFAULT_BLOCKSIZE = 64 * 1024;
    /**
     * Default setting for use of blockcaches.
     */
    public static final String  BLOCKCACHE = "BLOCKCACHE";
    public static final boolean DEFAULT_BLOCKCACHE = true;

    public static final String COMPACTION_COMPRESSION_LEVEL = "COMPACTION_COMPRESSION_LEVEL";
    public static final short DEFAULT_COMPACTION_COMPRESSION_LEVEL = (short) -1;

    public static final String DATA_BLOCK_ENCODING = "DATA_BLOCK_ENCODING";
    public static final String DATA_BLOCK_ENCODING_NONE  = "NONE";
    public static final String DATA_BLOCK_ENCODING_DIFF  = "DIFF";
    public static final String DATA_BLOCK_ENCODING_INDEX = "INDEX";
    public static final String DEFAULT_DATA_BLOCK_ENCODING  = DATA_BLOCK_ENCODING_INDEX;

    /**
     * Storage Type: HDD, SSD and HYBRID
     */
    public static final String STORAGE_TYPE = "STORAGETYPE";
    public static final String STORAGETYPE_COMPACT = "STORAGETYPE_COMPACT";
    public static final String STORAGE_TYPE_HDD = "HDD";
    public static final String STORAGE_TYPE_HYBRID = "HYBRID";
    public static final String STORAGE_TYPE_SSD    = "SSD";
    /**
     * The default is the literal DEFAULT rather than one of HDD, HYBRID or SSD.
     */
    public static final String DEFAULT_STORAGE_TYPE = "DEFAULT";

    public static final String TTL = "TTL";
    /**
     * Same key string as TTL, so both constants name one attribute.
     */
    public static final String MESSAGE_TTL = "TTL";
    /**
     * Default time to live of cell contents.
     */
    public static final String  FOREVER = Integer.toString(Integer.MAX_VALUE);
    public static final int DEFAULT_TTL = Integer.MAX_VALUE;

    /**
     * Number of versions of a record to keep.
     */
    public static final String MAX_VERSIONS = "VERSIONS";
    public static final String MIN_VERSIONS = "MIN_VERSIONS";
    /**
     * Default is 1.
     */
    public static final int DEFAULT_MAX_VERSIONS = 1;
    /**
     * The defaults allow at most 1 version and at least 0.
     */
    public static final int DEFAULT_MIN_VERSIONS = 0;

    public static final String BLOOM_FILTER = "BLOOMFILTER";
    public static final String BLOOM_FILTER_NONE = "NONE";
    public static final String BLOOM_FILTER_ROW = "ROW";
    public static final String BLOOM_FILTER_ROWCOL = "ROWCOL";
    public static final String DEFAULT_BLOOM_FILTER = BLOOM_FILTER_ROW;

    public static final String MEMSTORE_FILTER = "MEMSTORE_FILTER";
    public static final String DEFAULT_MEMSTORE_FILTER = "DISABLED";

    /**
     * Default replication within hdfs for a region
     **/
    public static final String DFS_REPLICATION = "DFS_REPLICATION";
    public static final short  DEFAULT_DFS_REPLICATION = 2;

    /**
     * TTL for deletions
     */
    public static final String TIME_TO_PURGE_DELETES = "TIME_TO_PURGE_DELETES";
    /**
     * 1000*60*60*24*3 = 259200000, which is below Integer.MAX_VALUE (2147483647), so the int
     * product does not overflow before it is widened to long.
     */
    public static final long DEFAULT_TIME_TO_PURGE_DELETES = 1000 * 60 * 60 * 24 * 3; // 3days in milliseconds

    /**
     * Time interval between major compaction periods.
     */
    public static final String COMPACTION_MAJOR_PERIOD = "COMPACTION_MAJOR_PERIOD";

    /** number of kv in major compaction **/
    public static final String COMPACTION_MAXKVNUM = "COMPACTION_MAXKVNUM";

    /**
     * Set family to be in memory mode
     */
    public static final String IN_MEMORY = "IN_MEMORY";
    public static final boolean  DEFAULT_IN_MEMORY = false;

    /**
     * Set family to keep deleted data
     */
    public static final String KEEP_DELETED_DATA = "KEEP_DELETED_DATA";
    public static final boolean DEFAULT_KEEP_DELETED = false;

    /* cold-hot separation */
    public static final String COLD_HOT_SEPARATE = "CHS";
    public static final String COLD_HOT_LAYER_PREFIX = "CHS_L";
    /**
     * Upper bound of 5 layers; DescriptorAttributes.setColdHotLayerConfig does not check against
     * it.
     */
    public static final int COLD_HOT_MAX_LAYER = 5;
    public static final String COLD_HOT_PROMOTE_ON_MAJOR = "CHS_PROMOTE_ON_MAJOR";
    /**
     * A boxed Boolean, unlike the primitive defaults above.
     */
    public static final Boolean COLD_HOT_PROMOTE_ON_MAJOR_DEFAULT = true;

    /**
     * No default constant is given for this key.
     */
    public static final String HOT_COMPACTION_PERIOD = "HOT_COMPACTION_PERIOD";
}
