package britebex.cosysaykeyboard.persistence;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.s.f_2;

import britebex.cosysaykeyboard.theme.persistence.ThemeEntityDaoImpl;
import britebex.cosysaykeyboard.theme.persistence.ThemeStore;
import britebex.cosysaykeyboard.ui.backtranslate.history.TranslateHistoryDao;
import britebex.cosysaykeyboard.ui.backtranslate.history.TranslateHistoryDaoImpl;
import britebex.cosysaykeyboard.ui.cosymoji.usage.EmojiUsageDao;
import britebex.cosysaykeyboard.ui.cosymoji.usage.EmojiUsageDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room implementation: creates and checks the schema, and creates each DAO lazily.
 */
public final class AppDatabase_Impl extends AppDatabase {
    private volatile TranslateHistoryDao _translateHistoryDao;

    private volatile ThemeStore _themeDao;

    private volatile EmojiUsageDao _emojiUsageDao;

    @Override
    protected InvalidationTracker e() {
        // These names must match the tables created below, or observers would not hear about
        // changes to them.
        return new InvalidationTracker(this, "translate_history", "theme_entity", "EMOJI_RECENTLY_USAGE_ENTITY");
    }

    @Override
    protected d.s.a.c f(DatabaseConfiguration config) {
        // Schema version 9. The first hash passed after the delegate must equal the identity_hash
        // written into room_master_table.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(9) {
            @Override
            public void a(d.s.a.b _db) {
                // Runs on a new database file. It creates the three tables, then the master table
                // that records the schema hash.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `translate_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sourceText` TEXT, `translatedText` TEXT, `timestamp` INTEGER, `fromLng` TEXT, `toLng` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `theme_entity` (`id` TEXT NOT NULL, `name` TEXT, `category` TEXT NOT NULL, `previewUri` TEXT NOT NULL, `functionalKeyBackground` TEXT NOT NULL, `keyBackground` TEXT NOT NULL, `highlightKeyBackground` TEXT NOT NULL, `keyboardBackground` TEXT NOT NULL, `themeScheme` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `modified_at` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `EMOJI_RECENTLY_USAGE_ENTITY` (`emoji_code` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `modified_at` INTEGER NOT NULL, PRIMARY KEY(`emoji_code`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must equal the first hash given to RoomOpenHelper below.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d60bfc9528b34c7756b3149a1993617b\")");
            }

            @Override
            public void b(d.s.a.b _db) {
                // Drops all three tables, so every stored history row, theme and emoji usage is
                // lost.
                _db.execSQL("DROP TABLE IF EXISTS `translate_history`");
                _db.execSQL("DROP TABLE IF EXISTS `theme_entity`");
                _db.execSQL("DROP TABLE IF EXISTS `EMOJI_RECENTLY_USAGE_ENTITY`");
            }

            @Override
            protected void c(d.s.a.b _db) {
                if (AppDatabase_Impl.this.g != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.g.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.g.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(d.s.a.b _db) {
                AppDatabase_Impl.this.a_4 = _db;
                AppDatabase_Impl.this.n(_db);
                if (AppDatabase_Impl.this.g != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.g.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.g.get(_i).b(_db);
                    }
                }
            }

            @Override
            protected void h(d.s.a.b _db) {
                // Expected shape of each table, compared against what is in the file. The flag
                // mirrors NOT NULL, and the number is the column's position in the primary key (0
                // for none), as in the CREATE TABLE statements above.
                final HashMap<String, f_2.a> _columnsTranslateHistory = new HashMap<String, f_2.a>(6);
                _columnsTranslateHistory.put("id", new f_2.a("id", "INTEGER", true, 1));
                _columnsTranslateHistory.put("sourceText", new f_2.a("sourceText", "TEXT", false, 0));
                _columnsTranslateHistory.put("translatedText", new f_2.a("translatedText", "TEXT", false, 0));
                _columnsTranslateHistory.put("timestamp", new f_2.a("timestamp", "INTEGER", false, 0));
                _columnsTranslateHistory.put("fromLng", new f_2.a("fromLng", "TEXT", false, 0));
                _columnsTranslateHistory.put("toLng", new f_2.a("toLng", "TEXT", false, 0));
                final HashSet<f_2.b> _foreignKeysTranslateHistory = new HashSet<f_2.b>(0);
                final HashSet<f_2.d_2> _indicesTranslateHistory = new HashSet<f_2.d_2>(0);
                final f_2 _infoTranslateHistory = new f_2("translate_history", _columnsTranslateHistory, _foreignKeysTranslateHistory, _indicesTranslateHistory);
                final f_2 _existingTranslateHistory = f_2.a(_db, "translate_history");
                // Any difference aborts opening with both listings. A change to an entity needs a
                // new version and a migration, or this throws on existing installs.
                if (!_infoTranslateHistory.equals(_existingTranslateHistory)) {
                    throw new IllegalStateException("Migration didn't properly handle translate_history(britebex.cosysaykeyboard.ui.backtranslate.entity.TranslateHistory).\n"
                            + " Expected:\n" + _infoTranslateHistory + "\n"
                            + " Found:\n" + _existingTranslateHistory);
                }
                // All eleven columns except name are NOT NULL. The TEXT id is the sole primary
                // key.
                final HashMap<String, f_2.a> _columnsThemeEntity = new HashMap<String, f_2.a>(11);
                _columnsThemeEntity.put("id", new f_2.a("id", "TEXT", true, 1));
                _columnsThemeEntity.put("name", new f_2.a("name", "TEXT", false, 0));
                _columnsThemeEntity.put("category", new f_2.a("category", "TEXT", true, 0));
                _columnsThemeEntity.put("previewUri", new f_2.a("previewUri", "TEXT", true, 0));
                _columnsThemeEntity.put("functionalKeyBackground", new f_2.a("functionalKeyBackground", "TEXT", true, 0));
                _columnsThemeEntity.put("keyBackground", new f_2.a("keyBackground", "TEXT", true, 0));
                _columnsThemeEntity.put("highlightKeyBackground", new f_2.a("highlightKeyBackground", "TEXT", true, 0));
                _columnsThemeEntity.put("keyboardBackground", new f_2.a("keyboardBackground", "TEXT", true, 0));
                _columnsThemeEntity.put("themeScheme", new f_2.a("themeScheme", "TEXT", true, 0));
                _columnsThemeEntity.put("created_at", new f_2.a("created_at", "INTEGER", true, 0));
                _columnsThemeEntity.put("modified_at", new f_2.a("modified_at", "INTEGER", true, 0));
                final HashSet<f_2.b> _foreignKeysThemeEntity = new HashSet<f_2.b>(0);
                final HashSet<f_2.d_2> _indicesThemeEntity = new HashSet<f_2.d_2>(0);
                final f_2 _infoThemeEntity = new f_2("theme_entity", _columnsThemeEntity, _foreignKeysThemeEntity, _indicesThemeEntity);
                final f_2 _existingThemeEntity = f_2.a(_db, "theme_entity");
                if (!_infoThemeEntity.equals(_existingThemeEntity)) {
                    throw new IllegalStateException("Migration didn't properly handle theme_entity(britebex.cosysaykeyboard.theme.persistence.ThemeEntity).\n"
                            + " Expected:\n" + _infoThemeEntity + "\n"
                            + " Found:\n" + _existingThemeEntity);
                }
                final HashMap<String, f_2.a> _columnsEMOJIRECENTLYUSAGEENTITY = new HashMap<String, f_2.a>(3);
                // emoji_code is the primary key, so each emoji has at most one row.
                _columnsEMOJIRECENTLYUSAGEENTITY.put("emoji_code", new f_2.a("emoji_code", "TEXT", true, 1));
                _columnsEMOJIRECENTLYUSAGEENTITY.put("created_at", new f_2.a("created_at", "INTEGER", true, 0));
                _columnsEMOJIRECENTLYUSAGEENTITY.put("modified_at", new f_2.a("modified_at", "INTEGER", true, 0));
                final HashSet<f_2.b> _foreignKeysEMOJIRECENTLYUSAGEENTITY = new HashSet<f_2.b>(0);
                final HashSet<f_2.d_2> _indicesEMOJIRECENTLYUSAGEENTITY = new HashSet<f_2.d_2>(0);
                final f_2 _infoEMOJIRECENTLYUSAGEENTITY = new f_2("EMOJI_RECENTLY_USAGE_ENTITY", _columnsEMOJIRECENTLYUSAGEENTITY, _foreignKeysEMOJIRECENTLYUSAGEENTITY, _indicesEMOJIRECENTLYUSAGEENTITY);
                final f_2 _existingEMOJIRECENTLYUSAGEENTITY = f_2.a(_db, "EMOJI_RECENTLY_USAGE_ENTITY");
                if (!_infoEMOJIRECENTLYUSAGEENTITY.equals(_existingEMOJIRECENTLYUSAGEENTITY)) {
                    throw new IllegalStateException("Migration didn't properly handle EMOJI_RECENTLY_USAGE_ENTITY(britebex.cosysaykeyboard.ui.cosymoji.persistence.RecentlyUsageEntity).\n"
                            + " Expected:\n" + _infoEMOJIRECENTLYUSAGEENTITY + "\n"
                            + " Found:\n" + _existingEMOJIRECENTLYUSAGEENTITY);
                }
            }
        }, "d60bfc9528b34c7756b3149a1993617b", "2e872954639b880ee1d9737d3c1792e4");
        final d.s.a.c.b.a _sqliteConfigBuilder = d.s.a.c.b.a(config.b);
        _sqliteConfigBuilder.c(config.c);
        _sqliteConfigBuilder.b(_openCallback);
        final d.s.a.c.b _sqliteConfig = _sqliteConfigBuilder.a();
        final d.s.a.c _helper = config.a.a(_sqliteConfig);
        return _helper;
    }

    /**
     * The volatile field plus the second check inside synchronized(this) mean concurrent first
     * calls still share one DAO per database. The same holds for the two DAO getters below.
     */
    @Override
    public EmojiUsageDao emojiUsageDao() {
        if (_emojiUsageDao != null) {
            return _emojiUsageDao;
        } else {
            synchronized(this) {
                if(_emojiUsageDao == null) {
                    _emojiUsageDao = new EmojiUsageDaoImpl(this);
                }
                return _emojiUsageDao;
            }
        }
    }

    @Override
    public TranslateHistoryDao translateHistoryDao() {
        if (_translateHistoryDao != null) {
            return _translateHistoryDao;
        } else {
            synchronized(this) {
                if(_translateHistoryDao == null) {
                    _translateHistoryDao = new TranslateHistoryDaoImpl(this);
                }
                return _translateHistoryDao;
            }
        }
    }

    @Override
    public ThemeStore themeDao() {
        if (_themeDao != null) {
            return _themeDao;
        } else {
            synchronized(this) {
                if(_themeDao == null) {
                    _themeDao = new ThemeEntityDaoImpl(this);
                }
                return _themeDao;
            }
        }
    }
}
