/*
 * Do-nothing (String) callback, CommentedUserState's default community-click handler.
 */
package app.feed.state

internal val EmptyCommunityClickHandler: (String) -> Unit = {}
