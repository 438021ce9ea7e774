/*
 * Groups three injected empty providers under the remote, local and cache properties.
 */
package app.injection4

import javax.inject.Inject

class ContactsComponent @Inject constructor(
    val remote: ConfigProvider,
    val local: ErrorMapperProvider,
    val cache: CacheProvider
)
