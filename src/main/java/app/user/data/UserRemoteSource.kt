/*
 * Declares an injectable class with no members or behaviour of its own.
 */
package app.user.data

import javax.inject.Inject

class UserRemoteSource @Inject constructor()
