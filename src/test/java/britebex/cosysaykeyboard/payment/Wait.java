package britebex.cosysaykeyboard.payment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import localserver.TranslationServer;

/**
 * The local translation server that the tests share (the port that surefire gives the client),
 * and waiting for work that other threads hand back to the main thread.
 */
public final class Wait {
    private static TranslationServer server;

    public static synchronized TranslationServer server() throws IOException {
        if (server == null)
            server = new TranslationServer(18089, 1000);
        return server;
    }

    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!condition.getAsBoolean())
            throw new AssertionError("timed out");
    }
}
