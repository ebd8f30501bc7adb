package britebex.cosysaykeyboard.ui2

import android.content.Context
import androidx.annotation.StringRes

data class UiText(
    @StringRes val resId: Int = -1,
    val content: String? = null
) {
    fun resolve(context: Context): String {
        // content takes precedence, and resId is read only when content is null.
        return content ?: context.getString(resId)
    }
}
