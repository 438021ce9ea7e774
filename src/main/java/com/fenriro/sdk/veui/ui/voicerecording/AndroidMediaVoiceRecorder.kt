/*
 * Records microphone audio with AudioRecord into an in-memory byte array. prepare stores the error
 * listener, sizes the read buffer and builds the recorder. startRecording then sets a stop marker
 * for the requested duration, starts capture and launches an IO coroutine that reads chunks and
 * appends them. The read loop and the marker callback share recordedBytesArray under a lock on
 * this instance; when the marker is reached, recording stops, the array is trimmed to the duration
 * and the caller is notified. Errors from setup, reads and stop go to the listener; after release,
 * prepare must run again.
 */
package com.fenriro.sdk.veui.ui.voicerecording

import android.media.AudioRecord
import android.media.MediaRecorder
import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.media.MediaFileNameHelper
import com.fenriro.sdk.core.media.RecordingParams
import com.fenriro.sdk.veui.data.VoiceRecorder
import com.fenriro.sdk.veui.data.VoiceRecorderErrorListener
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/** Default implementation of [VoiceRecorder] based on [AudioRecord] */
internal class AndroidMediaVoiceRecorder(
    private val mediaFileNameHelper: MediaFileNameHelper,
    private val draftManager: DraftManager
) : VoiceRecorder, CoroutineScope {

    //Audio
    private var job: Job? = null
    private var audioRecord: AudioRecord? = null
    private var bufSize: Int = 0
    private var errorListener: VoiceRecorderErrorListener? = null

    companion object {
        private const val AUDIO_SOURCE = MediaRecorder.AudioSource.MIC
        private const val TIMER_INTERVAL_MS = 120L
    }

    /**
     * Each append or trim assigns a new array rather than changing the old one, so a reference
     * taken earlier keeps its old contents.
     */
    override var recordedBytesArray: ByteArray = ByteArray(0)
        private set

    override val isRecordingInProgress: Boolean
        get() = audioRecord?.recordingState == AudioRecord.RECORDSTATE_RECORDING

    override val channels: Int
        get() = RecordingParams.getChannelCount()

    /**
     * The context holds no Job of its own, so the read loop is tracked and cancelled only through
     * the job field.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    /**
     * Computed anew on every access from the session directory and a freshly generated name.
     */
    override val recordingFile: File
        get() = File(
            draftManager.getStorageProvider().sessionDir,
            mediaFileNameHelper.generateVoiceRecordName()
        )

    override val sampleRate: Int
        get() = RecordingParams.getAudioSampleRate()

    override fun prepare(errorListener: VoiceRecorderErrorListener) {
        this.errorListener = errorListener
        var alteredBufferDurationMS = RecordingParams.getAudioSampleRate() * TimeUnit.MILLISECONDS.toSeconds(TIMER_INTERVAL_MS).toInt()
        //Buffer for 16bit/s * channel * seconds of audio
        var bufferSize = RecordingParams.getAudioSampleSize() * ((alteredBufferDurationMS * RecordingParams.getChannelCount()) * 2)
        val minimalSizeRequired =
            AudioRecord.getMinBufferSize(RecordingParams.getAudioSampleRate(), RecordingParams.getChannelConfig(), RecordingParams.getAudioFormatEncoding())

        // If the computed size is below the platform minimum, the minimum is used and the duration
        // is derived back from it.
        if (bufferSize < minimalSizeRequired) {
            bufferSize = minimalSizeRequired
            //todo check formula
            alteredBufferDurationMS = minimalSizeRequired / (2 * RecordingParams.getAudioSampleSize() * RecordingParams.getChannelCount())
        }

        audioRecord = AudioRecord(
            AUDIO_SOURCE, RecordingParams.getAudioSampleRate(),
            RecordingParams.getChannelConfig(),
            RecordingParams.getAudioFormatEncoding(), bufferSize
        )

        // A failed initialization is only reported; the recorder stays assigned and bufSize is
        // still set below.
        if (audioRecord?.state != AudioRecord.STATE_INITIALIZED) {
            this.errorListener?.onError(RuntimeException("AudioRecord Initialization failed: ${audioRecord?.state}"))
        }

        //buffer size in bytes
        bufSize = alteredBufferDurationMS * RecordingParams.getAudioSampleSize() * RecordingParams.getChannelCount()
    }

    override fun release() {
        job?.cancel()
        audioRecord?.release()
        audioRecord = null
        errorListener = null
    }

    override fun startRecording(durationMs: Long, doOnMaxDurationReached: () -> Unit) {
        recordedBytesArray = ByteArray(0)
        job?.cancel()

        try {
            audioRecord?.run {
                // Marker position is in frames: for example, with 88 bytes per millisecond and a
                // sample size of 2, 1000 ms gives 44000.
                val finishMarker = (durationMs * RecordingParams.getOneMilliSizeBytes()).toInt() / RecordingParams.getAudioSampleSize()
                setNotificationMarkerPosition(finishMarker)
                setRecordPositionUpdateListener(object : AudioRecord.OnRecordPositionUpdateListener {
                    override fun onMarkerReached(recorder: AudioRecord) {
                        // Resolves to this class's stopRecording, which cancels the read loop and
                        // stops the recorder before the trim.
                        stopRecording()

                        // limit the resulting byte array
                        synchronized(this@AndroidMediaVoiceRecorder) {
                            recordedBytesArray = recordedBytesArray.let { result ->
                                val size = finishMarker * RecordingParams.getChannelCount() * RecordingParams.getAudioFormatBytes()
                                // The cap keeps the range valid when fewer bytes have arrived than
                                // the marker implies.
                                result.copyOfRange(0, size.coerceAtMost(result.size))
                            }
                        }
                        doOnMaxDurationReached()
                    }

                    override fun onPeriodicNotification(recorder: AudioRecord) {
                        // NOP
                    }
                })
                // With no arguments this is AudioRecord.startRecording, not this class's method.
                startRecording()
            }
        } catch (ex: RuntimeException) {
            // The read loop below is still launched after a setup failure.
            errorListener?.onError(ex)
        }

        // Runs until cancelled or a read fails; the blocking read paces each iteration.
        job = launch {
            while (isActive) {
                val data = ByteArray(bufSize)
                // The read blocks until data is ready; with no recorder it counts as zero bytes.
                val read = audioRecord?.read(data, 0, data.size) ?: 0
                if (read < 0) {
                    errorListener?.onError(RuntimeException("AudioRecord exception: ${getReadableError(read)}"))
                    break
                }

                // append the data to byte array
                synchronized(this@AndroidMediaVoiceRecorder) {
                    // Checked again under the lock so a chunk read after cancellation is not
                    // appended after the trim.
                    if (isActive) {
                        val from = recordedBytesArray.size
                        // For example, an array of 4000 bytes and a read of 3840 gives 7840 bytes,
                        // with the new data at 4000 to 7839.
                        val toBytesArray = recordedBytesArray.copyOf(from + read)
                        data.copyOf(read).forEachIndexed { index, byte ->
                            toBytesArray[from + index] = byte
                        }
                        recordedBytesArray = toBytesArray
                    }
                }
            }
        }
    }

    override fun stopRecording() {
        // The loop is cancelled first so no more data is appended once the recorder stops.
        job?.cancel()
        try {
            audioRecord?.stop()
        } catch (ex: RuntimeException) {
            errorListener?.onError(ex)
        }
    }

    /**
     * Codes without a match, including any other negative value, become "Unknown error".
     */
    private fun getReadableError(code: Int): String = when (code) {
        AudioRecord.ERROR -> "AudioRecord.ERROR"
        AudioRecord.ERROR_BAD_VALUE -> "AudioRecord.ERROR_BAD_VALUE"
        AudioRecord.ERROR_INVALID_OPERATION -> "AudioRecord.ERROR_INVALID_OPERATION"
        AudioRecord.ERROR_DEAD_OBJECT -> "AudioRecord.ERROR_DEAD_OBJECT"
        else -> "Unknown error"
    }
}
