package com.zalroria.coto.features.createpost.presentation.viewmodel

import app.tracking.AnalyticsTracker
import app.autocomplete.TagValidationError
import com.zalroria.coto.domain.errors.ErrorState
import createpost.BaseFlowViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatcher.CoroutineDispatcherProvider
import drafts.DraftStore
import flow.Emitter
import app.event.CommentEvent
import app.general.extensions.ScreenEvent2 as ScreenEvent
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import location.LocationProvider
import app.navigation.NavigationRouter
import postusecases.FileResolver
import postusecases.HashtagSearcher
import postusecases.MentionSearcher
import app.createpost.CreatePostUiState
import upload.MediaUploader
import validation.ContentValidator
import validation.PermissionChecker
import world.eve.coto.R

@HiltViewModel
@Suppress("TooManyFunctions")
class CreatePostViewModelImpl @Inject constructor(
    val eventBus: Emitter<CommentEvent>,
    val navigator: NavigationRouter,
    val dispatcherProvider: CoroutineDispatcherProvider,
    val mediaUploader: MediaUploader,
    val locationProvider: LocationProvider,
    val draftStore: DraftStore,
    val hashtagSearcher: HashtagSearcher,
    val mentionSearcher: MentionSearcher,
    val contentValidator: ContentValidator,
    val permissionChecker: PermissionChecker,
    val fileResolver: FileResolver,
    val tracker: AnalyticsTracker
) : BaseFlowViewModel() {

    val _uiState = MutableStateFlow(CreatePostUiState.DEFAULT)
    /**
     * Both suggestion lists are cleared in one update, so observers never see one emptied and the
     * other still filled.
     */
    fun clearMentionAndHashtagData() {
        _uiState.update {
            it.copy(
                mentionList = emptyList(),
                hashtagList = emptyList()
            )
        }
    }

    fun setInputHashtagError(inputHashtagErrorType: TagValidationError) {
        _uiState.update {
            it.copy(
                inputHashtagError = inputHashtagErrorType
            )
        }
    }

    fun onShowAlertDialog(show: Boolean) {
        _uiState.update {
            it.copy(
                showAlertDialog = show
            )
        }
    }

    companion object {

        /**
         * The view model is passed in explicitly, and JvmStatic lets Java call this as a static
         * method on CreatePostViewModelImpl.
         */
        @JvmStatic
        fun showGenericError(context: CreatePostViewModelImpl, e: Throwable) {
            // For GenericApiError, the nested error's message is shown instead of the exception's
            // own. A null message becomes an empty string below.
            val errorMessage = when (e) {
                is ErrorState.GenericApiError -> e.error.message
                else -> e.message
            }
            // Besides raising the error event, this stops loading and replaces the media list with
            // an empty one in the same atomic update.
            context._uiState.update {
                it.copy(
                    isLoading = false,
                    mediaList = ArrayList(),
                    screenEvent = ScreenEvent.ErrorStateMessage(
                        messageId = R.string.server_error_message,
                        message = errorMessage ?: ""
                    )
                )
            }
        }
    }
}
