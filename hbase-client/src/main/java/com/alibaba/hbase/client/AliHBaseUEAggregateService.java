/*
 * Answers HBase aggregation RPCs (max, min, sum, row count, average) by running one Lindorm
 * aggregate query against a single table instead of scanning regions. toLindormAggregate turns the
 * request's scan into a row-key range condition. It also picks the first family and that family's
 * first qualifier, and maps the interpreter class to a Lindorm data type. A LindormAggregate then
 * runs one aggregate function and returns its single column value. Each getXX method decodes that
 * value through the request's ColumnInterpreter into an AggregateResponse. An IOException is
 * recorded on the controller and the callback then receives a null response.
 */
package com.alibaba.hbase.client;

import com.alibaba.lindorm.client.TableService;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.dml.Aggregate;
import com.alibaba.lindorm.client.dml.ColumnValue;
import com.alibaba.lindorm.client.dml.Condition;
import com.alibaba.lindorm.client.dml.ConditionFactory;
import com.alibaba.lindorm.client.dml.Row;
import com.alibaba.lindorm.client.exception.LindormException;
import com.alibaba.lindorm.client.schema.DataType;
import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.google.protobuf.RpcCallback;
import com.google.protobuf.RpcController;

import java.io.IOException;
import java.util.NavigableSet;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.hadoop.hbase.HConstants;
import org.apache.hadoop.hbase.KeyValue;
import org.apache.hadoop.hbase.client.Scan;
import org.apache.hadoop.hbase.coprocessor.ColumnInterpreter;
import org.apache.hadoop.hbase.protobuf.ProtobufUtil;
import org.apache.hadoop.hbase.protobuf.ResponseConverter;
import org.apache.hadoop.hbase.protobuf.generated.AggregateProtos;
import org.apache.hadoop.hbase.protobuf.generated.ClientProtos;

public class AliHBaseUEAggregateService<
	T, // Cell value data type
	S, // Promoted data type
	P extends Message, // PB message that is used to transport initializer specific bytes
	Q extends Message, // PB message that is used to transport Cell (<T>) instance
	R extends Message // PB message that is used to transport Promoted (<S>) instance
	> extends AggregateProtos.AggregateService {
	private TableService tableService;
	private String table;
	/**
	 * Row-key column name used as the left side of the start and stop row comparisons.
	 */
	private static byte[] PK_COLUMN_NAME = "ROW".getBytes();

	/**
	 * Every request builds a fresh aggregate on this table from the shared TableService.
	 */
	public AliHBaseUEAggregateService(TableService tableService, String table) {
		this.tableService = tableService;
		this.table = table;
	}

	/**
	 * The request's interpreter turns the raw max bytes into a cell-type value. The bytes are
	 * wrapped in a KeyValue with an empty row, because getValue reads cells. The value is returned
	 * as the first part of the response.
	 */
	@Override
	public void getMax(RpcController rpcController, AggregateProtos.AggregateRequest aggregateRequest,
	                   RpcCallback<AggregateProtos.AggregateResponse> rpcCallback) {
		AggregateProtos.AggregateResponse response = null;
		try {
			// For getXX , must provide columnFamily , columnName , interpreterClass
			LindormAggregate lindormAggregate = toLindormAggregate(aggregateRequest);

			ColumnValue cv = lindormAggregate.max();
			ColumnInterpreter<T, S, P, Q, R> ci = constructColumnInterpreterFromRequest(aggregateRequest);
			// Max and min are requested without a data type, so the column's own bytes are handed
			// straight to the interpreter. Sum and avg instead pass through ElementConvertor.
			byte[] value = cv.getBinary();
			T max = ci.getValue(lindormAggregate.getCfName(), lindormAggregate.getColName(),
					new KeyValue(HConstants.EMPTY_BYTE_ARRAY, lindormAggregate.getCfName(), lindormAggregate.getColName(), value));
			response = AggregateProtos.AggregateResponse.newBuilder().addFirstPart(
					ci.getProtoForCellType(max).toByteString()).build();
		} catch (IOException e) {
			ResponseConverter.setControllerException(rpcController, e);
		}
		if (rpcCallback != null) {
			rpcCallback.run(response);
		}
	}

	@Override
	public void getMin(RpcController rpcController, AggregateProtos.AggregateRequest aggregateRequest,
	                   RpcCallback<AggregateProtos.AggregateResponse> rpcCallback) {
		AggregateProtos.AggregateResponse response = null;
		try {
			// For getXX , must provide columnFamily , columnName , interpreterClass
			LindormAggregate lindormAggregate = toLindormAggregate(aggregateRequest);

			ColumnValue cv = lindormAggregate.min();
			ColumnInterpreter<T, S, P, Q, R> ci = constructColumnInterpreterFromRequest(aggregateRequest);
			byte[] value = cv.getBinary();
			// Same decoding as getMax: the min bytes become a KeyValue with an empty row, and the
			// interpreter reads that KeyValue.
			T min = ci.getValue(lindormAggregate.getCfName(), lindormAggregate.getColName(),
					new KeyValue(HConstants.EMPTY_BYTE_ARRAY, lindormAggregate.getCfName(), lindormAggregate.getColName(), value));
			response = AggregateProtos.AggregateResponse.newBuilder().addFirstPart(
					ci.getProtoForCellType(min).toByteString()).build();
		} catch (IOException e) {
			ResponseConverter.setControllerException(rpcController, e);
		}
		if (rpcCallback != null) {
			rpcCallback.run(response);
		}
	}

	@Override
	public void getSum(RpcController rpcController, AggregateProtos.AggregateRequest aggregateRequest,
	                   RpcCallback<AggregateProtos.AggregateResponse> rpcCallback) {
		AggregateProtos.AggregateResponse response = null;
		try {
			// For getXX , must provide columnFamily , columnName , interpreterClass
			LindormAggregate lindormAggregate = toLindormAggregate(aggregateRequest);

			// Sum is computed in the data type mapped from the interpreter class, so its value is
			// converted before the interpreter reads it.
			ColumnValue cv = lindormAggregate.sum();
			ColumnInterpreter<T, S, P, Q, R> ci = constructColumnInterpreterFromRequest(aggregateRequest);
			byte[] value = ElementConvertor.toValueBytes(cv, ci);
			T sum = ci.getValue(lindormAggregate.getCfName(), lindormAggregate.getColName(),
					new KeyValue(HConstants.EMPTY_BYTE_ARRAY, lindormAggregate.getCfName(), lindormAggregate.getColName(), value));
			response = AggregateProtos.AggregateResponse.newBuilder().addFirstPart(
					ci.getProtoForCellType(sum).toByteString()).build();
		} catch (IOException e) {
			ResponseConverter.setControllerException(rpcController, e);
		}
		if (rpcCallback != null) {
			rpcCallback.run(response);
		}
	}

	/**
	 * Needs no interpreter to decode: the count's long value is written as bytes into the first
	 * part.
	 */
	@Override
	public void getRowNum(RpcController rpcController, AggregateProtos.AggregateRequest aggregateRequest,
	                      RpcCallback<AggregateProtos.AggregateResponse> rpcCallback) {

		AggregateProtos.AggregateResponse response = null;
		try {
			LindormAggregate lindormAggregate = toLindormAggregate(aggregateRequest);
			ColumnValue cv = lindormAggregate.count();
			response = AggregateProtos.AggregateResponse.newBuilder().addFirstPart(
					ByteString.copyFrom(Bytes.toBytes(cv.getLong()))).build();
		} catch (IOException e) {
			ExceptionUtils.getFullStackTrace(e);
			ResponseConverter.setControllerException(rpcController, e);
		}
		if (rpcCallback != null) {
			rpcCallback.run(response);
		}
	}

	@Override
	public void getAvg(RpcController rpcController, AggregateProtos.AggregateRequest aggregateRequest, RpcCallback<AggregateProtos.AggregateResponse> rpcCallback) {
		AggregateProtos.AggregateResponse response = null;
		try {
			// For getXX , must provide columnFamily , columnName , interpreterClass
			LindormAggregate lindormAggregate = toLindormAggregate(aggregateRequest);

			ColumnValue cv = lindormAggregate.avg();
			ColumnInterpreter<T, S, P, Q, R> ci = constructColumnInterpreterFromRequest(aggregateRequest);

			// convert the lindorm value into the bytes the interpreter expects
			byte[] value = ElementConvertor.toValueBytes(cv, ci);
			T avg = ci.getValue(lindormAggregate.getCfName(), lindormAggregate.getColName(),
					new KeyValue(HConstants.EMPTY_BYTE_ARRAY, lindormAggregate.getCfName(), lindormAggregate.getColName(), value));

			// The first part already holds the finished average, and the second part is a count of
			// 1. A caller that divides the first part by the second therefore gets the average
			// unchanged, e.g. 7.5 / 1 = 7.5.
			AggregateProtos.AggregateResponse.Builder pair = AggregateProtos.AggregateResponse.newBuilder();
			pair.addFirstPart(ci.getProtoForCellType(avg).toByteString());
			pair.setSecondPart(ByteString.copyFrom(Bytes.toBytes(1L)));
			response = pair.build();
		} catch (IOException e) {
			ResponseConverter.setControllerException(rpcController, e);
		}
		if (rpcCallback != null) {
			rpcCallback.run(response);
		}
	}

	@Override
	public void getStd(RpcController rpcController, AggregateProtos.AggregateRequest aggregateRequest,
	                   RpcCallback<AggregateProtos.AggregateResponse> rpcCallback) {
		// Throws rather than reporting through the controller, so the callback is not run.
		throw new UnsupportedOperationException("GetStd unsupported !");
	}

	@Override
	public void getMedian(RpcController rpcController, AggregateProtos.AggregateRequest aggregateRequest,
						  RpcCallback<AggregateProtos.AggregateResponse> rpcCallback) {
		throw new UnsupportedOperationException("GetMedian unsupported !");
	}

	/**
	 * The condition is built first, so a filter or multi-version scan is rejected before the scan
	 * is required and decoded. A missing scan or interpreter class throws
	 * UnsupportedOperationException, which the getXX methods do not catch.
	 */
	private LindormAggregate toLindormAggregate(AggregateProtos.AggregateRequest aggregateRequest) throws IOException {
		Condition condition = convertRequestToCondition(aggregateRequest);
		Aggregate aggregate = tableService.aggregate().from(table);
		if (condition != null) {
			aggregate.where(condition);
		}
		// For getXX , must provide columnFamily , columnName , interpreterClass
		if (!aggregateRequest.hasScan()) {
			throw new UnsupportedOperationException("Scan is null !");
		}
		ClientProtos.Scan scan = aggregateRequest.getScan();
		Scan scanner = ProtobufUtil.toScan(scan);

		// Only the first family is aggregated, so the scan must name at least one family.
		byte[] colFamily = scanner.getFamilies()[0];
		NavigableSet<byte[]> qualifiers = scanner.getFamilyMap().get(colFamily);
		byte[] qualifier = null;
		// The first qualifier in byte order is used and any others are ignored. A family added
		// without qualifiers leaves qualifier null, which only count handles through its own
		// alias.
		if (qualifiers != null && !qualifiers.isEmpty()) {
			qualifier = qualifiers.pollFirst();
		}
		if (!aggregateRequest.hasInterpreterClassName()) {
			throw new UnsupportedOperationException("Must provide interpreter class");
		}
		// This data type is passed only to sum and avg.
		DataType interpreterDatype = ElementConvertor.toInterpreterDataType(aggregateRequest.getInterpreterClassName());

		return new LindormAggregate(colFamily, qualifier, interpreterDatype, aggregate);
	}

	/**
	 * Holds one target column and the aggregate builder. Each function aliases its result to the
	 * qualifier name and executes the query, so the single result row is read back by that same
	 * name. Instances are made per request.
	 */
	class LindormAggregate {
		private byte[] cfName;
		private byte[] colName;
		private DataType interpreterDatype;
		private Aggregate aggregate;

		public LindormAggregate(byte[] cfName, byte[] colName, DataType interpreterDatype, Aggregate aggregate) {
			this.cfName = cfName;
			this.colName = colName;
			this.interpreterDatype = interpreterDatype;
			this.aggregate = aggregate;
		}

		public byte[] getCfName() {
			return cfName;
		}

		public byte[] getColName() {
			return colName;
		}

		public DataType getInterpreterDatype() {
			return interpreterDatype;
		}

		public Aggregate getAggregate() {
			return aggregate;
		}

		public ColumnValue sum() throws LindormException {
			String colStrName = Bytes.toString(colName);
			aggregate.sumAs(Bytes.toString(cfName), colStrName, colStrName, interpreterDatype);
			Row row = aggregate.execute();
			return row.getColumnValue(colName);
		}

		public ColumnValue max() throws LindormException {
			String colStrName = Bytes.toString(colName);
			aggregate.maxAs(Bytes.toString(cfName), colStrName, colStrName);
			Row row = aggregate.execute();
			return row.getColumnValue(colName);
		}

		public ColumnValue min() throws LindormException {
			String colStrName = Bytes.toString(colName);
			aggregate.minAs(Bytes.toString(cfName), colStrName, colStrName);
			Row row = this.aggregate.execute();
			return row.getColumnValue(colName);
		}

		public ColumnValue avg() throws LindormException {
			String colStrName = Bytes.toString(colName);
			aggregate.avgAs(Bytes.toString(cfName), colStrName, colStrName, interpreterDatype);
			Row row = aggregate.execute();
			return row.getColumnValue(colName);
		}

		public ColumnValue count() throws LindormException {
			String colStrName = Bytes.toString(colName);
			// A scan that names only the family has no qualifier; the count then needs a name of its own.
			String alias = colStrName == null ? "ROW_COUNT" : colStrName;
			aggregate.countAs(Bytes.toString(cfName), colStrName, alias);
			Row row = aggregate.execute();
			// The result is stored under the alias, not the column name, so it is read back by the
			// alias.
			return row.getColumnValue(alias);
		}
	}

	/**
	 * Maps the scan's start and stop rows to comparisons on the key column. The start row is
	 * compared with GREATER_OR_EQUAL and the stop row with LESS. Returns null when neither row is
	 * set, and the aggregate then covers the whole table.
	 */
	public Condition convertRequestToCondition(AggregateProtos.AggregateRequest aggregateRequest) throws LindormException {
		// Validation runs even when the scan has no range, so a filter alone is enough to reject
		// the request.
		checkAggregateSupport(aggregateRequest);
		Condition startRow = null, stopRow = null;
		if (aggregateRequest.hasScan()) {
			ClientProtos.Scan scan = aggregateRequest.getScan();
			if (scan.hasStartRow()) {
				startRow = ConditionFactory.compare(PK_COLUMN_NAME, ConditionFactory.CompareOp.GREATER_OR_EQUAL,
						scan.getStartRow().toByteArray());
			}
			if (scan.hasStopRow()) {
				stopRow = ConditionFactory.compare(PK_COLUMN_NAME, ConditionFactory.CompareOp.LESS,
						scan.getStopRow().toByteArray());
			}
		}

		// For example, start "a" and stop "m" give and(ROW >= a, ROW < m), and only a stop of "m"
		// gives and(ROW < m).
		Condition condition = null;
		if (startRow != null) {
			condition = ConditionFactory.and(startRow);
		}
		if (stopRow != null) {
			condition = startRow != null ? ConditionFactory.and(startRow, stopRow) : ConditionFactory.and(stopRow);
		}

		return condition;
	}

	/**
	 * An unset max versions or a value of 1 passes. For example, a scan with max versions 3 throws
	 * with "current : 3". Requests without a scan are not checked here.
	 */
	public static void checkAggregateSupport(AggregateProtos.AggregateRequest aggregateRequest) {
		if (aggregateRequest.hasScan()) {
			ClientProtos.Scan scan = aggregateRequest.getScan();
			// filter unsupported
			if (scan.hasFilter()) {
				throw new UnsupportedOperationException("Filter unsupported !");
			}

			// Versions unsupported
			if (scan.hasMaxVersions() && scan.getMaxVersions() > 1) {
				throw new UnsupportedOperationException("Versions unsupported ! current : "
						+ scan.getMaxVersions());
			}
		}
	}

	/**
	 * Loads the named class and creates it through its no-argument constructor. If the request
	 * carries interpreter-specific bytes, they are parsed as the message type of the interpreter's
	 * third generic parameter (P) and passed to initialize. Any failure, such as an unknown class
	 * or a bad message, comes back as an IOException.
	 */
	@SuppressWarnings("unchecked")
	ColumnInterpreter<T, S, P, Q, R> constructColumnInterpreterFromRequest(
			AggregateProtos.AggregateRequest request) throws IOException {
		String className = request.getInterpreterClassName();
		try {
			@SuppressWarnings("rawtypes")
			Class<?> cls = Class.forName(className);
			@SuppressWarnings("rawtypes")
			ColumnInterpreter<T, S, P, Q, R> ci = (ColumnInterpreter<T, S, P, Q, R>) cls.newInstance();
			if (request.hasInterpreterSpecificBytes()) {
				ByteString specificBytes = request.getInterpreterSpecificBytes();
				P initMsg = ProtobufUtil.getParsedGenericInstance(ci.getClass(), 2, specificBytes);
				ci.initialize(initMsg);
			}
			return ci;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}
}
