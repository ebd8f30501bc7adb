/*
 * Classifies themes by origin. localizedName turns each category into a display label, mostly
 * taken from string resources.
 */
package britebex.cosysaykeyboard.theme.model

import android.content.Context

import androidx.annotation.Keep

import britebex.keyboard.R

@Keep
enum class ThemeCategory {
    NATIVE,
    CUSTOM,
    REMOTE,
    IMPORTED;

    fun localizedName(context: Context): String = when (this) {
        NATIVE -> context.getString(R.string.native_themes)
        CUSTOM -> context.getString(R.string.my_custom_theme)
        REMOTE -> context.getString(R.string.extended_themes)
        // IMPORTED returns a fixed literal rather than a resource string, so it does not change
        // with the device language.
        IMPORTED -> "Imported"
        else -> this.toString()
    }
}
