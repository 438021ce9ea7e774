/*
 * Room data access for the events table, holding PixelEventEntity rows whose data map is kept as
 * JSON text in event_data. Rows are written with sync_status 0 or 1: insertEvent adds a row,
 * setMarkSyncedQuery sets one row to 1, getPendingEvents and getSyncedEvents read rows with 0 and
 * 1, and clearEvents deletes the rows with 1. Each operation is wrapped in a Callable and handed
 * to CoroutinesRoom.execute, so it runs as a suspending call. Writes pass true to run in a
 * transaction; reads pass false plus a CancellationSignal. replaceAllEvents instead runs
 * EventListInsertAction inside RoomDatabaseKt.withTransaction.
 */
package events.storage;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import kotlin.coroutines.Continuation;
import androidx.room.util.CursorUtil;
import json.JsonUtils;
import pixel.PixelEventEntity;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class EventDao implements PixelEventDao {
    public final JsonUtils jsonUtils = new JsonUtils();
    public final RoomDatabase database;
    /**
     * Binds all five columns of one entity; insertEvent reuses it for each insert.
     */
    public final EntityInsertionAdapter insertAdapter;
    /**
     * Shared statements: a caller acquires the compiled statement and must release it after use so
     * the same instance can be handed out again.
     */
    public final MarkSyncedQuery markSyncedQuery;
    public final DeleteSyncedQuery deleteSyncedQuery;

    public EventDao(RoomDatabase database) {
        this.database = database;
        insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public final void bind(SupportSQLiteStatement statement, Object o) {
                PixelEventEntity entity = (PixelEventEntity) o;
                // nullif in the INSERT turns an id of 0 into NULL, so an entity with id 0 asks the
                // table for a generated id, while an entity with id 7 is inserted as 7.
                statement.bindLong(1, entity.id);
                String eventId = entity.eventId;
                if (eventId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, eventId);
                }
                String event = entity.eventName;
                if (event == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, event);
                }
                // The map is written through JsonUtils.mapToJson and bound with bindString, with
                // no null branch as the two string columns above have.
                statement.bindString(4, JsonUtils.mapToJson(entity.data));
                statement.bindLong(5, entity.syncStatus);
            }

            @Override
            public final String createQuery() {
                // OR ABORT makes an insert with an id that already exists fail. The exception
                // skips setTransactionSuccessful in insertEvent, so the transaction rolls back and
                // the caller sees the failure.
                return "INSERT OR ABORT INTO `events` (`id`,`event_id`,`event`,`event_data`,`sync_status`) VALUES (nullif(?, 0),?,?,?,?)";
            }
        };
        // The delete and update adapters are built but not kept.
        new EventDeleteQuery(database);
        new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public final void bind(SupportSQLiteStatement statement, Object o) {
                PixelEventEntity entity = (PixelEventEntity) o;
                statement.bindLong(1, entity.id);
                String eventId = entity.eventId;
                if (eventId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, eventId);
                }
                String event = entity.eventName;
                if (event == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, event);
                }
                statement.bindString(4, JsonUtils.mapToJson(entity.data));
                statement.bindLong(5, entity.syncStatus);
                // The sixth parameter feeds the WHERE clause, so the row is matched by the
                // entity's own id, which is also written back as the first column.
                statement.bindLong(6, entity.id);
            }

            @Override
            public final String createQuery() {
                return "UPDATE OR ABORT `events` SET `id` = ?,`event_id` = ?,`event` = ?,`event_data` = ?,`sync_status` = ? WHERE `id` = ?";
            }
        };
        markSyncedQuery = new MarkSyncedQuery(database);
        deleteSyncedQuery = new DeleteSyncedQuery(database);
    }

    @Override
    public final Object setMarkSyncedQuery(int eventId, Continuation<? super Unit> continuation) {
        MarkSyncedCallable callable = new MarkSyncedCallable(this, eventId);
        return CoroutinesRoom.execute(database, true, callable, continuation);
    }

    @Override
    public final Object insertEvent(PixelEventEntity event, Continuation<? super Unit> continuation) {
        Callable callable = new Callable() {
            @Override
            public final Object call() throws Exception {
                EventDao dao = EventDao.this;
                RoomDatabase db = dao.database;
                // setTransactionSuccessful is only reached when insert returns, so endTransaction
                // in finally commits a successful insert and rolls back a failed one.
                db.beginTransaction();
                try {
                    dao.insertAdapter.insert(event);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        };
        return CoroutinesRoom.execute(this.database, true, callable, continuation);
    }

    @Override
    public final Object getPendingEvents(Continuation<? super List<PixelEventEntity>> continuation) {
        // Pooled query with zero bind arguments; it must be released once the cursor has been
        // read, which the finally block below does.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM events WHERE sync_status = 0", 0);
        CancellationSignal signal = new CancellationSignal();
        Callable callable = new Callable() {
            @Override
            public final Object call() throws Exception {
                EventDao dao = EventDao.this;
                RoomDatabase db = dao.database;
                RoomSQLiteQuery roomQuery = query;
                Cursor cursor = db.query(roomQuery, null);
                ArrayList list;
                try {
                    // Each column index is looked up once by name before the loop, so every row is
                    // then read by position.
                    int idColumn = CursorUtil.getColumnIndex(cursor, "id");
                    int eventIdColumn = CursorUtil.getColumnIndex(cursor, "event_id");
                    int eventColumn = CursorUtil.getColumnIndex(cursor, "event");
                    int eventDataColumn = CursorUtil.getColumnIndex(cursor, "event_data");
                    int syncStatusColumn = CursorUtil.getColumnIndex(cursor, "sync_status");
                    // Sized to the row count; a query that matches no rows returns an empty list,
                    // not null.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(idColumn);
                        String eventId = cursor.isNull(eventIdColumn) ? null : cursor.getString(eventIdColumn);
                        String event = cursor.isNull(eventColumn) ? null : cursor.getString(eventColumn);
                        String eventDataJson = cursor.isNull(eventDataColumn) ? null : cursor.getString(eventDataColumn);
                        // event_data is turned back into a map with JsonUtils.jsonToMap, the
                        // reverse of the mapToJson call used when binding inserts.
                        Map eventData = JsonUtils.jsonToMap(eventDataJson);
                        int syncStatus = cursor.getInt(syncStatusColumn);
                        list.add(new PixelEventEntity(id, eventId, event, eventData, syncStatus));
                    }
                } finally {
                    // Closing the cursor and releasing the query happen even when reading a row
                    // throws.
                    cursor.close();
                    roomQuery.release();
                }
                return list;
            }
        };
        // false runs the read outside a transaction; the signal lets cancelling the calling
        // coroutine cancel the query.
        return CoroutinesRoom.execute(this.database, false, signal, callable, continuation);
    }

    @Override
    public final Object clearEvents(Continuation<? super Unit> continuation) {
        Callable callable = new Callable() {
            @Override
            public final Object call() throws Exception {
                EventDao dao = EventDao.this;
                SharedSQLiteStatement deleteQuery = dao.deleteSyncedQuery;
                // The statement acquired here is released in finally, after endTransaction,
                // whether or not the delete succeeds.
                SupportSQLiteStatement statement = deleteQuery.acquire();
                RoomDatabase db = dao.database;
                db.beginTransaction();
                try {
                    // Removes only rows with sync_status 1; rows with 0, which getPendingEvents
                    // returns, are kept.
                    statement.executeUpdateDelete();
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                    deleteQuery.release(statement);
                }
            }
        };
        return CoroutinesRoom.execute(database, true, callable, continuation);
    }

    @Override
    public final Object getSyncedEvents(Continuation<? super List<PixelEventEntity>> continuation) {
        // Same row mapping as getPendingEvents; the two differ only in the sync_status value in
        // the WHERE clause.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM events WHERE sync_status = 1", 0);
        CancellationSignal signal = new CancellationSignal();
        Callable callable = new Callable() {
            @Override
            public final Object call() throws Exception {
                EventDao dao = EventDao.this;
                RoomDatabase db = dao.database;
                RoomSQLiteQuery roomQuery = query;
                Cursor cursor = db.query(roomQuery, null);
                ArrayList list;
                try {
                    int idColumn = CursorUtil.getColumnIndex(cursor, "id");
                    int eventIdColumn = CursorUtil.getColumnIndex(cursor, "event_id");
                    int eventColumn = CursorUtil.getColumnIndex(cursor, "event");
                    int eventDataColumn = CursorUtil.getColumnIndex(cursor, "event_data");
                    int syncStatusColumn = CursorUtil.getColumnIndex(cursor, "sync_status");
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(idColumn);
                        String eventId = cursor.isNull(eventIdColumn) ? null : cursor.getString(eventIdColumn);
                        String event = cursor.isNull(eventColumn) ? null : cursor.getString(eventColumn);
                        String eventDataJson = cursor.isNull(eventDataColumn) ? null : cursor.getString(eventDataColumn);
                        Map eventData = JsonUtils.jsonToMap(eventDataJson);
                        int syncStatus = cursor.getInt(syncStatusColumn);
                        list.add(new PixelEventEntity(id, eventId, event, eventData, syncStatus));
                    }
                } finally {
                    cursor.close();
                    roomQuery.release();
                }
                return list;
            }
        };
        return CoroutinesRoom.execute(this.database, false, signal, callable, continuation);
    }

    @Override
    public final Object replaceAllEvents(List<PixelEventEntity> events, Continuation<? super Unit> continuation) {
        // withTransaction keeps one transaction open across the suspending updateEvents call made
        // by EventListInsertAction, so that work is applied as a single unit.
        EventListInsertAction action = new EventListInsertAction(this, events);
        return RoomDatabaseKt.withTransaction(database, action, continuation);
    }
}
