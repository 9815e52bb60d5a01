/*
 * Base for method-reference objects. The constructor keeps only the receiver and accepts the other
 * arguments without storing them.
 */
package functions;

/**
 * A function made from a method of receiver. The owner, name and signature describe that method;
 * arity, flags and mode say how it is called. Only the receiver is read back.
 */
public abstract class FunctionReference {
    protected final Object receiver;

    protected FunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags, int mode) {
        this.receiver = receiver;
    }
}
