package britebex.cosysaykeyboard;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import britebex.cosysaykeyboard.persistence.AppPreferences;
import britebex.cosysaykeyboard.theme.ThemeManager;

/**
 * Robolectric gives each test a new Application but keeps static fields: drops the singletons that
 * hold the previous one's settings, so each test starts from a fresh install.
 */
public final class AppState {
    public static void reset() {
        ReflectionHelpers.setStaticField(LanguageSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        // MainApp.onCreate ran before this and took the previous test's settings object.
        MainApp app = (MainApp) RuntimeEnvironment.getApplication();
        ReflectionHelpers.setField(app, "preferences", AppPreferences.getInstance(app));
        ReflectionHelpers.setField(ThemeManager.INSTANCE, "currentTheme", null);
    }
}
