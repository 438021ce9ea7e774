/*
 * Three-state model for a bottom sheet: Idle, Post or Comment. type maps only Post to
 * ContentKind.POST, so Idle and Comment both report COMMENT.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.models

import app.webdialog.ContentKind

sealed interface BlockSuccessBottomSheetState {
    object Idle : BlockSuccessBottomSheetState
    object Post : BlockSuccessBottomSheetState
    object Comment : BlockSuccessBottomSheetState

    val type: ContentKind
        get() = if (isPost()) ContentKind.POST else ContentKind.COMMENT

    val isIdle: Boolean
        get() = this is Idle

    fun isPost(): Boolean = this == Post
}
