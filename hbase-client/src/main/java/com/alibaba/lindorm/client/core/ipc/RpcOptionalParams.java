/*
 * Carries optional request metadata as a map from one-byte tags to raw byte values. It serializes
 * as an entry count followed by tag, length and value for each entry. Typed setters and getters
 * convert values with Bytes and WritableUtils, and getters return null when a tag is absent.
 * readFrom merges into the current map rather than replacing it, and it keeps tags it has no
 * accessor for.
 */
package com.alibaba.lindorm.client.core.ipc;

import com.alibaba.lindorm.client.core.auth.AuthenticationPassport;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.WritableUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RpcOptionalParams implements LindormObject {
    
    /**
     * Tags are written as single bytes in writeTo, so each value here has to match what the
     * reading side expects for that entry.
     */
    public static final byte CLIENT_WAIT_TIME = 0x01;

    public static final byte CLIENT_SEND_TIME = 0x02;
    
    public static final byte SERVER_RECEIVE_TIMESTAMP = 0x03;
    
    public static final byte SERVER_EXECUTION_TIME = 0x04;
    
    public static final byte USERNAME = 0x05;

    public static final byte SIGNATURE = 0x06;

    public static final byte SIGNATURE_TIMESTAMP = 0x07;

    public static final byte AUTHENTICATION_PASSPORT = 0x08;
    
    public static final byte CLIENT_VERSION = 0x09;
    
    public static final byte DO_AS_USER = 0x0A;
    
    public static final byte SKIP_CONSISTENCY_CEHCK = 0x0B;
    
    /**
     * Keyed by tag; setting a tag again overwrites it, so each tag appears at most once on the
     * wire.
     */
    private Map<Byte, byte[]> options = new HashMap<Byte, byte[]>();

    public String getUsername() {
        byte[] value = options.get(USERNAME);
        if (value == null) {
            return null;
        }
        return Bytes.toString(value);
    }

    public byte[] getSignature() {
        return options.get(SIGNATURE);
    }

    public Long getSignatureTimestamp() {
        byte[] value = options.get(SIGNATURE_TIMESTAMP);
        if (value == null) {
            return null;
        }
        return Bytes.toLong(value);
    }

    public Short getMaxClientWaitTime() {
        byte[] value = options.get(CLIENT_WAIT_TIME);
        if (value == null) {
            return null;
        }
        // Decodes the 2-byte short written by setMaxClientWaitTime.
        return Bytes.toShort(value);
    }

    public Long getClientSendTime() {
        byte[] value = options.get(CLIENT_SEND_TIME);
        if (value == null) {
            return null;
        }
        return Bytes.toLong(value);
    }

    public Long getServerReceiveTimestamp() {
        byte[] value = options.get(SERVER_RECEIVE_TIMESTAMP);
        if (value == null) {
            return null;
        }
        return Bytes.toLong(value);
    }

    public Integer getServerExceutionTime() {
        byte[] value = options.get(SERVER_EXECUTION_TIME);
        if (value == null) {
            return null;
        }
        return Bytes.toInt(value);
    }

    public void setUsername(String userName) {
        options.put(USERNAME, Bytes.toBytes(userName));
    }

    public void setSignature(byte[] signature) {
        options.put(SIGNATURE, signature);
    }
    
    public void setDoAsUser(String doAsUser) {
        options.put(DO_AS_USER, Bytes.toBytes(doAsUser));
    }

    public void setSignatureTimestamp(long signatureTimestamp) {
        options.put(SIGNATURE_TIMESTAMP, Bytes.toBytes(signatureTimestamp));
    }

    public void setMaxClientWaitTime(short clientWaitTimeS) {
        options.put(CLIENT_WAIT_TIME, Bytes.toBytes(clientWaitTimeS));
    }

    public void setClientSendTime(long clientStartTime) {
        options.put(CLIENT_SEND_TIME, Bytes.toBytes(clientStartTime));
    }
    
    public void setServerReceiveTimestmp(long receiveTimestamp) {
        options.put(SERVER_RECEIVE_TIMESTAMP, Bytes.toBytes(receiveTimestamp));
    }

    public void setServerExecutionTime(int executionTime) {
        options.put(SERVER_EXECUTION_TIME, Bytes.toBytes(executionTime));
    }

    public void setSkipConsistencyCheck(boolean skipConsistencyCheck) {
        options.put(SKIP_CONSISTENCY_CEHCK, Bytes.toBytes(skipConsistencyCheck));
    }
    
    public Boolean skipConsistencyCheck() {
        byte[] value = options.get(SKIP_CONSISTENCY_CEHCK);
        if (value == null) {
            return null;
        }
        return Bytes.toBoolean(value);
    }
    
    public AuthenticationPassport getAuthPassport() throws IOException {
        byte[] value = options.get(AUTHENTICATION_PASSPORT);
        if (value == null) {
            return null;
        }
        AuthenticationPassport passport = new AuthenticationPassport();
        // Fills a new passport from the Writable bytes stored by setAuthPassport.
        WritableUtils.getWritable(value, passport);
        return passport;
    }
    
    public void setClientVersion(String version) {
        // A null version is ignored and leaves any earlier value in place, unlike the other
        // setters.
        if (version != null) {
            options.put(CLIENT_VERSION, Bytes.toBytes(version));
        }
    }
    
    public String getClientVersion() {
        byte[] value = options.get(CLIENT_VERSION);
        if (value == null) {
            return null;
        }
        return Bytes.toString(value);
    }
    
    public String getDoAsUser() {
        byte[] value = options.get(DO_AS_USER);
        if (value == null) {
            return null;
        }
        return Bytes.toString(value);
    }
    
    public void setAuthPassport(AuthenticationPassport passport) throws IOException {
        options.put(AUTHENTICATION_PASSPORT, WritableUtils.getBytes(passport));
    }

    @Override
    public void readFrom(DataInput dis) throws IOException {
        // Entries are merged into the existing map; a zero or negative count reads nothing.
        int optionSize = dis.readInt();
        for (int i = 0; i < optionSize; i++) {
            byte tag = dis.readByte();
            int len = dis.readInt();
            // Negative lengths are rejected before any allocation.
            if (len < 0) {
                throw new IOException("Invalid length " + len + " for option " + tag);
            }
            byte[] value = readValue(dis, len);
            options.put(tag, value);
        }
    }

    /**
     * Values up to 8192 bytes are read into a single exact array. Larger ones are read in
     * 8192-byte pieces into a growing buffer, so memory follows the bytes actually received rather
     * than being reserved up front from the declared length. For example, len 20000 reads 8192,
     * 8192, then 3616. A short stream makes readFully throw EOFException.
     */
    private static byte[] readValue(DataInput dis, int len) throws IOException {
        final int chunkSize = 8192;
        if (len <= chunkSize) {
            byte[] value = new byte[len];
            dis.readFully(value);
            return value;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
        byte[] buffer = new byte[chunkSize];
        int remaining = len;
        while (remaining > 0) {
            int n = Math.min(remaining, chunkSize);
            dis.readFully(buffer, 0, n);
            out.write(buffer, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    @Override
    public void writeTo(DataOutput output) throws IOException {
        // Count first, then per entry a tag byte, a 4-byte length and the bytes, in HashMap order;
        // readFrom does not depend on entry order.
        output.writeInt(options.size());
        for (Map.Entry<Byte, byte[]> option : options.entrySet()) {
            output.writeByte(option.getKey());
            output.writeInt(option.getValue().length);
            output.write(option.getValue());
        }
    }
}
