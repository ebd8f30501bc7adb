/*
 * Dialog for back-translation settings: an auto-translate checkbox bound to LanguageSettings and a
 * button that wipes the translation history through TranslateHistoryRepository. onCreate obtains
 * both collaborators. onViewCreated loads the checkbox state, wires the two controls and then
 * observes the repository's history count to enable and label the button.
 */
package britebex.cosysaykeyboard.ui.settings.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import britebex.cosysaykeyboard.LanguageSettings;
import britebex.cosysaykeyboard.ui.backtranslate.TranslateHistoryRepository;
import britebex.keyboard.R;

public class BackTranslateSettingsDialog extends SettingsDialogBase {


    /**
     * Both collaborators are set in onCreate, which runs before onViewCreated reads them.
     */
    private LanguageSettings preferences;
    private TranslateHistoryRepository historyRepository;

    private CheckBox autoTranslateCheckBox;

    private Button clearHistoryButton;

    private void clearHistory() {
        // The button state is not changed here; it follows whatever the observed count reports
        // next.
        historyRepository.clearAll();
        Toast.makeText(getContext(), R.string.message_clean_back_translate_history, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_back_translate_settings;
    }

    public static BackTranslateSettingsDialog newInstance() {
        Bundle args = new Bundle();
        BackTranslateSettingsDialog fragment = new BackTranslateSettingsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private void observeHistoryCount() {
        // Disabled until the first count arrives, so the button cannot be tapped before the size
        // is known.
        clearHistoryButton.setEnabled(false);
        // Observed with this fragment as owner, so updates stop once it is destroyed.
        historyRepository.getCount().observe(this, count -> {

            // A null count is treated as zero. For example, 5 enables the button with a title
            // carrying 5, while 0 or null disables it with the plain title.
            int value = count!=null ? count : 0;

            if (value > 0) {
                clearHistoryButton.setEnabled(true);
                clearHistoryButton.setText(getString(R.string.back_translate_clear_history_with_counter, value));
            } else {
                clearHistoryButton.setEnabled(false);
                clearHistoryButton.setText(getString(R.string.back_translate_clear_history));
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        autoTranslateCheckBox = view.findViewById(R.id.auto_translate_checkbox);
        clearHistoryButton = view.findViewById(R.id.btn_clear_history);

        // Set before the listener is attached, so loading the saved value does not write it back.
        autoTranslateCheckBox.setChecked(preferences.isAutoTranslateEnabled());
        autoTranslateCheckBox.setOnCheckedChangeListener((cb, checked) -> {
            preferences.setAutoTranslateEnabled(checked);
        });

        clearHistoryButton.setOnClickListener((View v)->{
            clearHistory();
        });

        observeHistoryCount();
    }

    @Override
    protected CharSequence getDialogTitle() {
        return getString(R.string.title_back_translate_dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.preferences = LanguageSettings.getInstance();
        historyRepository = new TranslateHistoryRepository();
    }
}
