package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/** The video composition tool: whether the user may add clips. */
class UiConfigComposition : ImglySettings() {
    var allowAddVideoClips: Boolean by ValueImp(true, Boolean::class.javaObjectType)

    override fun hasChanges(): Boolean = false
}
