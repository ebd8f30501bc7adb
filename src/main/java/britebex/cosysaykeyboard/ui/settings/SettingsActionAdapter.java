/*
 * Binds SettingsItem tiles into a RecyclerView and reports taps to an ItemClickListener. Callers
 * mark tiles busy by id with select and clear them with unselect; a busy tile shows its progress
 * overlay and its taps are dropped. Both calls rebind every row, and only when the busy set
 * actually changed.
 */
package britebex.cosysaykeyboard.ui.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import britebex.keyboard.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class SettingsActionAdapter extends RecyclerView.Adapter<SettingsActionAdapter.ActionViewHolder> {

    /**
     * Kept as the list that was passed in; a null list gives zero rows, and getItem then returns
     * null.
     */
    private List<SettingsItem> items;

    private ItemClickListener<SettingsItem> listener;

    // Ids of items whose progress indicator is shown; clicks on them are ignored
    private Set<Integer> selectedIds = new HashSet<>();

    public SettingsActionAdapter(List<SettingsItem> items, ItemClickListener<SettingsItem> listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public SettingsItem getItem(int position) {
        // Returns null for a null list or any out-of-range position, for example -1.
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * Set.remove returns false for an id that is not present, so a repeated unselect triggers no
     * refresh.
     */
    public void unselect(int id) {
            if (selectedIds.remove(id)) {
                notifyDataSetChanged();
            }
    }

    @Override
    public void onBindViewHolder(ActionViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_settings_action_item, parent, false);
        return new ActionViewHolder(v);
    }

    /**
     * Adding an id that is already busy changes nothing and skips the refresh.
     */
    public void select(int id) {
        if (selectedIds.add(id)) {
            notifyDataSetChanged();
        }
    }

    /**
     * One per visible row; it is its own click listener, so the position is looked up at tap time
     * and stays correct after rows are rebound.
     */
    class ActionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView iconView;
        TextView titleView;
        View progressView;

        public ActionViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.iconImageView);
            titleView = itemView.findViewById(R.id.titleTextView);
            progressView = itemView.findViewById(R.id.progress_layout);

            itemView.setOnClickListener(this);
        }

        private void reset(){

        }

        public void bind(SettingsItem item) {
            if (item != null) {
                iconView.setImageResource(item.getIconResId());
                titleView.setText(item.getTitle(itemView.getContext()));
            } else {
                reset();
            }
            // The overlay is set on every bind, shown for busy ids and hidden otherwise, so a
            // recycled row never keeps a previous item's overlay.
            progressView.setVisibility(selectedIds.contains(item.getId()) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                SettingsItem singleItem = getItem(getAdapterPosition());
                // Taps on busy items, or made while the list is refreshed and has no position for
                // this view, are dropped; the listener fires only for items not in selectedIds.
                if (singleItem != null && !selectedIds.contains(singleItem.getId()))
                    listener.onItemClick(singleItem);
            }
        }
    }

    /**
     * AppSettingsActivity2 implements it with a method reference to handleMenuItem.
     */
    public interface ItemClickListener<T> {

        void onItemClick(T element);
    }
}
