/*
 * Resources built from another instance's assets, metrics and configuration that returns opaque
 * red for the color entry named style_key_background. All other colors go to the framework, using
 * the theme-aware call on API 23 and above.
 */
package britebex.cosysaykeyboard.util2;

import android.content.res.Resources;
import android.os.Build;

public class ColorOverrideResources extends Resources {
    public ColorOverrideResources(Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
    }

    @Override
    public int getColor(int id) {
        // Routes through the two-argument override, so the replacement applies to both forms.
        return getColor(id, null);
    }

    @Override
    public int getColor(int id, Theme theme) {
        // getResourceEntryName throws Resources.NotFoundException for an unknown id.
        String entryName = getResourceEntryName(id);
        switch (entryName) {
            case "style_key_background":
                return 0xffff0000;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return super.getColor(id, theme);
        } else {
            return super.getColor(id);
        }
    }
}
