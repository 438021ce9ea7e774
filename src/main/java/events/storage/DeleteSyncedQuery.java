/*
 * Room shared statement that deletes every events row whose sync_status is 1; EventDao.clearEvents
 * acquires and releases it inside a transaction.
 */
package events.storage;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteSyncedQuery extends SharedSQLiteStatement {
    public DeleteSyncedQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE from events WHERE sync_status = 1";
    }
}
