package syncworker

import app.contactsync.ContactsSyncScheduler
import javax.inject.Inject

/** Schedules the contact upload: once now when contacts were never synced, then daily. */
class ContactsSyncWorkerUseCase @Inject constructor(
    private val scheduler: ContactsSyncScheduler,
) {
    operator fun invoke(areContactsSynced: Boolean) {
        if (!areContactsSynced) scheduler.scheduleOneTimeSync()
        scheduler.schedulePeriodicSync()
    }
}
