/*
 * Fetches the contact list. It logs the request through Timber, then returns the ContactListSource
 * result without mapping or filtering it.
 */
package app.contacts3

import app.contacts.api.ContactListSource
import app.core.result.Result2
import com.zalroria.coto.apis.contacts.main.domain.models.ContactItem
import timber.log.Timber
import usecase2.UseCase
import javax.inject.Inject

class ContactListUseCase @Inject constructor(
    val fetchRepository: ContactListSource
) : UseCase<Result2<List<ContactItem>>> {
    override suspend operator fun invoke(): Result2<List<ContactItem>> {
        Timber.i("Contact list requested")
        return fetchRepository.getContacts()
    }
}
