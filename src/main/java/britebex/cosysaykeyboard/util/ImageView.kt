/*
 * Loads a URI string into this ImageView asynchronously through Glide.
 */
package britebex.cosysaykeyboard.util

import android.widget.ImageView
import com.bumptech.glide.Glide

fun ImageView.loadImage(uri: String) {
  Glide.with(this).load(uri).into(this)
}
