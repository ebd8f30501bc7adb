/*
 * Holds the app's single Room database and exposes its three DAOs. The database is built on the
 * first request and then shared by every caller. Room.databaseBuilder creates the AppDatabase_Impl
 * subclass, whose methods supply the DAO instances.
 */
package britebex.cosysaykeyboard.persistence;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import britebex.cosysaykeyboard.theme.persistence.ThemeStore;
import britebex.cosysaykeyboard.ui.backtranslate.history.TranslateHistoryDao;
import britebex.cosysaykeyboard.ui.cosymoji.usage.EmojiUsageDao;

import java.util.concurrent.Executors;

public abstract class AppDatabase extends RoomDatabase {


    private static volatile AppDatabase instance;

    private static AppDatabase buildDatabase(Context context) {
        // The application context is used so the database does not keep an Activity or service
        // that was passed in as the context.
        RoomDatabase.Builder<AppDatabase> builder =
                Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "AppDatabase.db");
        builder.allowMainThreadQueries();
        // No migrations are added, so any version change, up or down, drops every table and
        // recreates it empty, and stored history, themes and emoji usage are lost.
        builder.fallbackToDestructiveMigration();
        builder.fallbackToDestructiveMigrationOnDowngrade();
        // Asynchronous queries run one at a time on a single background thread.
        builder.setQueryExecutor(Executors.newSingleThreadExecutor());
        return builder.build();
    }

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = buildDatabase(context);
                }
            }
        }
        return instance;
    }

    public abstract TranslateHistoryDao translateHistoryDao();

    public abstract ThemeStore themeDao();

    public abstract EmojiUsageDao emojiUsageDao();
}
