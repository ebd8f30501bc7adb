/*
 * Adapts the color picker's positive-button click into a Kotlin callback: it logs the chosen color
 * in hex and passes it on unchanged, ignoring the dialog and the list of colors.
 */
package britebex.cosysaykeyboard.ui.settings.theme2

import android.content.DialogInterface
import com.flask.colorpicker.builder.ColorPickerClickListener

internal class ColorPickerCallback(val callback: (Int) -> Unit) : ColorPickerClickListener {
    override fun onClick(dialog: DialogInterface?, selectedColor: Int, allColors: Array<Int?>?) {
        System.out.println("ColorPickerDialog: onColorSelected(onButtonClick) " + "0x" + Integer.toHexString(selectedColor))
        callback.invoke(selectedColor)
    }
}
