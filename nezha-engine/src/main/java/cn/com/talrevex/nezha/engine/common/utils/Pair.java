/*
 * Immutable pair of two nullable values of one type, each read back as an Optional.
 */
package cn.com.talrevex.nezha.engine.common.utils;

import java.util.Optional;

/**
 * Two values of one type, either of which may be absent.
 */
public class Pair<T> {

    private final T left;
    private final T right;

    private Pair(T left, T right) {
        this.left = left;
        this.right = right;
    }

    public static <T> Pair<T> of(T left, T right) {
        return new Pair<>(left, right);
    }

    /**
     * Both Optionals must be non-null; an empty one is stored as null, so the matching getter
     * returns empty.
     */
    public static <T> Pair<T> of(Optional<T> left, Optional<T> right) {
        return new Pair<>(left.orElse(null), right.orElse(null));
    }

    public Optional<T> getLeft() {
        return Optional.ofNullable(left);
    }

    public Optional<T> getRight() {
        return Optional.ofNullable(right);
    }
}
