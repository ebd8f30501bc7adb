package britebex.cosysaykeyboard.theme.persistence

import androidx.annotation.Keep

import britebex.cosysaykeyboard.theme.model.CSBaseDrawable
import britebex.cosysaykeyboard.theme.model.CSDrawable
import britebex.cosysaykeyboard.theme.model.ThemeCategory
import britebex.cosysaykeyboard.theme.model.ThemeScheme

/**
 * An entity that represents a theme.
 */
@Keep
data class ThemeEntity(
    val id: String,
    val name: String? = null,
    val category: ThemeCategory,
    val previewUri: String,
    val functionalKeyBackground: CSDrawable,
    val keyBackground: CSDrawable,
    val highlightKeyBackground: CSDrawable,
    val keyboardBackground: CSBaseDrawable,
    val themeScheme: ThemeScheme = ThemeScheme.LIGHT,
    var createdAt: Long = System.currentTimeMillis(),
    var modifiedAt: Long = System.currentTimeMillis()
)
