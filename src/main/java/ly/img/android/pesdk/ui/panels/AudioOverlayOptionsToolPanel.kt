package ly.img.android.pesdk.ui.panels

import androidx.annotation.Keep
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.R

/**
 * The panel of the audio_overlay tool, a licensed feature ([Feature.AUDIO]): the main menu lists it only when
 * the licence grants the feature.
 */
open class AudioOverlayOptionsToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    final override fun feature() = Feature.AUDIO

    override fun getLayoutResource(): Int = R.layout.imgly_panel_tool_audio_overlay

    override fun onDetached() {}

    companion object {
        const val TOOL_ID = "imgly_tool_audio_overlay_options"
    }
}
