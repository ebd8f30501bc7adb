/*
 * Holds theme metadata that Java serialization can write; every field has a default.
 */
package britebex.cosysaykeyboard.theme.model

import java.io.Serializable
import java.util.Calendar
import java.util.Date

data class ThemeManifest(
    val themeName: String = "BritebexTheme",
    val author: String = "",
    val description: String? = null,
    val timestamp: Date = Calendar.getInstance().time,
    val version: Int = 1
) : Serializable {
    companion object {
        /**
         * The timestamp default is read from the clock at this call.
         */
        fun createDefault(): ThemeManifest {
            return ThemeManifest()
        }
    }
}
