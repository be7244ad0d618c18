/*
 * Holds one feed-stream message: a stream name, a numeric message id, an idempotent id, a body and
 * optional binary tags keyed by string. The class is a mutable carrier, and each setter returns
 * this so calls can be chained. Arrays and maps passed in are kept by reference, not copied.
 * Equality and hashing use only the three identifying fields, so two messages with different
 * bodies or tags can still be equal.
 */
package com.alibaba.lindorm.client.core.feedstreamservice;

import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.FeedStreamUtils;
import com.alibaba.lindorm.client.core.utils.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Defines the Message for FeedStream feature.
 */
public class LMessage {
    private String          streamName;

    private byte[]          body           = null;

    /**
     * 0 is the value every constructor without an id argument leaves here.
     */
    private long            messageId      = 0;

    private byte[]          idempotentId   = null;

    /**
     * Stays null until addTag or setTags is called; getTag and getAllTags pass that null through
     * instead of returning an empty map.
     */
    private Map<String, byte[]>   tags         = null;

    public LMessage() {
    }

    /**
     * Delegates with id 0 and a null idempotent id and body.
     */
    public LMessage(String streamName) {
        this(streamName, 0, null, null);
    }

    public LMessage(String streamName, long messageId, byte[] idempotentId) {
        this(streamName, messageId, idempotentId, null);
    }

    public LMessage(String streamName, byte[] body) {
        this(streamName, 0, null, body);
    }

    public LMessage(String streamName, long messageId, byte[] idempotentId,
            byte[] body) {
        this.streamName = streamName;
        this.messageId = messageId;
        this.idempotentId = idempotentId;
        this.body = body;
    }

    /**
     * Copies both byte arrays, so later changes to the source's arrays do not show up here; a null
     * source leaves every field at its default.
     */
    public LMessage(LMessage oldMessage) {
        if (oldMessage == null) {
            return;
        }
        if (oldMessage.getIdempotentId() != null) {
            idempotentId = Arrays.copyOf(oldMessage.getIdempotentId(), oldMessage.getIdempotentId().length);
        }
        this.messageId = oldMessage.messageId;
        this.streamName = oldMessage.streamName;
        if (oldMessage.getMessageBody() != null) {
            this.body = Arrays.copyOf(oldMessage.getMessageBody(), oldMessage.getMessageBody().length);
        }
    }

    public String getStreamName() {
        return streamName;
    }

    public LMessage setStreamName(String streamName) {
        this.streamName = streamName;
        return this;
    }

    public long getMessageId() {
        return messageId;
    }

    public LMessage setMessageId(long messageId) {
        this.messageId = messageId;
        return this;
    }

    public byte[] getIdempotentId() {
        return idempotentId;
    }

    /**
     * Stored as given, so the caller's array stays shared with this message.
     */
    public LMessage setIdempotentId(byte[] idempotentId) {
        this.idempotentId = idempotentId;
        return this;
    }

    public byte[] getMessageBody() {
        return body;
    }

    public LMessage setMessageBody(byte[] body) {
        this.body = body;
        return this;
    }

    /**
     * Creates the map on first use; adding an existing key replaces its value.
     */
    public LMessage addTag(String tagKey, byte[] value) {
        if (tags == null) {
            tags = new HashMap<>();
        }
        tags.put(tagKey, value);
        return this;
    }

    /**
     * Replaces the whole map, including any tags added earlier; the map passed in is used
     * directly, so a later addTag writes into it.
     */
    public LMessage setTags(Map<String, byte[]> tags) {
        this.tags = tags;
        return this;
    }

    public byte[] getTag(String tagKey) {
        if (tags == null) {
            return null;
        }
        return tags.get(tagKey);
    }

    public Map<String, byte[]> getAllTags() {
        return tags;
    }

    /**
     * Equality looks only at stream name, message id and idempotent id; body and tags are ignored.
     * hashCode is overridden to match.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LMessage)) {
            return false;
        }

        final LMessage other = (LMessage) o;
        if (!StringUtils.equals(this.streamName, other.streamName)) {
            return false;
        }
        if (this.messageId != other.messageId) {
            return false;
        }
        if (!Bytes.equals(this.idempotentId, other.idempotentId)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Objects.hashCode and Arrays.hashCode both return 0 for null, so a message with an unset
        // name or idempotent id still hashes without error.
        int result = Objects.hashCode(streamName);
        result = 31 * result + Long.hashCode(messageId);
        result = 31 * result + Arrays.hashCode(idempotentId);
        return result;
    }

    @Override
    public String toString() {
        // The body is left out; the idempotent id is rendered through Bytes.toString.
        return "LMessage{"
                + "streamName='" + streamName + '\''
                + ", messageId=" + messageId
                + ", idempotentId=" + (idempotentId == null ? "null" : Bytes.toString(idempotentId))
                + ", tags=" + tags
                + '}';
    }

    /**
     * Generate short version.
     *
     * @return Short string of LMessage
     */
    public String toStringBrief() {
        // The id is appended only when FeedStreamUtils.hasSetMessageId says it is set, giving e.g.
        // "streamName=s, messageId=7".
        return "streamName=" + this.streamName
                + (FeedStreamUtils.hasSetMessageId(this) ? ", messageId=" + messageId : "");
    }
}
