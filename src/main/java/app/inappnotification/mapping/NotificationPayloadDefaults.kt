/*
 * Injectable class with an empty constructor and no members.
 */
package app.inappnotification.mapping

import javax.inject.Inject

class NotificationPayloadDefaults
@Inject
constructor()
