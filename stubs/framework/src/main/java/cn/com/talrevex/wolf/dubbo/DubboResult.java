package cn.com.talrevex.wolf.dubbo;

import java.io.Serializable;

/**
 * Stand-in for the maker's Dubbo result wrapper (not served by any registry): a success flag, a message and the result.
 */
public class DubboResult<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean success;
    private String msg;
    private T result;

    public static <T> DubboResult<T> successResult(T result) {
        DubboResult<T> r = new DubboResult<>();
        r.success = true;
        r.result = result;
        return r;
    }

    public static <T> DubboResult<T> failResult(String msg) {
        DubboResult<T> r = new DubboResult<>();
        r.msg = msg;
        return r;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
