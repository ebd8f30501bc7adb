/*
 * Encodes a string's UTF-8 bytes as Base64; DEFAULT wraps lines and adds a trailing newline.
 */
package britebex.cosysaykeyboard.util

import android.util.Base64

fun String.toBase64(): String {
  val bytes = toByteArray(Charsets.UTF_8)
  val encoded = Base64.encode(bytes, Base64.DEFAULT)
  return String(encoded, Charsets.UTF_8)
}
