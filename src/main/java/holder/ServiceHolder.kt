/*
 * Exposes an injected UserListMapper through a single read-only property.
 */
package holder

import app.user.data.UserListMapper
import javax.inject.Inject

class ServiceHolder @Inject constructor(
    val service: UserListMapper
)
