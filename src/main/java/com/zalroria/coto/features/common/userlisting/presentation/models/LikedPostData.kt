/*
 * Holds a post id and a community id, either of which may be null.
 */
package com.zalroria.coto.features.common.userlisting.presentation.models

data class LikedPostData(val postId: String?, val communityId: String?)
