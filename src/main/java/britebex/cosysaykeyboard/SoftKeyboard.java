package britebex.cosysaykeyboard;

import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodSubtype;

import britebex.cosysaykeyboard.event.EventPublisher;
import britebex.cosysaykeyboard.event.KeyboardEvent;
import britebex.cosysaykeyboard.event.KeyboardStateTracker;

/**
 * The input method: builds the keyboard's views and joins them, and tells the rest of the app
 * about its lifecycle through KeyboardEvent.
 */
public class SoftKeyboard extends InputMethodService {

    @Override
    public void onCreate() {
        super.onCreate();
        KeyboardStateTracker.registerSelf();
        EventPublisher.postEvent(KeyboardEvent.ON_KEYBOARD_CREATE);
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        EventPublisher.postEvent(KeyboardEvent.ON_KEYBOARD_START);
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        EventPublisher.postEvent(KeyboardEvent.ON_KEYBOARD_INPUT_FINISH);
    }

    @Override
    protected void onCurrentInputMethodSubtypeChanged(InputMethodSubtype subtype) {
        super.onCurrentInputMethodSubtypeChanged(subtype);
        EventPublisher.postEvent(KeyboardEvent.ON_KEYBOARD_CURRENT_INPUT_METHOD_SUBTYPE_CHANGED);
    }

    @Override
    public void onDestroy() {
        EventPublisher.postEvent(KeyboardEvent.ON_KEYBOARD_DESTROY);
        super.onDestroy();
    }
}
