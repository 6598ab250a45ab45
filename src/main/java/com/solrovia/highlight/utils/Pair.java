/*
 * Immutable holder of two values whose equality and hash use both parts, so a Pair works as a map
 * key or a set member.
 */
package com.solrovia.highlight.utils;

import java.io.Serializable;
import java.util.Objects;

/**
 * Like android.util.Pair, but Serializable (it travels inside Intent extras); equal by value.
 */
public class Pair<F, S> implements Serializable {
    private static final long serialVersionUID = 1L;
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> create(A a, B b) {
        return new Pair<A, B>(a, b);
    }

    @Override
    public boolean equals(Object o) {
        // Null parts match null parts through Objects.equals. An instance of a subclass can equal
        // a plain Pair.
        return o instanceof Pair && Objects.equals(first, ((Pair<?, ?>) o).first) && Objects.equals(second, ((Pair<?, ?>) o).second);
    }

    @Override
    public int hashCode() {
        // The XOR gives (a, b) and (b, a) the same hash, and a pair of two equal parts hashes to
        // 0. Equality still tells such pairs apart.
        return Objects.hashCode(first) ^ Objects.hashCode(second);
    }
}
