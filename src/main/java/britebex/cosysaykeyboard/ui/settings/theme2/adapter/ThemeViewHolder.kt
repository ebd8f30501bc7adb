/*
 * Shows one theme in the gallery as a preview image with selected and download markers. Taps on
 * the row reach the ThemeListener as the bound ThemeModel.
 */
package britebex.cosysaykeyboard.ui.settings.theme2.adapter

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import britebex.cosysaykeyboard.ViewIds
import britebex.cosysaykeyboard.theme.model.ThemeCategory
import britebex.cosysaykeyboard.theme.model.ThemeModel
import britebex.cosysaykeyboard.util.loadImage

class ThemeViewHolder(itemView: View, private val listener: ThemeListener?) :
    RecyclerView.ViewHolder(itemView),
    View.OnClickListener {

    init {
        // A single click listener serves for the holder's whole life; onClick reads the current
        // theme back from the view tag, which bind updates each time the holder is reused.
        itemView.setOnClickListener(this)
    }

    fun bind(item: ThemeModel, selected: Boolean) {
        itemView.tag = item
        val preview = itemView.findViewById<ImageView>(ViewIds.theme_preview_image)
        preview.loadImage(item.previewUri)
        // INVISIBLE rather than GONE keeps the marker's space, so every row keeps the same layout.
        itemView.findViewById<FrameLayout>(ViewIds.selected_indicator).visibility = if(selected) View.VISIBLE else View.INVISIBLE
        // The download marker is shown only for a REMOTE theme that isInstalled reports as not
        // installed.
        itemView.findViewById<FrameLayout>(ViewIds.download_indicator).visibility = if(item.category == ThemeCategory.REMOTE && !item.isInstalled()) View.VISIBLE else View.INVISIBLE
    }

    override fun onClick(v: View?) {
        listener?.let {
            val theme = v?.tag as? ThemeModel
            Log.d("ThemeItemViewHolder", "onClick to model: ${theme?.previewUri}")
            theme?.let { it1 -> listener.onThemeSelected(it1) }
        }
    }
}
