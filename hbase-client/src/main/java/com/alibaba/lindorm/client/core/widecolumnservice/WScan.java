package com.alibaba.lindorm.client.core.widecolumnservice;

import com.alibaba.lindorm.client.LindormClientConstants;
import com.alibaba.lindorm.client.OpTimeout;
import com.alibaba.lindorm.client.core.ipc.VersionedObjectWithAttributes;
import com.alibaba.lindorm.client.core.tableservice.LQueryResults;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.WritableUtils;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WFilter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Scan used for wide column.
 *
 */
public class WScan extends VersionedObjectWithAttributes implements OpTimeout  {

    /**
     * Serialization uses ordinal() rather than the constructor value, so READ_COMMITTED is sent as
     * 0 and READ_UNCOMMITTED as 1. Reordering the constants changes the format.
     */
    public enum IsolationLevel {
        READ_COMMITTED(1), READ_UNCOMMITTED(2);
        IsolationLevel(int value) {}
        public byte[] toBytes() {
            return new byte[] { toByte() };
        }
        public byte toByte() {
            return (byte) this.ordinal();
        }
        public static IsolationLevel fromBytes(byte[] bytes) {
            return IsolationLevel.fromByte(bytes[0]);
        }
        /**
         * Indexes values() directly; a byte outside 0..1 throws ArrayIndexOutOfBoundsException.
         */
        public static IsolationLevel fromByte(byte vbyte) {
            return IsolationLevel.values()[vbyte];
        }
    }

    /**
     * Attribute key under which the resume row travels with the other attributes.
     */
    private static final String RESUME_ROW = "_resume_";

    private boolean isRawScan = false;
    private IsolationLevel isolationLevel = IsolationLevel.READ_COMMITTED;
    private byte[] startRowKey = LindormClientConstants.EMPTY_START_ROW;
    private byte[] stopRowKey = LindormClientConstants.EMPTY_END_ROW;
    private int maxVersions = 1;
    private int caching = -1;
    private int limit = -1;
    /**
     * 2 * 1024 * 1024 * 8 = 16777216 bytes (16 MiB), used as the default and as the toString
     * comparison baseline.
     */
    public static final long DEFAULT_MAX_RESULT_SIZE = 2 * 1024 * 1024 * 8;
    private long maxResultSize = DEFAULT_MAX_RESULT_SIZE;
    private boolean cacheBlocks = true;
    private int offset = 0;
    private boolean reversed = false;
    private WFilter filter = null;
    private WTimeRange tr = new WTimeRange();
    /**
     * Keyed by byte content. A null value set means the whole family is requested.
     */
    private Map<byte[], NavigableSet<byte[]>> familyMap =
      new TreeMap<byte[], NavigableSet<byte[]>>(Bytes.BYTES_COMPARATOR);
    /**
     * -1 for either timeout means no value has been set on this scan.
     */
    int operationTimeout = -1;
    int glitchTimeout = -1;

    private LQueryResults.SelectContext selectContext;

    /**
     * Create a Scan operation across all rows.
     */
    public WScan() {}

    public WScan(byte [] startRow, WFilter filter) {
      this(startRow);
      this.filter = filter;
    }

    /**
     *
     * @param startRowKey row to start scanner at or after
     */
    public WScan(byte [] startRowKey) {
      this.startRowKey = startRowKey;
    }

    /**
     * Create a Scan operation for the range of rows specified.
     * @param startRowKey row to start scanner at or after (inclusive)
     * @param stopRowKey row to stop scanner before (exclusive)
     */
    public WScan(byte [] startRowKey, byte [] stopRowKey) {
      this.startRowKey = startRowKey;
      this.stopRowKey = stopRowKey;
    }

    /**
     * Creates a new instance of this class while copying all values.
     *
     * @param scan  The scan instance to copy from.
     * @throws IOException When copying the values fails.
     */
    public WScan(WScan scan) throws IOException {
        isRawScan = scan.isRaw();
        isolationLevel = scan.getIsolationLevel();
        startRowKey = scan.getStartRowKey();
        stopRowKey = scan.getStopRowKey();
        maxVersions = scan.getMaxVersions();
        caching = scan.getCaching();
        limit = scan.getLimit();
        maxResultSize = scan.getMaxResultSize();
        cacheBlocks = scan.getCacheBlocks();
        offset = scan.getOffset();
        reversed = scan.getReversed();
        filter = scan.getFilter(); // the filter instance is shared, not cloned
        WTimeRange ctr = scan.getTimeRange();
        tr = new WTimeRange(ctr.getMin(), ctr.getMax());
        Map<byte[], NavigableSet<byte[]>> fams = scan.getFamilyMap();
        for (Map.Entry<byte[],NavigableSet<byte[]>> entry : fams.entrySet()) {
          byte [] fam = entry.getKey();
          NavigableSet<byte[]> cols = entry.getValue();
          if (cols != null && cols.size() > 0) {
            for (byte[] col : cols) {
              addColumn(fam, col);
            }
          } else {
            addFamily(fam);
          }
        }
        // The copy carries the source's attributes, including the resume row and any
        // SELECT_CONTEXT, HOT_ONLY or EXPLAIN flags.
        for (Map.Entry<String, byte[]> attr : scan.getAttributesMap().entrySet()) {
          setAttribute(attr.getKey(), attr.getValue());
        }
        operationTimeout = scan.getOperationTimeout();
        glitchTimeout = scan.getGlitchTimeout();
        selectContext = scan.getSelectContext();
    }

    /**
     * Get all columns for only the given family.
     * @param family family name
     * @return this
     */
    public WScan addFamily(byte [] family) {
      // Any qualifier set for this family is replaced with null, so the whole family is requested.
      familyMap.remove(family);
      familyMap.put(family, null);
      return this;
    }

    /**
     * Add a column of the given family.
     * @param family family name
     * @param qualifier column qualifier
     * @return this
     */
    public WScan addColumn(byte [] family, byte [] qualifier) {
      // A family previously added whole (null set) gets a fresh set here, which narrows it to the
      // listed qualifiers.
      NavigableSet<byte []> set = familyMap.get(family);
      if(set == null) {
        set = new TreeSet<byte []>(Bytes.BYTES_COMPARATOR);
      }
      set.add(qualifier);
      familyMap.put(family, set);

      return this;
    }

    /**
     * Get versions of columns only within the specified timestamp range,
     * [minStamp, maxStamp).  Also see {@link #setTimeStamp} for another
     * time related convenience.
     *
     *<p>Only the latest version of a cell will be returned by default.
     * If you want to change this, you should call {@link #setMaxVersions(int) setMaxVersions}.
     *
     * @param minStamp minimum timestamp value, inclusive
     * @param maxStamp maximum timestamp value, exclusive
     * @return this
     * @throws IOException invalid timestamp value
     * @see #setTimeStamp
     */
    public WScan setTimeRange(long minStamp, long maxStamp)
    throws IOException {
      tr = new WTimeRange(minStamp, maxStamp);
      return this;
    }

    /**
     * Get versions of columns with the specified timestamp. Also see
     * {@link #setTimeRange(long, long)} for another approach to search column in range.
     *
     * <p />
     * Only one version of value is returned for each column.  If you want to change this,
     * you should call {@link #setMaxVersions(int) setMaxVersions}.
     *
     * @param timestamp version timestamp
     * @see #setTimeRange
     * @return this
     */
    public WScan setTimeStamp(long timestamp)
    {
      // If WTimeRange rejects the range, the exception is swallowed and the earlier range stays in
      // effect.
      try {
        tr = new WTimeRange(timestamp, timestamp + 1);
      } catch(IOException e) {
        // ignored, the previous time range is kept
      }
      return this;
    }

    /**
     * @return the curr offset
     */
    public int getOffset() {
      return offset;
    }

    /**
     * Set the number of results to skip.
     *
     * @param offset offset to skip, negative values are treated as 0
     */
    public void setOffset(final int offset) {
      // Clamps the offset; for example, -5 is stored as 0.
      this.offset = Math.max(0, offset);
    }

    /**
     * Get the start row key.
     *
     * @return start row key
     */
    public byte[] getStartRowKey() {
      return startRowKey;
    }

    /**
     * Set the start row key.
     *
     * @param startKey
     */
    public WScan setStartRowKey(byte[] startKey) {
      this.startRowKey = startKey;
      return this;
    }

    /**
     * Get the row key to resume.
     *
     * @return row key to resume
     */
    public byte[] getResumeRow() {
      return getAttribute(RESUME_ROW);
    }

    /**
     * Set the row key to resume. A null key is ignored.
     *
     * @param resumeRowKey
     */
    public WScan setResumeRow(byte[] resumeRowKey) {
      // Null leaves any earlier resume row in place; there is no way to clear it through this
      // method.
      if (resumeRowKey != null) {
        setAttribute(RESUME_ROW, resumeRowKey);
      }
      return this;
    }

    /**
     * Get the stop row key
     * @return stop row
     */
    public byte[] getStopRowKey() {
      return stopRowKey;
    }

    /**
     * Set the stop row key
     * @param stopRowKey
     */
    public WScan setStopRowKey(byte[] stopRowKey) {
      this.stopRowKey = stopRowKey;
      return this;
    }

    /**
     * Get all available versions.
     * @return this
     */
    public WScan setMaxVersions() {
      this.maxVersions = Integer.MAX_VALUE;
      return this;
    }

    /**
     * Get up to the specified number of versions of each column.
     * @param maxVersions maximum versions for each column
     * @return this
     */
    public WScan setMaxVersions(int maxVersions) {
      this.maxVersions = maxVersions;
      return this;
    }

    /**
     * Set the maximum number of values to return for each call to next().
     *
     * @param caching the number of rows for caching that will be passed to scanners
     * @return this
     */
    public WScan setCaching(int caching) {
      this.caching = caching;
      return this;
    }

    /**
     * Set the max number of results to return.
     * @param limit the result number you want to return
     * @return this
     */
    public WScan setLimit(final int limit) {
      this.limit = limit;
      return this;
    }

    /**
     * @return the maximum number of bytes to get after the call to next()
     */
    public long getMaxResultSize() {
      return maxResultSize;
    }

    /**
     * Set the maximum number of bytes to get after the call to next().
     * @param maxResultSize
     * @return this
     */
    public WScan setMaxResultSize(long maxResultSize){
    	this.maxResultSize = maxResultSize;
    	return this;
    }
    
    /**
     * Apply the specified filter when performing the Scan.
     * @param filter filter to apply
     * @return this
     */
    public WScan setFilter(WFilter filter) {
      this.filter = filter;
      return this;
    }

    /**
     * Setting the familyMap
     * @param familyMap
     * @return this
     */
    public WScan setFamilyMap(Map<byte [], NavigableSet<byte []>> familyMap) {
      // Stores the caller's map as is. writeTo and toString handle null sets, and other methods
      // use this map directly.
      this.familyMap = familyMap;
      return this;
    }

    /**
     * Getting the familyMap
     * @return familyMap
     */
    public Map<byte [], NavigableSet<byte []>> getFamilyMap() {
      return this.familyMap;
    }

    /**
     * @return the number of families in familyMap
     */
    public int numFamilies() {
      // Returns 0 for an empty map. getFamilies returns null rather than an empty array in that
      // case.
      if(hasFamilies()) {
        return this.familyMap.size();
      }
      return 0;
    }

    /**
     * @return true if familyMap is non empty, false otherwise
     */
    public boolean hasFamilies() {
      return !this.familyMap.isEmpty();
    }

    /**
     * @return the keys of the familyMap
     */
    public byte[][] getFamilies() {
      if(hasFamilies()) {
        return this.familyMap.keySet().toArray(new byte[0][0]);
      }
      return null;
    }

    /**
     * @return the maximum number of versions to fetch
     */
    public int getMaxVersions() {
      return this.maxVersions;
    }

    /**
     * @return caching the number of rows fetched when calling next on a scanner
     */
    public int getCaching() {
      return this.caching;
    }

    /**
     *
     * @return result limit
     */
    public int getLimit() {
      return this.limit;
    }

    /**
     * @return TimeRange
     */
    public WTimeRange getTimeRange() {
      return this.tr;
    }

    /**
     * @return the filter
     */
    public WFilter getFilter() {
      return filter;
    }

    /**
     * @return true is a filter has been specified, false if not
     */
    public boolean hasFilter() {
      return filter != null;
    }
    /**
     * Set whether blocks should be cached for this Scan.
     * <p>
     * This is true by default.
     *
     * @param cacheBlocks if false, blocks will not be cached
     */
    public WScan setCacheBlocks(boolean cacheBlocks) {
      this.cacheBlocks = cacheBlocks;
      return this;
    }

    /**
     * Get whether blocks should be cached for this Scan.
     * @return true if default caching should be used, false if blocks should not
     * be cached
     */
    public boolean getCacheBlocks() {
      return cacheBlocks;
    }

    /**
     * Get whether this scan is a reversed one.
     * @return <tt>true</tt> if backward scan, <tt>false</tt> if forward(default) scan
     */
    public boolean getReversed() {
      return reversed;
    }

    /**
     * Set whether this scan is a reversed one
     *<p>
     * This is false by default which means forward(normal) scan.
     *
     * @param reversed if true, it's a reversed scan
     */
    public void setReversed(boolean reversed) {
      this.reversed = reversed;
    }

    /**
     * Set the isolation level for this scan.
     * @param level IsolationLevel for this scan.
     */
    public WScan setIsolationLevel(IsolationLevel level) {
      isolationLevel  = level;
      return this;
    }

    /**
     * Get a isolationLevel type object
     *
     * @return IsolationLevel
     */
    public IsolationLevel getIsolationLevel() {
      return isolationLevel;
    }

    /**
     * Set raw.
     */
    public WScan setRaw(boolean raw) {
        this.isRawScan = raw;
        return this;
    }

    /**
     * Is raw.
     */
    public boolean isRaw() {
        return this.isRawScan;
    }

    /**
     * Field order must match readFrom exactly. setupAttributes runs first so the select context is
     * inside the attributes that super.writeTo sends.
     */
    @Override
    public void writeTo(final DataOutput out) throws IOException {
      setupAttributes();
      super.writeTo(out);
      Bytes.writeByteArray(out, startRowKey);
      Bytes.writeByteArray(out, stopRowKey);
      WritableUtils.writeVInt(out, maxVersions);
      WritableUtils.writeVInt(out, caching);
      out.writeBoolean(cacheBlocks);
      WritableUtils.writeVLong(out, maxResultSize);
      out.writeBoolean(reversed);

      out.writeBoolean(isRawScan);
      out.writeByte(isolationLevel.toByte());
      WritableUtils.writeVInt(out, offset);
      WFilter.write(out, filter);
      tr.writeTo(out);
      // A null set is written as a count of 0, so after a round trip the family is read back as an
      // empty set instead of null.
      WritableUtils.writeVInt(out, familyMap.size());
      for(Map.Entry<byte [], NavigableSet<byte []>> entry : familyMap.entrySet()) {
        Bytes.writeByteArray(out, entry.getKey());
        NavigableSet<byte []> columnSet = entry.getValue();
        if(columnSet != null){
          WritableUtils.writeVInt(out, columnSet.size());
          for(byte [] qualifier : columnSet) {
            Bytes.writeByteArray(out, qualifier);
          }
        } else{
          WritableUtils.writeVInt(out, 0);
        }
      }
    }

    /**
     * Removing the attribute when there is no context prevents an older SELECT_CONTEXT from being
     * resent.
     */
    private void setupAttributes() throws IOException {
        // Serialize the select context into an attribute, or drop a stale one.
        if (selectContext != null) {
            setupSelectContextAttribute(selectContext);
        } else {
            removeAttribute("SELECT_CONTEXT");
        }
    }

    /**
     * Serializes the field selectContext; the context parameter is not read.
     */
    private void setupSelectContextAttribute(LQueryResults.SelectContext context) throws IOException {
        ByteArrayOutputStream bytesStream = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytesStream);
        try {
            selectContext.writeTo(out);
        } finally {
            out.close();
        }
        setAttribute("SELECT_CONTEXT", bytesStream.toByteArray());
    }

    /**
     * familyMap is rebuilt every time, so read sets are never null and a whole family arrives as
     * an empty set. Attributes are decoded only after everything else is read.
     */
    @Override
    public void readFrom(final DataInput in) throws IOException {
      super.readFrom(in);
      this.startRowKey = Bytes.readByteArray(in);
      this.stopRowKey = Bytes.readByteArray(in);
      this.maxVersions = WritableUtils.readVInt(in);
      this.caching = WritableUtils.readVInt(in);
      this.cacheBlocks = in.readBoolean();
      this.maxResultSize = WritableUtils.readVLong(in);
      this.reversed = in.readBoolean();
      this.isRawScan = in.readBoolean();
      // Expects the ordinal byte written by toByte.
      this.isolationLevel = IsolationLevel.fromByte(in.readByte());
      this.offset = WritableUtils.readVInt(in);
      this.filter = WFilter.read(in);
      tr = new WTimeRange();
      tr.readFrom(in);
      int numFamilies = WritableUtils.readVInt(in);
      familyMap =
        new TreeMap<byte [], NavigableSet<byte []>>(Bytes.BYTES_COMPARATOR);
      for (int i = 0; i < numFamilies; i++) {
        byte [] family = Bytes.readByteArray(in);
        int numColumns = WritableUtils.readVInt(in);
        TreeSet<byte []> set = new TreeSet<byte []>(Bytes.BYTES_COMPARATOR);
        for (int j = 0; j < numColumns; j++) {
          byte [] qualifier = Bytes.readByteArray(in);
          set.add(qualifier);
        }
        familyMap.put(family, set);
      }

      initFromAttributes();
    }

    /**
     * Runs only when the attribute is present, so a missing attribute leaves any existing
     * selectContext unchanged.
     */
    private void initFromAttributes() throws IOException {
        byte[] selectContextBytes = getAttribute("SELECT_CONTEXT");
        if (selectContextBytes != null) {
            readSelectContextFrom(selectContextBytes);
        }
    }

    private void readSelectContextFrom(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        selectContext = new LQueryResults.SelectContext();
        selectContext.readFrom(in);
    }

    /**
     * The "families" list is replaced by the per-family column map under the same key, so only the
     * column map is printed.
     */
    @Override
    public String toString() {
      int maxCols = 5;
      Map<String, Object> map = new HashMap<String, Object>();
      List<String> families = new ArrayList<String>();
      map.put("families", families);
      for (Map.Entry<byte[], NavigableSet<byte[]>> entry :
        familyMap.entrySet()) {
        families.add(Bytes.toStringBinary(entry.getKey()));
      }
      Map<String, List<String>> columns = new HashMap<String, List<String>>();
      map.put("families", columns);
      map.put("startRowKey", Bytes.toStringBinary(startRowKey));
      map.put("stopRowKey", Bytes.toStringBinary(stopRowKey));
      if (this.maxVersions > 1) {
        map.put("maxVersions", maxVersions);
      }
      if (!this.cacheBlocks) {
        map.put("cacheBlocks", cacheBlocks);
      }
      if (this.caching != -1) {
        map.put("caching", caching);
      }
      if (this.maxResultSize != DEFAULT_MAX_RESULT_SIZE) {
        map.put("maxResultSize", maxResultSize);
      }
      if (this.reversed) {
        map.put("reversed", reversed);
      }
      if (this.isRawScan) {
        map.put("isRawScan", isRawScan);
      }
      if (this.isolationLevel != IsolationLevel.READ_COMMITTED) {
        map.put("isolationLevel", isolationLevel);
      }
      if (!tr.containsAllTime()) {
        List<Long> timeRange = new ArrayList<Long>();
        timeRange.add(tr.getMin());
        timeRange.add(tr.getMax());
        map.put("timeRange", timeRange);
      }
      int colCount = 0;
      for (Map.Entry<byte[], NavigableSet<byte[]>> entry :
        familyMap.entrySet()) {
        List<String> familyList = new ArrayList<String>();
        columns.put(Bytes.toStringBinary(entry.getKey()), familyList);
        // A whole family counts as one column and uses up one display slot.
        if(entry.getValue() == null) {
          colCount++;
          --maxCols;
          familyList.add("ALL");
        } else {
          colCount += entry.getValue().size();
          if (maxCols <= 0) {
            continue;
          }
          for (byte [] column : entry.getValue()) {
            // The budget is decremented before each check, so with 5 slots only 4 qualifiers are
            // shown; later ones are counted but not listed.
            if (--maxCols <= 0) {
              continue;
            }
            familyList.add(Bytes.toStringBinary(column));
          }
        }
      }
      map.put("totalColumns", colCount);
      if (filter != null) {
        map.put("filter", filter.toString());
      }
      return map.toString();
    }

    @Override
    public int getOperationTimeout() {
      return operationTimeout;
    }

    @Override
    public void setOperationTimeout(int operationTimeout) {
      this.operationTimeout = operationTimeout;
    }

    @Override
    public int getGlitchTimeout() {
      return glitchTimeout;
    }

    @Override
    public void setGlitchTimeout(int glitchTimeout) {
      this.glitchTimeout = glitchTimeout;
    }

    /**
     * HOT_ONLY and COLD_HOT_MERGE exclude each other: setting one removes the other, and null
     * clears only this one.
     */
    public WScan setQueryHotOnly(Boolean hotOnly) {
      if (hotOnly == null) {
        removeAttribute("HOT_ONLY");
      } else {
        setAttribute("HOT_ONLY", Bytes.toBytes(hotOnly.booleanValue()));
        removeAttribute("COLD_HOT_MERGE");
      }
      return this;
    }

    /**
     * A missing attribute reads as false. The same applies to the other flag getters.
     */
    public boolean isQueryHotOnly() {
      byte[] hotOnly = getAttribute("HOT_ONLY");
      return hotOnly != null ? Bytes.toBoolean(hotOnly) : false;
    }

    public WScan setHotColdAutoMerge(Boolean autoMerge) {
      if (autoMerge == null) {
        removeAttribute("COLD_HOT_MERGE");
      } else {
        setAttribute("COLD_HOT_MERGE", Bytes.toBytes(autoMerge.booleanValue()));
        removeAttribute("HOT_ONLY");
      }
      return this;
    }

    public boolean isHotColdAutoMerge() {
      byte[] autoMerge = getAttribute("COLD_HOT_MERGE");
      return autoMerge != null ? Bytes.toBoolean(autoMerge) : false;
    }

    public void setSelectContext(LQueryResults.SelectContext context) {
        this.selectContext = context;
    }

    public LQueryResults.SelectContext getSelectContext() {
        return selectContext;
    }

    public WScan setAllowFiltering(boolean allowFiltering) {
        setAttribute("ALLOW_FILTERING", Bytes.toBytes(allowFiltering));
        return this;
    }

    public boolean isAllowFiltering() {
        byte[] allowFiltering = getAttribute("ALLOW_FILTERING");
        return allowFiltering != null ? Bytes.toBoolean(allowFiltering) : false;
    }

    public WScan explain() {
        return explain(true);
    }

    public WScan explain(boolean isExplain) {
        setAttribute("EXPLAIN", Bytes.toBytes(isExplain));
        return this;
    }

    public boolean isExplain() {
        byte[] isExplain = getAttribute("EXPLAIN");
        return isExplain != null ? Bytes.toBoolean(isExplain) : false;
    }
}
