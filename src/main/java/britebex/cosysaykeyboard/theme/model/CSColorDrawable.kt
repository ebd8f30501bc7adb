/*
 * Builds a solid-color Android Drawable from a stored color, choosing the drawable class from the
 * preScale and cornerRadius settings inherited from CSDrawable.
 */
package britebex.cosysaykeyboard.theme.model

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

import androidx.annotation.Keep

import britebex.cosysaykeyboard.theme.MarginGradientDrawable
import britebex.cosysaykeyboard.util.dipToPixels

@Keep
class CSColorDrawable(val color: Int) : CSDrawable() {
    override fun createDrawable(): Drawable {
        // preScale takes priority over the radius, so a MarginGradientDrawable is used even when
        // cornerRadius is 0. The radius is stored in dp and converted to pixels here through the
        // app context.
        return if (preScale) {
            MarginGradientDrawable().apply {
                setColor(this@CSColorDrawable.color)
                cornerRadius = dipToPixels(
                        AppContextProvider.getAppContext(),
                        this@CSColorDrawable.cornerRadius
                )
            }
        } else if (cornerRadius > 0) {
            GradientDrawable().apply {
                setColor(this@CSColorDrawable.color)
                cornerRadius = dipToPixels(
                        AppContextProvider.getAppContext(),
                        this@CSColorDrawable.cornerRadius
                )
            }
        } else {
            // Reached only when preScale is false and cornerRadius is 0 or negative, so no
            // rounding is needed.
            ColorDrawable(color)
        }
    }
}
