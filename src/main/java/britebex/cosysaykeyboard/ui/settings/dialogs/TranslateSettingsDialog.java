/*
 * Dialog for choosing the keyboard languages and the translation language. Two cards open
 * AlertDialog pickers: a multi-choice list that saves the set of keyboard languages through
 * MainApp, and a single-choice list that sets the base language in LanguageSettings. The two text
 * views follow the keyboard and base language LiveData, so they change as soon as either setting
 * is saved. After a new keyboard set is saved, applyDefaultLanguage resets the current keyboard
 * language if it was deselected.
 */
package britebex.cosysaykeyboard.ui.settings.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import britebex.cosysaykeyboard.Language;
import britebex.cosysaykeyboard.LanguageSettings;
import britebex.cosysaykeyboard.Languages;
import britebex.cosysaykeyboard.MainApp;
import britebex.keyboard.R;

import java.util.HashSet;
import java.util.Set;

public class TranslateSettingsDialog extends SettingsDialogBase {

    private TextView defaultLanguageText;
    private TextView translateLanguageText;

    /**
     * mainApp is set in onCreate and preferences in onViewCreated; both pickers and
     * applyDefaultLanguage run only from card clicks, after the view exists.
     */
    private MainApp mainApp;
    private LanguageSettings preferences;


    public static TranslateSettingsDialog newInstance() {
        Bundle args = new Bundle();
        TranslateSettingsDialog fragment = new TranslateSettingsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps the current keyboard language inside the selected set: if it was removed, it becomes
     * English, and if the base language is then English as well, the base becomes Russian.
     * Example: a selection of German and French, with keyboard Spanish and base English, gives
     * keyboard English and base Russian. An empty selection always triggers the reset.
     */
    private void applyDefaultLanguage(Set<String> selectedLanguages) {
        if (!selectedLanguages.contains(preferences.getKeyboardLanguage().name)) {
            preferences.setKeyboardLanguage(Languages.createLanguage("English"));
            Language language = preferences.getBaseLanguage();
            if (language.name.equalsIgnoreCase("English")) {
                preferences.setBaseLanguage(Languages.languageOf("Russian"));
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_translate_settings;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        defaultLanguageText = view.findViewById(R.id.def_lang_tv);

        translateLanguageText = view.findViewById(R.id.translate_language_text_view);

        view.findViewById(R.id.def_language_card).setOnClickListener((v)->{
                        showLanguageChooser();
           });

        view.findViewById(R.id.translate_language_card).setOnClickListener((View v)->{
                        showTranslateLanguagePicker();
                });
        // Assigned before the observers below and before any card click can reach
        // applyDefaultLanguage.
        preferences = LanguageSettings.getInstance();
        // The fragment is the owner, so the labels update while it lives and stop after it is
        // destroyed.
        preferences.getKeyboardLanguageData().observe(this, (Language language) ->
                defaultLanguageText.setText(language.getName())
        );
        preferences.getBaseLanguageData().observe(this, (Language language) ->
                translateLanguageText.setText(language.getName())
        );


    }

    @Override
    protected CharSequence getDialogTitle() {
        return getString(R.string.title_translate_settings);
    }

    /**
     * Show dialog window with language chooser.
     */
    public void showLanguageChooser() {

        // Preloads checked with the saved selection; saved languages missing from the name list of
        // Languages do not appear in the dialog and, on Save, drop out of the set.
        final Set<String> selectedLanguages = mainApp.getKeyboardLanguages();
        Languages languages = new Languages();
        String[] languageNames = languages.getLanguageNames();
        final boolean[] checked = new boolean[languageNames.length];
        for (int i = 0; i < languageNames.length; i++) {
            checked[i] = selectedLanguages.contains(languageNames[i]);
        }

        // The item listener edits checked in place; Save turns it into a new set, and Cancel
        // leaves the saved set untouched.
        final AlertDialog dialog = new AlertDialog
                .Builder(new ContextThemeWrapper(getContext(), R.style.AppDialogTheme))
                .setTitle(getResources().getString(R.string.language_keyboard))
                .setMultiChoiceItems(languageNames, checked, (di, position, checkedItem) ->
                        checked[position] = checkedItem)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Save", (di, which) -> {
                    // Built in languageNames order from checked; if nothing is checked the set is
                    // empty, which applyDefaultLanguage answers by switching to English.
                    Set<String> newSelection = new HashSet<>();
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            newSelection.add(languageNames[i]);
                        }
                    }
                    mainApp.setKeyboardLanguages(newSelection);
                    applyDefaultLanguage(newSelection);
                })
                .create();

        Window window = dialog.getWindow();
        // If the dialog has no window, it is not shown at all.
        if (null == window) {
            return;
        }

        dialog.show();
    }

    public void showTranslateLanguagePicker() {
        Dialog d = new AlertDialog
                .Builder(new ContextThemeWrapper(getContext(), R.style.AppDialogTheme))
                .setTitle(getResources().getString(R.string.language_translate))
                .setItems(mainApp.getLanguageNames(), (di, position) -> {
                    // Looks the name up again by position, which relies on getLanguageNames
                    // returning the same order as when the list was built.
                    String name = mainApp.getLanguageNames()[position];
                    Language newLanguage = Languages.languageOf(name);
                    // A name that Languages.languageOf cannot resolve leaves the base language
                    // unchanged.
                    if (newLanguage != null) {
                        preferences.setBaseLanguage(newLanguage);
                    }
                })
                .create();

        d.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mainApp = MainApp.getInstance();
    }

}
