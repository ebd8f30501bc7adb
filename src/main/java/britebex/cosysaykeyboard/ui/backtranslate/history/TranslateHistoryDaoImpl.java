/*
 * Implements the history DAO on a Room database over the translate_history table. Two adapters
 * built in the constructor hold the insert and delete statements and bind a TranslateHistory's
 * fields to them. The one-off reads run their query on the caller's thread and release the
 * statement at once. The LiveData reads recompute on Room's query executor and register an
 * invalidation observer, so any change to translate_history makes them query again. Writes run
 * inside a transaction that commits only when the adapter call returns normally.
 */
package britebex.cosysaykeyboard.ui.backtranslate.history;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import britebex.cosysaykeyboard.persistence.DateUtils2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TranslateHistoryDaoImpl implements TranslateHistoryDao {
  // The database that every query, transaction and invalidation observer in this class goes
  // through.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTranslateHistory;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTranslateHistory;

  public TranslateHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTranslateHistory = new EntityInsertionAdapter<TranslateHistory>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a key clash fail the statement with an exception rather than
        // replace the existing row. The placeholders follow the column list, so bind must use the
        // same order, 1 to 6.
        return "INSERT OR ABORT INTO `translate_history`(`id`,`sourceText`,`translatedText`,`timestamp`,`fromLng`,`toLng`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TranslateHistory value) {
        stmt.bindLong(1, value.getId());
        // Each nullable string binds NULL explicitly, because binding a null string through
        // bindString is not allowed.
        if (value.getSourceText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSourceText());
        }
        if (value.getTranslatedText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTranslatedText());
        }
        // Unlike the strings, there is no null branch here: whatever DateUtils2.dateToMillis
        // returns is stored.
        stmt.bindLong(4, DateUtils2.dateToMillis(value.getTimestamp()));
        if (value.getFromLng() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFromLng());
        }
        if (value.getToLng() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getToLng());
        }
      }
    };
    this.__deletionAdapterOfTranslateHistory = new EntityDeletionOrUpdateAdapter<TranslateHistory>(__db) {
      @Override
      public String createQuery() {
        // Deletes by key only, so the other fields of the passed item are ignored. An id that
        // matches no row deletes nothing, and no error is raised.
        return "DELETE FROM `translate_history` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TranslateHistory value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public LiveData<Integer> countLive() {
    final String _sql = "SELECT count(*) from translate_history";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // ComputableLiveData runs compute on the query executor when the LiveData becomes active, and
    // again after each invalidate().
    return new ComputableLiveData<Integer>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Integer compute() {
        // The observer is created on the first compute only. It is added as a weak observer, so
        // the tracker does not keep this LiveData alive by itself.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("translate_history") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any commit touching translate_history marks the value stale, and the count is
              // queried again.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          // count(*) returns exactly one row. The null checks only keep the boxed Integer type, so
          // an empty table gives 0, not null.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The same statement is reused on every recompute, so it is released only when this object
        // is finalized.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<TranslateHistory>> historyLive() {
    // Highest id first, so a list observer sees the most recent insert at index 0, given that keys
    // increase.
    final String _sql = "SELECT * from translate_history order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<TranslateHistory>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<TranslateHistory> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("translate_history") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up once, by name, before the loop. A missing column throws
          // IllegalArgumentException instead of reading the wrong index.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfSourceText = _cursor.getColumnIndexOrThrow("sourceText");
          final int _cursorIndexOfTranslatedText = _cursor.getColumnIndexOrThrow("translatedText");
          final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
          final int _cursorIndexOfFromLng = _cursor.getColumnIndexOrThrow("fromLng");
          final int _cursorIndexOfToLng = _cursor.getColumnIndexOrThrow("toLng");
          // Presized to the row count so the list does not grow while rows are copied.
          final List<TranslateHistory> _result = new ArrayList<TranslateHistory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TranslateHistory _item;
            _item = new TranslateHistory();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpSourceText;
            _tmpSourceText = _cursor.getString(_cursorIndexOfSourceText);
            _item.setSourceText(_tmpSourceText);
            final String _tmpTranslatedText;
            _tmpTranslatedText = _cursor.getString(_cursorIndexOfTranslatedText);
            _item.setTranslatedText(_tmpTranslatedText);
            final Date _tmpTimestamp;
            _tmpTimestamp = DateUtils2.millisToDate(_cursor.getLong(_cursorIndexOfTimestamp));
            _item.setTimestamp(_tmpTimestamp);
            final String _tmpFromLng;
            _tmpFromLng = _cursor.getString(_cursorIndexOfFromLng);
            _item.setFromLng(_tmpFromLng);
            final String _tmpToLng;
            _tmpToLng = _cursor.getString(_cursorIndexOfToLng);
            _item.setToLng(_tmpToLng);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<TranslateHistory> getAll() {
    final String _sql = "SELECT * from translate_history order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs synchronously on the caller's thread, unlike historyLive. Both the cursor and the
    // statement are freed in finally, even when a read throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSourceText = _cursor.getColumnIndexOrThrow("sourceText");
      final int _cursorIndexOfTranslatedText = _cursor.getColumnIndexOrThrow("translatedText");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfFromLng = _cursor.getColumnIndexOrThrow("fromLng");
      final int _cursorIndexOfToLng = _cursor.getColumnIndexOrThrow("toLng");
      final List<TranslateHistory> _result = new ArrayList<TranslateHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TranslateHistory _item;
        _item = new TranslateHistory();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSourceText;
        _tmpSourceText = _cursor.getString(_cursorIndexOfSourceText);
        _item.setSourceText(_tmpSourceText);
        final String _tmpTranslatedText;
        _tmpTranslatedText = _cursor.getString(_cursorIndexOfTranslatedText);
        _item.setTranslatedText(_tmpTranslatedText);
        final Date _tmpTimestamp;
        _tmpTimestamp = DateUtils2.millisToDate(_cursor.getLong(_cursorIndexOfTimestamp));
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpFromLng;
        _tmpFromLng = _cursor.getString(_cursorIndexOfFromLng);
        _item.setFromLng(_tmpFromLng);
        final String _tmpToLng;
        _tmpToLng = _cursor.getString(_cursorIndexOfToLng);
        _item.setToLng(_tmpToLng);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT count(*) from translate_history";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // Falls back to 0 if the cursor has no row.
      if (_cursor.moveToFirst()) {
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

  @Override
  public long insert(final TranslateHistory history) {
    // Committed only if setTransactionSuccessful is reached. If insertAndReturnId throws,
    // endTransaction rolls back and the exception propagates. The returned value is the row id of
    // the new row.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfTranslateHistory.insertAndReturnId(history);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<TranslateHistory> someObjects) {
    __db.beginTransaction();
    try {
      // Binds and runs the delete once per list item, all inside one transaction, so either every
      // deletion commits or none do. An empty list commits an empty transaction.
      __deletionAdapterOfTranslateHistory.handleMultiple(someObjects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
