/*
 * Callable run by EventDao.setMarkSyncedQuery that sets sync_status to 1 on the events row whose
 * id equals the given event id.
 */
package events.storage;

import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class MarkSyncedCallable implements Callable {
    public final EventDao this$0;
    public final int $eventId;

    public MarkSyncedCallable(EventDao eventDao, int id) {
        this.this$0 = eventDao;
        this.$eventId = id;
    }

    @Override
    public final Object call() throws Exception {
        SupportSQLiteStatement acquire = this.this$0.markSyncedQuery.acquire();
        // Binds before the transaction begins; the release in finally hands the shared statement
        // back whether or not the update succeeds, so the next caller can acquire it.
        acquire.bindLong(1, this.$eventId);
        this.this$0.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            // Without this call endTransaction rolls the update back, which is what happens when
            // executeUpdateDelete throws.
            this.this$0.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.this$0.database.endTransaction();
            this.this$0.markSyncedQuery.release(acquire);
        }
    }
}
