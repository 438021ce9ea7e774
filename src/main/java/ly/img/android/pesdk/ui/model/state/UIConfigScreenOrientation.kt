package ly.img.android.pesdk.ui.model.state

import android.content.pm.ActivityInfo
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/** The screen orientation of the editor: the manifest's, or a fixed one. */
class UIConfigScreenOrientation : ImglySettings() {

    enum class Mode(val activityInfoId: Int) {
        MANIFEST(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED),
        PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
        LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
        SENSOR(ActivityInfo.SCREEN_ORIENTATION_SENSOR)
    }

    var mode: Mode by ValueImp(Mode.MANIFEST, Mode::class.java, description = arrayOf(ORIENTATION_MODE_CHANGE))

    /** The orientation the manifest asked for, read when the editor first starts. */
    var manifestValue: Int? = null

    override fun hasChanges(): Boolean = false

    @ImglyEvents
    companion object Event {
        const val ORIENTATION_MODE_CHANGE = "UIConfigScreenOrientation.ORIENTATION_MODE_CHANGE"
    }
}
