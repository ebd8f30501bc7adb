package eu.pelleto.cosylib.callback;

/**
 * Both methods run on the executor's thread, not the caller's.
 */
public interface ResultCallback<T> {
    /**
     * Called with the result of {@link ApiCall#call()} when it completes without throwing.
     */
    public void onSuccess(T result);

    /**
     * Called with the throwable raised while running {@link ApiCall#call()}
     * or while handling its result.
     */
    public void onError(Throwable error);

}
