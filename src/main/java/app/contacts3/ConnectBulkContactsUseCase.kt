/*
 * Accepts all pending contact invites in one call. It logs at info level through Timber, then
 * returns the ContactsApi result unchanged. Callers invoke it as a function because it implements
 * UseCase.
 */
package app.contacts3

import app.contacts.api.ContactsApi
import app.core.result.Result2
import com.zalroria.coto.apis.contacts.main.domain.models.ContactSuccessResponse
import timber.log.Timber
import usecase2.UseCase
import javax.inject.Inject

class ConnectBulkContactsUseCase @Inject constructor(
    val repository: ContactsApi
) : UseCase<Result2<ContactSuccessResponse>> {
    override suspend operator fun invoke(): Result2<ContactSuccessResponse> {
        Timber.i("Connect bulk user contacts")
        return repository.acceptAllInvites()
    }
}
