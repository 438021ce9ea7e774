/*
 * Wraps the view model's publish handler as a plain click callback for the top bar.
 */
package createpost.ui

import com.zalroria.coto.features.createpost.presentation.viewmodel.CreatePostViewModelImpl

class OnCreatePostPressedAction(
    private val viewModel: CreatePostViewModelImpl,
) : () -> Unit {

    override fun invoke() {
        viewModel.onCreatePostPressed()
    }
}
