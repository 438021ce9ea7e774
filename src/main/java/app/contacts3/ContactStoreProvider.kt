/*
 * Receives the concrete UserRepositoryImpl but exposes it only through the UserRepository
 * interface.
 */
package app.contacts3

import app.user.repository.UserRepository
import app.user.repository.UserRepositoryImpl
import javax.inject.Inject

class ContactStoreProvider @Inject constructor(
    store: UserRepositoryImpl
) {
    val store: UserRepository = store
}
