/*
 * Drives the input method service under Robolectric against a real EditText, and checks the
 * outcome by the text that reaches the field or by which panel is visible. startKeyboard resets
 * the app singletons, creates the service and its input view, connects the field's input
 * connection through InputMethodService's doStartInput, starts the input view and drains the main
 * looper. press finds a key by its label in the keyboard's current layout and sends its codes,
 * while pressCode sends a bare code. Several tests read private fields or call hidden framework
 * methods by reflection.
 */
package britebex.cosysaykeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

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
        // This has to run before the service is built, or the service would pick up the language
        // and preference singletons left by the previous test.
        AppState.reset();
        // create runs onCreate. No window shows the keyboard, so onCreateInputView is called
        // directly.
        service = Robolectric.buildService(SoftKeyboard.class).create().get();
        inputView = service.onCreateInputView();
        // A plain EditText does nothing with committed completions, so this one appends the text
        // where the completion test can read it.
        editText = new EditText(RuntimeEnvironment.getApplication()) {
            @Override
            public void onCommitCompletion(CompletionInfo completion) {
                append(completion.getText()); // as a field that offers completions
            }
        };
        // The field fills in this empty EditorInfo while it creates its input connection.
        EditorInfo info = new EditorInfo();
        InputConnection connection = editText.onCreateInputConnection(info);
        // What the framework does when a field takes the focus.
        ReflectionHelpers.callInstanceMethod(android.inputmethodservice.InputMethodService.class,
                service, "doStartInput",
                ClassParameter.from(InputConnection.class, connection),
                ClassParameter.from(EditorInfo.class, info),
                ClassParameter.from(boolean.class, false));
        service.onStartInputView(info, false);
        // Runs the work that starting the view posted, before any test presses a key.
        shadowOf(Looper.getMainLooper()).idle();
    }


    private void press(String label) {
        // The view is looked up on each press, so the search covers the layout an earlier shift or
        // language key switched to.
        LatinKeyboardView view = inputView.findViewById(ViewIds.keyboard);
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            // Keys without a label give the string "null" here, so they never match a real label.
            if (label.equals(String.valueOf(key.label))) {
                // codes[0] is the primary code, the first argument that onKey takes.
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
        // Going by the test's name and assertion, -97 is the language key. After the looper runs,
        // the layout holds a й key.
        pressCode(-97);
        shadowOf(Looper.getMainLooper()).idle();
        press("й");
        assertEquals("й", editText.getText().toString());
    }

    @Test
    public void chosenLanguagesShowTheirCapitalsAndCodes() {
        LanguageSettings languages = LanguageSettings.getInstance();
        languages.setKeyboardLanguage(Languages.createLanguage("Greek"));
        languages.setSecondaryLanguage(Languages.createLanguage("Bulgarian"));
        shadowOf(Looper.getMainLooper()).idle();
        // Shift switches to the capital labels, which is where Greek's Ω appears.
        pressCode(Keyboard.KEYCODE_SHIFT);
        press("Ω");
        assertEquals("Ω", editText.getText().toString());
        // The language button shows the secondary language's code, BG for Bulgarian.
        assertEquals("BG", ((TextView) inputView.findViewById(ViewIds.action_button5)).getText().toString());
    }

    @Test
    public void completionTappedInTheCandidateStripIsCommitted() {
        View strip = service.onCreateCandidatesView();
        // The window token that the system gives the keyboard's window before it shows.
        ReflectionHelpers.callInstanceMethod(service.getWindow(), "setToken", ClassParameter.from(android.os.IBinder.class, new android.os.Binder()));
        // Sends one completion, id 1 at position 0, with the text "hello".
        service.onDisplayCompletions(new CompletionInfo[]{new CompletionInfo(1, 0, "hello")});
        // The width is fixed at 480 and the height is left unspecified, so the strip picks its own
        // height.
        strip.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        strip.layout(0, 0, 480, strip.getMeasuredHeight());
        // The point (5,5) lies at the strip's left edge, where the first and only completion sits.
        strip.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The strip is drawn between the down and the up event, as a frame would be while a finger
        // rests on it.
        strip.draw(new Canvas(Bitmap.createBitmap(480, strip.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
        strip.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("hello", editText.getText().toString());
    }

    @Test
    public void snowTimersStopWhenTheirViewsLeaveTheWindow() {
        // Snow is switched on before a new input view is created, so that view has a snow timer to
        // check.
        britebex.cosysaykeyboard.persistence.AppPreferences.getInstance(service).setChristmasEnabled(true);
        View snowing = service.onCreateInputView();
        // Attaching the view to an activity window and then removing it sends it through attach
        // and detach.
        Robolectric.setupActivity(android.app.Activity.class).setContentView(snowing);
        ((ViewGroup) snowing.getParent()).removeView(snowing);
        assertNull(ReflectionHelpers.getField(snowing, "timer"));
        // The full-screen snow view's timer ends with its screen.
        org.robolectric.android.controller.ActivityController<britebex.cosysaykeyboard.adsense.interstitial.AdActivity> ad =
                Robolectric.buildActivity(britebex.cosysaykeyboard.adsense.interstitial.AdActivity.class).setup();
        // The timer is read before the screen is destroyed, because the test checks that same
        // object afterwards.
        java.util.Timer timer = ReflectionHelpers.getField(ad.get().findViewById(ViewIds.fallSnowView), "timer");
        ad.pause().stop().destroy();
        try {
            // java.util.Timer throws IllegalStateException when asked to schedule after it was
            // cancelled, so reaching the next line means the timer was still live.
            timer.schedule(new java.util.TimerTask() { public void run() { } }, 1000);
            throw new AssertionError("the snow timer still runs");
        } catch (IllegalStateException cancelled) {
        }
    }

    @Test
    public void panelsOpenFromTheirKeysAndCloseBackToTheKeyboard() {
        View keyboard = inputView.findViewById(ViewIds.keyboard);
        View translate = inputView.findViewById(ViewIds.translate_widget);
        // Opening the translate panel hides the keyboard, and its close button brings the keyboard
        // back.
        inputView.findViewById(ViewIds.back_translate_button).performClick();
        assertEquals(View.VISIBLE, translate.getVisibility());
        assertEquals(View.GONE, keyboard.getVisibility());
        translate.findViewById(ViewIds.btn_close_widget).performClick();
        assertEquals(View.VISIBLE, keyboard.getVisibility());

        // Going by the assertions that follow, -999 opens the emoji panel.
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
        // The char 'a' widens to code 97.
        pressCode('a');
        service.onEmojiInput("😀");
        assertEquals("a😀", editText.getText().toString());
        // 😀 is two UTF-16 chars, so a single delete leaving "a" shows the whole pair was removed.
        pressCode(Keyboard.KEYCODE_DELETE);
        assertEquals("a", editText.getText().toString());
    }

    // Touches each letter key at the middle of where it is drawn, as a finger would.
    private String touchLetters(LatinKeyboardView view) {
        StringBuilder expected = new StringBuilder();
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            // Keys whose primary code is not a letter, such as shift, delete, space and negative
            // codes, are skipped.
            if (!Character.isLetter(key.codes[0]))
                continue;
            expected.append((char) key.codes[0]);
            // Key positions are relative to the keyboard's content area, so the view's padding is
            // added to reach view coordinates.
            float x = view.getPaddingLeft() + key.x + key.width / 2f, y = view.getPaddingTop() + key.y + key.height / 2f;
            view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
            // Runs work posted by the key handling before the next key is touched.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return expected.toString();
    }

    @Test
    public void keysOfANarrowedKeyboardAnswerTouchesWhereTheyAreDrawn() {
        ((MainApp) RuntimeEnvironment.getApplication()).setKeyboardWidth(70);
        // restarting=true starts the input view again, so the new width is applied.
        service.onStartInputView(new EditorInfo(), true);
        // In a window, so that the view takes touches and lays out as on a device.
        Robolectric.setupActivity(android.app.Activity.class).setContentView(inputView);
        shadowOf(Looper.getMainLooper()).idle();
        int width = service.getResources().getDisplayMetrics().widthPixels;
        LatinKeyboardView view = inputView.findViewById(ViewIds.keyboard);
        // For example, a 1080-pixel-wide display gives 1080 * 70 / 100 = 756.
        assertEquals(width * 70 / 100, view.getWidth());
        String letters = touchLetters(view);
        // The second pass touches the capital letters on the shifted layout.
        pressCode(Keyboard.KEYCODE_SHIFT);
        letters += touchLetters(view);
        for (Keyboard.Key key : view.getKeyboard().getKeys())
            assertTrue(key.x + key.width <= view.getWidth());
        // The collected letters serve as the failure message. The check needs both the lower-case
        // and the capital top row.
        assertTrue(letters, letters.contains("qwertyuiop") && letters.contains("QWERTYUIOP"));
        // Each touch must have typed exactly the letter of the key drawn there, in the same order.
        assertEquals(letters, editText.getText().toString());
    }

    @Test
    public void themeChangeReachesTheKeyboardView() throws Exception {
        britebex.cosysaykeyboard.theme.model.ThemeModel theme = britebex.cosysaykeyboard.theme.ThemeManager.INSTANCE.newCustomTheme();
        britebex.cosysaykeyboard.theme.ThemeManager.INSTANCE.setCurrentTheme(service, theme);
        // Lets the theme change reach the keyboard view before its theme id is compared.
        shadowOf(Looper.getMainLooper()).idle();
        LatinKeyboardView view = inputView.findViewById(ViewIds.keyboard);
        assertEquals(theme.getId(), view.getKeyboardTheme().getThemeId());
    }
}
