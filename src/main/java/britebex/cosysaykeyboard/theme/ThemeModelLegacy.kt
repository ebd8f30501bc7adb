/*
 * Holds a theme description that Gson reads and writes by the listed keys and that Java
 * serialization can carry, plus a Builder that assembles one step by step. The model answers two
 * questions for callers: whether its category is one of the two custom kinds, and which Uri, if
 * any, shows its preview, preferring a stored file over a bundled resource.
 */
package britebex.cosysaykeyboard.theme

import android.content.Context
import android.net.Uri

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import britebex.cosysaykeyboard.util.getResourceUri

import java.io.File
import java.io.Serializable

@Keep
data class ThemeModelLegacy(
    @SerializedName("themeId") var themeId: String = "",
    @SerializedName("themeName") val themeName: String? = "",
    @SerializedName("category") val category: KeyboardTheme.Category,
    @SerializedName("themeResId") var themeResId: Int = -1,
    @SerializedName("keyBackground") val keyBackground: KeyboardKeyBackground? = null,
    @SerializedName("keyboardBackgroundFile") var keyboardBackgroundFile: File? = null,
    @SerializedName("keyboardBackgroundDrawable") var keyboardBackgroundDrawable: DrawableModel? = null,
    @SerializedName("previewResId") val previewResId: Int = -1,
    @SerializedName("previewFile") var previewFile: File? = null
) : Serializable {
    /**
     * Starts from the CUSTOM_THEME category and a -1 resource id; build() passes only category,
     * resource id, key background, background file and drawable, so theme name, theme id and
     * previews keep the constructor defaults, and the background file is always null here.
     */
    class Builder {
        private var category: KeyboardTheme.Category = KeyboardTheme.Category.CUSTOM_THEME
        private var keyBackground: KeyboardKeyBackground? = null
        private var keyboardBackgroundFile: File? = null
        private var keyboardBackgroundDrawable: DrawableModel? = null

        private var themeResId: Int = -1

        fun setCategory(category: KeyboardTheme.Category) = apply {
            this.category = category
        }

        fun setKeyBackground(keyBackground: KeyboardKeyBackground) = apply {
            this.keyBackground = keyBackground
        }

        fun setThemeResId(themeResId: Int) = apply {
            this.themeResId = themeResId
        }

        // The theme id is not kept; built models use the default id.
        fun setThemeId(themeId: String) = apply {
        }

        fun setKeyboardBackgroundDrawable(keyboardBackgroundDrawable: DrawableModel) = apply {
            this.keyboardBackgroundDrawable = keyboardBackgroundDrawable
        }

        fun build() = ThemeModelLegacy(
            category = category,
            themeResId = themeResId,
            keyBackground = keyBackground,
            keyboardBackgroundFile = keyboardBackgroundFile,
            keyboardBackgroundDrawable = keyboardBackgroundDrawable
        )
    }

    /**
     * Only CUSTOM_THEME and CUSTOM_GRADIENT_THEME count as custom; every other category returns
     * false.
     */
    fun isCustomModel(): Boolean {
        return when (category) {
            KeyboardTheme.Category.CUSTOM_THEME, KeyboardTheme.Category.CUSTOM_GRADIENT_THEME -> true
            else -> false
        }
    }

    /**
     * A file takes priority: with previewFile set and previewResId 7, the file Uri is returned; -1
     * marks no resource, so with neither present the result is null.
     */
    fun previewUri(context: Context): Uri? {
        return when {
            previewFile != null -> previewFile?.let { Uri.fromFile(it) }
            previewResId != -1 -> getResourceUri(context, previewResId)
            else -> null
        }
    }
}
