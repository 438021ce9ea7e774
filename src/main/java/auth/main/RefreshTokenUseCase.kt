/*
 * Empty class with an injectable no-argument constructor and no behavior of its own.
 */
package auth.main

import javax.inject.Inject

class RefreshTokenUseCase @Inject constructor()
