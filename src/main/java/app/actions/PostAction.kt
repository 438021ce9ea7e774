/*
 * Maps each post action to a snake_case string. Connect, disconnect and withdraw_connect strings
 * duplicate values used in ConnectionAction.
 */
package app.actions

enum class PostAction(val value: String){
    VIEW_COMMENT("view_comment"),
    VIEW_LIKE("view_like"),
    CONNECT_ALL("connect_all"),
    ACCEPT_CONNECTION("accept_connection"),
    REJECT_CONNECTION("reject_connection"),
    CONNECT("connect"),
    DISCONNECT("disconnect"),
    WITHDRAW_CONNECT("withdraw_connect"),
    VIEW_MENU("view_menu"),
    REMOVE_POST("remove_post"),
    SHARE_POST("share_post"),
    REPORT_POST("report_post"),
}
