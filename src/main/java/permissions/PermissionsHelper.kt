/*
 * Enqueues a one-off SessionWorker with WorkManager under a fixed unique name, using the
 * application context that Hilt injects.
 */
package permissions

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.zalroria.coto.workers.session.workers.SessionWorker
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** Schedules the session worker, which checks once per session whether re-verification is due. */
class PermissionsHelper @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    fun schedule() {
        // KEEP leaves an unfinished "session_worker" in place, so repeated schedule() calls add no
        // new work until that one completes.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "session_worker",
            ExistingWorkPolicy.KEEP,
            OneTimeWorkRequestBuilder<SessionWorker>().build(),
        )
    }
}
