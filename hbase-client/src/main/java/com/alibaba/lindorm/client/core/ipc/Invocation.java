/*
 * Captures a client-side RPC call from a reflected Method and its arguments, serializes it as a
 * request packet, and renders readable summaries for logs. The constructor records the method
 * name, parameter types and arguments, and reads the protocol version from a public static VERSION
 * field of the method's declaring type. writeTo then writes a version byte followed by the method
 * name, protocol version, method hash, argument count and each argument through the supplied
 * Serializer. Under version 2 the body may be LZ4-compressed when it exceeds the configured
 * threshold. Reading a packet back is not supported on the client side.
 */
package com.alibaba.lindorm.client.core.ipc;

import com.alibaba.hbase.net.jpountz.lz4.LZ4Factory;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.exception.NotImplementedException;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * This is the structure of an {@link #RPC_VERSION} request packet.
 */

public class Invocation implements LindormObject {

    protected String              methodName;
    protected Class[]             parameterClasses;
    protected Object[]            parameters;
    /**
     * Protocol version read reflectively in the constructor and written right after the method
     * name in every packet.
     */
    private long                  clientVersion;
    /**
     * Set to 0 by the reflective constructor, and the no-argument constructor leaves it at its
     * default of 0 too.
     */
    private int                   clientMethodsHash;
    private Serializer            serializer;
    /**
     * Body size in bytes above which version-2 packets are compressed; Integer.MAX_VALUE switches
     * compression off and skips the in-memory buffering.
     */
    private int                   compressThreshold;
    /**
     * Shared pure-Java LZ4 factory; a fast compressor is obtained from it on each compressed
     * write.
     */
    private static final LZ4Factory factory = LZ4Factory.fastestJavaInstance();

    /**
     * Not final, so the branch writeTo takes and the byte getVersion returns follow whatever value
     * this holds at write time; with 1 the body is never compressed.
     */
    protected static byte      RPC_VERSION    = 1;

    private static final String VERSION         = "VERSION";

    public static final int     MD5_HEX_LENGTH = 32;

    /**
     * Leaves all fields at their defaults; the fields are protected or private, so they must be
     * populated before writeTo or the string methods can use them.
     */
    public Invocation(){

    }

    public Invocation(Method method, Object[] parameters, Serializer serializer, int compressThreshold) {
        this.methodName = method.getName();
        this.parameterClasses = method.getParameterTypes();
        this.parameters = parameters;
        this.serializer = serializer;

        // client version is read from the protocol's static VERSION field
        try {
            // getField finds only public fields, including inherited ones, so the protocol type
            // must expose VERSION publicly or construction fails with a RuntimeException.
            Field versionField = method.getDeclaringClass().getField(VERSION);
            versionField.setAccessible(true);

            // For a static field the object argument is ignored, and getLong also accepts int,
            // short, byte or char fields by widening them.
            this.clientVersion = versionField.getLong(method.getDeclaringClass());
        } catch (NoSuchFieldException ex) {
            throw new RuntimeException("The " + method.getDeclaringClass(), ex);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }

        this.clientMethodsHash = 0;

        this.compressThreshold = compressThreshold;
    }

    /** @return The name of the method invoked. */
    public String getMethodName() {
        return methodName;
    }

    /** @return The parameter classes. */
    public Class[] getParameterClasses() {
        return parameterClasses;
    }

    /** @return The parameter instances. */
    public Object[] getParameters() {
        return parameters;
    }

    long getProtocolVersion() {
        return clientVersion;
    }

    protected int getClientMethodsHash() {
        return clientMethodsHash;
    }

    @Override
    public void readFrom(DataInput in) throws IOException {
        throw new NotImplementedException("Client side invocation has no read from method");
    }

    @Override
    public void writeTo(DataOutput out) throws IOException {
        // Written before either layout, so both layouts start with the same byte.
        out.writeByte(getVersion());

        // Version 1 layout is a modified-UTF method name (writeUTF fails above 65535 encoded
        // bytes), a long version, an int hash, an int argument count, then each argument paired
        // with its declared class. The count comes from parameterClasses, so parameters needs at
        // least as many entries.
        if (RPC_VERSION == 1) {
            out.writeUTF(this.methodName);
            out.writeLong(clientVersion);
            out.writeInt(clientMethodsHash);
            out.writeInt(parameterClasses.length);
            for (int i = 0; i < parameterClasses.length; i++) {
                serializer.serialize(out, parameters[i], parameterClasses[i]);
            }
        } else if (RPC_VERSION == 2) {
            // With compression off, a false flag is followed by the same layout as version 1,
            // streamed directly to the output.
            if (compressThreshold == Integer.MAX_VALUE) {
                out.writeBoolean(false);
                out.writeUTF(this.methodName);
                out.writeLong(clientVersion);
                out.writeInt(clientMethodsHash);
                out.writeInt(parameterClasses.length);
                for (int i = 0; i < parameterClasses.length; i++) {
                    serializer.serialize(out, parameters[i], parameterClasses[i]);
                }
            } else {
                // Otherwise the body is built in memory first so its size can be compared with the
                // threshold; 1024 is only the initial capacity.
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
                DataOutputStream tmp = new DataOutputStream(byteArrayOutputStream);
                tmp.writeUTF(this.methodName);
                tmp.writeLong(clientVersion);
                tmp.writeInt(clientMethodsHash);
                tmp.writeInt(parameterClasses.length);
                for (int i = 0; i < parameterClasses.length; i++) {
                    serializer.serialize(tmp, parameters[i], parameterClasses[i]);
                }
                // With a threshold of 1024, a 3000-byte body writes true, 3000, the compressed
                // length and the compressed bytes, while a 900-byte body writes false and the raw
                // 900 bytes. A body exactly at the threshold stays uncompressed.
                if (tmp.size() > compressThreshold) {
                    out.writeBoolean(true);
                    // The uncompressed length goes first, then the compressed length, then the LZ4
                    // block.
                    out.writeInt(byteArrayOutputStream.size());

                    byte[] compressed = factory.fastCompressor().compress(byteArrayOutputStream.toByteArray());
                    out.writeInt(compressed.length);
                    out.write(compressed);
                } else {
                    // The uncompressed case still carries the flag but no length prefix, and the
                    // body bytes follow directly.
                    out.writeBoolean(false);
                    out.write(byteArrayOutputStream.toByteArray());
                }
            }
        }
    }

    @Override
    public String toString() {
        // Builds a log line from the method name, each argument rendered by its declared type, and
        // the RPC version, protocol version and hash; long values are cut to keep the string
        // bounded.
        StringBuilder buffer = new StringBuilder(256);
        buffer.append(methodName);
        buffer.append("(");
        for (int i = 0; i < parameters.length; i++) {
            if (i != 0) {
                buffer.append(", ");
            }

            // Arrays up to 1000 bytes print in full through Bytes.toStringBinary, and longer ones
            // show only their tail behind an ellipsis.
            if (parameterClasses[i] == byte[].class) {
                byte[] byteParam = (byte[]) parameters[i];
                if (byteParam.length <= 1000) {
                    buffer.append(Bytes.toStringBinary(byteParam));
                } else {
                    // Shows only the last 1000 bytes, e.g. a
                    // 1500-byte array shows offsets 500 to 1499.
                    buffer.append("..."
                                  + Bytes.toStringBinary(byteParam, byteParam.length - 1000,
                                      1000));
                }
            } else if (parameterClasses[i] == List.class) {
                int appendNum = 0;
                List listParam = (List) parameters[i];
                buffer.append("[");
                for (Object o : listParam) {
                    if (appendNum > 0) {
                        buffer.append(",");
                    }
                    // The 10000-character cap counts the whole buffer, including the method name
                    // and earlier arguments, so a list late in the call may print fewer elements.
                    // The check runs after the separator is appended.
                    if (buffer.length() >= 10000) {
                        break;
                    }
                    String paramString = o.toString();
                    if (paramString.length() > 1000) {
                        buffer.append(paramString.substring(0, 1000));
                        buffer.append("..");
                    } else {
                        buffer.append(paramString);
                    }

                    appendNum++;
                }

                // When the cap stopped the loop, the total element count is appended, e.g. 3 of 5
                // elements printed followed by [...count=5].
                if (appendNum < listParam.size()) {
                    buffer.append(",");
                    buffer.append("[...count=" + listParam.size() + "]");
                }

                buffer.append("]");
            } else {
                // Other arguments use toString, cut to their first 1000 characters with a trailing
                // "..".
                if (parameters[i] == null) {
                    buffer.append("null");
                } else {
                    String param = parameters[i].toString();
                    if (param.length() > 1000) {
                        buffer.append(param.substring(0, 1000));
                        buffer.append("..");
                    } else {
                        buffer.append(param);
                    }
                }
            }
        }
        buffer.append(")");
        // The static RPC_VERSION is read at logging time, not a value stored per invocation.
        buffer.append(", rpc version=" + RPC_VERSION);
        buffer.append(", client version=" + clientVersion);
        buffer.append(", methodsFingerPrint=" + clientMethodsHash);
        return buffer.toString();
    }

    /**
     * Shorter variant of toString that tolerates a null parameters array and null byte arrays,
     * shows at most 32 bytes of a byte array, and prints only the simple class name for arguments
     * that are neither byte arrays nor lists.
     */
    public String toSimpleString() {
        StringBuilder buffer = new StringBuilder(256);
        buffer.append(methodName);
        buffer.append("(");
        if (parameters == null) {
            buffer.append("noparam");
        } else {
            for (int i = 0; i < parameters.length; i++) {
                if (i != 0) {
                    buffer.append(", ");
                }

                if (byte[].class.equals(parameterClasses[i])) {
                    byte[] byteParam = (byte[]) parameters[i];
                    if (byteParam == null) {
                        buffer.append("empty bytes");
                    } else if (byteParam.length <= 32) {
                        buffer.append(Bytes.toStringBinary(byteParam));
                    } else {
                        // Shows only the last 32 bytes: a 40-byte array shows offsets 8 to
                        // 39.
                        buffer.append("..."
                                      + Bytes.toStringBinary(byteParam, byteParam.length - 32,
                                          32));
                    }
                } else if (parameterClasses[i] == List.class) {
                    int appendNum = 0;
                    List listParam = (List) parameters[i];
                    buffer.append("[");
                    for (Object o : listParam) {
                        if (appendNum > 0) {
                            buffer.append(",");
                        }
                        if (buffer.length() >= 10000) {
                            break;
                        }

                        // Unlike toString, elements are appended without per-element truncation,
                        // and StringBuilder.append prints a null element as "null".
                        buffer.append(o);

                        appendNum++;
                    }

                    if (appendNum < listParam.size()) {
                        buffer.append(",");
                        buffer.append("[...count=" + listParam.size() + "]");
                    }

                    buffer.append("]");
                } else if (parameters[i] != null) {
                    // Only the declared type's simple name is printed, e.g. "String", never the
                    // argument value.
                    buffer.append(parameterClasses[i].getSimpleName());
                } else {
                    buffer.append("null");
                }

            }
        }
        buffer.append(")");
        return buffer.toString();
    }

    /**
     * Returns the shared static version, so every instance reports the same value.
     */
    public byte getVersion() {
        return RPC_VERSION;
    }
}
