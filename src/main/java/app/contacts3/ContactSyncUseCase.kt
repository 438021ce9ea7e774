/*
 * Requests one page of the user list from ContactsApi.
 */
package app.contacts3

import app.contacts.api.ContactsApi
import app.core.result.Result2
import com.zalroria.coto.apis.contacts.main.data.network.models.QueryParams
import timber.log.Timber
import javax.inject.Inject

class ContactSyncUseCase @Inject constructor(
    val repository: ContactsApi
) {
    /**
     * Forwards the limit and pageCursor from params unchanged. The result is typed Result2<*>, so
     * callers must cast it themselves.
     */
    suspend operator fun invoke(params: QueryParams): Result2<*> {
        Timber.i("Contact sync requested")
        return repository.getUserList(params.limit, params.pageCursor)
    }
}
