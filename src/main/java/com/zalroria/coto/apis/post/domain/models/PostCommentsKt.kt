@file:JvmName("PostCommentsKt")

package com.zalroria.coto.apis.post.domain.models

import app.core.result.Result2

/**
 * Sets each comment's owner type for the given user and community owner.
 * Returns the result unchanged when [userId] is empty; failures are passed on.
 */
fun Result2<PostComments>.setCommentOwnerType(
    userId: String,
    communityOwnerId: String,
): Result2<PostComments> {
    // An empty user id leaves every comment's owner type as it came, even on success.
    return if (userId.isEmpty()) {
        this
    } else {
        when (this) {
            is Result2.Success -> {
                // copy keeps the page number and cursors; only the comment list is rebuilt.
                Result2.Success(
                    value.copy(
                        comments = value.comments.map {
                            // Each comment is checked against both the user id and the community
                            // owner id.
                            it.updateCommentOwnerType(userId, communityOwnerId)
                        },
                    )
                )
            }
            is Result2.Failure -> {
                // Failures carry the same error on, and no comment is touched.
                Result2.failure(error)
            }
        }
    }
}
