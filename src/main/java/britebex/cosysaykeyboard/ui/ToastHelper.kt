/*
 * Shows a toast with the given text, using the short duration unless another is passed.
 */
package britebex.cosysaykeyboard.ui

import android.content.Context
import android.widget.Toast

object ToastHelper {
    fun show(context: Context, text: CharSequence,
              duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(context, text, duration).show()
    }
}
