/*
 * No-argument action that calls the view model's toggleMute on each invocation.
 */
package app.feedpost.video

import com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenMediaViewModel

class ToggleMuteAction(private val viewModel: FullScreenMediaViewModel) : () -> Unit {
    override fun invoke() = viewModel.toggleMute()
}
