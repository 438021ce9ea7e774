/*
 * Injectable wrapper that exposes an InAppNotificationItemMapper through its itemMapper property.
 */
package app.inappnotification.mapping

import javax.inject.Inject

class InAppNotificationItemMapperHolder
@Inject
constructor(
		val itemMapper: InAppNotificationItemMapper
)
