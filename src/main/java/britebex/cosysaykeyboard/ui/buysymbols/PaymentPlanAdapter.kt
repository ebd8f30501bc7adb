/*
 * Holds its own copy of the payment plans and binds each one to an inflated row, forwarding taps
 * to the click callback given at construction. replaceItems swaps the whole list and redraws every
 * row. Each view holder sets its fonts once when created. bind then fills text, icon, background
 * and buy-title visibility, and attaches click listeners for the current plan.
 */
package britebex.cosysaykeyboard.ui.buysymbols

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import britebex.cosysaykeyboard.ViewIds
import britebex.cosysaykeyboard.ui.buysymbols.model.PlanInfoItem
import britebex.cosysaykeyboard.util.setTypeFaceFromAssets
import britebex.keyboard.R

class PaymentPlanAdapter(
    items: List<PlanInfoItem> = emptyList(),
    val onItemClickListener: (PlanInfoItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Copied into a separate list, so replacing or changing the caller's list does not reach the
     * adapter, and replaceItems can clear and refill it.
     */
    private val items = ArrayList<PlanInfoItem>().apply {
        addAll(items)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Holders of another type are left unbound; onCreateViewHolder only creates
     * PaymentPlanViewHolder, so every row binds.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        (viewHolder as? PaymentPlanViewHolder)?.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewItem =
            LayoutInflater.from(parent.context).inflate(R.layout.recycler_payment_plan, parent, false)
        return PaymentPlanViewHolder(viewItem)
    }

    /**
     * Clears and then adds, so an empty list empties the screen. notifyDataSetChanged rebinds all
     * rows without item animations.
     */
    fun replaceItems(items: List<PlanInfoItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    inner class PaymentPlanViewHolder(viewItem: View) : ViewHolder(viewItem) {
        val txtPlanTitle by lazy { itemView.findViewById<TextView>(ViewIds.txt_plan_title) }
        val txtPlanSubTitle by lazy { itemView.findViewById<TextView>(ViewIds.txt_plan_subtitle) }
        val txtBuyTitle by lazy { itemView.findViewById<TextView>(ViewIds.txt_buy_title) }
        val imgPlanIcon by lazy { itemView.findViewById<ImageView>(ViewIds.img_plan_icon) }
        val txtFormattedPrice by lazy { itemView.findViewById<TextView>(ViewIds.txt_formatted_price) }
        val layoutClick  by lazy { itemView.findViewById<ConstraintLayout>(ViewIds.layout_click_zone) }

        /**
         * Runs once per holder, so fonts are not reapplied on every bind; reading the lazy views
         * here resolves them immediately.
         */
        init {
            setTypeFaceFromAssets(txtPlanTitle, "font/font_circle_extra_bold.ttf")
            setTypeFaceFromAssets(txtPlanSubTitle, "font/circle_light.otf")
            setTypeFaceFromAssets(txtBuyTitle, "font/circle_light.otf")
            setTypeFaceFromAssets(txtFormattedPrice, "font/font_circle_extra_bold.ttf")
        }

        fun bind(item: PlanInfoItem) {
            txtPlanTitle.text = item.title
            txtPlanSubTitle.text = item.subTitle
            txtFormattedPrice.text = item.formatterPrice

            imgPlanIcon.setImageResource(item.iconRes)
            itemView.setBackgroundResource(item.backgroundRes)

            // GONE rather than INVISIBLE, so a hidden buy title gives up its space in the layout.
            txtBuyTitle.visibility = if(item.visibleBuyTitle) View.VISIBLE else View.GONE

            // Listeners are replaced on each bind, so a recycled row always reports its current
            // plan. Both the click zone and the whole row report the same item.
            layoutClick.setOnClickListener{
                onItemClickListener(item)
            }
            itemView.setOnClickListener{
                onItemClickListener(item)
            }
        }
    }
}
