/*
 * Injectable holder that exposes a single constructor-injected Resource as service.
 */
package di2

import app.general.extensions.Resource
import javax.inject.Inject

class ServiceHolder @Inject constructor(
    val service: Resource
)
