/*
 * Feeds the theme gallery RecyclerView from a flat list of ListItem rows, mapping each row kind to
 * a view type, a layout and a holder. Headers show category names, theme rows show a preview with
 * selected and download markers, and the new-theme row reports the CUSTOM category to the
 * listener. The adapter keeps both the row list and the selected theme id, and changing either
 * through its setter rebinds every row.
 */
package britebex.cosysaykeyboard.ui.settings.theme2.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import britebex.cosysaykeyboard.theme.model.ThemeCategory
import britebex.keyboard.R

class ThemeAdapter(
    list: List<ListItem> = emptyList(),
    private val listener: ThemeListener? = null,
    private var selectedId: String? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The constructor list is added once in init, and setItems later replaces the contents in
     * place.
     */
    private val items = ArrayList<ListItem>()


    init {
        items.addAll(list)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ListItem.Header -> VIEW_TYPE_HEADER
            is ListItem.Item -> VIEW_TYPE_ITEM
            is ListItem.NewThemeItem -> VIEW_TYPE_NEW_THEME
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Dispatches on the view type rather than on the item, so each branch casts the item to
        // the kind that getItemViewType mapped to that type.
        when (getItemViewType(position)) {
            VIEW_TYPE_HEADER -> {
                (holder as? HeaderViewHolder)?.bindCategory((getItem(position) as ListItem.Header).category)
            }
            VIEW_TYPE_ITEM -> {
                val item = getItem(position) as ListItem.Item
                // A row is marked selected only when its theme id equals selectedId.
                val selected = item.theme.id == selectedId
                (holder as ThemeViewHolder).bind(item.theme, selected)
            }
            VIEW_TYPE_NEW_THEME ->{
                // The click handler is set again on every bind of this row, and it sends the
                // CUSTOM category rather than a theme.
                holder.itemView.setOnClickListener {
                    listener?.onCategorySelected(ThemeCategory.CUSTOM)
                }
            }
            else -> {
                Log.w("ThemeAdapter", "not implemented yet itemViewType: ${getItemViewType(position)}")
            }
        }
    }


    /**
     * Each view type inflates its own layout without attaching it to the parent, because
     * RecyclerView attaches the view itself; theme holders also receive the listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.recycler_theme_gallery_header, parent, false))
            }
            VIEW_TYPE_ITEM -> {
                ThemeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.recycler_theme_gallery_item, parent, false), listener)
            }

            VIEW_TYPE_NEW_THEME -> {
                NewThemeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.recycler_theme_gallery_new_theme, parent, false))
            }
            else -> {
                throw IllegalStateException("Unknown viewType: $viewType")
            }
        }
    }

    fun getItem(position: Int): ListItem {
        return items[position]
    }

    /**
     * The previous and new selected rows are not tracked by position, so a selection change
     * rebinds all rows.
     */
    fun setSelectedId(id: String?) {
        this.selectedId = id
        notifyDataSetChanged()
    }

    fun setItems(list: List<ListItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    companion object {
        const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_ITEM = 2
        private const val VIEW_TYPE_NEW_THEME = 4
    }
}
