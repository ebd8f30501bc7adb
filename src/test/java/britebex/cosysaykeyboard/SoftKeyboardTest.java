package britebex.cosysaykeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardTest {
    private SoftKeyboard service;
    private View inputView;
    private EditText editText;

    @Before
    public void startKeyboard() {
        AppState.reset();
        service = Robolectric.buildService(SoftKeyboard.class).create().get();
        inputView = service.onCreateInputView();
        editText = new EditText(RuntimeEnvironment.getApplication());
        EditorInfo info = new EditorInfo();
        InputConnection connection = editText.onCreateInputConnection(info);
        // What the framework does when a field takes the focus.
        ReflectionHelpers.callInstanceMethod(android.inputmethodservice.InputMethodService.class,
                service, "doStartInput",
                ClassParameter.from(InputConnection.class, connection),
                ClassParameter.from(EditorInfo.class, info),
                ClassParameter.from(boolean.class, false));
        service.onStartInputView(info, false);
        shadowOf(Looper.getMainLooper()).idle();
    }


    private void press(String label) {
        LatinKeyboardView view = inputView.findViewById(ViewIds.keyboard);
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (label.equals(String.valueOf(key.label))) {
                service.onKey(key.codes[0], key.codes);
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }

    private void pressCode(int code) {
        service.onKey(code, new int[]{code});
    }

    @Test
    public void typingLettersShiftDeleteAndEnterEditsTheField() {
        press("h");
        press("i");
        pressCode(Keyboard.KEYCODE_SHIFT);
        press("Q");
        pressCode(Keyboard.KEYCODE_DELETE);
        pressCode(32);
        pressCode(Keyboard.KEYCODE_SHIFT);
        press("x");
        pressCode(10);
        assertEquals("hi x\n", editText.getText().toString());
    }

    @Test
    public void languageKeySwapsTheLayoutToTheBaseLanguage() {
        pressCode(-97);
        shadowOf(Looper.getMainLooper()).idle();
        press("й");
        assertEquals("й", editText.getText().toString());
    }

    @Test
    public void panelsOpenFromTheirKeysAndCloseBackToTheKeyboard() {
        View keyboard = inputView.findViewById(ViewIds.keyboard);
        View translate = inputView.findViewById(ViewIds.translate_widget);
        inputView.findViewById(ViewIds.back_translate_button).performClick();
        assertEquals(View.VISIBLE, translate.getVisibility());
        assertEquals(View.GONE, keyboard.getVisibility());
        translate.findViewById(ViewIds.btn_close_widget).performClick();
        assertEquals(View.VISIBLE, keyboard.getVisibility());

        pressCode(-999);
        View emoji = inputView.findViewById(ViewIds.cosymoji_keyboard);
        assertEquals(View.VISIBLE, emoji.getVisibility());
        emoji.findViewById(ViewIds.btn_switch_to_keyboard).performClick();
        assertEquals(View.VISIBLE, keyboard.getVisibility());
    }

    @Test
    public void emojiFromThePanelIsTyped() {
        service.onEmojiInput("😀");
        assertEquals("😀", editText.getText().toString());
    }

    @Test
    public void themeChangeReachesTheKeyboardView() throws Exception {
        britebex.cosysaykeyboard.theme.model.ThemeModel theme = britebex.cosysaykeyboard.theme.ThemeManager.INSTANCE.newCustomTheme();
        britebex.cosysaykeyboard.theme.ThemeManager.INSTANCE.setCurrentTheme(service, theme);
        shadowOf(Looper.getMainLooper()).idle();
        LatinKeyboardView view = inputView.findViewById(ViewIds.keyboard);
        assertEquals(theme.getId(), view.getKeyboardTheme().getThemeId());
    }
}
