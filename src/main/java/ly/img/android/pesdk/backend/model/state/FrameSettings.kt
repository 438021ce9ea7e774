package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.Feature
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.layer.FrameGlLayer
import ly.img.android.pesdk.backend.model.config.FrameAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

open class FrameSettings : AbsLayerSettings {

    private var frameConfigValue: FrameAsset by ImglySettings.ValueImp(
        FrameAsset.NONE_FRAME, FrameAsset::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>(),
        null, null, null, null, null
    )
    private var groupId: Int by ImglySettings.ValueImp(
        -1, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(),
        null, null, null, null, null
    )

    var frameConfig: FrameAsset
        get() = frameConfigValue
        set(value) {
            // The setter keeps scale and group in step with the chosen frame, then sends a single
            // FRAME_CONFIG after all three are written.
            frameConfigValue = value
            frameScale = value.fixedRelativeScale
            groupId = value.groupId
            dispatchEvent(Event.FRAME_CONFIG)
        }

    var frameScale: Float by ImglySettings.ValueImp(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(Event.FRAME_SCALE),
        null, null, null, null, null
    )
    var frameOpacity: Float by ImglySettings.ValueImp(
        1f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(Event.FRAME_OPACITY),
        null, null, null, null, null
    )

    /** Scale-down factor used while in frame mode, see [DOWN_SCALE_FACTOR_IN_FRAME_MODE]. */
    override fun getScaleDownFactor(): Float = DOWN_SCALE_FACTOR_IN_FRAME_MODE

    override fun isSingleton(): Boolean = true

    constructor() : super()
    constructor(parcel: Parcel) : super(parcel)

    override fun getLayerToolId(): String = "imgly_tool_frame"

    /** Resets the settings for the Frame tool to their defaults,
     *  and removes any applied frame.
     */
    override fun reset() {
        super.reset()
        // Without the FRAME feature, reset leaves opacity, scale and frame unchanged.
        if (isAllowedWithLicensed()) {
            frameOpacity = 1f
            frameScale = 0f
            // Writes the backing value and not frameConfig, so groupId keeps its previous value
            // and no FRAME_CONFIG is sent from here.
            frameConfigValue = FrameAsset.NONE_FRAME
        }
    }

    /**
     * Create a Gl layer for the matching setting.
     */
    override fun createLayer(): FrameGlLayer {
        return FrameGlLayer(settingsHandler, this)
    }

    override fun layerCanvasMode(): Int? = 0

    final override fun isAllowedWithLicensed(): Boolean = hasFeature(Feature.FRAME)

    /** Accept a new aspect ratio.
     *  If the current frame does not fit it, the first frame of the same group with a matching aspect is chosen,
     *  otherwise the first available frame.
     */
    @OnEvent("TransformSettings.ASPECT")
    fun onAspectInvalidate(transformSettings: TransformSettings, config: AssetConfig) {
        val changedAspectRatio = transformSettings.aspectConfig
        // A frame that fits any aspect, or already matches the new one, is kept as is.
        if (frameConfig.isAspectFittingFrame || frameConfig.hasEqualAspect(transformSettings.aspectConfig)) {
            // The existing frame can be kept, so no action is required.
        } else {
            val frames = config.getAssetMap(FrameAsset::class.java)
            // Select the first frame-to-aspect-ratio match in the config, else fall back to the first frame.
            frameConfig = frames.firstOrNull {
                // groupId comes from the last frame set through frameConfig. The default -1 is
                // used if none was set.
                it.groupId == groupId && it.hasEqualAspect(changedAspectRatio)
            } ?: frames.first()
        }
    }

    /** Stores the initial state of this frame Settings object . */
    override fun onBind(stateHandler: StateHandler) {
        super.onBind(stateHandler)
        // The initial state is saved only after the base class has bound to the state handler.
        saveInitState()
    }

    /** Events sent by [FrameSettings]. */
    @ImglyEvents
    object Event {
        private const val CLASS = "FrameSettings"

        /** Dispatched when the frame configuration is changed. */
        const val FRAME_CONFIG = "$CLASS.FRAME_CONFIG"
        /** Dispatched when the frame scale is changed. */
        const val FRAME_SCALE = "$CLASS.FRAME_SCALE"
        /** Called when the opacity of the layer is changed.  */
        const val FRAME_OPACITY = "$CLASS.FRAME_OPACITY"
        /** Dispatched when the state is reverted. */
        const val STATE_REVERTED = "$CLASS.STATE_REVERTED"

    }

    /**
     * Any two instances of the exact same runtime class compare equal, whatever their values. A
     * subclass instance never equals a FrameSettings.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        return true
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FrameSettings> = object : Parcelable.Creator<FrameSettings> {
            override fun createFromParcel(source: Parcel): FrameSettings = FrameSettings(source)

            override fun newArray(size: Int): Array<FrameSettings?> = arrayOfNulls(size)
        }

        /**
         * Scale-down factor returned by [scaleDownFactor].
         */
        @JvmField
        var DOWN_SCALE_FACTOR_IN_FRAME_MODE = 1.1f
    }
}
