/*
 * Holds the new-theme row, which binds no data; ThemeAdapter attaches its click handler.
 */
package britebex.cosysaykeyboard.ui.settings.theme2.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class NewThemeViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)  {

}
