package n3;

/**
 * Stand-in for a bundled library's message receiver: what is the message, payload its object.
 */
public interface c_2 {
    void g(int what, Object payload);
}
