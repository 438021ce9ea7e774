package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.Feature

/**
 * A settings model: state that is configured before the editor starts, handed on in a
 * [SettingsList], and compared against its defaults and its saved initial state.
 */
abstract class Settings<E : Enum<E>> : StateObservable<E>, Parcelable, Cloneable {

    /** The saved values of a settings model, for undo and change checks. */
    class SaveState(val values: Map<String, Any?>)

    private var initState: SaveState? = null

    constructor() : super()

    @Suppress("UNUSED_PARAMETER")
    constructor(events: Class<E>?) : super()

    @Suppress("UNUSED_PARAMETER")
    constructor(parcel: Parcel?) : super()

    /** The values that make up this model's state; settings without tracked values have none. */
    open fun createSaveState(): SaveState = SaveState(emptyMap())

    /** Stores the current values as the state that [hasChanges] compares against. */
    open fun saveInitState() {
        initState = createSaveState()
    }

    open fun revertState(saveState: SaveState) {}

    /** True when the current values differ from the saved initial state. */
    open fun hasChanges(): Boolean = initState?.let { it.values != createSaveState().values } ?: false

    /** True when a value differs from its default; an unlicensed model never counts. */
    open fun hasNonDefaults(): Boolean = false

    open fun reset() {}

    /** False when the licence does not cover this model; its values then stay unused. */
    open fun isAllowedWithLicensed(): Boolean = true

    open fun isAllowedWithLicensed(feature: Feature?): Boolean = feature?.let { hasFeature(it) } ?: true

    public override fun clone(): Any = (super.clone() as Settings<*>).also { it.unbind() }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}
}
