/*
 * Holds no fields or methods; its @Inject constructor takes no arguments.
 */
package auth.main

import javax.inject.Inject

class SessionTokenProvider @Inject constructor()
