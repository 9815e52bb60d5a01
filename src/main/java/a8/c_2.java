package a8;

import functions.ValueSupplier;

/**
 * Kind 3 reads the clock: the current time in milliseconds.
 */
public final class c_2 implements ValueSupplier {
    public final int kind;

    public c_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object read() {
        return System.currentTimeMillis();
    }
}
