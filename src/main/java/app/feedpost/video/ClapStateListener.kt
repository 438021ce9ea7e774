/*
 * Adapts a clap-button state callback into a plain Boolean callback by forwarding only the
 * isClapped flag.
 */
package app.feedpost.video

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.ClapButtonState

class ClapStateListener(
    val onClapChanged: (Boolean) -> Unit,
) : (ClapButtonState) -> Unit {
    override fun invoke(clapState: ClapButtonState) {
        onClapChanged(clapState.isClapped)
    }
}
