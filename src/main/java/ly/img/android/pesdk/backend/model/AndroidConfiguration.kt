package ly.img.android.pesdk.backend.model

/** Platform behaviour of the editor that an app may change. */
object AndroidConfiguration {
    /** Whether the editor asks for the notification permission before a (background) export. */
    @JvmStatic
    var askNotificationPermission: Boolean = true
}
