/*
 * Visibility shortcuts, plus a helper that writes a view's drawing cache to a JPEG file.
 */
package britebex.cosysaykeyboard.util

import android.graphics.Bitmap
import android.view.View
import java.io.File
import java.io.FileOutputStream

/**
 * INVISIBLE keeps the view's layout space, unlike gone.
 */
fun View.hide() {
  visibility = View.INVISIBLE
}

fun View.savePreviewToFile(resFile: File): Boolean {
  isDrawingCacheEnabled = true
  val bitmap = drawingCache
  if (!resFile.exists()) {
    resFile.parentFile?.mkdirs()
    resFile.createNewFile()
  }
  // Returns compress's result at quality 95 and overwrites any existing file.
  return FileOutputStream(resFile).use {
    bitmap.compress(
      Bitmap.CompressFormat.JPEG, 95, it
    )
  }
}

fun View.show() {
  visibility = View.VISIBLE
}

fun View.gone() {
  visibility = View.GONE
}
