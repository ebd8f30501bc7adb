/*
 * Builds unique theme keys and the file locations for theme backgrounds and previews, all inside
 * the app-private "themes" directory obtained from the application context.
 */
package britebex.cosysaykeyboard.theme

import android.content.Context

import britebex.cosysaykeyboard.MainApp
import britebex.cosysaykeyboard.util2.KeyboardUtils
import britebex.cosysaykeyboard.theme.model.ThemeCategory

import java.io.File

/**
 * CUSTOM maps to the customTheme prefix and any other category uses its enum name, so each call
 * yields a fresh key.
 */
fun getCategoryThemeKey(category: ThemeCategory = ThemeCategory.CUSTOM): String {
    return when (category) {
        ThemeCategory.CUSTOM -> "customTheme_${KeyboardUtils.createRandomUuid()}"
        else -> "${category.name}_${KeyboardUtils.createRandomUuid()}"
    }
}

private fun getAppContext(): Context = MainApp.getContext()
fun getThemeBackgroundFile(themeId: String): File {
    return File(getThemesDir(getAppContext()), getThemeBackgroundFileName(themeId))
}

fun getThemeBackgroundFileName(themeId: String) = "theme_background_$themeId.jpg"
fun getThemesDir(context: Context): File = context.getDir("themes", Context.MODE_PRIVATE)
fun getPreviewFile(themeId: String): File {
    return File(getThemesDir(getAppContext()), getPreviewFileName(themeId))
}

/**
 * Adding the current time means repeated calls for one theme give different preview file names,
 * unlike the fixed background name.
 */
fun getPreviewFileName(themeId: String) =
    "prev_${themeId}_${System.currentTimeMillis()}.jpg"
