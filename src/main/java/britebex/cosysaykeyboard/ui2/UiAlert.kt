/*
 * Describes a dialog as UiText parts that are resolved against a Context only when the AlertDialog
 * is created. At least one button is always present. Builder builds one from plain strings.
 */
package britebex.cosysaykeyboard.ui2

import android.content.Context
import androidx.appcompat.app.AlertDialog
import britebex.keyboard.R

data class UiAlert(val title:UiText, val message:UiText,
                   val positiveButton:UiText? = null, val negativeButton:UiText? = null) {
    fun createDialog(context: Context): AlertDialog {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setTitle(title.resolve(context))
        builder.setMessage(message.resolve(context))
        if (positiveButton != null) {
            // A null listener gives a button that just dismisses the dialog.
            builder.setPositiveButton(positiveButton.resolve(context), null)
        }
        if (negativeButton != null) {
            builder.setNegativeButton(negativeButton.resolve(context), null)
        }
        // Without this, a dialog with neither button would offer no button to close it.
        if (positiveButton == null && negativeButton == null) {
            builder.setNeutralButton(R.string.close, null)
        }
        return builder.create()
    }

    fun show(context: Context) {
        val dialog = createDialog(context)
        dialog.show()
    }

    class Builder() {
        private var title: UiText? = null
        private var message: UiText? = null
        private var positiveButton: UiText? = null
        private var negativeButton: UiText? = null

        /**
         * Title and message are required: calling build before both setters throws
         * NullPointerException.
         */
        fun build(): UiAlert {
            return UiAlert(
                    title = title!!,
                    message = message!!,
                    positiveButton = positiveButton,
                    negativeButton = negativeButton
            )
        }

        fun setMessage(message: String): Builder {
            // Plain strings go into message, so resolve returns them without a resource lookup.
            this.message = UiText(message = message)
            return this
        }

        fun setTitle(title: String): Builder {
            // Same as setMessage: the plain string goes into message, so no resource lookup is
            // needed.
            this.title = UiText(message = title)
            return this
        }
    }
}
