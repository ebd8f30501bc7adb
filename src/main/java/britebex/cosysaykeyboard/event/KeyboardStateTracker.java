/*
 * Tracks whether a keyboard input session is active. One instance is created when the class loads,
 * and it receives KeyboardEvent posts only after registerSelf is called. On the main thread,
 * ON_KEYBOARD_START sets the flag, ON_KEYBOARD_INPUT_FINISH clears it, and isKeyboardActive reads
 * it. The static themeHolder is where EventPublisher posts theme updates.
 */
package britebex.cosysaykeyboard.event;

import britebex.cosysaykeyboard.util2.SingleLiveEvent;
import britebex.cosysaykeyboard.theme.KeyboardTheme;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KeyboardStateTracker {
    public static SingleLiveEvent<KeyboardTheme> themeHolder = new SingleLiveEvent<>();
    private static volatile KeyboardStateTracker instance;

    static {
        instance = new KeyboardStateTracker();
    }

    private boolean keyboardActive;


    private void logEvent(Object event) {
        System.out.println("onSystemEvent " + event + "     !!!!" + this);
    }

    public static boolean isKeyboardActive() {
        return instance.keyboardActive;
    }

    public static void registerSelf() {
        registerObject(instance);
    }

    public static void registerObject(Object object) {
        // EventBus throws if the same object is registered twice, so this check lets registerSelf
        // and registerObject be called repeatedly.
        if (!EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().register(object);
        }
    }

    private synchronized void setKeyboardActive(boolean keyboardActive) {
        this.keyboardActive = keyboardActive;
    }

    public static void unregisterObject(Object object) {
        EventBus.getDefault().unregister(object);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyboardEvent(KeyboardEvent event) {
        // Other events, and null, leave the flag as it is but are still logged below.
        if (event != null) {
            if (event == KeyboardEvent.ON_KEYBOARD_START) {
                setKeyboardActive(true);
            } else if (event == KeyboardEvent.ON_KEYBOARD_INPUT_FINISH) {
                setKeyboardActive(false);
            }
        }

        logEvent(event);
    }
}
