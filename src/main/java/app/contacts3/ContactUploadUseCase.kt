/*
 * Uploads a list of contacts to ContactsApi.
 */
package app.contacts3

import app.contacts.api.ContactsApi
import app.core.result.Result2
import com.zalroria.coto.apis.contacts.main.domain.models.ContactItem
import com.zalroria.coto.apis.contacts.main.domain.models.ContactSuccessResponse
import timber.log.Timber
import javax.inject.Inject

class ContactUploadUseCase @Inject constructor(
    val repository: ContactsApi
) {
    /**
     * Passes the list straight to syncContacts without checking or splitting it. It logs at info
     * level first and returns the API result as is.
     */
    suspend fun uploadContacts(contacts: List<ContactItem>): Result2<ContactSuccessResponse> {
        Timber.i("Contact sync requested")
        return repository.syncContacts(contacts)
    }
}
