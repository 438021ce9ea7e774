package ly.img.android.pesdk.backend.model.config

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.util.UUID
import ly.img.android.pesdk.backend.decoder.ImageSource

/** A sticker image, with how its colours may be changed in the editor. */
open class ImageStickerAsset : AbstractAsset {

    /** Which colour options the sticker tool offers for the sticker. */
    enum class OPTION_MODE { NO_OPTIONS, TINT_STICKER, INK_STICKER }

    val stickerSource: ImageSource
    val optionMode: OPTION_MODE

    @JvmOverloads
    constructor(id: String, stickerSource: ImageSource, optionMode: OPTION_MODE = OPTION_MODE.NO_OPTIONS) : super(id) {
        this.stickerSource = stickerSource
        this.optionMode = optionMode
    }

    constructor(parcel: Parcel) : super(parcel) {
        stickerSource = parcel.readParcelable(ImageSource::class.java.classLoader)!!
        optionMode = OPTION_MODE.values()[parcel.readInt()]
    }

    override val configType: Class<out AbstractAsset> = ImageStickerAsset::class.java

    /** The number of looks the sticker has (see [MultiImageStickerAsset]). */
    open val variantCount: Int
        get() = 1

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(stickerSource, flags)
        dest.writeInt(optionMode.ordinal)
    }

    companion object {
        /** A sticker for an image the user picked, kept for this session only. */
        @JvmStatic
        fun createTemporaryStickerAsset(uri: Uri): ImageStickerAsset =
            ImageStickerAsset("imgly_temp_sticker_" + UUID.randomUUID(), ImageSource.create(uri)).also { it.flagAsTemporary() }

        @JvmStatic
        fun createTemporaryStickerAsset(source: ImageSource): ImageStickerAsset =
            ImageStickerAsset("imgly_temp_sticker_" + UUID.randomUUID(), source).also { it.flagAsTemporary() }

        @JvmField
        val CREATOR: Parcelable.Creator<ImageStickerAsset> = object : Parcelable.Creator<ImageStickerAsset> {
            override fun createFromParcel(source: Parcel): ImageStickerAsset = ImageStickerAsset(source)
            override fun newArray(size: Int): Array<ImageStickerAsset?> = arrayOfNulls(size)
        }
    }
}
