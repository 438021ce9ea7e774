/*
 * Adapts a two-string callback to the post interactor's updatePostStatus, passing both strings in
 * order.
 */
package app.feedpost

import app.post.interactor.PostInteractor

internal class OpenCommunityReference(private val receiver: PostInteractor) : Function2<String, String, Unit> {
    override fun invoke(
        p1: String,
        p2: String,
    ) {
        receiver.updatePostStatus(p1, p2)
    }
}
