package cn.com.duibaboot.ext.autoconfigure.core.utils;

import java.util.concurrent.Callable;

/** Stand-in for the maker's CAT helper: runs the body; no CAT server here. */
public final class CatUtils {

    private CatUtils() {
    }

    public static <T> T executeInCatTransaction(Callable<T> body, String type, String name) throws Throwable {
        return body.call();
    }
}
