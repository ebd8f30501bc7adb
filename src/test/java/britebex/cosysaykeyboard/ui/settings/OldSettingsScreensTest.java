/*
 * Robolectric tests for two older settings screens and the older start screen, driven through real
 * clicks and lifecycle calls. A @Before hook calls AppState.reset() before each test. Inside two
 * of the tests, a loop runs both settings screens, the top-level AppSettingsActivity and the one
 * in this package, against the one shared MainApp. After each click the main looper is idled, so
 * work the screens post runs before the asserts. The checks reach past the views to MainApp,
 * LanguageSettings and ThemeManager, to prove the choices are stored where the keyboard reads
 * them.
 */
package britebex.cosysaykeyboard.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import britebex.cosysaykeyboard.AppState;
import britebex.cosysaykeyboard.FullscreenActivity;
import britebex.cosysaykeyboard.LanguageSettings;
import britebex.cosysaykeyboard.MainApp;
import britebex.cosysaykeyboard.theme.ThemeManager;
import britebex.keyboard.R;

@RunWith(RobolectricTestRunner.class)
public class OldSettingsScreensTest {

    @Before
    public void reset() {
        AppState.reset();
    }

    @Test
    public void eachOlderScreenShowsTheStoredLanguagesAfterASwap() {
        // Both screens run in one test against the same MainApp, with no reset between them, so
        // each round must first put the keyboard language back.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(
                britebex.cosysaykeyboard.AppSettingsActivity.class, AppSettingsActivity.class)) {
            MainApp app = (MainApp) RuntimeEnvironment.getApplication();
            app.setKeyboardLanguage("English"); // undoes the previous screen's swap
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            TextView keyboard = activity.findViewById(R.id.TV_def_lang);
            TextView translation = activity.findViewById(R.id.TV_def_translate);
            assertEquals(screen.getName(), "English", keyboard.getText().toString());
            // Picking the keyboard language as translation language swaps the two.
            translation.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The dialog's items follow app.getTranslateLanguages(), so the index of "English"
            // there is the row clicked. Choosing the keyboard's own language makes the screen
            // swap, so the translation language held before, which the asserts expect to be
            // Russian, moves to the keyboard side.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(java.util.Arrays.asList(app.getTranslateLanguages()).indexOf("English"));
            assertEquals(screen.getName(), "Russian", keyboard.getText().toString());
            assertEquals(screen.getName(), "English", translation.getText().toString());
            // Checking MainApp as well as the labels catches a screen that only updates its text
            // views.
            assertEquals("Russian", app.getKeyboardLanguage());
            assertEquals("English", app.getTranslateLanguage());
        }
    }

    @Test
    public void translationLanguagesArrivingWhileAwayCloseTheLoadingDialog() {
        for (Class<? extends Activity> screen : java.util.Arrays.asList(
                britebex.cosysaykeyboard.AppSettingsActivity.class, AppSettingsActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            shadowOf(Looper.getMainLooper()).idle();
            // The click starts the language request. Pausing, idling so the answer arrives while
            // away, then resuming must leave the latest dialog closed.
            controller.get().findViewById(R.id.TV_def_translate).performClick();
            controller.pause();
            shadowOf(Looper.getMainLooper()).idle();
            controller.resume();
            assertFalse(screen.getName(), ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void styleDialogAskedForIsNotShownAfterTheScreenClosed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppSettingsActivity.class).putExtra("ttt", true);
        // The screen is finished right after setup. Idling four seconds runs any delayed posts it
        // left, and a null latest dialog means none was ever created.
        Robolectric.buildActivity(AppSettingsActivity.class, intent).setup().get().finish();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void olderScreensChoicesReachTheKeyboard() {
        MainApp app = (MainApp) RuntimeEnvironment.getApplication();
        app.setKeyboardLanguage("German");
        app.setTranslateLanguage("Spanish");
        app.setThemeStyle(R.style.KeyboardThemeThemeRedCuRamca);
        LanguageSettings languages = LanguageSettings.getInstance();
        assertEquals("German", languages.getKeyboardLanguage().getName());
        assertEquals("Spanish", languages.getBaseLanguage().getName());
        // As after the restart that the screen makes to apply the style.
        ReflectionHelpers.setField(ThemeManager.INSTANCE, "currentTheme", null);
        assertEquals(R.style.KeyboardThemeThemeRedCuRamca, ThemeManager.INSTANCE.getCurrentTheme(app).getThemeResourceId());
        assertEquals(R.style.KeyboardThemeThemeRedCuRamca, app.getThemeStyle());
    }

    @Test
    public void olderStartScreenOpensTheInputSettings() {
        FullscreenActivity activity = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
        activity.findViewById(R.id.GoToSettingsButton).performClick();
        assertEquals(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
