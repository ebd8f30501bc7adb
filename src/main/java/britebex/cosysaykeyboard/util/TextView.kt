/*
 * Sets a TextView's font from an asset path; a missing or bad font only prints a stack trace.
 */
package britebex.cosysaykeyboard.util

import android.graphics.Typeface
import android.widget.TextView

fun setTypeFaceFromAssets(textView: TextView, fontPath: String) {
  try {
    textView.typeface = Typeface.createFromAsset(textView.context.assets, fontPath)
  } catch (e: Exception) {
    e.printStackTrace()
  }
}
