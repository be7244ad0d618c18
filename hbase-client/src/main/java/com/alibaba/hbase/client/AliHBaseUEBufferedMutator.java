/*
 * Collects puts and deletes in a shared queue with a running heap-size total, and writes them
 * through one Table taken from the connection. mutate appends under the queue's lock and drains
 * one batch once the total reaches the limit; flush and close drain batch after batch until the
 * queue is empty. A batch is a run of puts then a run of deletes from the queue head. Write
 * failures reach callers as InterruptedIOException.
 */
package com.alibaba.hbase.client;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.client.BufferedMutator;
import org.apache.hadoop.hbase.client.Delete;
import org.apache.hadoop.hbase.client.Mutation;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.client.RetriesExhaustedWithDetailsException;
import org.apache.hadoop.hbase.client.Table;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Buffers puts and deletes and commits them in batches through the table
 * once the buffered heap size reaches the write buffer size.
 */
public class AliHBaseUEBufferedMutator implements BufferedMutator {
	private static final Logger LOG = LoggerFactory.getLogger(AliHBaseUEBufferedMutator.class);

	private final TableName tableName;
	private AliHBaseUEConnection connection;

	/**
	 * Byte threshold for flushing, 2097152 (2 MB) unless configured.
	 */
	private volatile long writeBufferSize;
	/**
	 * Running sum of heap sizes of queued mutations; every update happens under the writeBuffer
	 * lock.
	 */
	private long currentWriteBufferSize;
	/**
	 * When true, a batch whose write fails is dropped; when false, it is queued again.
	 */
	private volatile boolean clearBufferOnFail;
	private final ConcurrentLinkedQueue<Mutation> writeBuffer;
	private Table table;

	public AliHBaseUEBufferedMutator(AliHBaseUEConnection connection, TableName tableName) throws IOException {
		this.tableName = tableName;
		this.connection = connection;
		this.writeBuffer = new ConcurrentLinkedQueue<>();
		this.writeBufferSize = this.connection.getConfiguration().getLong("hbase.client.write.buffer", 2097152L);
		this.currentWriteBufferSize = 0L;
		this.clearBufferOnFail = this.connection.getConfiguration()
				.getBoolean("hbase.client.bufferedmutator.clearbufferonfail", true);
		this.table = connection.getTable(tableName);
	}

	@Override
	public TableName getName() {
		return this.tableName;
	}

	@Override
	public Configuration getConfiguration() {
		return connection.getConfiguration();
	}

	@Override
	public void mutate(Mutation mutation) throws InterruptedIOException, RetriesExhaustedWithDetailsException {
		this.mutate(Collections.singletonList(mutation));
	}

	@Override
	public void mutate(List<? extends Mutation> list) throws InterruptedIOException, RetriesExhaustedWithDetailsException {
		// These lists stay empty unless the threshold is reached, and flushing empty lists writes
		// nothing.
		List<Put> flushPuts = new ArrayList<>();
		List<Delete> flushDeletes = new ArrayList<>();
		synchronized (writeBuffer) {
			for (Mutation mutation : list) {
				writeBuffer.add(mutation);
				currentWriteBufferSize += mutation.heapSize();
			}
		}
		try {
			// Other threads may enqueue between the two locked blocks. For example, a queue of
			// Put, Put, Delete, Put drains as two puts and one delete, and the last put waits.
			synchronized (writeBuffer) {
				if (currentWriteBufferSize >= writeBufferSize) {
					extractOMutation(flushPuts, flushDeletes);
				}
			}
			// The write runs outside the lock so other threads can keep buffering, and only one
			// batch is written per call.
			flush(flushPuts, flushDeletes);
		} catch (IOException e) {
			LOG.error("Mutate exception ", e);
			throw new InterruptedIOException(e.getMessage());
		}

	}

	public void setWriteBufferSize(long writeBufferSize) throws RetriesExhaustedWithDetailsException, InterruptedIOException {
		this.writeBufferSize = writeBufferSize;
		// Lowering the limit below the current total drains the whole queue.
		if (currentWriteBufferSize > writeBufferSize) {
			flush();
		}
	}

	/**
	 * Drains the queue into puts and deletes, up to the first put that follows a delete, so that
	 * the batch (puts, then deletes) keeps the order of the queue; the rest stays queued. Any
	 * other mutation type is taken off the queue and stops the drain with an exception.
	 */
	private void extractOMutation(List<Put> flushPuts, List<Delete> flushDeletes) throws IOException {
		for (Mutation mutation : writeBuffer) {
			if (mutation instanceof Put) {
				if (!flushDeletes.isEmpty()) {
					break;
				}
				flushPuts.add((Put) mutation);
			} else if (mutation instanceof Delete) {
				flushDeletes.add((Delete) mutation);
			} else {
				// When this throws, the polling loop below is skipped, so mutations collected
				// before it stay queued.
				writeBuffer.remove(mutation);
				currentWriteBufferSize -= mutation.heapSize();
				throw new UnsupportedOperationException("Unsupported mutation type " + mutation.getClass());
			}
		}

		// The collected mutations are a prefix of the queue, and the lock stops other removals, so
		// polling this many from the head removes exactly them.
		for (int i = flushPuts.size() + flushDeletes.size(); i > 0; i--) {
			currentWriteBufferSize -= writeBuffer.poll().heapSize();
		}
	}

	private void flush(List<Put> flushPuts, List<Delete> flushDeletes) throws IOException {
		try {
			if (!flushPuts.isEmpty()) {
				// Puts are sent before deletes, the order they have in the batch. The deletes are
				// sent even when the puts fail.
				commitPuts(flushPuts);
			}
		} finally {
			if (!flushDeletes.isEmpty()) {
				commitDeletes(flushDeletes);
			}
		}
	}

	@Override
	public void close() throws IOException {
		flush();
		table.close();
	}

	@Override
	public void flush() throws InterruptedIOException, RetriesExhaustedWithDetailsException {
		try {
			// One batch at a time until the queue is empty.
			while (!writeBuffer.isEmpty()) {
				List<Put> flushPuts = new ArrayList<>();
				List<Delete> flushDeletes = new ArrayList<>();
				synchronized (writeBuffer) {
					extractOMutation(flushPuts, flushDeletes);
				}
				flush(flushPuts, flushDeletes);
			}
		} catch (IOException e) {
			LOG.error("Flush exception ", e);
			throw new InterruptedIOException(e.getMessage());
		}
	}

	@Override
	public long getWriteBufferSize() {
		return this.writeBufferSize;
	}

	public void setClearBufferOnFail(boolean clearBufferOnFail) {
		this.clearBufferOnFail = clearBufferOnFail;
	}

	/**
	 * Failed puts rejoin at the tail, behind anything queued meanwhile, and the exception still
	 * propagates.
	 */
	private void commitPuts(List<Put> puts) throws IOException {
		boolean flushSuccessfully = false;
		try {
			table.put(puts);
			flushSuccessfully = true;
		} finally {
			if (!flushSuccessfully && !clearBufferOnFail) {
				synchronized (writeBuffer) {
					for (Put put : puts) {
						writeBuffer.add(put);
						currentWriteBufferSize += put.heapSize();
					}
				}
			}
		}
	}

	private void commitDeletes(List<Delete> deletes) throws IOException {
		boolean flushSuccessfully = false;
		try {
			table.delete(deletes);
			flushSuccessfully = true;
		} finally {
			if (!flushSuccessfully && !clearBufferOnFail) {
				synchronized (writeBuffer) {
					for (Delete delete : deletes) {
						writeBuffer.add(delete);
						currentWriteBufferSize += delete.heapSize();
					}
				}
			}
		}
	}
}
