package britebex.cosysaykeyboard.util2;

import android.util.Log;

/**
 * Logger is a wrapper for Android logging.
 */
public final class Logger {
    static {
        com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();
        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.s'Z'");
        builder.create();
    }

    /**
     * Log a simple message.
     *
     * @param pMessage the message to log
     */
    public static void logMessage(String pMessage) {
        // Logged with an empty tag.
        logTagged("", pMessage);
    }

    /**
     * Log a message with tag.
     *
     * @param pTag     tag used to identify the message (Example: class name)
     * @param pMessage message to log
     */
    public static void logTagged(String pTag, String pMessage) {
        if (isLoggingEnabled()) {
            // A null message is logged as "(null)" because Log rejects null.
            Log.d(pTag, pMessage == null ? "(null)" : pMessage);
        }
    }

    /**
     * Log error message with throwable.
     *
     * @param pTag       tag used to identify the message (Example: class name)
     * @param pMessage   the message to log
     * @param pThrowable the throwable to log
     */
    public static void logTaggedWithThrowable(String pTag, String pMessage, Throwable pThrowable) {
        if (isLoggingEnabled()) {
            Log.d(pTag, pMessage == null ? "(null)" : pMessage, pThrowable);
        }
    }

    /**
     * Checks whether logging is enabled or not.
     *
     * @return true, if logging is enabled
     */
    public static boolean isLoggingEnabled() {
        // Always false, so every logging method here does nothing until this returns true.
        return false;
    }

}
