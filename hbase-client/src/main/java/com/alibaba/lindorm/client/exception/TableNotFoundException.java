/*
 * Signals a missing table through the DoNotRetryIOException hierarchy and makes its string form
 * end with " not found" without adding the suffix twice.
 */
package com.alibaba.lindorm.client.exception;

public class TableNotFoundException extends DoNotRetryIOException {
    private static final long serialVersionUID = 993179627856392526L;

    public TableNotFoundException() {
        super();
    }

    /**
     * @param s message
     */
    public TableNotFoundException(String s) {
        super(s);
    }

    /** Appends " not found" suffix to the message. */
    @Override
    public String toString() {
        String msg = super.toString();
        // A superclass string ending in t1 gains the suffix to end in t1 not found; a string
        // already containing " not found" anywhere is returned unchanged.
        if (msg != null && !msg.contains(ERRORINFO)) {
            return msg + ERRORINFO;
        }

        return msg;
    }

    private static final String ERRORINFO = " not found";

}
