package com.alibaba.lindorm.client.core.ipc;

import com.alibaba.lindorm.client.LindormClientConstants;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.WritableUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Attributes {
    /**
     * These keys are public and not final, so any code can reassign them.
     */
    public static String ROUTECACHEKEY = "CACHE";

    public static String SERVERBANLIST = "SERVER_BANLIST";

    public static String NEEDROUTE = "NEEDROUTE";

    public static String SINGLEIDC = "SINGLEIDC";

    public static String GLITCHTIME = "GLITCH";

    public static byte[] EMPTYVALUE = LindormClientConstants.EMPTY_BYTE_ARRAY;

    /**
     * Every access locks this map, except readAttributes, which swaps in a new map without the
     * lock.
     */
    protected Map<String, byte[]> attributes = new HashMap<String, byte[]>();

    /**
     * Sets an attribute. In case value = null attribute is removed from the attributes map.
     *
     * @param name attribute name
     * @param value attribute value
     */
    public void setAttribute(String name, String value) {
        setAttribute(name, Bytes.toBytes(value));
    }

    /**
     * Sets an attribute. In case value = null attribute is removed from the attributes map.
     *
     * @param name attribute name
     * @param value attribute value
     */
    public void setAttribute(String name, byte[] value) {
        synchronized (attributes) {
            if (value != null) {
                attributes.put(name, value);
            } else {
                attributes.remove(name);
            }
        }
    }

    /**
     * Gets an attribute
     *
     * @param name attribute name
     * @return attribute value if attribute is set, <tt>null</tt> otherwise
     */
    public byte[] getAttribute(String name) {
        synchronized (attributes) {
            return attributes.get(name);
        }
    }

    /**
     * Remove an attribute from the current attribute map.
     *
     * @param name attribute name
     */
    public void removeAttribute(String name) {
        synchronized (attributes) {
            attributes.remove(name);
        }
    }

    /**
     * Gets attribute
     *
     * @param name attribute name
     * @param defaultValue default rule, return defaultValue if attribute not exists
     * @return attribute value if attribute is set, defaultValue value otherwise
     */
    public String getAttribute(String name, String defaultValue) {
        byte[] value = getAttribute(name);
        return value == null ? defaultValue : Bytes.toString(value);
    }

    /**
     * Gets attribute
     *
     * @param name attribute name
     * @param defaultValue default rule, return defaultValue if attribute not exists
     * @return attribute value if attribute is set, defaultValue value otherwise
     */
    public byte[] getAttribute(String name, byte[] defaultValue) {
        byte[] value = getAttribute(name);
        return value == null ? defaultValue : value;
    }

    /**
     * Return true, if exists the attribute set
     *
     * @param name key
     * @return true, if exists the attribute set
     */
    public boolean hasAttribute(String name) {
        synchronized (attributes) {
            return attributes.containsKey(name);
        }
    }

    /**
     * Gets all attributes
     *
     * @return unmodifiableMap of attributes
     */
    public Map<String, byte[]> getAttributesMap() {
        // The view is backed by the live map, so later writes show through it; reading it happens
        // outside the lock.
        synchronized (attributes) {
            return Collections.unmodifiableMap(attributes);
        }
    }

    /**
     * Wire format: a VInt count, then each name as a string and each value as a byte array. An
     * empty map writes only the count 0.
     */
    protected void writeAttributes(DataOutput out) throws IOException {
        synchronized (attributes) {
            if (attributes.isEmpty()) {
                WritableUtils.writeVInt(out, 0);
            } else {
                WritableUtils.writeVInt(out, attributes.size());
                for (Map.Entry<String, byte[]> attr : attributes.entrySet()) {
                    WritableUtils.writeString(out, attr.getKey());
                    Bytes.writeByteArray(out, attr.getValue());
                }
            }
        }
    }

    /**
     * With a count of 0 or less the current map is left as it is; otherwise it is replaced, not
     * merged.
     */
    protected void readAttributes(DataInput in) throws IOException {
        int numAttributes = WritableUtils.readVInt(in);
        if (numAttributes > 0) {
            attributes = new HashMap<String, byte[]>(numAttributes);
            for (int i = 0; i < numAttributes; i++) {
                String name = WritableUtils.readString(in);
                byte[] value = Bytes.readByteArray(in);
                attributes.put(name, value);
            }
        }
    }

    public String attributesToString() {
        StringBuilder ret = new StringBuilder();
        synchronized (attributes) {
            ret.append("[");
            for (Map.Entry<String, byte[]> entry : attributes.entrySet()) {
                ret.append(entry.getKey());
                ret.append(" => ");
                // The glitch time value is decoded as an int; any other value is printed as
                // escaped binary.
                if (entry.getKey().equals(GLITCHTIME)) {
                    ret.append(Bytes.toInt(entry.getValue()));
                } else {
                    ret.append(Bytes.toStringBinary(entry.getValue()));
                }
                ret.append(",");
            }
            // Removes the trailing comma; an empty map prints as [].
            if (attributes.size() > 0) {
                ret.setLength(ret.length() - 1);
            }
            ret.append("]");
        }
        return ret.toString();
    }

    /**
     * Compares entries by name and value contents. hashCode is overridden to match.
     */
    public boolean equalsAttributes(Attributes other) {
        Map<String, byte[]> mine = attributes;
        Map<String, byte[]> theirs = other.attributes;
        if (mine.size() != theirs.size()) {
            return false;
        }
        for (Map.Entry<String, byte[]> entry : mine.entrySet()) {
            if (!Arrays.equals(entry.getValue(), theirs.get(entry.getKey()))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof Attributes) {
            return equalsAttributes((Attributes) obj);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return hashCode(attributes);
    }

    @Override
    public String toString() {
        return attributesToString();
    }

    /**
     * The sum does not depend on order, so HashMap iteration order does not change the result.
     */
    private static int hashCode(Map<String, byte[]> map) {
        int result = 0;
        for (Map.Entry<String, byte[]> entry : map.entrySet()) {
            result += entry.getKey().hashCode() ^ Arrays.hashCode(entry.getValue());
        }
        return result;
    }
}
