/*
 * A function object that forwards its three strings, in order, to PostInteractor.trackPostView.
 */
package app.feedpost

import app.post.interactor.PostInteractor

class OpenUserProfileRef(
    val receiver: PostInteractor
) : (String, String, String) -> Unit {
    override fun invoke(pPostId: String, pUserId: String, pSourceId: String) {
        receiver.trackPostView(pPostId, pUserId, pSourceId)
    }
}
