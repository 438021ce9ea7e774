/*
 * Carries the audio browser's start options and writes them into a Parcel by hand so they can
 * travel in a Bundle under BUNDLE_KEY. writeToParcel and Creator.createFromParcel must handle the
 * same four fields in the same order: the boolean as an int, the optional last track as a
 * Parcelable, the track type by enum name, then the minimum duration.
 */
package com.fenriro.sdk.audiobrowser.ui

import android.os.Parcel
import android.os.Parcelable
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.data.TrackType

data class AudioBrowserArgs(
        val observeActiveAudioTrack: Boolean = false,
        val lastTrack: TrackData? = null,
        val trackType: TrackType = TrackType.ALL,
        val minTrackDurationMs: Long
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The boolean is stored as 1 or 0; on read, any nonzero int becomes true.
        parcel.writeInt(if (observeActiveAudioTrack) 1 else 0)
        parcel.writeParcelable(lastTrack, flags)
        // The type is stored by name, so renaming a TrackType constant makes valueOf throw when an
        // older parcel is read.
        parcel.writeString(trackType.name)
        parcel.writeLong(minTrackDurationMs)
    }

    internal class Creator : Parcelable.Creator<AudioBrowserArgs> {
        override fun createFromParcel(parcel: Parcel): AudioBrowserArgs {
            val observeActiveAudioTrack = parcel.readInt() != 0
            val lastSelectedTrack = parcel.readParcelable<TrackData>(AudioBrowserArgs::class.java.classLoader)
            // The !! fails if the parcel holds a null string where the type name should be.
            val trackType = TrackType.valueOf(parcel.readString()!!)
            val minTrackDurationMs = parcel.readLong()
            return AudioBrowserArgs(observeActiveAudioTrack, lastSelectedTrack, trackType, minTrackDurationMs)
        }

        override fun newArray(size: Int): Array<AudioBrowserArgs?> {
            return arrayOfNulls(size)
        }
    }

    internal companion object {

        const val BUNDLE_KEY = "EXTRA_AUDIO_BROWSER_ARGS"

        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<AudioBrowserArgs> = Creator()
    }
}
