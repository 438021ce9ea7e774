/*
 * Holds the injected CommunityApi for consumers that need only it.
 */
package app.inappnotification.usecase

import drasarel.CommunityApi
import javax.inject.Inject

class NotificationRepositoryHolder @Inject constructor(val repository: CommunityApi)
