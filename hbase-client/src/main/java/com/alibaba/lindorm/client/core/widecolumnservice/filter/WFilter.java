/*
 * Base of all wide-column filters, plus the codec that puts any of them on the wire as a type
 * number followed by its own fields. write sends the ordinal of the filter's Type, or the UNKNOWN
 * ordinal for a null filter, and then calls the filter's writeTo. read reverses this: it looks up
 * the class for the ordinal, creates an empty instance by reflection and calls readFrom. Every
 * subclass must therefore appear in Type and return its own constant from getType.
 */
package com.alibaba.lindorm.client.core.widecolumnservice.filter;

import com.alibaba.lindorm.client.core.ipc.VersionedObjectWithAttributes;
import com.alibaba.lindorm.client.core.utils.ReflectionUtils;
import com.alibaba.lindorm.client.core.utils.WritableUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class WFilter extends VersionedObjectWithAttributes {

	/**
	 * The constant order is the wire format: ordinals are written out and read back by position in
	 * values(), so inserting or reordering constants changes what each number decodes to.
	 */
	public enum Type {
		UNKNOWN(null),
        WColumnCountGetFilter(WColumnCountGetFilter.class),
        WColumnPaginationFilter(WColumnPaginationFilter.class),
        WColumnPrefixFilter(WColumnPrefixFilter.class),
        WColumnRangeFilter(WColumnRangeFilter.class),
        WDependentColumnFilter(WDependentColumnFilter.class),
        WFamilyFilter(WFamilyFilter.class),
        WQualifierFilter(WQualifierFilter.class),
        WRowFilter(WRowFilter.class),
        WValueFilter(WValueFilter.class),
        WFilterList(WFilterList.class),
        WFirstKeyOnlyFilter(WFirstKeyOnlyFilter.class),
        WFuzzyRowFilter(WFuzzyRowFilter.class),
        WInclusiveStopFilter(WInclusiveStopFilter.class),
        WKeyOnlyFilter(WKeyOnlyFilter.class),
        WMultipleColumnPrefixFilter(WMultipleColumnPrefixFilter.class),
        WNonPrefixFilter(WNonPrefixFilter.class),
        WPageFilter(WPageFilter.class),
        WPrefixFilter(WPrefixFilter.class),
        WRandomRowFilter(WRandomRowFilter.class),
        WSingleColumnTimestampFilter(WSingleColumnTimestampFilter.class),
        WSingleColumnValueFilter(WSingleColumnValueFilter.class),
        WSingleColumnValueExcludeFilter(WSingleColumnValueExcludeFilter.class),
        WSingleColumnValueNumFilter(WSingleColumnValueNumFilter.class),
        WSkipFilter(WSkipFilter.class),
        WTimestampsFilter(WTimestampsFilter.class),
        WWhileMatchFilter(WWhileMatchFilter.class);

        private final Class<? extends WFilter> clazz;

        private Type(Class<? extends WFilter> clazz) {
            this.clazz = clazz;
        }
        
        /**
         * Maps each filter class back to its constant; UNKNOWN is stored under a null key.
         */
        private static final Map<Class<? extends WFilter>, Type> classToEnumMap =
                new HashMap<Class<? extends WFilter>, Type>();

        static { 
            for (Type type : Type.values()) {
                classToEnumMap.put(type.clazz, type);
            }
        }

        /**
         * Looks up the exact runtime class, so an unlisted subclass, even one extending a listed
         * class, throws a RuntimeException.
         */
        public static int getOrdinal(WFilter wFilter) {
            Type type = classToEnumMap.get(wFilter.getClass());
            if (null == type) {
                throw new RuntimeException("Unknown wFilter type " + wFilter.getClass());
            }
            return type.ordinal();
        }
        
        public static final int UNKNOWN_WFILTER_ORDINAL = UNKNOWN.ordinal();

        public static WFilter fromOrdinal(int ordinal) {
        	if (ordinal== UNKNOWN_WFILTER_ORDINAL){
        		return null;
        	}
            // An ordinal past the last constant fails with an array index error.
            return ReflectionUtils.newInstance(values()[ordinal].clazz);
        }

        public static WFilter fromType(Type type) {
        	if (type== UNKNOWN){
        		return null;
        	}
            return ReflectionUtils.newInstance(type.clazz);
        }
  }
    
    public abstract Type getType();

    // Writable
    public static void write(DataOutput out, WFilter wFilter) throws IOException {
        if (wFilter == null) {
            WritableUtils.writeVInt(out, Type.UNKNOWN.ordinal());
        } else {
            WritableUtils.writeVInt(out, wFilter.getType().ordinal());
            wFilter.writeTo(out);
        }
    }

    public static WFilter read(DataInput in) throws IOException {
        int ordinal = WritableUtils.readVInt(in);
        if (ordinal==Type.UNKNOWN.ordinal()){
        	 return null;
        }
        WFilter wFilter = Type.fromOrdinal(ordinal);
        // Fields are read in the order the subclass's writeTo wrote them, parent fields first.
        wFilter.readFrom(in);
        return wFilter;
    }

}
