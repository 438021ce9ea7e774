/*
 * Turns a kebab-menu selection on a post into its action: blocking, reporting, removing, sharing
 * or copying, or clapping. As a function-typed class it can be passed where a six-argument
 * callback is expected; blocking, removal and sharing are launched in the view model's scope,
 * while reporting and clapping run on the caller's thread.
 */
package app.feedpost

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import app.ui.model.KebabAction

class PostOptionClickHandler(
    private val viewModel: FeedPostViewModel,
) : (String, String, String, String, String, () -> Unit) -> Unit {

    override operator fun invoke(
        menuType: String,
        postId: String,
        postBody: String,
        userAliasId: String,
        contentId: String,
        onSurveyClevertapEventCalled: () -> Unit
    ) {
        viewModel.run {
            Timber.e("onSharePost MenuType >>> $menuType")

            // A menuType matching no KebabAction value becomes UNKNOWN and is only logged.
            val option = KebabAction.values().find { it.value == menuType } ?: KebabAction.UNKNOWN

            state.run {
                // State is read once here; REPORT sends this snapshot's userAliasId together with
                // the userAliasId argument.
                val currentState = this.value
                val dispatcher = viewModel.dispatcherProvider

                when (option) {
                    // isLoading is set right away, before the block is launched on main, so
                    // loading shows before any work starts.
                    KebabAction.BLOCK -> update { it.copy(isLoading = true) }.also {
                        viewModel.scope.launch(dispatcher.main) {
                            // On success the post is removed by its body and then the survey
                            // callback runs; failures go to showError.
                            postInteractor.onBlockPost(postBody, { removePost(postBody); onSurveyClevertapEventCalled() }, ::showError)
                        }
                    }
                    KebabAction.REPORT -> postInteractor.reportPost(
                        postId,
                        postBody,
                        currentState.userAliasId,
                        userAliasId
                    )
                    KebabAction.REMOVE -> {
                        viewModel.scope.launch(dispatcher.main) {
                            // DeletePostAction is built and invoked at once through its invoke
                            // operator.
                            DeletePostAction(
                                viewModel,
                                postId,
                                postBody
                            )()
                        }
                    }
                    KebabAction.SHARE, KebabAction.COPY -> {
                        // Sharing runs on the default dispatcher, while block and delete
                        // run on main.
                        viewModel.scope.launch(dispatcher.default) {
                            PostOptionClickContinuation(
                                viewModel,
                                postId,
                                postBody,
                                contentId,
                                userAliasId,
                                option
                            ).invoke()
                        }
                    }
                    // CLAP toggles immediately without launching a coroutine.
                    KebabAction.CLAP -> togglePostClap()
                    else -> Timber.d("PostOption menuId : $menuType selected")
                }
            }
        }
    }
}
