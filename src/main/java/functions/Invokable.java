/*
 * Callback of one untyped argument, used for join transforms and for forwarding broadcasts.
 */
package functions;

/**
 * A function of one argument.
 */
public interface Invokable {
    Object invoke(Object arg);
}
