/*
 * Shared executors plus a main-thread handler; runOnMain lets background callbacks post UI work.
 */
package britebex.cosysaykeyboard.util2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadUtils {
    /**
     * A single thread, so tasks run one at a time in submission order.
     */
    public static Executor executor = Executors.newSingleThreadExecutor();
    private static Executor executor2 = Executors.newCachedThreadPool();
    public static Executor executor3 = Executors.newCachedThreadPool();
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnMain(Runnable runnable) {
        // Always posts, even from the main thread, so the task runs later rather than inline.
        mainHandler.post(runnable);
    }

}
