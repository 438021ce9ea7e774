/*
 * Maps each community navigation action to a snake_case string. Value strings do not always mirror
 * constant names, so look constants up by value rather than by name.
 */
package app.actions

enum class CommunityNavAction(val value: String){
    CREATE_COMMUNITY("create_community"),
    JOIN_COMMUNITY("join_community"),
    /**
     * Value is cancel_join_community, not cancel_request.
     */
    CANCEL_REQUEST("cancel_join_community"),
    SHOW_MORE_COMMUNITY("show_more_communities"),
    BROWSE_COMMUNITY_BY_CATEGORY("browse_community_by_categories"),
    SEARCH_COMMUNITY("search_community"),
    CREATE_CONTENT("create_content"),
    VIEW_COMMUNITY("view_community"),
    ACCEPT_JOIN_COMMUNITY_REQUEST("accept_join_community_request"),
}
