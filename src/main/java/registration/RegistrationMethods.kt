package registration

/**
 * The sign-up methods as the auth landing numbers them for tracking: 1 mobile, 2 email, 3 Google,
 * 4 Apple.
 */
object RegistrationMethods {
    fun toName(method: Int): String = when (method) {
        1 -> "mobile"
        2 -> "email"
        3 -> "google"
        4 -> "apple"
        else -> "unknown"
    }
}
