/*
 * Tests that TapListener makes no onMultiClick calls after a cancelled press: a down event, a
 * cancel 50 ms later, then a second of main-looper time.
 */
package britebex.cosysaykeyboard.util2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TapListenerTest {

    @Test
    public void cancelledPressStopsRepeating() {
        // A one-slot array lets the anonymous callback count calls, since it can capture only
        // effectively final locals.
        int[] repeats = {0};
        TapListener listener = new TapListener(new TapListener.TapCallback() {
            @Override
            public void onClick(View view) {
            }

            @Override
            public void onMultiClick(View view) {
                repeats[0]++;
            }
        });
        View view = new View(RuntimeEnvironment.getApplication());
        listener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        listener.onTouch(view, MotionEvent.obtain(0, 50, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        // A repeat still pending after the cancel would run within this second of virtual time and
        // raise the count above zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, repeats[0]);
    }
}
