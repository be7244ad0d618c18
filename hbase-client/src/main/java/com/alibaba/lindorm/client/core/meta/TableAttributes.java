/*
 * Typed getters and setters over a table's attribute map inherited from
 * VersionedObjectWithAttributes, with each option stored under a fixed string key. Some options
 * are written as text (Boolean.toString, Integer.toString, Long.toString) and others as raw bytes
 * via Bytes.toBytes, so each getter must decode with the matching method. Many getters decode the
 * value once on first read and cache it in a nullable field; the matching setters write both the
 * field and the attribute so the two stay in step. The "NoDefault" variants return null when the
 * key is absent instead of falling back on a default as the plain getters do.
 */
package com.alibaba.lindorm.client.core.meta;

import com.alibaba.lindorm.client.core.feedstreamservice.StreamSchema;
import com.alibaba.lindorm.client.core.ipc.VersionedObjectWithAttributes;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.schema.LindormTableAttributeConstants;
import com.alibaba.lindorm.client.schema.Mutability;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TableAttributes extends VersionedObjectWithAttributes {

    /**
     * Consistency type for lindorm table: eventual, timestamp, basic or strong.
     */
    public enum ConsistencyType {
        /**
         * Each constant carries the lowercase text that is stored under the CONSISTENCY attribute
         * and returned by toString.
         */
        Eventual("eventual"), TimeStamp("timestamp"), Basic("basic"), Strong("strong");

        private final String description;

        private ConsistencyType(String description) {
            this.description = description;
        }

        public String toString() {
            return description;
        }

        /**
         * Filled by the static block below from values(), mapping stored text back to its
         * constant, e.g. "timestamp" to TimeStamp.
         */
        private static Map<String, ConsistencyType> stringToConsistencyType = new HashMap<String, ConsistencyType>();
        static {
            for (ConsistencyType type : values()) {
                stringToConsistencyType.put(type.description, type);
            }
        }

        /**
         * Lookup is exact and case-sensitive, so "Strong" or null finds nothing and raises
         * IllegalArgumentException listing the four accepted texts.
         */
        public static ConsistencyType getConsistencyType(String description) {
            ConsistencyType type = stringToConsistencyType.get(description);
            if (type == null) {
                throw new IllegalArgumentException("No consistency type: " + description + ", Supported: eventual, timestamp, basic, strong");
            }
            return type;
        }
    }

    /**
     * A null field means the attribute has not been decoded yet; once set, the getter returns it
     * without reading the map again, so only these setters keep a field and its attribute in
     * agreement.
     */
    private Boolean dynamicColumnsEnabled = null;
    private ConsistencyType consistency = null;
    private Mutability mutability = null;
    private Integer glitchTimeout = null;
    private Integer readGlitchTimeout = null;
    private Integer writeGlitchTimeout = null;
    private Boolean usingHashEngine = null;
    private Integer maxPkColumnLength = null;
    private Integer maxNonPkColumnLength = null;
    /**
     * Decoded lazily from the SS_STREAM_SCHEMA attribute; it stays null, and is looked up again on
     * every call, while that attribute is absent.
     */
    private StreamSchema streamSchema = null;
    private Boolean allowFiltering = null;

    /**
     * Keys of the table attributes
     */
    public static final Set<String> ALL_TABLE_ATTRIBUTE_KEYS;
    static {
        // The initial capacity of 64 leaves room beyond the fourteen keys added below, so the set
        // is not resized.
        Set<String> tmp = new HashSet<String>(64);
        tmp.add("DEFERRED_LOG_FLUSH");
        tmp.add("MUTABILITY");
        tmp.add("CONSISTENCY");
        tmp.add("DYNAMIC_COLUMNS");
        tmp.add("GLITCH_TIMEOUT");
        tmp.add("READ_GLITCH_TIMEOUT");
        tmp.add("WRITE_GLITCH_TIMEOUT");
        tmp.add("LEADER_BALANCE_ENABLED");
        tmp.add("REF_SPLIT_ALLOWED");
        tmp.add("MAX_PK_LEN");
        tmp.add("MAX_NONPK_LEN");
        tmp.add("ALLOW_FILTERING");
        tmp.add("READONLY");
        tmp.add("MEMSTORE_FLUSHSIZE");
        // Wrapped read-only so callers cannot add or remove keys from this shared set.
        ALL_TABLE_ATTRIBUTE_KEYS = Collections.unmodifiableSet(tmp);
    }

    /**
     * Exact, case-sensitive membership test of a key name, e.g. "MUTABILITY" gives true and
     * "mutability" gives false.
     */
    public static boolean isTableAttributes(String attributes) {
        return ALL_TABLE_ATTRIBUTE_KEYS.contains(attributes);
    }

    /**
     * @return True if deferred log flush is enabled, false otherwise
     */
    public boolean isDeferredLogFlush() {
        // Stored as text; Boolean.valueOf yields true only for "true" in any letter case, so any
        // other bytes read as false. Not cached, so each call decodes again.
        byte[] defer = getAttribute("DEFERRED_LOG_FLUSH",
                LindormTableAttributeConstants.DEFAULT_DEFERRED_LOG_FLUSH_BYTES);
        return Boolean.valueOf(Bytes.toString(defer));
    }

    /**
     * @param defer True to enable deferred log flush
     */
    public void setDeferredLogFlush(boolean defer) {
        // Written as the text "true" or "false", matching the string decoding in
        // isDeferredLogFlush.
        setAttribute("DEFERRED_LOG_FLUSH", Boolean.toString(defer));
    }

    /**
     * @return True if dynamic columns enabled, false otherwise
     */
    public boolean isDynamicColumnsEnabled() {
        // The first call decodes the DYNAMIC_COLUMNS text, passing the default bytes to
        // getAttribute, and keeps the result; later calls return the field directly.
        if (dynamicColumnsEnabled == null) {
            byte[] enabled = getAttribute("DYNAMIC_COLUMNS",
                    LindormTableAttributeConstants.DEFAULT_DYNAMIC_COLUMNS_ENABLED_BYTES);
            dynamicColumnsEnabled = Boolean.valueOf(Bytes.toString(enabled));
        }
        return dynamicColumnsEnabled;
    }

    /**
     * @param enabled whether dynamic columns are enabled
     */
    public void setDynamicColumnsEnabled(boolean enabled) {
        // Both the attribute and the cached field are written so the next isDynamicColumnsEnabled
        // call agrees with the map.
        setAttribute("DYNAMIC_COLUMNS", Boolean.toString(enabled));
        this.dynamicColumnsEnabled = enabled;
    }

    /**
     * @return the consistency
     */
    public ConsistencyType getConsistencyType() {
        if (consistency == null) {
            byte[] value = getAttribute("CONSISTENCY", LindormTableAttributeConstants.DEFAULT_CONSISTENCY_BYTES);
            // The stored text must be one of the four descriptions or getConsistencyType throws,
            // and nothing is cached in that case.
            this.consistency = ConsistencyType.getConsistencyType(Bytes.toString(value));
        }
        return consistency;
    }

    /**
     * @param consistency the consistency to set
     */
    public void setConsistencyType(ConsistencyType consistency) {
        this.consistency = consistency;
        // Stores the description text, such as "strong", which is the form getConsistencyType
        // parses back.
        setAttribute("CONSISTENCY", consistency.description);
    }

    /**
     * @return the glitch timeout
     */
    public int getGlitchTimeout() {
        if (this.glitchTimeout == null) {
            byte[] value = getAttribute("GLITCH_TIMEOUT", LindormTableAttributeConstants.DEFAULT_GLITCH_TIMEOUT_BYTES);
            // Integer.valueOf throws NumberFormatException if the stored text is not a decimal
            // integer; e.g. the text "3000" caches 3000.
            this.glitchTimeout = Integer.valueOf(Bytes.toString(value));
        }
        return glitchTimeout;
    }

    /**
     * @return the read glitch timeout
     */
    public int getReadGlitchTimeout() {
        if (this.readGlitchTimeout == null) {
            // The read and write timeouts are cached separately from GLITCH_TIMEOUT but are given
            // the same default bytes when their own key is absent.
            byte[] value = getAttribute("READ_GLITCH_TIMEOUT", LindormTableAttributeConstants.DEFAULT_GLITCH_TIMEOUT_BYTES);
            this.readGlitchTimeout = Integer.valueOf(Bytes.toString(value));
        }
        return readGlitchTimeout;
    }

    /**
     * @return the write glitch timeout
     */
    public int getWriteGlitchTimeout() {
        if (this.writeGlitchTimeout == null) {
            byte[] value = getAttribute("WRITE_GLITCH_TIMEOUT", LindormTableAttributeConstants.DEFAULT_GLITCH_TIMEOUT_BYTES);
            this.writeGlitchTimeout = Integer.valueOf(Bytes.toString(value));
        }
        return writeGlitchTimeout;
    }

    public void setGlitchTimeout(int timeout) {
        this.glitchTimeout = timeout;
        // Stored as decimal text, matching the Integer.valueOf decoding in the three getters.
        setAttribute("GLITCH_TIMEOUT", Integer.toString(this.glitchTimeout));
    }

    public void setReadGlitchTimeout(int timeout) {
        this.readGlitchTimeout = timeout;
        setAttribute("READ_GLITCH_TIMEOUT", Integer.toString(this.readGlitchTimeout));
    }

    public void setWriteGlitchTimeout(int timeout) {
        this.writeGlitchTimeout = timeout;
        setAttribute("WRITE_GLITCH_TIMEOUT", Integer.toString(this.writeGlitchTimeout));
    }

    /**
     * @return the table mutability
     */
    public Mutability getMutability() {
        if (mutability == null) {
            byte[] value = getAttribute("MUTABILITY", LindormTableAttributeConstants.DEFAULT_MUTABILITY_BYTES);
            // Decoded by Mutability.valueOf on the stored text, which setMutability writes from
            // toString().
            mutability = Mutability.valueOf(Bytes.toString(value));
        }
        return mutability;
    }

    /**
     * @return the table mutability, null if not set
     */
    public Mutability getMutabilityNoDefault() {
        // Unlike getMutability, this passes no default and returns null for an absent key, but a
        // present value still refreshes the cached field that getMutability returns.
        byte[] value = getAttribute("MUTABILITY");
        if (value != null) {
            mutability = Mutability.valueOf(Bytes.toString(value));
            return mutability;
        }
        return null;
    }
    
    /**
     * @param m the mutability to set
     */
    public void setMutability(Mutability m) {
        mutability = m;
        setAttribute("MUTABILITY", Bytes.toBytes(mutability.toString()));
    }

    /**
     * @return whether enable leader balance
     */
    public boolean isLeaderBalanceEnabled() {
        // Unlike DEFERRED_LOG_FLUSH, this flag is stored in binary form via Bytes.toBytes(boolean)
        // and read back with Bytes.toBoolean, so the two encodings must not be mixed. Not cached.
        byte[] value = getAttribute("LEADER_BALANCE_ENABLED",
                LindormTableAttributeConstants.DEFAULT_LEADER_BALANCE_ENABLED_BYTES);
        return Bytes.toBoolean(value);
    }

    public void setLeaderBalance(boolean enable) {
        setAttribute("LEADER_BALANCE_ENABLED", Bytes.toBytes(enable));
    }

    /**
     * @return true if using hash engine
     */
    public boolean isHashTable() {
        if (usingHashEngine == null) {
            // USE_HASH_ENGINE is binary; it is decoded with Bytes.toBoolean and cached after the
            // first read.
            byte[] value = getAttribute("USE_HASH_ENGINE", LindormTableAttributeConstants.DEFAULT_USING_HASH_ENGINE_BYTES);
            usingHashEngine = Bytes.toBoolean(value);
        }
        return usingHashEngine;
    }

    /**
     * @return Boolean: true if using hash engine, false if not,
     *         null if option not set.
     */
    public Boolean isHashTableNoDefault() {
        // Returns null when the key is absent and leaves the cached field as it was; a present
        // value also updates the field that isHashTable returns.
        byte[] value = getAttribute("USE_HASH_ENGINE");
        if (value != null) {
            usingHashEngine = Bytes.toBoolean(value);
            return usingHashEngine;
        }
        return null;
    }

    /**
     * @param enableHashEngine whether using hash engine
     */
    public void setUsingHashEngine(boolean enableHashEngine) {
        usingHashEngine = enableHashEngine;
        setAttribute("USE_HASH_ENGINE", Bytes.toBytes(enableHashEngine));
    }

    /**
     * @return whether ref split is allowed, null if option not set
     */
    public Boolean isRefSplitAllowed() {
        // Three-valued: null when never set, otherwise the binary flag; nothing is cached.
        byte[] value = getAttribute("REF_SPLIT_ALLOWED");
        if (value == null) {
            return null;
        } else {
            return Bytes.toBoolean(value);
        }
    }

    public void setRefSplitAllowed(boolean enabled) {
        setAttribute("REF_SPLIT_ALLOWED", Bytes.toBytes(enabled));
    }

    /**
     * Get the max length of a primary key column.
     */
    public int getMaxPkColumnLength() {
        if (this.maxPkColumnLength == null) {
            byte[] value = getAttribute("MAX_PK_LEN", LindormTableAttributeConstants.DEFAULT_MAX_PK_COLUMN_LENGTH_BYTES);
            // MAX_PK_LEN holds a binary int written by Bytes.toBytes(int) and read with
            // Bytes.toInt, not decimal text like the glitch timeouts.
            maxPkColumnLength = Bytes.toInt(value);
        }
        return maxPkColumnLength;
    }

    public Integer getMaxPkColumnLengthNoDefault() {
        byte[] value = getAttribute("MAX_PK_LEN");
        if (value != null) {
            maxPkColumnLength = Bytes.toInt(value);
            return maxPkColumnLength;
        }
        return null;
    }

    /**
     * Set the max length of a primary key column
     *
     * @param maxPkColumnLength must be positive
     */
    public void setMaxPkColumnLength(int maxPkColumnLength) {
        // Zero and negative lengths are rejected before the field or the attribute changes, so a
        // failed call leaves both untouched.
        if (maxPkColumnLength <= 0) {
            throw new IllegalArgumentException("Illegal maxPkColumnLength value [" + maxPkColumnLength + "], must" +
                    " be a positive value.");
        }
        this.maxPkColumnLength = maxPkColumnLength;
        setAttribute("MAX_PK_LEN", Bytes.toBytes(maxPkColumnLength));
    }

    /**
     * Get the max length of a non primary key column
     */
    public int getMaxNonPkColumnLength() {
        if (this.maxNonPkColumnLength == null) {
            byte[] value = getAttribute("MAX_NONPK_LEN", LindormTableAttributeConstants.DEFAULT_MAX_NON_PK_COLUMN_LENGTH_BYTES);
            maxNonPkColumnLength = Bytes.toInt(value);
        }
        return maxNonPkColumnLength;
    }

    public Integer getMaxNonPkColumnLengthNoDefault() {
        byte[] value = getAttribute("MAX_NONPK_LEN");
        if (value != null) {
            maxNonPkColumnLength = Bytes.toInt(value);
            return maxNonPkColumnLength;
        }
        return null;
    }

    /**
     * Set the max length of a non primary key column
     *
     * @param maxNonPkColumnLength must be positive
     */
    public void setMaxNonPkColumnLength(int maxNonPkColumnLength) {
        // Same positive-only rule as setMaxPkColumnLength; the field and MAX_NONPK_LEN are written
        // only after the check passes.
        if (maxNonPkColumnLength <= 0) {
            throw new IllegalArgumentException("Illegal maxNonPkColumnLength value [" + maxNonPkColumnLength + "], " +
                    "must be a positive value.");
        }
        this.maxNonPkColumnLength = maxNonPkColumnLength;
        setAttribute("MAX_NONPK_LEN", Bytes.toBytes(maxNonPkColumnLength));
    }

    /**
     * @return if this table is enabled idempotent write
     */
    public boolean isIdempotentEnabled() {
        // Decodes the schema the same lazy way as getStreamSchema, but reports false rather than
        // null when there is no SS_STREAM_SCHEMA attribute.
        if (streamSchema == null) {
            byte[] value = getAttribute("SS_STREAM_SCHEMA");
            if (value != null) {
                streamSchema = new StreamSchema();
                streamSchema.fromBytes(value);
            }
        }
        if (streamSchema == null) {
            return false;
        }
        return streamSchema.hasIdempotentFamily();
    }

    /**
     * @return the stream schema, null if not set
     */
    public StreamSchema getStreamSchema() {
        if (streamSchema == null) {
            byte[] value = getAttribute("SS_STREAM_SCHEMA");
            if (value != null) {
                streamSchema = new StreamSchema();
                streamSchema.fromBytes(value);
            }
        }
        return streamSchema;
    }

    public void setStreamSchema(StreamSchema schema) {
        this.streamSchema = schema;
        setAttribute("SS_STREAM_SCHEMA", streamSchema.getBytes());
    }

    public void setAllowFiltering(boolean value) {
        this.allowFiltering = value;
        setAttribute("ALLOW_FILTERING", Bytes.toBytes(value));
    }

    /**
     * @return the allow-filtering value
     */
    public boolean isAllowFiltering() {
        // With no ALLOW_FILTERING attribute the cached value becomes true, so filtering is allowed
        // by default; a stored value is a binary boolean.
        if (allowFiltering == null) {
            byte[] value = getAttribute("ALLOW_FILTERING");
            if (value == null) {
                allowFiltering = true;
            } else {
                allowFiltering = Bytes.toBoolean(value);
            }
        }
        return this.allowFiltering;
    }

    /**
     * set the readonly value
     */
    public void setReadOnly(boolean readOnly) {
        // Written as the text "true" or "false", which isReadOnlyNoDefault decodes with
        // Boolean.valueOf.
        setAttribute("READONLY", readOnly ? Bytes.toBytes(Boolean.TRUE.toString()) : Bytes.toBytes(Boolean.FALSE
                .toString()));

    }

    /**
     * return the readonly value, null if not set
     */
    public Boolean isReadOnlyNoDefault() {
        byte[] value = getAttribute("READONLY");
        return value != null ? Boolean.valueOf(Bytes.toString(value)) : null;
    }

    /**
     * return the readonly value
     */
    public boolean isReadOnly() {
        // An absent READONLY key counts as not read-only.
        Boolean isReadOnly = isReadOnlyNoDefault();
        return isReadOnly != null ? isReadOnly : false;
    }

    /**
     * return the memstore flush size, null if not set
     */
    public Long getMemStoreFlushSizeNoDefault() {
        byte[] value = getAttribute("MEMSTORE_FLUSHSIZE");
        // The stored text must be a decimal long, e.g. "1048576"; other text makes Long.valueOf
        // throw NumberFormatException. Neither this size nor the read-only flag is cached.
        return value != null ? Long.valueOf(Long.valueOf(Bytes.toString(value))) : null;
    }

    /**
     * return the memstore flush size
     */
    public long getMemStoreFlushSize() {
        Long value = getMemStoreFlushSizeNoDefault();
        // 134217728 is returned when MEMSTORE_FLUSHSIZE is absent; nothing is written back to the
        // map.
        return value != null ? value : 134217728L;
    }

    /**
     * set the memstore flush size
     */
    public void setMemStoreFlushSize(long memstoreFlushSize) {
        // Stored as decimal text to match getMemStoreFlushSizeNoDefault.
        setAttribute("MEMSTORE_FLUSHSIZE", Bytes.toBytes(Long.toString(memstoreFlushSize)));

    }

    @Override
    public String toString() {
        // Output comes from the superclass alone, which is enough because every setter here also
        // writes the attribute map.
        return super.toString();
    }

}
