/*
 * Serializable description of one keyboard theme, covering its identity, category, preview
 * location, optional key and background drawables, and a text-color scheme. The drawable fields
 * hold CSDrawable or CSBaseDrawable models that produce Android drawables only when asked.
 */
package britebex.cosysaykeyboard.theme.model

import android.net.Uri

import androidx.annotation.Keep

import britebex.cosysaykeyboard.util2.KeyboardUtils

import java.io.Serializable

@Keep
data class ThemeModel(
        var id: String,
        var category: ThemeCategory,
        var themeName: String?,
        var previewUri: String,
        var resId: Int = -1,
        var functionalKeyBackground: CSDrawable? = null,
        var keyBackground: CSDrawable? = null,
        var highlightKeyBackground: CSDrawable? = null,
        var keyboardBackground: CSBaseDrawable? = null,
        var themeScheme: ThemeScheme = ThemeScheme.LIGHT,

        var manifest: ThemeManifest? = null
) : Serializable {
    companion object {
        /**
         * Native themes set only the id, name, preview and resource id, so every drawable stays
         * null and the scheme stays LIGHT.
         */
        fun createNative(id: String = "", themeName: String? = "Native", previewUri: String, resId: Int) = ThemeModel(
                id,
                ThemeCategory.NATIVE,
                themeName,
                previewUri,
                resId
        )
    }

    fun getPreviewUriAsUri(): Uri {
        return KeyboardUtils.parseUri(previewUri)
    }

    fun isInstalled(): Boolean {
        // A remote theme counts as installed once its preview URI starts with "file". A preview
        // starting with "http" therefore reports false.
        return category === ThemeCategory.REMOTE && previewUri.startsWith("file")
    }
}
