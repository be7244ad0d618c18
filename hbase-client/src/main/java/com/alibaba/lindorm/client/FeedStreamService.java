package com.alibaba.lindorm.client;

import com.alibaba.lindorm.client.core.feedstreamservice.LMessage;
import com.alibaba.lindorm.client.core.feedstreamservice.LMessageScanner;
import com.alibaba.lindorm.client.core.feedstreamservice.StreamScan;
import com.alibaba.lindorm.client.core.meta.TableState;
import com.alibaba.lindorm.client.exception.LindormException;
import com.alibaba.lindorm.client.schema.LindormPipeDescriptor;

import java.io.Closeable;
import java.util.List;
import java.util.concurrent.Future;

/**
 * The interface for <b>FeedStreamService</b>.
 *
 */
public interface FeedStreamService extends Closeable{

    /**
     * Get the default namespace of FeedStreamService .
     *
     * @return The value of default namespace.
     * @throws LindormException If an error occurs during
     * namespace obtaining.
     */
    String getNamespace() throws LindormException;

    /**
     * Set the default namespace of lmessage service.
     *
     * @param namespace the default namespace to set.
     */
    void useNamespace(String namespace);

    /**
     * Create a new {@link LindormPipeDescriptor} object in the service provided by
     * the FeedStreamService.
     *
     * <p>While all the necessary information are contained in the {@link LindormPipeDescriptor}, they
     * will be validated first. You may get exceptions at runtime if any illegal parameters(
     * such as empty table name) are passed.
     *
     * @param pipeDescriptor the {@link LindormPipeDescriptor} used to hold the metadata
     *                       of a pipe.
     * @throws NamesapceNotFoundException If the pipe has a specified namespace and the namespace
     *                                    does not exist.
     * @throws PipeExistException         If the pipe already exists.
     * @throws LindormException           If an error occurs during pipe creation.
     */
    void createPipe(LindormPipeDescriptor pipeDescriptor) throws LindormException;

    /**
     * Same as createPipe(pipeDescriptor), with an explicit partition count passed for the pipe.
     */
    void createPipe(LindormPipeDescriptor pipeDescriptor, int partition) throws LindormException;

    /**
     * Get the {@link LindormPipeDescriptor} object representing the metadata of the
     * given pipe.
     *
     * @param pipeName the name of the pipe.
     * @return the metadata of the pipe.
     * @throws NamesapceNotFoundException If the pipe has a specified namespace and the namespace
     *                                    does not exist.
     * @throws PipeNotFoundException      If the pipe does not exists.
     * @throws LindormException           If an error occurs during metadata obtaining.
     */
    LindormPipeDescriptor describePipe(String pipeName)
            throws LindormException;

    /**
     * Offline the specified pipe. The pipe is still in service since being online again.
     *
     * @param pipeName the name of the pipe to offline.
     * @throws NamesapceNotFoundException If the pipe has a specified namespace and the namespace
     *                                    does not exist.
     * @throws PipeNotFoundException      If the pipe does not exist.
     * @throws LindormException           If an error occurs during the offlining.
     */
    void offlinePipe(String pipeName) throws LindormException;

    /**
     * Online the specified pipe. The pipe will be in service once successfully online.
     *
     * @param pipeName the name of the pipe to online.
     * @throws NamesapceNotFoundException If the pipe has a specified namespace and the namespace
     *                                    does not exist.
     * @throws PipeNotFoundException      If the pipe does not exist.
     * @throws LindormException           If an error occurs during the onlining.
     */
    void onlinePipe(String pipeName) throws LindormException;

    /**
     * Takes a single partition of the pipe offline, rather than the whole pipe.
     */
    void offlinePipe(String pipeName, int partition) throws LindormException;

    /**
     * Brings a single partition of the pipe back online. This is the counterpart of
     * offlinePipe(pipeName, partition).
     */
    void onlinePipe(String pipeName, int partition) throws LindormException;

    /**
     * Get the current state of the pipe.
     *
     * @param pipeName the name of the pipe.
     * @return the current state of the pipe.
     * @throws NamesapceNotFoundException If the pipe has a specified namespace and the namespace
     *                                    does not exist.
     * @throws PipeNotFoundException      If the pipe does not exist.
     * @throws LindormException           If an error occurs during state obtaining.
     */
    TableState getPipeState(String pipeName) throws LindormException;

    /**
     * Drop the specified pipe.
     *
     * @param pipeName the name of the pipe to delete.
     * @throws NamesapceNotFoundException If the pipe has a specified namespace and the namespace
     *                                    does not exist.
     * @throws PipeNotFoundException      If the pipe does not exists.
     * @throws LindormException           If an error occurs during the deletion.
     */
    void deletePipe(String pipeName) throws LindormException;

    /**
     * Returns the list of pipes in the cluster.
     *
     * @return List of pipes in the cluster.
     * @throws NamesapceNotFoundException If the pipe has a specified namespace and the namespace
     *                                    does not exist.
     * @throws LindormException           If an error occurs during the listing.
     */
    List<String> listPipes() throws LindormException;

    /**
     * Truncate all data in the specified pipe.
     *
     * @param pipeName the name of the pipe to truncate.
     * @throws NamesapceNotFoundException If the pipe has a specified namespace and the namespace
     *                                    does not exist.
     * @throws PipeNotFoundException      If the pipe does not exists.
     * @throws LindormException           If an error occurs during pipe truncating.
     */
    void truncatePipe(String pipeName) throws LindormException;

    /**
     * Returns the newest message id with which a message of the specified
     * stream is store. This method always returns the same value for the same stream
     * until a new message has been appended to the stream.
     *
     * @param pipeName   the name of the pipe.
     * @param streamName the name of the stream.
     * @return The newest message id of the specified stream.
     * @throws NamesapceNotFoundException If the pipe has a specified namespace and the namespace
     *                                    does not exist.
     * @throws PipeNotFoundException      If the pipe does not exists.
     * @throws LindormException           If an error occurs during obtaining the id.
     */
    Long getStreamLatestMessageId(String pipeName, String streamName)
            throws LindormException;

    /**
     * Appends one message to the pipe and returns the message id assigned to it. That id is what
     * get(pipeName, streamName, messageId) and delete take.
     */
    long append(String pipeName, LMessage message) throws LindormException;

    /**
     * Batch form of append. The returned list holds one id per appended message.
     */
    List<Long> append(String pipeName, List<LMessage> messages) throws LindormException;

    /**
     * Asynchronous append. The returned Future completes with the assigned message id.
     */
    Future<Long> appendAsync(String pipeName, LMessage message) throws LindormException;

    /**
     * Asynchronous batch append. The Future completes with the list of assigned ids.
     */
    Future<List<Long>> appendAsync(String pipeName, List<LMessage> messages) throws LindormException;

    /**
     * Asynchronous append that reports the assigned id through the callback instead of a Future.
     */
    void appendAsync(String pipeName, LMessage message, AsyncCallback<Long> callback) throws LindormException;

    /**
     * Asynchronous batch append that reports the list of ids through the callback.
     */
    void appendAsync(String pipeName, List<LMessage> messages, AsyncCallback<List<Long>> callback) throws LindormException;

    /**
     * Replaces oldMessage with newMessage in the pipe and returns a message id.
     */
    long update(String pipeName, LMessage oldMessage, LMessage newMessage) throws LindormException;


    /**
     * Batch form of update. Old and new messages are passed as two separate lists, so each list is
     * expected to line up with the other position by position.
     */
    List<Long> update(String pipeName, List<LMessage> oldMessages, List<LMessage> newMessages) throws LindormException;

    /**
     * Asynchronous form of update(pipeName, oldMessage, newMessage). The Future completes with the
     * resulting id.
     */
    Future<Long> updateAsync(String pipeName, LMessage oldMessage, LMessage newMessage) throws LindormException;

    /**
     * Asynchronous update that reports the resulting id through the callback.
     */
    void updateAsync(String pipeName, LMessage oldMessage, LMessage newMessage, AsyncCallback<Long> callback) throws LindormException;

    /**
     * Reads one message by the id that append or update returned.
     */
    LMessage get(String pipeName, String streamName, long messageId) throws LindormException;

    /**
     * Get the newest message determined by the given unique message key.
     *
     * @param pipeName   the name of the pipe.
     * @param streamName the name of the stream.
     * @param messageKey the key of the message.
     * @return the newest message determined by the given unique message key. The returned
     * message may be null if the message does not exist or has expired.
     * @throws NamesapceNotFoundException If the pipe has a specified namespace and the namespace
     *                                    does not exist.
     * @throws PipeNotFoundException      If the pipe does not exists.
     * @throws StreamNotFoundException    If the pipe has not been assigned the specified stream.
     * @throws LindormException           If some error occurs during the obtaining.
     */
    LMessage get(String pipeName, String streamName, byte[] messageKey) throws LindormException;


    /**
     * Get a set of the messages determined by the given message ids in one stream, the same to  {@code get(String pipeName, String streamName, long messageId)}.
     * Return the results sorted by messageId.
     * <p>If there's multiple execution on the same message id, only one result is returned.
     *
     * @param pipeName   the name of the pipe.
     * @param streamName the name of the stream.
     * @param messageIds the message ids of the messages to get.
     * @return the messages determined by the given message ids.
     * @throws NamesapceNotFoundException If the pipe has a specified namespace and the namespace
     *                                    does not exist.
     * @throws PipeNotFoundException      If the pipe does not exists.
     * @throws StreamNotFoundException    If the pipe has not been assigned the specified stream.
     * @throws LindormException           If some error occurs during the obtaining.
     */
    List<LMessage> get(String pipeName, String streamName, List<Long> messageIds) throws LindormException;


    /**
     * Get a set of the newest messages determined by the given unique message keys. Note that the
     * number of the returned messages may not be equal to that of the given message keys, as some of
     * the given message keys may be illegal or have expired.
     *
     * @param pipeName    the name of the pipe.
     * @param streamName  the name of the stream.
     * @param messageKeys the keys of the messages.
     * @return a set of the newest messages determined by the given unique message keys.
     * @throws NamesapceNotFoundException If the pipe has a specified namespace and the namespace
     *                                    does not exist.
     * @throws PipeNotFoundException      If the pipe does not exists.
     * @throws StreamNotFoundException    If the pipe has not been assigned the specified stream.
     * @throws LindormException           If some error occurs during the obtaining.
     */
    List<LMessage> batchGet(String pipeName, String streamName, List<byte[]> messageKeys) throws LindormException;

    /**
     * Get a set of the idempotent ids determined by the given message keys. Note that keys that will
     * not return an idempotent id are those that have expired or never been used. In addition, the
     * size of this method's return value must be less or equal to the size of messageKeys, and its order
     * is not necessarily the same as in messageKeys.
     *
     * @param pipeName    the name of the pipe.
     * @param streamName  the name of the stream.
     * @param messageKeys the keys of the messages.
     * @return a set of the idempotent ids determined by the given message keys.
     * @throws NamesapceNotFoundException If the pipe has a specified namespace and the namespace
     *                                    does not exist.
     * @throws PipeNotFoundException      If the pipe does not exists.
     * @throws StreamNotFoundException    If the pipe has not been assigned the specified stream.
     * @throws LindormException           If some error occurs during the obtaining.
     */
    List<Long> getMessageId(String pipeName, String streamName, List<byte[]> messageKeys) throws LindormException;

    /**
     * Get the idempotent id determined by the given message key. In this method, user should use the returned
     * idempotent id to do other staff otherwise the idempotent is not valid if no other method refer to it.
     *
     * @param pipeName   the name of the pipe.
     * @param streamName the name of the stream.
     * @param messageKey the key of the message.
     * @return the newest idempotent id determined by the given unique message key. The returned
     * idempotent id may be null if the key of message does not exist or has expired.
     * @throws NamesapceNotFoundException If the pipe has a specified namespace and the namespace
     *                                    does not exist.
     * @throws PipeNotFoundException      If the pipe does not exists.
     * @throws StreamNotFoundException    If the pipe has not been assigned the specified stream.
     * @throws LindormException           If some error occurs during the obtaining.
     */
    Long getMessageId(String pipeName, String streamName, byte[] messageKey) throws LindormException;

    /**
     * Get an scanner for scanning the messages in a continuous range determined by the given start ids and
     * end ids. The returned message set may be empty if no messages are found in the range.
     *
     * @param pipeName    the name of the pipe.
     * @param streamName  the name of the stream.
     * @param startMessageId  the start id of the messages.
     * @param endMessageId the end id of the messages.
     * @return a scanner for scanning the messages in a continuous range.
     * @throws NamesapceNotFoundException If the pipe has a specified namespace and the namespace
     *                                    does not exist.
     * @throws PipeNotFoundException      If the pipe does not exists.
     * @throws StreamNotFoundException    If the pipe has not been assigned the specified stream.
     * @throws LindormException           If some error occurs during the obtaining.
     */
    LMessageScanner getScanner(String pipeName, String streamName, long startMessageId, long endMessageId)
            throws LindormException;

    /**
     * Same as the four-argument getScanner, with bufferLimit as an extra bound on the scanner's
     * buffering.
     */
    LMessageScanner getScanner(String pipeName, String streamName, long startMessageId, long endMessageId, int bufferLimit) throws LindormException;

    /**
     * Get the messages scanner with the specified {@link StreamScan} object.
     *
     * @param pipeName    the name of the pipe.
     * @param streamName  the name of the stream.
     * @param scan    the scan indicating this scanner.
     * @return messages scanner handling the scanning of messages.
     * @throws NamesapceNotFoundException If the pipe has a specified namespace and the namespace
     *                                    does not exist.
     * @throws PipeNotFoundException      If the pipe does not exists.
     * @throws StreamNotFoundException    If the pipe has not been assigned the specified stream.
     * @throws LindormException           If some error occurs during the obtaining.
     */
    LMessageScanner getScanner(String pipeName, String streamName, StreamScan scan) throws LindormException;

    /**
     * Deletes the message with the given id from the stream. Returns an int count.
     */
    int delete(String pipeName, String streamName, long messageId) throws LindormException;


}
