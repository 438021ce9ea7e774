/*
 * Maps each community action to a snake_case string in value. Strings are not unique across enums:
 * withdraw_connect also appears in ConnectionAction and PostAction.
 */
package app.actions

enum class CommunityAction(val value: String){
    APPROVE_CONTENT("approve_content"),
    LEAVE("leave"),
    MEMBER("member"),
    MUTE("mute"),
    REMOVE_MEMBER("remove_member"),
    SETTINGS("settings"),
    REJECT_CONTENT("reject_content"),
    WITHDRAW_CONNECT("withdraw_connect"),
    VIEW_COMMUNITY_PROFILE("view_community_profile"),
    SHARE_COMMUNITY("share_community"),
    COPY_COMMUNITY_LINK("copy_community_link"),
    /**
     * Separate constant from the share and copy entries above, with its own string.
     */
    SHARE_AND_COPY("share_and_copy"),
    ADD_MEMBERS("add_members"),
}
