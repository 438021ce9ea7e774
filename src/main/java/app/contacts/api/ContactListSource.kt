/*
 * Declares one suspending call that returns contact items wrapped in Result2.
 */
package app.contacts.api

import app.core.result.Result2
import com.zalroria.coto.apis.contacts.main.domain.models.ContactItem

interface ContactListSource {
    suspend fun getContacts(): Result2<List<ContactItem>>
}
