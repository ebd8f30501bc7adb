package britebex.cosysaykeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.view.MotionEvent;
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

        // Without the microphone permission the speech panel only asks for it; a tap goes back.
        pressCode(-94);
        View speech = inputView.findViewById(ViewIds.speekModeView);
        assertEquals(View.VISIBLE, speech.getVisibility());
        speech.performClick();
        assertEquals(View.VISIBLE, keyboard.getVisibility());
    }

    @Test
    public void emojiFromThePanelIsTypedAndDeletedWhole() {
        pressCode('a');
        service.onEmojiInput("😀");
        assertEquals("a😀", editText.getText().toString());
        pressCode(Keyboard.KEYCODE_DELETE);
        assertEquals("a", editText.getText().toString());
    }

    // Touches each letter key at the middle of where it is drawn, as a finger would.
    private String touchLetters(LatinKeyboardView view) {
        StringBuilder expected = new StringBuilder();
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (!Character.isLetter(key.codes[0]))
                continue;
            expected.append((char) key.codes[0]);
            float x = view.getPaddingLeft() + key.x + key.width / 2f, y = view.getPaddingTop() + key.y + key.height / 2f;
            view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        return expected.toString();
    }

    @Test
    public void keysOfANarrowedKeyboardAnswerTouchesWhereTheyAreDrawn() {
        ((MainApp) RuntimeEnvironment.getApplication()).setKeyboardWidth(70);
        service.onStartInputView(new EditorInfo(), true);
        // In a window, so that the view takes touches and lays out as on a device.
        Robolectric.setupActivity(android.app.Activity.class).setContentView(inputView);
        shadowOf(Looper.getMainLooper()).idle();
        int width = service.getResources().getDisplayMetrics().widthPixels;
        LatinKeyboardView view = inputView.findViewById(ViewIds.keyboard);
        assertEquals(width * 70 / 100, view.getWidth());
        String letters = touchLetters(view);
        pressCode(Keyboard.KEYCODE_SHIFT);
        letters += touchLetters(view);
        for (Keyboard.Key key : view.getKeyboard().getKeys())
            assertTrue(key.x + key.width <= view.getWidth());
        assertTrue(letters, letters.contains("qwertyuiop") && letters.contains("QWERTYUIOP"));
        assertEquals(letters, editText.getText().toString());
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
