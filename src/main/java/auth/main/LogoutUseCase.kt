/*
 * No members or dependencies; the injector can build it from its empty constructor.
 */
package auth.main

import javax.inject.Inject

class LogoutUseCase @Inject constructor()
