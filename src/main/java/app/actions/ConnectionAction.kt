/*
 * Maps each connection or account action to a snake_case string in value.
 */
package app.actions

enum class ConnectionAction (val value: String) {
    CONNECT("connect"),
    VIEW_CONNECTION("view_connection"),
    VIEW_COMMUNITY("view_community"),
    CONNECT_ACTION("connect_action"),
    /**
     * Value is withdraw_connect, matching the withdraw constants in other enums.
     */
    WITHDRAWAL("withdraw_connect"),
    DISCONNECT("disconnect"),
    LOGOUT("logout"),
    DELETE_ACCOUNT("delete_account"),
    SHARE_USER("share_user"),
    COPY_USER_LINK("copy_user_link")
}
