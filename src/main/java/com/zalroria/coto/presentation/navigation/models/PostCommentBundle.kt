/*
 * Parcelable argument bundle; feedPostContent and toCommentScreen lack defaults, so every
 * construction must supply them, while the other six fields fall back to empty or false.
 */
package com.zalroria.coto.presentation.navigation.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PostCommentBundle(
    val communityId: String = "",
    val communityOwnerId: String = "",
    val postId: String = "",
    val showInputBar: Boolean = false,
    val showKeyboard: Boolean = false,
    val screenType: String = "",
    val feedPostContent: FeedPostContent,
    val toCommentScreen: String,
) : Parcelable
