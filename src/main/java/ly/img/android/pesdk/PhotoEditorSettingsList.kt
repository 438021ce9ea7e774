package ly.img.android.pesdk

import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.sdk.IMGLYEventAccessors

/**
 * The settings of a photo editor session; its save settings are the photo editor's. [withDefaults]
 * tells a list that configures a new session from one that only carries a result.
 */
open class PhotoEditorSettingsList(val withDefaults: Boolean) : SettingsList(IMGLYProduct.PESDK) {
    init {
        if (withDefaults) IMGLYEventAccessors.init(this)
        put(PhotoEditorSaveSettings())
    }
}
