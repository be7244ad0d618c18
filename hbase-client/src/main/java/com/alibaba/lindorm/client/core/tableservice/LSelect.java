/*
 * LSelect builds a read query on one table through chained setters and sends it to the server,
 * either synchronously one page per call or asynchronously with every page merged into one list.
 * writeTo first copies the explain, hint, batch, family, order-by and allow-filtering fields into
 * attributes. It then writes the base part, the columns, the where condition, the timestamps,
 * offset, limit, versions and the SelectContext; readFrom reads them back in the same order and
 * then restores the fields from the attributes. The SelectContext holds the paging state between
 * requests, and computeRowKey routes on its next start key when one is present. execute only
 * validates the query and wraps it in LQueryResults, while executeAsync drives repeated requests
 * through AsyncSelectHandler.
 */
package com.alibaba.lindorm.client.core.tableservice;

import com.alibaba.lindorm.client.AsyncCallback;
import com.alibaba.lindorm.client.core.LindormTableService;
import com.alibaba.lindorm.client.core.expression.ExpressionType;
import com.alibaba.lindorm.client.core.ipc.ClientCompletableFuture;
import com.alibaba.lindorm.client.core.ipc.LServerCallable;
import com.alibaba.lindorm.client.core.ipc.OperationContext.OperationType;
import com.alibaba.lindorm.client.core.ipc.RetryingCaller;
import com.alibaba.lindorm.client.core.meta.TableMeta;
import com.alibaba.lindorm.client.core.tableservice.LQueryResults.PartialResult;
import com.alibaba.lindorm.client.core.tableservice.LQueryResults.SelectContext;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.CollectionUtils;
import com.alibaba.lindorm.client.core.utils.CompilerUtils;
import com.alibaba.lindorm.client.core.utils.DataTypeUtils;
import com.alibaba.lindorm.client.core.utils.LindormObjectUtils;
import com.alibaba.lindorm.client.core.utils.SchemaUtils;
import com.alibaba.lindorm.client.core.utils.WritableUtils;
import com.alibaba.lindorm.client.dml.ColumnKey;
import com.alibaba.lindorm.client.dml.Condition;
import com.alibaba.lindorm.client.dml.Hint;
import com.alibaba.lindorm.client.dml.OrderedColumnKey;
import com.alibaba.lindorm.client.dml.QueryResults;
import com.alibaba.lindorm.client.dml.Row;
import com.alibaba.lindorm.client.dml.Select;
import com.alibaba.lindorm.client.exception.DoNotRetryIOException;
import com.alibaba.lindorm.client.exception.LindormException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import static com.alibaba.lindorm.client.core.tableservice.LQueryResults.hasMore;

/**
 * Implementation for LindormTableService.select API.
 */
public class LSelect extends DmlOperation implements Select {
	private static final Log LOG = LogFactory.getLog(LSelect.class);

	public static final String EXPLAIN_ATTR = "EXPLAIN";
	public static final String HINT_ATTR = "HINT";
	public static final String BATCH_ATTR = "BATCH";
	public static final String FAMILY_ATTR = "FAMILY";
	public static final String ORDER_BY_ATTR = "ORDER_BY";
	public static final String ALLOW_FILTERING_ATTR = "ALLOW_FILTERING";

	public static final int NO_LIMIT = -1;

	public static short INVALID_SUBPLAN_INDEX = -1;

	/**
	 * An empty list means every column: toString prints " * " for it and getOrderedColumnKeys
	 * falls back to all columns in the table meta.
	 */
	private List<ColumnKey> columns = Collections.emptyList();
	private Condition       where;
	/**
	 * The defaults 0 and Long.MAX_VALUE count as "no time range", and toString only prints
	 * timestamps when either value differs from them.
	 */
	private long            minStamp = 0;
	private long            maxStamp = Long.MAX_VALUE;
	private int             offset = 0;
	/**
	 * NO_LIMIT is only reached by default or through removeLimit, because both limit setters
	 * reject values of zero or less.
	 */
	private int             limit  = NO_LIMIT;
	//If batchCount != -1, then for select, server will return and put rows to client every batchCount rows.
	private int             batchCount = -1;
	/**
	 * toString prints versions only when this differs from the default of 1.
	 */
	private int             maxVersions = 1;
	private boolean         isExplain = false;
	private HintInfo        hint = null;
	/**
	 * Null means no FAMILY attribute is sent. family() called with no arguments gives an empty
	 * list, which still sets the attribute.
	 */
	private List<byte[]>    families = null;
	private List<OrderedColumnKey> orderByColumns = Collections.emptyList();
	/**
	 * A Boolean keeps three states: null removes the attribute, while an explicit true or false is
	 * sent. isAllowFiltering reads null as false.
	 */
	private Boolean		    allowFiltering = null;


	//internal usage to help continue select when partial result exist.
	private SelectContext   context;

	/**
	 * shallowCopy builds its copy with this constructor, so the copy has no service. from() then
	 * keeps the copied namespace, and getTableService returns null.
	 */
	public LSelect(){
	}

	public LSelect(LindormTableService service){
		super(service);
	}

	@Override
	public Select columns(String... columns) {
		// Each call replaces the previous column list instead of appending to it.
		this.columns = CollectionUtils.newArrayListWithCapacity(columns.length);
		for (String col : columns) {
			this.columns.add(new ColumnKey(Bytes.toBytes(col)));
		}
		return this;
	}

	@Override
	public Select columns(byte[]... columns) {
		this.columns = CollectionUtils.newArrayListWithCapacity(columns.length);
		for (byte[] col : columns) {
			this.columns.add(new ColumnKey(col));
		}
		return this;
	}

	@Override
	public Select columns(List<ColumnKey> columns) {
		// The caller's list is kept by reference, so later changes to it change this query.
		this.columns = columns;
		return this;
	}

	@Override
	public Select setNamespace(String namespace) {
		this.namespace = namespace;
		return this;
	}

	@Override
	public Select from(String tableName) throws LindormException {
		// When a service is set, the namespace is overwritten with the service's one, so
		// setNamespace has to be called after from() to take effect.
		if (service != null) {
			this.namespace = service.getNamespace();
		}
		this.tableName = tableName;
		return this;
	}

	@Override
	public Select where(Condition where) {
		this.where = where;
		return this;
	}

	@Override
	public Select limit(int limit) {
		if (limit <= 0) {
			throw new IllegalArgumentException("LIMIT must > 0, but has " + limit);
		}
		this.limit = limit;
		return this;
	}

	@Override
	public Select limit(int offset, int limit) {
		if (offset < 0) {
			throw new IllegalArgumentException("OFFSET must >= 0, but has " + offset);
		}
		if (limit <= 0) {
			throw new IllegalArgumentException("LIMIT must > 0, but has " + limit);
		}
		this.offset = offset;
		this.limit = limit;
		return this;
	}

	@Override
	public Select offset(int offset) {
		if (offset < 0) {
			throw new IllegalArgumentException("OFFSET must >= 0, but has " + offset);
		}
		this.offset = offset;
		return this;
	}

	@Override
	public Select timestamp(long ts) {
		// A single stamp is stored as the pair (ts, ts + 1); for example 100 becomes 100..101.
		return timestamp(ts, ts + 1);
	}

	@Override
	public Select timestamp(long minStamp, long maxStamp) {
		SchemaUtils.validateTimestamp(minStamp);
		SchemaUtils.validateTimestamp(maxStamp);
		// Equal bounds pass this check; only a range whose bounds are reversed is rejected.
		if (maxStamp < minStamp) {
			throw new IllegalArgumentException("maxStamp must be greater than minStamp, but has maxStamp=" +
					maxStamp + ", minStamp=" + minStamp);
		}
		this.minStamp = minStamp;
		this.maxStamp = maxStamp;
		return this;
	}

	@Override
	public Select versions(int maxVersionsToRead) {
		// Zero is rejected here together with negative values.
		if (maxVersionsToRead <= 0) {
			throw new IllegalArgumentException("VERSIONS must >= 0, but has " + maxVersionsToRead);
		}
		this.maxVersions = maxVersionsToRead;
		return this;
	}

	@Override
	public Select hint(Hint hint) {
		return hint(hint, null);
	}

	@Override
	public Select hint(Hint hint, String detail) {
		// Passing a null hint clears any hint set earlier.
		if (hint != null) {
			this.hint = new HintInfo(hint, detail);
		} else {
			this.hint = null;
		}
		return this;
	}

	@Override
	public Select family(byte[]... families) {
		this.families = CollectionUtils.newArrayListWithCapacity(families.length);
		Collections.addAll(this.families, families);
		return this;
	}

	@Override
	public Select explain() {
		isExplain = true;
		return this;
	}

	@Override
	public Select explain(boolean isExplain) {
		this.isExplain = isExplain;
		return this;
	}

	@Override
	public Select orderBy(List<OrderedColumnKey> columns) {
		orderByColumns = columns;
		return this;
	}

	public List<ColumnKey> getColumns() {
		return columns;
	}

	public Condition getWhere() {
		return where;
	}

	public long getMinTimestamp() {
		return minStamp;
	}

	public long getMaxTimestamp() {
		return maxStamp;
	}

	public int getMaxVersions(){
		return maxVersions;
	}

	public boolean hasLimit() {
		return this.limit != NO_LIMIT;
	}

	public boolean hasOffset() {
		// An offset of zero counts as no offset, the same default that removeOffset restores.
		return this.offset > 0;
	}

	public void removeLimit() {
		this.limit = NO_LIMIT;
	}

	public void removeOffset() {
		this.offset = 0;
	}

	public int getLimit() {
		return limit;
	}

	public int getOffset() {
		return offset;
	}

	public boolean isExplain() {
		return isExplain;
	}

	public HintInfo getHint() {
		return hint;
	}

	public List<byte[]> getFamilies() {
		return families;
	}

	public List<OrderedColumnKey> getOrderByColumns() {
		return orderByColumns;
	}

	public boolean isAllowFiltering() {
		return allowFiltering != null && allowFiltering;
	}

	@Override
	public LSelect allowFiltering(boolean value) {
		allowFiltering = value;
		return this;
	}

	@Override
	public LSelect setQueryHotOnly(Boolean hotOnly) {
		// HOT_ONLY lives only in the attribute map, unlike the other flags, which setupAttributes
		// copies from fields when the query is written.
		if (hotOnly == null) {
			removeAttribute("HOT_ONLY");
		} else {
			setAttribute("HOT_ONLY", Bytes.toBytes(hotOnly.booleanValue()));
		}
		return this;
	}

	@Override
	public boolean isQueryHotOnly() {
		byte[] value = getAttribute("HOT_ONLY");
		// A missing attribute reads as false.
		return value != null && Bytes.toBoolean(value);
	}

	@Override
	public Select setBatchReturnCount(int batchCount) {
		// -1 is reserved as the "not set" marker, so only positive counts are accepted.
		if (batchCount <= 0) {
			throw new IllegalArgumentException("The value of batch return count must > 0, but has " + batchCount);
		}
		this.batchCount = batchCount;
		return this;
	}

	public int getBatchReturnCount(){
		return batchCount;
	}

	public boolean hasBatchReturnCount(){
		return batchCount != -1;
	}

	public SelectContext getContext() {
		return context;
	}

	public void setContext(SelectContext context) {
		this.context = context;
	}

	public LindormTableService getTableService() {
		return (LindormTableService) service;
	}

	@Override
	public void writeTo(DataOutput out) throws IOException {
		// Attribute-backed fields are pushed into the attribute map before the base part is
		// written, mirroring readFrom, which calls initFromAttributes after super.readFrom.
		setupAttributes();

		super.writeTo(out);

		WritableUtils.writeVInt(out, columns.size());
		for (ColumnKey col : columns) {
			col.writeTo(out);
		}

		// The condition is written as its expression ordinal followed by its body.
		// NONE_EXPRESSION_ORDINAL stands for no condition, and readFrom expects fromOrdinal to
		// give null for it.
		if (where != null) {
			WritableUtils.writeVInt(out, ExpressionType.getOrdinal(where));
			where.writeTo(out);
		} else {
			WritableUtils.writeVInt(out, ExpressionType.NONE_EXPRESSION_ORDINAL);
		}

		// These fields must stay in the same order and use the same variable-length encodings as
		// in readFrom, or the stream is read out of step.
		WritableUtils.writeVLong(out, minStamp);
		WritableUtils.writeVLong(out, maxStamp);
		WritableUtils.writeVInt(out, offset);
		WritableUtils.writeVInt(out, limit);
		WritableUtils.writeVInt(out, maxVersions);

		// context is dereferenced here, so a SelectContext must be set before serializing;
		// callOnce and the synchronous caller set it before each request.
		context.writeTo(out);
	}

	@Override
	public void readFrom(DataInput in) throws IOException {
		super.readFrom(in);

		int columnNumber = WritableUtils.readVInt(in);
		// A count of zero or less gives the shared empty list, matching the default.
		if (columnNumber > 0) {
			columns = CollectionUtils.newArrayListWithCapacity(columnNumber);
			for (int i = 0; i < columnNumber; ++i) {
				ColumnKey col = new ColumnKey();
				col.readFrom(in);
				columns.add(col);
			}
		} else {
			columns = Collections.emptyList();
		}

		where = (Condition) ExpressionType.fromOrdinal(WritableUtils.readVInt(in));
		if (where != null) {
			where.readFrom(in);
		}

		minStamp = WritableUtils.readVLong(in);
		maxStamp = WritableUtils.readVLong(in);
		offset = WritableUtils.readVInt(in);
		limit = WritableUtils.readVInt(in);
		maxVersions = WritableUtils.readVInt(in);

		// A fresh context is always built and filled from the stream, so any context set earlier
		// is replaced.
		context = new SelectContext();
		context.readFrom(in);

		// Fields whose attributes are absent keep their current values, which are the defaults on
		// a newly built instance.
		initFromAttributes();
	}

	private void setupAttributes() throws LindormException {
		try {
			if (isExplain) {
				setAttribute(EXPLAIN_ATTR, DataTypeUtils.TRUE_BYTES);
			} else {
				setAttribute(EXPLAIN_ATTR, (byte[])null);
			}
			if (hint != null) {
				setAttribute(HINT_ATTR, HintInfo.toBytes(hint));
			} else {
				setAttribute(HINT_ATTR, (byte[])null);
			}
			if (batchCount != -1){
				setAttribute(BATCH_ATTR, Bytes.toBytes(batchCount));
            }else{
				removeAttribute(BATCH_ATTR);
            }
            if (families != null){
            	setAttribute(FAMILY_ATTR, LindormObjectUtils.byteArraysToBytes(families));
            }else{
				removeAttribute(FAMILY_ATTR);
			}
			if (!orderByColumns.isEmpty()) {
				writeOrderByColumnsToAttribute();
			} else {
				removeAttribute(LSelect.ORDER_BY_ATTR);
			}
			if (allowFiltering != null) {
				setAttribute(LSelect.ALLOW_FILTERING_ATTR, Bytes.toBytes(allowFiltering.booleanValue()));
			} else {
				removeAttribute(LSelect.ALLOW_FILTERING_ATTR);
            }
		} catch (Throwable t) {
			throw new LindormException(t);
		}
	}

	/**
	 * The attribute holds a variable-length count followed by each column's own encoding;
	 * readOrderByColumnsFromAttribute reads them back as OrderedColumnKey.
	 */
	private void writeOrderByColumnsToAttribute() throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(data);
		WritableUtils.writeVInt(out, orderByColumns.size());
		for (ColumnKey orderByColumn : orderByColumns) {
			orderByColumn.writeTo(out);
		}
		out.close();
		setAttribute(ORDER_BY_ATTR, data.toByteArray());
	}

	private void initFromAttributes() throws LindormException {
		try {
			byte[] explainMarker = getAttribute(EXPLAIN_ATTR);
			// Only the presence of the explain attribute matters; its bytes are not inspected.
			if (explainMarker != null) {
				isExplain = true;
			}
			byte[] hintBytes = getAttribute(HINT_ATTR);
			if (hintBytes != null) {
				hint = HintInfo.fromBytes(hintBytes);
			}

			byte[] batchCountBytes = getAttribute(BATCH_ATTR);
			if (batchCountBytes != null){
				batchCount = Bytes.toInt(batchCountBytes);
			}

			byte[] familiesBytes = getAttribute(FAMILY_ATTR);
			if (familiesBytes != null){
				families = LindormObjectUtils.byteArraysFromBytes(familiesBytes);
			}

			byte[] orderByColumnsBytes = getAttribute(ORDER_BY_ATTR);
			if (orderByColumnsBytes != null) {
				readOrderByColumnsFromAttribute(orderByColumnsBytes);
			}
			byte[] allowFilteringBytes = getAttribute(ALLOW_FILTERING_ATTR);
			if (allowFilteringBytes != null) {
				allowFiltering = Bytes.toBoolean(allowFilteringBytes);
			}
		} catch (Throwable t) {
			throw new LindormException(t);
		}
	}

	private void readOrderByColumnsFromAttribute(byte[] data) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		int size = WritableUtils.readVInt(in);
		// The decoded list replaces any order-by columns already set.
		orderByColumns = CollectionUtils.newArrayListWithCapacity(size);
		for (int i = 0; i < size; i++) {
			OrderedColumnKey column = new OrderedColumnKey();
			column.readFrom(in);
			orderByColumns.add(column);
		}
	}

	@Override
	public String toString() {
		StringBuilder ret = new StringBuilder();
		ret.append("SELECT ");
		if (hint != null) {
			ret.append(" /*+");
			ret.append(hint.toString());
			ret.append("*/ ");
		}
		if (columns != null && !columns.isEmpty()) {
			for (ColumnKey column : columns) {
				ret.append(column.toString());
				ret.append(",");
			}
			// Removes the trailing comma left by the loop.
			ret.setLength(ret.length() - 1);
		}
		else {
			ret.append(" * ");
		}

		ret.append(" from ");
		ret.append(tableName);

		if (where != null) {
			ret.append(" where ");
			ret.append(where.toString());
		}

		if (minStamp != 0 || maxStamp != Long.MAX_VALUE) {
			ret.append(" timestamps ");
			ret.append(minStamp);
			ret.append(",");
			ret.append(maxStamp);
		}
		if (orderByColumns != null  && !orderByColumns.isEmpty()) {
			ret.append(" order by ");
			for (OrderedColumnKey orderByColumn : orderByColumns) {
				ret.append(orderByColumn.toString());
				ret.append(",");
			}
			ret.setLength(ret.length() - 1);
		}
		// Both values are printed whenever either one is set, so an unset limit shows as -1.
		if (offset != 0 || limit != NO_LIMIT) {
			ret.append(" limit ");
			ret.append(offset);
			ret.append(",");
			ret.append(limit);
		}
		if (maxVersions != 1) {
			ret.append(" versions ");
			ret.append(maxVersions);
		}

		if (batchCount != -1){
			ret.append(" batchReturnCount ");
			ret.append(batchCount);
		}

		return ret.toString();
	}

	@Override
	public boolean equals(Object obj) {
		if (!super.equals(obj)) {
			return false;
		}
		if (!(obj instanceof LSelect)) {
			return false;
		}
		LSelect other = (LSelect)obj;

		if (!columns.equals(other.columns)) {
			return false;
		}

		if ((where == null) != (other.where == null)) {
			return false;
		}

		if (where != null && !where.equals(other.where)) {
			return false;
		}

		if (minStamp != other.minStamp || maxStamp != other.maxStamp) {
			return false;
		}

		if (offset != other.offset || limit != other.limit) {
			return false;
		}

		if (this.maxVersions != other.maxVersions){
			return false;
		}

		if (this.batchCount != other.batchCount){
			return false;
		}

		return true;
	}

	@Override
	protected byte[] computeRowKey(TableMeta meta) throws LindormException {
		try {
			if (context != null && context.getNextStartPrimaryKey() != null) {
				return context.getNextStartPrimaryKey();
			}
			return CompilerUtils.getRowKeyForRouting(meta, where);
		} catch (Throwable t) {
			return null;
		}
	}

	@Override
	public Future<List<Row>> executeAsync() throws LindormException {
		final ClientCompletableFuture<List<Row>> future = new ClientCompletableFuture<List<Row>>();
		executeAsync(new AsyncCallback<List<Row>>() {
			@Override
			public void onComplete(List<Row> result) {
				future.complete(result);
			}
			@Override
			public void onError(Throwable exception) {
				future.completeExceptionally(exception);
			}
			//avoid to start new thread.
			@Override
			public boolean shouldProcessResultInPool() {
				return false;
			}
		});
		return future;
	}

	@Override
	public void executeAsync(AsyncCallback<List<Row>> callback) throws LindormException {
		// Only the table name is checked before anything is sent.
		validate(this);
		AsyncSelectHandler asyncSelectHandler = new AsyncSelectHandler(callback,
				OperationType.SELECT, System.currentTimeMillis());
		asyncSelectHandler.callOnce();
	}

	@Override
	public QueryResults execute() throws LindormException {
		validate(this);
		return new LQueryResults(this);
	}

	private LServerCallable<PartialResult> buildSelectCallable() {
		// The callable passes this same object, so the server receives whatever context is set on
		// it when the call runs.
		LServerCallable<PartialResult> selectCallable = new LServerCallable<PartialResult>(this, OperationType.SELECT) {
			@Override
			public PartialResult call() throws Exception {
				return server.select(LSelect.this);
			}
		};
		return selectCallable;
	}

	@Override
	public void setupRouteKey() throws LindormException {
		if (!isExplain) {
			super.setupRouteKey();
		} else {
			routeKey = null;
			tryGetTableMeta();
		}
	}

	/**
	 * Handles one asynchronous select across several requests. resultsToReturn collects rows from
	 * every page, and isFirstCall decides both the timeout budget and isRetrying.
	 */
	private class AsyncSelectHandler extends AsyncMutationHandler<List<Row>, PartialResult> {
		//外部使用的时候，总是统一返回一个List<Row>，合并所有的partialResult，把内部细节屏蔽起来
		List<Row> resultsToReturn = new ArrayList<Row>();
		private boolean isFirstCall = true;

		public AsyncSelectHandler(AsyncCallback<List<Row>> callback, OperationType operationType, long startTime){
			super(callback, operationType, startTime, null);
		}

		@Override
		protected List<Row> getReturnValue(PartialResult result) {
			throw new UnsupportedOperationException();
		}

		public void setEagleEyeContext(Object context) {
			this.eagleEyeContext = context;
		}

		@Override
		protected int getAffectedRows(PartialResult result) {
			return result.getRowNum();
		}

		@Override
		public void onComplete(PartialResult result) {
			// Cleared before the checks below, so every later request, even a failed one, counts
			// against the remaining time of the whole operation.
			isFirstCall = false;
			if (LSelect.this.getContext() != null) {
				LSelect.this.getContext().cleanStatus();
			}
			//对于异步调用，无法使用统一的LQueryResults来逐个获取并合并结果，
			//这里就直接合并之后调用onComplete完成
			try {
				// An unfinished partial result stops the whole operation through onError, before
				// tracing, metrics or row merging happen.
				checkResultCompatibility(result);
			} catch (Throwable t) {
				onError(t);
				return;
			}
			service.endEagleeyeTraceAsync(eagleEyeContext);
			handleResultAttributes(LSelect.this, result);
			int affectedRows = getAffectedRows(result);
			service.getLConnection().getTableMetricsManager().onOperationSuccess(
					namespace, tableName, operationType, System.currentTimeMillis() - startTime, affectedRows);
			resultsToReturn.addAll(result.getRows());
			// Either an empty page or a context that reports no more data ends the loop. For
			// example, pages of 100, 100 and then 0 rows deliver 200 rows in one callback.
			if (result.getRowNum() == 0 || !hasMore(result.getContext())) {
				//终止状态。直接返回
				callback.onComplete(resultsToReturn);
			}
			else {
				//没有结束则继续后续读取。
				callOnce(result);
			}
		}

		@Override
		public void onError(Throwable exception){
			// The context status is cleared on failure as well as on success, so the query is not
			// left carrying stale state.
			if (LSelect.this.getContext() != null) {
				LSelect.this.getContext().cleanStatus();
			}
			super.onError(exception);
		}

		@Override
		public boolean isRetrying(){
			return !isFirstCall;
		}

		public void callOnce() {
			callOnce(null);
		}

		private void callOnce(PartialResult lastReturnedResult) {
			try {
				SelectContext ctx = null;
				// The first request gets a new context, which carries offset and limit only when a
				// limit is set. For example, offset 10 with no limit puts neither into the
				// context.
				if (lastReturnedResult == null) {
					ctx = new SelectContext();
					if (LSelect.this.hasLimit()) {
						if (LSelect.this.getOffset() > 0) {
							ctx.setOffset(LSelect.this.getOffset());
						}
						ctx.setLimit(LSelect.this.getLimit());
					}
				} else { // 继续读取的情况
					// Continuations reuse the context returned with the last page, which carries
					// the paging position forward.
					ctx = lastReturnedResult.getContext();
				}
				LSelect.this.setContext(ctx);
				nextAsync(this);
			} catch (Throwable t) {
				onError(t);
			}
		}

		public int getRemainingTime() {
			// The first request gets the full operation timeout. Later ones get what is left,
			// floored at zero; for example 3000 ms with 1200 ms elapsed leaves 1800 ms.
			if (isFirstCall) {
				return getOperationTimeout();
			}

			return (int)Math.max(0, getOperationTimeout() - (System.currentTimeMillis() - startTime));
		}
	}

	private void nextAsync(AsyncSelectHandler asyncSelectHandler) throws LindormException {
		// Every page shares one timeout budget measured from the handler's start time.
		int operationTimeout = asyncSelectHandler.getRemainingTime();
		OperationType operationType = OperationType.SELECT;
		RetryingCaller<PartialResult> retryingCaller = service.getLConnection().getDMLRetryingCaller(
				operationTimeout, getGlitchTimeout(), service.getDoAsUser());
		LServerCallable<PartialResult> selectCallable = buildSelectCallable();
		// The route key is set up after the context was stored by callOnce.
		setupRouteKey();
		Object eagleEyeContext = service.startEagleeyeTraceAsync(tableName, operationType);
		// The trace context is stored on the handler so onComplete can end this trace.
		asyncSelectHandler.setEagleEyeContext(eagleEyeContext);
		retryingCaller.withRetriesAsync(selectCallable, asyncSelectHandler);
	}

	protected void checkResultCompatibility(PartialResult result) throws IOException {
		//若查询结果不是“已结束”状态，则表示服务器端返回结果的类是比本地更新的实现类。
		if (result != null && !result.isPartialResultDone()) {
			throw new DoNotRetryIOException("Some rows are not finished, " +
					"maybe we are requesting LDServer with a older version?");
		}
	}

	public PartialResult next() throws LindormException {
		// Fetches one page synchronously with the full operation timeout each time. The caller
		// must set the context beforehand, since the finally block dereferences it.
		long start = System.currentTimeMillis();
		service.startEagleeyeTrace(tableName, OperationType.SELECT);
		try {
			RetryingCaller<PartialResult> retryingCaller = service.getLConnection().getDMLRetryingCaller(
					getOperationTimeout(), getGlitchTimeout(), service.getDoAsUser());
			LServerCallable<PartialResult> selectCallable = buildSelectCallable();
			setupRouteKey();
			PartialResult result = retryingCaller.withRetries(selectCallable);
			// Here result attributes are handled before the compatibility check, which is the
			// reverse of the order in the asynchronous onComplete.
			handleResultAttributes(this, result);
			checkResultCompatibility(result);
			service.getLConnection().getTableMetricsManager().onOperationSuccess(
					namespace, tableName, OperationType.SELECT,
					System.currentTimeMillis() - start,
					result.getRowNum());
			//设置select的所有列，以便后续getXXX(index)接口可以计算对应的列。
			result.setOrderedColumns(getOrderedColumnKeys());
			return result;
		} catch (Throwable t) {
			// Failures are counted in the error metrics with the elapsed time included in the
			// message.
			String msg = buildErrorMsg(OperationType.SELECT,
					t, System.currentTimeMillis() - start);
			LindormException error = new LindormException(msg);
			// All failures are wrapped in a new LindormException that carries the built message
			// and keeps the original throwable as its cause.
			error.initCause(t);
			service.getLConnection().getTableMetricsManager().onOperationError(
					namespace, tableName, OperationType.SELECT, error);
			throw error;
		} finally {
			service.endEagleeyeTrace();
			//clean context in any cases.
			getContext().cleanStatus();
		}
	}

	private static void validate(LSelect select) throws LindormException {
		// Rejects both a null and an empty table name.
		if (select.getTableName() == null || select.getTableName().isEmpty()) {
			throw new LindormException("Empty table name for SELECT, please call from() to set one.");
		}
	}

	public LSelect shallowCopy() {
		// Lists are shared by reference, not duplicated. The where condition, hint, families,
		// explain, allow-filtering, context and service are not carried over.
		LSelect ret = new LSelect();
		ret.namespace = this.namespace;
		ret.tableName = this.tableName;
		ret.columns = this.columns;
		ret.minStamp = this.minStamp;
		ret.maxStamp = this.maxStamp;
		ret.offset = this.offset;
		ret.limit = this.limit;
		ret.maxVersions = this.maxVersions;
		ret.batchCount = this.batchCount;
		ret.orderByColumns = this.orderByColumns;
		// HOT_ONLY is copied only when it is true; a false or absent value leaves the copy without
		// the attribute.
		if (this.isQueryHotOnly()){
			ret.setQueryHotOnly(this.isQueryHotOnly());
		}
		return ret;
	}

	private List<ColumnKey> getOrderedColumnKeys() throws LindormException {
		// Without explicit columns, the order comes from the cached table meta. If that meta is
		// missing, the call fails instead of returning rows without column positions.
		if (columns != null && !columns.isEmpty()) {
			return columns;
		}
		TableMeta meta = SchemaUtils.getMetaCache(service, tableName);
		if (meta == null) {
			throw new LindormException("Failed to get table meta for " +
					tableName + " current operation: " + this);
		}

		return meta.getAllColumnKeys();
	}
}
