package cn.com.talrevex.nezha.alg.common.vo;

/**
 * A pair ordered by its second element, then by its first.
 */
public class GenericPair<A extends Comparable<A>, B extends Comparable<B>> implements Comparable<GenericPair<A, B>> {
    public A first;
    public B second;

    public GenericPair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public int compareTo(GenericPair<A, B> other) {
        int c = second.compareTo(other.second);
        return c != 0 ? c : first.compareTo(other.first);
    }
}
