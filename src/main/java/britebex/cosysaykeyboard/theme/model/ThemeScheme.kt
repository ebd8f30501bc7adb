/*
 * Light or dark scheme, each tied to a style resource that sets the keyboard's text colors.
 */
package britebex.cosysaykeyboard.theme.model

import androidx.annotation.Keep
import androidx.annotation.StyleRes

import britebex.keyboard.R

@Keep
enum class ThemeScheme (@StyleRes val baseTheme: Int) {
    LIGHT(baseTheme = R.style.KeyboardThemeLightTextColor),
    DARK(baseTheme = R.style.KeyboardThemeDarkTextColor)
}
