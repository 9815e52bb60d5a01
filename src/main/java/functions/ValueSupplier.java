/*
 * Source of one value through read(); country-code sources are supplied this way.
 */
package functions;

/**
 * A function of no arguments.
 */
public interface ValueSupplier {
    Object read();
}
