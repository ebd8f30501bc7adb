/*
 * Supplies one category's block to a sectioned RecyclerView adapter, which inflates the header and
 * item layouts named in the constructor, asks for the item count and calls the bind methods with
 * positions counted inside this section. Each item is a TextView showing one emoji string at the
 * size given at construction. Its click listener reports the category key and the emoji to the
 * callback. The header shows the category's localized name.
 */
package britebex.cosysaykeyboard.ui.cosymoji.category;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import britebex.cosysaykeyboard.ui.cosymoji.CategorizedEmoji;
import britebex.keyboard.R;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

/**
 * One category of the emoji grid: a header with the category's name, then its emoji. A tapped
 * emoji goes to the callback with its category's key.
 */
public class EmojiSection extends Section {
    private final CategorizedEmoji categorizedEmoji;
    private final float emojiTextSize;
    private final StringPairCallback callback;

    public EmojiSection(CategorizedEmoji categorizedEmoji, float emojiTextSize, StringPairCallback callback) {
        // Both bind methods cast itemView to TextView, so the root of each of these layouts has to
        // be a TextView.
        super(SectionParameters.builder()
                .headerResourceId(R.layout.view_emoji_section_header)
                .itemResourceId(R.layout.view_emoji_item)
                .build());
        this.categorizedEmoji = categorizedEmoji;
        this.emojiTextSize = emojiTextSize;
        this.callback = callback;
    }

    public CategorizedEmoji getCategorizedEmoji() {
        return categorizedEmoji;
    }

    @Override
    public int getContentItemsTotal() {
        return categorizedEmoji.getEmojis().size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough. No child
        // views are cached because the root view is the TextView itself.
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        String emoji = categorizedEmoji.getEmojis().get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(emoji);
        // The size is set on every bind in sp, so a view recycled from another section takes this
        // section's size and follows the user's font scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, emojiTextSize);
        // The listener is replaced on each bind, so a recycled view reports the emoji it shows now
        // and not the one it showed before.
        view.setOnClickListener(v -> callback.onResult(categorizedEmoji.getCategory().getCategoryKey(), emoji));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        TextView view = (TextView) holder.itemView;
        view.setText(categorizedEmoji.getCategoryName(view.getContext()));
    }
}
