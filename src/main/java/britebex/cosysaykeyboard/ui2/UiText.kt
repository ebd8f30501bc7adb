package britebex.cosysaykeyboard.ui2

import android.content.Context
import androidx.annotation.StringRes

data class UiText(
    @StringRes val resId: Int = -1,
    val message: String? = null
) {
    fun resolve(context: Context): String {
        // message takes precedence, and resId is read only when message is null.
        return message ?: context.getString(resId)
    }
}
