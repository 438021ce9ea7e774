/*
 * Decodes export audio on its own thread and feeds the samples to an encoder. The decode work is
 * built on first use from the given audios and formatters, and hands each decoded buffer to the
 * encoder with a microsecond timestamp. When decoding returns, the encoder is stopped and then the
 * listener is told that audio encoding finished. A stop request is passed on to the decode work.
 */
package com.fenriro.sdk.export.internal

import android.content.Context
import android.os.ParcelUuid
import com.fenriro.sdk.core.encoding.AudioDataSender
import com.fenriro.sdk.core.encoding.AudioEncoderThread
import com.fenriro.sdk.core.ext.CoreTimeUtils
import com.fenriro.sdk.core.media.AudioSamplesHolder
import com.fenriro.sdk.ve.effects.music.MusicEffect
import com.fenriro.sdk.ve.media.ContinuousAudioDecodeWork
import com.fenriro.sdk.ve.media.TrackAudioFormatter
import java.nio.Buffer

internal class ExportAudioThread(
    context: Context,
    audios: List<MusicEffect>,
    private val encoder: AudioEncoderThread.Encoder,
    private val listener: AudioEncoderThread.EncoderListener,
    private val audioFormatters: Map<ParcelUuid, TrackAudioFormatter> = emptyMap(),
) :
    Thread(ExportAudioThread::class.java.simpleName),
    AudioEncoderThread {
    private val decodeWork: ContinuousAudioDecodeWork by lazy {
        ContinuousAudioDecodeWork(
            context = context,
            audios = audios,
            onNewData = { holder: AudioSamplesHolder ->
                (holder.buffer as Buffer).rewind()
                encoder.processBuffer(holder.buffer, CoreTimeUtils.second2micro(holder.timestampSec.toDouble()))
                holder.release()
            },
            audioFormatters = audioFormatters
        )
    }

    override fun requestStop() {
        decodeWork.requestStop()
    }

    override val sender: AudioDataSender?
        get() = null

    override fun run() {
        decodeWork.decode()
        encoder.stopEncoding()
        listener.onAudioEncodingFinished()
    }
}
