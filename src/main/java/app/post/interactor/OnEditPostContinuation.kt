package app.post.interactor

/**
 * Edit of a post from its menu: tracked as edit_post with the post, its community and type, the
 * screen it was asked from and whether the post is private.
 */
internal fun onEditPostContinuation(
    interactor: PostInteractorImpl,
    communityId: String,
    postId: String,
    userAliasId: String,
    postType: String,
    screenType: String,
    isPrivatePost: Boolean,
) {
    interactor.trackEvent(
        eventName = "edit_post",
        params = mapOf(
            "post_id" to postId,
            "community_id" to communityId,
            "user_alias_id" to userAliasId,
            "post_type" to postType,
            "screen_name" to screenType,
            "is_private_post" to isPrivatePost,
        )
    )
}
