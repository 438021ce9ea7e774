/*
 * No-argument action that forwards each invocation to the view model's playerTapped.
 */
package app.feedpost.video

import com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenMediaViewModel

class PlayerTapAction(
    private val viewModel: FullScreenMediaViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.playerTapped()
    }
}
