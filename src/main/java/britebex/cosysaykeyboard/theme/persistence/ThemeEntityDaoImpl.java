/*
 * Saves, deletes and loads theme rows of the `theme_entity` table through Room's entity adapters
 * and raw cursors. store inserts with INSERT OR REPLACE, binding eleven columns in a fixed order,
 * and delete removes by id; each runs in its own transaction on the given RoomDatabase. getById
 * and getAll select every column, find the column indexes by name and rebuild ThemeEntity objects.
 * One ThemeConverter serves both directions: on write it turns the category, the three key
 * drawables, the keyboard background and the scheme into strings, and on read it decodes the same
 * strings, so each encode method and its decode method must stay inverses.
 */
package britebex.cosysaykeyboard.theme.persistence;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import britebex.cosysaykeyboard.theme.model.CSBaseDrawable;
import britebex.cosysaykeyboard.theme.model.CSDrawable;
import britebex.cosysaykeyboard.theme.model.ThemeCategory;
import britebex.cosysaykeyboard.theme.model.ThemeScheme;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link ThemeStore} implementation for the {@link ThemeEntity} database operations
 */
public final class ThemeEntityDaoImpl extends ThemeStore {
    /**
     * Shared by the insert binder and both read methods; rows already stored were encoded with
     * this converter's current format and are decoded through the same calls.
     */
    private final ThemeConverter converters=new ThemeConverter();
    /**
     * Supplies the transactions, the cursors and the statements that both adapters compile
     * against.
     */
    private final RoomDatabase database;
    /**
     * Built once in the constructor and reused by every store call; it binds one ThemeEntity per
     * insert.
     */
    private final EntityInsertionAdapter insertionAdapter;
    /**
     * Used only to delete by id; its bind writes nothing but the id.
     */
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    public ThemeEntityDaoImpl(final RoomDatabase database) {
        super();
        this.database=database;
        insertionAdapter=new EntityInsertionAdapter<ThemeEntity>(database) {
            @Override
            public String createQuery() {
                // Placeholder N must match bind index N: id 1, name 2, category 3, and so on up to
                // modified_at 11. Adding a column means changing the column list, the placeholder
                // count and bind together.
                return "INSERT OR REPLACE INTO `theme_entity`(`id`,`name`,`category`,`previewUri`,`functionalKeyBackground`,`keyBackground`,`highlightKeyBackground`,`keyboardBackground`,`themeScheme`,`created_at`,`modified_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Each nullable value is checked first and written with bindNull, so a null field is
            // stored as SQL NULL instead of being passed to bindString.
            @Override
            public void bind(final SupportSQLiteStatement statement,
                              final ThemeEntity entity) {
                if(entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if(entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                // The null check runs on the encoded string, not on the category, so the column is
                // NULL whenever encodeCategory returns null, whatever it was given.
                final String value=converters.encodeCategory(entity.getCategory());
                if(value == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value);
                }
                if(entity.getPreviewUri() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getPreviewUri());
                }
                // The three key drawables go through encodeDrawable and the keyboard background
                // through encodeBaseDrawable. The read paths must decode each column with the
                // matching decoder.
                final String functionalKeyValue=converters.encodeDrawable(entity.getFunctionalKeyBackground());
                if(functionalKeyValue == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, functionalKeyValue);
                }
                final String keyValue=converters.encodeDrawable(entity.getKeyBackground());
                if(keyValue == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, keyValue);
                }
                final String highlightKeyValue=converters.encodeDrawable(entity.getHighlightKeyBackground());
                if(highlightKeyValue == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, highlightKeyValue);
                }
                final String keyboardBackgroundValue=converters.encodeBaseDrawable(entity.getKeyboardBackground());
                if(keyboardBackgroundValue == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, keyboardBackgroundValue);
                }
                final String schemeValue=converters.encodeScheme(entity.getThemeScheme());
                if(schemeValue == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, schemeValue);
                }
                // The timestamps are primitive longs with no null branch, so they are always bound
                // as numbers.
                statement.bindLong(10, entity.getCreatedAt());
                statement.bindLong(11, entity.getModifiedAt());
            }
        };
        deletionAdapter=new EntityDeletionOrUpdateAdapter<ThemeEntity>(database) {
            @Override
            public String createQuery() {
                // Only the id picks the row; every other field of the entity passed to delete is
                // ignored.
                return "DELETE FROM `theme_entity` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                              final ThemeEntity entity) {
                // With a null id the statement becomes `id = NULL`, which SQL never treats as
                // true, so no row is deleted.
                if(entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
            }
        };
    }

    /**
     * handle's returned row count is discarded, so deleting an id that is not present completes
     * with no signal to the caller.
     */
    @Override
    public void delete(final ThemeEntity entity) {
        // endTransaction sits in finally, so it runs after beginTransaction even when handle or
        // setTransactionSuccessful throws; setTransactionSuccessful is reached only if handle
        // returns normally.
        database.beginTransaction();
        try {
            deletionAdapter.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public ThemeEntity getById(final String id) {
        final String sql="select * from theme_entity where id = ?";
        // acquire takes a pooled query sized for one argument, matching the single placeholder;
        // the release in finally returns it to the pool.
        final RoomSQLiteQuery statement=RoomSQLiteQuery.acquire(sql, 1);
        // A null id binds NULL, and because `id = NULL` matches nothing, the method then returns
        // null.
        if(id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }
        final Cursor cursor=database.query(statement);
        try {
            // Indexes are found by name once, before any row is read. getColumnIndexOrThrow throws
            // IllegalArgumentException if the table lacks a column, so a schema mismatch fails
            // here instead of producing a partly filled entity.
            final int idIndex=cursor.getColumnIndexOrThrow("id");
            final int nameIndex=cursor.getColumnIndexOrThrow("name");
            final int categoryIndex=cursor.getColumnIndexOrThrow("category");
            final int previewUriIndex=cursor.getColumnIndexOrThrow("previewUri");
            final int functionalKeyBackgroundIndex=cursor.getColumnIndexOrThrow("functionalKeyBackground");
            final int keyBackgroundIndex=cursor.getColumnIndexOrThrow("keyBackground");
            final int highlightKeyBackgroundIndex=cursor.getColumnIndexOrThrow("highlightKeyBackground");
            final int keyboardBackgroundIndex=cursor.getColumnIndexOrThrow("keyboardBackground");
            final int themeSchemeIndex=cursor.getColumnIndexOrThrow("themeScheme");
            final int createdAtIndex=cursor.getColumnIndexOrThrow("created_at");
            final int modifiedAtIndex=cursor.getColumnIndexOrThrow("modified_at");
            final ThemeEntity result;
            // moveToFirst returns false on an empty result, which gives null; if several rows
            // matched, only the first is used.
            if(cursor.moveToFirst()) {
                final String entityId;
                entityId=cursor.getString(idIndex);
                final String name;
                name=cursor.getString(nameIndex);
                final ThemeCategory category;
                // getString yields null for a NULL column, so each decoder receives whatever was
                // stored, null included.
                final String tmp=cursor.getString(categoryIndex);
                category=converters.decodeCategory(tmp);
                final String previewUri;
                previewUri=cursor.getString(previewUriIndex);
                final CSDrawable functionalKeyBackground;
                final String tmpFunctionalKey=cursor.getString(functionalKeyBackgroundIndex);
                functionalKeyBackground=converters.decodeDrawable(tmpFunctionalKey);
                final CSDrawable keyBackground;
                final String tmpKey=cursor.getString(keyBackgroundIndex);
                keyBackground=converters.decodeDrawable(tmpKey);
                final CSDrawable highlightKeyBackground;
                final String tmpHighlightKey=cursor.getString(highlightKeyBackgroundIndex);
                highlightKeyBackground=converters.decodeDrawable(tmpHighlightKey);
                final CSBaseDrawable keyboardBackground;
                final String tmpKeyboardBackground=cursor.getString(keyboardBackgroundIndex);
                keyboardBackground=converters.decodeBaseDrawable(tmpKeyboardBackground);
                final ThemeScheme themeScheme;
                final String tmpScheme=cursor.getString(themeSchemeIndex);
                themeScheme=converters.decodeScheme(tmpScheme);
                final long createdAt;
                createdAt=cursor.getLong(createdAtIndex);
                final long modifiedAt;
                modifiedAt=cursor.getLong(modifiedAtIndex);
                // Values are passed in the same order as the insert's column list.
                result=new ThemeEntity(entityId, name, category, previewUri, functionalKeyBackground,
                        keyBackground, highlightKeyBackground, keyboardBackground, themeScheme,
                        createdAt, modifiedAt);
            } else {
                result=null;
            }
            return result;
        } finally {
            // The cursor is closed and the statement released in finally, so both happen even if a
            // converter throws while decoding.
            cursor.close();
            statement.release();
        }
    }

    @Override
    public List<ThemeEntity> getAll() {
        // Newest themes come first by created_at; this query fixes no order among rows with equal
        // created_at.
        final String sql="select * from theme_entity order by created_at desc";
        // Zero arguments, since this query has no placeholders.
        final RoomSQLiteQuery statement=RoomSQLiteQuery.acquire(sql, 0);
        final Cursor cursor=database.query(statement);
        try {
            final int idIndex=cursor.getColumnIndexOrThrow("id");
            final int nameIndex=cursor.getColumnIndexOrThrow("name");
            final int categoryIndex=cursor.getColumnIndexOrThrow("category");
            final int previewUriIndex=cursor.getColumnIndexOrThrow("previewUri");
            final int functionalKeyBackgroundIndex=cursor.getColumnIndexOrThrow("functionalKeyBackground");
            final int keyBackgroundIndex=cursor.getColumnIndexOrThrow("keyBackground");
            final int highlightKeyBackgroundIndex=cursor.getColumnIndexOrThrow("highlightKeyBackground");
            final int keyboardBackgroundIndex=cursor.getColumnIndexOrThrow("keyboardBackground");
            final int themeSchemeIndex=cursor.getColumnIndexOrThrow("themeScheme");
            final int createdAtIndex=cursor.getColumnIndexOrThrow("created_at");
            final int modifiedAtIndex=cursor.getColumnIndexOrThrow("modified_at");
            // Presized to the row count, so adding the rows needs no regrowth. An empty table
            // gives an empty list, never null.
            final List<ThemeEntity> result=new ArrayList<ThemeEntity>(cursor.getCount());
            // A fresh cursor starts before the first row, so moveToNext visits each row in query
            // order and stops after the last.
            while(cursor.moveToNext()) {
                final ThemeEntity item;
                final String entityId;
                entityId=cursor.getString(idIndex);
                final String name;
                name=cursor.getString(nameIndex);
                final ThemeCategory category;
                final String tmp=cursor.getString(categoryIndex);
                category=converters.decodeCategory(tmp);
                final String previewUri;
                previewUri=cursor.getString(previewUriIndex);
                final CSDrawable functionalKeyBackground;
                final String tmpFunctionalKey=cursor.getString(functionalKeyBackgroundIndex);
                functionalKeyBackground=converters.decodeDrawable(tmpFunctionalKey);
                final CSDrawable keyBackground;
                final String tmpKey=cursor.getString(keyBackgroundIndex);
                keyBackground=converters.decodeDrawable(tmpKey);
                final CSDrawable highlightKeyBackground;
                final String tmpHighlightKey=cursor.getString(highlightKeyBackgroundIndex);
                highlightKeyBackground=converters.decodeDrawable(tmpHighlightKey);
                final CSBaseDrawable keyboardBackground;
                final String tmpKeyboardBackground=cursor.getString(keyboardBackgroundIndex);
                keyboardBackground=converters.decodeBaseDrawable(tmpKeyboardBackground);
                final ThemeScheme themeScheme;
                final String tmpScheme=cursor.getString(themeSchemeIndex);
                themeScheme=converters.decodeScheme(tmpScheme);
                final long createdAt;
                createdAt=cursor.getLong(createdAtIndex);
                final long modifiedAt;
                modifiedAt=cursor.getLong(modifiedAtIndex);
                item=new ThemeEntity(entityId, name, category, previewUri, functionalKeyBackground,
                        keyBackground, highlightKeyBackground, keyboardBackground, themeScheme,
                        createdAt, modifiedAt);
                // The per-row decoding repeats getById's column for column, so a change to one
                // column's decoding must be made in both methods.
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Because the insert is INSERT OR REPLACE, storing an entity whose key already exists
     * overwrites that row instead of failing.
     */
    @Override
    public void store(final ThemeEntity entity) {
        // Same bracketing as delete: endTransaction always runs, and setTransactionSuccessful only
        // after insert succeeds.
        database.beginTransaction();
        try {
            insertionAdapter.insert(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
