/*
 * The row kinds of the theme gallery list: one theme, a category header, or the single shared
 * entry for creating a new theme.
 */
package britebex.cosysaykeyboard.ui.settings.theme2.adapter

import britebex.cosysaykeyboard.theme.model.ThemeCategory
import britebex.cosysaykeyboard.theme.model.ThemeModel

sealed class ListItem {
    data class Item(val theme: ThemeModel): ListItem()
    data class Header(val category: ThemeCategory): ListItem()
    object NewThemeItem: ListItem()
}
