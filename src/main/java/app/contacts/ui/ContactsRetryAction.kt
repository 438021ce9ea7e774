/*
 * Function object that asks the given paging items to retry failed loads.
 */
package app.contacts.ui

import androidx.paging.compose.LazyPagingItems

class ContactsRetryAction(
    private val receiver: LazyPagingItems<*>
) : () -> Unit {
    override fun invoke() {
        receiver.retry()
    }
}
