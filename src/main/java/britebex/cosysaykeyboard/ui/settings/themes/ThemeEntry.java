/*
 * Holds a preview drawable resource together with the keyboard style resource it depicts; callers
 * match entries on the style value.
 */
package britebex.cosysaykeyboard.ui.settings.themes;

public class ThemeEntry {

    private String name;
    private int drawableRes;
    private int styleRes;

    public ThemeEntry(int drawableRes, int styleRes) {
        this.styleRes = styleRes;
        this.drawableRes = drawableRes;
    }

    public String getName() {
        return name;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public int getStyleRes() {

        return styleRes;
    }
}
