/*
 * Checks what the app keeps on disk. Settings written through LanguageSettings come back after the
 * singletons are dropped, translation history added through the repository is cut to its newest 50
 * rows, and emoji usage keeps one row per emoji, newest first. Each test gets its own Room
 * database in storage-test.db, deleted before it is built; after the test the AppDatabase
 * singleton is cleared and the database closed.
 */
package britebex.cosysaykeyboard.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import androidx.room.Room;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;
import java.util.List;

import britebex.cosysaykeyboard.AppState;
import britebex.cosysaykeyboard.LanguageSettings;
import britebex.cosysaykeyboard.Languages;
import britebex.cosysaykeyboard.payment.Wait;
import britebex.cosysaykeyboard.ui.backtranslate.TranslateHistoryRepository;
import britebex.cosysaykeyboard.ui.backtranslate.history.TranslateHistory;
import britebex.cosysaykeyboard.ui.backtranslate.history.TranslateHistoryDao;
import britebex.cosysaykeyboard.ui.cosymoji.usage.EmojiUsageDao;
import britebex.cosysaykeyboard.ui.cosymoji.usage.RecentlyUsedEntity;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private AppDatabase database;

    @Before
    public void openFreshDatabase() {
        AppState.reset();
        Application app = RuntimeEnvironment.getApplication();
        // Deleting the file first means no rows from an earlier test carry over;
        // allowMainThreadQueries lets the DAO calls below run on the test thread.
        app.deleteDatabase("storage-test.db");
        database = Room.databaseBuilder(app, AppDatabase.class, "storage-test.db").allowMainThreadQueries().build();
    }

    @After
    public void close() {
        // Cleared before closing, so no later test reaches this closed database through the
        // singleton.
        ReflectionHelpers.setStaticField(AppDatabase.class, "instance", null);
        database.close();
    }

    @Test
    public void settingsWrittenThroughLanguageSettingsSurviveARestart() {
        LanguageSettings.getInstance().setVibrationEnabled(false);
        LanguageSettings.getInstance().setKeyboardLanguage(Languages.createLanguage("German"));
        AppState.reset(); // the process starts again, with the same stored preferences
        assertFalse(LanguageSettings.getInstance().isVibrationEnabled());
        assertEquals("German", LanguageSettings.getInstance().getKeyboardLanguage().getName());
    }

    @Test
    public void historyRowsAreStoredReadBackAndTrimmed() throws Exception {
        // Points the singleton at this test's database, so code that reaches the database through
        // it works on these tables.
        ReflectionHelpers.setStaticField(AppDatabase.class, "instance", database);
        TranslateHistoryRepository repository = new TranslateHistoryRepository();
        TranslateHistoryDao dao = database.translateHistoryDao();
        for (int i = 0; i < 80; i++) {
            TranslateHistory row = new TranslateHistory();
            row.setSourceText("text " + i);
            row.setTranslatedText("[EN] text " + i);
            row.setTimestamp(new Date());
            repository.addEntry(row);
        }
        // Rows are written off the test thread, so this polls. Of 80 rows, text 0 to text 29 are
        // dropped and text 30 to text 79 remain; the oldest kept, text 30, sitting at index 49
        // shows that getAll lists newest first.
        Wait.until(() -> dao.count() == 50);
        List<TranslateHistory> rows = dao.getAll();
        assertEquals(50, rows.size());
        assertEquals("text 30", rows.get(49).getSourceText());
    }

    @Test
    public void emojiUsageIsRecordedNewestFirst() throws Exception {
        EmojiUsageDao dao = database.emojiUsageDao();
        dao.recordUsage(new RecentlyUsedEntity("😀", 0, 0));
        // The pauses keep the three recordings apart in time, so newest first has one answer.
        Thread.sleep(5);
        dao.recordUsage(new RecentlyUsedEntity("🍇", 0, 0));
        Thread.sleep(5);
        dao.recordUsage(new RecentlyUsedEntity("😀", 0, 0));
        List<RecentlyUsedEntity> recent = dao.getRecent(10);
        // Three recordings of two emoji give two rows: recording 😀 again updates its row rather
        // than adding one, and puts it at the front.
        assertEquals(2, recent.size());
        assertEquals("😀", recent.get(0).getEmojiCode());
    }
}
