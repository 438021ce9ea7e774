/*
 * Has no members; an empty @Inject constructor lets the injection graph build it.
 */
package auth.main

import javax.inject.Inject

class AuthStateReducer @Inject constructor()
