/*
 * Keeps one shared repository that reads categorized emojis from an asset file and stores recently
 * used emojis through a database DAO. readEmojis parses the asset, keeps only emojis the default
 * Paint can draw, and caches the result behind a WeakReference. The file is therefore parsed again
 * only after the list has been garbage collected. Recording a use writes a timestamped row and, at
 * most once an hour, calls the DAO's vacuum with 50.
 */
package britebex.cosysaykeyboard.ui.cosymoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Paint;

import britebex.cosysaykeyboard.MainApp;
import britebex.cosysaykeyboard.persistence.AppDatabase;
import britebex.cosysaykeyboard.ui.cosymoji.usage.EmojiUsageDao;
import britebex.cosysaykeyboard.ui.cosymoji.usage.RecentlyUsedEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EmojiRepository {

    /**
     * Weak, so the parsed lists can be reclaimed under memory pressure; readEmojis then rebuilds
     * them.
     */
    WeakReference<List<CategorizedEmoji>> cachedEmojis;

    private EmojiUsageDao recentEmojiDao;

    /**
     * -1 makes the first recorded use trim immediately, because the elapsed time is then far over
     * an hour.
     */
    private long lastTrimTime = -1;

    private void trimRecentEmojis() {
        if (System.currentTimeMillis() - lastTrimTime > 60 * 60 * 1000) {
            recentEmojiDao.vacuum(50);
            lastTrimTime = System.currentTimeMillis();
        }
    }

    private Paint paint = new Paint();

    private static volatile EmojiRepository instance = null;

    private EmojiRepository() {
        recentEmojiDao = AppDatabase.getInstance(MainApp.getContext()).emojiUsageDao();
    }

    /**
     * Double-checked locking on a volatile field. Reading into a local variable means the common
     * path reads the volatile field only once.
     */
    public static EmojiRepository getInstance() {
        EmojiRepository result = instance;
        if (result == null) {
            synchronized (EmojiRepository.class) {
                result = instance;
                if (result == null) {
                    instance = result = new EmojiRepository();
                }
            }
        }
        return result;
    }

    /**
     * Paint.hasGlyph exists only from API 23. On older platforms the NoSuchMethodError fallback
     * treats a string as drawable when it measures wider than a noncharacter string.
     */
    @SuppressLint("NewApi")
    private boolean isEmojiSupported(final String emojiText) {
        boolean isSupported = false;
        try {
            isSupported = paint.hasGlyph(emojiText);
        } catch (NoSuchMethodError ex) {
            isSupported = paint.measureText(emojiText) > paint.measureText("\uFFFE");
        }
        return isSupported;
    }

    /**
     * Lines starting with "[" name a category: every bracket is removed and the id is looked up.
     * Other lines are space-separated emojis added to the latest category. For example, "[a]"
     * followed by "x y" puts x and y under category a. Emoji lines before any category line go
     * into an UNKNOWN category.
     */
    public List<CategorizedEmoji> readEmojis(Context context) {
        List<CategorizedEmoji> emojiList = cachedEmojis != null ? cachedEmojis.get() : null;

        if (emojiList == null) {
            emojiList = new ArrayList<>();
            try {
                AssetManager am = context.getResources().getAssets();
                InputStream is = am.open("emoji_with_categories.txt");
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line;
                CategorizedEmoji categoryEmoji = null;
                while ((line = br.readLine()) != null) {
                    line = line.trim();
                    // category prefixed with [ and suffixed with ]
                    boolean isCategoryMarker = line.startsWith("[");
                    if (isCategoryMarker) {
                        line = line.replace("[", "").replace("]", "");
                        categoryEmoji = new CategorizedEmoji(EmojiCategory.Companion.findById(line),
                                new ArrayList<>());
                        emojiList.add(categoryEmoji);
                    } else {
                        if (categoryEmoji == null) {
                            categoryEmoji = new CategorizedEmoji(EmojiCategory.UNKNOWN, new ArrayList<>());
                            emojiList.add(categoryEmoji);
                        }

                        for (String emojiValue : line.split(" ")) {
                            if (isEmojiSupported(emojiValue)) {
                                categoryEmoji.emojis.add(emojiValue);
                            }
                        }
                    }
                }
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            cachedEmojis = new WeakReference<>(emojiList);
        }

        return emojiList;
    }

    /**
     * Returns emoji codes in the order the DAO returns rows, with at most limit entries as
     * requested from the DAO.
     */
    public List<String> getRecentEmojis(int limit) {
        List<RecentlyUsedEntity> recentUsed = recentEmojiDao.getRecent(limit);
        List<String> values = new ArrayList<>(recentUsed.size());
        for (RecentlyUsedEntity r : recentUsed) {
            values.add(r.getEmojiCode());
        }

        return values;
    }

    public void addRecentEmoji(String emojiCode) {
        RecentlyUsedEntity recentlyUsedEntity =
                new RecentlyUsedEntity(emojiCode, System.currentTimeMillis(), System.currentTimeMillis());
        recentEmojiDao.recordUsage(recentlyUsedEntity);

        trimRecentEmojis();
    }

}
