/*
 * Creates the export audio thread and starts it. Audio extracted from media clips is combined with
 * audio added over the video. Formatters are derived from the speed effects and the clip audios
 * only.
 */
package com.fenriro.sdk.export.internal

import android.content.Context
import com.fenriro.sdk.core.encoding.AudioEncoderThread
import com.fenriro.sdk.core.encoding.AudioEncoderThreadFactory
import com.fenriro.sdk.ve.effects.SpeedTimedEffect
import com.fenriro.sdk.ve.effects.music.MusicEffect
import com.fenriro.sdk.ve.media.getFormatters

class ExportAudioThreadFactory(
    private val context: Context,
    //Audios on video
    private val audioEffects: List<MusicEffect>,
    //Audios extracted from media clips
    private val videoAudios: List<MusicEffect>,
    // contains SpeedEffects for every section on the timeline
    private val speedEffects: Iterable<SpeedTimedEffect>
) :
    AudioEncoderThreadFactory {

    override fun startAndGet(
        encoder: AudioEncoderThread.Encoder,
        listener: AudioEncoderThread.EncoderListener
    ): AudioEncoderThread {
        return ExportAudioThread(
            context = context,
            audios = videoAudios + audioEffects,
            encoder = encoder,
            listener = listener,
            audioFormatters = speedEffects.getFormatters(videoAudios)
        ).also {
            // The thread is already running when it is returned.
            it.start()
        }
    }
}
