package britebex.cosysaykeyboard.ui.settings;

import android.content.Context;

/**
 * One tile of the settings grid: an id that the screen routes by, an icon, and a title given as
 * a string resource or as text.
 */
class SettingsItem {
    private final int id;
    private final int iconResId;
    private final int titleResId;
    private final String title;

    SettingsItem(int id, int iconResId, int titleResId) {
        this.id = id;
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.title = null;
    }

    SettingsItem(int id, int iconResId, String title) {
        this.id = id;
        this.iconResId = iconResId;
        this.titleResId = 0;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle(Context context) {
        return title != null ? title : context.getString(titleResId);
    }
}
