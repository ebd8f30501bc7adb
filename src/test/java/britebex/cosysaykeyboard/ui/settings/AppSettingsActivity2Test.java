/*
 * Robolectric tests of the settings screen. They check what each tile opens, that a tap during a
 * grid refresh is ignored, that a late profile answer is dropped, and that two dialogs store their
 * choices. Each test resets the app state and then builds the activity. Tiles sit in a
 * RecyclerView and are tapped by adapter position after a forced layout. Dialogs are found through
 * the fragment manager by a tag equal to their class name. Started screens are read from
 * Robolectric's record of started activities.
 */
package britebex.cosysaykeyboard.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import britebex.cosysaykeyboard.AppState;
import britebex.cosysaykeyboard.LanguageSettings;
import britebex.cosysaykeyboard.MainApp;
import britebex.cosysaykeyboard.ui.buysymbols.BuySymbolsActivity;
import britebex.cosysaykeyboard.ui.settings.christmas.ChristmasThemeDialog;
import britebex.cosysaykeyboard.ui.settings.dialogs.BackTranslateSettingsDialog;
import britebex.cosysaykeyboard.ui.settings.dialogs.KeyboardSettingsDialog;
import britebex.cosysaykeyboard.ui.settings.dialogs.MyProfileFragment;
import britebex.cosysaykeyboard.ui.settings.dialogs.TranslateSettingsDialog;
import britebex.cosysaykeyboard.ui.settings.theme2.ThemeGalleryActivity;
import britebex.keyboard.R;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsActivity2Test {
    private AppSettingsActivity2 activity;

    @Before
    public void open() {
        AppState.reset();
        activity = Robolectric.buildActivity(AppSettingsActivity2.class).setup().get();
    }

    private void tapTile(int position) {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // A measure spec of 0 is UNSPECIFIED. The fixed 1000 by 4000 layout then gives every
        // tapped tile a view holder, and without it findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 4000);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the work the click posted, such as a dialog's fragment transaction, so the dialog
        // can be found right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment dialog(Class<?> type) {
        // Returns null when no fragment carries that tag, which the tests treat as the dialog not
        // being shown.
        return activity.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    @Test
    public void eachTileOpensItsDialogOrScreen() {
        // The two arrays line up by tile position 0 to 7. A tile with a dialog class must show
        // that dialog, and one with a screen class must start that activity. When both are null,
        // as for tile 4, the tile must start an ACTION_VIEW intent.
        Class<?>[] dialogs = {TranslateSettingsDialog.class, BackTranslateSettingsDialog.class, null,
                KeyboardSettingsDialog.class, null, null, ChristmasThemeDialog.class, MyProfileFragment.class};
        Class<?>[] screens = {null, null, ThemeGalleryActivity.class, null, null, BuySymbolsActivity.class, null, null};
        for (int i = 0; i < dialogs.length; i++) {
            tapTile(i);
            // Polled on every pass, even for dialog tiles, so an intent from one tile is not read
            // as the next tile's.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (dialogs[i] != null)
                assertNotNull("tile " + i, dialog(dialogs[i]));
            else if (screens[i] != null)
                assertEquals("tile " + i, screens[i].getName(), next.getComponent().getClassName());
            else
                assertEquals(Intent.ACTION_VIEW, next.getAction());
        }
    }

    @Test
    public void tileTappedWhileTheGridRefreshesIsIgnored() {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 4000);
        // Keeps the item view from before the refresh, so the click below lands on that view.
        View tile = grid.findViewHolderForAdapterPosition(0).itemView;
        // The themes tile turns busy, as while an ad loads, and the grid refreshes.
        ((SettingsActionAdapter) grid.getAdapter()).select(2);
        tile.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tile 0 would otherwise open this dialog, so null shows the tap was ignored.
        assertNull(dialog(TranslateSettingsDialog.class));
    }

    @Test
    public void profileAnswerAfterTheDialogClosedIsDropped() throws Exception {
        // Tile 7 opens MyProfileFragment, per the arrays in the first test.
        tapTile(7);
        MyProfileFragment profile = (MyProfileFragment) dialog(MyProfileFragment.class);
        profile.requireView().findViewById(R.id.action_button2).performClick();
        profile.dismiss();
        // The answer comes back on the main thread after the dialog went away.
        Thread.sleep(500);
        // Runs the answer posted during the sleep. The test fails if handling it throws or leaves
        // the profile fragment attached.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog(MyProfileFragment.class));
    }

    @Test
    public void keyboardSettingsAreStored() {
        tapTile(3);
        View view = dialog(KeyboardSettingsDialog.class).getView();
        ((CheckBox) view.findViewById(R.id.ch_vibration)).setChecked(false);
        ((CheckBox) view.findViewById(R.id.ch_show_digit_row)).setChecked(true);
        // Robolectric's shadow hands back the registered listener, which is then called directly
        // with progress 35 as a change made by the user.
        shadowOf((SeekBar) view.findViewById(R.id.progressBarAnimationSpeed)).getOnSeekBarChangeListener()
                .onProgressChanged(view.findViewById(R.id.progressBarAnimationSpeed), 35, true);
        // Values are read back through MainApp with no save step, so the dialog has to store each
        // change as it happens.
        MainApp app = (MainApp) activity.getApplication();
        assertFalse(app.isVibrationEnabled());
        assertTrue(app.isRowNumMode());
        // The expected 50 differs from the progress of 35, so the stored duration is not the raw
        // progress value.
        assertEquals(50, app.getVibrationDuration());
    }

    @Test
    public void translateSettingsStoreTheChosenLanguage() {
        tapTile(0);
        View view = dialog(TranslateSettingsDialog.class).getView();
        view.findViewById(R.id.translate_language_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's latest shown AlertDialog is taken as the language picker the card opened.
        android.app.AlertDialog picker = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(picker);
        // Picks the fourth item, so the test depends on German being at that place in the picker's
        // list.
        shadowOf(picker).clickOnItem(3);
        assertEquals("German", LanguageSettings.getInstance().getBaseLanguage().getName());
    }
}
