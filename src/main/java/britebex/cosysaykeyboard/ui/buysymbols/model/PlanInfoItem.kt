/*
 * Immutable display data for one priced item; reference can carry any object, and the buy title
 * shows by default.
 */
package britebex.cosysaykeyboard.ui.buysymbols.model

data class PlanInfoItem(
    val id: String,
    val iconRes: Int,
    val title: String,
    val subTitle: String,
    val formatterPrice: String,
    val backgroundRes: Int,
    val visibleBuyTitle:Boolean = true,
    val reference: Any? = null
)
