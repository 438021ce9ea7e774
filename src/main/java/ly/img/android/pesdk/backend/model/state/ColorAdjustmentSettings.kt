package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.Feature
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * Container that contains the saved states for the color adjustment sdk values.
 */
open class ColorAdjustmentSettings : ImglySettings {
    /**
     * The `Float` field for safely storing gamma values.
     *
     * Default value: 1.0f
     */
    var gamma: Float by ValueImp(
        1.0f,
        Float::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(Event.GAMMA, Event.PREVIEW_DIRTY)
    )

    /**
     * The `Float` field for safely storing blacks values.
     *
     * Default value: 0.0f
     */
    var blacks: Float by ValueImp(
        0.0f,
        Float::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(Event.BLACKS, Event.PREVIEW_DIRTY)
    )

    /**
     * The `Float` field for safely storing whites values.
     *
     * Default value: 0.0f
     */
    var whites: Float by ValueImp(
        0.0f,
        Float::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(Event.WHITES, Event.PREVIEW_DIRTY)
    )

    /**
     * The `Float` field for safely storing shadow values.
     *
     * Default value: 0.0f
     */
    var shadow: Float by ValueImp(
        0.0f,
        Float::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(Event.SHADOW, Event.PREVIEW_DIRTY)
    )

    /**
     * The `Float` field for safely storing clarity values.
     *
     * Default value: 0.0f
     */
    var clarity: Float by ValueImp(
        0.0f,
        Float::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(Event.CLARITY, Event.PREVIEW_DIRTY)
    )

    /**
     * The `Float` field for safely storing exposure values.
     *
     * Default value: 0.0f
     */
    var exposure: Float by ValueImp(
        0.0f,
        Float::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(Event.EXPOSURE, Event.PREVIEW_DIRTY)
    )

    /**
     * The `Float` field for safely storing contrast values.
     *
     * Default value: 0.0f
     */
    var contrast: Float by ValueImp(
        0.0f,
        Float::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(Event.CONTRAST, Event.PREVIEW_DIRTY)
    )

    /**
     * The `Float` field for safely storing highlight values.
     *
     * Default value: 0.0f
     */
    var highlight: Float by ValueImp(
        0.0f,
        Float::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(Event.HIGHLIGHT, Event.PREVIEW_DIRTY)
    )

    /**
     * The `Float` field for safely storing sharpness values.
     *
     * Default value: 0.0f
     */
    var sharpness: Float by ValueImp(
        0.0f,
        Float::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(Event.SHARPNESS, Event.PREVIEW_DIRTY)
    )

    /**
     * The `Float` field for safely storing saturation values.
     *
     * Default value: 0.0f
     */
    var saturation: Float by ValueImp(
        0.0f,
        Float::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(Event.SATURATION, Event.PREVIEW_DIRTY)
    )

    /**
     * The `Float` field for safely storing brightness values.
     *
     * Default value: 0.0f
     */
    var brightness: Float by ValueImp(
        0.0f,
        Float::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(Event.BRIGHTNESS, Event.PREVIEW_DIRTY)
    )

    /**
     * The `Float` field for safely storing temperature values.
     *
     * Default value: 0.0f
     */
    var temperature: Float by ValueImp(
        0.0f,
        Float::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(Event.TEMPERATURE, Event.PREVIEW_DIRTY)
    )

    /**
     * A fresh instance starts from the literal initial values given to each ValueImp above, not
     * from the DEFAULT_ constants, so the two must be kept equal by hand.
     */
    constructor()

    /**
     * Used by CREATOR.createFromParcel; the superclass restores the stored values from the parcel.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    constructor(parcel: Parcel) : super(parcel)

    override fun clone(): Any {
        return super.clone()
    }

    /**
     * Final so no subclass can drop the check that the ADJUSTMENTS feature is licensed.
     */
    final override fun isAllowedWithLicensed(): Boolean {
        return hasFeature(Feature.ADJUSTMENTS)
    }


    /**
     * super.reset() runs first so the defaults set below are what remains afterwards.
     */
    override fun reset() {
        super.reset()
        // When ADJUSTMENTS is not licensed, the values are left as super.reset() leaves them.
        if (isAllowedWithLicensed()) {
            setDefaultValues()
        }
    }

    /**
     * Sets all values to their defaults.
     */
    fun setDefaultValues() {
        // Each assignment goes through its ValueImp delegate, which was given that property's own
        // event plus PREVIEW_DIRTY.
        gamma = DEFAULT_GAMMA
        // Gamma is the only value here whose default is 1.0f; every other value defaults to 0.0f.
        blacks = DEFAULT_BLACKS
        whites = DEFAULT_WHITES
        shadow = DEFAULT_SHADOW
        clarity = DEFAULT_CLARITY
        exposure = DEFAULT_EXPOSURE
        contrast = DEFAULT_CONTRAST
        highlight = DEFAULT_HIGHLIGHT
        sharpness = DEFAULT_SHARPNESS
        saturation = DEFAULT_SATURATION
        brightness = DEFAULT_BRIGHTNESS
        temperature = DEFAULT_TEMPERATURE
    }

    @Suppress("unused")
    @ImglyEvents
    object Event {
        /**
         * Every key starts with this prefix, e.g. GAMMA is "ColorAdjustmentSettings.GAMMA", which
         * keeps it apart from same-named keys of other settings classes.
         */
        private const val CLASS = "ColorAdjustmentSettings"
        const val GAMMA = "$CLASS.GAMMA"
        const val BLACKS = "$CLASS.BLACKS"
        const val WHITES = "$CLASS.WHITES"
        const val SHADOW = "$CLASS.SHADOW"
        const val CLARITY = "$CLASS.CLARITY"
        const val EXPOSURE = "$CLASS.EXPOSURE"
        const val CONTRAST = "$CLASS.CONTRAST"
        const val HIGHLIGHT = "$CLASS.HIGHLIGHT"
        const val SHARPNESS = "$CLASS.SHARPNESS"
        const val SATURATION = "$CLASS.SATURATION"
        const val BRIGHTNESS = "$CLASS.BRIGHTNESS"
        const val TEMPERATURE = "$CLASS.TEMPERATURE"

        /**
         * Every property lists this event next to its own, so one listener on it sees a change to
         * any of the twelve values.
         */
        const val PREVIEW_DIRTY = "$CLASS.PREVIEW_DIRTY"
        const val STATE_REVERTED = "$CLASS.STATE_REVERTED"
    }

    companion object {
        /**
         * The default value for [ColorAdjustmentSettings.gamma]
         */
        const val DEFAULT_GAMMA = 1.0f

        /**
         * The default value for [ColorAdjustmentSettings.blacks]
         */
        const val DEFAULT_BLACKS = 0.0f

        /**
         * The default value for [ColorAdjustmentSettings.whites]
         */
        const val DEFAULT_WHITES = 0.0f

        /**
         * The default value for [ColorAdjustmentSettings.shadow]
         */
        const val DEFAULT_SHADOW = 0.0f

        /**
         * The default value for [ColorAdjustmentSettings.clarity]
         */
        const val DEFAULT_CLARITY = 0.0f

        /**
         * The default value for [ColorAdjustmentSettings.exposure]
         */
        const val DEFAULT_EXPOSURE = 0.0f

        /**
         * The default value for [ColorAdjustmentSettings.contrast]
         */
        const val DEFAULT_CONTRAST = 0.0f

        /**
         * The default value for [ColorAdjustmentSettings.highlight]
         */
        const val DEFAULT_HIGHLIGHT = 0.0f

        /**
         * The default value for [ColorAdjustmentSettings.sharpness]
         */
        const val DEFAULT_SHARPNESS = 0.0f

        /**
         * The default value for [ColorAdjustmentSettings.saturation]
         */
        const val DEFAULT_SATURATION = 0.0f

        /**
         * The default value for [ColorAdjustmentSettings.brightness]
         */
        const val DEFAULT_BRIGHTNESS = 0.0f

        /**
         * The default value for [ColorAdjustmentSettings.temperature]
         */
        const val DEFAULT_TEMPERATURE = 0.0f

        @JvmField
        val CREATOR = object : Parcelable.Creator<ColorAdjustmentSettings> {
            override fun createFromParcel(source: Parcel): ColorAdjustmentSettings {
                return ColorAdjustmentSettings(source)
            }

            // Returns a new array of the requested size with every slot null.
            override fun newArray(size: Int): Array<ColorAdjustmentSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
