package britebex.cosysaykeyboard.ui.settings.theme2

import e.d.a.e_2

/**
 * Live selection changes are ignored. A color is applied only when ok is pressed.
 */
internal object EmptyColorListener : e_2 {
    override fun a(selectedColor: Int) {}
}
