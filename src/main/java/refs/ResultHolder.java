/*
 * Plain field with no synchronisation; visibility relies on the latch handoff between the threads.
 */
package refs;

/**
 * A value set by one thread and read by another once a latch opens.
 */
public final class ResultHolder {
    public Object value;
}
