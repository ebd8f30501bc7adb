/*
 * Robolectric tests of the emoji keyboard panel, covering its category order, typing a tapped
 * emoji and scrolling to a chosen category. Before each test the app state is reset and the panel
 * is hosted in a fresh activity. Its delegate appends each typed string to a list. Setup waits
 * until the grid's sectioned adapter holds more than 100 rows, then idles the main looper so rows
 * are laid out. Tests find rows by adding to a section's header position, with section 0 holding
 * recent emojis and the asset's categories after it.
 */
package britebex.cosysaykeyboard.ui.cosymoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import britebex.cosysaykeyboard.AppState;
import britebex.cosysaykeyboard.ViewIds;
import britebex.cosysaykeyboard.payment.Wait;
import britebex.cosysaykeyboard.ui.cosymoji.category.EmojiSection;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real glyphs, which the emoji filter asks for
public class CosymojiKeyboardViewTest {
    private CosymojiKeyboardView panel;
    private RecyclerView grid;
    /**
     * JUnit 4 builds a new test instance per test method, so this list starts empty in each test.
     */
    private final List<String> typed = new ArrayList<>();

    @Before
    public void openPanel() throws Exception {
        // The reset comes before the activity and panel are built, so both start from the reset
        // state.
        AppState.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        panel = new CosymojiKeyboardView(activity, null);
        activity.setContentView(panel);
        panel.setDelegate(typed::add);
        grid = panel.findViewById(ViewIds.emoji_recycler_view);
        // The condition calls getAdapter() on each check, so the grid must already have its
        // adapter when the wait starts.
        Wait.until(() -> grid.getAdapter().getItemCount() > 100);
        // View holders exist only after a layout pass, and findViewHolderForAdapterPosition
        // returns null before one.
        layout();
    }

    private void layout() {
        // Idling the Robolectric main looper runs the tasks posted to it, including pending
        // RecyclerView layout passes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SectionedRecyclerViewAdapter sections() {
        // The cast holds only while the grid's adapter is a SectionedRecyclerViewAdapter.
        return (SectionedRecyclerViewAdapter) grid.getAdapter();
    }

    @Test
    public void listsTheCategoriesOfTheAssetAfterTheRecentOnes() {
        List<EmojiCategory> categories = new ArrayList<>();
        // Reads the first nine sections by index. getSection throws if there are fewer, and the
        // cast fails for any section that is not an EmojiSection.
        for (int i = 0; i < 9; i++)
            categories.add(((EmojiSection) sections().getSection(i)).getCategorizedEmoji().getCategory());
        assertEquals(Arrays.asList(EmojiCategory.RECENTLY_USED, EmojiCategory.SMILE_AND_EMOTIONS, EmojiCategory.PEOPLE,
                EmojiCategory.NATURE_AND_ANIMALS, EmojiCategory.FOOD_AND_DRINK, EmojiCategory.TRAVEL_AND_PLACES,
                EmojiCategory.ACTIVITIES, EmojiCategory.SYMBOLS, EmojiCategory.FLAGS), categories);
    }

    @Test
    public void tappedEmojiIsTypedAndRememberedFirst() {
        // Section 1 is smileys per the order checked above. For example, if its header sits at row
        // 5, the first emoji is row 6.
        int firstSmile = sections().getAdapterForSection(sections().getSection(1)).getHeaderPosition() + 1;
        // This gives a NullPointerException if that row is not laid out on screen.
        grid.findViewHolderForAdapterPosition(firstSmile).itemView.performClick();
        assertEquals(Arrays.asList("😀"), typed);
        assertEquals("😀", EmojiRepository.getInstance().getRecentEmojis(5).get(0));
    }

    @Test
    public void choosingACategoryScrollsToIt() {
        RecyclerView strip = panel.findViewById(ViewIds.emoji_catetgories_list);
        // The strip position is taken as the category's index in EmojiCategory.values(), so the
        // strip must list every value in declaration order.
        int symbols = Arrays.asList(EmojiCategory.values()).indexOf(EmojiCategory.SYMBOLS);
        strip.findViewHolderForAdapterPosition(symbols).itemView.performClick();
        layout();
        // Index 7 is SYMBOLS in the section order asserted by the first test.
        int header = sections().getAdapterForSection(sections().getSection(7)).getHeaderPosition();
        int last = ((GridLayoutManager) grid.getLayoutManager()).findLastVisibleItemPosition();
        // This only proves the grid scrolled at least as far as the symbols header, not that the
        // header sits at the top.
        assertTrue("header " + header + " last " + last, last >= header);
    }
}
