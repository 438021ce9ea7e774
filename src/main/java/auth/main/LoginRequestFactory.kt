/*
 * Memberless class whose empty @Inject constructor makes it available for injection.
 */
package auth.main

import javax.inject.Inject

class LoginRequestFactory @Inject constructor()
