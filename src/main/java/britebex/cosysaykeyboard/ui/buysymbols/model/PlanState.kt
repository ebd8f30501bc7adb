/*
 * Models three UI states: an error or a progress state, each with optional text, or idle.
 */
package britebex.cosysaykeyboard.ui.buysymbols.model

import britebex.cosysaykeyboard.ui2.UiText

sealed class PlanState {

    data class Error(val errorText: UiText? = null) : PlanState()

    data class Progress(val progressText: UiText? = null) : PlanState()

    object Idle : PlanState()

}
