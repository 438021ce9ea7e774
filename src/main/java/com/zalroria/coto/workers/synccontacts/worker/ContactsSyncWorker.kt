/*
 * Fetches contacts through the list use case, uploads them through the upload use case, and
 * records a completed sync only when both steps succeed. Either failure is logged and ends the
 * work with Result.failure(), which WorkManager does not retry.
 */
package com.zalroria.coto.workers.synccontacts.worker

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.contacts3.ContactListUseCase
import app.contacts3.ContactUploadUseCase
import contactsync.ContactsSyncDataSource
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.core.result.Result2
import timber.log.Timber

@HiltWorker
public class ContactsSyncWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted param: WorkerParameters,
    private val getContactsUseCase: ContactListUseCase,
    private val syncContactsUseCase: ContactUploadUseCase,
    private val contactsSyncDataSource: ContactsSyncDataSource,
    ) : CoroutineWorker(context, param) {
    override suspend fun doWork(): Result {
        val contactApiDtoRows = when (val contactsResponse = getContactsUseCase.invoke()) {
            is Result2.Failure -> {
                contactsResponse
                Timber.i("ContactsSync Failed to fetch Contacts")
                return Result.failure()
            }

            is Result2.Success -> {
                contactsResponse.value
            }
        }
        // An empty list gets no special handling: with 0 contacts this logs "fetched 0" and the
        // empty list is still uploaded.
        Timber.i("ContactsSync contacts fetched ${contactApiDtoRows.size}")
        when (val syncResponse = syncContactsUseCase.uploadContacts(contactApiDtoRows)) {
            is Result2.Failure -> {
                val res = syncResponse.error
                Timber.i("ContactsSync Failed to send Contacts to api ${res.message}")
                return Result.failure()
            }

            is Result2.Success -> {
                val res = syncResponse.value
                // The sync state is set to true only here, after the upload has succeeded; neither
                // failure path changes it.
                contactsSyncDataSource.updateSyncState(true)
                Timber.i("ContactsSync sync success ${res.success}")
            }
        }
        return Result.success()
    }
}
