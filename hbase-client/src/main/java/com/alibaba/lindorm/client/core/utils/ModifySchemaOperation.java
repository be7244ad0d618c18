package com.alibaba.lindorm.client.core.utils;

public enum ModifySchemaOperation {
    
    MODIFY_TABLE_ATTRIBUTES,
    
    ADD_COLUMN, 
   
    DEL_COLUMN, 
    
    ADD_INDEX, 
    
    DEL_INDEX,
    
    ALTER_INDEX_TABLE_META,
    
    ALTER_INDEX_ON_DATA_TABLE,
    
    MODIFY_INDEX_ATTRIBUTES,
    
    ADD_COLUMN_OPEN_REGION,
    
    MODIFY_TABLE_CONSISTENCY,
    
    DELETE_FAMILY,

    BUILD_INDEX;
    
    /**
     * Lookup table from ordinal to operation.
     */
    private static ModifySchemaOperation[] codeArray;
    
    /**
     * Init codeArray.<br>
     */
    static {
        // Filled by ordinal so fromOrdinal is a direct array lookup; reordering constants changes
        // the codes that map to each operation.
        codeArray = new ModifySchemaOperation[ModifySchemaOperation.values().length];
        for (ModifySchemaOperation v : ModifySchemaOperation.values()) {
            codeArray[v.ordinal()] = v;
        }
    }
    
    /**
     * Determine ModifySchemaOperation from the ordinal of the ModifySchemaOperation.<br>
     * 
     * @param ordinal enum value
     * @throws IllegalArgumentException if undefined.
     */
    public static ModifySchemaOperation fromOrdinal(final int ordinal) {
        try {
            // A negative or too-large ordinal raises ArrayIndexOutOfBoundsException, which is
            // rethrown as IllegalArgumentException.
            return codeArray[ordinal];
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IllegalArgumentException("Undefined ModifySchemaOperation value: "+ordinal);
        }
    }

    // Util functions

    /**
     * According to the operation to check whether need to update specific meta.<br>
     * 
     * @param operation operation of schema.
     * @return          true or false.
     */
    public static boolean needUpdateMeta(ModifySchemaOperation operation) {
        // Only BUILD_INDEX skips the meta update; ADD_COLUMN_OPEN_REGION and any unlisted
        // operation fall to the default and return true.
        switch (operation) {
            case ADD_COLUMN:
            case DEL_COLUMN:
            case ADD_INDEX:
            case DEL_INDEX:
            case ALTER_INDEX_TABLE_META:
            case ALTER_INDEX_ON_DATA_TABLE:
            case MODIFY_TABLE_ATTRIBUTES:
            case MODIFY_INDEX_ATTRIBUTES:
            case MODIFY_TABLE_CONSISTENCY:
            case DELETE_FAMILY:
                return true;
            case BUILD_INDEX:
                return false;
            default:
                return true;
        }
    }

    /**
     * According to the operation to check whether need to reopen region.<br>
     * 
     * @param operation operation of schema.
     * @return          true or false
     */
    public static boolean needReopenRegion(ModifySchemaOperation operation) {
        // Operations not listed here, including any newly added constant, default to reopening the
        // region.
        switch (operation) {
            case ADD_COLUMN:
            case DEL_COLUMN:
            case ALTER_INDEX_TABLE_META:
            case ALTER_INDEX_ON_DATA_TABLE:
            case BUILD_INDEX:
                return false;

            case ADD_COLUMN_OPEN_REGION:
            case DEL_INDEX:
            case MODIFY_TABLE_ATTRIBUTES:
            case MODIFY_INDEX_ATTRIBUTES:
            case MODIFY_TABLE_CONSISTENCY:
            case DELETE_FAMILY:
                return true;
            default:
                return true;
        }
    }
    
    /**
     * According to the operation to check whether need to refresh index.<br>
     * 
     * @param operation operation of schema.
     * @return          true or false
     */
    public static boolean needRefreshIndexOfDataTable(ModifySchemaOperation operation) {
        // Only ALTER_INDEX_ON_DATA_TABLE refreshes the data table's index info.
        switch (operation) {
            case ALTER_INDEX_ON_DATA_TABLE:
                return true;
            default:
                return false;
        }
    }
}
