/*
 * Settings dialog for the Christmas snow effect: it loads saved snow settings into a checkbox, two
 * seek bars and a colour spinner, and writes each change straight to AppPreferences while
 * mirroring it in a live snow preview drawn over an image of the current keyboard theme. onCreate
 * fetches the preferences first. onViewCreated then binds the views, sets the seek bar ranges,
 * starts the theme image load, attaches the listeners and only then restores values, so the
 * restore itself drives the preview through those listeners. Dismissing the dialog posts a
 * keyboard event about the update.
 */
package britebex.cosysaykeyboard.ui.settings.christmas;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSpinner;

import britebex.cosysaykeyboard.LanguageSettings;
import britebex.cosysaykeyboard.persistence.AppPreferences;
import britebex.cosysaykeyboard.ui.christmastheme.SnowFallViewLinearLayout;
import britebex.cosysaykeyboard.ui.settings.dialogs.SettingsDialogBase;
import britebex.cosysaykeyboard.ui.settings.themes.ThemeEntry;
import britebex.cosysaykeyboard.ui.settings.themes.ThemeRepository;
import britebex.cosysaykeyboard.event.EventPublisher;
import britebex.cosysaykeyboard.event.KeyboardEvent;
import britebex.keyboard.R;

public class ChristmasThemeDialog extends SettingsDialogBase {
    private CheckBox enableCheckBox;
    private SeekBar animationSpeedSeekBar;
    private SeekBar transparencySeekBar;
    private AppCompatSpinner colorSpinner;
    private SnowFallViewLinearLayout snowPreview;
    private ImageView themeImage;
    AppPreferences preferences;
    /**
     * Selectable snow colours; index i matches colorNames[i], and the spinner position is used as
     * that shared index.
     */
    int[] colors = {
            Color.WHITE,
            Color.GRAY,
            0xFFA6CBE1
    };
    String[] colorNames = new String[]{
            "White",
            "Gray",
            "Blue"
    };


    /**
     * Shows the active keyboard theme's picture by finding the ThemeEntry whose style resource
     * equals the LanguageSettings theme style; the list arrives asynchronously through LiveData
     * observed with this fragment as owner, and if no entry matches, themeImage keeps whatever
     * image it already had.
     */
    private void loadThemePreview() {
        LanguageSettings languageSettings = LanguageSettings.getInstance();
        ThemeRepository themeRepository = new ThemeRepository();
        themeRepository.getThemes().observe(this, themeEntries -> {
            if (themeEntries != null) {
                for (ThemeEntry entry : themeEntries) {
                    if (entry.getStyleRes() == languageSettings.getThemeStyle()) {
                        themeImage.setImageResource(entry.getDrawableRes());
                        break;
                    }
                }
            }
        });
    }


    /**
     * Copies saved values into the controls; since the listeners are already attached, each value
     * that differs from the control's current state fires its listener, which updates the preview
     * and writes the same value back.
     */
    private void restoreSettings() {
        boolean isChristmasEnabled = preferences.isChristmasEnabled();
        enableCheckBox.setChecked(isChristmasEnabled);
        // Applied directly because setChecked(false) on a box that is already unchecked fires no
        // listener, so the controls and preview would otherwise not be set for the disabled case.
        setControlsEnabled(isChristmasEnabled);
        snowPreview.setEnabledSnowingAnimation(isChristmasEnabled);

        transparencySeekBar.setProgress(preferences.getTransparencyLevel(165));

        // The default speed 0.25 becomes progress 0.25 / 0.05 = 5.
        animationSpeedSeekBar.setProgress(scaleToProgress(preferences.getAnimationSpeed(0.25f)));

        // The default is the Blue entry at index 2; a stored colour that is not in colors falls
        // back to index 0, White.
        int selColor = preferences.getBaseColor(0xFFA6CBE1);
        int colorIndex = 0;
        boolean found = false;
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == selColor) {
                colorIndex = i;
                found = true;
                break;
            }
        }
        if (!found) {
            colorIndex = 0;
        }
        // Selecting the entry reaches onItemSelected, which sets the preview colour and stores it
        // again.
        colorSpinner.setSelection(colorIndex);
    }

    /**
     * Factory with an empty argument bundle; the dialog takes all its values from AppPreferences
     * rather than from arguments.
     */
    public static ChristmasThemeDialog newInstance() {
        Bundle args = new Bundle();
        ChristmasThemeDialog fragment = new ChristmasThemeDialog();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Attaches listeners so that every control change updates the preview and is saved at once,
     * without waiting for the dialog to close.
     */
    private void setupListeners() {
        // Adapter subclass that paints each row, in both the closed spinner and the dropdown, with
        // the colour at the same index; the modulo keeps the lookup inside colors.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, colorNames) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);

                // Set the background color for each item
                view.setBackgroundColor(colors[position % colors.length]);

                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                // Set the background color for the selected item
                view.setBackgroundColor(colors[position % colors.length]);

                return view;
            }
        };

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        colorSpinner.setAdapter(adapter);
        colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long selectedId) {
                // Positions line up with colors because the adapter is built from the parallel
                // colorNames array.
                int selColor = colors[position];
                snowPreview.setSnowColor(selColor);
                preferences.setBaseColor(selColor);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        enableCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            snowPreview.setEnabledSnowingAnimation(isChecked);
            preferences.setChristmasEnabled(isChecked);
            setControlsEnabled(isChecked);
        });

        transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress runs 0 to 255 and is passed on unchanged; the saved default is 165.
                snowPreview.setTransparency(progress);
                preferences.setTransparencyLevel(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        animationSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 to 20 maps to a speed of 0.0 to 1.0 in steps of 0.05, e.g. progress 8
                // gives 0.4.
                final float scale = progressToScale(progress);
                snowPreview.setFlakeSpeed(scale, false);
                preferences.setAnimationSpeed(scale);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Leaves the checkbox itself enabled so the effect can be switched back on.
     */
    private void setControlsEnabled(boolean enabled) {
        colorSpinner.setEnabled(enabled);
        animationSpeedSeekBar.setEnabled(enabled);
        transparencySeekBar.setEnabled(enabled);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        colorSpinner = view.findViewById(R.id.color_spinner);
        enableCheckBox = view.findViewById(R.id.ch_enable_christmas_theme);
        animationSpeedSeekBar = view.findViewById(R.id.progressBarAnimationSpeed);
        transparencySeekBar = view.findViewById(R.id.progressBarTransparency);
        snowPreview = view.findViewById(R.id.theme_preview_image);
        themeImage = view.findViewById(R.id.theme_image);

        // Configure SeekBar maximums
        transparencySeekBar.setMax(255); // Full alpha range
        // Both maxima must be set before restoreSettings runs, otherwise the default maximum of
        // 100 would clamp a stored transparency such as 165.
        animationSpeedSeekBar.setMax(20);

        loadThemePreview();
        setupListeners();
        // Runs after setupListeners so that restored values flow through the listeners into the
        // preview.
        restoreSettings();
    }

    @Override
    protected CharSequence getDialogTitle() {
        return getString(R.string.menu_item_christmas_theme_settings);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched here so it is ready before onViewCreated and the listeners use it.
        preferences = AppPreferences.getInstance(getContext());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_christmas_theme;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Posted on every dismissal, whether or not any setting changed.
        EventPublisher.postEvent(KeyboardEvent.ON_CHRISTAMS_THEME_WAS_UPDATED);
    }

    /**
     * Inverse of progressToScale; the cast truncates, so a stored speed between steps rounds down,
     * e.g. 0.27 / 0.05 = 5.4 gives 5.
     */
    int scaleToProgress(float speedScale) {
        return (int) (speedScale / progressStep);
    }

    final float progressStep = (float) 0.05;

    float progressToScale(int speedProgress) {
        return speedProgress * progressStep;
    }

}
