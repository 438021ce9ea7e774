package com.fenriro.sdk.ve.media;

import android.util.Log;

import com.fenriro.sdk.core.ext.CoreTimeUtils;
import com.fenriro.sdk.ve.ext.TimeUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * WAV file generator
 */
public final class WavWriter {

	private static final String TAG = "WavWriter";

	/**
	 *
	 * @param wavFile WAV file
	 * @param buffer audio buffer
	 * @param textureRate audio channel count
	 * @param sampleRate audio sample rate
	 * @return successful write status
	 */
	public static boolean makeWav(File wavFile, byte[] buffer, int textureRate, int sampleRate) {
		return writeWav(wavFile, textureRate, sampleRate, buffer);
	}

	/**
	 *
	 * @param wavFile WAV file
	 * @param rate audio channel count
	 * @param sampleRate audio sample rate
	 * @param data audio data
	 * @return successful write status
	 */
	public static boolean writeWav(File wavFile, int rate, int sampleRate, ByteBuffer data) {
		((Buffer) data).rewind();
		final byte[] buffer = new byte[data.remaining()];
		data.get(buffer);
		((Buffer) data).rewind();
		return writeWav(wavFile, rate, sampleRate, buffer);
	}

	/**
	 *
	 * @param wavFile WAV file
	 * @param list audio data
	 * @param textureRate  audio channel count
	 * @param sampleRate audio sample rate
	 * @param startFrom start set position audio data timestamp in nanoseconds
	 * @param timestamp audio duration
	 * @return successful write status
	 */
	public static boolean makeWav(File wavFile, List<byte[]> list, int textureRate, int sampleRate, long startFrom, long timestamp) {
		long duration = timestamp;
		ByteBuffer buffer = TimeUtils.allocateAudioBuffer(duration, textureRate, sampleRate);
		// Writing starts at the buffer offset for startFrom, so earlier bytes keep whatever
		// allocateAudioBuffer put there.
		int bufIndex = TimeUtils.audioTimeSec2BufferPosition(CoreTimeUtils.nano2sec(startFrom), textureRate, sampleRate);
		((Buffer) buffer).position(bufIndex);
		for (int i = 0; i < list.size(); i++) {
			byte[] data = list.get(i);

			if (buffer.remaining() >= data.length) {
				buffer.put(data);
			} else {
				int spaceLeft = Math.min(buffer.remaining(), data.length);
				for (int j = 0; j < spaceLeft; j++) {
					buffer.put(data[j]);
				}
			}
		}

		// This goes through the ByteBuffer overload, which rewinds, so the whole allocated buffer
		// is written, not just the filled part.
		return writeWav(wavFile, textureRate, sampleRate, buffer);
	}

	/**
	 *
	 * @param wavFile WAV file
	 * @param textureRate audio channel count
	 * @param sampleRate audio sample rate
	 * @param buffer audio buffer
	 * @return successful write status
	 */
	private static boolean writeWav(File wavFile, int textureRate, int sampleRate, byte[] buffer) {
		final long channels = textureRate;
		final long bitsPerSample = 16;
		final short bytesPerSample = (short) (channels * bitsPerSample / 8);
		// Whole frames only: with 2 channels a frame is 4 bytes, so a 1003-byte buffer gives a
		// data size of 1000.
		final long audioSize = buffer.length / bytesPerSample * bytesPerSample;
		// The RIFF size counts everything after its own 8-byte header: 4 for "WAVE", 24 for the
		// fmt chunk and 8 for the data chunk header make 36.
		final long fileSize = 36 + audioSize;
		try (BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(wavFile));
			 DataOutputStream dos = new DataOutputStream(fos)) {
			dos.writeBytes("RIFF");
			// WAV fields are little-endian, while DataOutputStream.writeInt writes big-endian, so
			// ints and shorts go through the byte-array helpers.
			dos.write(intToByteArray((int) fileSize), 0, 4); //!< 4 bytes file size.
			dos.writeBytes("WAVE");
			dos.writeBytes("fmt ");
			dos.write(intToByteArray(16), 0, 4);
			dos.write(shortToByteArray((short) 1), 0, 2); //!< Linear PCM
			dos.write(shortToByteArray((short) channels), 0, 2);
			dos.write(intToByteArray(sampleRate), 0, 4);
			// Byte rate, e.g. 44100 Hz stereo gives 44100 * 4 = 176400 bytes per second.
			dos.write(intToByteArray(sampleRate * bytesPerSample), 0, 4);
			dos.write(shortToByteArray(bytesPerSample), 0, 2);
			dos.write(shortToByteArray((short) bitsPerSample), 0, 2);
			dos.writeBytes("data");
			dos.write(intToByteArray((int) audioSize), 0, 4); //!< 4 bytes data size.
			dos.write(buffer);
			dos.flush();
			dos.close();
			return true;
		} catch (IOException e) {
			Log.e(TAG, " ERROR = " + e.getMessage());
		}

		return false;
	}

	private static byte[] intToByteArray(int _int) {
		return new byte[] {
				(byte) (_int & 0xFF), (byte) ((_int >> 8) & 0xFF),
				(byte) ((_int >> 16) & 0xFF), (byte) ((_int >> 24) & 0xFF) };
	}

	private static byte[] shortToByteArray(short data) {
		return new byte[] { (byte) (data & 0xff), (byte) ((data >>> 8) & 0xff) };
	}
}
