/*
 * An Invokable whose behavior is fixed by the kind number given at construction.
 */
package app.bridge;

import lang.Unit;
import functions.Invokable;

/**
 * Small functions chosen by kind: 4 turns a byte into two lower-case hex digits, 14 takes a reply
 * from the Dart side and ignores it.
 */
public final class LambdaFunction implements Invokable {
    public final int kind;

    public LambdaFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object arg) {
        if (this.kind == 4) {
            // Expects a Byte. Negative bytes still give two digits; for example, (byte) -1 becomes
            // "ff".
            return String.format("%02x", (Byte) arg);
        }
        // Every kind other than 4 returns Unit.INSTANCE without looking at arg.
        return Unit.INSTANCE;
    }
}
