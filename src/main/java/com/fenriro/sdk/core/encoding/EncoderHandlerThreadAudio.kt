/*
 * Mixes the audio of several sources on its own thread: any thread hands samples to the sender,
 * which queues them, and the run loop passes each one in turn to the mixer, whose output goes to
 * the encoder with its time in microseconds. A stop request queues a final marker, so samples
 * queued before it are still mixed; then the mixer is flushed, its samples are released, the
 * encoder is told to stop and the listener is told.
 */
package com.fenriro.sdk.core.encoding

import android.os.ParcelUuid
import com.fenriro.sdk.core.ext.CoreTimeUtils
import com.fenriro.sdk.core.media.AudioSamplesHolder
import com.fenriro.sdk.core.media.AudioSourcesMixer
import java.util.concurrent.LinkedBlockingQueue

/**
 * The audio side of an encoding: takes the samples its sources send, mixes them into one stream and
 * passes it to the encoder in order, on its own thread.
 */
internal class EncoderHandlerThreadAudio private constructor(
    private val encoder: AudioEncoderThread.Encoder,
    private val listener: AudioEncoderThread.EncoderListener,
    sourceParams: List<AudioEncodeSourceParams>
) : Thread(EncoderHandlerThreadAudio::class.java.simpleName), AudioEncoderThread {

    private sealed class Event {
        class Samples(val id: ParcelUuid, val holder: AudioSamplesHolder) : Event()
        object Stop : Event()
    }

    private val events = LinkedBlockingQueue<Event>()

    @Volatile
    private var isStopped = false

    /**
     * There is one mixer source per encode source, all at full volume, and each mixed buffer is
     * released right after the encoder has taken it.
     */
    private val mixer = AudioSourcesMixer(
        sources = sourceParams.map { AudioSourcesMixer.Source(uuid = it.id, volume = 1f) },
        onNewData = { data ->
            encoder.processBuffer(data.buffer, CoreTimeUtils.second2micro(data.timestampSec.toDouble()))
            data.release()
        }
    )

    override val sender: AudioDataSender = AudioDataSender { audioName, data ->
        synchronized(events) {
            // Checking and queuing under the same lock as requestStop keeps any Samples event from
            // landing behind Stop; late samples are released here, since the loop would never take
            // them.
            if (isStopped) {
                data.release()
            } else {
                events.put(Event.Samples(audioName, data))
            }
        }
    }

    override fun run() {
        while (true) {
            when (val event = events.take()) {
                is Event.Samples -> mixer.addSamples(event.id, event.holder)
                Event.Stop -> break
            }
        }
        mixer.flush()
        mixer.releaseSamples()
        encoder.stopEncoding()
        listener.onAudioEncodingFinished()
    }

    override fun requestStop() {
        synchronized(events) {
            isStopped = true
            events.put(Event.Stop)
        }
    }

    companion object {
        fun startThread(
            encoder: AudioEncoderThread.Encoder,
            listener: AudioEncoderThread.EncoderListener,
            sourceParams: List<AudioEncodeSourceParams>
        ): AudioEncoderThread = EncoderHandlerThreadAudio(encoder, listener, sourceParams).apply { start() }
    }
}
