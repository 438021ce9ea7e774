/*
 * Wraps an optional uri of sound (a file, a video's uri or an app resource) and reads its tags and
 * length with a retriever that lives for one call only. Both fetch methods go through the private
 * read helper, which opens the retriever, runs a block and releases it. Parceling writes only the
 * uri, so a restored copy reads everything again.
 */
package ly.img.android.pesdk.backend.decoder

import android.media.MediaMetadataRetriever
import android.net.Uri
import ly.img.android.IMGLY

/** An audio track (of a file, or of a video), read with the platform's metadata retriever. */
class AudioSource private constructor(val sourceUri: Uri?) : android.os.Parcelable {

    class Metadata(val artist: String?, val title: String?, val cover: android.graphics.Bitmap?)

    class FormatInfo(val durationInNanoseconds: Long) {
        /**
         * Integer division drops the fraction: 2_500_000_000 ns gives 2 seconds.
         */
        val durationInSeconds: Int
            get() = (durationInNanoseconds / 1_000_000_000L).toInt()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeParcelable(sourceUri, flags)
    }

    /**
     * Returns null when there is no uri, or when opening or the block throws. Once a retriever
     * exists, finally releases it on every path.
     */
    private fun <T> read(block: (MediaMetadataRetriever) -> T): T? {
        val uri = sourceUri ?: return null
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(IMGLY.getAppContext(), uri)
            // The block's result must not keep the retriever, which is released right after this
            // returns.
            block(retriever)
        } catch (e: Exception) {
            null
        } finally {
            retriever.release()
        }
    }

    /**
     * A failed read still gives a Metadata, with all three fields null, so callers never get null
     * here.
     */
    fun fetchMetadata(): Metadata = read {
        Metadata(
            it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST),
            it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE),
            it.embeddedPicture?.let { bytes -> android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.size) }
        )
    } ?: Metadata(null, null, null)

    /**
     * The retriever reports milliseconds, so times 1_000_000 gives nanoseconds: "1500" becomes
     * 1_500_000_000. The result is null when the key is missing or not a number.
     */
    fun fetchFormatInfo(): FormatInfo? = read { r ->
        r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()?.let { FormatInfo(it * 1_000_000L) }
    }

    companion object {
        /** The byte order of 16-bit PCM in codec buffers (the platform's own). */
        @JvmField
        val PCM_BYTE_ORDER: java.nio.ByteOrder = java.nio.ByteOrder.nativeOrder()

        @JvmField
        val CREATOR: android.os.Parcelable.Creator<AudioSource> = object : android.os.Parcelable.Creator<AudioSource> {
            // Reads the uri that writeToParcel wrote, using Uri's class loader.
            override fun createFromParcel(source: android.os.Parcel): AudioSource =
                AudioSource(source.readParcelable(Uri::class.java.classLoader))

            override fun newArray(size: Int): Array<AudioSource?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun create(uri: Uri?): AudioSource = AudioSource(uri)

        @JvmStatic
        fun create(video: VideoSource): AudioSource = AudioSource(video.sourceAsUri)

        /**
         * Builds an android.resource uri from the app's package name and the id, so the retriever
         * opens the resource like any other uri.
         */
        @JvmStatic
        fun create(resourceId: Int): AudioSource =
            AudioSource(Uri.parse("android.resource://${IMGLY.getAppContext().packageName}/$resourceId"))
    }
}
