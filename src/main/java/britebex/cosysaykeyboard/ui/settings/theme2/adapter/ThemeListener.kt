/*
 * Callbacks from the theme gallery for a tapped theme or a tapped category.
 */
package britebex.cosysaykeyboard.ui.settings.theme2.adapter

import britebex.cosysaykeyboard.theme.model.ThemeCategory
import britebex.cosysaykeyboard.theme.model.ThemeModel

interface ThemeListener {
    fun onThemeSelected(theme: ThemeModel)
    fun onCategorySelected(category: ThemeCategory)
}
