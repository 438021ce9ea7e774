package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.Feature
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.MathUtils

/**
 * State class for the filter
 */
@Suppress("RedundantVisibilityModifier")
open class FilterSettings : ImglySettings {

    /**
     * Get the current used filter
     */
    /**
     * Set the filter that should be used
     */
    var filter: FilterAsset
        public get() = filterValue
        public set(value) {
            filterValue = value
        }
    private var filterValue: FilterAsset by ValueImp(
        FilterAsset.NONE_FILER, FilterAsset::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(Event.FILTER),
        null, null, null, null, null
    )

    /**
     * Get the current intensity of the filter
     */
    /**
     * Set the intensity of the filter. Clamps between 0 and 1
     */
    var intensity: Float
        public get() = filterIntensityValue
        public set(intensity) {
            // Out-of-range input is clamped rather than rejected, e.g. 1.3 is stored as 1 and -0.2
            // as 0.
            filterIntensityValue = MathUtils.clamp(intensity, 0f, 1f)
        }
    private var filterIntensityValue: Float by ValueImp(
        1f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(Event.INTENSITY),
        null, null, null, null, null
    )

    /**
     * Callback types for [FilterSettings]
     */
    @ImglyEvents
    object Event {
        private const val CLASS = "FilterSettings"
        /** Called when this state is reverted on a undo */
        const val STATE_REVERTED = "$CLASS.STATE_REVERTED"
        /** Called when the current filter changes */
        const val FILTER = "$CLASS.FILTER"
        /** Called when the intensity of the filter changes */
        const val INTENSITY = "$CLASS.INTENSITY"
    }

    constructor() : super() {
    }

    constructor(parcel: Parcel) : super(parcel) {
    }

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    final override fun isAllowedWithLicensed(): Boolean {
        return hasFeature(Feature.FILTER)
    }

    override fun onBind(stateHandler: StateHandler) {
        super.onBind(stateHandler)
        // This runs after super.onBind so that the initial state is saved only once the handler is
        // bound.
        saveInitState()
    }

    override fun reset() {
        super.reset()
        // Without the filter feature, reset leaves the filter and intensity as they were after
        // super.reset().
        if (isAllowedWithLicensed()) {
            // These match the defaults given to ValueImp above, so a reset equals a fresh
            // instance.
            filterValue = FilterAsset.NONE_FILER
            filterIntensityValue = 1f
        }
    }

    companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<FilterSettings> = object : Parcelable.Creator<FilterSettings> {
            override fun createFromParcel(source: Parcel): FilterSettings = FilterSettings(source)
            override fun newArray(size: Int): Array<FilterSettings?> = arrayOfNulls(size)
        }
    }

}
