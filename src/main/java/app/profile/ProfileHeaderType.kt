/*
 * Chooses which avatar ProfileHeader draws and whether its menu button may appear.
 */
package app.profile

enum class ProfileHeaderType {
    USER,
    COMMUNITY
}
