/*
 * Room shared UPDATE that sets sync_status to 1 for one events row, the state getSyncedEvents
 * reads; its single parameter is the row id, bound by MarkSyncedCallable.
 */
package events.storage;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MarkSyncedQuery extends SharedSQLiteStatement {
    public MarkSyncedQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "UPDATE events SET sync_status = 1 WHERE id = ?";
    }
}
