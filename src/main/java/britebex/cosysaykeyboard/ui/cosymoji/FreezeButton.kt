/*
 * A FuncButton subclass that decodes a timer drawable into a bitmap while it is being constructed.
 * It also holds an anti-aliased paint and an empty rect. Its onDraw only calls the parent's
 * drawing.
 */
package britebex.cosysaykeyboard.ui.cosymoji

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import britebex.keyboard.R

class FreezeButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleInt: Int = 0
) : FuncButton(
    context,
    attributeSet,
    defStyleInt
) {
    var mFreezeDrawable : Bitmap? = null

    var drawableRes = R.drawable.baseline_timer_black_18

    val paint = Paint(
        Paint.ANTI_ALIAS_FLAG
    )

    var bitmapRect : Rect = Rect()

    /**
     * Runs after the property initializers above, so drawableRes is already set when loadDrawable
     * reads it.
     */
    init {
        loadDrawable()
    }

    /**
     * Decodes only when the resource id is positive; it runs once from init, so a later change to
     * drawableRes does not reload mFreezeDrawable.
     */
    private fun loadDrawable(){
        if (drawableRes>0){
            mFreezeDrawable = BitmapFactory
                .decodeResource(
                    resources,
                    drawableRes
                )
        }
    }
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }
}
