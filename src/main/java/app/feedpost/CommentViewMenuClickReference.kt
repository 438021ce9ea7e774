/*
 * A no-argument callback that hides a post using the current state's screen type.
 */
package app.feedpost


internal class CommentViewMenuClickReference(private val receiver: FeedPostViewModel) : Function0<Unit> {
    override fun invoke() {
        receiver.postInteractor.hidePost(receiver.state.value.screenType)
    }
}
