/*
 * Turns pipe descriptors into table descriptors and back, and turns stream messages into rows and
 * back, using one fixed layout for a message-stream table. The static block builds three schemas:
 * a value table keyed by hash, stream name and message id; a sequence family keyed by hash and
 * stream name; and an optional idempotent family that adds an idempotent id to the key.
 * createPipeTableDescriptor and createPipeDescriptor are inverses that share the StreamSchema
 * stored in the table attributes. messageToRow writes the columns that rowToMessage reads back
 * through the shared COLUMN_MAPPER. The validate and check methods throw request exceptions that
 * callers are expected to run before writing.
 */
package com.alibaba.lindorm.client.core.utils;

import com.alibaba.lindorm.client.core.feedstreamservice.FeedStreamAttributes;
import com.alibaba.lindorm.client.core.feedstreamservice.LMessage;
import com.alibaba.lindorm.client.core.feedstreamservice.StreamRowToMessageVisitor;
import com.alibaba.lindorm.client.core.feedstreamservice.StreamSchema;
import com.alibaba.lindorm.client.core.meta.TableAttributes;
import com.alibaba.lindorm.client.core.tableservice.LSelect;
import com.alibaba.lindorm.client.core.tableservice.LUpsert;
import com.alibaba.lindorm.client.dml.ColumnKey;
import com.alibaba.lindorm.client.dml.ColumnValue;
import com.alibaba.lindorm.client.dml.Row;
import com.alibaba.lindorm.client.dml.Select;
import com.alibaba.lindorm.client.exception.IllegalRequestException;
import com.alibaba.lindorm.client.exception.LindormException;
import com.alibaba.lindorm.client.schema.ColumnFamilyDescriptor;
import com.alibaba.lindorm.client.schema.ColumnSchema;
import com.alibaba.lindorm.client.schema.DataType;
import com.alibaba.lindorm.client.schema.LindormPipeDescriptor;
import com.alibaba.lindorm.client.schema.LindormTableDescriptor;
import com.alibaba.lindorm.client.schema.PrimaryKeySchema;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FeedStreamUtils {

    /**
     * A table counts as a feed-stream table only when its attributes contain a value under this
     * key; see isFeedStreamTable.
     */
    public static final String STREAM_SCHEMA_KEY = "SS_STREAM_SCHEMA";
    public static final byte[] STREAM_SCHEMA_KEY_BYTES = Bytes
        .toBytes(STREAM_SCHEMA_KEY);
    /**
     * These default family names are used by createPipeTableDescriptor when the pipe supplies no
     * descriptor of its own for that family.
     */
    public static final String SEQUENCE_FAMILY_NAME = "s";
    public static final byte[] SEQUENCE_FAMILY_NAME_BYTES = Bytes
        .toBytes(SEQUENCE_FAMILY_NAME);
    public static final String IDEMPOTENT_FAMILY_NAME = "i";
    public static final byte[] IDEMPOTENT_FAMILY_NAME_BYTES = Bytes
        .toBytes(IDEMPOTENT_FAMILY_NAME);
    public static final String VALUE_FAMILY_NAME = "v";
    public static final byte[] VALUE_FAMILY_NAME_BYTES = Bytes
        .toBytes(VALUE_FAMILY_NAME);
    public static final String HASH_COLUMN_NAME = "hash";
    public static final byte[] HASH_COLUMN_NAME_BYTES = Bytes
        .toBytes(HASH_COLUMN_NAME);
    public static final String STREAM_NAME_COLUMN_NAME = "stream_name";
    public static final byte[] STREAM_NAME_COLUMN_NAME_BYTES = Bytes
        .toBytes(STREAM_NAME_COLUMN_NAME);
    public static final String MESSAGE_ID_COLUMN_NAME = "seq";
    public static final byte[] MESSAGE_ID_COLUMN_NAME_BYTES = Bytes
        .toBytes(MESSAGE_ID_COLUMN_NAME);
    public static final String ZERO_COLUMN_NAME = "zero";
    public static final byte[] ZERO_COLUMN_NAME_BYTES = Bytes
        .toBytes(ZERO_COLUMN_NAME);
    public static final String IDEMPOTENT_ID_COLUMN_NAME = "idem";
    public static final byte[] IDEMPOTENT_ID_COLUMN_NAME_BYTES = Bytes
        .toBytes(IDEMPOTENT_ID_COLUMN_NAME);
    public static final String BODY_COLUMN_NAME = "body";
    public static final byte[] BODY_COLUMN_NAME_BYTES = Bytes
        .toBytes(BODY_COLUMN_NAME);

    /**
     * Fixed width of the hash key column; computeHashByStreamName fills it from a single int hash.
     */
    public static final int HASH_LENGTH = 4;
    public static final int ZERO_COLUMN_LENGTH = 1;

    /**
     * Keys built without a family name refer to primary key columns; the two built with
     * VALUE_FAMILY_NAME_BYTES refer to columns in the value family.
     */
    public static final ColumnKey CKV_HASH = new ColumnKey(HASH_COLUMN_NAME_BYTES);
    public static final ColumnKey CKV_STREAM_NAME = new ColumnKey(STREAM_NAME_COLUMN_NAME_BYTES);
    public static final ColumnKey CKV_MESSAGE_ID = new ColumnKey(MESSAGE_ID_COLUMN_NAME_BYTES);
    public static final ColumnKey CKV_IDEMPOTENT_ID = new ColumnKey(VALUE_FAMILY_NAME_BYTES,
        IDEMPOTENT_ID_COLUMN_NAME_BYTES);
    public static final ColumnKey CKV_BODY = new ColumnKey(VALUE_FAMILY_NAME_BYTES,
        BODY_COLUMN_NAME_BYTES);

    /**
     * Filled once in the static block and wrapped as unmodifiable lists, so callers can share them
     * but not change them.
     */
    public static final List<PrimaryKeySchema> sequencePkSchema;
    public static final List<ColumnSchema>     sequenceNonPkSchema;

    public static final List<PrimaryKeySchema> idempotentPkSchema;
    public static final List<ColumnSchema>     idempotentNonPkSchema;

    public static final List<PrimaryKeySchema> valuePkSchema;
    public static final List<ColumnSchema>     valueNonPkSchema;

    /**
     * One visitor instance shared by rowToMessage and rowsToMessages to rebuild messages from
     * rows.
     */
    public static final StreamRowToMessageVisitor COLUMN_MAPPER = new StreamRowToMessageVisitor();

    /**
     * Attribute key under which prepareAttrs stores serialized FeedStreamAttributes on an upsert
     * and applyAttrs reads them back.
     */
    public static final String FEED_ATTR = "FEED_ATTR";

    static {
        {
            // Sequence layout: each row is keyed by hash plus stream name and holds one long
            // message id in the sequence family.
            List<PrimaryKeySchema> pks = new ArrayList<PrimaryKeySchema>(2);
            List<ColumnSchema> nonPks = new ArrayList<ColumnSchema>(1);
            pks.add(new PrimaryKeySchema(HASH_COLUMN_NAME, DataType.BINARY, HASH_LENGTH));
            pks.add(new PrimaryKeySchema(STREAM_NAME_COLUMN_NAME, DataType.STRING));
            nonPks.add(new ColumnSchema(SEQUENCE_FAMILY_NAME, MESSAGE_ID_COLUMN_NAME,
                DataType.LONG));
            sequencePkSchema = Collections.unmodifiableList(pks);
            sequenceNonPkSchema = Collections.unmodifiableList(nonPks);
        }

        {
            // Idempotent layout: the key adds a one-byte zero column and the variable-length
            // idempotent id after the stream name, and the row holds a long message id in the
            // idempotent family.
            List<PrimaryKeySchema> pks = new ArrayList<PrimaryKeySchema>(4);
            List<ColumnSchema> nonPks = new ArrayList<ColumnSchema>(1);
            pks.add(new PrimaryKeySchema(HASH_COLUMN_NAME, DataType.BINARY, HASH_LENGTH));
            pks.add(new PrimaryKeySchema(STREAM_NAME_COLUMN_NAME, DataType.STRING));
            pks.add(new PrimaryKeySchema(ZERO_COLUMN_NAME, DataType.BINARY, ZERO_COLUMN_LENGTH));
            pks.add(new PrimaryKeySchema(IDEMPOTENT_ID_COLUMN_NAME, DataType.VARBINARY));
            nonPks
                .add(new ColumnSchema(IDEMPOTENT_FAMILY_NAME, MESSAGE_ID_COLUMN_NAME, DataType.LONG));
            idempotentPkSchema = Collections.unmodifiableList(pks);
            idempotentNonPkSchema = Collections.unmodifiableList(nonPks);
        }

        {
            // Value layout, which becomes the table's own schema: messages of one stream share the
            // hash and stream-name key prefix and are told apart by the long message id, with body
            // and idempotent id stored in the value family.
            List<PrimaryKeySchema> pks = new ArrayList<PrimaryKeySchema>(4);
            List<ColumnSchema> nonPks = new ArrayList<ColumnSchema>(1);
            pks.add(new PrimaryKeySchema(HASH_COLUMN_NAME, DataType.BINARY, HASH_LENGTH));
            pks.add(new PrimaryKeySchema(STREAM_NAME_COLUMN_NAME, DataType.STRING));
            pks.add(new PrimaryKeySchema(MESSAGE_ID_COLUMN_NAME, DataType.LONG));
            nonPks.add(new ColumnSchema(VALUE_FAMILY_NAME, BODY_COLUMN_NAME, DataType.VARBINARY));
            nonPks.add(new ColumnSchema(VALUE_FAMILY_NAME, IDEMPOTENT_ID_COLUMN_NAME,
                DataType.VARBINARY));
            valuePkSchema = Collections.unmodifiableList(pks);
            valueNonPkSchema = Collections.unmodifiableList(nonPks);
        }
    }

    /**
     * Returns the descriptor unchanged, so default value families keep their stock settings apart
     * from the TTL and replication set by the caller.
     */
    public static ColumnFamilyDescriptor updateValueFamilyDescriptor(ColumnFamilyDescriptor cfd) {
        return cfd;
    }

    /**
     * Mutates and returns the same descriptor with in-memory turned on.
     */
    public static ColumnFamilyDescriptor updateSequenceFamilyDescriptor(ColumnFamilyDescriptor cfd) {
        cfd.setInMemory(true);
        return cfd;
    }

    public static ColumnFamilyDescriptor updateIdempotentFamilyDescriptor(
                                                                          ColumnFamilyDescriptor cfd) {
        cfd.setInMemory(true);
        return cfd;
    }

    /**
     * Plain string equality; a null actualName throws a NullPointerException before any comparison
     * is made.
     */
    public static void validateFamilyName(String actualName, String expectedName)
                                                                                 throws IllegalRequestException {
        if (!actualName.equals(expectedName)) {
            throw new IllegalRequestException("Must not modify family name, expectedName="
                                              + expectedName + ", actualName=" + actualName);
        }
    }

    public static boolean isFeedStreamTable(TableAttributes ta) {
        return ta.getAttribute(STREAM_SCHEMA_KEY) != null;
    }

    /**
     * Families are added in the order value, sequence, then idempotent (only when enabled).
     * Descriptors supplied by the pipe are changed in place: TTL and a replication of 3 are set on
     * them. The stream schema is written into the attributes only after every family name is
     * known, and the table's own key and value columns are the value layout.
     */
    public static LindormTableDescriptor createPipeTableDescriptor(LindormPipeDescriptor pipe)
                                                                                              throws LindormException {
        LindormTableDescriptor desc = new LindormTableDescriptor(pipe.getName());
        desc.setName(pipe.getName());
        TableAttributes ta = pipe.getTableAttributes();
        desc.setTableAttributes(ta);
        StreamSchema streamSchema = new StreamSchema();
        List<ColumnFamilyDescriptor> families = new ArrayList<ColumnFamilyDescriptor>(3);
        desc.setFamilies(families);

        ColumnFamilyDescriptor cfdValue = pipe.getValueFamilyDescriptor();
        if (cfdValue == null) {
            ColumnFamilyDescriptor cfd = new ColumnFamilyDescriptor(VALUE_FAMILY_NAME_BYTES);
            cfdValue = updateValueFamilyDescriptor(cfd);
        }
        // The message TTL is read in seconds and set on the value family only; the sequence family
        // gets no TTL here.
        cfdValue.setTimeToLive(pipe.getMessageTTL(), TimeUnit.SECONDS);
        families.add(cfdValue);
        cfdValue.setDfsReplication((short) 3);
        streamSchema.setValueFamilyName(cfdValue.getName());

        ColumnFamilyDescriptor cfdSequence = pipe.getSequenceFamilyDescriptor();
        if (cfdSequence == null) {
            ColumnFamilyDescriptor cfd = new ColumnFamilyDescriptor(SEQUENCE_FAMILY_NAME_BYTES);
            cfdSequence = updateSequenceFamilyDescriptor(cfd);
        }
        families.add(cfdSequence);
        cfdSequence.setDfsReplication((short) 3);
        streamSchema.setSequenceFamilyName(cfdSequence.getName());
        // Only the sequence and idempotent layouts are recorded in the stream schema; the value
        // layout is set as the table schema at the end.
        streamSchema.setSequenceSchema(SchemaUtils.convertClientSchemaToInternalSchema(
            sequencePkSchema, sequenceNonPkSchema));

        if (pipe.isIdempotentEnabled()) {
            ColumnFamilyDescriptor cfdIdempotent = pipe.getIdempotentFamilyDescriptor();
            if (cfdIdempotent == null) {
                ColumnFamilyDescriptor cfd = new ColumnFamilyDescriptor(IDEMPOTENT_FAMILY_NAME);
                cfdIdempotent = updateIdempotentFamilyDescriptor(cfd);
            }
            // The idempotent window becomes the TTL of the idempotent family in seconds, so
            // idempotent entries expire after that window.
            cfdIdempotent.setTimeToLive(pipe.getIdempotentWindow(), TimeUnit.SECONDS);
            cfdIdempotent.setDfsReplication((short) 3);
            families.add(cfdIdempotent);
            streamSchema.setIdempotentFamilyName(cfdIdempotent.getName());
            streamSchema.setIdempotentSchema(SchemaUtils.convertClientSchemaToInternalSchema(
                idempotentPkSchema, idempotentNonPkSchema));
        }

        ta.setStreamSchema(streamSchema);

        desc.setPkColumns(valuePkSchema);
        desc.setNonPkColumns(valueNonPkSchema);
        // Dynamic columns let messageToRow write tags as value-family columns that are not part of
        // the declared schema.
        desc.setDynamicColumnsEnabled(true);
        desc.setConsistencyType(TableAttributes.ConsistencyType.Strong);
        return desc;
    }

    /**
     * Reverses createPipeTableDescriptor: it looks up families by the names kept in the stream
     * schema and reads the message TTL and idempotent window back from their TTLs. It throws
     * unless the attribute key is present and the stream schema is non-null.
     */
    public static LindormPipeDescriptor createPipeDescriptor(LindormTableDescriptor desc)
                                                                                         throws LindormException {
        LindormPipeDescriptor pipe = new LindormPipeDescriptor();
        pipe.setName(desc.getName());
        TableAttributes ta = desc.getTableAttributes();
        StreamSchema props = ta.getStreamSchema();
        if (!isFeedStreamTable(ta) || props == null) {
            throw new IllegalRequestException(
                "Cannot convert current LindormTableDescriptor to pipe, because it is not a pipe table, desc="
                        + desc.toString());
        }
        pipe.setTableAttributes(ta);
        pipe.setIdempotentEnabled(ta.isIdempotentEnabled());

        pipe.setValueFamilyDescriptor(desc.getFamily(props.getValueFamilyName()));
        pipe.setMessageTTL(pipe.getValueFamilyDescriptor().getTimeToLive());
        pipe.setSequenceFamilyDescriptor(desc.getFamily(props.getSequenceFamilyName()));

        if (pipe.isIdempotentEnabled()) {
            pipe.setIdempotentFamilyDescriptor(desc.getFamily(props.getIdempotentFamilyName()));
            // Only read when idempotence is enabled, matching createPipeTableDescriptor, which
            // only adds the idempotent family in that case.
            pipe.setIdempotentWindow(pipe.getIdempotentFamilyDescriptor().getTimeToLive());
        }

        return pipe;
    }

    /**
     * Checks the name, then requires a positive message TTL; the idempotent window is checked only
     * when idempotence is enabled, so a zero window passes when it is off.
     */
    public static void validatePipeDescriptor(LindormPipeDescriptor desc) throws LindormException {

        SchemaUtils.validateTableName(desc.getName());

        if (desc.getMessageTTL() <= 0) {
            throw new IllegalRequestException("Message TTL must be greater than 0, but has "
                                              + desc.getMessageTTL());
        }

        if (desc.isIdempotentEnabled() && desc.getIdempotentWindow() <= 0) {
            throw new IllegalRequestException("Idempotent window must be greater than 0, but has "
                                              + desc.getIdempotentWindow());
        }

    }

    /**
     * Returns silently when the table has no stream schema. Otherwise each family named in the
     * schema must exist in the descriptor, and an unchecked IllegalArgumentException is thrown for
     * the first one that is missing.
     */
    public static void validateSystemFamilyProperty(LindormTableDescriptor desc) {
        StreamSchema property = desc.getTableAttributes().getStreamSchema();
        if (property == null) {
            return;
        }
        if (property.hasValueFamily()) {
            if (!desc.hasFamily(property.getValueFamilyName())) {
                throw new IllegalArgumentException("Value column family "
                                                   + Bytes.toString(property.getValueFamilyName())
                                                   + " is not found");
            }
        }
        if (property.hasSequenceFamily()) {
            if (!desc.hasFamily(property.getSequenceFamilyName())) {
                throw new IllegalArgumentException("Sequence column family "
                                                   + Bytes.toString(property
                                                       .getSequenceFamilyName()) + " is not found");
            }
        }
        if (property.hasIdempotentFamily()) {
            if (!desc.hasFamily(property.getIdempotentFamilyName())) {
                throw new IllegalArgumentException("Idempotent column family "
                                                   + Bytes.toString(property
                                                       .getIdempotentFamilyName()) + " is not found");
            }
        }
    }

    public static void checkPipeName(String pipe) throws IllegalRequestException {
        if (pipe == null || pipe.isEmpty()) {
            throw new IllegalRequestException("Pipe name must not be null or empty");
        }
    }

    public static void checkStreamName(String streamName) throws IllegalRequestException {
        if (streamName == null || streamName.isEmpty()) {
            throw new IllegalRequestException("Stream name must not be null or empty");
        }
    }

    /**
     * A message id of 0 means unset (see hasSetMessageId), so the order check is skipped for it.
     * For example, a previous id of 5 rejects a current id of 5 or 4, while a current id of 0 or 6
     * passes. The stream names must then be equal.
     */
    public static void checkUpdatable(LMessage current, LMessage previous)
                                                                                        throws IllegalRequestException {
        if (current.getMessageId() != 0 && current.getMessageId() <= previous.getMessageId()) {
            throw new IllegalRequestException(
                "Message id in new LMessage must be larger than previousMessageId, current message "
                        + current + ", previousMessage " + previous);
        }

        if (!current.getStreamName().equals(previous.getStreamName())) {
            throw new IllegalRequestException(
                "Stream name in new LMessage must be same as previous " + ", current message "
                        + current + ", previousMessage " + previous);
        }
    }

    /**
     * Only the length is checked, so the caller must ensure the id is non-null; messageToRow does
     * this. Exactly 512 bytes is accepted.
     */
    public static void validateIdempotentIdLength(LMessage msg) throws IllegalRequestException {
        if (msg.getIdempotentId().length > 512) {
            throw new IllegalRequestException("IdempotentId's length must <= 512 bytes"
                                              + ", but has " + msg.getIdempotentId().length
                                              + " bytes, please use a smaller one. "
                                              + msg.toStringBrief());
        }
    }

    /**
     * Stricter than validateIdempotentIdLength: it also rejects null and empty ids, and the
     * 512-byte limit is inclusive.
     */
    public static void validateIdempotentId(byte[] idempotentId)
                                                                                         throws IllegalRequestException {
        if (idempotentId == null || idempotentId.length == 0) {
            throw new IllegalRequestException("Idempotent id must not be null or empty.");
        }

        if (idempotentId.length > 512) {
            throw new IllegalRequestException("Idempotent id is too long, max bytes allowed is "
                                              + 512 + ", but has " + idempotentId.length);
        }
    }

    /**
     * Zero passes here because it is the unset marker; only negative ids throw.
     */
    public static void validateMessageId(LMessage msg) throws IllegalRequestException {
        if (msg.getMessageId() < 0) {
            throw new IllegalRequestException("Illegal messageId " + msg.getMessageId()
                                              + ", should be greater than " + 0 + ", streamName="
                                              + msg.getStreamName());
        }
    }

    public static void validateMessageId(long msgId) throws IllegalRequestException {
        if (msgId < 0) {
            throw new IllegalRequestException("Illegal messageId " + msgId
                                              + ", should be greater than " + 0);
        }
    }

    /**
     * Zero is the unset marker; messageToRow and checkUpdatable test the same condition.
     */
    public static boolean hasSetMessageId(LMessage msg) {
        return msg.getMessageId() != 0;
    }

    /**
     * Returns null for a null or empty name instead of throwing. messageToRow checks the name
     * first, so it never gets null from here.
     */
    public static byte[] computeHashByStreamName(String streamName) {
        if (streamName == null || streamName.isEmpty())
            return null;
        int hash = murmurHash3(Bytes.toBytes(streamName));
        return Bytes.toBytes(hash);
    }

    /**
     * The stream name is checked before hashing so that the hash column is never null. The
     * sequence column is written only for a set, non-negative id. A null body omits the body
     * column, while an empty body writes it with a null value. Tags go into the value family under
     * their own names.
     */
    public static Row messageToRow(LMessage m) throws LindormException {
        Row r = new Row();
        checkStreamName(m.getStreamName());
        r.add(new ColumnValue(HASH_COLUMN_NAME_BYTES, computeHashByStreamName(m.getStreamName())));
        r.add(new ColumnValue(STREAM_NAME_COLUMN_NAME_BYTES, m.getStreamName()));
        if (m.getMessageId() != 0) {
            validateMessageId(m);
            r.add(new ColumnValue(MESSAGE_ID_COLUMN_NAME_BYTES, m.getMessageId()));
        }

        byte[] body = m.getMessageBody();
        if (body != null) {
            if (body.length > 0) {
                r.add(new ColumnValue(VALUE_FAMILY_NAME_BYTES, BODY_COLUMN_NAME_BYTES,
                    m.getMessageBody()));
            } else {
                r.add(new ColumnValue(VALUE_FAMILY_NAME_BYTES, BODY_COLUMN_NAME_BYTES, null));
            }
        }

        byte[] idempotentId = m.getIdempotentId();
        if (idempotentId != null) {
            // Reached only with a non-null id, which is required by validateIdempotentIdLength.
            validateIdempotentIdLength(m);
            r.add(new ColumnValue(VALUE_FAMILY_NAME_BYTES, IDEMPOTENT_ID_COLUMN_NAME_BYTES,
                idempotentId));
        }

        if (m.getAllTags() != null) {
            for (Map.Entry<String, byte[]> tag : m.getAllTags().entrySet()) {
                r.add(new ColumnValue(FeedStreamUtils.VALUE_FAMILY_NAME, tag.getKey(), tag
                    .getValue()));
            }
        }
        return r;
    }

    /**
     * The stream name is only compared inside an assert, so without assertions enabled it is not
     * checked at all.
     */
    public static LMessage rowToMessage(String streamName, Row r) throws LindormException {
        LMessage result = COLUMN_MAPPER.visit(r, null);
        assert result.getStreamName().equals(streamName);
        return result;
    }

    /**
     * Null rows are skipped, so the result can be shorter than the input list; order is otherwise
     * kept.
     */
    public static List<LMessage> rowsToMessages(String streamName, List<Row> rows)
                                                                                  throws LindormException {
        List<LMessage> result = new ArrayList<LMessage>();
        for (Row row : rows) {

            if (row == null) {
                continue;
            }
            LMessage lMessage = COLUMN_MAPPER.visit(row, null);
            assert lMessage.getStreamName().equals(streamName);
            result.add(lMessage);
        }
        return result;
    }

    /**
     * Builds one entry per message, keyed by the idempotent id array that the message returns.
     */
    public static Map<byte[], LMessage> messageListToIdempotentIdMap(List<LMessage> lMessages) {
        Map<byte[], LMessage> messageMap = new HashMap<byte[], LMessage>();
        for (LMessage msg : lMessages) {
            messageMap.put(msg.getIdempotentId(), msg);
        }
        return messageMap;
    }

    /**
     * The mark methods set the Select's family list to the single family, and the matching is
     * methods read it back from an LSelect.
     */
    public static void markSelectValueFamily(Select select) {
        select.family(new byte[][] { FeedStreamUtils.VALUE_FAMILY_NAME_BYTES });
    }

    public static boolean isSelectValueFamily(LSelect select) {
        return hasSelectedFamily(select, VALUE_FAMILY_NAME_BYTES);
    }

    public static void markSelectSequenceFamily(Select select) {
        select.family(new byte[][] { FeedStreamUtils.SEQUENCE_FAMILY_NAME_BYTES });
    }

    public static boolean isSelectSequenceFamily(LSelect select) {
        return hasSelectedFamily(select, SEQUENCE_FAMILY_NAME_BYTES);
    }

    public static void markSelectIdempotentFamily(Select select) {
        select.family(new byte[][] { FeedStreamUtils.IDEMPOTENT_FAMILY_NAME_BYTES });
    }

    public static boolean isSelectIdempotentFamily(LSelect select) {
        return hasSelectedFamily(select, IDEMPOTENT_FAMILY_NAME_BYTES);
    }

    /**
     * Only the first listed family is compared. A null family list yields false.
     */
    private static boolean hasSelectedFamily(LSelect select, byte[] expectedFamily) {
        List<byte[]> families = select.getFamilies();
        return families != null && Bytes.equals(families.get(0), expectedFamily);
    }

    /**
     * Message ids are collected in the order of previousMessages and serialized as
     * FeedStreamAttributes under FEED_ATTR; applyAttrs deserializes them back.
     */
    public static void prepareAttrs(List<LMessage> previousMessages, LUpsert upsert)
                                                                                    throws IOException {
        List<Long> previousMessageIds = new ArrayList<Long>(previousMessages.size());
        for (LMessage message : previousMessages) {
            previousMessageIds.add(message.getMessageId());
        }

        FeedStreamAttributes attributes = new FeedStreamAttributes(previousMessageIds);
        upsert.setAttribute(FEED_ATTR, LindormObjectUtils.getBytes(attributes));
    }

    /**
     * Callers can test with this before applyAttrs, which reads the attribute without checking
     * that it exists.
     */
    public static boolean hasAttrs(LUpsert upsert) throws IOException {
        return upsert.hasAttribute(FEED_ATTR);
    }

    public static FeedStreamAttributes applyAttrs(LUpsert upsert) throws IOException {
        byte[] attribute = upsert.getAttribute(FEED_ATTR);
        FeedStreamAttributes feedStreamAttributes = new FeedStreamAttributes();
        LindormObjectUtils.getWritable(attribute, feedStreamAttributes);
        return feedStreamAttributes;
    }

    /**
     * Uses the 32-bit MurmurHash3 block structure with a seed of 0: little-endian 4-byte blocks, a
     * 1 to 3 byte tail, then a length xor and a final mix. An empty array skips both loops, and
     * the mix of 0 stays 0, so it returns 0.
     */
    public static int murmurHash3(byte[] bytes) {
        final int c1 = 0xcc9e2d51;
        final int c2 = 0x1b873593;

        int h1 = 0; // seed
        // Clearing the low two bits rounds down to a multiple of 4. For example, length 7 gives
        // roundedEnd 4: one full block from bytes 0 to 3 and a 3-byte tail from bytes 4 to 6.
        int roundedEnd = bytes.length & 0xfffffffc; // round to 4 byte boundary

        for (int i = 0; i < roundedEnd; i += 4) {
            // The top byte is not masked because shifting it left by 24 pushes its sign-extended
            // bits out of the int, giving the same result as masking.
            int k1 = (bytes[i] & 0xff) | ((bytes[i + 1] & 0xff) << 8) | ((bytes[i + 2] & 0xff) << 16)
                     | (bytes[i + 3] << 24);
            k1 *= c1;
            // Rotate left by 15 bits, done with two shifts because Java has no rotate operator on
            // int.
            k1 = (k1 << 15) | (k1 >>> 17);
            k1 *= c2;

            h1 ^= k1;
            h1 = (h1 << 13) | (h1 >>> 19);
            h1 = h1 * 5 + 0xe6546b64;
        }

        // tail
        int k1 = 0;

        // The cases fall through, so a 3-byte tail collects all three bytes, shifted into place,
        // before the single mixing step in case 1; a length that is a multiple of 4 skips the
        // tail.
        switch (bytes.length & 0x03) {
            case 3:
                k1 = (bytes[roundedEnd + 2] & 0xff) << 16;
                // fallthrough
            case 2:
                k1 |= (bytes[roundedEnd + 1] & 0xff) << 8;
                // fallthrough
            case 1:
                k1 |= (bytes[roundedEnd] & 0xff);
                k1 *= c1;
                k1 = (k1 << 15) | (k1 >>> 17);
                k1 *= c2;
                h1 ^= k1;
        }

        // finalization
        h1 ^= bytes.length;

        // final avalanche mix
        h1 ^= h1 >>> 16;
        // Multiplication wraps modulo 2^32 as Java int arithmetic always does; the hash relies on
        // that overflow.
        h1 *= 0x85ebca6b;
        h1 ^= h1 >>> 13;
        h1 *= 0xc2b2ae35;
        h1 ^= h1 >>> 16;

        return h1;
    }

}
