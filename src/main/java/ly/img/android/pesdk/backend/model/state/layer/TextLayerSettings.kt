package ly.img.android.pesdk.backend.model.state.layer

import androidx.annotation.Keep
import ly.img.android.Feature
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.layer.TextGlLayer
import ly.img.android.pesdk.backend.layer.base.LayerI
import ly.img.android.pesdk.backend.model.config.TextStickerConfig
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * The settings of one text layer: what it shows ([stickerConfig]), its place, turn and flips (as a sprite) and
 * whether it is being edited. A licensed feature ([Feature.TEXT]): without it the layer's values keep their defaults.
 */
open class TextLayerSettings @Keep constructor(val stickerConfig: TextStickerConfig) : SpriteLayerSettings() {

    /** The text's height, relative to the image. */
    var stickerSizeValue: Double = 0.05

    var isInEditMode: Boolean by ImglySettings.ValueImp(false, Boolean::class.javaObjectType, description = arrayOf(Event.EDIT_MODE))

    /** Tells the layer and the text tool that [stickerConfig] changed. */
    fun refreshConfig() {
        dispatchEvent(Event.CONFIG)
    }

    override fun createLayer(): LayerI = TextGlLayer(settingsHandler, this)

    override fun getLayerToolId() = "imgly_tool_text_options"

    override fun isSingleton() = false

    final override fun isAllowedWithLicensed(): Boolean = hasFeature(Feature.TEXT)

    /** A text layer is an operation of the export only where the licence has the text tool. */
    override fun hasNonDefaults() = isAllowedWithLicensed()

    override fun getSpriteEventName(event: String): String = "${Event.CLASS}.SpriteLayer.$event"

    override fun setPosition(x: Double, y: Double, angle: Float, size: Double): TextLayerSettings {
        normalizedXValue = x
        normalizedYValue = y
        rotationValue = angle
        stickerSizeValue = size
        hasInitialPosition = true
        dispatchEvent(getSpriteEventName("POSITION"))
        return this
    }

    @ImglyEvents
    object Event {
        const val CLASS = "TextLayerSettings"
        const val CONFIG = "$CLASS.CONFIG"
        const val EDIT_MODE = "$CLASS.EDIT_MODE"
    }
}
