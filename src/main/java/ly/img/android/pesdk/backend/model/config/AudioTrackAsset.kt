package ly.img.android.pesdk.backend.model.config

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.IntRange
import androidx.annotation.Keep
import java.util.UUID
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.kotlin_extension.setField

/**
 * <p>
 * A simple Class implementation to handle an audio asset.
 * <p>
 */
class AudioTrackAsset : AbstractAsset {

    val audioSource: AudioSource
    var title: String? = null
    var artist: String? = null
    /**
     * -1 marks the duration as unknown. `fetchDuration` treats any non-positive value as missing.
     */
    @IntRange(from = 1)
    internal var durationInSeconds = -1

    override val configType: Class<AudioTrackAsset>
        get() = AudioTrackAsset::class.java

    /**
     * For simplification, we provide this convenience constructor.
     * It creates a unique `id` and then calls the other [AudioTrackAsset.AudioTrackAsset].
     */
    @JvmOverloads
    constructor(audioSource: AudioSource, title: String? = null, artist: String? = null, @IntRange(from = 1) durationInSeconds: Int = -1)
            : this("${UUID.randomUUID()}imgly_audio_unknown", audioSource, title, artist, durationInSeconds)

    /**
     * Constructor to create a new [AudioTrackAsset] instance.
     * <br></br>
     * For simplification, please see [AudioTrackAsset.AudioTrackAsset].
     *
     * @param id The ID of the audio track.
     * @param audioSource The source to load this audio track data from.
     * @param title The title of the audio track.
     * @param artist The artist of the audio track.
     * @param durationInSeconds The duration of the audio track in seconds.
     */
    @JvmOverloads
    constructor(
            id: String,
            audioSource: AudioSource,
            title: String? = null,
            artist: String? = null,
            @IntRange(from = 1) durationInSeconds: Int = -1
    ) : super(id) {
        this.audioSource = audioSource
        this.title = title
        this.artist = artist
        this.durationInSeconds = durationInSeconds
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * An explicit artist wins. Otherwise the metadata artist is used if the global flag allows it,
     * and "" is returned when neither gives a value.
     */
    fun fetchArtist(): String = artist ?: (if (FETCH_ARTISTS_FROM_METADATA) audioSource.fetchMetadata().artist.setField(::artist) else null) ?: ""

    fun fetchCover(): Bitmap? = if (FETCH_THUMBNAIL_FROM_METADATA) audioSource.fetchMetadata().cover else null

    /**
     * This returns -1 when the duration is unknown. The lookup is gated by
     * `FETCH_ARTISTS_FROM_METADATA`, not a separate duration flag.
     */
    @IntRange(from = 1)
    fun fetchDuration(): Int = (durationInSeconds.takeIf { it > 0 }
            ?: (if (FETCH_ARTISTS_FROM_METADATA) (audioSource.fetchFormatInfo()?.durationInSeconds
                    ?: -1).setField(::durationInSeconds) else null))
            ?: -1

    /**
     * Same order as `fetchArtist`: the explicit title, then metadata if enabled, then "".
     */
    fun fetchTitle(): String = title ?: (if (FETCH_ARTISTS_FROM_METADATA) audioSource.fetchMetadata().title.setField(::title) else null)
    ?: ""

    /**
     * The base fields are written first. The parcel constructor reads the source, title, artist
     * and duration in this same order after them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(audioSource, flags)
        dest.writeString(title)
        dest.writeString(artist)
        dest.writeInt(durationInSeconds)
    }

    @Keep
    constructor(parcel: Parcel) : super(parcel) {

        audioSource = parcel.readParcelable<AudioSource>(AudioSource::class.java.classLoader)!!
        title = parcel.readString()
        artist = parcel.readString()
        durationInSeconds = parcel.readInt()

    }

    /**
     * These are global switches shared by every instance. `FETCH_ARTISTS_FROM_METADATA` also
     * controls the title and duration lookups.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioTrackAsset> = object : Parcelable.Creator<AudioTrackAsset> {
            override fun createFromParcel(parcel: Parcel): AudioTrackAsset = AudioTrackAsset(parcel)
            override fun newArray(size: Int): Array<AudioTrackAsset?> = arrayOfNulls(size)
        }

        ///////////////////////////////////////////////////////////////////////////
        // Static config for global fallbacks
        ///////////////////////////////////////////////////////////////////////////

        @JvmField
        var FETCH_ARTISTS_FROM_METADATA = true
        @JvmField
        var FETCH_THUMBNAIL_FROM_METADATA = true

    }

}
