package app.feedpost

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import app.ui.model.KebabAction
import app.feedpost.FeedMediaPostWidgetStateModelImpl
import retrofit2.http.DELETE

class PostOptionClickHandler(
    private val viewModel: FeedMediaPostWidgetStateModelImpl,
) {

    operator fun invoke(
        menuType: String,
        postId: String,
        postBody: String,
        userAliasId: String,
        contentId: String,
        onSurveyClevertapEventCalled: () -> Unit
    ) {
        viewModel.run {
            Timber.e("onSharePost MenuType >>> $menuType")

            // A menuType with no matching value becomes UNKNOWN, so it falls to the else branch
            // and is only logged.
            val option = KebabAction.values().find { it.value == menuType } ?: KebabAction.UNKNOWN

            _state.run {
                // The state is read once, before any branch runs, so REPORT passes the alias id
                // from the state at click time.
                val currentState = this.value
                val dispatcher = viewModel.dispatcherProvider

                when (option) {
                    // isLoading is set right away, before the reload is launched on main, so
                    // loading shows before any work starts.
                    KebabAction.EDIT -> update { it.copy(isLoading = true) }.also {
                        viewModel.scope.launch(dispatcher.main) {
                            resetCommentsAndShare(viewModel, postId, postBody)
                        }
                    }
                    KebabAction.REPORT -> postInteractor.reportPost(
                        postId,
                        postBody,
                        currentState.userAliasId,
                        userAliasId
                    )
                    KebabAction.DELETE -> {
                        viewModel.scope.launch(dispatcher.main) {
                            deletePostAction(
                                viewModel,
                                postBody,
                                userAliasId,
                                onSurveyClevertapEventCalled
                            )
                        }
                    }
                    KebabAction.ADD_CONNECTION, KebabAction.CANCEL_CONNECTION -> {
                        // Connection changes run on the default dispatcher, while edit and delete
                        // run on main.
                        viewModel.scope.launch(dispatcher.default) {
                            postOptionClickContinuation(
                                viewModel,
                                postId,
                                postBody,
                                contentId,
                                userAliasId,
                                option
                            )
                        }
                    }
                    // Clap toggles directly on the calling thread, with no coroutine.
                    KebabAction.CLAP -> togglePostClap()
                    else -> Timber.d("PostOption menuId : $menuType selected")
                }
            }
        }
    }
}
