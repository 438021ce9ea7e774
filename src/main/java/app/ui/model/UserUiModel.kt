/*
 * Holds the user fields a screen shows, and picks the name to display from them.
 */
package app.ui.model

data class UserUiModel(
    val avatar: String,
    val firstName: String,
    val id: String,
    val lastName: String,
    val type: String,
    val userName: String
) {
    fun getDisplayName(): String {
        // Both parts must be non-empty, so a blank last name falls back to userName.
        return if (firstName.isNotEmpty() && lastName.isNotEmpty()) {
            "$firstName $lastName"
        } else {
            userName
        }
    }
}
