/*
 * Bundles a parsed theme, its manifest and a map from String keys to extracted files.
 */
package britebex.cosysaykeyboard.theme.model

import java.io.File

data class ExtractedThemeResult(
        val themeModel: ThemeModel,
        val manifest: ThemeManifest,
        val filesMap: Map<String, File>
)
