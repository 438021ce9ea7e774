/*
 * Wraps an int array of Android drawable state attributes so it can be parcelled and matched.
 * Parcelling writes and reads the array as a single int array. The companion picks, from candidate
 * state lists, the first whose set matches a given state via StateSet.stateSetMatches. It also
 * builds a name-to-value map of the state attributes once, at class initialisation.
 */
package ly.img.android.pesdk.backend.model.constant

import android.os.Parcel
import android.os.Parcelable
import android.util.StateSet
import java.lang.reflect.Field
import java.util.HashMap

/**
 * Wrapper to safe the drawable states and to match the states.
 *
 * @param stateList state List which is wraped
 */
class DrawableState(vararg stateList: Int) : Parcelable {
    val stateList = stateList

    /**
     * Unboxes the array and spreads it into the vararg primary constructor.
     */
    constructor(array: Array<Int>) : this(*array.toIntArray())
    /**
     * Reads back exactly the int array that writeToParcel stores, so both sides must stay in step.
     */
    constructor(parcel: Parcel) : this(*parcel.createIntArray()!!)

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeIntArray(stateList)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<DrawableState> = object : Parcelable.Creator<DrawableState> {
            override fun createFromParcel(source: Parcel) = DrawableState(source)
            override fun newArray(size: Int): Array<DrawableState?> = arrayOfNulls(size)
        }

        @JvmField
        val androidStates = HashMap<String, Int>().apply {
            // The attribute fields are static, which is why getInt is given a null receiver; only
            // names starting with "state_" are collected.
            android.R.attr::class.java.fields.forEach { attr: Field ->
                val name = attr.name
                if (name.startsWith("state_")) {
                    put(name, attr.getInt(null))
                }
            }
        }

        @JvmStatic
        fun findBestMatch(state: DrawableState, available: Array<DrawableState>): DrawableState? {
            // Delegates to the IntArray overload with the wrapped list.
            return findBestMatch(state.stateList, available)
        }

        @JvmStatic
        fun findBestMatch(state: IntArray, available: Array<DrawableState>): DrawableState? {
            var bestState: DrawableState? = null
            // Only the first matching entry is kept, so the first match in array order
            // wins. The result is null when nothing matches.
            available.forEach { availabelState ->
                if (bestState == null && StateSet.stateSetMatches(availabelState.stateList, state)) {
                    for (attr in availabelState.stateList) {
                        if (!state.contains(attr)) {
                            break
                        }
                    }
                    bestState = availabelState
                }
            }
            return bestState
        }
    }
}
