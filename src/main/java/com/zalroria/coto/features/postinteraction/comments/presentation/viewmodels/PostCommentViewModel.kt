/*
 * Abstract view model contract for the post comment screen: subclasses expose UI state as a
 * StateFlow and handle the screen's callbacks.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import androidx.lifecycle.ViewModel
import com.zalroria.coto.features.postinteraction.comments.presentation.models.PostCommentScreenUiState
import kotlinx.coroutines.flow.StateFlow

abstract class PostCommentViewModel : ViewModel() {
    abstract val state: StateFlow<PostCommentScreenUiState>
    abstract fun onScreenEventsShown()
    /**
     * Both comment callbacks receive the clap button's current Boolean state alongside the comment
     * id.
     */
    abstract fun onCommentClapClick(commentId: String, clapButtonState: Boolean)
    abstract fun onCommentOptionClick(menuId: String, commentId: String, clapButtonState: Boolean)
}
