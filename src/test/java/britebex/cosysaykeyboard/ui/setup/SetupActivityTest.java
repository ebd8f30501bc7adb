/*
 * Robolectric tests of SetupActivity. They check which step the screen shows, based on the input
 * methods the shadow InputMethodManager reports as enabled, and that its drawer entries open
 * dialogs. Each test builds a fresh activity through setup(), so onCreate, onStart and onResume
 * have run before any view is read.
 */
package britebex.cosysaykeyboard.ui.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import britebex.cosysaykeyboard.SoftKeyboard;

import britebex.keyboard.R;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

    @Test
    public void opensOnTheFirstStepWhileTheKeyboardIsOff() {
        // Nothing is registered as enabled in the shadow InputMethodManager here, so the screen
        // must treat the keyboard as off.
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();

        TextView title = activity.findViewById(R.id.tv_status_title);
        assertEquals(activity.getString(R.string.setup_keyboard_step_0_title), title.getText().toString());
    }

    @Test
    public void drawerOpensTheAboutAndOverviewDialogs() {
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
        activity.findViewById(R.id.tv_about).performClick();
        // The latest dialog must be the androidx AlertDialog, or this cast fails; its negative
        // button carries the Close text.
        androidx.appcompat.app.AlertDialog about = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.close), about.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        activity.findViewById(R.id.tv_overview).performClick();
        // The overview must be a new dialog, not the about dialog, and it must be showing.
        assertTrue(ShadowDialog.getLatestDialog() != about && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void enabledKeyboardMovesOnToChoosingIt() {
        Context app = RuntimeEnvironment.getApplication();
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Listing this package's SoftKeyboard as enabled before the activity is built lets the
        // screen see the keyboard as on when it starts.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(app.getPackageName(), SoftKeyboard.class.getName(), "Keyboard", null)));
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();

        TextView title = activity.findViewById(R.id.tv_status_title);
        assertEquals(activity.getString(R.string.setup_keyboard_notwizard_title), title.getText().toString());
        // Step one is enabled and step two is not, so the only action offered is the next one.
        assertTrue(activity.findViewById(R.id.tv_status_value_1).isEnabled());
        assertFalse(activity.findViewById(R.id.tv_status_value_2).isEnabled());
    }
}
