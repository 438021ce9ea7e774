/*
 * Marks a post comment as either the DEFAULT kind or ERROR.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment

enum class PostCommentType {
    DEFAULT, ERROR
}
