/*
 * Injectable holder that exposes a single UserMapper under the name repository.
 */
package app.injection

import app.user.data.UserMapper
import javax.inject.Inject

class DependencyHolder @Inject constructor(val repository: UserMapper)
