/*
 * Wraps a throwable's message in an alert with a fixed title and a close button; a null message is
 * passed through.
 */
package britebex.cosysaykeyboard.util

import britebex.cosysaykeyboard.ui2.UiAlert
import britebex.cosysaykeyboard.ui2.UiText
import britebex.keyboard.R

fun Throwable.toUiAlert(): UiAlert =
  UiAlert(
    title = UiText(R.string.alert),
    message = UiText(message = message),
    positiveButton = UiText(R.string.close)
  )
