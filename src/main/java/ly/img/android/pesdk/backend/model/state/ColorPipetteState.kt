package ly.img.android.pesdk.backend.model.state

import android.graphics.Color
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

/**
 * The editor's colour pipette: the place on the image it stands on, the colour under it as it moves
 * ([smoothColor]) and the colour it took ([color]).
 */
open class ColorPipetteState : ImglyState() {

    var positionX: Float = 0f
        private set
    var positionY: Float = 0f
        private set

    var smoothColor: Int = Color.TRANSPARENT
        set(value) {
            field = value
            dispatchEvent(Event.SMOOTH_COLOR)
        }

    var color: Int = Color.TRANSPARENT
        set(value) {
            field = value
            dispatchEvent(Event.COLOR)
        }

    fun setPosition(x: Float, y: Float) {
        positionX = x
        positionY = y
        dispatchEvent(Event.POSITION)
    }

    @ImglyEvents
    object Event {
        private const val CLASS = "ColorPipetteState"
        const val POSITION = "$CLASS.POSITION"
        const val SMOOTH_COLOR = "$CLASS.SMOOTH_COLOR"
        const val COLOR = "$CLASS.COLOR"
    }
}
