/*
 * Concrete Room database that creates, checks and clears the translate_history, theme_entity and
 * EMOJI_RECENTLY_USAGE_ENTITY tables, and lazily builds one DAO of each kind. Room calls
 * createOpenHelper during initialization. The RoomOpenHelper it returns creates the tables for a
 * new file, drops and recreates them on a version change no migration covers, and checks the
 * stored identity hash on every open. It also runs validateMigration after migrations. The
 * invalidation tracker watches the same three tables, so the table list, the CREATE statements,
 * the validation maps and the identity hash must change together.
 */
package britebex.cosysaykeyboard.persistence;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import britebex.cosysaykeyboard.theme.persistence.ThemeEntityDaoImpl;
import britebex.cosysaykeyboard.theme.persistence.ThemeStore;
import britebex.cosysaykeyboard.ui.backtranslate.history.TranslateHistoryDao;
import britebex.cosysaykeyboard.ui.backtranslate.history.TranslateHistoryDaoImpl;
import britebex.cosysaykeyboard.ui.cosymoji.usage.EmojiUsageDao;
import britebex.cosysaykeyboard.ui.cosymoji.usage.EmojiUsageDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field starts null and is set once under the database's lock; volatile lets the
     * unlocked fast path in the getters see a fully built DAO.
     */
    private volatile TranslateHistoryDao _translateHistoryDao;

    private volatile ThemeStore _themeDao;

    private volatile EmojiUsageDao _emojiUsageDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // These names must match the CREATE statements exactly; queries observing these tables are
        // notified when writes touch them.
        return new InvalidationTracker(this, "translate_history", "theme_entity", "EMOJI_RECENTLY_USAGE_ENTITY");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // 9 is the schema version. The two strings after the delegate are the identity hash, which
        // is also written into room_master_table below, and a legacy hash. Opening fails if the
        // stored value matches neither.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(9) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // IF NOT EXISTS keeps these statements harmless when a table is already present.
                // Only id is NOT NULL here, so a history row may lack text, timestamp or
                // languages. AUTOINCREMENT never reuses the ids of deleted rows.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `translate_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sourceText` TEXT, `translatedText` TEXT, `timestamp` INTEGER, `fromLng` TEXT, `toLng` TEXT)");
                // The theme's text id is its primary key, so two themes cannot share an id; every
                // column except name is NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `theme_entity` (`id` TEXT NOT NULL, `name` TEXT, `category` TEXT NOT NULL, `previewUri` TEXT NOT NULL, `functionalKeyBackground` TEXT NOT NULL, `keyBackground` TEXT NOT NULL, `highlightKeyBackground` TEXT NOT NULL, `keyboardBackground` TEXT NOT NULL, `themeScheme` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `modified_at` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // There is one row per emoji code, with creation and modification times stored as
                // integers.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `EMOJI_RECENTLY_USAGE_ENTITY` (`emoji_code` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `modified_at` INTEGER NOT NULL, PRIMARY KEY(`emoji_code`))");
                // Room keeps a single row, id 42, whose identity_hash is compared with the hashes
                // passed to RoomOpenHelper on each open. INSERT OR REPLACE overwrites that row
                // whenever the tables are recreated.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d60bfc9528b34c7756b3149a1993617b\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the three app tables are dropped; room_master_table stays, and its row is
                // replaced when createAllTables runs again.
                _db.execSQL("DROP TABLE IF EXISTS `translate_history`");
                _db.execSQL("DROP TABLE IF EXISTS `theme_entity`");
                _db.execSQL("DROP TABLE IF EXISTS `EMOJI_RECENTLY_USAGE_ENTITY`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Callbacks added on the builder, if any, get onCreate only for a newly created
                // database, after the tables exist.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The connection is recorded and the invalidation tracker is set up on it before
                // any builder callback sees it.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Rebuilds the expected schema of each table and compares it with what SQLite
                // reports; any difference throws and shows both versions. Each column entry gives
                // the name, type, NOT NULL flag and primary-key position, where 0 means the column
                // is not part of the key. For example, id is INTEGER, NOT NULL, key column 1,
                // while sourceText is TEXT, nullable, 0.
                final HashMap<String, TableInfo.Column> _columnsTranslateHistory = new HashMap<String, TableInfo.Column>(6);
                _columnsTranslateHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsTranslateHistory.put("sourceText", new TableInfo.Column("sourceText", "TEXT", false, 0));
                _columnsTranslateHistory.put("translatedText", new TableInfo.Column("translatedText", "TEXT", false, 0));
                _columnsTranslateHistory.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0));
                _columnsTranslateHistory.put("fromLng", new TableInfo.Column("fromLng", "TEXT", false, 0));
                _columnsTranslateHistory.put("toLng", new TableInfo.Column("toLng", "TEXT", false, 0));
                // The expected foreign-key and index sets are empty for this table.
                final HashSet<TableInfo.ForeignKey> _foreignKeysTranslateHistory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTranslateHistory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTranslateHistory = new TableInfo("translate_history", _columnsTranslateHistory, _foreignKeysTranslateHistory, _indicesTranslateHistory);
                // TableInfo.read asks SQLite for the table as it exists after the migration.
                final TableInfo _existingTranslateHistory = TableInfo.read(_db, "translate_history");
                if (!_infoTranslateHistory.equals(_existingTranslateHistory)) {
                    throw new IllegalStateException("Migration didn't properly handle translate_history(britebex.cosysaykeyboard.ui.backtranslate.entity.TranslateHistory).\n"
                            + " Expected:\n" + _infoTranslateHistory + "\n"
                            + " Found:\n" + _existingTranslateHistory);
                }
                // The theme table must match its CREATE statement column for column, with id as
                // its only key column.
                final HashMap<String, TableInfo.Column> _columnsThemeEntity = new HashMap<String, TableInfo.Column>(11);
                _columnsThemeEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsThemeEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsThemeEntity.put("category", new TableInfo.Column("category", "TEXT", true, 0));
                _columnsThemeEntity.put("previewUri", new TableInfo.Column("previewUri", "TEXT", true, 0));
                _columnsThemeEntity.put("functionalKeyBackground", new TableInfo.Column("functionalKeyBackground", "TEXT", true, 0));
                _columnsThemeEntity.put("keyBackground", new TableInfo.Column("keyBackground", "TEXT", true, 0));
                _columnsThemeEntity.put("highlightKeyBackground", new TableInfo.Column("highlightKeyBackground", "TEXT", true, 0));
                _columnsThemeEntity.put("keyboardBackground", new TableInfo.Column("keyboardBackground", "TEXT", true, 0));
                _columnsThemeEntity.put("themeScheme", new TableInfo.Column("themeScheme", "TEXT", true, 0));
                _columnsThemeEntity.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
                _columnsThemeEntity.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysThemeEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesThemeEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoThemeEntity = new TableInfo("theme_entity", _columnsThemeEntity, _foreignKeysThemeEntity, _indicesThemeEntity);
                final TableInfo _existingThemeEntity = TableInfo.read(_db, "theme_entity");
                if (!_infoThemeEntity.equals(_existingThemeEntity)) {
                    throw new IllegalStateException("Migration didn't properly handle theme_entity(britebex.cosysaykeyboard.theme.persistence.ThemeEntity).\n"
                            + " Expected:\n" + _infoThemeEntity + "\n"
                            + " Found:\n" + _existingThemeEntity);
                }
                // The emoji table's key is emoji_code, and both timestamps are NOT NULL INTEGER.
                final HashMap<String, TableInfo.Column> _columnsEMOJIRECENTLYUSAGEENTITY = new HashMap<String, TableInfo.Column>(3);
                _columnsEMOJIRECENTLYUSAGEENTITY.put("emoji_code", new TableInfo.Column("emoji_code", "TEXT", true, 1));
                _columnsEMOJIRECENTLYUSAGEENTITY.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
                _columnsEMOJIRECENTLYUSAGEENTITY.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEMOJIRECENTLYUSAGEENTITY = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesEMOJIRECENTLYUSAGEENTITY = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoEMOJIRECENTLYUSAGEENTITY = new TableInfo("EMOJI_RECENTLY_USAGE_ENTITY", _columnsEMOJIRECENTLYUSAGEENTITY, _foreignKeysEMOJIRECENTLYUSAGEENTITY, _indicesEMOJIRECENTLYUSAGEENTITY);
                final TableInfo _existingEMOJIRECENTLYUSAGEENTITY = TableInfo.read(_db, "EMOJI_RECENTLY_USAGE_ENTITY");
                if (!_infoEMOJIRECENTLYUSAGEENTITY.equals(_existingEMOJIRECENTLYUSAGEENTITY)) {
                    throw new IllegalStateException("Migration didn't properly handle EMOJI_RECENTLY_USAGE_ENTITY(britebex.cosysaykeyboard.ui.cosymoji.persistence.RecentlyUsageEntity).\n"
                            + " Expected:\n" + _infoEMOJIRECENTLYUSAGEENTITY + "\n"
                            + " Found:\n" + _existingEMOJIRECENTLYUSAGEENTITY);
                }
            }
        }, "d60bfc9528b34c7756b3149a1993617b", "2e872954639b880ee1d9737d3c1792e4");
        // The helper factory from the configuration opens the named file and routes its create,
        // upgrade and open events into the RoomOpenHelper above.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        _sqliteConfigBuilder.name(config.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Room's thread check runs before any table is touched.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three deletes share one transaction, so either every table is emptied or, if a
            // statement fails, none is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `translate_history`");
            _db.execSQL("DELETE FROM `theme_entity`");
            _db.execSQL("DELETE FROM `EMOJI_RECENTLY_USAGE_ENTITY`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached. The full WAL
            // checkpoint then moves logged pages into the main file. VACUUM, which SQLite refuses
            // inside a transaction, is skipped while an outer transaction is still open.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public EmojiUsageDao emojiUsageDao() {
        // Double-checked creation: the unlocked read returns an existing DAO, and the locked
        // re-check keeps two threads that both saw null from building two instances.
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
        // Same double-checked pattern as emojiUsageDao, locking on this database.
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
        // Same pattern; the ThemeStore returned is a ThemeEntityDaoImpl bound to this database.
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
