/*
 * Pairs one emoji category with the list of emoji strings shown under it. The constructor keeps
 * the given list itself, so later additions to that list show through getEmojis.
 */
package britebex.cosysaykeyboard.ui.cosymoji;

import android.content.Context;

import java.util.List;

public class CategorizedEmoji {

    EmojiCategory category;

    List<String> emojis;

    public CategorizedEmoji() {

    }

    public CategorizedEmoji(EmojiCategory category, List<String> emojis) {
        this.category = category;
        this.emojis = emojis;
    }

    public EmojiCategory getCategory() {
        return category;
    }

    public List<String> getEmojis() {
        return emojis;
    }

    /**
     * Throws NullPointerException on an instance made with the no-argument constructor, because
     * category stays null.
     */
    public String getCategoryName(Context context) {
        return category.getLabel(context);
    }

    @Override
    public String toString() {
        return "CategoriedEmoji{" +
                "categoryId='" + category + '\'' +
                ", emojiValue=" + emojis +
                '}';
    }
}
