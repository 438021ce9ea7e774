/*
 * Uploads the device contacts when they are not yet marked as synced, then loads the platform user
 * paging data. The sync flag is read first. Contacts are fetched and uploaded only when that flag
 * is false. Every path, whether already synced, fetch failure, upload failure or success, ends by
 * requesting paging data with false. Only a successful upload sets the sync flag to true, so after
 * a failure the flag stays unset.
 */
package valnerio.tasks

import app.core.result.Result2
import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl
import timber.log.Timber
import app.core.result.getOrElse

class SyncContactsCoroutine(private val viewModel: RecommendationConnectionViewModelImpl) {
  suspend operator fun invoke() {
    // If reading the sync state fails, the handler turns that into false, so the contacts are
    // fetched and uploaded again rather than skipped.
    viewModel.contactsSyncer.areContactsSynced().getOrElse(AlwaysFalseHandler.instance).let { alreadySynced ->
      if (alreadySynced) {
        viewModel.getPlatformUsersPagingDataFlow(false)
        return
      }
    }
    when (val fetchContactsResult = viewModel.contactListUseCase()) {
      is Result2.Failure -> {
        Timber.i("ContactsSync Failed to fetch Contacts")
        viewModel.getPlatformUsersPagingDataFlow(false)
        return
      }

      is Result2.Success -> {
        fetchContactsResult.value.let { contacts ->
          Timber.i("ContactsSync contacts fetched ${contacts.size}")
          when (val syncContactsResult = viewModel.contactUploadUseCase.uploadContacts(contacts)) {
            is Result2.Failure -> {
              Timber.i("ContactsSync Failed to send Contacts to api ${syncContactsResult.error.message}")
              viewModel.getPlatformUsersPagingDataFlow(false)
              return
            }

            is Result2.Success -> {
              syncContactsResult.value.let {
                Timber.i("ContactsSync sync success ${it.success}")
                viewModel.contactsSyncer.updateSyncState(true)
                viewModel.getPlatformUsersPagingDataFlow(false)
              }
            }
          }
        }
      }
    }
  }
}
