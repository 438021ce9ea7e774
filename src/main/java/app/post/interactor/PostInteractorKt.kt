/*
 * Convenience wrappers that forward to PostInteractor's callback methods with no-op error
 * handlers, so failures are dropped and only onSuccess reaches the caller.
 */
package app.post.interactor

suspend fun PostInteractor.blockPost(
    postId: String,
    communityId: String,
    source: String,
    onSuccess: () -> Unit,
) {
    onBlockPost(
        postId = postId,
        onSuccess = onSuccess,
        onError = NoOpStringCallback
    )
}

suspend fun PostInteractor.removePost(
    postId: String,
    communityId: String,
    onSuccess: () -> Unit,
) {
    onDeletePost(
        id = communityId,
        postId = postId,
        screenType = "",
        onSuccess = onSuccess,
        onError = NoOpStringListener
    )
}
