/*
 * A color-selected listener that discards every selected color it is given.
 */
package britebex.cosysaykeyboard.ui.settings.theme2

import com.flask.colorpicker.OnColorSelectedListener

internal object EmptyColorListener : OnColorSelectedListener {
    override fun onColorSelected(selectedColor: Int) {}
}
