/*
 * Holds the string keys of table and system attributes together with their default values, and for
 * several defaults a precomputed byte[] form. Boolean defaults are encoded with
 * Bytes.toBytes(boolean), the enum and glitch timeout defaults through their text form, and the
 * two column length limits from their int values. The byte[] arrays are built once at class
 * initialization from the typed defaults next to them.
 */
package com.alibaba.lindorm.client.schema;

import com.alibaba.lindorm.client.core.meta.TableAttributes;
import com.alibaba.lindorm.client.core.utils.Bytes;

public class LindormTableAttributeConstants {

    /**
     * TABLE ATTRIBUTE KEYS
     */
    public static final String  DYNAMIC_COLUMNS_ENABLED            = "DYNAMIC_COLUMNS";
    public static final boolean DEFAULT_DYNAMIC_COLUMNS_ENABLED    = false;
    /**
     * Derived from the boolean default above, so changing that boolean also changes these bytes.
     */
    public static final byte[]  DEFAULT_DYNAMIC_COLUMNS_ENABLED_BYTES  = Bytes.toBytes(DEFAULT_DYNAMIC_COLUMNS_ENABLED);

    public static final String     MUTABILITY                      = "MUTABILITY";
    public static final Mutability DEFAULT_MUTABILITY              = Mutability.MUTABLE_LATEST;
    /**
     * Encoded from the enum's toString, so the bytes hold the constant's text rather than its
     * ordinal.
     */
    public static final byte[]     DEFAULT_MUTABILITY_BYTES        = Bytes.toBytes(DEFAULT_MUTABILITY.toString());

    public static final String  DEFERRED_LOG_FLUSH                 = "DEFERRED_LOG_FLUSH";
    public static final boolean DEFAULT_DEFERRED_LOG_FLUSH         = false;
    public static final byte[]  DEFAULT_DEFERRED_LOG_FLUSH_BYTES   = Bytes.toBytes(DEFAULT_DEFERRED_LOG_FLUSH);

    public static final String          CONSISTENCY                = "CONSISTENCY";
    public static final TableAttributes.ConsistencyType DEFAULT_CONSISTENCY = TableAttributes.ConsistencyType.Eventual;
    public static final byte[]          DEFAULT_CONSISTENCY_BYTES  = Bytes.toBytes(DEFAULT_CONSISTENCY.toString());

    public static final String GLITCH_TIMEOUT                      = "GLITCH_TIMEOUT";
    public static final int DEFAULT_GLITCH_TIMEOUT                 = -1;
    /**
     * The default -1 is first turned into the text "-1" and then encoded, not stored as a binary
     * int.
     */
    public static final byte[] DEFAULT_GLITCH_TIMEOUT_BYTES        = Bytes.toBytes(Integer.toString(DEFAULT_GLITCH_TIMEOUT));

    /**
     * These two keys have no default value of their own in this class.
     */
    public static final String WRITE_GLITCH_TIMEOUT       = "WRITE_GLITCH_TIMEOUT";
    public static final String READ_GLITCH_TIMEOUT        = "READ_GLITCH_TIMEOUT";

    @Deprecated
    public static final String  USE_HASH_ENGINE                    = "USE_HASH_ENGINE";
    public static final boolean DEFAULT_USING_HASH_ENGINE          = false;
    public static final byte[]  DEFAULT_USING_HASH_ENGINE_BYTES    = Bytes.toBytes(DEFAULT_USING_HASH_ENGINE);

    public static final String  LEADER_BALANCE_ENABLED             = "LEADER_BALANCE_ENABLED";
    public static final boolean DEFAULT_LEADER_BALANCE_ENABLED     = true;
    public static final byte[]  DEFAULT_LEADER_BALANCE_ENABLED_BYTES       = Bytes.toBytes(DEFAULT_LEADER_BALANCE_ENABLED);

    public static final String MAX_PK_COLUMN_LENGTH               = "MAX_PK_LEN";
    /**
     * Unlike the glitch timeout, these limits are encoded from the int itself: 2048 here and 2 *
     * 1024 * 1024 = 2097152 below.
     */
    public static final byte[] DEFAULT_MAX_PK_COLUMN_LENGTH_BYTES = Bytes.toBytes(2048);
    public static final String MAX_NON_PK_COLUMN_LENGTH           = "MAX_NONPK_LEN";
    public static final byte[] DEFAULT_MAX_NON_PK_COLUMN_LENGTH_BYTES = Bytes.toBytes(2 * 1024 * 1024);

    /**
     * SYSTEM ATTRIBUTES
     */
    public static final String SYSTEM_ATTR                      = "SS_STREAM_SCHEMA";
    /**
     * SPLIT_POLICY and SPLIT_ENABLED have no defaults in this class.
     */
    public static final String SPLIT_POLICY                     = "SPLIT_POLICY";
    public static final String SPLIT_ENABLED                    = "SPLIT_ENABLED";

    public static final String  REF_SPLIT_ALLOWED               = "REF_SPLIT_ALLOWED";
    public static final boolean DEFAULT_REF_SPLIT_ALLOWED       = false;
    public static final byte[]  DEFAULT_REF_SPLIT_ALLOWED_BYTES = Bytes.toBytes(DEFAULT_REF_SPLIT_ALLOWED);

    public static final String  ALLOW_FILTERING                 = "ALLOW_FILTERING";
    /**
     * ALLOW_FILTERING, MEMSTORE_FLUSHSIZE and READONLY keep only a typed default, with no byte[]
     * form.
     */
    public static final boolean DEFAULT_ALLOW_FILTERING         = false;
    
    public static final String MEMSTORE_FLUSHSIZE = "MEMSTORE_FLUSHSIZE";
    /**
     * 128 * 1024 * 1024 is evaluated in int as 134217728, which fits before widening to long.
     */
    public static final long DEFAULT_MEMSTORE_FLUSH_SIZE = 128 * 1024 * 1024;
    
    public static final String READONLY = "READONLY";
    public static final boolean DEFAULT_READONLY = false;

}
