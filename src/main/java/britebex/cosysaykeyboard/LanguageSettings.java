/*
 * Process-wide singleton that publishes the keyboard, base, primary and secondary languages as
 * LiveData. Each setter saves the language name through MainApp before notifying observers.
 * Construction restores all four from saved names in a fixed order: keyboard, then base, then
 * primary and secondary. That order matters because resetLanguages reads the base and keyboard
 * values. The remaining getters and setters pass straight through to MainApp, and every language
 * setter ignores null.
 */
package britebex.cosysaykeyboard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class LanguageSettings {
    /**
     * volatile together with the synchronized getInstance ensures only one instance is built and
     * it is fully visible to all threads.
     */
    private static volatile LanguageSettings instance;

    private MutableLiveData<Language> primaryLanguageData;

    private MutableLiveData<Language> secondaryLanguageData;

    private MutableLiveData<Language> baseLanguageData;
    private MutableLiveData<Language> keyboardLanguageData;

    private MainApp mainApp;

    private LanguageSettings() {
        primaryLanguageData = new MutableLiveData<>();
        secondaryLanguageData = new MutableLiveData<>();
        baseLanguageData = new MutableLiveData<>();
        keyboardLanguageData = new MutableLiveData<>();
        // Must be assigned before loadLanguages, which reads the saved names from it.
        mainApp = MainApp.getInstance();

        loadLanguages();
    }

    public static synchronized LanguageSettings getInstance() {
        if (instance == null)
            instance = new LanguageSettings();

        return instance;
    }

    private void loadLanguages() {
        // createLanguage returns null for any name outside its known set, so an unknown or missing
        // saved keyboard name becomes English.
        Language keyboard = Languages.createLanguage(mainApp.getKeyboardLanguageName());
        if (keyboard == null)
            keyboard = Languages.createLanguage("English");
        // The base value is still empty here, so no base swap happens. The call also sets primary
        // to the keyboard language, which the primary/secondary step below then replaces.
        setKeyboardLanguage(keyboard);

        // languageOf returns a name-only Language for a name it does not recognise instead of
        // null.
        Language base = Languages.languageOf(mainApp.getBaseLanguageName());
        if (base == null)
            base = Languages.languageOf("Russian");
        setBaseLanguage(base);

        Language primary = Languages.createLanguage(mainApp.getPrimaryLanguageName());
        Language secondary = Languages.createLanguage(mainApp.getSecondaryLanguageName());
        // If either saved name is unknown, both are rebuilt: primary becomes the base language and
        // secondary becomes the keyboard language.
        if (primary == null || secondary == null)
            resetLanguages();
        else {
            setSecondaryLanguage(secondary);
            setPrimaryLanguage(primary);
        }
    }

    public void setLanguageChangeMode(boolean enabled) {
        mainApp.setLanguageChangeMode(enabled);
    }

    public void setLanguageChangeStyle(int style) {
        mainApp.setLanguageChangeStyle(style);
    }

    /**
     * Because the setters ignore null, a null secondary leaves primary unchanged while secondary
     * still receives the old primary.
     */
    public void swapLanguages() {
        Language tmp = getPrimaryLanguageData().getValue();
        setPrimaryLanguage(getSecondaryLanguageData().getValue());
        setSecondaryLanguage(tmp);
    }

    public Language getPrimaryLanguage() {
        return primaryLanguageData.getValue();
    }

    public LiveData<Language> getPrimaryLanguageData() {
        return primaryLanguageData;
    }

    public Language getSecondaryLanguage() {
        return secondaryLanguageData.getValue();
    }

    public LiveData<Language> getSecondaryLanguageData() {
        return secondaryLanguageData;
    }

    public Language getKeyboardLanguage() {
        return keyboardLanguageData.getValue();
    }

    public LiveData<Language> getKeyboardLanguageData() {
        return keyboardLanguageData;
    }

    public int getKeyboardStyle() {
        return mainApp.getKeyboardStyle();
    }

    public int getDualLanguageMode() {
        return mainApp.getDualLanguageMode();
    }

    public int getLanguageSwitchFlag() {
        return mainApp.getLanguageSwitchFlag();
    }

    public Language getBaseLanguage() {
        return baseLanguageData.getValue();
    }

    public LiveData<Language> getBaseLanguageData() {
        return baseLanguageData;
    }

    public int getSuggestionMode() {
        return mainApp.getSuggestionMode();
    }

    public boolean isSuggestionEnabled() {
        return mainApp.isSuggestionEnabled();
    }

    public boolean isVibrationEnabled() {
        return mainApp.isVibrationEnabled();
    }

    public boolean isSoundEnabled() {
        return mainApp.isSoundEnabled();
    }

    /**
     * Relies on base and keyboard already being set, as loadLanguages arranges.
     */
    public void resetLanguages() {
        setPrimaryLanguage(getBaseLanguage());
        setSecondaryLanguage(getKeyboardLanguage());
    }

    public void setAutoCapitalization(boolean enabled) {
        mainApp.setAutoCapitalization(enabled);
    }

    /**
     * MutableLiveData.setValue must run on the main thread. The name is saved before observers are
     * notified.
     */
    public void setPrimaryLanguage(Language language) {
        if (language != null) {
            mainApp.setPrimaryLanguageName(language.getName());
            primaryLanguageData.setValue(language);
        }
    }

    public void setSecondaryLanguage(Language language) {
        if (language != null) {
            mainApp.setSecondaryLanguageName(language.getName());
            secondaryLanguageData.setValue(language);
        }
    }

    /**
     * If the new keyboard language equals the current base, the base takes the previous keyboard
     * language so the two stay different. For example, with keyboard English and base Russian,
     * choosing Russian sets base to English. The chosen language then also becomes primary.
     */
    public void setKeyboardLanguage(Language language) {
        if (language != null) {
            Language base = getBaseLanguage();
            // equals checks name and code. Both paths lower-case known codes, so a base built by
            // languageOf("Russian") matches createLanguage("Russian").
            if (base != null && base.equals(language)) {
                Language keyboard = getKeyboardLanguage();
                if (keyboard != null) {
                    setBaseLanguage(keyboard);
                }
            }
            mainApp.setKeyboardLanguageName(language.name);
            keyboardLanguageData.setValue(language);
            setPrimaryLanguage(language);
        }
    }

    public void setPopupEnabled(boolean enabled) {
        mainApp.setPopupEnabled(enabled);
    }

    public void setKeyHeightLevel(int level) {
        mainApp.setKeyHeightLevel(level);
    }

    public void setSuggestPopupSize(int size) {
        mainApp.setSuggestPopupSize(size);
    }

    public void setBaseLanguage(Language language) {
        if (language != null) {
            mainApp.setBaseLanguageName(language.getName());
            baseLanguageData.setValue(language);
        }
    }

    public int getThemeStyle() {
        return mainApp.getThemeStyle();
    }

    public boolean isAutoTranslateEnabled() {
        return mainApp.isAutoTranslateEnabled();
    }

    public void setAutoTranslateEnabled(boolean enabled) {
        mainApp.setAutoTranslateEnabled(enabled);
    }

    public void setVibrationEnabled(boolean enabled) {
        mainApp.setVibrationEnabled(enabled);
    }

    public int getVibrationDuration() {
        return mainApp.getVibrationDuration();
    }

    public void setVibrationDuration(int duration) {
        mainApp.setVibrationDuration(duration);
    }

    /**
     * The digit row setting is stored as MainApp's row-number mode.
     */
    public boolean isDigitRowShown() {
        return mainApp.isRowNumMode();
    }

    public void setDigitRowShown(boolean shown) {
        mainApp.setRowNumMode(shown);
    }

    public int getTransparency() {
        return mainApp.getTransparency();
    }

    public void setTransparency(int transparency) {
        mainApp.setTransparency(transparency);
    }

    public int getKeyboardWidth() {
        return mainApp.getKeyboardWidth();
    }

    public void setKeyboardWidth(int width) {
        mainApp.setKeyboardWidth(width);
    }
}
