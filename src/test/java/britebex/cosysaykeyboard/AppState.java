package britebex.cosysaykeyboard;

import org.robolectric.util.ReflectionHelpers;

import britebex.cosysaykeyboard.persistence.AppPreferences;

/**
 * Robolectric gives each test a new Application but keeps static fields: drops the singletons that
 * hold the previous one's settings, so each test starts from a fresh install.
 */
public final class AppState {
    public static void reset() {
        ReflectionHelpers.setStaticField(LanguageSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
    }
}
