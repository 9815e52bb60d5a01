/*
 * Immutable untyped pair; MapUtil.mapOf reads first as the key and second as the value.
 */
package model;

/**
 * A name and its value, kept in the order given.
 */
public final class QueryParam {
    public final Object first;
    public final Object second;

    public QueryParam(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
