/*
 * Carries a clip's video and trim across a Parcel: writeToParcel writes the source's uri, then
 * start, then end, and createFromParcel reads them in that order and rebuilds the source from the
 * uri, so both must change together.
 */
package ly.img.android.pesdk.backend.model

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.VideoSource

/** A clip to add to a composition: a video and its trim (an end of -1 is the clip's end). */
open class VideoPart(
    val videoSource: VideoSource,
    val trimStartInNanoseconds: Long = 0,
    val trimEndInNanoseconds: Long = -1
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(videoSource.sourceAsUri, flags)
        dest.writeLong(trimStartInNanoseconds)
        dest.writeLong(trimEndInNanoseconds)
    }

    companion object {
        /**
         * As a JvmField, CREATOR is a static field of VideoPart, where the platform looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<VideoPart> = object : Parcelable.Creator<VideoPart> {
            override fun createFromParcel(source: Parcel): VideoPart = VideoPart(
                VideoSource.create(source.readParcelable(android.net.Uri::class.java.classLoader)),
                source.readLong(), source.readLong()
            )

            override fun newArray(size: Int): Array<VideoPart?> = arrayOfNulls(size)
        }
    }
}
