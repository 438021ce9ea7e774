package app.contacts5

import app.search.repository.SessionProvider2
import javax.inject.Inject

/**
 * [ContactsStore] backed by the `COTO_CONTACTS_PERMISSION_STORE` persistent data source.
 */
class ContactsPermissionStore @Inject constructor(
    persistentDataSourceProvider: SessionProvider2,
) : ContactsStore {

    /**
     * Looked up once, when this store is constructed.
     */
    private val permissionStore =
        persistentDataSourceProvider.get("COTO_CONTACTS_PERMISSION_STORE")

    /** The store's flags, read and written by ContactsPermissionUseCase. */
    val preferences get() = permissionStore

}
