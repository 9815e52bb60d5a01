package x8;

/**
 * A function of one argument.
 */
public interface Invokable {
    Object invoke(Object arg);
}
