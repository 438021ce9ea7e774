/*
 * Declares no members or dependencies; constructible by injection through its empty constructor.
 */
package auth.main

import javax.inject.Inject

class LoginUseCase @Inject constructor()
