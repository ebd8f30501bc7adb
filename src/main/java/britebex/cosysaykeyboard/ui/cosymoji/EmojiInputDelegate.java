/*
 * Receives each emoji the user picks in the emoji keyboard, as text.
 */
package britebex.cosysaykeyboard.ui.cosymoji;

public interface EmojiInputDelegate {

    void onEmojiInput(String emoji);
}
