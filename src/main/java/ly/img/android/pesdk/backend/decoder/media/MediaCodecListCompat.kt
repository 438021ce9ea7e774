package ly.img.android.pesdk.backend.decoder.media

import android.media.MediaCodecInfo
import android.media.MediaCodecList

/** The device's media codecs, by index (all of them, as [MediaCodecList.ALL_CODECS] lists them). */
object MediaCodecListCompat {
    private val codecs: Array<MediaCodecInfo> by lazy { MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos }

    @JvmStatic
    fun getCodecCount(): Int = codecs.size

    @JvmStatic
    fun get(index: Int): MediaCodecInfo = codecs[index]
}
