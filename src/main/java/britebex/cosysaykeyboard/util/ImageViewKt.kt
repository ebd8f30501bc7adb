package britebex.cosysaykeyboard.util

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Glide ties the request to this view, replacing any earlier load into it.
 */
fun ImageView.loadImage(uri: Uri) {
  Glide.with(this).load(uri).into(this)
}
