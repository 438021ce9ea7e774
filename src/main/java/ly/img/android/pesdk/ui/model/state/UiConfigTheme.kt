/*
 * Holds the theme style resource for the editor screens, defaulting to Imgly_Theme_Editor; it
 * never reports changes.
 */
package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.R

/** The theme of the editor screens. */
class UiConfigTheme : ImglySettings() {
    var theme: Int by ValueImp(R.style.Imgly_Theme_Editor, Int::class.javaObjectType)

    override fun hasChanges(): Boolean = false
}
