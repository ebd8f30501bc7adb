/*
 * Keyboard that creates every key as a FunctionKey, gives function keys themed icons or a language
 * label, and scales key heights and the reported height by a factor. The constructor reads the
 * unscaled height once, computes scaledHeight from MainApp's scale, and applies key appearance.
 * rescaleKeys records each key's original height and y on its first call, so later calls scale
 * from those originals instead of compounding. refreshTheme and setThemeContextEnabled both
 * reapply appearance to every key.
 */
package britebex.cosysaykeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.os.Build;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import britebex.cosysaykeyboard.util2.ColorOverrideResources;
import britebex.cosysaykeyboard.util2.KeyboardUtils;
import britebex.cosysaykeyboard.theme.ThemeManager;
import britebex.keyboard.R;

import java.util.ArrayList;

public class ThemedKeyboard extends Keyboard {
    /**
     * Null until the first rescaleKeys call records the original geometry.
     */
    private ArrayList<ScaledKey> scaledKeys;
    private boolean scaled = false;
    private int baseHeight, scaledHeight;
    private boolean useThemeContext = false;
    private Context context;

    /**
     * Assigned from inside the super constructor through createKeyFromXml. It must keep no field
     * initializer, or Java would reset it after super returns.
     */
    private Keyboard.Key toggleKey;
    private MainApp app;

    public ThemedKeyboard(Context context, int xmlLayoutResId, int modeId) {
        super(context, xmlLayoutResId, modeId);
        this.context = context;
        // Throws ClassCastException unless the application object is a MainApp.
        this.app = (MainApp) context.getApplicationContext();

        // Получаем изначальную, неизменяемую высоту
        baseHeight = super.getHeight();

        // Сразу устанавливаем целевую высоту в соответствии с текущим масштабом
        double scaleFactor = app.getKeyboardScale();
        // Truncates toward zero; a base of 600 at scale 1.25 gives 750.
        this.scaledHeight = (int) (baseHeight * scaleFactor);

        app.getThemeName(this.context);

        // Runs after context and app are assigned, because updateKeyAppearance uses both.
        updateAllKeys();
    }

    /**
     * Keeps a key's original height and y so each scale is relative to them. A key of height 100
     * at y 200 becomes 150 at 300 for 1.5, and returns to 100 at 200 for 1.0.
     */
    private static class ScaledKey {
        private Keyboard.Key key;
        private int baseHeight;
        private int baseY;

        public ScaledKey(Keyboard.Key key) {
            this.key = key;
            this.baseHeight = key.height;
            this.baseY = key.y;
        }

        public int scale(double scale) {
            key.height = (int) (baseHeight * scale);
            key.y = (int) (baseY * scale);
            return key.height;
        }
    }

    void loadRows(Resources res, int xmlId) {
    }

    @Override
    protected Keyboard.Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        Keyboard.Key key = new FunctionKey(new ColorOverrideResources(res), parent, x, y, parser);

        if (key.codes[0] == -98) {
            toggleKey = key;
        }

        return key;
    }

    private Drawable getSeasonalIcon() {
        if (KeyboardUtils.isLollipopOrLater()) {
            String themeName = app.getThemeName(context);
            // The check ignores case; any theme name containing "red" selects the gray icon, and
            // every other name selects the red icon.
            boolean isDarkTheme = themeName != null && themeName.toLowerCase().contains("red");
            return isDarkTheme ? ContextCompat.getDrawable(context, R.drawable.ic_icons_santa_gray_24)
                    : ContextCompat.getDrawable(context, R.drawable.ic_icons_santa_red_24);
        } else {
            return getThemedDrawable(R.attr.style_func_key_text_color, R.drawable.baseline_sentiment_very_satisfied_black_24);
        }
    }

    // Sets the icon or label of a function key.
    private void updateKeyAppearance(Keyboard.Key key) {
        // Keys with no codes or a non-function first code keep their XML look. Function codes
        // without a case below, such as 32 and KEYCODE_MODE_CHANGE, are also left unchanged.
        if (!(key.codes.length > 0 && FunctionKey.isFunctionCode(key.codes[0]))) {
            return;
        }

        switch (key.codes[0]) {
            case -999:
                key.icon = getSeasonalIcon();
                break;
            case Keyboard.KEYCODE_SHIFT:
                key.icon = getThemedDrawable(R.attr.style_func_key_text_color, R.drawable.png_white_icon_shift);
                break;
            case Keyboard.KEYCODE_DELETE:
                key.icon = getThemedDrawable(R.attr.style_func_key_text_color, R.drawable.outline_backspace_black_18);
                break;
            case 10:
                key.icon = getThemedDrawable(R.attr.style_func_key_text_color, R.drawable.png_white_icon_enter);
                break;
            case -97: // Language key
                app.getBaseLanguageName();
                // Uses the singleton's base language, so a Russian base labels the key "RU".
                final Language langOf = LanguageSettings.getInstance().getBaseLanguage();
                key.label = langOf.getUpperCaseCode();
                break;
            case -94: // microphone key
                key.icon = getThemedDrawable(R.attr.style_func_key_text_color, R.drawable.ic_microphone_white_24dp);
                break;
            case -222: // settings key
                key.icon = resolveDrawable(R.attr.style_drawable_settings, R.drawable.png_white_icon_settings);
                break;
            case -101:
                if (KeyboardUtils.isLollipopOrLater()) {
                    key.icon = getThemedDrawable(R.attr.style_func_key_text_color, R.drawable.ic_icon_revers_translate);
                } else {
                    key.icon = getThemedDrawable(R.attr.style_func_key_text_color, R.drawable.baseline_assignment_black_24);
                }
                break;
            case -99:
                key.icon = resolveDrawable(R.attr.style_drawable_ln, R.drawable.png_white_icon_ln);
                break;
        }
    }

    /**
     * The first call records the originals; later calls reuse them, so 1.5 followed by 1.0
     * restores the XML sizes.
     */
    public void rescaleKeys(double scaleFactor) {
        // Обновляем высоту в пикселях на основе ЕДИНСТВЕННОЙ постоянной 'baseHeight'
        this.scaledHeight = (int) (baseHeight * scaleFactor);

        if (!scaled) {
            scaledKeys = new ArrayList<ScaledKey>();
            for (Keyboard.Key key : getKeys()) {
                scaledKeys.add(new ScaledKey(key));
            }
        }
        // setKeyHeight receives the height of the last key in the list, or 0 if the keyboard has
        // no keys.
        int newKeyHeight = 0;
        for (ScaledKey key : scaledKeys) {
            newKeyHeight = key.scale(scaleFactor);
        }
        setKeyHeight(newKeyHeight);
        scaled = true;
    }

    /**
     * Uses the drawable the theme attribute names when it resolves and loads. Otherwise it falls
     * back to defaultId.
     */
    public Drawable resolveDrawable(int attr, int defaultId) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        if (typedValue.resourceId != 0) {
            try {
                return context.getResources().getDrawable(typedValue.resourceId);
            } catch (Exception e) {
                // Fail silently and return default
            }
        }
        return ContextCompat.getDrawable(context, defaultId);
    }

    public Drawable getThemedDrawable(int colorAttr, int drawableResId) {
        // When useThemeContext is true the keyboard's own context is used. Otherwise
        // ThemeManager's theme context is used, falling back to the own context if that is null.
        Context appearanceContext = useThemeContext ? context : ThemeManager.INSTANCE.getThemeContext();
        if (appearanceContext == null) {
            appearanceContext = context;
        }
        int fontColor = KeyboardUtils.getThemeColor(appearanceContext, colorAttr);
        Drawable drawable = ContextCompat.getDrawable(appearanceContext, drawableResId);
        // setTint exists only from API 21, so older devices get the drawable untinted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setTint(fontColor);
        }
        return drawable;
    }

    public void refreshTheme() {
        System.out.println("!!! call invalidate theme !!!");
        updateAllKeys();
    }

    public void setThemeContextEnabled(boolean enabled) {
        this.useThemeContext = enabled;
        updateAllKeys();
    }

    /**
     * Returns the scaled value instead of the XML height, so anything sizing itself to this
     * keyboard follows the scale.
     */
    @Override
    public int getHeight() {
        return scaledHeight;
    }

    /**
     * Does nothing if no -98 key was parsed. A disabled key is then drawn with the default key
     * state by FunctionKey.
     */
    public void setToggleKeyEnabled(boolean enabled) {
        final Keyboard.Key key = toggleKey;
        if (key instanceof FunctionKey) {
            ((FunctionKey) key).setEnabled(enabled);
        }
    }

    public void setToggleKeyLabel(String label) {
        final Keyboard.Key key = toggleKey;
        if (key != null) {
            key.label = label;
        }
    }

    // Хелпер для обновления всех ключей.
    public void updateAllKeys() {
        for (Keyboard.Key key : getKeys()) {
            updateKeyAppearance(key);
        }
    }
}
