/*
 * Turns one stored row into an LMessage through RowVisitor. A fixed map sends each known column
 * key to a handler that fills one message field. A separate default handler is given to RowVisitor
 * together with the map and records a column as a tag under its column name. Both are static and
 * built once, so every visitor instance shares them.
 */
package com.alibaba.lindorm.client.core.feedstreamservice;

import com.alibaba.lindorm.client.core.compile.RowVisitor;
import com.alibaba.lindorm.client.core.utils.CollectionUtils;
import com.alibaba.lindorm.client.core.utils.FeedStreamUtils;
import com.alibaba.lindorm.client.dml.ColumnKey;
import com.alibaba.lindorm.client.dml.ColumnValue;

import java.util.Collections;
import java.util.Map;

/**
 * Transfer Java object of Row to Java object of LMessage.
 * 将row转化为message，注意row的fields和message内容不一致
 */
public class StreamRowToMessageVisitor extends
        RowVisitor<LMessage, Object> {
    private static final Map<ColumnKey, ColumnValueVisitor<LMessage, Object>> VISITOR_MAP;
    private static final ColumnValueVisitor<LMessage, Object>                 DEFAULT_VISITOR;

    static {
        // Sized for the five entries put below.
        Map<ColumnKey, ColumnValueVisitor<LMessage, Object>> tmp =
                CollectionUtils.newHashMapWithExpectedSize(5);

        // The hash column is part of the row but has no place in LMessage, so its handler does
        // nothing.
        tmp.put(FeedStreamUtils.CKV_HASH, new ColumnValueVisitor<LMessage, Object>() {
            @Override
            public void handleColumnValue(ColumnValue cv, LMessage result, Object context) {
                // Hash value, ignored here.
            }
        });
        tmp.put(FeedStreamUtils.CKV_STREAM_NAME, new ColumnValueVisitor<LMessage, Object>() {
            @Override
            public void handleColumnValue(ColumnValue cv, LMessage result, Object context) {
                result.setStreamName(cv.getString());
            }
        });
        tmp.put(FeedStreamUtils.CKV_MESSAGE_ID, new ColumnValueVisitor<LMessage, Object>() {
            @Override
            public void handleColumnValue(ColumnValue cv, LMessage result, Object context) {
                result.setMessageId(cv.getLong());
            }
        });
        tmp.put(FeedStreamUtils.CKV_IDEMPOTENT_ID, new ColumnValueVisitor<LMessage, Object>() {
            @Override
            public void handleColumnValue(ColumnValue cv, LMessage result, Object context) {
                result.setIdempotentId(cv.getBinary());
            }
        });
        tmp.put(FeedStreamUtils.CKV_BODY, new ColumnValueVisitor<LMessage, Object>() {
            @Override
            public void handleColumnValue(ColumnValue cv, LMessage result, Object context) {
                result.setMessageBody(cv.getBinary());
            }
        });

        // Wrapped read-only because every instance shares this map.
        VISITOR_MAP = Collections.unmodifiableMap(tmp);

        DEFAULT_VISITOR = new ColumnValueVisitor<LMessage, Object>() {
            @Override
            public void handleColumnValue(ColumnValue cv, LMessage result, Object context) {
                // The column name becomes the tag key and the column's raw bytes become the value,
                // so a column "color" can be read back with getTag("color").
                result.addTag(cv.getColumnNameAsString(), cv.getBinary());
            }
        };
    }

    public StreamRowToMessageVisitor() {
        super(DEFAULT_VISITOR, VISITOR_MAP);
    }

    @Override
    protected LMessage createResult(Object context) {
        // The context is ignored; each call starts from an empty message, which the column
        // handlers then fill.
        return new LMessage();
    }
}
