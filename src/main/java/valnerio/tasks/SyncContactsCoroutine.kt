package valnerio.tasks

import app.core.result.Result
import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl
import timber.log.Timber
import util.unwrapOrElse

class SyncContactsCoroutine(private val viewModel: RecommendationConnectionViewModelImpl) {
  suspend operator fun invoke() {
    // If this is true, the contact upload is skipped. An error result counts as false, so sync
    // proceeds.
    viewModel.contactsSyncer.isContactsSyncPending().unwrapOrElse(AlwaysFalseHandler.instance).let { alreadySynced ->
      if (alreadySynced) {
        viewModel.loadPlatformUsers(false)
        return
      }
    }
    // Every path ends in loadPlatformUsers(false), so users still load when fetch or upload fails.
    when (val fetchContactsResult = viewModel.contactListUseCase.fetchContacts()) {
      is Result.Failure -> {
        Timber.i("ContactsSync Failed to fetch Contacts")
        viewModel.loadPlatformUsers(false)
        return
      }

      is Result.Success -> {
        fetchContactsResult.value.let { contacts ->
          Timber.i("ContactsSync contacts fetched ${contacts.size}")
          when (val syncContactsResult = viewModel.contactUploadUseCase.uploadContacts(contacts)) {
            is Result.Failure -> {
              Timber.i("ContactsSync Failed to send Contacts to api ${syncContactsResult.error.message}")
              viewModel.loadPlatformUsers(false)
              return
            }

            is Result.Success -> {
              syncContactsResult.value.let {
                Timber.i("ContactsSync sync success ${it.success}")
                // Marked only after a successful upload; failures leave it unmarked.
                viewModel.contactsSyncer.markContactsSynced(true)
                viewModel.loadPlatformUsers(false)
              }
            }
          }
        }
      }
    }
  }
}
