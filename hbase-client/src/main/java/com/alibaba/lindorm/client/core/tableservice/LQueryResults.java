/*
 * Pages through the rows of an LSelect, making one select.next() call per page. next() serves rows
 * from the current PartialResult page. When that page is drained, loadCache asks prepareContext
 * for a SelectContext: the first page gets a fresh context carrying the select's offset and limit,
 * and later pages reuse the context returned with the previous page. Paging stops when hasMore
 * finds no continuation; needLoadingCache then stays false and every later call returns null.
 * SelectContext and PartialResult are the serialized request state and page, and
 * mergePartialResult joins pages into one.
 */
package com.alibaba.lindorm.client.core.tableservice;

import com.alibaba.lindorm.client.core.ipc.VersionedObjectWithAttributes;
import com.alibaba.lindorm.client.core.meta.TableMeta;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.StringUtils;
import com.alibaba.lindorm.client.core.utils.WritableUtils;
import com.alibaba.lindorm.client.dml.ColumnKey;
import com.alibaba.lindorm.client.dml.QueryResults;
import com.alibaba.lindorm.client.dml.Row;
import com.alibaba.lindorm.client.exception.IllegalRequestException;
import com.alibaba.lindorm.client.exception.LDRemoteException;
import com.alibaba.lindorm.client.exception.LindormException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Single pass: each call mutates the cache, the needLoadingCache flag and the context set on the
 * select, and nothing here rewinds them.
 */
public class LQueryResults implements QueryResults {

    private LSelect         select;

    /**
     * Current page. Rows are removed by poll as they are returned, and its context is the
     * continuation for the next load.
     */
    private PartialResult   cache             = null;

    /**
     * Cleared once the results end; nothing sets it back to true.
     */
    private boolean         needLoadingCache  = true;
    
    /**
     * Counts select.next() calls, including calls that returned an empty or null page.
     */
    private long			numberOfRpcs = 0;

    public LQueryResults(LSelect select) {
        this.select = select;
    }

    @Override
    public Iterator<Row> iterator() {
        // Each call creates a new iterator, but all of them draw from the same stream, so rows
        // taken by one are not seen by another.
        return new Iterator<Row>() {
            
            // Row fetched ahead by hasNext and held until next() hands it out.
            Row next = null;

            @Override
            public boolean hasNext() {
                if (next == null) {
                    try {
                        next = LQueryResults.this.next();
                        return next == null ? false : true;
                    } catch (LindormException e) {
                        // Iterator methods cannot throw checked exceptions, so LindormException is
                        // rethrown wrapped in a RuntimeException.
                        throw new RuntimeException(e);
                    }
                } else {
                    return true;
                }
            }

            @Override
            public Row next() {
                // At the end this returns null rather than throwing NoSuchElementException.
                if (hasNext()) {
                    Row temp = next;
                    next = null;
                    return temp;
                } else {
                    return null;
                }
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public Row next() throws LindormException {
        // Loads only when the page is missing or drained and the end has not yet been reached.
        if (needLoadingCache && (cache == null || cache.rows.size() == 0)) {
            loadCache();
        }

        // If the first load failed to produce a page, cache is still null here and the results
        // end.
        if (cache != null && cache.rows.size() > 0) {
            Row r = cache.rows.poll();
            if (r != null) {
                // Every row of a page gets that page's column order.
                r.setOrderedColumns(cache.orderedColumns);
            }
            return r;
        } else {
            // Example: after a final page of 2 rows, the third call finds the page empty.
            // loadCache either finds no continuation or fetches an empty page and clears the flag,
            // and this branch returns null.
            needLoadingCache = false;
            return null;
        }
    }

    @Override
    public List<Row> next(int maxNumberOfRows) throws LindormException {
        // Zero and negative sizes are rejected.
        if (maxNumberOfRows < 1) {
            throw new IllegalRequestException("maxNumberOfRows must >= 1, but has "
                                              + maxNumberOfRows);
        }
        List<Row> rows = new ArrayList<Row>(maxNumberOfRows);
        // Stops early at the end, so the list can be shorter than maxNumberOfRows, and it is empty
        // once the results are exhausted.
        for (int i = 0; i < maxNumberOfRows; i++) {
            Row r = next();
            if (r == null) {
                break;
            } else {
                rows.add(r);
            }
        }
        return rows;
    }

    /**
     * 获得新的cache.
     * 
     * @throws LindormException
     */
    private void loadCache() throws LindormException {
        // No continuation, so the results end without calling select.next().
        if (!prepareContext()) {
            needLoadingCache = false;
            return;
        }
        // Replaces the previous page, whose rows are already drained because next() only loads
        // when the page is empty.
        cache = select.next();
        numberOfRpcs ++;

        if (cache == null || cache.rows.size() == 0) {
            needLoadingCache = false;
        }
    }

    /**
     * Sets the select's context for the coming call, or returns false when there is nothing left
     * to fetch.
     */
    private boolean prepareContext() {
        SelectContext ctx;
        if (cache != null) {
            if (!hasMore(cache.getContext())) {
                return false;
            } else {
                // Continues from where the previous page left off.
                ctx = cache.context;
            }
        } else {
            // First page: a new context. Offset and limit are copied only when the select has
            // them, so limit otherwise stays at -1.
            ctx = new SelectContext();
            if (select.hasOffset()) {
                ctx.setOffset(select.getOffset());
            }
            if (select.hasLimit()) {
                ctx.setLimit(select.getLimit());
            }
        }
        select.setContext(ctx);
        return true;
    }

    /**
     * There is more when the context has a next start key, or when it is a multi-scan whose
     * sub-plan index is valid. Example: a null key on a multi-scan with sub-plan index 1 gives
     * true if 1 is not INVALID_SUBPLAN_INDEX, while a null key on a normal or multi-get query
     * gives false.
     */
    public static boolean hasMore(SelectContext ctx) {
        boolean noNextPK = ctx.getNextStartPrimaryKey() == null;
        boolean isMultiScan = ctx.isMultiScanQuery();
        boolean noValidSubPlan = ctx.getSubPlanIndex() == LSelect.INVALID_SUBPLAN_INDEX;
        
        if (noNextPK && isMultiScan && noValidSubPlan) {
            return false;
        }
        
        if (noNextPK && !isMultiScan) {
            return false;
        }
        
        return true;
    }
    
    
    public long getNumberOfRpcs() {
    	return numberOfRpcs;
    }

    public PartialResult getCache() {
        return cache;
    }

    /**
     * Continuation state sent with each select and returned with each page: where the next page
     * starts, limit and offset, how many rows are already returned, and the select type with its
     * per-type progress.
     */
    public static class SelectContext extends VersionedObjectWithAttributes {
        private static final String ATTR_KEY_OFFSET = "OFFSET";
        private static final String RESUME_ROW      = "_resume_";

        private static enum SelectTypeEnum {
            NORMAL, MULTIGET, MULTISCAN;
        }

        /** select的类型. */
        private SelectTypeEnum      selectType      = SelectTypeEnum.NORMAL;

        /** 标识下次从哪个pk开始. */
        private byte[]              nextStartPrimaryKey   = null;

        /** 记录select时设置的limit. */
        private int                 limit                 = -1;

        /**
         * Serialized only for MULTISCAN contexts, as a vint that readFrom casts back to short.
         */
        private short               subPlanIndex          = 0;

        /**
         * One flag per get of a multi-get; isPartialResultDone treats any false entry as not done.
         */
        private boolean[]           multiGetStatus        = null;

        /** 记录select时设置的offset. */
        private int                 offset;
        
        /** return count in batch mode */
        private int                 batchCount;

        /**
         * writeTo does not send indexMeta or localIndex, so a context read from the wire has them
         * at their defaults.
         */
        private transient TableMeta indexMeta;

        private transient boolean   localIndex;
        
        /**
         * Serialized with the context; cleanStatus resets it to 0.
         */
        private int alreadyReturnedSize             = 0;
        
        public int getAlreadyReturnedSize() {
			return alreadyReturnedSize;
		}

		public void setAlreadyReturnedSize(int alreadyReturnedSize) {
			this.alreadyReturnedSize = alreadyReturnedSize;
		}

		public void setLocalIndex() {
            this.localIndex = true;
        }

        public boolean isLocalIndex() {
            return localIndex;
        }

        public void setIndexMeta(TableMeta indexMeta) {
            this.indexMeta = indexMeta;
        }

        public TableMeta getIndexMeta() {
            return indexMeta;
        }

        public void setNextStartPrimaryKey(byte[] nextStartPrimaryKey) {
            this.nextStartPrimaryKey = nextStartPrimaryKey;
        }

        public byte[] getNextStartPrimaryKey() {
            return nextStartPrimaryKey;
        }


        public byte[] getResumeRow() {
            return getAttribute(RESUME_ROW);
        }

        /**
         * A null argument leaves any earlier resume row in place.
         */
        public void setResumeRow(byte[] resumeRow) {
            if (resumeRow != null) {
                setAttribute(RESUME_ROW, resumeRow);
            }
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public int getLimit() {
            return limit;
        }

        public short getSubPlanIndex() {
            return subPlanIndex;
        }

        public void setSubPlanIndex(short subPlanIndex) {
            this.subPlanIndex = subPlanIndex;
        }

        public boolean isMultiScanQuery() {
            return this.selectType.equals(SelectTypeEnum.MULTISCAN);
        }

        public void setMultiScanQuery() {
            this.selectType = SelectTypeEnum.MULTISCAN;
        }

        /**
         * Leaves the select type as it is.
         */
        public void cleanStatus() {
            this.multiGetStatus = null;
            this.alreadyReturnedSize = 0;
        }

        public boolean isMultiGetQuery() {
            return this.selectType.equals(SelectTypeEnum.MULTIGET);
        }

        public boolean[] getMultiGetStatus() {
            return this.multiGetStatus;
        }

        /**
         * Allocates numOfGet flags, all false until set through the array returned by
         * getMultiGetStatus.
         */
        public void setMultiGetQuery(int numOfGet) {
            this.selectType = SelectTypeEnum.MULTIGET;
            this.multiGetStatus = new boolean[numOfGet];
        }

        public int getOffset() {
            return offset;
        }

        /**
         * Stores the attribute at once, including 0 or a negative value, which writeTo's own
         * offset check would not write.
         */
        public void setOffset(int offset) {
            this.offset = offset;
            setAttribute(ATTR_KEY_OFFSET, Bytes.toBytes(offset));
        }
        
        public int getBatchReturnCount() {
            return batchCount;
        }

        public void setBatchReturnCount(int batchCount) {
            this.batchCount = batchCount;
        }

        @Override
        public void writeTo(DataOutput out) throws IOException {
            // Refreshes the offset attribute so that the field and the attribute agree before the
            // attribute map is written.
            if (offset > 0) {
                setAttribute(ATTR_KEY_OFFSET, Bytes.toBytes(offset));
            }
            super.writeTo(out);
            // Fixed order that readFrom mirrors: attributes, start key, limit, returned count,
            // type name, sub-plan index for MULTISCAN only, then the multi-get flags as a count
            // and booleans.
            Bytes.writeByteArray(out, nextStartPrimaryKey);
            WritableUtils.writeVInt(out, limit);
            WritableUtils.writeVInt(out, alreadyReturnedSize);
            // The type goes as its enum name and is read back with valueOf, so renaming a constant
            // breaks reading data written under the old name.
            WritableUtils.writeString(out, selectType.toString());
            if (this.selectType.equals(SelectTypeEnum.MULTISCAN)) {
                WritableUtils.writeVInt(out, subPlanIndex);
            }

            if (this.multiGetStatus != null) {
                WritableUtils.writeVInt(out, multiGetStatus.length);
                for (boolean status : multiGetStatus) {
                    out.writeBoolean(status);
                }
            } else {
                // A null status array is written as count 0.
                WritableUtils.writeVInt(out, 0);
            }
        }

        @Override
        public void readFrom(DataInput in) throws IOException {
            super.readFrom(in);
            // The offset comes from the attribute, not a fixed field; without the attribute the
            // field keeps its current value.
            byte[] offsetBytes = getAttribute(ATTR_KEY_OFFSET);
            if (offsetBytes != null) {
                this.offset = Bytes.toInt(offsetBytes);
            }
            nextStartPrimaryKey = Bytes.readByteArrayNullable(in);
            limit = WritableUtils.readVInt(in);
            alreadyReturnedSize = WritableUtils.readVInt(in);
            selectType = SelectTypeEnum.valueOf(WritableUtils.readString(in));
            if (selectType.equals(SelectTypeEnum.MULTISCAN)) {
                this.subPlanIndex = (short) WritableUtils.readVInt(in);
            }

            int num = WritableUtils.readVInt(in);
            // Count 0 leaves multiGetStatus unchanged, so an empty array written as 0 is read back
            // as null on a new instance.
            if (num != 0) {
                multiGetStatus = new boolean[num];
                for (int i = 0; i < num; i++) {
                    multiGetStatus[i] = in.readBoolean();
                }
            }
        }
    }

    /**
     * One page of results: rows plus the context to continue from, optional errors and a size
     * estimate.
     */
    public static class PartialResult extends VersionedObjectWithAttributes {
         private LinkedList<Row> rows;

         private SelectContext   context;

         private List<Throwable> errors            = null;

         private int             estimatedSize     = 0;

         /**
          * Not serialized; next() copies it onto each row it returns.
          */
         private List<ColumnKey> orderedColumns    = null;

         public PartialResult() {
         }

         public PartialResult(LinkedList<Row> rows, SelectContext context) {
             this(rows, context, 0);
         }

         /**
          * An estimatedSize of 0 means unknown, and getEstimatedSize then computes it from the
          * rows.
          */
         public PartialResult(LinkedList<Row> rows, SelectContext context, int extimatedSize) {
             this.rows = rows;
             this.context = context;
             this.estimatedSize = extimatedSize;
         }

         public LinkedList<Row> getRows() {
             return rows;
         }

         public void setRows(LinkedList<Row> rows) {
             this.rows = rows;
         }

         public boolean isEmptyResult() {
             return this.rows == null || this.rows.size() == 0;
         }

         public void setOrderedColumns(List<ColumnKey> orderedColumns) {
             this.orderedColumns = orderedColumns;
         }

         public int getRowNum() {
             if (this.rows == null) {
                 return 0;
             }
             return this.rows.size();
         }

         public SelectContext getContext() {
             return context;
         }

         public void setContext(SelectContext context) {
             this.context = context;
         }

         public int getEstimatedSize() {
             // Computes the sum lazily and caches it; a sum of 0 is recomputed on every call.
             // Example: rows of 40 and 60 give 100.
             if (estimatedSize == 0 && rows != null && !rows.isEmpty()) {
                 for (Row r : rows) {
                     estimatedSize += r.getEstimatedSize();
                 }
             }
             return estimatedSize;
         }

         /**
          * Done means no errors and, for a multi-get, every get flagged as succeeded; a null
          * errors list counts as no errors.
          */
         public boolean isPartialResultDone() {
             if (this.errors == null || this.errors.size() == 0) {
                 if (context.isMultiGetQuery()) {
                     for (boolean isSucess : context.getMultiGetStatus()) {
                         if (!isSucess) {
                             return false;
                         }
                     }
                 }
             } else {
                 return false;
             }
             return true;
         }

         public boolean hasErrors() {
             return this.errors != null && this.errors.size() > 0;
         }

         public List<Throwable> getErrors() {
             return errors;
         }

         public void addError(Throwable error) {
             if (this.errors == null) {
                 this.errors = new ArrayList<Throwable>();
             }
             this.errors.add(error);
         }

         public void addErrors(List<Throwable> errors) {
             if (this.errors == null) {
                 this.errors = new ArrayList<Throwable>();
             }
             this.errors.addAll(errors);
         }

         @Override
         public void writeTo(DataOutput out) throws IOException {
             super.writeTo(out);
             // Null and empty rows are both written as count 0, so readFrom gives back an empty
             // list either way.
             if (rows == null || rows.isEmpty()) {
                 WritableUtils.writeVInt(out, 0);
             } else {
                 WritableUtils.writeVInt(out, rows.size());
                 for (Row oneRow : rows) {
                     oneRow.writeTo(out);
                 }
             }
             // context must be non-null here.
             context.writeTo(out);

             // write error
             if (errors != null && errors.size() > 0) {
                 // Errors go as a flag and a count, then for each error its class name and the
                 // text from StringUtils.stringifyException.
                 out.writeBoolean(true);
                 WritableUtils.writeVInt(out, errors.size());
                 for (Throwable t : errors) {
                     WritableUtils.writeString(out, t.getClass().getName());
                     WritableUtils.writeString(out, StringUtils.stringifyException(t));
                 }
             } else {
                 out.writeBoolean(false);
             }
         }

         @Override
         public void readFrom(DataInput in) throws IOException {
             super.readFrom(in);
             int rowCount = WritableUtils.readVInt(in);
             // Always a new list, even when the count is 0.
             rows = new LinkedList<Row>();
             for (int i = 0; i < rowCount; i++) {
                 Row r = new Row();
                 r.readFrom(in);
                 rows.add(r);
             }
             context = new SelectContext();
             context.readFrom(in);

             // read error
             boolean hasError = in.readBoolean();
             if (hasError) {
                 this.errors = new ArrayList<Throwable>();
                 int num = WritableUtils.readVInt(in);
                 for (int i = 0; i < num; i++) {
                     String klass = WritableUtils.readString(in);
                     String desc = WritableUtils.readString(in);
                     // Each error is rebuilt from class name and text as an LDRemoteException,
                     // then passed through unwrapRemoteException.
                     this.errors.add(new LDRemoteException(klass, desc).unwrapRemoteException());
                 }
             }
         }
     }

     /**
     * 把分批次的select结果合为一个对象.
     */
    public static PartialResult mergePartialResult(PartialResult old, PartialResult current) {
        // current must not be null; the assert checks this only when assertions are enabled.
        assert current != null;
        if (old == null) {
            return current;
        } else {
            int size = old.getEstimatedSize() + current.getEstimatedSize();
            // Appends into old's own row list, so old is changed as well.
            old.getRows().addAll(current.getRows());
            LinkedList<Row> rows = old.getRows();
            // The result takes current's context, which is the latest continuation point, and the
            // summed size; errors and ordered columns are not carried over. Example: 3 rows of
            // size 300 and 2 rows of size 200 give one result of 5 rows with size 500.
            return new PartialResult(rows, current.getContext(), size);
        }
    }

}
