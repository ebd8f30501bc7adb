/*
 * Singleton settings store built on PersistenceManager. It holds animation speed, base colour,
 * transparency level, the Christmas flag, consent state, a theme timestamp and the current
 * keyboard theme string, each under a key from DefaultConfig. The first construction on an install
 * sets the Christmas flag from today's date and then records that initialization happened. Later
 * launches read the stored flag unchanged unless setChristmasEnabled is called.
 */
package britebex.cosysaykeyboard.persistence;

import android.content.Context;

import java.util.Calendar;

public class AppPreferences extends PersistenceManager {

    static AppPreferences instance;

    private AppPreferences(Context context) {
        super(context);

        initialize();
    }

    // Christmas mode is on from December 24 to January 15.
    private void updateChristmasState() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The range wraps the new year: December 24 is on, January 16 is off.
        if ((month == Calendar.DECEMBER && day >= 24) || (month == Calendar.JANUARY && day <= 15)) {
            setChristmasEnabled(true);
        } else {
            setChristmasEnabled(false);
        }
    }

    /**
     * Synchronized so that concurrent first calls build one instance; the instance keeps the
     * application context, not the caller's.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context.getApplicationContext());
        }

        return instance;
    }

    private void initialize() {
        // The flag defaults to true when absent, so this block runs only while
        // KEY_FIRST_INITIALIZATION has never been stored as false.
        if (getBoolean(DefaultConfig.KEY_FIRST_INITIALIZATION, true)) {
            updateChristmasState();
            putBoolean(DefaultConfig.KEY_FIRST_INITIALIZATION, false);
        }
    }

    public float getAnimationSpeed(float defValue) {
        return getFloat(DefaultConfig.ANIMATION_SPEED, defValue);
    }

    public int getBaseColor(int defValue) {
        return getInt(DefaultConfig.BASE_COLOR, defValue);
    }

    public int getTransparencyLevel(int defValue) {
        return getInt(DefaultConfig.TRANSPARENCY_LEVEL, defValue);
    }

    public boolean isChristmasEnabled() {
        // Reads true when the key has never been written.
        return getBoolean(DefaultConfig.CHRISTMAS_ENABLED, true);
    }

    public void setAnimationSpeed(float value) {
        putFloat(DefaultConfig.ANIMATION_SPEED, value);
    }

    public void setBaseColor(int baseColor) {
        putInt(DefaultConfig.BASE_COLOR, baseColor);
    }

    public void setChristmasEnabled(boolean enabled) {
        putBoolean(DefaultConfig.CHRISTMAS_ENABLED, enabled);
    }

    public void setTransparencyLevel(int value) {
        putInt(DefaultConfig.TRANSPARENCY_LEVEL, value);
    }

    public Long getThemeTimestamp() {
        return getLong(DefaultConfig.THEME_TIMESTAMP, 0L);
    }

    public String getCurrentKeyboardTheme() {
        // Null until setCurrentKeyboardTheme stores a value.
        return getString(DefaultConfig.KEY_CURRENT_KEYBOARD_THEME, null);
    }

    public boolean isConsentShown() {
        return getBoolean(DefaultConfig.KEY_SHOW_CONSENT, false);
    }

    public void setConsentShown(boolean consentShown) {
        putBoolean(DefaultConfig.KEY_SHOW_CONSENT, consentShown);
    }

    public void setCurrentKeyboardTheme(String appTheme) {
        putString(DefaultConfig.KEY_CURRENT_KEYBOARD_THEME, appTheme);
    }

    /**
     * These strings are the stored preference keys; renaming one leaves previously saved values
     * unreadable under the new name.
     */
    private static final class DefaultConfig {
        private static final String THEME_TIMESTAMP = "theme_timestamp";

        private static final String KEY_SHOW_CONSENT = "britebex.cosysaykeyboard.persistence.show_consent";
        private static final String KEY_CURRENT_KEYBOARD_THEME = "KEY_CURRENT_KEYBOARD_THEME";
        private static final String KEY_FIRST_INITIALIZATION = "KEY_FIRST_INITIALIZATION";

        private static final String ANIMATION_SPEED = "animation_speed";
        private static final String BASE_COLOR = "base_color";
        private static final String TRANSPARENCY_LEVEL = "transparency_level";

        private static final String CHRISTMAS_ENABLED = "christmas_enabled";
    }
}
