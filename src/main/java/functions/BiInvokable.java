/*
 * Callback taking two untyped Object arguments and giving back an untyped Object.
 */
package functions;

/**
 * A function of two arguments.
 */
public interface BiInvokable {
    Object invoke(Object first, Object second);
}
