package app.contacts3

import app.contacts.api.ContactsApi
import app.core.result.Result2
import com.zalroria.coto.apis.contacts.main.data.network.models.QueryParams
import timber.log.Timber
import javax.inject.Inject

class GetContactInvitesUseCase @Inject constructor(
    val repository: ContactsApi
) {
    /**
     * Forwards limit and pageCursor unchanged; the payload is star-projected, so callers must
     * check its type.
     */
    suspend operator fun invoke(params: QueryParams): Result2<*> {
        Timber.i("Get contact invities useCase invoked")
        return repository.getInvitations(params.limit, params.pageCursor)
    }
}
