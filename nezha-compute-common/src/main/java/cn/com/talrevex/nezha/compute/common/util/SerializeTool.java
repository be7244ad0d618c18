/*
 * Encodes any Serializable object as a Base64 string and back, so getObjectFromString inverts
 * object2String; both turn I/O or class-lookup failures into IllegalStateException.
 */
package cn.com.talrevex.nezha.compute.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;

/**
 * Java serialization to and from text (Base64 of the serialized bytes).
 */
public class SerializeTool {

    public static String object2String(Object obj) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The stream is closed before toByteArray so that its buffered block data is flushed
            // into bytes.
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(obj);
            }
            return Base64.getEncoder().encodeToString(bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException("serialize failed", e);
        }
    }

    public static Object getObjectFromString(String src) {
        // Text that is not valid Base64 fails in the decoder with IllegalArgumentException, which
        // this catch does not wrap.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(src)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("deserialize failed", e);
        }
    }

    private SerializeTool() {
    }
}
