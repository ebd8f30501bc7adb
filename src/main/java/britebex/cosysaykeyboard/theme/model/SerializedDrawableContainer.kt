/*
 * Envelope written by DrawableAdapter that holds the drawable value, its integer type tag and a
 * version number.
 */
package britebex.cosysaykeyboard.theme.model

import androidx.annotation.Keep

@Keep
data class SerializedDrawableContainer<T>(val value: T, val type: Int, val version: Int = 0)
