/*
 * Holds one keyboard theme's id, name, drawables, category, text color and image URIs as mutable
 * properties. System and highlight key drawables come from the attached themeModel each time they
 * are requested. Equality and hashing use themeId alone.
 */
package britebex.cosysaykeyboard.theme

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri

import androidx.annotation.Keep

import britebex.cosysaykeyboard.theme.model.ThemeCategory
import britebex.cosysaykeyboard.theme.model.ThemeModel
import britebex.keyboard.R

@Keep
open class KeyboardTheme {
    @Keep
    enum class Category {
        DEFAULT, SYSTEM, GRADIENT, CUSTOM_THEME, CUSTOM_GRADIENT_THEME;

        /**
         * Only CUSTOM_THEME is looked up in string resources; every other category returns its
         * enum constant name.
         */
        fun localizedName(context: Context): String {
            return when (this) {
                CUSTOM_THEME -> context.getString(R.string.my_custom_theme)
                else -> this.toString()
            }
        }
    }

    var themeId: String = ""
    var themeName: String? = ""
    var keyboardBackground: Drawable? = null
    var systemKeyBackground: Drawable? = null
    var keyboardKeyBackground: Drawable? = null
    var darkTheme: Boolean = false
        /**
         * Only code inside this class can change darkTheme.
         */
        private set
    var themeCategory: ThemeCategory = ThemeCategory.NATIVE
    var themeResourceId: Int = -1
    var keyTextColor: Int? = null
    var previewImage: Uri? = null
    var keyboardBackgroundImage: Uri? = null

    fun getAttributeValueByName(context: Context, attributeName: String): Any {
        TODO("NOT IMPLEMENTED YET")
    }

    /**
     * Returns null when themeModel or its functionalKeyBackground is null.
     */
    fun createSystemKeyDrawable(context: Context): Drawable? {
        return themeModel?.functionalKeyBackground?.getDrawable()

    }


    fun createHighLightKeyDrawable(context: Context): Drawable? {
        return themeModel?.highlightKeyBackground?.getDrawable()
    }

    /**
     * Because javaClass is compared, an instance of a subclass never equals a plain KeyboardTheme,
     * even with the same themeId.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as KeyboardTheme

        if (themeId != other.themeId) return false

        return true
    }

    override fun hashCode(): Int {
        return themeId.hashCode()
    }

    var themeModel: ThemeModel? = null
}
