/*
 * Stateless singleton checked-change listener that the theme preview dialog attaches to its
 * key-border switch; toggling runs no code.
 */
package britebex.cosysaykeyboard.ui.settings.theme2

import android.widget.CompoundButton

internal object BorderSwitchListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
    }
}
