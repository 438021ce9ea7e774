/*
 * Holds the state of the editor's overlay layer: which asset is shown, how it blends with the
 * image, and how strong it is. Each property is delegated to an ImglySettings value that is given
 * a default, a RevertStrategy and the Event name listed for it. Intensity is written through a
 * clamping setter onto a private backing value. reset restores the defaults only when the overlay
 * feature is licensed. createLayer hands this object to an OverlayGlLayer for rendering, and
 * CREATOR rebuilds instances from a Parcel.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.Feature
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.layer.OverlayGlLayer
import ly.img.android.pesdk.backend.model.config.OverlayAsset
import ly.img.android.pesdk.backend.model.constant.BlendMode
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.MathUtils

open class OverlaySettings(parcel: Parcel? = null) : AbsLayerSettings(parcel) {

    /**
     * This is overridden as a no-op, so requests to bring this layer to the front leave it where
     * it is.
     */
    override fun bringToFront() {
        // DO NOTHING
    }

    /**
     * The current overlay asset
     */
    var overlayAsset: OverlayAsset by ImglySettings.ValueImp(
        OverlayAsset.NONE_BACKDROP,
        OverlayAsset::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(Event.BACKDROP),
        null,
        null,
        null,
        null,
        null
    )


    /**
     * Returns null, so this layer reports no tool id.
     */
    override fun getLayerToolId(): String? = null

    /**
     * The current blend mode
     * @see [OverlaySettings.Event.BLEND_MODE]
     */
    var blendMode: BlendMode by ImglySettings.ValueImp(
        BlendMode.NORMAL,
        BlendMode::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(Event.BLEND_MODE),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * The overlay intensity, clamped to the range 0 to 1.
     */
    var intensity: Float
        get() = overlayIntensity
        set(value) {
            // Out-of-range input is pinned to the nearest bound rather than rejected: 1.3 is
            // stored as 1, and -0.2 is stored as 0.
            overlayIntensity = MathUtils.clamp(value, 0f, 1f)
        }
    /**
     * This is the private store behind intensity and defaults to 0.5. Because it is only written
     * through the public setter, every assignment from outside passes the clamp.
     */
    private var overlayIntensity: Float by ImglySettings.ValueImp(
        0.5f,
        Float::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(Event.INTENSITY),
        null,
        null,
        null,
        null,
        null
    )

    override fun reset() {
        super.reset()
        // super.reset runs first. The overlay values go back to their defaults only if the OVERLAY
        // feature is present; otherwise they keep their current values.
        if (isAllowedWithLicensed()) {
            intensity = 0.5f
            blendMode = BlendMode.NORMAL
            overlayAsset = OverlayAsset.NONE_BACKDROP
        }
    }

    override fun createLayer(): OverlayGlLayer {
        return OverlayGlLayer(settingsHandler, this)
    }

    override fun getScaleDownFactor(): Float {
        return 1f
    }

    override fun layerCanvasMode(): Int? {
        return EditorShowState.DEFAULT_CANVAS_MODE
    }

    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * reset relies on this check, and marking it final means subclasses cannot change it.
     */
    final override fun isAllowedWithLicensed(): Boolean = hasFeature(Feature.OVERLAY)

    /**
     * Reports true, so this settings type is treated as a single instance.
     */
    override fun isSingleton() = true

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OverlaySettings> = object : Parcelable.Creator<OverlaySettings> {
            override fun createFromParcel(source: Parcel): OverlaySettings {
                return OverlaySettings(source)
            }

            override fun newArray(size: Int): Array<OverlaySettings?> {
                return arrayOfNulls(size)
            }
        }
    }

    @ImglyEvents
    object Event {
        /**
         * Prefixes each event name, so BLEND_MODE becomes "OverlaySettings.BLEND_MODE".
         */
        private const val CLASS = "OverlaySettings"
        const val BLEND_MODE = "${CLASS}.BLEND_MODE"
        const val BACKDROP = "${CLASS}.BACKDROP"
        const val POSITION = "${CLASS}.POSITION"
        const val INTENSITY = "${CLASS}.INTENSITY"
        const val STATE_REVERTED = "${CLASS}.STATE_REVERTED"
        const val PLACEMENT_INVALID = "${CLASS}.PLACEMENT_INVALID"
    }
}
