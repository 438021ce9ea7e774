/*
 * Holds a reported text comment card: the commenter, the creator's name and avatar, and the text.
 * DEFAULT is a single shared all-empty instance.
 */
package app.feed.state

import com.zalroria.coto.presentation.general.models.State

data class ReportedForTextCommentCardState(
    override val id: String = "",
    val commentedUserDetail: CommentedUserState = CommentedUserState(),
    val creatorUserName: String = "",
    val creatorAvatarUrl: String = "",
    val textDescription: String = "",
) : State {
    companion object {
        val DEFAULT = ReportedForTextCommentCardState()
    }
}
