/*
 * Immutable state for the post-creation screen. It combines the draft post, feedback for the post
 * name, media and thumbnail URIs, the content type, mention and hashtag suggestions, description
 * details and tag errors. It also carries dialog, focus and keyboard flags and a screen event.
 * Being a data class, it is changed by copying, and DEFAULT gives a shared starting instance.
 */
package app.createpost

import android.net.Uri
import app.autocomplete.AutoCompleteRequestModel
import app.autocomplete.AutoCompleteSuggestion
import app.autocomplete.TagValidationError
import app.general.extensions.ScreenEvent2
import com.zalroria.coto.domain.models.post.ContentType
import com.zalroria.coto.presentation.general.models.State
import com.zalroria.coto.presentation.navigation.models.FromType
import keyboard.KeyboardAction

/**
 * The URI fields default to Uri.EMPTY rather than null, while createPost.postMediaUri stays
 * nullable. Because enableNext starts false, moving on stays off until something sets it.
 */
data class CreatePostUiState(
    override val id: String = "",
    val isLoading: Boolean = false,
    val createPost: CreatePost = CreatePost(),
    val enableNext: Boolean = false,
    val postNameAssistText: String? = null,
    val isPostNameAssistError: Boolean = false,
    val communityId: String = "",
    val channelId: String = "",
    val mediaUri: Uri = Uri.EMPTY,
    val thumbnailUri: Uri = Uri.EMPTY,
    val contentType: ContentType = ContentType.NONE,
    val mentionList: List<AutoCompleteSuggestion> = listOf(),
    val hashtagList: List<AutoCompleteSuggestion> = listOf(),
    val assetList: MutableList<String> = mutableListOf(),
    val showAlertDialog : Boolean = false,
    val descriptionDetails : AutoCompleteRequestModel = AutoCompleteRequestModel(),
    val screenEvent: ScreenEvent2 = ScreenEvent2.NoEvent,
    val inputHashtagErrorType: TagValidationError = TagValidationError.NO_ERROR,
    val fromType: FromType = FromType.CREATE_POST_HOME_TAB,
    val clearFocusForDescField: Boolean = false,
    val keyboardAction: KeyboardAction? = null,
    val isFromGlobalSearch : Boolean = false
) : State {
    companion object {
        /**
         * It is created once with all defaults, so every use of DEFAULT refers to the same
         * instance.
         */
        val DEFAULT = CreatePostUiState()
    }
}
