package com.fenriro.sdk.export.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * A data class representing an exported video. This class stores the
 * <li> uri of the video source;
 * <li> dimensions of the video;
 * <li> uri of the audio file;
 * <li> uri of the interactive preview of the video;
 * <li> duration of the video;
 */
data class ExportedVideo(
    var sourceUri: Uri,
    val width: Int,
    val height: Int,
    val soundTrackUri: Uri,
    val interactivePreviewUri: Uri,
    val durationMs: Long
) : Parcelable {

    /**
     * Fields are written in constructor order; createFromParcel reads them back in the same
     * sequence, so reordering either side shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(sourceUri, flags)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeParcelable(soundTrackUri, flags)
        parcel.writeParcelable(interactivePreviewUri, flags)
        parcel.writeLong(durationMs)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExportedVideo> {
        override fun createFromParcel(parcel: Parcel): ExportedVideo {
            // Each Uri is read with !!, so a parcel holding null in any Uri slot throws instead of
            // building a video.
            return ExportedVideo(
                parcel.readParcelable(ExportedVideo::class.java.classLoader)!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readParcelable(ExportedVideo::class.java.classLoader)!!,
                parcel.readParcelable(ExportedVideo::class.java.classLoader)!!,
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<ExportedVideo?> {
            return arrayOfNulls(size)
        }
    }
}
