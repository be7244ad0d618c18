package com.alibaba.lindorm.client.exception;

import com.alibaba.lindorm.client.core.ipc.Address;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * Exception reported by a remote server, carrying the remote exception type and message.
 */
public final class LDRemoteException extends IOException {

    private final String                        type;
    private final String                        msg;
    private Address                             serverAddress;

    /**
     * Maps a remote exception class name to a local class to build in its place.
     */
    private static final HashMap<String, String>     REMOTE_EXCEPTION_TYPES = new HashMap<String, String>();

    static {
        REMOTE_EXCEPTION_TYPES.put("org.apache.hadoop.io.VersionMismatchException",
                VersionMismatchException.class.getName());
    }


    private static final long serialVersionUID = 1279775242L;


    /**
     * Constructs the {@code LDRemoteException} with the remote exception type,
     * message and server address.
     *
     * @param type the remote exception class name
     * @param msg the detail message
     * @param serverAddress the remote server, may be null
     */
    public LDRemoteException(String type, String msg, Address serverAddress) {
        // The server suffix is part of the message here but msg keeps the bare text, so unwrapping
        // adds the suffix exactly once.
        super(msg + addServerInfo(serverAddress));
        this.type = type;
        this.msg = msg;
        this.serverAddress = serverAddress;
    }

    private static String addServerInfo(Address serverAddress) {
        if (serverAddress == null) {
            // With no server known, nothing is appended to the message.
            return "";
        }

        return "[Remote Server:" + serverAddress.toString() + "]";
    }

    /**
     * Constructs the {@code LDRemoteException} with the specified detail message with
     * remote server unknown.
     */
    public LDRemoteException(String type, String msg) {
        this(type, msg, null);
    }


    public String getType() {
        return this.type;
    }

    /**
     * Instantiates the real exception from the LDRemoteException.
     * If it cannot be instantiated, this exception is returned.
     */
    public IOException unwrapRemoteException() {
        String exceptionClassName = this.type;
        // Known remote types are swapped for their local class; any other name is loaded as given.
        if (REMOTE_EXCEPTION_TYPES.containsKey(type)) {
            exceptionClassName = REMOTE_EXCEPTION_TYPES.get(type);
        }

        try {
            Class<?> realClass = Class.forName(exceptionClassName);

            // asSubclass throws when the class is not an IOException, which the catch turns into
            // returning this exception.
            return instantiateException(realClass.asSubclass(IOException.class), this.msg);
        } catch (Throwable t) { // cannot instantiate the original exception,
                                // just return this
        }

        return this;
    }


    /**
     * Instantiate the real exception form the LDRemoteException
     * @param cls The class of the exception
     * @param message  The error message in LDRemoteException
     */
    private IOException instantiateException(Class<? extends IOException> cls, String message) throws Exception {
        Constructor<? extends IOException> cn = cls.getConstructor(String.class);
        // Only public constructors are returned by getConstructor, so a class without a public
        // String constructor falls back to this exception.
        cn.setAccessible(true);
        // strip a leading "ClassName: " from the message
        String msg = message;
        if (msg.contains(cls.getName())) {
            int index = msg.indexOf(":");
            // Skips the colon and the space after it; if the class name appears but no colon does,
            // indexOf returns -1 and the first character is lost.
            msg = msg.substring(index + 2);
        }

        msg = msg + addServerInfo(serverAddress);
        IOException ex = cn.newInstance(msg);

        return ex;
    }
}
