/*
 * Builds a gradient Android Drawable from a stored color array. It follows the same preScale rule
 * as CSColorDrawable, converting cornerRadius from dp to pixels.
 */
package britebex.cosysaykeyboard.theme.model

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

import androidx.annotation.Keep

import britebex.cosysaykeyboard.theme.MarginGradientDrawable
import britebex.cosysaykeyboard.util.dipToPixels

@Keep
class CSGradientDrawable(val colors: IntArray, val orientation: GradientDrawable.Orientation) :
        CSDrawable() {
    /**
     * The first gradient stop. It throws if colors is empty.
     */
    val color: Int
        get() = colors[0]

    override fun createDrawable(): Drawable {
        // Unlike CSColorDrawable, there is no plain fallback: a radius of 0 still yields a
        // GradientDrawable.
        return if (preScale) {
            MarginGradientDrawable().apply {
                colors = this@CSGradientDrawable.colors
                cornerRadius = dipToPixels(
                        AppContextProvider.getAppContext(),
                        this@CSGradientDrawable.cornerRadius
                )
            }
        } else {
            GradientDrawable().apply {
                colors = this@CSGradientDrawable.colors
                cornerRadius = dipToPixels(
                        AppContextProvider.getAppContext(),
                        this@CSGradientDrawable.cornerRadius
                )
            }
        }
    }
}
