/*
 * Shows a row of emoji category tabs in a RecyclerView, each with an icon and a selection
 * indicator. The adapter keeps its own copy of the category list and one selected category, and
 * binding compares each row's category with that selection to show or hide the indicator. A tap
 * only passes the category to the listener. The selection changes only when the owner calls
 * setSelectedCategory, which then redraws every row.
 */
package britebex.cosysaykeyboard.ui.cosymoji.category

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import britebex.cosysaykeyboard.ViewIds
import britebex.cosysaykeyboard.ui.cosymoji.EmojiCategory
import britebex.keyboard.R

class HotCategoryAdapter(hotCategories: List<EmojiCategory>, val listener: CategorySelectListener<EmojiCategory>?): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val categories = ArrayList<EmojiCategory>()
    /**
     * Null until setSelectedCategory is first called, so no row shows its indicator at first.
     */
    private var selectedCategory: EmojiCategory? = null

    init {
        categories.addAll(hotCategories)
    }

    override fun getItemCount(): Int = categories.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CategoryViewHolder) {
            holder.bind(categories[position], isSelected = categories[position] == selectedCategory)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_emoji_hot_category, parent, false)
        return CategoryViewHolder(view)
    }

    inner class CategoryViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun bind(category: EmojiCategory, isSelected: Boolean) {
            val selectedIndicator = itemView.findViewById<View>(ViewIds.category_selected_indicator)
            // INVISIBLE rather than GONE keeps the indicator's space, so selected and unselected
            // tabs keep the same size.
            selectedIndicator.visibility = if (isSelected) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

            // Each listed category gets a fixed emoji string, and any other category falls back to
            // the first character of its key.
            val icon = when(category) {
                EmojiCategory.RECENTLY_USED -> "\uD83D\uDD51" //time clock
                EmojiCategory.SMILE_AND_EMOTIONS -> "\uD83D\uDE00"
                EmojiCategory.PEOPLE -> "\uD83D\uDC76" //baby
                EmojiCategory.NATURE_AND_ANIMALS -> "\uD83D\uDE48" //monkey
                EmojiCategory.FOOD_AND_DRINK -> "\uD83C\uDF47" //grape
                EmojiCategory.ACTIVITIES -> "\uD83D\uDD74" //levitating man
                EmojiCategory.TRAVEL_AND_PLACES -> "\uD83D\uDEA3" //transport
                EmojiCategory.SYMBOLS -> "\uD83D\uDC98" //heart
                EmojiCategory.FLAGS -> "\uD83C\uDFC1" //flag
                else -> category.getCategoryKey()[0].toString()
            }
            val iconView = itemView.findViewById<TextView>(ViewIds.category_icon)
            iconView.text = icon

            // With no listener set, taps do nothing, and a tap never updates selectedCategory by
            // itself.
            itemView.setOnClickListener {
                listener?.onCategorySelected(category)
            }
        }
    }

    fun setSelectedCategory(category: EmojiCategory) {
        // An unchanged category causes no redraw. Otherwise notifyDataSetChanged rebinds every
        // row, so the old tab hides its indicator and the new one shows it.
        if (selectedCategory != category) {
            selectedCategory = category
            notifyDataSetChanged()
        }
    }

    fun setCategories(categories: List<EmojiCategory>) {
        this.categories.clear()
        this.categories.addAll(categories)
        notifyDataSetChanged()
    }
}
