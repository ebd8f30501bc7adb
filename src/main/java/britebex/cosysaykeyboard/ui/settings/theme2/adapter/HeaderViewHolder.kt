/*
 * Binds a section header row of the theme gallery, showing the given category's name localized
 * with the row view's context; the text view is looked up again on every bind.
 */
package britebex.cosysaykeyboard.ui.settings.theme2.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import britebex.cosysaykeyboard.theme.model.ThemeCategory
import britebex.keyboard.R

class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindCategory(category: ThemeCategory) {
        val txt = itemView.findViewById<TextView>(R.id.txt_theme_category_value)
        txt.text = category.localizedName(itemView.context)
    }

}
