/*
 * Room adapter that deletes one events row by id. Only the entity's id is bound, so its other
 * fields play no part, and any PixelEventEntity carrying a matching id deletes that row.
 */
package events.storage;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import pixel.PixelEventEntity;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class EventDeleteQuery extends EntityDeletionOrUpdateAdapter {
    public EventDeleteQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement sqliteStatement, Object o) {
        sqliteStatement.bindLong(1, ((PixelEventEntity) o).id);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `events` WHERE `id` = ?";
    }
}
