/*
 * Single-method listener that receives the Throwable when an operation fails.
 */
package britebex.cosysaykeyboard.payment;

public interface ErrorCallback {
    void onError(Throwable error);
}
