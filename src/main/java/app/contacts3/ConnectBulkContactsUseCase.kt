package app.contacts3

import app.contacts.api.ContactsApi
import app.core.result.Result2
import timber.log.Timber
import usecase2.UseCase
import javax.inject.Inject

class ConnectBulkContactsUseCase @Inject constructor(
    val repository: ContactsApi
) : UseCase {
    /**
     * The payload type Nothing? admits only null, so callers learn just the outcome.
     */
    override suspend operator fun invoke(): Result2<Nothing?> {
        Timber.i("Connect bulk user contacts")
        return repository.acceptAllInvites()
    }
}
