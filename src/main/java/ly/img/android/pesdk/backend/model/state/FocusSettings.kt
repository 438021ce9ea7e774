/*
 * Holds the focus state: mode, center position, angle, inner and outer gradient radius, and
 * intensity, each stored through a ValueImp delegate with a default and a primitive revert
 * strategy. The radius getters clamp on read, so the stored values may lie outside what callers
 * get back. setFocusPosition writes all the geometry at once and then dispatches POSITION and
 * GRADIENT_RADIUS, while the single radius setters dispatch GRADIENT_RADIUS themselves. reset
 * restores the defaults only when the FOCUS feature is licensed, and createLayer builds a
 * FocusUILayer from the settings handler.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.Feature
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.layer.FocusUILayer
import ly.img.android.pesdk.backend.layer.base.LayerI
import ly.img.android.pesdk.backend.model.constant.RevertStrategy

/**
 * State class for focus.
 */
@Suppress("RedundantVisibilityModifier")
open class FocusSettings : AbsLayerSettings {
    /**
     * List of all available modes for focus.
     */
    enum class MODE {
        NO_FOCUS,
        RADIAL,
        MIRRORED,
        LINEAR,
        GAUSSIAN,
    }

    /**
     * The rotation of the gradient.
     */
    var focusAngle: Float by ValueImp(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, emptyArray<String>(),
        null, null, null, null, null
    )
        /**
         * The setter is private, so outside code changes angle and position only through
         * setFocusPosition or reset; the delegate is given no event names, which is why
         * setFocusPosition dispatches POSITION itself.
         */
        private set

    /**
     * The current focus position x.
     */
    var focusX: Double by ValueImp(
        0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, emptyArray<String>(),
        null, null, null, null, null
    )
        private set

    /**
     * The current focus position y.
     */
    var focusY: Double by ValueImp(
        0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, emptyArray<String>(),
        null, null, null, null, null
    )
        private set


    /**
     * The inner radius of the gradient, clamped between [MIN_FOCUS_RADIUS] and 1.5.
     */
    var focusInnerRadius: Double
        get() = focusInnerRadiusValue.coerceIn(MIN_FOCUS_RADIUS, 1.5)
        set(focusInnerRadius) {
            // The raw value is stored unclamped and only the getter clamps it, so setting 3.0
            // stores 3.0 but reads back as 1.5, and setting 0.0 reads back as 0.01.
            focusInnerRadiusValue = focusInnerRadius
            dispatchEvent(Event.GRADIENT_RADIUS)
        }
    private var focusInnerRadiusValue: Double by ValueImp(
        0.25, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, emptyArray<String>(),
        null, null, null, null, null
    )


    /**
     * The outer radius of the gradient.
     * It is at least [focusInnerRadius] plus a twentieth of the [intensity] and otherwise at most 2.5.
     */
    var focusOuterRadius: Double
        get() {
            // The lower bound depends on the clamped inner radius and the intensity; with inner
            // 0.25 and intensity 0.5 it is 0.275, so a stored 0.26 reads as 0.275 and a stored 3.0
            // reads as 2.5. The lower bound is checked first, so it wins if it ever exceeds 2.5.
            val minRadius = focusInnerRadius + intensity / 20
            val radius = focusOuterRadiusValue
            return when {
                radius < minRadius -> minRadius
                radius > 2.5 -> 2.5
                else -> radius
            }
        }
        set(focusOuterRadius) {
            focusOuterRadiusValue = focusOuterRadius
            dispatchEvent(Event.GRADIENT_RADIUS)
        }
    private var focusOuterRadiusValue: Double by ValueImp(
        0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, emptyArray<String>(),
        null, null, null, null, null
    )


    /**
     * The intensity of the focus effect
     */
    var intensity: Float by ValueImp(
        0.5f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(Event.INTENSITY),
        null, null, null, null, null
    )

    var focusMode: MODE by ValueImp(
        MODE.NO_FOCUS, MODE::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(Event.MODE),
        null, null, null, null, null
    )

    override fun getLayerToolId(): String? {
        return null
    }

    /**
     * Callback types for [FocusSettings]
     */
    @ImglyEvents
    object Event {
        private const val CLASS = "FocusSettings"

        /** Called when this state is reverted on a undo  */
        const val STATE_REVERTED = "$CLASS.STATE_REVERTED"

        /** Called when the focus position is changed  */
        const val POSITION = "$CLASS.POSITION"

        /** Called when the focus mode is changed  */
        const val MODE = "$CLASS.MODE"

        /** Called when the intensity is changed  */
        const val INTENSITY = "$CLASS.INTENSITY"

        /** Called when the gradient radius is changed  */
        const val GRADIENT_RADIUS = "$CLASS.GRADIENT_RADIUS"
    }

    constructor() : super()


    constructor(parcel: Parcel) : super(parcel)

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    public final override fun isAllowedWithLicensed(): Boolean {
        return hasFeature(Feature.FOCUS)
    }

    /**
     * Defaults are restored only under a FOCUS license. The radius backing fields are written
     * directly, so reset itself fires no GRADIENT_RADIUS event the way the public radius setters
     * do.
     */
    override fun reset() {
        super.reset()
        if (isAllowedWithLicensed()) {
            focusX = 0.5
            focusY = 0.5
            focusMode = MODE.NO_FOCUS
            intensity = 0.5f
            focusAngle = 0f
            focusInnerRadiusValue = 0.25
            focusOuterRadiusValue = 0.5
        }
    }

    override fun isSingleton(): Boolean {
        return true
    }

    override fun layerCanvasMode(): Int? {
        return 0
    }

    override fun createLayer(): LayerI {
        // The non-null assertion throws a NullPointerException if settingsHandler is still null
        // when a layer is requested.
        return FocusUILayer(settingsHandler!!)
    }

    /**
     * The radii go straight into the backing fields, so no per-field GRADIENT_RADIUS event fires
     * midway; both events are sent once, after all five values are in place, so listeners read a
     * consistent geometry. Returns this so calls can be chained.
     */
    fun setFocusPosition(focusX: Double, focusY: Double, focusAngle: Float, focusInnerRadius: Double, focusOuterRadius: Double): FocusSettings {
        this.focusX = focusX
        this.focusY = focusY
        this.focusAngle = focusAngle
        this.focusInnerRadiusValue = focusInnerRadius
        this.focusOuterRadiusValue = focusOuterRadius
        dispatchEvent(Event.POSITION)
        dispatchEvent(Event.GRADIENT_RADIUS)
        return this
    }

    companion object {
        /**
         * Lower bound applied when reading focusInnerRadius, keeping the inner radius above zero.
         */
        private const val MIN_FOCUS_RADIUS = .01
        @JvmField
        val CREATOR : Parcelable.Creator<FocusSettings> = object : Parcelable.Creator<FocusSettings> {
            override fun createFromParcel(source: Parcel): FocusSettings {
                return FocusSettings(source)
            }

            override fun newArray(size: Int): Array<FocusSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
