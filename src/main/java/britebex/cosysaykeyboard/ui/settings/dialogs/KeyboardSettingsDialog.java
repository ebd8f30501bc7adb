/*
 * Loads each value from LanguageSettings into its control in onViewCreated, then attaches
 * listeners that write user changes straight back, with no separate save step. The
 * vibration-duration slider stores progress plus 15 and schedules a debounced vibration preview
 * through a Handler. The vibration checkbox both saves the flag and enables or disables that
 * slider. Transparency and width are stored as the raw slider progress.
 */
package britebex.cosysaykeyboard.ui.settings.dialogs;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import britebex.cosysaykeyboard.LanguageSettings;
import britebex.cosysaykeyboard.util2.KeyboardUtils;
import britebex.keyboard.R;

/**
 * Keyboard settings: vibration, digit row, the vibration-duration slider, transparency and
 * keyboard width.
 */
public class KeyboardSettingsDialog extends SettingsDialogBase {


    private CheckBox vibrationCheckBox;
    private CheckBox digitRowCheckBox;
    private SeekBar vibrationDurationBar;
    private SeekBar transparencyBar;
    private SeekBar keyboardWidthBar;

    private LanguageSettings preferences;

    /**
     * Created together with the dialog, so it posts to the looper of the thread that constructs
     * the fragment.
     */
    private Handler handler = new Handler();
    /**
     * Plays a vibration of the current duration as a preview; it saves nothing.
     */
    private Runnable vibrationPreviewRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the duration when it runs, so it plays the latest saved value.
            KeyboardUtils.vibrate(getContext(),preferences.getVibrationDuration());
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_keyboard_settings;
    }

    public static KeyboardSettingsDialog newInstance() {
        Bundle args = new Bundle();
        KeyboardSettingsDialog fragment = new KeyboardSettingsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Cancels any pending preview before posting a new one 300 ms later, so dragging the slider
     * plays one vibration, 300 ms after the last change, rather than one per step.
     */
    private void scheduleVibrationPreview() {
        handler.removeCallbacks(vibrationPreviewRunnable);
        handler.postDelayed(vibrationPreviewRunnable, 300);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        vibrationCheckBox = view.findViewById(R.id.ch_vibration);
        digitRowCheckBox = view.findViewById(R.id.ch_show_digit_row);
        vibrationDurationBar = view.findViewById(R.id.progressBarAnimationSpeed);
        transparencyBar = view.findViewById(R.id.progressBarTransparency);
        keyboardWidthBar = view.findViewById(R.id.progressBarKeyboardWidth);

        vibrationCheckBox.setChecked(preferences.isVibrationEnabled());
        digitRowCheckBox.setChecked(preferences.isDigitRowShown());

        // The duration slider can be used only while vibration is on.
        vibrationDurationBar.setEnabled(preferences.isVibrationEnabled());
        // Slider 0 corresponds to a duration of 15. For example, a saved duration of 40 shows as
        // progress 40 - 15 = 25, and the listener below adds the 15 back.
        vibrationDurationBar.setProgress(preferences.getVibrationDuration() -  15);

        transparencyBar.setProgress(preferences.getTransparency());

        keyboardWidthBar.setProgress(preferences.getKeyboardWidth());


        vibrationDurationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check keeps the setProgress calls above from saving values or
                // triggering a preview.
                if (fromUser) {
                    preferences.setVibrationDuration(progress + 15);
                    scheduleVibrationPreview();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Enabling or disabling the slider here keeps it in step with the saved flag.
        vibrationCheckBox.setOnCheckedChangeListener((cb, checked) -> {
            preferences.setVibrationEnabled(checked);
            vibrationDurationBar.setEnabled(checked);
        });

        digitRowCheckBox.setOnCheckedChangeListener((cb,checked)-> {
            preferences.setDigitRowShown(checked);
        });

        transparencyBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Saved unscaled: the slider progress is the stored transparency.
                    preferences.setTransparency(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        keyboardWidthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Saved unscaled, like transparency.
                    preferences.setKeyboardWidth(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected String getDialogTitle() {
        return getString(R.string.title_keyboard_settings_dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned here because onViewCreated runs later and reads the preferences right away.
        this.preferences = LanguageSettings.getInstance();
    }

}
