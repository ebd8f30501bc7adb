/*
 * Shows emojis as a sectioned grid, with a category bar that follows the scroll position and can
 * also set it. Construction inflates the layout, wires both lists and starts a background load.
 * When the load completes, its callback builds the recent section first and then one section per
 * loaded category. It records each section in sectionsByCategory so that taps on the category bar
 * can find that section's header. Picking an emoji sends it to the delegate and records it in the
 * repository. If the recent section is off screen, the emoji goes into the in-memory recent list
 * at once; otherwise it waits in a hidden list until a later scroll restores it.
 */
package britebex.cosysaykeyboard.ui.cosymoji;

import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import britebex.cosysaykeyboard.MainApp;
import britebex.cosysaykeyboard.util2.KeyboardUtils;
import britebex.cosysaykeyboard.theme.KeyboardTheme;
import britebex.cosysaykeyboard.theme.ThemeManager;
import britebex.cosysaykeyboard.theme.model.ThemeCategory;
import britebex.cosysaykeyboard.ui.cosymoji.category.CategorySelectListener;
import britebex.cosysaykeyboard.ui.cosymoji.category.EmojiSection;
import britebex.cosysaykeyboard.ui.cosymoji.category.HotCategoryAdapter;
import britebex.cosysaykeyboard.ui.cosymoji.category.StringPairCallback;
import britebex.keyboard.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CosymojiKeyboardView extends LinearLayout implements CategorySelectListener<String> {

    // Maximum number of recently used emojis kept in the recent section
    static int recentLimit = 9 * 5;

    private RecyclerView emojiRecyclerView;
    private SectionedRecyclerViewAdapter emojiAdapter;

    private RecyclerView categoriesRecyclerView;
    private HotCategoryAdapter categoriesAdapter;

    private ProgressBar loadingProgressBar;

    private EmojiRepository emojiRepository;

    private EmojiInputDelegate delegate;

    /**
     * Stays -1 only until initViews computes it. refreshEmojiSize compares against this value to
     * decide whether the sections must be rebuilt.
     */
    private float emojiTextSize = -1;

    private RecentEmojiList<String> recentEmojis = new RecentEmojiList<>();

    /**
     * Wraps the same recentEmojis instance, so changes to that list reach the recent section after
     * the adapter is notified.
     */
    private CategorizedEmoji recentCategory = new CategorizedEmoji(EmojiCategory.RECENTLY_USED, recentEmojis);

    /**
     * Empty until the load callback fills it, so category taps before then find no section and do
     * nothing. If the same category is loaded twice, the later section replaces the earlier one.
     */
    private Map<EmojiCategory, EmojiSection> sectionsByCategory = new HashMap<>();

    /**
     * Runs on the main thread through onPostExecute and replaces every section on each load,
     * including reloads triggered by setEmojiSize.
     */
    private OnEmojisLoadedListener emojiLoadCallback = (loadedEmojis) -> {
        showLoading(false);
        List<Section> emojiSections = new ArrayList<>(loadedEmojis.size());
        List<EmojiCategory> emojiCategories = new ArrayList<>();

        // the first section is the recent one
        recentLimit = 3 * getThisOrientationColumnsCount();
        recentEmojis.addAll(emojiRepository.getRecentEmojis(recentLimit));
        EmojiSection recentSection = createSection(recentCategory);
        emojiCategories.add(recentCategory.getCategory());
        sectionsByCategory.put(recentCategory.getCategory(), recentSection);
        emojiSections.add(recentSection);

        for (CategorizedEmoji emojiInCategory : loadedEmojis) {
            EmojiSection section = createSection(emojiInCategory);
            emojiCategories.add(emojiInCategory.getCategory());
            sectionsByCategory.put(emojiInCategory.getCategory(), section);
            emojiSections.add(section);
        }

        setSectionAdapter(emojiSections);
        setCategoriesAdapter(emojiCategories);
    };

    /**
     * The category argument is unused. The emoji is forwarded first, then stored in the database,
     * and only then placed in the in-memory recent list.
     */
    private StringPairCallback emojiPickCallback = (category, emoji) -> {
        onCategorySelected(emoji);
        emojiRepository.addRecentEmoji(emoji);
        // When the recent section is off screen, the emoji moves to the front immediately. When it
        // is visible, the emoji goes to the hidden list until updateCurrentCategory sees the
        // section scrolled away.
        if (isRecentSectionHidden()) {
            recentEmojis.addRecent(emoji);
            emojiAdapter.notifyDataSetChanged();
        } else {
            recentEmojis.moveToHidden(emoji);
        }
    };


    private EmojiSection createSection(CategorizedEmoji emojiInCategory) {
        return new EmojiSection(emojiInCategory, emojiTextSize, emojiPickCallback);
    }

    /**
     * Called on every scroll change. It highlights the category of the section that contains the
     * middle visible position. For example, if positions 10 to 30 are visible, it uses position
     * 20. When position 0 is visible, it uses position 0, so the recent category stays selected at
     * the top.
     */
    private void updateCurrentCategory() {
        GridLayoutManager unclampedLayoutManager = (GridLayoutManager) emojiRecyclerView.getLayoutManager();
        int firstTopmostPosition = unclampedLayoutManager.findFirstVisibleItemPosition();
        int lastTopmostPosition = unclampedLayoutManager.findLastVisibleItemPosition();
        int middlePosition = (firstTopmostPosition + lastTopmostPosition) / 2;
        int sectionPosition = firstTopmostPosition == 0 ? 0 : middlePosition;
        EmojiSection topmostSection = (EmojiSection) emojiAdapter.getSectionForPosition(sectionPosition);
        categoriesAdapter.setSelectedCategory(topmostSection.getCategorizedEmoji().getCategory());

        if (recentEmojis.hasHidden() && isRecentSectionHidden()) {
            // Posting moves the adapter update out of the scroll callback, because RecyclerView
            // rejects data changes while it is scrolling or computing a layout.
            emojiRecyclerView.post(()-> {
                recentEmojis.restoreHidden();
                emojiAdapter.notifyDataSetChanged();
            });
        }
    }

    /**
     * The column count is read once here. The span lookup captures it, so rotating the screen
     * needs a new view to change the columns.
     */
    private void initViews() {
        LayoutInflater.from(KeyboardUtils.getThemedContext(getContext())).inflate(R.layout.view_emoji_keyboard, this);
        emojiRecyclerView = findViewById(R.id.emoji_recycler_view);
        categoriesRecyclerView = findViewById(R.id.emoji_catetgories_list);
        loadingProgressBar = findViewById(R.id.emj_loading_progress_bar);
        // Computed before loadEmojis, so refreshEmojiSize below normally finds no size change and
        // does not start a second load.
        emojiTextSize = computeEmojiSize();

        int columns = getThisOrientationColumnsCount();


        emojiAdapter = new SectionedRecyclerViewAdapter();
        final GridLayoutManager unclampedLayoutManager = new GridLayoutManager(getContext(), columns);
        // A position for which the adapter's getSectionItemViewType returns 0 spans every column of the row. Every
        // other position takes one cell.
        unclampedLayoutManager.setSpanSizeLookup(
                new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        boolean clamp = emojiAdapter.getSectionItemViewType(position) == 0;
                        return clamp ? columns : 1;
                    }
                });
        emojiRecyclerView.setLayoutManager(unclampedLayoutManager);
        emojiRecyclerView.setAdapter(emojiAdapter);

        // The scroll listener needs API 23. On older devices the highlighted category does not
        // follow scrolling, and hidden recent picks are not restored by scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            emojiRecyclerView.setOnScrollChangeListener((v, x, y, oldX, oldY) -> updateCurrentCategory());
        }

        // The column count is the number of EmojiCategory values minus one. The list passed to the
        // adapter here is replaced by setCategoriesAdapter once loading completes.
        GridLayoutManager categoriesLayoutManager = new GridLayoutManager(getContext(), EmojiCategory.values().length - 1);
        categoriesRecyclerView.setLayoutManager(categoriesLayoutManager);
        CategorySelectListener<EmojiCategory> categoryChangedListener =  (EmojiCategory cat)->scrollToCategory(cat);
        categoriesAdapter = new HotCategoryAdapter(Arrays.asList(EmojiCategory.values()), categoryChangedListener);
        categoriesRecyclerView.setAdapter(categoriesAdapter);

        // Must be set before the load callback runs, because that callback reads recent emojis
        // through this repository.
        emojiRepository = EmojiRepository.getInstance();

        loadEmojis();
        refreshEmojiSize();
        setTheme(ThemeManager.INSTANCE.getCurrentTheme(getContext()));
    }

    /**
     * Returns 15 columns in landscape and 9 in any other orientation.
     */
    private int getThisOrientationColumnsCount() {
        return KeyboardUtils.getScreenOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE ? 5 * 3 : 3 * 3;
    }

    private void loadEmojis() {
        showLoading(true);
        new LoadEmojisTask(emojiLoadCallback).execute(getContext());
    }

    /**
     * Highlights the tapped category right away, then scrolls to that section's header if the
     * section has been loaded.
     */
    private void scrollToCategory(EmojiCategory category) {
        categoriesAdapter.setSelectedCategory(category);
        EmojiSection section = sectionsByCategory.get(category);
        if (section != null) {
            int position = emojiAdapter.getAdapterForSection(section).getHeaderPosition();
            scrollToPosition(position, true);
        }
    }

    /**
     * RecyclerView.scrollToPosition only brings an item into view, so when scrolling down the
     * target would end up at the bottom edge. Moving further by the visible span puts it near the
     * top instead. For example, with positions 0 to 40 fully visible and target 100, it scrolls to
     * 140.
     */
    private void scrollToPosition(int pos, boolean smooth) {
        if (smooth) {
            GridLayoutManager unclampedLayoutManager = (GridLayoutManager) emojiRecyclerView.getLayoutManager();
            int firstTopmostPosition = unclampedLayoutManager.findFirstCompletelyVisibleItemPosition();
            int lastTopmostPosition = unclampedLayoutManager.findLastCompletelyVisibleItemPosition();

            if (firstTopmostPosition < pos) {
                emojiRecyclerView.scrollToPosition(pos + (lastTopmostPosition - firstTopmostPosition));
            } else {
                emojiRecyclerView.scrollToPosition(pos);
            }
        } else {
            emojiRecyclerView.scrollToPosition(pos);
        }
    }

    /**
     * Only one of the progress bar and the emoji grid is visible at a time.
     */
    private void showLoading(boolean show) {
        if (show) {
            loadingProgressBar.setVisibility(VISIBLE);
            emojiRecyclerView.setVisibility(GONE);
        } else {
            loadingProgressBar.setVisibility(GONE);
            emojiRecyclerView.setVisibility(VISIBLE);
        }
    }

    private void setCategoriesAdapter(List<EmojiCategory> categoryList) {
        categoriesAdapter.setCategories(categoryList);
    }


    /**
     * Clears the old sections before adding the new ones, so a reload does not duplicate sections.
     * A single notifyDataSetChanged then redraws the whole grid.
     */
    private void setSectionAdapter(List<Section> categoryList) {
        emojiAdapter.removeAllSections();
        for (Section section : categoryList) {
            emojiAdapter.addSection(section);
        }
        emojiAdapter.notifyDataSetChanged();
    }

    /**
     * A 24-unit base size multiplied by the application's scale factor. The cast requires the
     * application context to be MainApp.
     */
    float computeEmojiSize() {
        return 24.0f * ((MainApp) getContext().getApplicationContext()).getScaleFactor();
    }

    /**
     * The recent section counts as hidden once the first reported visible position is past the
     * header position of the adapter's second section.
     */
    boolean isRecentSectionHidden() {
        SectionedRecyclerViewAdapter adapter = (SectionedRecyclerViewAdapter) this.emojiRecyclerView.getAdapter();
        GridLayoutManager glm = (GridLayoutManager) this.emojiRecyclerView.getLayoutManager();
        int firstVisiblePosition = glm.findFirstVisibleItemPosition();
        // Needs at least two sections, so the result only makes sense after the load callback has
        // added the recent section and a loaded category.
        int itemPosition = adapter.getAdapterForSection(adapter.getSection(1)).getHeaderPosition();
        return firstVisiblePosition > itemPosition;
    }

    public CosymojiKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    public void onCategorySelected(String safeEmoji) {
        if (delegate != null) {
            delegate.onEmojiInput(safeEmoji);
        }
    }

    public void scrollToTop() {
        this.emojiRecyclerView.scrollToPosition(0);
    }

    /**
     * Reloads everything so that each EmojiSection is rebuilt with the new size. If the
     * repository's weakly cached list is still alive, the asset file is not parsed again.
     */
    void setEmojiSize(float emojiSize) {
        this.emojiTextSize = emojiSize;
        this.loadEmojis();
    }

    public void setDelegate(EmojiInputDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Only themes that are not native and have a model restyle the three function buttons. Each
     * button gets its own drawable from createKeyDrawable.
     */
    public void setTheme(KeyboardTheme theme) {
        if (theme.getThemeCategory() != ThemeCategory.NATIVE && theme.getThemeModel() != null) {
            findViewById(R.id.btn_switch_to_keyboard).setBackground(KeyboardUtils.createKeyDrawable(getContext(), theme));
            findViewById(R.id.btn_translate).setBackground(KeyboardUtils.createKeyDrawable(getContext(), theme));
            findViewById(R.id.btn_delete).setBackground(KeyboardUtils.createKeyDrawable(getContext(), theme));
        }
    }

    /**
     * Static, so it keeps no reference to the view except through the callback. The file is read
     * on a background thread, the result is delivered on the main thread, and the callback is
     * cleared after one delivery.
     */
    static class LoadEmojisTask extends AsyncTask<Context, Void, List<CategorizedEmoji>> {
        private OnEmojisLoadedListener callback;

        public LoadEmojisTask(OnEmojisLoadedListener callback) {
            this.callback = callback;
        }

        private void clearCallback() {
            callback = null;
        }

        @Override
        protected List<CategorizedEmoji> doInBackground(Context... args) {
            Context context = args[0];
            return EmojiRepository.getInstance().readEmojis(context);
        }

        @Override
        protected void onPostExecute(List<CategorizedEmoji> emojis) {
            if (callback != null) {
                callback.onEmojisLoaded(emojis);
            }
            this.clearCallback();
        }
    }

    /**
     * Rebuilds the sections only when the computed size differs from the current one, for example
     * after the scale factor changes.
     */
    public void refreshEmojiSize() {
        View armToolBar = findViewById(R.id.ll_emojy_func_buttons);
        float emoSize = computeEmojiSize();
        if (this.emojiTextSize != emoSize) {
            setEmojiSize(emoSize);
        }
    }

    /**
     * Implemented by emojiLoadCallback, which receives the categories in file order.
     */
    interface OnEmojisLoadedListener {
        void onEmojisLoaded(List<CategorizedEmoji> emojis);
    }
}
