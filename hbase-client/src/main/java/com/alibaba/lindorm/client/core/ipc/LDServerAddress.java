/*
 * Represents a server endpoint as an optional IDC name, a host and a port, with ordering, equality
 * and hashing over all three, and a serialized form written after the parent's fields.
 */
package com.alibaba.lindorm.client.core.ipc;

import com.alibaba.lindorm.client.core.utils.WritableUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class LDServerAddress extends VersionedObjectWithAttributes implements Comparable<LDServerAddress>, Address {

    /**
     * Multiplies the IDC's hash so that addresses differing only in IDC tend to hash differently.
     */
    private static final int PRIME               = 10020323;

    String                   idc                 = null;
    String                   host;
    int                      port;

    public static final String HOSTNAME_PORT_SEPARATOR = ":";

    private LDServerAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public LDServerAddress(String idc, String host, int port){
        this.idc = idc;
        this.host = host;
        this.port = port;
    }

    public LDServerAddress(){
    }

    public String getIdc() {
        return idc;
    }

    @Override
    public String getHostname() {
        return host;
    }

    @Override
    public int getPort() {
        return port;
    }

    /**
     * Splits on the colon and trims only the host: " db1 :8080" gives host "db1" and port 8080,
     * with no IDC. Input without a colon throws ArrayIndexOutOfBoundsException.
     */
    public static LDServerAddress valueOf(String serverStr) {
        String[] hostAndPort = serverStr.split(HOSTNAME_PORT_SEPARATOR);
        String host = hostAndPort[0].trim();
        int port = Integer.parseInt(hostAndPort[1]);

        LDServerAddress address = new LDServerAddress(host, port);
        return address;
    }

    public static LDServerAddress valueOf(String host, int port) {
        return new LDServerAddress(host, port);
    }

    @Override
    public String getHostAndPort() {
        return host + HOSTNAME_PORT_SEPARATOR + port;
    }

    /**
     * Built by the first toString call and returned by later calls; the connection uses it as its
     * proxy map key.
     */
    private String cachedStr = null;

    @Override
    public String toString() {
        if (cachedStr != null) {
            return cachedStr;
        }

        if (idc != null) {
            cachedStr = idc + " " + getHostAndPort();
        } else {
            cachedStr = getHostAndPort();
        }
        return cachedStr;
    }

    /**
     * Equal exactly when compareTo returns 0, so the IDC counts toward equality along with host
     * and port.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LDServerAddress) {
            LDServerAddress server = (LDServerAddress) obj;
            return (this.compareTo(server) == 0);
        }
        return false;
    }

    /**
     * Orders by IDC first, with null before any named IDC, then by host, then by port; subtracting
     * ports stays in range for valid port numbers.
     */
    @Override
    public int compareTo(LDServerAddress o) {
        int retCode = 0;

        if (this.idc == null && o.idc != null) {
            return -1;
        }

        if (this.idc != null && o.idc == null) {
            return 1;
        }

        if (this.idc == null && o.idc == null) {
            retCode = 0;
        } else {
            retCode = this.idc.compareTo(o.idc);
        }

        if (retCode != 0) {
            return retCode;
        }

        retCode = this.host.compareTo(o.host);
        if (retCode != 0) {
            return retCode;
        }

        retCode = this.port - o.port;

        return retCode;
    }

    @Override
    public int hashCode() {
        int result = this.host.hashCode();
        result ^= this.port;
        if (this.idc != null) {
            result += PRIME * idc.hashCode();
        }
        return result;
    }

    /**
     * Writes the parent fields, then the IDC (empty string for null), the host and a
     * variable-length port; readFrom reads in the same order, so an address written without an IDC
     * reads back with an empty IDC, not null.
     */
    @Override
    public void writeTo(DataOutput out) throws IOException {
        super.writeTo(out);

        if (this.idc == null) {
            WritableUtils.writeString(out, "");
        } else {
            WritableUtils.writeString(out, this.idc);
        }

        WritableUtils.writeString(out, this.host);
        WritableUtils.writeVInt(out, this.port);
    }

    @Override
    public void readFrom(DataInput in) throws IOException {
        super.readFrom(in);

        this.idc = WritableUtils.readString(in);

        this.host = WritableUtils.readString(in);
        this.port = WritableUtils.readVInt(in);
    }

}
