package britebex.cosysaykeyboard.util

import android.graphics.Typeface
import android.widget.TextView

fun TextView.setTypeFaceFromAssets(fontPath: String) {
  try {
    // A missing or unreadable asset throws, which is caught so the view keeps its current
    // typeface.
    typeface = Typeface.createFromAsset(context.assets, fontPath)
  } catch (e: Exception) {
    e.printStackTrace()
  }
}
