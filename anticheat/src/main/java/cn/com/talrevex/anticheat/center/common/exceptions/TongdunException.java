package cn.com.talrevex.anticheat.center.common.exceptions;

/**
 * A Tongdun answer that can't be used.
 */
public class TongdunException extends Exception {

    private static final long serialVersionUID = 1L;

    public TongdunException(String message) {
        super(message);
    }
}
