/*
 * Touch listener that tells a short tap from a held press. A release within 100 ms of the down
 * event fires onClick and the view's performClick. While the press is held, onMultiClick fires
 * every 100 ms until release or cancel stops the loop. The pressed flag and the self-rescheduling
 * tapCheckTask share state through the handler.
 */
package britebex.cosysaykeyboard.util2;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class TapListener implements View.OnTouchListener {
    private static final String TAG = TapListener.class.getSimpleName();

    private static final int TAP_TIMEOUT = ViewConfiguration
            .getTapTimeout();

    private static final int LONG_TAP_TIMEOUT = ViewConfiguration
            .getLongPressTimeout();
    boolean pressed = false;
    /**
     * Bound to the looper of the thread that creates the listener, so it must be constructed on a
     * looper thread.
     */
    private Handler handler = new Handler();
    /**
     * Reschedules itself while pressed, so it repeats until ACTION_UP or ACTION_CANCEL cancels it.
     * The view passed is always null.
     */
    private Runnable tapCheckTask = () -> {
        if (pressed) {
            notifyMultiClick(null);
            scheduleTapCheck();
        }
    };

    private TapCallback callback;

    public interface TapCallback {
        void onClick(View view);

        void onMultiClick(View view);
    }

    public TapListener(TapCallback callback) {
        this.callback = callback;
    }

    private void dispatchClick(View view) {
        Log.d(TAG, "onCLick!!");
        callback.onClick(view);
    }

    private void notifyMultiClick(View view) {
        Log.d(TAG, "onMultiClick!!!");
        callback.onMultiClick(view);
    }

    private void scheduleTapCheck() {
        // The first onMultiClick fires 100 ms after the press. Holding for 350 ms gives calls at
        // about 100, 200 and 300 ms and no click.
        handler.postDelayed(tapCheckTask, 100L);
    }

    private void cancelTapCheck() {
        handler.removeCallbacks(tapCheckTask);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // uptimeMillis uses the same time base as MotionEvent.getDownTime, so the two can be
        // subtracted.
        long currentTime = SystemClock.uptimeMillis();
        long downTime = event.getDownTime();
        if (action == MotionEvent.ACTION_DOWN) {
            pressed = true;
            scheduleTapCheck();
        }
        // A cancelled gesture ends the press without a click.
        if (action == MotionEvent.ACTION_CANCEL) {
            pressed = false;
            cancelTapCheck();
        }
        if (action == MotionEvent.ACTION_UP) {
            pressed = false;
            cancelTapCheck();

            // Measures from the down event to now. A release at 80 ms clicks, while one at 150 ms
            // has already produced a multi-click and gets no click.
            if (currentTime - downTime <= 100L) {
                // click only if it was a tap
                dispatchClick(v);
                v.performClick();
            }
        }
        // Consuming every event keeps the rest of the gesture coming here, which is why
        // performClick is called by hand above.
        return true;
    }
}
