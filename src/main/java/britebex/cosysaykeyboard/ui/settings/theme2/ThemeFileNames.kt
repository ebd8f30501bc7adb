/*
 * Builds the file name used when a theme is exported: the given name, optionally an underscore
 * plus a local-time stamp, and a ".cst" extension, then passes the whole string through the
 * sanitizer.
 */
package britebex.cosysaykeyboard.ui.settings.theme2

import britebex.cosysaykeyboard.theme.model.ThemeModel
import java.text.SimpleDateFormat
import java.util.Calendar

fun buildFileName(theme: ThemeModel, themeName: String, withTimestamp: Boolean = true): String {
    return if (withTimestamp) {
        // The stamp uses the device's default locale and time zone, giving fourteen digits from
        // year down to second.
        val sdf = SimpleDateFormat("yyyyMMddHHmmss")
        val cal = Calendar.getInstance()
        val fileName = "${themeName}_${sdf.format(cal.time)}.cst"
        sanitizeFileName(fileName)
    } else {
        val fileName = "${themeName}.cst"
        sanitizeFileName(fileName)
    }
}

fun sanitizeFileName(rawName: String): String {
    // Every character other than ASCII letters, digits, '-', '_' and '.' becomes '_'; for example
    // "Blue Sky!.cst" turns into "Blue_Sky_.cst".
    return rawName.replace("[^a-zA-Z0-9-_\\.]".toRegex(), "_")
}
