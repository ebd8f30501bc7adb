/*
 * Draws a GradientDrawable scaled to 90% about the point half its bounds' width and height, inside
 * save/restore so the scaling doesn't carry over to later drawing.
 */
package britebex.cosysaykeyboard.theme

import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable

class MarginGradientDrawable : GradientDrawable() {

    override fun draw(canvas: Canvas) {
        canvas.save()
        canvas.scale(0.9f, 0.9f, bounds.width() / 2f, bounds.height() / 2f)
        super.draw(canvas)
        canvas.restore()
    }
}
