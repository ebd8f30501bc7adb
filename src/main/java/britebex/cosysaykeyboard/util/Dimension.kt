/*
 * Converts dp to pixels with the display density, so 10dp at density 2.0 gives 20px.
 */
package britebex.cosysaykeyboard.util

import android.content.Context
import android.util.TypedValue

fun dipToPixels(context: Context, dp: Float): Float =
  TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics
  )
