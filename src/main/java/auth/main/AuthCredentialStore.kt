/*
 * Declares no members; its empty @Inject constructor lets the injector create instances.
 */
package auth.main

import javax.inject.Inject

class AuthCredentialStore @Inject constructor()
