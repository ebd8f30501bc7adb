/*
 * Groups the DrawableModels for symbol, system and highlight key backgrounds into one mutable,
 * serializable value.
 */
package britebex.cosysaykeyboard.theme

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class KeyboardKeyBackground(
    var symbol: DrawableModel,
    var system: DrawableModel,
    var highlight: DrawableModel) : Serializable
