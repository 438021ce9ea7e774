package notifications

/**
 * The leading icon of a notification card (NotificationCardState.iconType), as the notification list
 * sets it per type: the sender's avatar, an alert for reports and removals, the user-info glyph for
 * accepted reports, the referral and loyalty artwork. Any other value draws the alert glyph.
 */
object NotificationIconType {
    const val AVATAR = 1
    const val LEAVE_COMMUNITY = 2
    const val ALERT = 3
    const val NOTE = 4
    const val USER_INFO = 5
    const val REFERRAL = 6
    const val LOYALTY = 7
}
