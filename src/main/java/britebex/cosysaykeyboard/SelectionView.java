/*
 * A titled vertical list of strings. The constructor inflates a title TextView and a RecyclerView
 * and installs an empty adapter, and setItems later supplies rows and a selection listener.
 * Tapping the title calls the close listener. Tapping a row reports its adapter position to
 * OnItemSelectListener.
 */
package britebex.cosysaykeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import britebex.keyboard.R;

import java.util.List;

public class SelectionView extends ConstraintLayout {

    private TextView titleTextView;
    private RecyclerView recyclerView;

    public SelectionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initViews();
    }

    private int getThemeTextColor() {
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.style_key_text_color, typedValue, true);

        return typedValue.data;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflates without attaching, then adds the view at index 0 so it is drawn beneath any
        // children added later.
        View view = inflater.inflate(R.layout.layout_selection_view, this, false);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        addView(view, 0, layoutParams);

        // Both ids must exist in layout_selection_view, or setTitle, setOnCloseListener and
        // setItems fail with NullPointerException.
        recyclerView = view.findViewById(R.id.recyclerView);
        titleTextView = view.findViewById(R.id.title_text_view);

        setupList();
    }

    private void setupList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Starts with a null list, which getItemCount treats as zero rows.
        SelectionAdapter selectionAdapter = new SelectionAdapter(null);
        recyclerView.setAdapter(selectionAdapter);
    }

    public void setOnCloseListener(OnClickListener onClickListener) {
        titleTextView.setOnClickListener(onClickListener);
    }

    public void setTitle(CharSequence title) {
        titleTextView.setText(title);
    }

    /**
     * The adapter keeps the caller's list reference. Later edits to that list appear only after
     * another setItems or notify call.
     */
    public void setItems(List<String> items, OnItemSelectListener onItemSelectListener) {
        SelectionAdapter adapter = (SelectionAdapter) this.recyclerView.getAdapter();
        if (adapter != null) {
            adapter.updateItems(items);
            adapter.setListener(onItemSelectListener);
        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    static class SelectionAdapter extends RecyclerView.Adapter<SelectionAdapter.SelectionViewHolder> {
        List<String> items;
        OnItemSelectListener listener;

        public SelectionAdapter(List<String> items) {
            this.items = items;
        }

        private void updateItems(List<String> items) {
            this.items = items;
            // Rebinds every visible row, because the adapter cannot tell which entries changed.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public SelectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            // The platform simple_list_item_1 layout supplies the TextView with id text1 that the
            // holder looks up.
            View view = inflater.inflate(
                    android.R.layout.simple_list_item_1,
                    parent,
                    false
            );

            return new SelectionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SelectionViewHolder holder, int position) {
            // Only called for positions below getItemCount, so items is non-null here.
            String text = items.get(position);

            holder.bindText(text);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        public void setListener(OnItemSelectListener listener) {
            this.listener = listener;
        }

        class SelectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView textView;

            public SelectionViewHolder(@NonNull View itemView) {
                super(itemView);
                textView = itemView.findViewById(android.R.id.text1);
                styleItemView();
                itemView.setOnClickListener(this);
            }

            private void styleItemView() {
                textView.setGravity(Gravity.CENTER);

                Context context = itemView.getContext();
                TypedValue typedValue = new TypedValue();
                // With resolveRefs true, resourceId holds the theme's selectable background; 0
                // means the theme defines none.
                context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);

                int backgroundResId = typedValue.resourceId;
                if (backgroundResId != 0)
                    itemView.setBackgroundResource(backgroundResId);

                // Reuses the same TypedValue. A resolved color of 0 is treated as unset, so the
                // layout's default text color stays.
                context.getTheme().resolveAttribute(R.attr.style_key_text_color, typedValue, true);

                int textColor = typedValue.data;
                if (textColor != 0)
                    textView.setTextColor(textColor);
            }

            public void bindText(String text) {
                textView.setText(text);
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a layout update is
                // pending, and that value is passed on unchanged.
                if (listener != null)
                    listener.onItemSelected(getAdapterPosition());
            }
        }
    }
}
