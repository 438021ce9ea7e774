/*
 * Records microphone audio with AudioRecord on a worker thread, stamps each buffer with a running
 * nanosecond time and hands it to an AudioDataSender. Control arrives as messages: the handler
 * sends an open request to openAudio, and a close request, whose stop time is split into two ints,
 * to handleCloseAudio. Once the recorder is open, each periodic notification reads one buffer,
 * trims its start against the time returned by the start sync, and advances mTime by the duration
 * it sends. When the speed factor is outside 0.95 to 1.05, buffers go through an
 * AudioProcessThread queue to a native processor before they are sent. Otherwise they are sent
 * directly. Recording stops once mTime reaches the requested stop time, and the shared stop marker
 * buffer tells the process thread to flush and exit.
 */
package com.fenriro.sdk.core.encoding;

import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;
import android.os.Message;
import android.os.ParcelUuid;

import com.fenriro.sdk.core.domain.Rational;
import com.fenriro.sdk.core.encoding.sync.EncoderAudioVideoStartSync;
import com.fenriro.sdk.core.ext.CoreTimeUtils;
import com.fenriro.sdk.core.media.RecordingParams;
import com.fenriro.sdk.core.media.SimpleAudioSamplesHolder;
import com.fenriro.sdk.core.threads.BaseWorkThread;
import com.fenriro.sdk.core.threads.WeakHandler;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Handler side of the puller: it holds an AudioPullerThread and turns posted messages into calls
 * on that thread.
 */
public class AudioPullerHandlerThread extends WeakHandler<AudioPullerHandlerThread.AudioPullerThread> {
    /**
     * Capacity in bytes of the stop marker buffer; the process thread checks the marker by
     * reference, not by its contents.
     */
    private static final int STOP_SIZE = 128;

    /**
     * The MSG_AUDIO_OPEN message is sent to the audio puller thread. It will try to open the
     * audio.
     */
    private static final int MSG_AUDIO_OPEN = 1;

    /**
     * The MSG_AUDIO_CLOSE message is sent to the audio puller thread. It sets the time at which audio stops.
     */
    private static final int MSG_AUDIO_CLOSE = 2;

    @Override
    public void handleMessage(Message msg) {
        // When getThread returns null the message is dropped without any action.
        final AudioPullerHandlerThread.AudioPullerThread thread = getThread();
        if (thread == null) {
            return;
        }

        switch (msg.what) {
            case MSG_AUDIO_CLOSE:
                // sendCloseAudio split the 64-bit stop time across arg1 and arg2; here it is
                // joined back into a long.
                thread.handleCloseAudio(getLongFromInts(msg.arg1, msg.arg2));
                break;
            case MSG_AUDIO_OPEN:
                thread.openAudio();
                break;
            default:
                // Only the two message codes defined above are valid; any other code throws.
                throw new IllegalArgumentException("Unknown Message " + msg.what);
        }
    }

    /**
     * Send MSG_AUDIO_CLOSE message to the audio puller thread.
     *
     * @param stopTimeNanos Time for which audio should be stopped.
     */
    public void sendCloseAudio(long stopTimeNanos) {
        // A Message carries only int arguments, so the nanosecond stop time is passed as its high
        // and low halves.
        sendMessage(obtainMessage(
                MSG_AUDIO_CLOSE,
                getLongHighBits(stopTimeNanos),
                getLongLowBits(stopTimeNanos)
        ));
    }

    /**
     * Send MSG_AUDIO_OPEN message to the audio puller thread.
     */
    public void sendOpenAudio() {
        sendMessage(obtainMessage(MSG_AUDIO_OPEN));
    }

    private AudioPullerHandlerThread(AudioPullerThread audioPullerThread) {
        super(audioPullerThread);
    }

    /**
     * Owns the AudioRecord, its effects and the running timestamp, and is the thread the handler
     * messages act on.
     */
    public static class AudioPullerThread extends BaseWorkThread<AudioPullerHandlerThread> {
        private final AudioListener mAudioListener;
        private final AudioDataSender mAudioSender;
        private final ParcelUuid mId;
        /**
         * Stored as the reciprocal of the speed factor and used to scale the start latency in the
         * first callback; for example, speed 2.0 gives 0.5, so 40 ms of latency adds 20 ms to
         * mTime.
         */
        private final double mRecordSpeedK;
        private static final int SAMPLE_RATE = RecordingParams.getAudioSampleRate();
        private static final int CHANNEL_CONFIG = RecordingParams.getChannelConfig();
        private static final int CHANNELS_COUNT = RecordingParams.getChannelCount();
        private static final int AUDIO_FORMAT = RecordingParams.getAudioFormatEncoding();
        private static final int SAMPLE_SIZE_BYTES = RecordingParams.getAudioFormatBytes();

        /**
         * When true, openAudio records from VOICE_COMMUNICATION and tries to enable an echo
         * canceller and a noise suppressor.
         */
        private final boolean mEnableEchoCanceller;
        /**
         * Byte size of every read, set in openAudio and used by the callback and adjustBuffer.
         */
        private int mBufferSize;
        private AudioRecord mAudioRecorder;
        private AcousticEchoCanceler mEchoCanceler;
        private NoiseSuppressor mNoiseSuppressor;
        /**
         * Sentinel buffer queued to the process thread to request a final flush; it is compared by
         * identity.
         */
        private final ByteBuffer mStopMarker = ByteBuffer.allocateDirect(STOP_SIZE).order(ByteOrder.nativeOrder());
        /**
         * Time of the next sample to send, in nanoseconds from the same base as timeBase. It is
         * written both by the recorder callback and by the process thread through sendChunks.
         */
        private volatile long mTime;

        private final long mTimeBase;
        private final AudioProcessThread mProcessThread;
        /**
         * Long.MAX_VALUE means no stop has been requested, so the stop checks cannot fire before
         * handleCloseAudio runs.
         */
        private volatile long mStopTimeNanos = Long.MAX_VALUE;

        private final EncoderAudioVideoStartSync mStartSync;

        public AudioPullerThread(AudioDataSender audioSender, AudioListener listener, long timeBase, float recordSpeedK, ParcelUuid id, boolean enableEchoCanceller, EncoderAudioVideoStartSync audioStartSync) {
            super("AudioPullerThread");
            mAudioSender = audioSender;
            mTimeBase = timeBase;
            mTime = timeBase;
            mRecordSpeedK = 1d / recordSpeedK;
            mId = id;
            mEnableEchoCanceller = enableEchoCanceller;
            mStartSync = audioStartSync;

            // A speed within 5% of 1 counts as normal and skips native processing; 0.5 or 2.0
            // starts a process thread, but 1.02 does not.
            final boolean speedProcess = recordSpeedK < 0.95f || recordSpeedK > 1.05f;
            if (speedProcess) {
                // The returned processor id is kept by the process thread and passed to each
                // processArrays call.
                final int processId = CoreAudioProcessor.initRealtimeProcessor(RecordingParams.getChannelCount(),
                                                  RecordingParams.getAudioSampleRate(),
                                                  recordSpeedK);
                mProcessThread = new AudioProcessThread(processId, this);
                mProcessThread.start();
            } else {
                mProcessThread = null;
            }

            mAudioListener = listener;
        }

        /**
         * Drops the beginning of the buffer that corresponds to the given nanoTime
         * @return new buffer object, or null if the whole buffer is dropped
         */
        private ByteBuffer adjustBuffer(ByteBuffer buffer, long nanoTime) {
            // The lag is converted into a byte offset, and an offset at or past the whole buffer
            // drops everything.
            int offset = RecordingParams.audioTimeNanoSec2BufferPosition(nanoTime);
            if (mBufferSize <= offset) {
                return null;
            }
            // Copies the bytes from the offset to the end into a new direct buffer. For example, a
            // 16000-byte buffer with an offset of 4000 yields 12000 bytes, so the caller's
            // cropSize is 4000. Rewinding both buffers leaves each readable from position 0.
            final ByteBuffer newBuffer = ByteBuffer.allocateDirect(mBufferSize - offset).order(ByteOrder.nativeOrder());
            ((Buffer) buffer).position(offset);
            newBuffer.put(buffer);
            ((Buffer) newBuffer).rewind();
            ((Buffer) buffer).rewind();

            return newBuffer;
        }


        /**
         * Runs on the process thread. Each chunk is stamped with the current mTime over one second
         * in nanoseconds, and then mTime is advanced by that chunk's duration.
         */
        private void sendChunks(List<ByteBuffer> chunks) {
            if (chunks.size() > 0) {
                for (int i = 0; i < chunks.size(); i++) {
                    final ByteBuffer data = chunks.get(i);
                    mAudioSender.sendAudioData(mId, new SimpleAudioSamplesHolder(
                            new Rational(mTime, CoreTimeUtils.second2nano(1d)),
                            data
                    ));
                    final long elapsed = RecordingParams.audioBufferPosition2TimeNanoSec(data.limit());
                    mTime += elapsed;

                    // Checking if we need stop record
                    if (mTime >= mStopTimeNanos) {
                        // Asks the handler to close at the stop time and skips the remaining
                        // chunks of this batch.
                        mHandler.sendCloseAudio(mStopTimeNanos);
                        break;
                    }
                }
            }
        }

        /**
         * Direct path used when there is no process thread; buffers are stamped as in sendChunks,
         * but reaching the stop time stops recording right here.
         */
        private void sendSingleAudio(ByteBuffer audioData) {
            mAudioSender.sendAudioData(mId, new SimpleAudioSamplesHolder(
                    new Rational(mTime, CoreTimeUtils.second2nano(1d)),
                    audioData
            ));
            final long elapsed = RecordingParams.audioBufferPosition2TimeNanoSec(audioData.limit());
            mTime += elapsed;

            // Checking if we need stop record
            if (mTime >= mStopTimeNanos) {
                stopRecording();
            }
        }

        /**
         * Releases the recorder and its effects and queues the stop marker so the process thread
         * flushes what it holds. The listener is notified and the thread shut down even when no
         * recorder exists.
         */
        private void stopRecording() {
            if (mAudioRecorder != null) {
                mAudioRecorder.setRecordPositionUpdateListener(null);
                mAudioRecorder.stop();
                mAudioRecorder.release();
                releaseEffects();

                if (mProcessThread != null) {
                    mProcessThread.add(mStopMarker);
                }
            }

            mAudioListener.onAudioStopped();
            shutdown();
        }

        private void releaseEffects() {
            if (mEchoCanceler != null) {
                mEchoCanceler.release();
                mEchoCanceler = null;
            }
            if (mNoiseSuppressor != null) {
                mNoiseSuppressor.release();
                mNoiseSuppressor = null;
            }
        }

        /**
         * If mTime is still before the stop time, the stop happens later, when sendSingleAudio or
         * sendChunks advances mTime past it.
         */
        public void handleCloseAudio(long stopTimeNanos) {
            mStopTimeNanos = stopTimeNanos;
            // Stop immediately if the stop time is already reached
            if (mTime >= mStopTimeNanos) {
                stopRecording();
            }
        }

        public void openAudio() {
            // The default buffer holds 4000 frames. If the platform minimum is larger, the buffer
            // grows to the minimum and the notification period becomes its frame count, so one
            // notification matches one full read. For example, with 2-byte stereo samples the
            // default is 16000 bytes, and a minimum of 20000 gives a period of 5000 frames.
            int bufferSize = SAMPLE_SIZE_BYTES * 4000 * CHANNELS_COUNT;
            int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                                                             CHANNEL_CONFIG, AUDIO_FORMAT);

            int updatePeriodSize = 4000;
            if (bufferSize < minBufferSize) {
                updatePeriodSize = minBufferSize / (SAMPLE_SIZE_BYTES * CHANNELS_COUNT);
                bufferSize = minBufferSize;
            }

            mBufferSize = bufferSize;

            final int audioSourceType = mEnableEchoCanceller? AudioSource.VOICE_COMMUNICATION : AudioSource.MIC;
            mAudioRecorder = new AudioRecord(audioSourceType, SAMPLE_RATE,
                                             CHANNEL_CONFIG, AUDIO_FORMAT, mBufferSize);

            // create returns null when the device lacks the effect; recording then goes on without
            // it.
            if (mEnableEchoCanceller) {
                AcousticEchoCanceler aec = AcousticEchoCanceler.create(mAudioRecorder.getAudioSessionId());
                mEchoCanceler = aec;
                if (aec != null) {
                    aec.setEnabled(true);
                }

                NoiseSuppressor ns = NoiseSuppressor.create(mAudioRecorder.getAudioSessionId());
                mNoiseSuppressor = ns;
                if (ns != null) {
                    ns.setEnabled(true);
                }
            }

            // On failed initialization everything is released, and a running process thread still
            // gets the stop marker so it ends before the exception is thrown.
            if (mAudioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
                final int state = mAudioRecorder.getState();
                releaseEffects();
                mAudioRecorder.release();
                mAudioRecorder = null;
                if (mProcessThread != null) {
                    mProcessThread.add(mStopMarker);
                }
                throw new IllegalStateException("AudioRecord Initialization failed: " + state);
            }
            mAudioRecorder.setRecordPositionUpdateListener(new AudioRecord.OnRecordPositionUpdateListener() {
                // State kept for this recorder only: whether the start shift is done, and the
                // first synced start time.
                private boolean mFirstFrame = true;
                private long mStartNs = -1;

                @Override
                public void onMarkerReached(AudioRecord audioRecord) { /* nothing to do */ }

                @Override
                public void onPeriodicNotification(AudioRecord audioRecord) {
                    final long receiveTime = System.nanoTime();
                    ByteBuffer buffer;

                    // First notification: mTime moves forward by the time elapsed since timeBase,
                    // scaled by mRecordSpeedK, and the start is reported.
                    if (mFirstFrame) {
                        long latency = receiveTime - mTimeBase;
                        mTime += Math.round(latency * mRecordSpeedK);
                        mFirstFrame = false;
                        mAudioListener.onAudioStarted();
                    }
                    // The first value returned by the start sync becomes mStartNs. A positive lag
                    // means mTime is behind that start, so leading audio is dropped and mTime
                    // advances by the dropped duration.
                    final long syncTime = mStartSync.onAudioFrameReceived(mTime);
                    if (mStartNs == -1) {
                        mStartNs = syncTime;
                    }

                    final long lag = mStartNs - mTime;

                    // A new buffer is allocated for each read because the buffer is handed off to
                    // the queue or the sender.
                    buffer = ByteBuffer.allocateDirect(mBufferSize).order(ByteOrder.nativeOrder());

                    mAudioRecorder.read(buffer, mBufferSize);

                    if (lag > 0) {
                        ByteBuffer newBuffer = adjustBuffer(buffer, lag);
                        final int cropSize = buffer.remaining() - (newBuffer == null ? 0 : newBuffer.remaining());
                        mTime += RecordingParams.audioBufferPosition2TimeNanoSec(cropSize);

                        buffer = newBuffer;
                    }

                    if (buffer == null) {
                        // The whole buffer fell before the start time, so nothing is sent for this
                        // period.
                        return;
                    }

                    if (mProcessThread != null) {
                        mProcessThread.add(buffer);
                    } else {
                        sendSingleAudio(buffer);
                    }
                }
            });

            mAudioRecorder.setPositionNotificationPeriod(updatePeriodSize);
            // Start recording
            mAudioRecorder.startRecording();

            // Initial read into a temporary buffer right after starting
            byte[] tmpBuf = new byte[mBufferSize];
            // These bytes are discarded and mTime is not advanced for them.
            mAudioRecorder.read(tmpBuf, 0, tmpBuf.length);
        }

        @Override
        public AudioPullerHandlerThread constructHandler() {
            return new AudioPullerHandlerThread(this);
        }
    }

    /**
     * Consumer of the puller's queued buffers: it feeds each one to the native processor and sends
     * the resulting chunks through the puller.
     */
    public static class AudioProcessThread extends Thread {
        private final BlockingQueue<ByteBuffer> mQueue = new LinkedBlockingQueue<>();
        private final int mNativeProcessorId;
        private final AudioPullerThread mAudioPullerThread;

        public AudioProcessThread(int processId, AudioPullerThread audioPullerThread) {
            mNativeProcessorId = processId;
            mAudioPullerThread = audioPullerThread;
        }

        public void add(ByteBuffer item) {
            // The queue is unbounded, so offer adds the item.
            mQueue.offer(item);
        }

        @Override
        public void run() {
            while (true) {
                // poll does not block; the loop only exits after the stop marker has been
                // processed.
                final ByteBuffer data = mQueue.poll();
                if (data != null) {
                    ArrayList<ByteBuffer> chunks = new ArrayList<>();
                    // The puller's end marker buffer signals the end: the native
                    // processor flushes what it holds and the thread exits after sending the last
                    // chunks.
                    final boolean stop = data == mAudioPullerThread.mStopMarker;
                    // An empty list is passed in and then sent, so any processed output reaches
                    // the sender through it.
                    CoreAudioProcessor.processArrays(mNativeProcessorId, chunks, data, stop);
                    mAudioPullerThread.sendChunks(chunks);

                    if (stop) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Notified when audio recording starts and stops.
     */
    public interface AudioListener {
        /**
         * Called when the first audio frame is received.
         */
        void onAudioStarted();

        /**
         * Called when audio recording is stopped.
         */
        void onAudioStopped();
    }

    /**
     * Builds the puller, which may already start a process thread, and starts it; the returned
     * handler is used to send the open and close requests.
     */
    public static AudioPullerHandlerThread startThread(AudioDataSender audioDataSender,
                                                   AudioListener listener,
                                                   long timeBase,
                                                   float recordSpeedK,
                                                   ParcelUuid audioTrackId,
                                                   boolean enableEchoCanceler,
                                                   EncoderAudioVideoStartSync encoderAudioVideoStartSync) {
        final AudioPullerThread mediaThread = new AudioPullerThread(
            audioDataSender, listener, timeBase, recordSpeedK, audioTrackId, enableEchoCanceler, encoderAudioVideoStartSync
        );

        return mediaThread.startAndGetHandler();
    }
}
