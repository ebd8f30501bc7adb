/*
 * Common serializable root type shared by CSDrawable and CSImage.
 */
package britebex.cosysaykeyboard.theme.model

import androidx.annotation.Keep

import java.io.Serializable

@Keep
abstract class CSBaseDrawable : Serializable {
}
