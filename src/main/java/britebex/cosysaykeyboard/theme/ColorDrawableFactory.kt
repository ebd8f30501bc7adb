/*
 * Implements DrawableFactory, carrying only a Params value of color, frame flag and corner radius.
 */
package britebex.cosysaykeyboard.theme

class ColorDrawableFactory : DrawableFactory {

    data class Params(
        private val color: Int,
        private val withFrame: Boolean,
        private val cornerRadius: Float
    )
}
