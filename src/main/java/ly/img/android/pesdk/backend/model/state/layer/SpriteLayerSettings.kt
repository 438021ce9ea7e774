package ly.img.android.pesdk.backend.model.state.layer

import android.graphics.Color
import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/** A layer placed freely on the image: a position (relative), a rotation and a size. */
abstract class SpriteLayerSettings(parcel: Parcel? = null) : AbsLayerSettings(parcel) {
    var normalizedXValue: Double = 0.5
    var normalizedYValue: Double = 0.5
    /** The turn in degrees; like the flips, a licensed sprite keeps its default without its feature. */
    var rotationValue: Float by ImglySettings.ValueImp(0f, Float::class.javaObjectType)
    var isHorizontalFlipped: Boolean by ImglySettings.ValueImp(false, Boolean::class.javaObjectType)
    var isVerticalFlipped: Boolean by ImglySettings.ValueImp(false, Boolean::class.javaObjectType)
    var hasInitialPosition: Boolean = false

    /** A colour that replaces the sprite's colours, or transparent for none. */
    var solidColor: Int = Color.TRANSPARENT

    /** A colour that tints the sprite, or transparent for none. */
    var colorizeColor: Int = Color.TRANSPARENT

    fun setStickerSolidColor(color: Int) {
        solidColor = color
        dispatchEvent(getSpriteEventName("SOLID_COLOR"))
    }

    fun setStickerColorizeColor(color: Int) {
        colorizeColor = color
        dispatchEvent(getSpriteEventName("COLORIZE_COLOR"))
    }

    fun flipHorizontal() {
        isHorizontalFlipped = !isHorizontalFlipped
        dispatchEvent(getSpriteEventName("FLIP_HORIZONTAL"))
    }

    fun flipVertical() {
        isVerticalFlipped = !isVerticalFlipped
        dispatchEvent(getSpriteEventName("FLIP_VERTICAL"))
    }

    /** Turns the sprite to [angle] degrees. */
    fun setStickerRotation(angle: Float) {
        rotationValue = angle
        dispatchEvent(getSpriteEventName("POSITION"))
    }

    /** The name under which this kind of sprite sends [event]. */
    abstract fun getSpriteEventName(event: String): String

    /** Places the sprite at (x, y), turned by [angle] degrees, [size] relative to the image. */
    abstract fun setPosition(x: Double, y: Double, angle: Float, size: Double): SpriteLayerSettings

    /** The time the sprite shows from in a video, and until (negative: to the end of the trimmed video). */
    var startTimeInNano: Long = 0L
        set(value) {
            field = value
            dispatchEvent("SpriteLayer.START_TIME")
        }
    var endTimeInNano: Long = -1L
        set(value) {
            field = value
            dispatchEvent("SpriteLayer.END_TIME")
        }
}
