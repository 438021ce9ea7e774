package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState

/** The sticker tool's open category, kept while the editor runs. */
open class UiStateSticker : ImglyState() {
    var selectedCategory: Int = 0
}
