/*
 * Holds the injected contacts permission store and exposes it unchanged through a read-only
 * property.
 */
package app.contacts.data

import app.contacts5.ContactsPermissionStore
import app.contacts5.ContactsPermissionStore as ContactsPermissionStoreImpl
import javax.inject.Inject

class ContactStoreHolder @Inject constructor(
    contactsStore: ContactsPermissionStoreImpl
) {
    val contactsStore: ContactsPermissionStore = contactsStore
}
