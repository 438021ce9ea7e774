/*
 * Holds an injected ContactsApi as a public property and adds no behavior.
 */
package app.contacts3

import app.contacts.api.ContactsApi
import javax.inject.Inject

class ContactNetworkClient @Inject constructor(
    val repository: ContactsApi
)
