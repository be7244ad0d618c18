/*
 * Describes a read over a stream: a message-id range, an optional limit on the number of messages,
 * and which tags to return. Tag selection has three states, told apart by reference comparison:
 * the null READ_ALL_TAGS, the shared empty READ_NO_TAGS list, or a list built up by addTag.
 * allTags switches back to one of the two sentinels. Every setter except setLimit returns this for
 * chaining.
 */
package com.alibaba.lindorm.client.core.feedstreamservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StreamScan {
    /**
     * null means every tag, so callers must test with == or a null check, not with equals.
     */
    public static final List<String> READ_ALL_TAGS = null;
    public static final List<String> READ_NO_TAGS  = Collections.emptyList();

    public static final int      NO_LIMIT              = 0;

    /**
     * 0 and Long.MAX_VALUE act as the open ends of the range; toString prints each as "*".
     */
    private long                 startMessageId        = 0;
    private long                 endMessageId          = Long.MAX_VALUE;
    private int                  limit                 = NO_LIMIT;

    private List<String>         tagsToRead            = StreamScan.READ_ALL_TAGS;

    public StreamScan() {
    }

    public StreamScan setStartMessageId(long startMessageId) {
        this.startMessageId = startMessageId;
        return this;
    }

    public long getStartMessageId() {
        return this.startMessageId;
    }

    public StreamScan setEndMessageId(long endMessageId) {
        this.endMessageId = endMessageId;
        return this;
    }

    public long getEndMessageId() {
        return this.endMessageId;
    }

    public StreamScan addTag(String... tagKey) {
        if (tagKey == null || tagKey.length == 0) {
            throw new IllegalArgumentException("Please set at least one tag key.");
        }

        // Neither sentinel can take elements: null has no list, and the empty list is immutable. A
        // fresh list therefore replaces either one before the first add. Later calls append to
        // that list and keep duplicates.
        if (tagsToRead == READ_ALL_TAGS || tagsToRead == READ_NO_TAGS) {
            tagsToRead = new ArrayList<>(tagKey.length);
        }

        for (String s : tagKey) {
            // Keys that come before an invalid one have already been added when the exception is
            // thrown.
            if (s == null || s.isEmpty()) {
                throw new IllegalArgumentException(
                  "Please specify valid tag key, but found null or empty key. tags="
                    + Arrays.toString(tagKey));
            }
            tagsToRead.add(s);
        }
        return this;
    }

    public StreamScan allTags(boolean allOrNone) {
        if (allOrNone) {
            tagsToRead = READ_ALL_TAGS;
        } else {
            tagsToRead = READ_NO_TAGS;
        }
        return this;
    }

    public List<String> getTagsToRead() {
        return tagsToRead;
    }

    /**
     * @param limit maximum number of messages to scan
     * @throws IllegalArgumentException if the provided limit is not positive
     */
    public void setLimit(final int limit) {
        // 0 is NO_LIMIT, so once a limit is set, this method cannot return the scan to unlimited.
        if (limit <= 0) {
            throw new IllegalArgumentException(
                    "Limit must be greater than 0, but has " + limit);
        }

        this.limit = limit;
    }

    /** @return the maximum number of messages to scan */
    public int getLimit() {
        return this.limit;
    }

    public boolean isGetScan() {
        // Equal ends name a single message; 0 is excluded because it marks an open start, so a
        // 0-to-0 range does not count.
        return startMessageId == endMessageId && startMessageId != 0;
    }

    @Override
    public String toString() {
        // E.g. start 5, end 9, limit 10 and tags [a] give "StreamScan[5, 9), limit = 10, tags =
        // [a]"; defaults with READ_NO_TAGS give "StreamScan(*, *)no_tag".
        StringBuilder str = new StringBuilder();
        str.append("StreamScan");

        if (startMessageId != 0) {
            str.append("[");
            str.append(startMessageId);
        } else {
            str.append("(*");
        }

        str.append(", ");

        if (endMessageId != Long.MAX_VALUE) {
            str.append(endMessageId);
        } else {
            str.append("*");
        }

        str.append(")");

        if (limit != NO_LIMIT) {
            str.append(", limit = ");
            str.append(limit);
        }

        if (tagsToRead != READ_ALL_TAGS) {
            if (tagsToRead == READ_NO_TAGS) {
                str.append("no_tag");
            } else {
                str.append(", tags = ");
                str.append(tagsToRead);
            }
        }

        return str.toString();
    }
}
