/*
 * A dialog click listener whose onClick ignores both the dialog and the button index.
 */
package britebex.cosysaykeyboard.ui.settings.theme2

import android.content.DialogInterface

internal object NoOpDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
