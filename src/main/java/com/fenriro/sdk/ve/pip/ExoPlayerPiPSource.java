/*
 * Plays a list of media URIs back to back through an ExoPlayer and exposes the video as an
 * external GL texture for picture-in-picture drawing, while tapping the decoded PCM audio and
 * forwarding it to an AudioDataSender. Inputs given before init are held in mInputs and applied
 * when init builds the player; later inputs replace the player's media source directly. init
 * builds the GLDrawBundle and the player, and play supplies the audio sender and start time before
 * starting playback. The player's audio sink feeds sendAudioData, which upmixes to stereo and
 * advances a running timestamp, while the bundle turns decoded frames into the draw data that
 * update returns.
 */
package com.fenriro.sdk.ve.pip;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Build;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.google.android.exoplayer2.audio.TeeAudioProcessor;

import com.fenriro.sdk.core.domain.Rational;
import com.fenriro.sdk.core.encoding.AudioDataSender;
import com.fenriro.sdk.core.encoding.AudioEncodeSourceParams;
import com.fenriro.sdk.core.ext.CoreTimeUtils;
import com.fenriro.sdk.core.gl.BnBGLUtils;
import com.fenriro.sdk.core.media.RecordingParams;
import com.fenriro.sdk.core.media.ReleasableObject;
import com.fenriro.sdk.core.media.SimpleAudioSamplesHolder;
import com.fenriro.sdk.core.pip.PictureInPictureDrawData;
import com.fenriro.sdk.core.pip.PictureInPictureSource;
import com.fenriro.sdk.core.pip.PictureInPictureSourceParams;
import com.fenriro.sdk.core.pip.params.PiPParamsSourceType;

import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider;
import com.google.android.exoplayer2.drm.DrmSessionManager;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import com.google.android.exoplayer2.source.BundledExtractorsAdapter;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.video.VideoSize;

@SuppressWarnings("deprecation")
public class ExoPlayerPiPSource implements PictureInPictureSource {
	public static final String TAG = "ExoPlayerPiPSource";

	private final Context mContext;
	/**
	 * One params object is kept for the source's whole life; its id tags every audio packet sent,
	 * and getAudioEncodeParams exposes it only while audio is being sent.
	 */
	private final AudioEncodeSourceParams mAudioEncodeSourceParams = new AudioEncodeSourceParams.BufferAudio();
	/**
	 * Set by the audio sink's flush and checked both before each audio send and in
	 * getAudioEncodeParams.
	 */
	private boolean mShouldSendAudio = false;

	private ExoPlayer mPlayerVideo;
	private GLDrawBundle mGLDrawBundle;
	private AudioDataSender mAudioDataSender;
	/**
	 * Timestamp of the next audio buffer, seeded by play and advanced in sendAudioData by the
	 * duration of each buffer sent.
	 */
	private long mTimeNs;
	/**
	 * Starts as an empty list, so an init with no prior input prepares an empty concatenation at
	 * volume 1; set to null once applied to the player.
	 */
	private List<PictureInPictureSourceParams> mInputs = Collections.emptyList();

	public ExoPlayerPiPSource(Context context) {
		mContext = context;
	}

	@Override
	public PiPParamsSourceType getType() {
		return PiPParamsSourceType.EXTRA;
	}

	@Override
	public void release() {
		// Both resources are nulled afterwards so the next init creates a new bundle and player;
		// mInputs is not restored, so media must be given again through input.
		if (mGLDrawBundle != null)
			mGLDrawBundle.release();
		if (mPlayerVideo != null)
			mPlayerVideo.release();
		mGLDrawBundle = null;
		mPlayerVideo = null;
	}

	@Override
	public void init() {
		// A reused bundle only has its first-frame flag cleared, so draw data is rebuilt on the
		// next decoded frame.
		if (mGLDrawBundle == null)
			mGLDrawBundle = new GLDrawBundle();
		else
			mGLDrawBundle.reset();
		if (mPlayerVideo == null) {
			AudioListenerRendererFactory rendererFactory = new AudioListenerRendererFactory(
					mContext,
					new TeeAudioProcessor.AudioBufferSink() {
						// Assumed stereo until flush reports the real format.
						private int mChannelCount = 2;

						@Override
						public void flush(int sampleRate, int textureRate, int bitDepth) {
							Log.d(TAG, "flush " + sampleRate + " " + textureRate + " " + bitDepth);
							// Audio is forwarded only when bitDepth equals 2 and the sample rate
							// matches the recording rate; any other format makes sendAudioData
							// drop every buffer.
							mShouldSendAudio = bitDepth == 2 && sampleRate == RecordingParams.getAudioSampleRate();
							mChannelCount = textureRate;
						}

						@Override
						public void handleBuffer(ByteBuffer encoded) {
							// Uses the channel count from the most recent flush.
							sendAudioData(encoded, mChannelCount);
						}
					}
			);
			ExoPlayer.Builder builder = new ExoPlayer.Builder(mContext, rendererFactory);
			final DefaultTrackSelector trackSelector = new DefaultTrackSelector(mContext, new AdaptiveTrackSelection.Factory());
			builder.setTrackSelector(trackSelector);
			mPlayerVideo = builder.build();
			// Relies on mGLDrawBundle being created above, so it gets the player's video output
			// and size events.
			mGLDrawBundle.setupPlayer(mPlayerVideo);
		}
		if (mInputs != null) {
			mPlayerVideo.setMediaSource(getMediaSource(mInputs));
			mPlayerVideo.setVolume(getMediaSourceVolume(mInputs));
			mPlayerVideo.prepare();
			// Cleared so play and later inits do not apply the same inputs again.
			mInputs = null;
		}
	}

	@Override
	public boolean isReadyToPlay() {
		// Reports ready unconditionally; preparation already happens in init or input.
		return true;
	}

	@Override
	public void prepareToPlay() {
		// ignore
	}

	@Override
	public void play(AudioDataSender audioSender, long timeNs) {
		mAudioDataSender = audioSender;
		// Stored even when no player exists yet, so audio timestamps start from timeNs once
		// playback begins.
		mTimeNs = timeNs;
		if (mPlayerVideo != null) {
			if (mInputs != null) {
				mPlayerVideo.setMediaSource(getMediaSource(mInputs));
				mPlayerVideo.setVolume(getMediaSourceVolume(mInputs));
				mPlayerVideo.prepare();
				mInputs = null;
			}
			// Starts playback once prepared; without a prior init this method only stores the
			// sender and time.
			mPlayerVideo.setPlayWhenReady(true);
		}
	}

	@Override
	public void stop() {
		if (mPlayerVideo != null) {
			// Pausing keeps the playback position and mTimeNs, so a later play resumes with the
			// running audio timestamp.
			mPlayerVideo.pause();
		}
	}

	@Override
	public void input(List<PictureInPictureSourceParams> inputs) {
		// A null list throws here instead of being stored as pending.
		Objects.requireNonNull(inputs);
		if (mPlayerVideo != null) {
			mPlayerVideo.setMediaSource(getMediaSource(inputs));
			mPlayerVideo.setVolume(getMediaSourceVolume(inputs));
			mPlayerVideo.prepare();
		} else {
			// Held until init builds the player.
			mInputs = inputs;
		}
	}

	@Override
	public void onUpdateFinished() {
	}

	@Override
	public PictureInPictureDrawData update(long timestampNs) {
		// Returns null before init or after release, and stays null until both a first frame and a
		// video size have arrived.
		if (mGLDrawBundle != null)
			return mGLDrawBundle.mDrawData;
		else
			return null;
	}

	@Override
	public void seekTo(long timeMs) {
		if (mPlayerVideo != null) {
			// Wraps the position into the media length, e.g. a duration of 10000 ms and a request
			// of 23500 ms seeks to 3500 ms.
			mPlayerVideo.seekTo(timeMs % mPlayerVideo.getDuration());
		}
	}

	@Override
	public AudioEncodeSourceParams getAudioEncodeParams() {
		return mShouldSendAudio ? mAudioEncodeSourceParams : null;
	}

	public void sendAudioData(ByteBuffer buffer, int channelCount) {
		// Buffers arriving before play sets a sender, or in a rejected format, are dropped and do
		// not advance mTimeNs.
		if (mAudioDataSender == null || !mShouldSendAudio) {
			return;
		}
		ByteBuffer outBuffer = getAudioBuffer(buffer, channelCount);
		mAudioDataSender.sendAudioData(mAudioEncodeSourceParams.getId(),
				new SimpleAudioSamplesHolder(
						new Rational(mTimeNs, CoreTimeUtils.second2nano(1.0)), outBuffer));
		// Duration is derived from the stereo output size, so a mono buffer counts after it has
		// been doubled.
		long timeNanoSec = RecordingParams.audioBufferPosition2TimeNanoSec(outBuffer.limit());
		mTimeNs += timeNanoSec;
	}

	/**
	 * Reads 16-bit samples: a stereo buffer is copied as is, and any other channel count is
	 * treated as mono and doubled, e.g. 960 input bytes give 480 samples and a 1920-byte output.
	 */
	private ByteBuffer getAudioBuffer(ByteBuffer encoded, int textureRate) {
		((Buffer) encoded).rewind();
		ByteBuffer outBuffer;
		if (textureRate == 2) {
			outBuffer = ByteBuffer.allocateDirect(encoded.limit());
			outBuffer.put(encoded);
		} else {
			// duplicate each mono sample into both stereo channels
			outBuffer = ByteBuffer.allocateDirect(2 * encoded.limit());
			while (encoded.hasRemaining()) {
				short mono = encoded.getShort();
				outBuffer.putShort(mono);
				outBuffer.putShort(mono);
			}
		}
		((Buffer) outBuffer.order(ByteOrder.nativeOrder())).rewind();
		((Buffer) encoded).rewind();
		return outBuffer;
	}

	/**
	 * Each input becomes one ProgressiveMediaSource appended to a ConcatenatingMediaSource, so the
	 * inputs play one after another in list order.
	 */
	private ConcatenatingMediaSource getMediaSource(List<PictureInPictureSourceParams> inputs) {
		int sdkInt = Util.SDK_INT;
		// Falls back to "?" when the package info lookup fails, so the user agent is still built.
		String versionName = "?";
		try {
			String packageName = mContext.getPackageName();
			versionName = mContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// the version stays "?"
		}
		String userAgent = "sampleapp/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.18.1";
		DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mContext, userAgent);
		DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
		// Every created source gets an extractor adapter over the same default extractors factory.
		ProgressiveMediaExtractor.Factory mediaSourceFactory = playerId -> new BundledExtractorsAdapter(extractorsFactory);
		Object drmConfigurationMutex = new Object();

		DefaultLoadErrorHandlingPolicy mLoadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
		ConcatenatingMediaSource mediaSource = new ConcatenatingMediaSource();
		MediaItem.DrmConfiguration drmConfiguration = null;
		DrmSessionManager drmSessionManager = null;
		for (PictureInPictureSourceParams inputParams : inputs) {
			Uri uri = inputParams.getUri();
			MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
			mediaItemBuilder.setUri(uri);
			MediaItem mediaItem = mediaItemBuilder.build();
			Objects.requireNonNull(mediaItem.localConfiguration);
			Objects.requireNonNull(mediaItem.localConfiguration);
			MediaItem.DrmConfiguration itemDrmConfiguration = mediaItem.localConfiguration.drmConfiguration;
			DrmSessionManager sessionManager;
			// Items without a DRM configuration, or on APIs below JELLY_BEAN_MR2, play without a
			// DRM session manager.
			if (itemDrmConfiguration == null || Util.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				sessionManager = DrmSessionManager.DRM_UNSUPPORTED;
			} else {
				synchronized (drmConfigurationMutex) {
					// a new session manager is created only when the DRM configuration changes
					if (!Util.areEqual(itemDrmConfiguration, drmConfiguration)) {
						drmSessionManager = new DefaultDrmSessionManagerProvider().get(mediaItem);
						drmConfiguration = itemDrmConfiguration;
					}
					Objects.requireNonNull(drmSessionManager);
					sessionManager = drmSessionManager;
				}
				drmSessionManager = sessionManager;
			}
			// The chosen session manager is captured by the lambda, so each source uses the
			// manager picked in its own iteration.
			ProgressiveMediaSource mediaSource_ = new ProgressiveMediaSource.Factory(
					dataSourceFactory,
					mediaSourceFactory,
					unused -> sessionManager,
					mLoadErrorHandlingPolicy,
					1048576
			).createMediaSource(mediaItem);
			synchronized (mediaSource) {
				// Appending at the current size keeps the concatenation in the same order as
				// inputs.
				mediaSource.addMediaSource(mediaSource.getSize(), mediaSource_);
			}
		}
		return mediaSource;
	}

	private float getMediaSourceVolume(List<PictureInPictureSourceParams> inputs) {
		// With no inputs the player runs at full volume.
		if (inputs.size() == 0)
			return 1;
		float volume = inputs.get(0).getPlaybackVolume();
		// Only the first input's volume is used, clamped to 0..1, e.g. 1.5 becomes 1 and -0.2
		// becomes 0.
		volume = Math.max(0.0f, Math.min(1, volume));
		return volume;
	}

	/**
	 * Owns the texture, SurfaceTexture and Surface the player renders into, and builds the draw
	 * data once a frame and a video size are both known.
	 */
	public static class GLDrawBundle implements ReleasableObject {
		private final int mTextureID;
		private final SurfaceTexture mSurfaceTexture;
		private final Surface mVideoSurface;
		private final float[] mTextureMatrix = new float[16];
		private Size mVideoSize;
		private PictureInPictureDrawData mDrawData;
		private boolean mWasFirstFrame;

		private GLDrawBundle() {
			mTextureID = BnBGLUtils.createExternalTextureObject();
			mSurfaceTexture = new SurfaceTexture(mTextureID);
			mVideoSurface = new Surface(mSurfaceTexture);
			Matrix.setIdentityM(mTextureMatrix, 0);
			mSurfaceTexture.setOnFrameAvailableListener(sf -> {
				// Only the first frame after creation or reset triggers computeDrawData; later
				// frames just latch the image and refresh the transform matrix.
				if (!mWasFirstFrame) {
					mWasFirstFrame = true;
					computeDrawData();
				}
				mSurfaceTexture.updateTexImage();
				mSurfaceTexture.getTransformMatrix(mTextureMatrix);
			});
			BnBGLUtils.checkGlError("Create GLDrawBundle");
		}

		@Override
		public void release() {
			if (mVideoSurface != null)
				mVideoSurface.release();
			if (mSurfaceTexture != null)
				mSurfaceTexture.release();
			int[] textures = new int[] { mTextureID };
			// glDeleteTextures acts on the GL context current on the calling thread.
			GLES20.glDeleteTextures(1, textures, 0);
		}

		public void reset() {
			// Earlier draw data stays in mDrawData and is still returned by update until the next
			// frame rebuilds it.
			mWasFirstFrame = false;
		}

		public void setupPlayer(ExoPlayer player) {
			player.setVideoSurface(mVideoSurface);
			player.addListener(new Player.Listener() {
				@Override
				public void onVideoSizeChanged(VideoSize videoSize) {
					int width = videoSize.width;
					int height = videoSize.height;
					mVideoSize = new Size(width, height);
					// The SurfaceTexture buffer is resized to the video size before draw data is
					// rebuilt for the new dimensions.
					mSurfaceTexture.setDefaultBufferSize(width, height);
					computeDrawData();
				}
			});
		}

		private void computeDrawData() {
			// Called both on the first frame and on size changes, so whichever arrives last
			// creates the draw data; until then mDrawData keeps its previous value.
			if (mWasFirstFrame && mVideoSize != null)
				mDrawData = new PictureInPictureDrawData(
						mTextureID,
						true,
						true,
						mTextureMatrix,
						mVideoSize.getWidth(),
						mVideoSize.getHeight()
				);
		}
	}
}
