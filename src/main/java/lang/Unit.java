/*
 * Single shared no-value result; the private constructor keeps INSTANCE the only instance.
 */
package lang;

/**
 * The result of a function that gives nothing back.
 */
public final class Unit {
    public static final Unit INSTANCE = new Unit();

    private Unit() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
