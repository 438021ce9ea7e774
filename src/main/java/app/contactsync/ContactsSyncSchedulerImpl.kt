/*
 * Schedules ContactsSyncWorker through WorkManager with the application context, either as a
 * single run or as a daily repeating job. Both requests wait for a connected network before the
 * worker may start. The periodic job is registered under a unique name with the KEEP policy, so
 * calling schedulePeriodicSync again while that job exists leaves its schedule untouched. The
 * one-time request has no unique name, so each call enqueues another run.
 */
package app.contactsync

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.zalroria.coto.workers.synccontacts.worker.ContactsSyncWorker
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

class ContactsSyncSchedulerImpl @Inject constructor(
    @ApplicationContext private val context: Context
) : ContactsSyncScheduler {

    override fun scheduleOneTimeSync() {
        Timber.i("ContactsSync One Time worker for Syncing Contacts")

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val request = OneTimeWorkRequestBuilder<ContactsSyncWorker>()
            .addTag("sync_contacts_worker")
            .setConstraints(constraints)
            .build()

        WorkManager.getInstance(context).enqueue(request)
    }

    override fun schedulePeriodicSync() {
        Timber.i("ContactsSync Scheduling worker for Syncing Contacts")

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // Repeats about once a day, but the first run is held back six days after enqueueing.
        val periodicWorkRequest = PeriodicWorkRequestBuilder<ContactsSyncWorker>(1, TimeUnit.DAYS)
            .addTag("sync_contacts_worker_periodic")
            .setConstraints(constraints)
            .setInitialDelay(6, TimeUnit.DAYS)
            .build()

        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            "sync_contacts_worker_periodic",
            ExistingPeriodicWorkPolicy.KEEP,
            periodicWorkRequest
        )
    }
}
