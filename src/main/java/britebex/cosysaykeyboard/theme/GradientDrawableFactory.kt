/*
 * Implements DrawableFactory and nests Params, which groups gradient settings (optional
 * orientation and colors, a frame flag, corner radius and angle), each with a default value.
 */
package britebex.cosysaykeyboard.theme

import android.graphics.drawable.GradientDrawable

class GradientDrawableFactory : DrawableFactory {

    data class Params(val orientation: GradientDrawable.Orientation? = null,
                      val withFrame: Boolean = false,
                      val colors: IntArray? = null,
                      val cornerRadius: Float = 0f,
                      val angle: Float = 0f)

    companion object
}
