/*
 * Room data-access object for the ArEffect table, built on one RoomDatabase. The constructor
 * prepares reusable statements for insert, update and delete by id, for deleting rows without an
 * eTag, and for deleting every row. Each write runs inside a transaction on Room's coroutine
 * executor. The read methods map every row of `SELECT *` into an ArEffect, one nullable column at
 * a time. They either return a result once through a coroutine or wrap the query in LiveData that
 * re-runs whenever the areffect table changes.
 */
package com.fenriro.sdk.arcloud.data.source.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenriro.sdk.arcloud.data.source.model.ArEffect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ArEffectDao_Impl implements ArEffectDao {
  /**
   * Shared by every adapter and query here; it supplies transactions, statement compilation and
   * the invalidation tracker that the LiveData queries depend on.
   */
  private final RoomDatabase __db;

  /**
   * Each adapter extends SharedSQLiteStatement, so its SQL is compiled once and the statement is
   * reused while no other call holds it.
   */
  private final EntityInsertionAdapter<ArEffect> __insertionAdapterOfArEffect;

  private final EntityDeletionOrUpdateAdapter<ArEffect> __deletionAdapterOfArEffect;

  private final EntityDeletionOrUpdateAdapter<ArEffect> __updateAdapterOfArEffect;

  private final SharedSQLiteStatement __preparedStmtOfDeleteInitialEffects;

  private final SharedSQLiteStatement __preparedStmtOfDeleteEffects;

  public ArEffectDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfArEffect = new EntityInsertionAdapter<ArEffect>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means inserting an id that already exists replaces the row instead of
        // failing; inserting id 5 twice leaves a single row holding the second set of values.
        return "INSERT OR REPLACE INTO `ArEffect` (`id`,`name`,`uri`,`preview`,`eTag`,`typeId`,`arType`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArEffect value) {
        // Parameter numbers 1 to 7 follow the column order in the query. bindString does not
        // accept null, so each nullable string goes through bindNull instead.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getUri() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUri());
        }
        if (value.getPreview() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPreview());
        }
        if (value.getETag() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getETag());
        }
        // typeId, like id, is a primitive int widened to long, so it needs no null check.
        stmt.bindLong(6, value.getTypeId());
        if (value.getArType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getArType());
        }
      }
    };
    // Deletes by primary key only, so the entity's other fields do not matter; handle returns the
    // number of rows removed.
    this.__deletionAdapterOfArEffect = new EntityDeletionOrUpdateAdapter<ArEffect>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ArEffect` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArEffect value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfArEffect = new EntityDeletionOrUpdateAdapter<ArEffect>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, once for SET and once for WHERE, both from the same value, so an
        // update never moves a row to a new id. An entity whose id has no row changes 0 rows, and
        // a constraint conflict aborts the statement.
        return "UPDATE OR ABORT `ArEffect` SET `id` = ?,`name` = ?,`uri` = ?,`preview` = ?,`eTag` = ?,`typeId` = ?,`arType` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArEffect value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getUri() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUri());
        }
        if (value.getPreview() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPreview());
        }
        if (value.getETag() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getETag());
        }
        stmt.bindLong(6, value.getTypeId());
        if (value.getArType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getArType());
        }
        // Slot 8 is the WHERE id; leaving it out would leave the WHERE clause with no bound value.
        stmt.bindLong(8, value.getId());
      }
    };
    // Compiled lazily on first acquire and reused between calls; each user must release it
    // afterwards.
    this.__preparedStmtOfDeleteInitialEffects = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // IS NULL is needed because `eTag = NULL` never matches in SQL. Rows whose eTag was stored
        // as null are the only ones removed.
        final String _query = "DELETE FROM areffect WHERE eTag IS NULL";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEffects = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row in the table.
        final String _query = "DELETE FROM areffect";
        return _query;
      }
    };
  }

  /**
   * No type converters are involved, because every column maps to an int or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertEffect(final ArEffect task, Continuation<? super Unit> $completion) {
    // CoroutinesRoom.execute with inTransaction true runs the callable on Room's transaction
    // executor and resumes $completion with its result. The call either returns that result
    // directly or returns the coroutine suspension marker.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // endTransaction in finally commits only if setTransactionSuccessful was reached; if
        // insert throws, the transaction is rolled back and the exception reaches the caller.
        __db.beginTransaction();
        try {
          __insertionAdapterOfArEffect.insert(task);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAll(final List<ArEffect> tasks, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is written in one transaction, so one failing row rolls back all of
          // them. An empty list writes nothing and still commits.
          __insertionAdapterOfArEffect.insert(tasks);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateEffect(final ArEffect task, Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Collects the affected-row count from handle: 1 when a row with the entity's id exists, 0
        // otherwise.
        int _total = 0;
        __db.beginTransaction();
        try {
          _total +=__updateAdapterOfArEffect.handle(task);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteEffect(final ArEffect task, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The deleted-row count is discarded, so deleting an id that is absent finishes
          // normally.
          __deletionAdapterOfArEffect.handle(task);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteInitialEffects(Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired before the transaction starts and released in finally
        // after endTransaction, so it returns to reuse even when execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInitialEffects.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteInitialEffects.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteEffects(Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Same acquire, transaction and release order as deleteInitialEffects.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEffects.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteEffects.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public LiveData<List<ArEffect>> observeEffects() {
    // A statement with no arguments, taken from Room's query pool.
    final String _sql = "SELECT * FROM areffect";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData re-runs the callable whenever the tracker sees the areffect table change while
    // it is observed. Because that can happen many times, the pooled statement is released in
    // finalize rather than after each query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"areffect"}, new Callable<List<ArEffect>>() {
      @Override
      public List<ArEffect> call() throws Exception {
        // Runs with no cancellation signal; LiveData queries here cannot be cancelled midway.
        final Cursor _cursor = __db.query(_statement, null);
        try {
          // Column positions are resolved by name once per query, and getColumnIndexOrThrow throws
          // if a column is missing from the result.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
          final int _cursorIndexOfETag = CursorUtil.getColumnIndexOrThrow(_cursor, "eTag");
          final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeId");
          final int _cursorIndexOfArType = CursorUtil.getColumnIndexOrThrow(_cursor, "arType");
          // Sized to the row count up front; an empty table gives an empty list, never null.
          final List<ArEffect> _result = new ArrayList<ArEffect>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ArEffect _item;
            _item = new ArEffect();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            // The isNull check keeps SQL NULL as Java null instead of reading the column as a
            // string.
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpUri;
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _tmpUri = null;
            } else {
              _tmpUri = _cursor.getString(_cursorIndexOfUri);
            }
            _item.setUri(_tmpUri);
            final String _tmpPreview;
            if (_cursor.isNull(_cursorIndexOfPreview)) {
              _tmpPreview = null;
            } else {
              _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
            }
            _item.setPreview(_tmpPreview);
            final String _tmpETag;
            if (_cursor.isNull(_cursorIndexOfETag)) {
              _tmpETag = null;
            } else {
              _tmpETag = _cursor.getString(_cursorIndexOfETag);
            }
            _item.setETag(_tmpETag);
            final int _tmpTypeId;
            _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
            _item.setTypeId(_tmpTypeId);
            final String _tmpArType;
            if (_cursor.isNull(_cursorIndexOfArType)) {
              _tmpArType = null;
            } else {
              _tmpArType = _cursor.getString(_cursorIndexOfArType);
            }
            _item.setArType(_tmpArType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled statement when the callable is garbage-collected, because the LiveData
      // may re-query at any time before then.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getEffectByName(final String name, Continuation<? super ArEffect> $completion) {
    // One bound argument, slot 1, holds the name.
    final String _sql = "SELECT * FROM areffect WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name is bound as NULL, and since `name = NULL` never matches in SQL, such a call
    // always yields null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // Lets cancelling the calling coroutine cancel the running query.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // inTransaction is false because a single read needs no transaction; the callable runs on
    // Room's query executor.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ArEffect>() {
      @Override
      public ArEffect call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
          final int _cursorIndexOfETag = CursorUtil.getColumnIndexOrThrow(_cursor, "eTag");
          final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeId");
          final int _cursorIndexOfArType = CursorUtil.getColumnIndexOrThrow(_cursor, "arType");
          final ArEffect _result;
          // Only the first row is mapped. If several rows share the name, one is picked in
          // whatever order SQLite returns them, and no match yields null.
          if (_cursor.moveToFirst()) {
            _result = new ArEffect();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _result.setName(_tmpName);
            final String _tmpUri;
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _tmpUri = null;
            } else {
              _tmpUri = _cursor.getString(_cursorIndexOfUri);
            }
            _result.setUri(_tmpUri);
            final String _tmpPreview;
            if (_cursor.isNull(_cursorIndexOfPreview)) {
              _tmpPreview = null;
            } else {
              _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
            }
            _result.setPreview(_tmpPreview);
            final String _tmpETag;
            if (_cursor.isNull(_cursorIndexOfETag)) {
              _tmpETag = null;
            } else {
              _tmpETag = _cursor.getString(_cursorIndexOfETag);
            }
            _result.setETag(_tmpETag);
            final int _tmpTypeId;
            _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
            _result.setTypeId(_tmpTypeId);
            final String _tmpArType;
            if (_cursor.isNull(_cursorIndexOfArType)) {
              _tmpArType = null;
            } else {
              _tmpArType = _cursor.getString(_cursorIndexOfArType);
            }
            _result.setArType(_tmpArType);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The statement is used once, so it goes back to the pool right after the cursor closes,
          // unlike in the LiveData variants.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public LiveData<ArEffect> observeEffectsByName(final String name) {
    // Same query and null-name behaviour as getEffectByName, but observed as LiveData instead of
    // read once.
    final String _sql = "SELECT * FROM areffect WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"areffect"}, new Callable<ArEffect>() {
      @Override
      public ArEffect call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
          final int _cursorIndexOfETag = CursorUtil.getColumnIndexOrThrow(_cursor, "eTag");
          final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeId");
          final int _cursorIndexOfArType = CursorUtil.getColumnIndexOrThrow(_cursor, "arType");
          final ArEffect _result;
          // Emits null while no row has the name, and emits a new value whenever the table
          // changes, even if another row was the one affected.
          if (_cursor.moveToFirst()) {
            _result = new ArEffect();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _result.setName(_tmpName);
            final String _tmpUri;
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _tmpUri = null;
            } else {
              _tmpUri = _cursor.getString(_cursorIndexOfUri);
            }
            _result.setUri(_tmpUri);
            final String _tmpPreview;
            if (_cursor.isNull(_cursorIndexOfPreview)) {
              _tmpPreview = null;
            } else {
              _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
            }
            _result.setPreview(_tmpPreview);
            final String _tmpETag;
            if (_cursor.isNull(_cursorIndexOfETag)) {
              _tmpETag = null;
            } else {
              _tmpETag = _cursor.getString(_cursorIndexOfETag);
            }
            _result.setETag(_tmpETag);
            final int _tmpTypeId;
            _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
            _result.setTypeId(_tmpTypeId);
            final String _tmpArType;
            if (_cursor.isNull(_cursorIndexOfArType)) {
              _tmpArType = null;
            } else {
              _tmpArType = _cursor.getString(_cursorIndexOfArType);
            }
            _result.setArType(_tmpArType);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released only at collection time, because the LiveData can re-run this query after any
      // table change.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getAll(Continuation<? super List<ArEffect>> $completion) {
    // Same mapping as observeEffects, but read once through a coroutine with cancellation support.
    final String _sql = "SELECT * FROM areffect";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ArEffect>>() {
      @Override
      public List<ArEffect> call() throws Exception {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
          final int _cursorIndexOfETag = CursorUtil.getColumnIndexOrThrow(_cursor, "eTag");
          final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeId");
          final int _cursorIndexOfArType = CursorUtil.getColumnIndexOrThrow(_cursor, "arType");
          // An empty table gives an empty list.
          final List<ArEffect> _result = new ArrayList<ArEffect>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ArEffect _item;
            _item = new ArEffect();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpUri;
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _tmpUri = null;
            } else {
              _tmpUri = _cursor.getString(_cursorIndexOfUri);
            }
            _item.setUri(_tmpUri);
            final String _tmpPreview;
            if (_cursor.isNull(_cursorIndexOfPreview)) {
              _tmpPreview = null;
            } else {
              _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
            }
            _item.setPreview(_tmpPreview);
            final String _tmpETag;
            if (_cursor.isNull(_cursorIndexOfETag)) {
              _tmpETag = null;
            } else {
              _tmpETag = _cursor.getString(_cursorIndexOfETag);
            }
            _item.setETag(_tmpETag);
            final int _tmpTypeId;
            _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
            _item.setTypeId(_tmpTypeId);
            final String _tmpArType;
            if (_cursor.isNull(_cursorIndexOfArType)) {
              _tmpArType = null;
            } else {
              _tmpArType = _cursor.getString(_cursorIndexOfArType);
            }
            _item.setArType(_tmpArType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released right after the single read, which is safe because this callable never runs
          // again.
          _statement.release();
        }
      }
    }, $completion);
  }
}
