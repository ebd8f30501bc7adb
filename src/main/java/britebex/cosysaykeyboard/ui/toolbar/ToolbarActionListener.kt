/*
 * Receives the integer action code of a tapped toolbar button.
 */
package britebex.cosysaykeyboard.ui.toolbar

interface ToolbarActionListener {
    fun onActionButtonClick(code: Int)
}
