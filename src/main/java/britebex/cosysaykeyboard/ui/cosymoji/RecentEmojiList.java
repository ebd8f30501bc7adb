/*
 * Ordered recent-emoji list, newest first, trimmed to CosymojiKeyboardView.recentLimit. A side
 * list holds picks until restoreHidden puts them at the front.
 */
package britebex.cosysaykeyboard.ui.cosymoji;

import java.util.ArrayList;
import java.util.List;

class RecentEmojiList<T> extends ArrayList<T> {

    List<T> hiddenItems = new ArrayList<>();

    private void trimToLimit() {
        if (size() > CosymojiKeyboardView.recentLimit) {
            while (size() > CosymojiKeyboardView.recentLimit) {
                remove(size() - 1);
            }
        }
    }

    /**
     * Removing the item first means a repeated pick moves it to the end of the hidden list rather
     * than adding it twice.
     */
    public void moveToHidden(T item) {
        remove(item);
        hiddenItems.remove(item);
        hiddenItems.add(item);
    }

    public void addRecent(T item) {
        remove(item);
        add(0, item);
        trimToLimit();
    }

    public void restoreHidden() {
        // Hidden items go in front in the order they were picked, and then the tail is trimmed.
        // For example, with a limit of 27, 25 visible items plus 3 hidden ones make 28, so the
        // last item is dropped.
        addAll(0, hiddenItems);
        trimToLimit();
        hiddenItems.clear();
    }

    public boolean hasHidden() {
        return hiddenItems.size() > 0;
    }
}
