/*
 * Runs one render thread that owns the EGL context and draws the camera preview with effects. It
 * starts a camera thread and, for each frame passed to doFrame, renders the effect player into an
 * offscreen buffer and applies the colour lookup table into the camera picture-in-picture texture.
 * It then composes that texture with the video source into a result buffer, shows the result on
 * screen, and optionally hands it to the encoder, the photo thread, a bitmap capture, a texture
 * surface or an I420 frame listener. surfaceCreated must run before doFrame, because doFrame uses
 * the window surface that prepareGl creates. Recording moves from NO_RECORDING to RECORD_PENDING
 * when a start is requested and to RECORD_IN_PROGRESS after the first encoded frame.
 */
package com.fenriro.android.sdk.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLES31Ext;
import android.os.Handler;
import android.os.Process;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.fenriro.sdk.core.EditorEffectPlayer;
import com.fenriro.sdk.core.HardwareClass;
import com.fenriro.sdk.core.encoding.AudioEncodeSourceParams;
import com.fenriro.sdk.core.encoding.RecordingListener;
import com.fenriro.sdk.core.encoding.RecordingListenerHandler;
import com.fenriro.sdk.core.ext.CoreTimeUtils;
import com.fenriro.sdk.core.gl.BnBGLUtils;
import com.fenriro.sdk.core.gl.EglCore;
import com.fenriro.sdk.core.gl.GlViewport;
import com.fenriro.sdk.core.gl.OffscreenSurface;
import com.fenriro.sdk.core.gl.RenderBuffer;
import com.fenriro.sdk.core.gl.WindowSurface;
import com.fenriro.sdk.core.gl.draw.GLDrawTextureRGB;
import com.fenriro.sdk.core.gl.draw.GLDrawerLUTOrDefault;
import com.fenriro.sdk.core.lut.LutUtils;
import com.fenriro.sdk.core.params.CameraOrientation;
import com.fenriro.sdk.core.params.FullImageDataParams;
import com.fenriro.sdk.core.params.PixelFormatType;
import com.fenriro.sdk.core.params.ProcessImageParams;
import com.fenriro.sdk.core.pip.PictureInPictureProvider;
import com.fenriro.sdk.core.pip.PictureInPictureSource;
import com.fenriro.sdk.core.pip.PictureInPictureSourceParams;
import com.fenriro.sdk.core.pip.params.PiPParamsComposition;
import com.fenriro.sdk.core.threads.BaseWorkThread;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Thread that handles all rendering and camera operations.
 */
class RenderThread extends BaseWorkThread<RenderHandler> {
	static final String TAG = "RenderThread";
	private final Context context;
	private final RecordStartHandler mRecordStartHandler;
	private final CameraListenerHandler mCameraListenerHandler;
	private final HardwareClass mHardwareClass;
	private final EditorEffectPlayer mCameraEffectPlayer;
	private final Size mPreferredRenderSize;
	/**
	 * Holds the on-screen viewport; it keeps this 720x1280 size only until surfaceChanged computes
	 * one from the real surface size.
	 */
	private final GlViewport mViewport = new GlViewport(720, 1280);
	private final RenderComposer mRenderComposer;
	private final PictureInPictureProvider mPipProvider;
	private final FrameSenderListener mFrameSenderListener;
	private final Surface mSurface;
	private final CameraListener mCameraListener;
	private final RecordingListenerHandler mRecordingListenerHandler;
	private EglCore mEglCore;
	private OffscreenSurface mOffscreenSurface;
	private PhotoHandler mPhotoHandler;
	private boolean mShouldTakePhoto;
	private RenderBuffer mPhotoBuffer;
	private CameraThread mCamera;
	private CameraHandler mCameraHandler;
	private RecordBundle mRecordBundle;
	/**
	 * Read and written by startRecording, stopRecording, handleRecordBundle and drawToEncoder to
	 * decide whether an arriving bundle is kept and when a start becomes a running recording.
	 */
	private RecordStatus mRecordStatus = RecordStatus.NO_RECORDING;
	private WindowSurface mWindowSurface;
	private WindowSurface mTextureWidowSurface;
	private SurfaceTexture mSurfaceTexture;
	private int mOutTexture;
	private int mSurfaceWidth, mSurfaceHeight;
	private GLDrawTextureRGB mTextureDrawer;

	/**
	 * These three buffers are all sized to the preferred render size: the effect player draws into
	 * EP, the lookup table pass writes into Camera (the texture the composer reads as its camera
	 * source), and the composer writes into Result.
	 */
	private RenderBuffer mFrameBufferResult, mFrameBufferEP, mFrameBufferCamera;
	private boolean mCaptureFrame;
	private boolean mShouldDoFrame = true;
	/**
	 * Factor applied to the time elapsed since mRecordBaseFrame when timestamping texture frames;
	 * prepareRecordBundle sets it to the inverse of the capture speed.
	 */
	private double mRecordSpeedK = 1;
	private long mRecordBaseFrame;
	/**
	 * mFpsCount counts the frames drawn since the second of the minute stored in mPrevSecond
	 * changed; doFrame reports it and resets it when that second changes.
	 */
	private int mFpsCount;
	private int mPrevSecond;
	private final CameraFpsMode mCameraFpsMode;
	private String mLutPath;
	private PictureInPictureSource mPipVideoSource;
	/**
	 * Both flags are volatile because their setters may be called from other threads while doFrame
	 * reads them on this one.
	 */
	private volatile boolean shouldDrawTextureFrame = false;
	private volatile boolean shouldSendFrames = false;
	private GLDrawerLUTOrDefault mLutDriver;

	/**
	 * Only stores collaborators and starts the record-start thread; all GL objects are created
	 * later in preRunInit on this thread.
	 */
	public RenderThread(Context context, Surface surface, EditorEffectPlayer cameraEffectPlayer, CameraListener cameraListener,
						RecordingListener recordingListener, Size preferredRenderSize,
						HardwareClass hardwareClass, FrameSenderListener frameSenderListener, CameraFpsMode fpsMode,
						PictureInPictureProvider pipProvider) {
		super(TAG);
		this.context = context;
		mCameraEffectPlayer = cameraEffectPlayer;
		mPreferredRenderSize = preferredRenderSize;
		mHardwareClass = hardwareClass;
		mRecordingListenerHandler = new RecordingListenerHandler(recordingListener);
		mFrameSenderListener = frameSenderListener;
		mCameraFpsMode = fpsMode;
		mSurface = surface;
		mCameraListener = cameraListener;
		mCameraListenerHandler = new CameraListenerHandler(mCameraListener);
		mRecordStartHandler = new RecordStartThread().startAndGetHandler();
		mPipProvider = pipProvider;

		// The composer is created with the preferred size here, but it gets its sources and GL
		// state only in preRunInit.
		mRenderComposer = new RenderComposer(mPreferredRenderSize);
	}

	@Override
	public RenderHandler constructHandler() {
		return new RenderHandler(this);
	}

	@Override
	public void preRunInit() {
		// Gives rendering the urgent display priority before any GL work starts.
		Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);

		// Setup Thread
		mEglCore = new EglCore(null, 3);
		// set tread GL context
		OffscreenSurface s = new OffscreenSurface(mEglCore, 1, 1);
		// A 1x1 offscreen surface makes the new context current, so framebuffers and drawers can
		// be created before any window surface exists.
		s.makeCurrent();
		mOffscreenSurface = s;

		// Init camera & renderthread
		mCamera = new CameraThread(mEglCore, mCameraListenerHandler,
				mHandler, context, mCameraEffectPlayer, mPreferredRenderSize, mHardwareClass, mFrameSenderListener, mCameraFpsMode);

		// The three framebuffers must exist before the camera source is built, because that source
		// reads the texture id of mFrameBufferCamera.
		mFrameBufferResult = RenderBuffer.prepareFrameBuffer(mPreferredRenderSize);
		mFrameBufferEP = RenderBuffer.prepareFrameBuffer(mPreferredRenderSize);
		mFrameBufferCamera = RenderBuffer.prepareFrameBuffer(mPreferredRenderSize);
		mTextureDrawer = new GLDrawTextureRGB(false);
		mLutDriver = new GLDrawerLUTOrDefault();

		// The camera thread got this thread's handler in its constructor, so it can post work back
		// to the render thread.
		mCameraHandler = mCamera.startAndGetHandler();

		CameraPiPSource cameraSource = new CameraPiPSource(mFrameBufferCamera.getTextureId(), mPreferredRenderSize);
		// The provider gets the same EglCore, so the video source works with this thread's EGL
		// setup.
		mPipVideoSource = mPipProvider.providePictureInPictureVideoSource(context, mEglCore);

		// Sources must be set before init, and both calls happen after the framebuffers exist.
		mRenderComposer.setupSources(cameraSource, mPipVideoSource);
		mRenderComposer.init();
	}

	@Override
	public void postRunClear() {
		// Waits for the camera thread to finish before any GL object it may use is released; an
		// interrupt turns into a RuntimeException and skips the GL release.
		try {
			mCamera.join();
		} catch (InterruptedException ie) {
			throw new RuntimeException("join was interrupted", ie);
		}

		try {

			// Failures while releasing are only logged, so the thread can still end.
			releaseGl();
			mEglCore.release();
		} catch (Exception ignored) {
			Log.w(TAG, "Cannot perform post clear", ignored);
		}
	}

	@Override
	public void shutdown() {
		// The latch makes shutdown wait until the camera thread runs the countDown callback posted
		// after its release message.
		final CountDownLatch shutdownLatch = new CountDownLatch(1);
		Log.d(TAG, "Render shutdown");

		final CameraMsgSender cameraHandler = getCameraHandler();

		if (cameraHandler != null) { // in case cameraHandler is null we can't dispatch camera release
			cameraHandler.sendReleaseCamera();
			cameraHandler.sendShutDown(shutdownLatch::countDown);
		} else {
			shutdownLatch.countDown();
		}

		try {
			shutdownLatch.await();
		} catch (InterruptedException e) {
			Log.w(TAG, "Something went wrong while shutting down render", e);
		}

		// The record-start thread is shut down only after the camera has finished, and the render
		// handler's queued messages are dropped so that no later frame or command runs during
		// teardown.
		mRecordStartHandler.sendThreadShutdown();

		final Handler renderThreadHandler = getHandler();
		if (renderThreadHandler != null) {
			renderThreadHandler.removeCallbacksAndMessages(null);
		}

		// Both photo fields are cleared even when they are already null, so a later takePhoto
		// starts over.
		if (mPhotoHandler != null) {
			mPhotoHandler.sendShutDown();
		}
		mPhotoHandler = null;

		if (mPhotoBuffer != null) {
			mPhotoBuffer.release();
		}
		mPhotoBuffer = null;

		// The base class shutdown runs last, after every helper thread has been told to stop.
		super.shutdown();
	}

	public CameraMsgSender getCameraHandler() {
		return mCameraHandler;
	}

	private void prepareGl(Surface surface) {
		Log.d("EglCore", "createWindowSurfaceBase, prepareGl = " + surface);
		// The window surface wraps the caller's Surface and becomes current, so the GL state set
		// next and the effect player setup apply to it.
		mWindowSurface = new WindowSurface(mEglCore, surface, false);
		mWindowSurface.makeCurrent();

		GLES20.glDisable(GLES20.GL_CULL_FACE);
		GLES20.glDepthFunc(GLES20.GL_LEQUAL);
		BnBGLUtils.checkGlError("prepareGl");

		// The effect player is told only that a surface exists; it gets the real render size in
		// surfaceChanged.
		mCameraEffectPlayer.surfaceCreated(0, 0);

		// An external texture backs a SurfaceTexture sized to the render size, and
		// mTextureWidowSurface draws into it, so frames drawn there come back through
		// updateTexImage as texture frames.
		mOutTexture = BnBGLUtils.createExternalTextureObject();
		mSurfaceTexture = new SurfaceTexture(mOutTexture);
		mSurfaceTexture.setDefaultBufferSize(mPreferredRenderSize.getWidth(), mPreferredRenderSize.getHeight());
		mSurfaceTexture.setOnFrameAvailableListener(surfaceTexture -> {
		}, getHandler());
		//create preview WindowSurface
		mTextureWidowSurface = new WindowSurface(mEglCore, mSurfaceTexture);
	}

	private void releaseGl() {

		Log.d(TAG, "releaseGL");
		// Releases in order: composer, framebuffers, window surfaces, SurfaceTexture, external
		// texture, and only then drops the current context before freeing the offscreen surface.
		mRenderComposer.release();

		if (mFrameBufferResult != null) {
			mFrameBufferResult.release();
			mFrameBufferResult = null;
		}

		if (mFrameBufferEP != null) {
			mFrameBufferEP.release();
			mFrameBufferEP = null;
		}

		if (mFrameBufferCamera != null) {
			mFrameBufferCamera.release();
			mFrameBufferCamera = null;
		}

		if (mWindowSurface != null) {
			mWindowSurface.release();
			mWindowSurface = null;
		}

		if (mTextureWidowSurface != null) {
			mTextureWidowSurface.release();
			mTextureWidowSurface = null;
		}

		if (mSurfaceTexture != null) {
			mSurfaceTexture.release();
			mSurfaceTexture = null;
		}

		// The external texture is deleted while a context is still current, since
		// makeNothingCurrent follows on the next line.
		GLES20.glDeleteTextures(1, new int[]{mOutTexture}, 0);
		mEglCore.makeNothingCurrent();

		if (mOffscreenSurface != null) {
			mOffscreenSurface.release();
			mOffscreenSurface = null;
		}
	}



	/**
	 * Only sets a request flag and prepares state; the photo itself is taken in the next doFrame
	 * through drawToPhoto.
	 */
	public void takePhoto(String filePath) {
		mShouldTakePhoto = true;
		// The photo thread is created only when none is pending, so a second call before the photo
		// is drawn keeps the first thread and its file path.
		if (mPhotoHandler == null) {
			mPhotoHandler = new PhotoThread(mEglCore, getHandler(), mRecordingListenerHandler, filePath).startAndGetHandler();
		}
		if (mPhotoBuffer != null) {
			mPhotoBuffer.release();
		}
		// Any earlier photo buffer is freed first, so at most one is held at a time.
		mPhotoBuffer = RenderBuffer.prepareFrameBuffer(720, 1280, false);
	}

	public void startRecording(String videoPath, CaptureMicParams recordAudio, float recordingSpeed) {
		// Calls made while a recording is pending or running are ignored; the bundle is built on
		// the record-start thread and returns through handleRecordBundle.
		if (mRecordStatus == RecordStatus.NO_RECORDING) {
			mRecordStatus = RecordStatus.RECORD_PENDING;

			prepareRecordBundle(videoPath, recordAudio, recordingSpeed);
			mCameraHandler.sendRecordStatus(true);
		}
	}

	public void stopRecording() {
		// The listener and the camera are told that recording stopped in every state, even when
		// nothing was recording.
		mCameraListenerHandler.recordStarted(false);

		mCameraHandler.sendRecordStatus(false);

		// A pending start already runs its encoder, so its bundle is stopped and dropped, and it is
		// reported as no recording.
		if (mRecordStatus == RecordStatus.RECORD_IN_PROGRESS) {
			stopEncoder();
		} else if (mRecordStatus == RecordStatus.RECORD_PENDING) {
			if (mRecordBundle != null) {
				mRecordBundle.stopRecording();
				mRecordBundle.release();
				mRecordBundle = null;
			}
			mRecordingListenerHandler.sendNoRecording();
		}

		mRecordStatus = RecordStatus.NO_RECORDING;
	}

	public void captureFrame() {
		mCaptureFrame = true;
	}

	public void setShouldDrawFrame(boolean shouldDrawFrame) {
		shouldDrawTextureFrame = shouldDrawFrame;
	}

	public void setShouldSendFrames(boolean shouldSendFrames) {
		this.shouldSendFrames = shouldSendFrames;
	}

	public void freeBuffer(final RenderBuffer buffer) {
		buffer.release();
	}

	public void surfaceChanged(int width, int height) {
		// The effect player always renders at the preferred size; the surface size only affects
		// the final screen viewport.
		mCameraEffectPlayer.surfaceChanged(
				mPreferredRenderSize.getWidth(),
				mPreferredRenderSize.getHeight());
		mSurfaceWidth = width;
		mSurfaceHeight = height;

		// For example, a 1080x2400 surface with a 720x1280 render size gives a viewport derived
		// from both, while every offscreen pass stays at 720x1280.
		GlViewport.setViewportHeightAlign(mViewport, width, height, mPreferredRenderSize.getWidth(), mPreferredRenderSize.getHeight());
	}

	public void surfaceCreated() {
		Log.d(TAG, "surfaceCreated");
		prepareGl(mSurface);
	}

	public void surfaceDestroyed() {
		Log.d(TAG, "surfaceDestroyed");
		// Stops the composer's playback and tells the effect player; the GL objects stay alive
		// until releaseGl.
		mRenderComposer.stop();
		mCameraEffectPlayer.surfaceDestroyed();
	}

	public void doFrame(long timeStampNanos) {
		Trace.beginSection("RenderThreadIteration");
		try {
			// While stopDoFrame is in effect the whole frame is skipped, including the FPS count.
			if (!mShouldDoFrame) return;

			// Gives the second within the current minute, for example 5 at 125.3 s of uptime; a
			// change of this value means a new second began, so the frames counted so far are
			// reported.
			int seconds = (int) ((SystemClock.elapsedRealtimeNanos() / TimeUnit.SECONDS.toNanos(1)) % 60);

			if (seconds != mPrevSecond) {
				mRecordingListenerHandler.sendDrawFPS(mFpsCount);
				mPrevSecond = seconds;
				mFpsCount = 0;
			}
			++mFpsCount;

			// The window surface is made current again every frame, because drawToTexture and the
			// encoder path can leave another surface current.
			mWindowSurface.makeCurrent();
			BnBGLUtils.bindFrameBuffer(mPreferredRenderSize, mFrameBufferEP);

			long effectPlayerTextureTime = mCameraEffectPlayer.draw();

			// A result of -1 from the effect player means there is no frame to show, so nothing is
			// presented, recorded or captured this time.
			if (effectPlayerTextureTime == -1) return;

			// apply color effect to the effect player output
			BnBGLUtils.bindFrameBuffer(mPreferredRenderSize, mFrameBufferCamera);
			// The lookup table pass writes into mFrameBufferCamera, the texture the composer uses
			// as its camera source, so the composed picture already has the colour effect.
			mLutDriver.draw(true, mFrameBufferEP.getTextureId());

			BnBGLUtils.bindFrameBuffer(mPreferredRenderSize, mFrameBufferResult);
			// The composer draws its sources into the result buffer using the caller's frame
			// timestamp.
			mRenderComposer.composeDraw(timeStampNanos);

			BnBGLUtils.bindScreenFrameBuffer(mViewport);
			// The result is drawn into the default framebuffer through the surface-fitted
			// viewport.
			mTextureDrawer.draw(false, mFrameBufferResult.getTextureId());

			//present buffer on screen
			mWindowSurface.swapBuffers();

			// The encoder gets the effect player's frame time, not the caller's timestamp.
			if (mRecordBundle != null) {
				drawToEncoder(mRecordBundle, effectPlayerTextureTime);
			}

			//TAKE PHOTO
			if (mShouldTakePhoto) {
				drawToPhoto();
			}

			//Capture Frame
			if (mCaptureFrame) {
				captureFrameInternal();
				//Reset capture frame
				mCaptureFrame = false;
			}

			//Draw rgba frame to texture
			if (shouldDrawTextureFrame) {
				drawToTexture(timeStampNanos);
			}

			if (mFrameSenderListener != null && shouldSendFrames) {
				int width = mPreferredRenderSize.getWidth();
				int height = mPreferredRenderSize.getHeight();
				// The pixels come from the effect player, not from the composed result buffer.
				ByteBuffer rgbaPixels = mCameraEffectPlayer.readPixels(width, height);

				if (rgbaPixels != null) {
					// I420 plane sizes for 720x1280: a 921600-byte luma plane and two 230400-byte
					// chroma planes of a quarter of that each.
					ByteBuffer yBuffer = ByteBuffer.allocateDirect((width * height));
					ByteBuffer uBuffer = ByteBuffer.allocateDirect((width * height) / 4);
					ByteBuffer vBuffer = ByteBuffer.allocateDirect((width * height) / 4);

					// The RGBA row stride is four bytes per pixel, for example 2880 for a width of
					// 720.
					Camera2.setCameraRGBATo420(width, width * 4, height, rgbaPixels, yBuffer, uBuffer, vBuffer);
					ByteBuffer rotatedBufferY = ByteBuffer.allocateDirect((width * height));
					ByteBuffer rotatedBufferU = ByteBuffer.allocateDirect((width * height) / 4);
					ByteBuffer rotatedBufferV = ByteBuffer.allocateDirect((width * height) / 4);
					Camera2.rotate420(width, height, yBuffer, uBuffer, vBuffer, rotatedBufferY, rotatedBufferU, rotatedBufferV);
					// The rotated planes are sent with row strides equal to the original height
					// (1280 for luma and 640 for chroma at 720x1280) and with width and height in
					// swapped order.
					mFrameSenderListener.sendVideoFrameI420(rotatedBufferY, height, rotatedBufferU, height / 2, rotatedBufferV, height / 2, height, width, null);
				}
			}

		} finally {
			Trace.endSection();
		}
	}

	private void drawToPhoto() {
		// When either the photo thread or the photo buffer is missing, the request flag stays set
		// and is tried again on later frames.
		if (mPhotoBuffer == null || mPhotoHandler == null) return;
		mShouldTakePhoto = false;

		int width = mPreferredRenderSize.getWidth();
		int height = mPreferredRenderSize.getHeight();

		// A fresh framebuffer is made for every photo, and its ownership passes to the photo
		// thread with sendFrameCaptured.
		RenderBuffer photoFrameBuffer = RenderBuffer.prepareFrameBuffer(width, height, false);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, photoFrameBuffer.getFrameBufferId());

		GLES20.glViewport(0, 0, width, height);

		mCameraEffectPlayer.captureBlit(width, height);
		// glFinish makes sure the blit is complete before another thread gets the framebuffer.
		GLES20.glFinish();
		// The handler is dropped right after sending, so the next takePhoto starts a new photo
		// thread.
		mPhotoHandler.sendFrameCaptured(photoFrameBuffer);

		//drop photo handler
		mPhotoHandler = null;
		mPhotoBuffer.release();
		mPhotoBuffer = null;

	}

	public void handleApplyEffect(String path) {
		mCameraEffectPlayer.loadEffectAsync(path, null);
	}

	public void handleUnloadEffect() {
		mCameraEffectPlayer.unloadEffectAsync();
	}

	public void handlePiPComposition(PiPParamsComposition piPParamsComposition) {
		mRenderComposer.setComposition(piPParamsComposition);
	}

	public void handlePipVideoSource(PictureInPictureSourceParams pipVideoParams) {
		// Requests are dropped when the provider gave no video source or when the uri is
		// Uri.EMPTY.
		if (mPipVideoSource == null || pipVideoParams.getUri() == Uri.EMPTY) {
			return;
		}
		mPipVideoSource.input(Collections.singletonList(pipVideoParams));
	}

	public void handleTotalVideoLength(long totalVideoLengthNs) {
		mRenderComposer.seekTo(totalVideoLengthNs);
	}

	public void handleApplyLUT(String path) {
		// The path is stored even when the drawer does not exist yet, because handleProcessPhoto
		// reads the file itself.
		mLutPath = path;
		if (mLutDriver != null) {
			mLutDriver.loadFromPath(path);
		}
	}

	/**
	 * Draws the current frame onto the texture window surface, if there is one.
	 */
	private void drawToTexture(long timeStampNanos) {
		if (mTextureWidowSurface != null) {
			drawDefaultFrameOnSurface(mTextureWidowSurface, 720, 1280, timeStampNanos);
		}
	}

	/**
	 * Frees the finished bundle so doFrame stops calling drawToEncoder, and stops the composer's
	 * playback.
	 */
	public void onRecordingCompleted() {
		if (mRecordBundle != null) {
			mRecordBundle.release();
		}
		mRecordBundle = null;
		mRenderComposer.stop();
	}

	public void handleRecordBundle(RecordBundle recordBundle) {
		// A bundle that arrives after a stop, when the status is back at NO_RECORDING, is stopped
		// at once and not kept.
		if (mRecordStatus == RecordStatus.NO_RECORDING) {
			recordBundle.stopRecording();
			return;
		}
		mRecordBundle = recordBundle;
	}

	private void stopEncoder() {
		if (mRecordBundle != null) {
			mRecordBundle.stopRecording();
		}
	}

	/**
	 * Only toggles the flag read at the top of doFrame; GL resources and the surfaces are kept.
	 */
	public void stopDoFrame() {
		mShouldDoFrame = false;
	}

	public void resumeDoFrame() {
		mShouldDoFrame = true;
	}

	/**
	 * Draws onto the given window surface and sends the resulting texture frame.
	 *
	 * @param windowSurface surface to draw on
	 */
	private void drawDefaultFrameOnSurface(WindowSurface windowSurface, int width, int height, long timeStampNanos) {
		// The debug group marks these calls for GL debugging tools and is popped at the end of the
		// method.
		GLES31Ext.glPushDebugGroupKHR(GLES31Ext.GL_DEBUG_SOURCE_APPLICATION_KHR, 1, -1, "createExtTextureTum");

		windowSurface.makeCurrent();
		GLES20.glViewport(0, 0, width, height);
		mCameraEffectPlayer.captureBlit(width, height);

		// scale the timestamp by the recording speed
		long modifiedTimestamp = mRecordBaseFrame + (long) (mRecordSpeedK * (timeStampNanos - mRecordBaseFrame));
		windowSurface.setPresentationTime(modifiedTimestamp);
		windowSurface.swapBuffers();
		if (mSurfaceTexture != null) {
			// updateTexImage latches the frame just swapped into the external texture, and that
			// texture's own timestamp and transform matrix are what the listener receives.
			mSurfaceTexture.updateTexImage();

			final float[] mSTMatrix = new float[16];
			mSurfaceTexture.getTransformMatrix(mSTMatrix);
			mRecordingListenerHandler.sendTextureFrame(mOutTexture, width, height, mSurfaceTexture.getTimestamp(), mSTMatrix);
		}
		GLES31Ext.glPopDebugGroupKHR();

	}

	private void drawToEncoder(RecordBundle recordBundle, long timeStampNanos) {
		// No frame is encoded until the composer reports it is ready, so a pending recording stays
		// pending meanwhile.
		if (!mRenderComposer.isReadyToPlay()) {
			return;
		}

		// An IllegalStateException from the bundle is reported as a camera error and ends the
		// recording through stopRecording.
		try {
			recordBundle.frameAvailableSoon();
		} catch (IllegalStateException e) {
			if (mCameraListenerHandler != null) {
				mCameraListenerHandler.sendCameraError(e);
			}
			stopRecording();
			return;
		}
		// When the encoder surface is not ready yet, this frame is skipped without drawing.
		boolean isEncoderReady = recordBundle.setupSurface(mEglCore, timeStampNanos);
		if (!isEncoderReady) return;
		// Composer audio is sent to the bundle's audio sender using the same frame time as the
		// video.
		mRenderComposer.play(recordBundle.getAudioSender(), timeStampNanos);
		// The encoder is drawn at the preferred render size, not with the screen viewport.
		BnBGLUtils.bindScreenFrameBuffer(mPreferredRenderSize);
		mTextureDrawer.draw(false, mFrameBufferResult.getTextureId());
		// The returned encode time drives the progress callback, converted from nanoseconds to
		// milliseconds.
		long encodeFrameTimeNano = recordBundle.swapBuffers(timeStampNanos);

		mRecordingListenerHandler.sendRecordingProgress(CoreTimeUtils.nano2milli(encodeFrameTimeNano));

		// The first frame that reaches this point turns a pending start into a running recording;
		// stopRecording relies on this to choose its branch.
		if (mRecordStatus == RecordStatus.RECORD_PENDING) {
			mRecordStatus = RecordStatus.RECORD_IN_PROGRESS;
		}
	}

	private void prepareRecordBundle(String videoPath, CaptureMicParams recordAudio, float captureSpeed) {
		try {
			Log.d(TAG, "startEncoder, filename = " + videoPath + ", recordAudio = " + recordAudio.toString() + ", speed = " + captureSpeed);
			// For example, a capture speed of 0.5 gives a factor of 2 and a speed of 2 gives 0.5;
			// the base time is taken when recording is requested.
			mRecordSpeedK = 1.0 / captureSpeed;
			mRecordBaseFrame = System.nanoTime();
			List<AudioEncodeSourceParams> mixerSources = new ArrayList<>(mRenderComposer.getAudioEncodeParams());

			// Any composer audio source that already uses the microphone is refused here, and the
			// microphone can then be added only once, from recordAudio.
			for (int i = 0; i < mixerSources.size(); i++) {
				if (mixerSources.get(i).isMicUsed()) {
					throw new IllegalArgumentException("Not supported audio record with mic here");
				}
			}

			if (recordAudio.getShouldCaptureMic()) {
				mixerSources.add(new AudioEncodeSourceParams.Mic(recordAudio.getEnableEchoCanceler()));
			}

			RecordBundle recordBundle = new RecordBundle(videoPath, captureSpeed, mHandler,
					mRecordingListenerHandler, mPreferredRenderSize, mixerSources);

			// The bundle is built here, but the record-start thread prepares it and passes it back
			// through handleRecordBundle.
			mRecordStartHandler.sendPrepareRecord(recordBundle);
		} catch (Exception e) {
			mCameraListenerHandler.sendCameraError(e);
		}
	}

	private void captureFrameInternal() {
		// The request is ignored once the result buffer has been released.
		if (mFrameBufferResult == null) return;
		final int width = mFrameBufferResult.getWidth();
		final int height = mFrameBufferResult.getHeight();

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferResult.getFrameBufferId());
		readAndSendFrameBuffer(width, height);
		// The default framebuffer is bound again so the following passes in doFrame do not draw
		// into the result buffer.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	}

	/**
	 * Reads frame buffer as bitmap and notifies {@link CameraListener}
	 */
	private void readAndSendFrameBuffer(final int width, final int height) {
		// Four bytes per RGBA pixel, for example 3686400 bytes for 720x1280.
		ByteBuffer pixelBuffer = ByteBuffer.allocateDirect(width * height * 4);
		GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
		Bitmap bitmapBuffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmapBuffer.copyPixelsFromBuffer(pixelBuffer);

		mCameraListenerHandler.onPictureTaken(bitmapBuffer);
	}

	public void handleProcessPhoto(FullImageDataParams params,
							PixelFormatType outputPixelFormat,
							ProcessImageParams processParams) {
		final long start = System.currentTimeMillis();
		// A null argument throws at once, before any processing starts.
		Objects.requireNonNull(params);
		Objects.requireNonNull(outputPixelFormat);
		Objects.requireNonNull(processParams);
		ByteBuffer data = mCameraEffectPlayer.processImage(params, outputPixelFormat, processParams);
		// When the effect player returns no data, no callback is sent at all.
		if (data != null) {
			final int w;
			final int h;
			// Quarter-turn orientations swap the output size, for example 1920x1080 input at
			// DEG_90 gives w=1080 and h=1920.
			if (params.getCameraOrientation() == CameraOrientation.DEG_90 || params.getCameraOrientation() == CameraOrientation.DEG_270) {
				w = params.getHeight();
				h = params.getWidth();
			} else {
				w = params.getWidth();
				h = params.getHeight();
			}

			// Apply color effect after processing the photo
			if (mLutPath != null) {
				try {
					final Bitmap bitmap;
					// The lookup table bitmap is decoded from the stored path on every photo, and
					// the stream is closed when decoding ends.
					try (InputStream is = new FileInputStream(mLutPath)) {
						bitmap = BitmapFactory.decodeStream(is);
					}

					// A side of 0 is treated as a bitmap size that cannot be used as a lookup
					// table, and the photo is sent unchanged.
					final int lutSide = LutUtils.getLutSide(bitmap.getWidth(), bitmap.getHeight());
					if (lutSide == 0) {
						Log.e(TAG, "Invalid color effect size, path = " + mLutPath);
						// Return picture without color effect
						mRecordingListenerHandler.sendPhotoProcessed(data, w, h);
						return;
					}

					// The output buffer has the same capacity as the processed photo data.
					final ByteBuffer processedPhotoBuf = ByteBuffer.allocateDirect(data.capacity());

					final ByteBuffer lutBuffer = ByteBuffer.allocateDirect(bitmap.getWidth() * bitmap.getHeight() * 4);
					bitmap.copyPixelsToBuffer(lutBuffer);
					lutBuffer.rewind();

					final long lutStart = System.currentTimeMillis();
					// The native call reads the RGBA table and the photo data and writes the
					// coloured pixels into processedPhotoBuf, which is rewound afterwards so the
					// receiver reads from the start.
					processLut(bitmap.getWidth(), bitmap.getHeight(), w, h, lutSide, lutBuffer, data, processedPhotoBuf);
					Log.d(TAG, "Time to process color effect = " + (System.currentTimeMillis() - lutStart) + "ms" + ", path = " + mLutPath);

					processedPhotoBuf.rewind();

					mRecordingListenerHandler.sendPhotoProcessed(processedPhotoBuf, w, h);
					Log.d(TAG, "Total time to process color effect = " + (System.currentTimeMillis() - start) + "ms" + ", path = " + mLutPath);
				} catch (Throwable e) {
					Log.e(TAG, "Cannot apply color effect = " + mLutPath, e);
					// Return picture without color effect
					mRecordingListenerHandler.sendPhotoProcessed(data, w, h);
				}
			} else {
				Log.d(TAG, "Color effect path is not set for taken photo");
				// Return picture without color effect
				mRecordingListenerHandler.sendPhotoProcessed(data, w, h);
			}
		}
	}

	/**
	 * Recording states: NO_RECORDING when idle, RECORD_PENDING after a start request until the
	 * first encoded frame, and RECORD_IN_PROGRESS after that.
	 */
	public enum RecordStatus {
		NO_RECORDING,
		RECORD_PENDING,
		RECORD_IN_PROGRESS
	}

	/**
	 * Native lookup table pass; the photo size it gets is the orientation-adjusted w and h, and
	 * the result goes into dstData.
	 */
	public static native void processLut(
			int lutWidth,
			int lutHeight,
			int photoWidth,
			int photoHeight,
			int side,
			ByteBuffer lutCache,
			ByteBuffer inputData,
			ByteBuffer dstData
	);
}
