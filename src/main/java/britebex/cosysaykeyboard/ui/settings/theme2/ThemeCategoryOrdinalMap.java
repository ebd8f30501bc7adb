/*
 * Maps ThemeCategory ordinals to case numbers: CUSTOM gives 1, IMPORTED gives 2, and every other
 * category keeps the array default 0.
 */
package britebex.cosysaykeyboard.ui.settings.theme2;

import britebex.cosysaykeyboard.theme.model.ThemeCategory;

public final class ThemeCategoryOrdinalMap {

    // Case index for each ThemeCategory, indexed by ordinal
    public static final int[] CATEGORY_CASES = new int[ThemeCategory.values().length];

    static {
        CATEGORY_CASES[ThemeCategory.CUSTOM.ordinal()] = 1;
        CATEGORY_CASES[ThemeCategory.IMPORTED.ordinal()] = 2;
    }
}
