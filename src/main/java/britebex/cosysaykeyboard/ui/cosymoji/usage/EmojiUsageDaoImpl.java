/*
 * Stores and reads recently used emoji rows in the EMOJI_RECENTLY_USAGE_ENTITY table through Room,
 * keyed by emoji_code with created_at and modified_at timestamps. The constructor builds two
 * reusable statement adapters on the shared RoomDatabase, one for insert-or-replace and one for
 * delete-by-code. The write methods run those adapters inside a transaction that commits only if
 * the adapter call returns without throwing. The read methods acquire a pooled RoomSQLiteQuery,
 * bind their arguments and map cursor rows to RecentlyUsedEntity objects. They close the cursor
 * and release the query in finally, so the pooled statement goes back even when mapping throws.
 */
package britebex.cosysaykeyboard.ui.cosymoji.usage;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class EmojiUsageDaoImpl extends EmojiUsageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RecentlyUsedEntity> __insertionAdapterOfRecentlyUsedEntity;

  private final EntityDeletionOrUpdateAdapter<RecentlyUsedEntity> __deletionAdapterOfRecentlyUsedEntity;

  public EmojiUsageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecentlyUsedEntity = new EntityInsertionAdapter<RecentlyUsedEntity>(__db) {
      @Override
      public String createQuery() {
        // When a unique or primary key on the table clashes, SQLite's OR REPLACE deletes the old
        // row and writes this one instead of failing the insert.
        return "INSERT OR REPLACE INTO `EMOJI_RECENTLY_USAGE_ENTITY`(`emoji_code`,`created_at`,`modified_at`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentlyUsedEntity value) {
        // Placeholders are 1-based and follow the column list order, and a null code is sent
        // through bindNull rather than bindString.
        if (value.getEmojiCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEmojiCode());
        }
        stmt.bindLong(2, value.getCreatedAt());
        stmt.bindLong(3, value.getModifiedAt());
      }
    };
    this.__deletionAdapterOfRecentlyUsedEntity = new EntityDeletionOrUpdateAdapter<RecentlyUsedEntity>(__db) {
      @Override
      public String createQuery() {
        // Only emoji_code picks the row, so the timestamps of the passed entity play no part; a
        // null code binds NULL, and in SQL `= NULL` matches no row, so nothing is deleted.
        return "DELETE FROM `EMOJI_RECENTLY_USAGE_ENTITY` WHERE `emoji_code` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentlyUsedEntity value) {
        if (value.getEmojiCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEmojiCode());
        }
      }
    };
  }

  @Override
  public void insert(RecentlyUsedEntity recentlyUsedEntity) {
    // setTransactionSuccessful must run before endTransaction for the write to commit; if insert
    // throws, finally ends the transaction without that flag and the change rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecentlyUsedEntity.insert(recentlyUsedEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteEntities(List<RecentlyUsedEntity> selectedReUsableEntities) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per entity inside this one transaction, so if any
      // statement throws, none of the deletions are kept; an empty list commits nothing.
      __deletionAdapterOfRecentlyUsedEntity.handleMultiple(selectedReUsableEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RecentlyUsedEntity> getRecent(int MAX_RECENTLY_USED_EMOJIS) {
    // Newest first by modified_at, capped by LIMIT; for example a limit of 3 over 5 rows returns
    // the 3 most recently modified, and in SQLite a negative limit means no cap.
    final String _sql = "SELECT * FROM EMOJI_RECENTLY_USAGE_ENTITY ORDER BY modified_at DESC limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, MAX_RECENTLY_USED_EMOJIS);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop, because SELECT * fixes no
      // order here; a missing column throws IllegalArgumentException.
      final int _cursorIndexOfEmojiCode = _cursor.getColumnIndexOrThrow("emoji_code");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modified_at");
      final List<RecentlyUsedEntity> _result = new ArrayList<RecentlyUsedEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecentlyUsedEntity _item;
        final String _tmpEmojiCode;
        if (_cursor.isNull(_cursorIndexOfEmojiCode)) {
          _tmpEmojiCode = null;
        } else {
          _tmpEmojiCode = _cursor.getString(_cursorIndexOfEmojiCode);
        }
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
        _item = new RecentlyUsedEntity(_tmpEmojiCode,_tmpCreatedAt,_tmpModifiedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RecentlyUsedEntity findByCode(String key) {
    // A null key binds NULL, and `emoji_code = NULL` is never true in SQL, so a null key always
    // gives a null result.
    final String _sql = "SELECT * FROM EMOJI_RECENTLY_USAGE_ENTITY WHERE emoji_code = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfEmojiCode = _cursor.getColumnIndexOrThrow("emoji_code");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modified_at");
      final RecentlyUsedEntity _result;
      if(_cursor.moveToFirst()) {
        final String _tmpEmojiCode;
        if (_cursor.isNull(_cursorIndexOfEmojiCode)) {
          _tmpEmojiCode = null;
        } else {
          _tmpEmojiCode = _cursor.getString(_cursorIndexOfEmojiCode);
        }
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
        _result = new RecentlyUsedEntity(_tmpEmojiCode,_tmpCreatedAt,_tmpModifiedAt);
      } else {
        // No matching row yields null rather than an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM EMOJI_RECENTLY_USAGE_ENTITY";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) returns exactly one row even on an empty table; the 0 branch only covers a cursor
      // with no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
