package app.contacts3

import app.contacts.data.ContactStoreHolder
import app.contacts5.ContactsPermissionStore
import app.core.result.Result2
import javax.inject.Inject

class ContactsPermissionUseCase @Inject constructor(
    val settings: ContactStoreHolder
) {
    /**
     * Reads false until setPermissionShown has written this same key.
     */
    suspend fun isPermissionShown(): Result2<Boolean> = (settings.contactsStore as ContactsPermissionStore).preferences.getBoolean("COTO_CONTACTS_PERMISSION_SHOWN", false)

    /**
     * Shares its key with isPermissionShown, so both must change together.
     */
    suspend fun setPermissionShown(shown: Boolean) {
        (settings.contactsStore as ContactsPermissionStore).preferences.putBoolean("COTO_CONTACTS_PERMISSION_SHOWN", shown)
    }

}
