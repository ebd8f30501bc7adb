package eu.pelleto.cosylib.callback;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Represents a basic async Api call. To run a concrete task, override execute().
 *
 * @param <T> the result type of the call
 */
public abstract class ApiCall<T> {
    private static final Executor DEFAULT_EXECUTOR;

    static {
        // One cached pool shared by every instance without its own executor; it creates threads as
        // needed and reuses idle ones.
        DEFAULT_EXECUTOR = Executors.newCachedThreadPool();
    }

    private Executor executor;

    public ApiCall() {
        this(null);
    }

    public ApiCall(Executor executor) {
        this.executor = executor;
    }

    public abstract T execute();

    /**
     * Using the default executor of this instance, calls {@link #execute()} and invokes the {@link ResultCallback} on the executor's thread if supplied.
     *
     * @param callback the callback to notify, may be null
     */
    public void enqueue(final ResultCallback<T> callback) {
        // Passing null defers to the instance executor, then to the shared default.
        execute(null, callback);
    }

    /**
     * Runs {@link #execute()}, using the supplied passed executor, and invokes the {@link ResultCallback} on the executor's thread if supplied.
     * <p>
     * If the supplied executor is null, the executor defined for the current instance will be used.
     * If the instance also has a null executor, a default cached thread pool will be used.
     *
     * @param executor the executor to run on, may be null
     * @param callback the callback to notify, may be null
     */
    public void execute(Executor executor, final ResultCallback<T> callback) {
        // Precedence is the argument, then the instance executor, then the shared default.
        if (executor == null)
            executor = this.executor;

        if (executor == null)
            executor = DEFAULT_EXECUTOR;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Catching Throwable sends Errors to onError too; an exception thrown by onSuccess
                // also lands there, so one run may notify both.
                try {
                    T lResult = execute();

                    if (callback != null)
                        callback.onSuccess(lResult);
                } catch (Throwable aThrowable) {
                    // Printed even when a callback handles the error.
                    aThrowable.printStackTrace();
                    if (callback != null)
                        callback.onError(aThrowable);
                }
            }
        });
    }

}
