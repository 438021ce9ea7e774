/*
 * Stores and reads whether the contacts permission screen has been shown.
 */
package app.contacts3

import app.contacts.data.ContactStoreHolder
import app.core.result.Result2
import javax.inject.Inject

class ContactsPermissionUseCase @Inject constructor(
    val settings: ContactStoreHolder
) {
    /**
     * Returns false until setPermissionShown has written the key, because false is the default.
     * Both methods must use the same key.
     */
    suspend fun isPermissionShown(): Result2<Boolean> = settings.contactsStore.preferences.getBoolean("COTO_CONTACTS_PERMISSION_SHOWN", false)

    suspend fun setPermissionShown(shown: Boolean) {
        settings.contactsStore.preferences.putBoolean("COTO_CONTACTS_PERMISSION_SHOWN", shown)
    }

}
