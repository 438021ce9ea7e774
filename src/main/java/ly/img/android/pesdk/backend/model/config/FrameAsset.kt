package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * A frame drawn around the image: its picture ([frameSource]), made for the crop ratio [aspectId] (or
 * fitting any ratio), at [fixedRelativeScale] of the image's shorter side. Frames of one design share
 * their [groupId].
 */
open class FrameAsset : AbstractAsset {
    val aspectId: String?
    val frameSource: ImageSource?
    val fixedRelativeScale: Float
    val groupId: Int
    val isAspectFittingFrame: Boolean

    @JvmOverloads
    constructor(
        id: String,
        aspectId: String?,
        frameSource: ImageSource?,
        fixedRelativeScale: Float,
        groupId: Int = -1
    ) : super(id) {
        this.aspectId = aspectId
        this.frameSource = frameSource
        this.fixedRelativeScale = fixedRelativeScale
        this.groupId = groupId
        this.isAspectFittingFrame = aspectId == null
    }

    constructor(parcel: Parcel) : super(parcel) {
        aspectId = parcel.readString()
        frameSource = parcel.readParcelable(ImageSource::class.java.classLoader)
        fixedRelativeScale = parcel.readFloat()
        groupId = parcel.readInt()
        isAspectFittingFrame = parcel.readByte().toInt() == 1
    }

    override val configType: Class<out AbstractAsset> = FrameAsset::class.java

    /** Whether this is the empty frame (no frame drawn). */
    val isNonFrame: Boolean
        get() = frameSource == null

    /** Whether the frame was made for the ratio of [aspect]. */
    fun hasEqualAspect(aspect: CropAspectAsset?): Boolean = aspect != null && aspect.id == aspectId

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(aspectId)
        dest.writeParcelable(frameSource, flags)
        dest.writeFloat(fixedRelativeScale)
        dest.writeInt(groupId)
        dest.writeByte(if (isAspectFittingFrame) 1 else 0)
    }

    companion object {
        /** No frame; it fits every ratio. */
        @JvmField
        val NONE_FRAME = FrameAsset("imgly_frame_none", null, null, 0f)

        @JvmField
        val CREATOR: Parcelable.Creator<FrameAsset> = object : Parcelable.Creator<FrameAsset> {
            override fun createFromParcel(source: Parcel): FrameAsset = FrameAsset(source)
            override fun newArray(size: Int): Array<FrameAsset?> = arrayOfNulls(size)
        }
    }
}
