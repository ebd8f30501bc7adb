/*
 * Pairs a theme model with its manifest so both are returned as one value.
 */
package britebex.cosysaykeyboard.theme.model

data class ImportedTheme(
        val themeModel: ThemeModel,
        val manifest: ThemeManifest
)
