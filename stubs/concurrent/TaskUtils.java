package concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for Google's task helpers: callOn runs the callable on the executor, await waits for
 * it and throws what it threw, wrapped in an ExecutionException.
 */
public final class TaskUtils {

    private TaskUtils() {
    }

    public static <T> Future<T> callOn(Callable<T> callable, Executor executor) {
        FutureTask<T> task = new FutureTask<>(callable);
        executor.execute(task);
        return task;
    }

    public static <T> T await(Future<T> task) throws ExecutionException, InterruptedException {
        // Google's Tasks.await throws IllegalStateException on the main thread, but this stub
        // blocks there instead.
        return task.get();
    }
}
