package ly.img.android.pesdk.ui.sticker.custom

import androidx.fragment.app.Fragment
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * Base of an app's own sticker screen, shown as a category of the sticker tool. The screen reports
 * the sticker the user picks with [onStickerSelected].
 */
abstract class CustomStickersFragment : Fragment() {
    private var listener: CustomStickerSelectedListener? = null

    fun setStickerSelectedListener(listener: CustomStickerSelectedListener?) {
        this.listener = listener
    }

    /** Called when the sticker tool closes while this screen is shown. */
    open fun onStickerPanelClosed() {}

    protected fun onStickerSelected(source: ImageSource) {
        listener?.onStickerSelected(source)
    }
}
