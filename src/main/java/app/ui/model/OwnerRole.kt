/*
 * Ownership and membership roles, each mapped to a snake_case string value.
 */
package app.ui.model

enum class OwnerRole(val value: String) {
    COTO_ADMIN("coto_admin"),
    COMMUNITY("community_owner"),
    POST("post_owner"),
    COMMENT("comment_owner"),
    MEMBER("member"),
    UNKNOWN("unknown"),
}
