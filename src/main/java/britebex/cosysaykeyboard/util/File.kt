/*
 * Converts between path strings, Files and file URIs.
 */
package britebex.cosysaykeyboard.util

import android.net.Uri
import androidx.core.net.toFile
import androidx.core.net.toUri
import java.io.File

/**
 * A non-file URI makes toFile throw, so the string is then used as a plain path.
 */
fun String.asFile(): File {
  return try {
    val uri = this.toUri()
    uri.toFile()
  } catch (_: Exception) {
    File(this)
  }
}

/**
 * mkdirs also gives false when the folders already exist.
 */
fun File.ensureExistingFilePath(): Boolean {
  return parentFile?.mkdirs() ?: false
}

fun File.toUriString(): String {
  val fileUri = Uri.fromFile(this)
  return fileUri.toString()
}
