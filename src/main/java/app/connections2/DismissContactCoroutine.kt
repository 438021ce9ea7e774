/*
 * Dismisses one contact invite. It logs an analytics event, then asks the contacts repository to
 * remove the contact by its id. Only a confirmed removal refreshes both the invitable contacts and
 * the see-all list. Failures are only logged, so the contact stays in the list.
 */
package app.connections2

import com.zalroria.coto.apis.contacts.main.domain.models.ContactInvitae
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabAllViewModel
import app.core.result.Result2
import timber.log.Timber

class DismissContactCoroutine(
    private val viewModel: ConnectionsTabAllViewModel,
    private val item: ContactInvitae,
) {
    operator suspend fun invoke() {
        viewModel.triggerEvent(
            "delete_invite_to_coto",
            mapOf("screen_name" to "connection"),
        )
        Timber.i("Dismissing contact from list")
        val contactId = item.id
        Timber.i("Disabling invite for a contact requested")
        when (val res = viewModel.contactsSource.repository.removeContact(contactId)) {
            is Result2.Failure -> Timber.w(res.error)
            is Result2.Success -> {
                // A call can succeed but still report success as false, and then nothing is
                // refreshed.
                if (!res.value.success) {
                    Timber.w("Failed to remove contact. Will be shown again next time")
                } else {
                    Timber.i("Successfully removed contact from list")
                    viewModel.refreshInvitableContacts()
                    viewModel.requestSeeAllRefresh(true, null)
                }
            }
        }
    }
}
