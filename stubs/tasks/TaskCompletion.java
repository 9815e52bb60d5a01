package tasks;

/**
 * Stand-in for a task completion source: it keeps the result or exception it is given.
 */
public class TaskCompletion {
    public boolean complete;
    public Object result;
    public Exception exception;

    /**
     * A second set overwrites the first here, whereas a TaskCompletionSource throws once its task
     * is complete.
     */
    public void setResult(Object result) {
        this.result = result;
        complete = true;
    }

    public void setException(Exception exception) {
        this.exception = exception;
        complete = true;
    }
}
