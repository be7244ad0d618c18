/*
 * Exposes message pipes on top of an internal LindormTableService: each pipe is a table whose
 * descriptor FeedStreamUtils builds from the pipe descriptor. Messages are rows written through
 * upserts and read through selects. The row conditions combine a hash of the stream name, the
 * stream name itself and the message sequence id ("seq"). Pipe administration checks names and
 * then hands off to the table service, and the namespace is kept the same on both services.
 * Callback-based async methods adapt the table service's List<Object> results, and the Future
 * variants wrap those callbacks in a ClientCompletableFuture.
 */
package com.alibaba.lindorm.client.core;

import static com.alibaba.lindorm.client.dml.ConditionFactory.and;
import static com.alibaba.lindorm.client.dml.ConditionFactory.compare;
import static com.alibaba.lindorm.client.dml.ConditionFactory.or;

import com.alibaba.lindorm.client.AsyncCallback;
import com.alibaba.lindorm.client.FeedStreamService;
import com.alibaba.lindorm.client.LindormClientConfig;
import com.alibaba.lindorm.client.LindormServiceProvider;
import com.alibaba.lindorm.client.TableService;
import com.alibaba.lindorm.client.core.feedstreamservice.LMessage;
import com.alibaba.lindorm.client.core.feedstreamservice.LMessageScanner;
import com.alibaba.lindorm.client.core.feedstreamservice.StreamScan;
import com.alibaba.lindorm.client.core.ipc.ClientCompletableFuture;
import com.alibaba.lindorm.client.core.meta.TableCategory;
import com.alibaba.lindorm.client.core.meta.TableState;
import com.alibaba.lindorm.client.core.tableservice.LDelete;
import com.alibaba.lindorm.client.core.tableservice.LUpsert;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.CollectionUtils;
import com.alibaba.lindorm.client.core.utils.FeedStreamUtils;
import com.alibaba.lindorm.client.dml.ColumnKey;
import com.alibaba.lindorm.client.dml.Condition;
import com.alibaba.lindorm.client.dml.ConditionFactory.CompareOp;
import com.alibaba.lindorm.client.dml.ConditionList;
import com.alibaba.lindorm.client.dml.QueryResults;
import com.alibaba.lindorm.client.dml.Row;
import com.alibaba.lindorm.client.dml.Select;
import com.alibaba.lindorm.client.dml.Upsert;
import com.alibaba.lindorm.client.exception.IllegalRequestException;
import com.alibaba.lindorm.client.exception.LindormException;
import com.alibaba.lindorm.client.schema.LindormPipeDescriptor;
import com.alibaba.lindorm.client.schema.LindormTableDescriptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LindormFeedStreamService extends LindormBasicService implements FeedStreamService {
  public static final Log LOG = LogFactory.getLog(LindormFeedStreamService.class);
  /**
   * Shared by all instances so that default service names get increasing suffixes: the first
   * instance built this way is "LindormFeedStreamService0", the next "LindormFeedStreamService1",
   * and so on.
   */
  private static AtomicInteger feedStreamServiceCount = new AtomicInteger(0);

  /**
   * Every pipe and message operation runs through this table service. It is created in the
   * constructor and closed in close().
   */
  private LindormTableService service;

  public LindormFeedStreamService(LindormClientConfig config) throws LindormException {
    this(config, "LindormFeedStreamService" + feedStreamServiceCount.getAndIncrement());
  }

  /**
   * The inner table service is named serviceName plus "_internalTableService". The cast means the
   * provider must return a LindormTableService, or construction fails with a ClassCastException.
   */
  public LindormFeedStreamService(LindormClientConfig config, String serviceName) throws LindormException {
    super(config, serviceName);

    if (config.getBoolean("lindorm.client.prefetch.routecache", false)) {
    }

    // create an inner lindorm table service
    this.service = (LindormTableService) LindormServiceProvider.TableServiceProvider.create(config,
      serviceName + "_internalTableService");
  }

  /**
   * Callers using this service share its namespace, because useNamespace updates both this object
   * and the inner service.
   */
  public TableService getInternalTableService() {
    return this.service;
  }

  @Override
  public void close() {
    // The inner service is closed first, and any Throwable it raises is logged and dropped so that
    // super.close() still runs.
    try {
      this.service.close();
    } catch (Throwable t) {
      LOG.error("Failed closing internal table service, error ignored.", t);
    }

    super.close();
  }

  @Override
  public String getNamespace() throws LindormException {
    // The namespace stays null until useNamespace is called, so callers get an error instead of a
    // null.
    if (this.namespace == null) {
      throw new LindormException("Namespace is not specified!");
    }

    return this.namespace;
  }

  @Override
  public void useNamespace(String namespace) {
    // The inner service must get the same namespace, otherwise pipe names sent through it would
    // resolve against a different namespace than this service reports.
    this.namespace = namespace;

    // update inner service
    this.service.useNamespace(namespace);
  }

  @Override
  public void createPipe(LindormPipeDescriptor pipe) throws LindormException {
    // Pipes created without an explicit count start with 4 initial partitions.
    createPipe(pipe, 4);
  }

  @Override
  public void createPipe(LindormPipeDescriptor pipe, int initialPartitions) throws LindormException {
    this.checkOpen();

    if (pipe == null) {
      throw new IllegalRequestException("Must specify a valid LindormPipeDescriptor, but has null.");
    }

    // The descriptor is checked before it is turned into a table descriptor, so an invalid pipe
    // never reaches the table service.
    FeedStreamUtils.validatePipeDescriptor(pipe);

    // create LindormTableDescriptor
    LindormTableDescriptor desc = FeedStreamUtils.createPipeTableDescriptor(pipe);

    // add initial keys
    if (initialPartitions == 1) {
      // With a single partition the table is created without any split keys.
      this.service.createTable(desc);
    } else {
      byte[] startKey = Bytes.EMPTY_BYTE_ARRAY;
      byte[] endKey = { -1, -1, -1, -1 };
      // Split keys are computed across the range from the empty start key to endKey, asking
      // Bytes.split for initialPartitions - 1 splits; for the default of 4 that is 3.
      byte[][] splits = Bytes.split(startKey, endKey, true, initialPartitions - 1);
      // skip the first and last split keys
      this.service.createTable(desc, Arrays.copyOfRange(splits, 1, splits.length - 1));
    }

    LOG.info("FeedStreamPipe created, pipe=" + pipe.toString() + ", tableDesc=" + desc.toString());
  }

  @Override
  public LindormPipeDescriptor describePipe(String pipeName) throws LindormException {
    this.checkOpen();

    FeedStreamUtils.checkPipeName(pipeName);

    // A table with this name may exist that is not a pipe; its attributes are checked so that
    // describing such a table fails instead of returning a wrong descriptor.
    LindormTableDescriptor desc = this.service.describeTable(pipeName);
    if (!FeedStreamUtils.isFeedStreamTable(desc.getTableAttributes())) {
      throw new IllegalRequestException("Must describe a pipe, pipe name not found.");
    }

    LindormPipeDescriptor pipe = FeedStreamUtils.createPipeDescriptor(desc);

    LOG.info("Get pipe descriptor " + pipe.toString());

    return pipe;
  }

  @Override
  public void offlinePipe(String pipeName) throws LindormException {
    this.checkOpen();

    FeedStreamUtils.checkPipeName(pipeName);

    // The offline and online variants pass the pipe name, and any timeout, to the matching table
    // call unchanged.
    this.service.offlineTable(pipeName);
  }

  @Override
  public void onlinePipe(String pipeName) throws LindormException {
    this.checkOpen();

    FeedStreamUtils.checkPipeName(pipeName);

    this.service.onlineTable(pipeName);
  }

  @Override
  public void offlinePipe(String pipeName, int timeout) throws LindormException {
    this.checkOpen();

    FeedStreamUtils.checkPipeName(pipeName);

    this.service.offlineTable(pipeName, timeout);
  }

  @Override
  public void onlinePipe(String pipeName, int timeout) throws LindormException {
    this.checkOpen();

    FeedStreamUtils.checkPipeName(pipeName);

    this.service.onlineTable(pipeName, timeout);
  }

  @Override
  public void deletePipe(String pipeName) throws LindormException {
    this.checkOpen();

    FeedStreamUtils.checkPipeName(pipeName);

    this.service.deleteTable(pipeName);
  }

  @Override
  public List<String> listPipes() throws LindormException {
    this.checkOpen();

    // Only tables of the STREAM_TABLES category are listed, so ordinary tables in the namespace
    // are left out.
    List<String> pipes = this.service.listTables(TableCategory.STREAM_TABLES);

    return pipes;
  }

  @Override
  public TableState getPipeState(String pipeName) throws LindormException {
    FeedStreamUtils.checkPipeName(pipeName);

    // The state is the plain table state of the pipe's backing table.
    return this.service.getTableState(pipeName);
  }

  @Override
  public void truncatePipe(String pipeName) throws LindormException {
    this.checkOpen();

    FeedStreamUtils.checkPipeName(pipeName);

    // Truncation goes to the pipe's whole table, so it covers every stream stored in the pipe.
    this.service.truncateTable(pipeName);
  }

  @Override
  public Long getStreamLatestMessageId(String pipeName, String streamName) throws LindormException {
    this.checkOpen();

    FeedStreamUtils.checkPipeName(pipeName);
    FeedStreamUtils.checkStreamName(streamName);

    // Every single-stream query in this class starts from this hash plus an equality on
    // stream_name, so all reads, scans and deletes address a stream's rows the same way.
    byte[] hash = FeedStreamUtils.computeHashByStreamName(streamName);
    Condition where = and(
      compare("hash", CompareOp.EQUAL, hash),
      compare("stream_name", CompareOp.EQUAL, streamName));
    Select select = this.service.select().from(pipeName).where(where);

    // Only the sequence family is requested. Its message id column is read as the latest id, and
    // null is returned when the stream has no row.
    FeedStreamUtils.markSelectSequenceFamily(select);

    QueryResults results = select.execute();

    Row r = results.next();
    if (r == null) {
      return null;
    } else {
      return r.getColumnValue(FeedStreamUtils.SEQUENCE_FAMILY_NAME_BYTES,
        FeedStreamUtils.MESSAGE_ID_COLUMN_NAME_BYTES).getLong();
    }
  }

  /**
   * Builds a one-row upsert; FeedStreamUtils.messageToRow turns the message into the row.
   */
  private Upsert generateUpsert(String pipeName, LMessage message) throws LindormException {
    Upsert upsert = this.service.upsert().into(pipeName);
    upsert.add(FeedStreamUtils.messageToRow(message));
    return upsert;
  }

  /**
   * All messages go into one upsert, so a batch append or update is sent as a single request.
   */
  private Upsert generateUpsert(String pipeName, List<LMessage> messages) throws LindormException {
    Upsert upsert = this.service.upsert().into(pipeName);
    for (LMessage m : messages) {
      upsert.add(FeedStreamUtils.messageToRow(m));
    }
    return upsert;
  }

  @Override
  public long append(String pipeName, LMessage m) throws LindormException {
    this.checkOpen();

    FeedStreamUtils.checkPipeName(pipeName);

    try {
      Upsert upsert = generateUpsert(pipeName, m);

      // The first result entry is taken as the message id assigned by the write; a non-Long entry
      // fails the cast, and the catch below wraps that failure.
      List<Object> results = upsert.executeWithResults();

      return (Long) results.get(0);
    } catch (Throwable t) {
      if (t instanceof LindormException) {
        throw (LindormException) t;
      } else {
        throw new LindormException(t);
      }
    }
  }

  @Override
  public long update(String pipeName, LMessage previousMessage, LMessage m) throws LindormException {
    this.checkOpen();

    FeedStreamUtils.checkPipeName(pipeName);

    // The new message is checked against the previous one before any request is built, so an
    // invalid update sends nothing.
    FeedStreamUtils.checkUpdatable(m, previousMessage);

    try {
      Upsert upsert = generateUpsert(pipeName, m);
      List<LMessage> messages = new ArrayList<LMessage>(1);
      messages.add(previousMessage);
      // prepareAttrs takes a list, so the single previous message is wrapped in a one-element list
      // and attached to the upsert before execution; the cast needs the upsert to be an LUpsert.
      FeedStreamUtils.prepareAttrs(messages, (LUpsert) upsert);
      List<Object> results = upsert.executeWithResults();
      return (Long) results.get(0);
    } catch (Throwable t) {
      if (t instanceof LindormException) {
        throw (LindormException) t;
      } else {
        throw new LindormException(t);
      }
    }
  }

  @Override
  public List<Long> update(String pipeName, List<LMessage> previousMessages, List<LMessage> messages)
      throws LindormException {
    this.checkOpen();

    FeedStreamUtils.checkPipeName(pipeName);

    // Null lists are rejected before the size check, and lists of different sizes are rejected
    // next; for example, 2 previous and 3 new messages fail with "previous messages 2, messages
    // 3".
    if (previousMessages == null || messages == null) {
      throw new IllegalRequestException("Previous messages and current messages should not be null");
    }

    if (previousMessages.size() != messages.size()) {
      throw new IllegalRequestException("Previous messages and messages should be same size, previous messages "
          + previousMessages.size() + ", messages " + messages.size());
    }

    // The sizes are already known to match here, so both lists are empty and no request is sent.
    if (previousMessages.isEmpty()) {
      return Collections.emptyList();
    }

    // Messages are paired by position, and the first pair that fails checkUpdatable throws before
    // anything is written.
    for (int i = 0; i < previousMessages.size(); i++) {
      LMessage current = messages.get(i);
      LMessage previous = previousMessages.get(i);
      FeedStreamUtils.checkUpdatable(current, previous);
    }

    try {
      Upsert upsert = generateUpsert(pipeName, messages);
      FeedStreamUtils.prepareAttrs(previousMessages, (LUpsert) upsert);
      List<Object> tmpResults = upsert.executeWithResults();
      List<Long> results = new ArrayList<Long>(tmpResults.size());
      for (Object o : tmpResults) {
        results.add((Long) o);
      }
      return results;
    } catch (Throwable t) {
      if (t instanceof LindormException) {
        throw (LindormException) t;
      } else {
        throw new LindormException(t);
      }
    }
  }

  @Override
  public List<Long> append(String pipeName, List<LMessage> messages) throws LindormException {
    this.checkOpen();

    FeedStreamUtils.checkPipeName(pipeName);

    // A null or empty batch returns an empty list without contacting the server.
    if (messages == null || messages.isEmpty()) {
      return Collections.emptyList();
    }

    try {
      Upsert upsert = generateUpsert(pipeName, messages);
      List<Object> tmpResults = upsert.executeWithResults();
      List<Long> results = new ArrayList<Long>(tmpResults.size());
      for (Object o : tmpResults) {
        results.add((Long) o);
      }
      return results;
    } catch (Throwable t) {
      if (t instanceof LindormException) {
        throw (LindormException) t;
      } else {
        throw new LindormException(t);
      }
    }
  }

  @Override
  public Future<Long> appendAsync(String pipeName, LMessage m) throws LindormException {
    // Errors raised while the request is prepared, such as a closed service or a bad pipe name,
    // are thrown from this call, while failures after sending complete the future exceptionally.
    final ClientCompletableFuture<Long> future = new ClientCompletableFuture<Long>();

    this.appendAsync(pipeName, m, new AsyncCallback<Long>() {
      @Override
      public void onComplete(Long result) {
        future.complete(result);
      }

      @Override
      public void onError(Throwable exception) {
        future.completeExceptionally(exception);
      }

      @Override
      public boolean shouldProcessResultInPool() {
        return false;
      }
    });

    return future;
  }

  @Override
  public Future<List<Long>> appendAsync(String pipeName, List<LMessage> messages) throws LindormException {
    final ClientCompletableFuture<List<Long>> future = new ClientCompletableFuture<List<Long>>();

    this.appendAsync(pipeName, messages, new AsyncCallback<List<Long>>() {
      @Override
      public void onComplete(List<Long> result) {
        future.complete(result);
      }

      @Override
      public void onError(Throwable exception) {
        future.completeExceptionally(exception);
      }

      @Override
      public boolean shouldProcessResultInPool() {
        return false;
      }
    });

    return future;
  }

  @Override
  public void appendAsync(String pipeName, LMessage m, final AsyncCallback<Long> callback) throws LindormException {
    this.checkOpen();

    FeedStreamUtils.checkPipeName(pipeName);

    Upsert upsert = generateUpsert(pipeName, m);

    // Adapts the table service's List<Object> result to a single Long; a null or empty result is
    // passed on as a null id. Pool handling and retry status are taken from the caller's callback.
    AsyncCallback<List<Object>> delegate = new AsyncCallback<List<Object>>() {

      @Override
      public void onComplete(List<Object> result) {
        if (result != null && !result.isEmpty()) {
          callback.onComplete((Long) result.get(0));
        } else {
          callback.onComplete(null);
        }
      }

      @Override
      public void onError(Throwable exception) {
        callback.onError(exception);
      }

      @Override
      public boolean shouldProcessResultInPool() {
        return callback.shouldProcessResultInPool();
      }

      @Override
      public boolean isRetrying() {
        return callback.isRetrying();
      }

    };

    upsert.executeWithResultsAsync(delegate);
  }

  @Override
  public void appendAsync(String pipeName, List<LMessage> messages, final AsyncCallback<List<Long>> callback)
      throws LindormException {
    this.checkOpen();

    FeedStreamUtils.checkPipeName(pipeName);

    if (messages == null || messages.isEmpty()) {
      // For an empty batch the callback runs right away on the calling thread, and no upsert is
      // built.
      callback.onComplete(Collections.<Long> emptyList());
    } else {
      // Converts every result entry to Long in order; a null or empty result becomes an empty
      // list.
      AsyncCallback<List<Object>> delegate = new AsyncCallback<List<Object>>() {
        @Override
        public void onComplete(List<Object> result) {
          if (result != null && !result.isEmpty()) {
            List<Long> temp = new ArrayList<Long>(result.size());
            for (Object o : result) {
              temp.add((Long) o);
            }
            callback.onComplete(temp);
          } else {
            callback.onComplete(Collections.<Long> emptyList());
          }
        }

        @Override
        public void onError(Throwable exception) {
          callback.onError(exception);
        }

        @Override
        public boolean shouldProcessResultInPool() {
          return callback.shouldProcessResultInPool();
        }

        @Override
        public boolean isRetrying() {
          return callback.isRetrying();
        }
      };
      // generateUpsert runs only after the delegate exists but before anything is sent, so a
      // failure here is thrown to the caller rather than reported through the callback.
      Upsert upsert = generateUpsert(pipeName, messages);
      upsert.executeWithResultsAsync(delegate);
    }
  }

  @Override
  public Future<Long> updateAsync(String pipeName, LMessage previousMessage, LMessage m) throws LindormException {
    // Works like the single-message appendAsync Future: validation errors are thrown here, and
    // later failures go to the future.
    final ClientCompletableFuture<Long> future = new ClientCompletableFuture<Long>();

    this.updateAsync(pipeName, previousMessage, m, new AsyncCallback<Long>() {
      @Override
      public void onComplete(Long result) {
        future.complete(result);
      }

      @Override
      public void onError(Throwable exception) {
        future.completeExceptionally(exception);
      }

      @Override
      public boolean shouldProcessResultInPool() {
        return false;
      }
    });

    return future;
  }

  @Override
  public void updateAsync(String pipeName, LMessage previousMessage, LMessage m, final AsyncCallback<Long> callback)
      throws LindormException {
    this.checkOpen();

    FeedStreamUtils.checkPipeName(pipeName);

    FeedStreamUtils.checkUpdatable(m, previousMessage);

    Upsert upsert = generateUpsert(pipeName, m);
    List<LMessage> messages = new ArrayList<LMessage>(1);
    messages.add(previousMessage);
    try {
      // No outer catch exists in this async path, so the IOException from prepareAttrs is wrapped
      // here to fit the method's LindormException signature.
      FeedStreamUtils.prepareAttrs(messages, (LUpsert) upsert);
    } catch (IOException ioe) {
      throw new LindormException(ioe);
    }
    AsyncCallback<List<Object>> delegate = new AsyncCallback<List<Object>>() {
      @Override
      public void onComplete(List<Object> result) {
        if (result != null && !result.isEmpty()) {
          callback.onComplete((Long) result.get(0));
        } else {
          callback.onComplete(null);
        }
      }

      @Override
      public void onError(Throwable exception) {
        callback.onError(exception);
      }

      @Override
      public boolean shouldProcessResultInPool() {
        return callback.shouldProcessResultInPool();
      }

      @Override
      public boolean isRetrying() {
        return callback.isRetrying();
      }
    };

    upsert.executeWithResultsAsync(delegate);
  }

  @Override
  public LMessage get(String pipeName, String streamName, long messageId) throws LindormException {
    this.checkOpen();

    FeedStreamUtils.checkPipeName(pipeName);
    FeedStreamUtils.checkStreamName(streamName);
    // The message id is validated before the hash is computed, so an invalid id fails without a
    // query.
    FeedStreamUtils.validateMessageId(messageId);

    byte[] hash = FeedStreamUtils.computeHashByStreamName(streamName);

    Condition where = and(
      compare("hash", CompareOp.EQUAL, hash),
      compare("stream_name", CompareOp.EQUAL, streamName),
      compare("seq", CompareOp.EQUAL, messageId));
    Select select = this.service.select().from(pipeName).where(where);

    // Only the value family is requested, and a missing row gives null rather than an exception.
    FeedStreamUtils.markSelectValueFamily(select);

    // execute
    QueryResults results = select.execute();

    Row r = results.next();
    if (r == null) {
      return null;
    } else {
      return FeedStreamUtils.rowToMessage(streamName, r);
    }
  }

  @Override
  public List<LMessage> get(String pipeName, String streamName, List<Long> messageIds) throws LindormException {
    this.checkOpen();

    FeedStreamUtils.checkPipeName(pipeName);
    FeedStreamUtils.checkStreamName(streamName);

    // An empty id list returns a new mutable list without querying.
    if (messageIds == null || messageIds.size() == 0) {
      return new ArrayList<LMessage>();
    }

    byte[] hash = FeedStreamUtils.computeHashByStreamName(streamName);

    // One seq equality per id, ORed together and ANDed with the stream's hash and name, so the
    // whole batch is fetched in one select.
    ConditionList cl = or();
    for (Long messageId : messageIds) {
      // Null entries are rejected because the id is unboxed for validation and compared by value.
      if (messageId == null) {
        throw new LindormException("Message Id must not be null.");
      }
      FeedStreamUtils.validateMessageId(messageId);
      cl.add(compare("seq", CompareOp.EQUAL, messageId));
    }

    Condition conditions = and(
      compare("hash", CompareOp.EQUAL, hash),
      compare("stream_name", CompareOp.EQUAL, streamName),
      cl);
    Select select = this.service.select().from(pipeName).where(conditions);

    FeedStreamUtils.markSelectValueFamily(select);

    // execute
    QueryResults results = select.execute();

    // Results are keyed by message id, and the output follows the order of messageIds. For ids [5,
    // 9, 5] where only 5 exists, the output is [m5, null, m5], so its size always equals the input
    // size.
    Map<Long, LMessage> idMessageMap = resultsToMessageIdMap(results, streamName, messageIds.size());

    List<LMessage> ret = CollectionUtils.newArrayListWithCapacity(messageIds.size());

    // When nothing was found the list is filled with nulls directly, giving the same result as the
    // per-id lookup.
    if (idMessageMap.isEmpty()) {
      fillNull(ret, messageIds.size());
    } else {
      for (Long id : messageIds) {
        ret.add(idMessageMap.get(id));
      }
    }

    return ret;
  }

  /**
   * Appends n nulls to the given list and returns that same list.
   */
  private <T> List<T> fillNull(List<T> list, int n) {
    for (int i = 0; i < n; i++) {
      list.add(null);
    }
    return list;
  }

  private Map<Long, LMessage> resultsToMessageIdMap(QueryResults results, String streamName, int size)
      throws LindormException {
    // If two rows carry the same message id, the later one replaces the earlier one.
    Map<Long, LMessage> idMessageMap = CollectionUtils.newHashMapWithExpectedSize(size);
    for (Row r : results) {
      LMessage msg = FeedStreamUtils.rowToMessage(streamName, r);
      idMessageMap.put(msg.getMessageId(), msg);
    }
    return idMessageMap;
  }

  @Override
  public Long getMessageId(String pipeName, String streamName, byte[] idempotentId) throws LindormException {
    this.checkOpen();

    FeedStreamUtils.checkPipeName(pipeName);
    FeedStreamUtils.checkStreamName(streamName);
    FeedStreamUtils.validateIdempotentId(idempotentId);

    byte[] hash = FeedStreamUtils.computeHashByStreamName(streamName);
    // The idempotent lookup adds a ZERO column equal to Bytes.ZERO_BYTE and an equality on the
    // idempotent id, and reads the message id from the idempotent family.
    Condition where = and(
      compare(FeedStreamUtils.HASH_COLUMN_NAME_BYTES, CompareOp.EQUAL, hash),
      compare(FeedStreamUtils.STREAM_NAME_COLUMN_NAME_BYTES, CompareOp.EQUAL, streamName),
      compare(FeedStreamUtils.ZERO_COLUMN_NAME_BYTES, CompareOp.EQUAL, Bytes.ZERO_BYTE),
      compare(FeedStreamUtils.IDEMPOTENT_ID_COLUMN_NAME_BYTES, CompareOp.EQUAL, idempotentId));
    Select select = this.service.select().from(pipeName).where(where);

    FeedStreamUtils.markSelectIdempotentFamily(select);

    QueryResults results = select.execute();

    Row r = results.next();
    if (r == null) {
      return null;
    } else {
      return r.getColumnValue(FeedStreamUtils.IDEMPOTENT_FAMILY_NAME_BYTES,
        FeedStreamUtils.MESSAGE_ID_COLUMN_NAME_BYTES).getLong();
    }
  }

  @Override
  public List<Long> getMessageId(String pipeName, String streamName, List<byte[]> idempotentIds)
      throws LindormException {
    this.checkOpen();

    FeedStreamUtils.checkPipeName(pipeName);
    FeedStreamUtils.checkStreamName(streamName);

    // An empty idempotent id list returns a new mutable list without querying.
    if (idempotentIds == null || idempotentIds.size() == 0) {
      return new ArrayList<Long>();
    }

    byte[] hash = FeedStreamUtils.computeHashByStreamName(streamName);

    ConditionList cl = or();
    // Every idempotent id is validated before the select is built, so one invalid id fails the
    // whole batch.
    for (byte[] idempotentId : idempotentIds) {
      FeedStreamUtils.validateIdempotentId(idempotentId);
      Condition where = compare(FeedStreamUtils.IDEMPOTENT_ID_COLUMN_NAME_BYTES, CompareOp.EQUAL, idempotentId);
      cl.add(where);
    }

    Condition conditions = and(
      compare(FeedStreamUtils.HASH_COLUMN_NAME_BYTES, CompareOp.EQUAL, hash),
      compare(FeedStreamUtils.STREAM_NAME_COLUMN_NAME_BYTES, CompareOp.EQUAL, streamName),
      compare(FeedStreamUtils.ZERO_COLUMN_NAME_BYTES, CompareOp.EQUAL, Bytes.ZERO_BYTE),
      cl);

    Select select = this.service.select().from(pipeName).where(conditions);
    FeedStreamUtils.markSelectIdempotentFamily(select);
    QueryResults results = select.execute();

    // idempotentId ==> messageId
    Map<byte[], Long> idempotentToMsgIdMap = new TreeMap<byte[], Long>(Bytes.BYTES_COMPARATOR);
    for (Row r : results) {
      // Each row's message id and idempotent id are read by column name and paired in the map.
      long messageId = r.getColumnValue("i", "seq").getLong();
      byte[] idempotentId = r.getColumnValue("idem").getBinary();
      idempotentToMsgIdMap.put(idempotentId, messageId);
    }

    List<Long> ret = CollectionUtils.newArrayListWithCapacity(idempotentIds.size());

    if (idempotentToMsgIdMap.isEmpty()) {
      fillNull(ret, idempotentIds.size());
    } else {
      // Lookups compare array content, so ids with no matching row come back as null in their
      // input position.
      for (byte[] idemId : idempotentIds) {
        ret.add(idempotentToMsgIdMap.get(idemId));
      }
    }

    return ret;
  }

  @Override
  public LMessage get(String pipeName, String streamName, byte[] idempotentId) throws LindormException {
    this.checkOpen();

    // This takes two round trips: the idempotent id is first resolved to a message id, then that
    // message is fetched, and null is returned if the first step finds nothing.
    Long messageId = getMessageId(pipeName, streamName, idempotentId);
    if (messageId == null) {
      return null;
    } else {
      return this.get(pipeName, streamName, messageId.longValue());
    }
  }

  @Override
  public List<LMessage> batchGet(String pipeName, String streamName, List<byte[]> idempotentIds) throws LindormException {
    this.checkOpen();

    // An empty input returns early, so neither lookup runs.
    if (idempotentIds == null || idempotentIds.size() == 0) {
      return new ArrayList<LMessage>();
    }

    List<Long> messageIds = getMessageId(pipeName, streamName, idempotentIds);

    // Unresolved ids are dropped because get(List) throws on a null id; if none resolved, that
    // list is empty and get returns an empty list without a query.
    List<Long> messageIdsWithoutNull = new ArrayList<Long>(idempotentIds.size());

    for (Long id : messageIds) {
      if (id != null) {
        messageIdsWithoutNull.add(id);
      }
    }

    List<LMessage> messages = get(pipeName, streamName, messageIdsWithoutNull);

    // Fetched messages are keyed by their idempotent id content so the output can follow the order
    // of idempotentIds, with null where no message was found.
    Map<byte[], LMessage> msgMap = new TreeMap<byte[], LMessage>(Bytes.BYTES_COMPARATOR);

    for (LMessage m : messages) {
      if (m != null) {
        msgMap.put(m.getIdempotentId(), m);
      }
    }

    List<LMessage> ret = CollectionUtils.newArrayListWithCapacity(idempotentIds.size());

    if (msgMap.isEmpty()) {
      fillNull(ret, idempotentIds.size());
    } else {
      for (byte[] idempId : idempotentIds) {
        ret.add(msgMap.get(idempId));
      }
    }

    return ret;
  }

  @Override
  public LMessageScanner getScanner(String pipeName, String streamName, long startMessageId, long endMessageId)
      throws LindormException {

    // The range runs from startMessageId inclusive to endMessageId exclusive; for example, start
    // 10 and end 20 return seq 10 through 19.
    StreamScan scan = new StreamScan();
    scan.setStartMessageId(startMessageId);
    scan.setEndMessageId(endMessageId);

    return getScanner(pipeName, streamName, scan);
  }

  @Override
  public LMessageScanner getScanner(String pipeName, String streamName, long startMessageId, long endMessageId, int limit)
      throws LindormException {
    StreamScan scan = new StreamScan();
    scan.setStartMessageId(startMessageId);
    scan.setEndMessageId(endMessageId);
    scan.setLimit(limit);

    return getScanner(pipeName, streamName, scan);
  }

  @Override
  public LMessageScanner getScanner(String pipeName, String streamName, StreamScan scan) throws LindormException {
    this.checkOpen();

    FeedStreamUtils.checkPipeName(pipeName);
    FeedStreamUtils.checkStreamName(streamName);
    // Only the start id is validated, and a start greater than the end is rejected. Start equal to
    // end is allowed but matches nothing unless the scan is a get scan.
    FeedStreamUtils.validateMessageId(scan.getStartMessageId());

    // check StreamScan
    if (scan.getStartMessageId() > scan.getEndMessageId()) {
      throw new IllegalRequestException("Illegal start messageId " + scan.getStartMessageId() + ", end messageId "
          + scan.getEndMessageId());
    }

    // build the Select
    Select select = this.service.select().from(pipeName);

    byte[] hash = FeedStreamUtils.computeHashByStreamName(streamName);

    ConditionList where = and(compare("hash", CompareOp.EQUAL, hash),
      compare("stream_name", CompareOp.EQUAL, streamName));

    // A get scan matches only seq equal to the start id and ignores the end id.
    if (scan.isGetScan()) {
      where.add(compare("seq", CompareOp.EQUAL, scan.getStartMessageId()));
    } else {
      where.add(compare("seq", CompareOp.GREATER_OR_EQUAL, scan.getStartMessageId()));
      where.add(compare("seq", CompareOp.LESS, scan.getEndMessageId()));
    }

    select.where(where);

    // A limit of zero or less leaves the select unlimited.
    if (scan.getLimit() > 0) {
      select.limit(scan.getLimit());
    }

    List<String> tagsToRead = scan.getTagsToRead();

    // The sentinels are compared by reference, so only the exact READ_ALL_TAGS list skips column
    // selection. Otherwise the stream name, message id, body and idempotent id are always read,
    // plus one "v" family column per tag unless the list is READ_NO_TAGS.
    if (tagsToRead != StreamScan.READ_ALL_TAGS) {
      List<ColumnKey> columns = new ArrayList<ColumnKey>();

      columns.add(FeedStreamUtils.CKV_STREAM_NAME);
      columns.add(FeedStreamUtils.CKV_MESSAGE_ID);
      columns.add(FeedStreamUtils.CKV_BODY);
      columns.add(FeedStreamUtils.CKV_IDEMPOTENT_ID);

      if (tagsToRead != StreamScan.READ_NO_TAGS) {
        for (String tag : tagsToRead) {
          columns.add(new ColumnKey("v", tag));
        }
      }

      select.columns(columns);
    }

    // execute select and returns
    QueryResults rs = select.execute();

    // The scanner is given the stream name along with the results so it can turn rows back into
    // messages.
    return new LMessageScanner(rs, streamName);
  }

  @Override
  public int delete(String pipeName, String streamName, long messageId) throws LindormException {
    this.checkOpen();

    FeedStreamUtils.checkPipeName(pipeName);
    FeedStreamUtils.checkStreamName(streamName);
    FeedStreamUtils.validateMessageId(messageId);

    byte[] hash = FeedStreamUtils.computeHashByStreamName(streamName);

    Condition where = and(
      compare("hash", CompareOp.EQUAL, hash),
      compare("stream_name", CompareOp.EQUAL, streamName),
      compare("seq", CompareOp.EQUAL, messageId));

    LDelete delete = (LDelete) this.service.delete().from(pipeName).where(where);
    // The stream name is also passed as the "STREAM" attribute of the delete, and the count
    // returned by execute is returned to the caller.
    delete.setAttribute("STREAM", streamName);

    return delete.execute();
  }
}
