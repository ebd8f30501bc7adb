/*
 * Theme drawable given only as an image URI string. No Drawable is built in this class.
 */
package britebex.cosysaykeyboard.theme.model

import androidx.annotation.Keep

@Keep
class CSImage(val imageUri: String) : CSBaseDrawable()
