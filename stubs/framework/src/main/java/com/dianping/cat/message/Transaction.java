package com.dianping.cat.message;

/** Stand-in for a CAT transaction: keeps its status; complete() reports nowhere. */
public class Transaction {

    public static final String SUCCESS = "0";

    private Object status;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus(Throwable e) {
        this.status = e;
    }

    public Object getStatus() {
        return status;
    }

    public void complete() {
    }
}
