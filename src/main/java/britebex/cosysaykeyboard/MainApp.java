/*
 * Holds the process-wide application object and reads and writes the keyboard's settings through
 * AppPreferences, each under its own key with a default used while nothing is stored. onCreate
 * must run before any setting is read: it sets the static instance and the preferences object
 * every setting accessor uses, then schedules the subscription check. Some values are not stored
 * here but handed to other holders: the theme style goes to ThemeManager, and the old screens'
 * language setters go to LanguageSettings. Key height is kept per orientation and turned into the
 * scale factor applied to the keyboards.
 */
package britebex.cosysaykeyboard;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import britebex.cosysaykeyboard.billing.checksubscription.CheckSubscriptionScheduler;
import britebex.cosysaykeyboard.persistence.AppPreferences;
import britebex.cosysaykeyboard.theme.ThemeManager;
import britebex.cosysaykeyboard.theme.ThemeModelLegacy;
import britebex.cosysaykeyboard.theme.model.ThemeModel;

/**
 * The application: the process-wide context and the store of the keyboard's settings, kept in
 * AppPreferences' file under keys of their own.
 */
public class MainApp extends Application {

    /**
     * Set in onCreate; getInstance and getContext return null until the application has been
     * created.
     */
    private static MainApp instance;

    /**
     * Assigned in onCreate; every setting accessor below reads or writes through it, so none of
     * them may be called earlier.
     */
    private AppPreferences preferences;

    /**
     * Callback of loadTranslateLanguages; the result is true when at least one translation
     * language is listed.
     */
    public interface TranslationUpdateListener {
        void onResult(boolean result);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = AppPreferences.getInstance(this);
        // Runs once per process start, after the preferences are ready.
        CheckSubscriptionScheduler.schedule(this);
    }

    public static MainApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * A purchase check: true only while the billing client holds a bought subscription.
     */
    public boolean isSubscribed() {
        // A new client is built on each call; its purchases listener does nothing because only the
        // query result below is used.
        BillingClient client = BillingClient.newBuilder(this)
                .setListener((result, purchases) -> { })
                .enablePendingPurchases()
                .build();
        List<Purchase> purchases = client.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList();
        // A query that yields no list counts as not subscribed.
        if (purchases == null)
            return false;
        for (Purchase purchase : purchases) {
            // Only the purchased state counts, so a pending purchase gives false; the first
            // purchased entry ends the search.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                return true;
        }
        return false;
    }

    // Key height: 0..100, where 50 is the layout's own height; the scale runs from 0.5 to 1.5.
    public double getKeyboardScale() {
        // Portrait and landscape keep separate percentages, so the scale follows the current
        // orientation: landscape at 80 gives 0.5 + 80 / 100.0 = 1.3, portrait at the default 50
        // gives 1.0.
        boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int percent = land ? getKeyHeightPercentLand() : getKeyHeightPercent();
        return 0.5 + percent / 100.0;
    }

    public float getScaleFactor() {
        // The same scale narrowed to float for callers that need one.
        return (float) getKeyboardScale();
    }

    /**
     * The resource name of the current keyboard style, e.g. KeyboardThemeThemeRedCuRamca.
     */
    public String getThemeName(Context context) {
        // Takes the current theme's style resource id and returns its entry name, the part without
        // package and resource type.
        int style = ThemeManager.INSTANCE.getCurrentTheme(context).getThemeResourceId();
        return context.getResources().getResourceEntryName(style);
    }

    public int getKeyHeightPercent() {
        // Unset means 50, which maps to a scale of 1.0.
        return preferences.getInt("height_percent", 50);
    }

    public void setKeyHeightPercent(int percent) {
        preferences.putInt("height_percent", percent);
    }

    public int getKeyHeightPercentLand() {
        return preferences.getInt("height_percent_land", 50);
    }

    public void setKeyHeightPercentLand(int percent) {
        preferences.putInt("height_percent_land", percent);
    }

    public String getKeyboardLanguageName() {
        // Used when nothing is stored yet; the base language below defaults the same way.
        return preferences.getString("keyboard_language_name", "English");
    }

    public void setKeyboardLanguageName(String name) {
        preferences.putString("keyboard_language_name", name);
    }

    public String getBaseLanguageName() {
        return preferences.getString("base_language_name", "Russian");
    }

    public void setBaseLanguageName(String name) {
        preferences.putString("base_language_name", name);
    }

    public String getPrimaryLanguageName() {
        // Null while never set; no fallback name is supplied here, and the secondary name behaves
        // the same.
        return preferences.getString("primary_language_name", null);
    }

    public void setPrimaryLanguageName(String name) {
        preferences.putString("primary_language_name", name);
    }

    public String getSecondaryLanguageName() {
        return preferences.getString("secondary_language_name", null);
    }

    public void setSecondaryLanguageName(String name) {
        preferences.putString("secondary_language_name", name);
    }

    // The old settings screens name languages by their English names. Their keyboard (default)
    // language is LanguageSettings' keyboard language, their translation language its base one.
    public String getKeyboardLanguage() {
        return getKeyboardLanguageName();
    }

    public void setKeyboardLanguage(String name) {
        // The setter goes through LanguageSettings rather than writing the preference directly,
        // resolving the name with Languages.createLanguage.
        LanguageSettings.getInstance().setKeyboardLanguage(Languages.createLanguage(name));
    }

    public String getTranslateLanguage() {
        return getBaseLanguageName();
    }

    public void setTranslateLanguage(String name) {
        // The translation language is resolved with Languages.languageOf and stored as
        // LanguageSettings' base language.
        LanguageSettings.getInstance().setBaseLanguage(Languages.languageOf(name));
    }

    public String[] getLanguageNames() {
        // A new Languages object is created on each call to produce the list.
        return new Languages().getLanguageNames();
    }

    public String[] getTranslateLanguages() {
        // Translation targets are the same list as the keyboard languages.
        return getLanguageNames();
    }

    /**
     * Every language of the keyboard can be translated to; the listener hears on the main thread.
     */
    public void loadTranslateLanguages(TranslationUpdateListener listener) {
        // Posted even when called on the main thread, so the listener always runs after this
        // method has returned.
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(getTranslateLanguages().length > 0));
    }

    @SuppressWarnings("unchecked")
    public Set<String> getKeyboardLanguages() {
        // Read back as a raw HashSet, hence the unchecked conversion; with nothing stored the set
        // holds only the keyboard language's name, which is {"English"} by default.
        Set<String> languages = preferences.getObject("keyboard_languages", HashSet.class);
        return languages != null ? languages : new HashSet<>(Arrays.asList(getKeyboardLanguageName()));
    }

    public void setKeyboardLanguages(Set<String> languages) {
        preferences.putObject("keyboard_languages", languages);
    }

    public boolean isRowNumMode() {
        return preferences.getBoolean("row_num_mode", false);
    }

    public void setRowNumMode(boolean enabled) {
        preferences.putBoolean("row_num_mode", enabled);
    }

    public boolean isVibrationEnabled() {
        return preferences.getBoolean("vibration_enabled", true);
    }

    public void setVibrationEnabled(boolean enabled) {
        preferences.putBoolean("vibration_enabled", enabled);
    }

    // Milliseconds, 15 at least: the screens show the duration minus 15.
    public int getVibrationDuration() {
        return preferences.getInt("vibration_duration", 30);
    }

    public void setVibrationDuration(int duration) {
        preferences.putInt("vibration_duration", duration);
    }

    public int getTransparency() {
        // 0 is the default; SoftKeyboard turns this percentage into the keyboard view's alpha.
        return preferences.getInt("transparency", 0);
    }

    public void setTransparency(int transparency) {
        preferences.putInt("transparency", transparency);
    }

    // Percent of the screen's width.
    public int getKeyboardWidth() {
        // Unset means 100, the full screen width.
        return preferences.getInt("keyboard_width", 100);
    }

    public void setKeyboardWidth(int width) {
        preferences.putInt("keyboard_width", width);
    }

    public boolean isAutoTranslateEnabled() {
        return preferences.getBoolean("auto_translate", false);
    }

    public void setAutoTranslateEnabled(boolean enabled) {
        preferences.putBoolean("auto_translate", enabled);
    }

    // The current theme's style; a style chosen on the old screens makes its built-in theme current.
    public int getThemeStyle() {
        // Taken from ThemeManager, not from the preferences.
        return ThemeManager.INSTANCE.getCurrentTheme(this).getThemeResourceId();
    }

    public void setThemeStyle(int style) {
        // Each built-in theme whose style id matches is made current as a native theme with its
        // preview; a style no built-in theme has changes nothing.
        for (ThemeModelLegacy theme : ThemeManager.INSTANCE.getAppDefaultThemes()) {
            if (theme.getThemeResId() == style)
                ThemeManager.INSTANCE.setCurrentTheme(this, ThemeModel.Companion.createNative(theme.getThemeId(),
                        theme.getThemeName(), String.valueOf(theme.previewUri(this)), style));
        }
    }

    public void setLanguageChangeMode(boolean enabled) {
        preferences.putBoolean("language_change_mode", enabled);
    }

    public void setLanguageChangeStyle(int style) {
        preferences.putInt("language_change_style", style);
    }

    public int getKeyboardStyle() {
        return preferences.getInt("keyboard_style", 0);
    }

    public int getDualLanguageMode() {
        return preferences.getInt("dual_language_mode", 0);
    }

    public int getLanguageSwitchFlag() {
        return preferences.getInt("language_switch_flag", 0);
    }

    public int getSuggestionMode() {
        return preferences.getInt("suggestion_mode", 0);
    }

    public boolean isSuggestionEnabled() {
        return preferences.getBoolean("suggestion_enabled", false);
    }

    public boolean isSoundEnabled() {
        return preferences.getBoolean("sound_enabled", false);
    }

    public void setAutoCapitalization(boolean enabled) {
        preferences.putBoolean("auto_capitalization", enabled);
    }

    public void setPopupEnabled(boolean enabled) {
        preferences.putBoolean("popup_enabled", enabled);
    }

    public void setKeyHeightLevel(int level) {
        preferences.putInt("key_height_level", level);
    }

    public void setSuggestPopupSize(int size) {
        preferences.putInt("suggest_popup_size", size);
    }
}
