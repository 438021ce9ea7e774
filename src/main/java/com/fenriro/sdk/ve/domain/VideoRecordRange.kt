package com.fenriro.sdk.ve.domain

import kotlinx.parcelize.parcelableCreator
import android.net.Uri
import android.os.Parcel
import android.os.ParcelUuid
import android.os.Parcelable
import com.fenriro.sdk.core.Rotation
import com.fenriro.sdk.core.domain.VideoSourceType
import com.fenriro.sdk.core.media.VideoDetails
import com.fenriro.sdk.ve.data.VideoDrawParams
import java.util.UUID

/**
 * Describes single part of video record.
 */

data class VideoRecordRange(
    val mediaId: ParcelUuid = ParcelUuid(UUID.randomUUID()),
    override val durationMs: Long,
    override val speed: Float,
    override val sourceUri: Uri,
    /**
     * Media type
     */
    override val mimeType: String = "video/mp4",


    /**
     * Duration that we want to play
     * If don't want to play from begin, user can change it.
     */
    override var playFromMs: Long = 0L,
    /**
     * Duration that we want to play
     * If don't want to play to the end, user can change it.
     */
    override var playToMs: Long = durationMs,

    /**
     * This values that we need not in [VideoDrawParams]
     */
    override var rotation: Rotation = Rotation.ROTATION_0,

    val drawParams: VideoDrawParams = VideoDrawParams.DEFAULT,

    override val type: VideoSourceType

) : Parcelable, VideoDetails {

    /**
     * Trimmed length with speed not applied. For example, playFromMs 1000 and playToMs 4000 give
     * 3000.
     */
    fun providePlaybackDurationMs() = playToMs - playFromMs

    /**
     * Rotates video clip to the next rotation.
     */
    fun rotate() {
        // Mutates this data class in place, so equals and hashCode change afterwards.
        rotation = rotation.rotate()
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoRecordRange> {
            override fun createFromParcel(source: Parcel): VideoRecordRange {
                // Fields are read in exactly the order writeToParcel writes them. Any change to
                // one side must be mirrored on the other, or every later field is misread.
                return VideoRecordRange(
                    mediaId = source.readParcelable<ParcelUuid>(VideoRecordRange::class.java.classLoader)!!,
                    durationMs = source.readLong(),
                    speed = source.readFloat(),
                    sourceUri = source.readParcelable<Uri>(VideoRecordRange::class.java.classLoader)!!,
                    mimeType = source.readString()!!,
                    playFromMs = source.readLong(),
                    playToMs = source.readLong(),
                    rotation = Rotation.valueOf(source.readString()!!),
                    drawParams = parcelableCreator<VideoDrawParams>().createFromParcel(source),
                    type = VideoSourceType.valueOf(source.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<VideoRecordRange?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(mediaId, flags)
        dest.writeLong(durationMs)
        dest.writeFloat(speed)
        dest.writeParcelable(sourceUri, flags)
        dest.writeString(mimeType)
        dest.writeLong(playFromMs)
        dest.writeLong(playToMs)
        // Rotation and type travel as enum names. Renaming a constant makes valueOf throw on data
        // written before the rename.
        dest.writeString(rotation.name)
        drawParams.writeToParcel(dest, flags)
        dest.writeString(type.name)
    }
}
