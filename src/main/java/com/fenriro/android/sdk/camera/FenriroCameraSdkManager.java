/*
 * Keeps camera and rendering settings in fields and forwards changes to a RenderThread through its
 * render and camera message senders while that thread exists. The thread is created when the
 * SurfaceHolder reports a new surface, which also replays the stored LUT, effect,
 * picture-in-picture settings and video length; it is shut down and joined when the surface is
 * destroyed or released. Calls made while no thread exists mostly only update fields, so they take
 * effect on the next surface creation or camera open. Events from the camera and recorder return
 * through InternalCombinedCallback, which passes them to the client callback when one is set.
 * onCreate must supply the surface before the holder reports creation, since onSurfaceCreated
 * needs mSurface.
 */
package com.fenriro.android.sdk.camera;


import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenriro.sdk.core.AREffectPlayerProvider;
import com.fenriro.sdk.core.EditorEffectPlayer;
import com.fenriro.sdk.core.EffectConfigParser;
import com.fenriro.sdk.core.HardwareClass;
import com.fenriro.sdk.core.OnEffectActivatedListener;
import com.fenriro.sdk.core.encoding.RecordedVideoInfo;
import com.fenriro.sdk.core.encoding.RecordingListener;
import com.fenriro.sdk.core.params.FullImageDataParams;
import com.fenriro.sdk.core.params.PixelFormatType;
import com.fenriro.sdk.core.params.ProcessImageParams;
import com.fenriro.sdk.core.params.TextOnMaskInfo;
import com.fenriro.sdk.core.pip.PictureInPictureProvider;
import com.fenriro.sdk.core.pip.PictureInPictureSourceParams;
import com.fenriro.sdk.core.pip.params.PiPParamsComposition;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Built only through createInstance. Only mCallback is volatile, so a callback replaced or cleared
 * here is seen by whichever thread invokes InternalCombinedCallback.
 */
final public class FenriroCameraSdkManager implements CameraSdkManager {
    private static final String TAG = "FenriroCameraSdkManager";

    private final Context mContext;
    private final PictureInPictureProvider mPiPProvider;
    private final EditorEffectPlayer mCameraEffectPlayer;
    /**
     * Cached once from the provider at construction.
     */
    private final boolean canApplyAReffects;

    /**
     * Read only in onSurfaceCreated, where it decides whether the camera opens as soon as the
     * render thread starts.
     */
    private boolean mAllowCameraOpen;
    private Facing mFacing = Facing.BACK;
    /**
     * Kept within 0 to 1000 by applyCameraZoom, reset to 0 on a facing change, and sent with every
     * open request.
     */
    private int mZoomProgress;
    private boolean mFlashLightEnabled = false;
    private Size mPreferredRenderSize;
    private HardwareClass mHardwareClass;
    private FrameSenderListener mFrameSenderListener;
    private CameraFpsMode mCameraFpsMode = CameraFpsMode.getDefault();
    private SurfaceHolder mSurfaceHolder;
    private Surface mSurface;
    /**
     * Null while no surface is active; both sender lookups then return null, turning most commands
     * into field updates only.
     */
    private RenderThread mRenderThread;
    /**
     * Both paths are replayed on each surface creation so a new render thread shows the same LUT
     * and effect.
     */
    private String mLutPath;
    private String mEffectPath;
    private OnEffectActivatedListener effectActivatedListener;
    /**
     * Held until the camera delivers its high-resolution frame to onHighResPhoto, which sends them
     * with the frame for processing.
     */
    private PixelFormatType mProcImgOutFormat;
    private ProcessImageParams mProcImgParams;
    private final SurfaceCallback mSurfaceCallback = new SurfaceCallback();
    private final InternalCombinedCallback mInternalCombinedCallback = new InternalCombinedCallback();
    private volatile CameraCallback mCallback;
    private final EffectConfigParser effectConfigParser = new EffectConfigParser();
    private long mRecordedVideoDurationMs = 0;
    /**
     * Sent on every surface creation, so the defaults apply until a setter replaces them.
     */
    private PictureInPictureSourceParams mPipVideoParams = PictureInPictureSourceParams.EMPTY;
    private PiPParamsComposition mPiPComposition = PiPParamsComposition.DEFAULT;

    private FenriroCameraSdkManager(Context context,
                                  AREffectPlayerProvider arEffectPlayerProvider,
                                  PictureInPictureProvider pictureInPictureProvider) {
        this.mContext = context;
        this.mPiPProvider = pictureInPictureProvider;
        // The effect player is obtained once and reused across every render thread this manager
        // creates.
        this.mCameraEffectPlayer = arEffectPlayerProvider.provideCameraEffectPlayer();
        logEffectPlayerVersionsInDebugMode();
        canApplyAReffects = arEffectPlayerProvider.canApplyEffects();
    }

    public static FenriroCameraSdkManager createInstance(Context context,
                                                        AREffectPlayerProvider areEffectPlayerProvider,
                                                        PictureInPictureProvider pictureInPictureProvider) {
        return new FenriroCameraSdkManager(context, areEffectPlayerProvider, pictureInPictureProvider);
    }

    /**
     * format is ignored; only width and height reach the render thread, and changes arriving
     * before the thread exists are dropped.
     */
    private void onSurfaceChanged(int format, int width, int height) {
        final RenderMsgSender sender = getRenderMsgSender();
        if (sender != null) {
            sender.sendSurfaceChanged(width, height);
        }
    }

    /**
     * The thread is started and its handler obtained before any message, and the surface-created
     * message goes first so later messages reach a thread that has its surface.
     */
    private void onSurfaceCreated() {
        // Returning here leaves mRenderThread null, so commands stay field-only until the next
        // valid creation.
        if (mSurface == null || !mSurface.isValid()) {
            Log.w(TAG, "Invalid surface");
            return;
        }

        // The preferred size, hardware class and frame listener reach the render side only here,
        // so changing them later affects only the next thread; the combined callback fills both
        // listener slots.
        mRenderThread = new RenderThread(
                this.mContext,
                mSurface,
                mCameraEffectPlayer,
                mInternalCombinedCallback,
                mInternalCombinedCallback,
                mPreferredRenderSize,
                mHardwareClass,
                mFrameSenderListener,
                mCameraFpsMode,
                mPiPProvider);
        final RenderHandler sender = mRenderThread.startAndGetHandler();
        sender.sendSurfaceCreated();
        if (mAllowCameraOpen) {
            // openCamera looks up the camera handler through the thread assigned above, so this
            // must follow its creation.
            openCamera();
        }
        if (mLutPath != null) {
            sender.sendApplyLUT(mLutPath);
        }
        if (mEffectPath != null) {
            // The effect is reloaded directly on the shared effect player with the listener saved
            // by applyEffect.
            mCameraEffectPlayer.loadEffectAsync(mEffectPath, effectActivatedListener);
        }
        sender.sendPipVideoSource(mPipVideoParams);
        sender.sendPiPComposition(mPiPComposition);
        sender.notifyVideoLengthChanged(mRecordedVideoDurationMs);
    }

    /**
     * Sends recording stop, surface teardown and shutdown in that order, then join blocks the
     * caller until the thread exits, and only then is the field cleared.
     */
    private void onSurfaceDestroyed() {
        if (mRenderThread == null) {
            return;
        }

        final RenderMsgSender sender = getRenderMsgSender();
        if (sender != null) {
            sender.sendStopRecording();
            sender.sendSurfaceDestroyed();
            sender.sendShutdown();
        }

        try {
            mRenderThread.join();
        } catch (InterruptedException e) {
            throw new RuntimeException("join was interrupted", e);
        }
        mRenderThread = null;
    }

    /**
     * Not stored, so a point set while no thread exists is dropped and never replayed.
     */
    @Override
    public void applyAEPoint(float x, float y, int width, int height, boolean modeOn) {
        final CameraMsgSender cameraMsgSender = getCameraMsgSender();
        if (cameraMsgSender != null) {
            cameraMsgSender.sendApplyAEPoint(x, y, width, height, modeOn);
        }
    }

    @Override
    public void applyCameraZoom(int zoom) {
        // Clamped to 0..1000: 1500 becomes 1000 and -5 becomes 0; the value is stored even without
        // a thread, so the next open uses it.
        mZoomProgress = Math.max(0, Math.min(zoom, 1000));
        final CameraMsgSender sender = getCameraMsgSender();
        if (sender != null) {
            sender.sendChangeZoom(mZoomProgress);
        }
    }

    /**
     * Loads at once on the effect player even without a surface, and records path and listener for
     * replay on the next surface creation.
     */
    @Override
    public void applyEffect(String path, OnEffectActivatedListener listener) {
        mCameraEffectPlayer.loadEffectAsync(path, listener);
        this.mEffectPath = path;
        this.effectActivatedListener = listener;
    }

    /**
     * null clears the stored path; release relies on this.
     */
    @Override
    public void applyLUT(String lut) {
        mLutPath = lut;
        final RenderMsgSender sender = getRenderMsgSender();
        if (sender != null) {
            sender.sendApplyLUT(mLutPath);
        }
    }

    /**
     * Only effects whose config yields a non-empty text area are loaded here; for others nothing
     * changes.
     */
    @Override
    public void applyTextOnMask(Uri effectUri, String text, int textColor) {
        final String textArea = effectConfigParser.getEffectTextArea(effectUri);
        if (TextUtils.isEmpty(textArea)) {
            return;
        }
        mCameraEffectPlayer.loadEffectAsync(effectUri.toString(), null);
        mCameraEffectPlayer.setTextOnMask(new TextOnMaskInfo(textArea, text, textColor));
        mEffectPath = effectUri.toString();
    }

    @Override
    public boolean canApplyAREffects() {
        return canApplyAReffects;
    }

    public EditorEffectPlayer getCameraEffectPlayer() {
        return mCameraEffectPlayer;
    }

    @Override
    public EditorEffectPlayer getEffectPlayer() {
        return getCameraEffectPlayer();
    }

    /**
     * Stored so a new render thread receives the current length on creation.
     */
    @Override
    public void notifyVideoLengthChanged(long recordedVideoDuration) {
        mRecordedVideoDurationMs = recordedVideoDuration;
        final RenderMsgSender sender = getRenderMsgSender();
        if (sender != null) {
            sender.notifyVideoLengthChanged(mRecordedVideoDurationMs);
        }
    }

    @Override
    public void onCreate(Surface surface) {
        mSurface = surface;
    }

    @Override
    public void onFlashChange(boolean enabled) {
        mFlashLightEnabled = enabled;
        final CameraMsgSender sender = getCameraMsgSender();
        if (sender != null) {
            sender.sendFlashChange(mFlashLightEnabled);
        }
    }

    /**
     * Opens the camera now only if the render thread already exists; otherwise onSurfaceCreated
     * opens it when mAllowCameraOpen is set. Effect playback resumes either way.
     */
    @Override
    public void onStart() {
        if (mRenderThread != null) {
            openCamera();
        }
        mCameraEffectPlayer.playbackPlay();
    }

    /**
     * Pauses the camera through its handler but leaves the render thread running.
     */
    @Override
    public void onStop() {
        final CameraMsgSender sender = getCameraMsgSender();
        if (sender != null) {
            sender.sendPause();
        }
        mCameraEffectPlayer.playbackPause();
    }

    @Override
    public void openCamera() {
        final CameraMsgSender sender = getCameraMsgSender();
        if (sender != null) {
            // Uses the stored facing, zoom and flash, so settings changed while closed apply on
            // open.
            sender.sendOpenCamera(mFacing, mZoomProgress, mFlashLightEnabled);
        }
    }

    /**
     * Two steps: the format and params are stored and the camera asked for a high-resolution
     * frame; onHighResPhoto then sends that frame with them to the render thread, and the result
     * reaches the client through onProcessCameraPhoto. A second call before the frame arrives
     * replaces the stored params.
     */
    @Override
    public void processCameraPhoto(PixelFormatType pixelFormat, ProcessImageParams params) {
        mProcImgOutFormat = pixelFormat;
        mProcImgParams = params;

        final CameraMsgSender sender = getCameraMsgSender();
        if (sender != null) {
            sender.sendRequestHighResPhoto();
        }
    }

    /**
     * Switching facing back reopens the camera if it was facing front; flash is turned off and the
     * LUT cleared before the effect player is unloaded and destroyed.
     */
    @Override
    public void release() {
        setCameraFacing(Facing.BACK);
        onFlashChange(false);
        applyLUT(null);
        getEffectPlayer().unloadEffectAsync();
        getEffectPlayer().destroy();
    }

    @Override
    public void releaseSurface() {
        if (mSurfaceHolder != null) {
            // Removed first so the holder cannot report destruction again after the direct
            // teardown below.
            mSurfaceHolder.removeCallback(mSurfaceCallback);
        }
        // the holder callback was removed above, so tear down the render thread directly
        if (mRenderThread != null) {
            mSurfaceCallback.surfaceDestroyed(mSurfaceHolder);
        }
        mSurfaceHolder = null;
        // Clearing the callback stops every later event, since each forwarding method checks it.
        mCallback = null;
    }

    @Override
    public void setAllowCameraOpen(boolean allowCameraOpen) {
        mAllowCameraOpen = allowCameraOpen;
    }

    @Override
    public void setCallback(CameraCallback callback) {
        mCallback = callback;
    }

    @Override
    public void setCameraFacing(Facing facing) {
        // Same facing is a no-op; a change resets zoom to 0, then releases and reopens the camera
        // so the new facing takes effect.
        if (mFacing != facing) {
            mFacing = facing;
            mZoomProgress = 0;
            final CameraMsgSender sender = getCameraMsgSender();
            if (sender != null) {
                sender.sendReleaseCamera();
                sender.sendOpenCamera(mFacing, mZoomProgress, mFlashLightEnabled);
            }
        }
    }

    @Override
    public void setFpsMode(CameraFpsMode mode) {
        // Stored so the next render thread is constructed with this mode.
        mCameraFpsMode = mode;
        CameraMsgSender sender;
        sender = getCameraMsgSender();
        if (sender != null) {
            sender.sendSetFpsMode(mode);
        }
    }

    @Override
    public void setFrameSenderListener(FrameSenderListener frameSenderListener) {
        mFrameSenderListener = frameSenderListener;
    }

    @Override
    public void setHardwareClass(HardwareClass hardwareClass) {
        mHardwareClass = hardwareClass;
    }

    @Override
    public void setPiPComposition(PiPParamsComposition composition) {
        mPiPComposition = composition;
        final RenderMsgSender sender = getRenderMsgSender();
        if (sender != null) {
            sender.sendPiPComposition(mPiPComposition);
        }
    }

    @Override
    public void setPipVideoSource(PictureInPictureSourceParams pipVideoParams) {
        mPipVideoParams = pipVideoParams;
        final RenderMsgSender sender = getRenderMsgSender();
        if (sender != null) {
            sender.sendPipVideoSource(pipVideoParams);
        }
    }

    @Override
    public void setPreferredSize(Size previewSize) {
        mPreferredRenderSize = previewSize;
    }

    /**
     * Not stored, so the setting is lost when the render thread is recreated; the same holds for
     * shouldDrawTextureFrame.
     */
    @Override
    public void setSendFrames(boolean enabled) {
        final RenderMsgSender sender = getRenderMsgSender();
        if (sender != null) {
            sender.sendShouldSendFrame(enabled);
        }
    }

    @Override
    public void shouldDrawTextureFrame(boolean should) {
        final RenderMsgSender sender = getRenderMsgSender();
        if (sender != null) {
            sender.sendShouldDrawTextureFrame(should);
        }
    }

    @Override
    public void startVideoRecording(File outputDir, String prefix, CaptureMicParams captureMicParams, float recordedCustomAudioSpeed) {

        // The file is outputDir/prefix.mp4, e.g. prefix "clip1" gives clip1.mp4 in outputDir; the
        // result arrives through onRecordingCompleted.
        final File mp4File = new File(outputDir, prefix + ".mp4");
        final RenderMsgSender sender = getRenderMsgSender();
        if (sender != null) {
            sender.sendStartRecording(mp4File.getAbsolutePath(), captureMicParams, recordedCustomAudioSpeed);
        }
    }

    @Override
    public void stopVideoRecording() {
        final RenderMsgSender sender = getRenderMsgSender();
        if (sender != null) {
            sender.sendStopRecording();
        }
    }

    @Override
    public boolean supportsTextOnMask(Uri effectUri) {
        // Uses the same text-area check that applyTextOnMask requires before loading.
        final String textArea = effectConfigParser.getEffectTextArea(effectUri);
        return !TextUtils.isEmpty(textArea);
    }

    @Override
    public void takeScreenshot() {
        final RenderMsgSender sender = getRenderMsgSender();
        if (sender != null) {
            sender.sendCaptureFrame();
        }
    }

    /**
     * The stored effect is cleared only when a render thread exists; otherwise the path stays and
     * is replayed on the next creation.
     */
    @Override
    public void unloadEffect() {
        final RenderMsgSender sender = getRenderMsgSender();
        if (sender != null) {
            sender.sendUnloadEffect();
            mEffectPath = null;
            effectActivatedListener = null;
        }
    }

    @Override
    public void onCreate(SurfaceView view) {
        // The holder callback drives creation and teardown of the render thread, and the surface
        // is read from the same holder.
        mSurfaceHolder = view.getHolder();
        mSurfaceHolder.addCallback(mSurfaceCallback);
        onCreate(view.getHolder().getSurface());
    }

    /**
     * Both lookups return null while no render thread exists; every caller treats null as skipping
     * the message.
     */
    private RenderMsgSender getRenderMsgSender() {
        if (mRenderThread != null) {
            return (RenderMsgSender) mRenderThread.getHandler();
        }
        return null;
    }

    private CameraMsgSender getCameraMsgSender() {
        if (mRenderThread != null) {
            return mRenderThread.getCameraHandler();
        }
        return null;
    }

    public static final float MIN_CAMERA_ZOOM = 0f;
    /**
     * Matches the upper bound applyCameraZoom clamps to.
     */
    public static final float MAX_CAMERA_ZOOM = 1000f;
    public static final int CAMERA_ZOOM_SMOOTH_FACTOR = 10;


    private void logEffectPlayerVersionsInDebugMode() {
    }

    /**
     * The only instance is mSurfaceCallback; each holder event maps to a private method, and the
     * holder argument is ignored, which lets releaseSurface pass a null holder.
     */
    public class SurfaceCallback implements SurfaceHolder.Callback {
        private SurfaceCallback() {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            onSurfaceCreated();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            onSurfaceChanged(format, width, height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            onSurfaceDestroyed();
        }
    }

    /**
     * Each method reads mCallback once into a local, so a releaseSurface clearing it between the
     * null check and the call cannot cause a null dereference.
     */
    public class InternalCombinedCallback implements CameraListener, RecordingListener {
        private InternalCombinedCallback() {
        }

        @Override
        public void onCameraError(Throwable cause) {
            final CameraCallback callback = mCallback;
            if (callback != null) {
                callback.onCameraError(cause);
            }
        }

        @Override
        public void onCameraStatus(boolean opened) {
            final CameraCallback callback = mCallback;
            if (callback != null) {
                callback.onCameraStatus(opened);
            }
        }

        @Override
        public void onExposureChanged(int iso, int exposure) {
            final CameraCallback callback = mCallback;
            if (callback != null) {
                callback.onCaptureInfo(iso, exposure);
            }
        }

        @Override
        public void onCameraOpenError(String errorDescription) {
            final CameraCallback callback = mCallback;
            if (callback != null) {
                callback.onCameraOpenError(errorDescription);
            }
        }

        @Override
        public void onPhotoReady(String fullPathName) {

        }

        @Override
        public void onOriginalPhotoReady(ByteBuffer photo) {

        }

        /**
         * If the render thread is already gone, the frame is dropped and no processed photo is
         * reported.
         */
        @Override
        public void onHighResPhoto(FullImageDataParams fullImageDataParams) {
            final RenderMsgSender sender = getRenderMsgSender();
            if (sender != null) {
                sender.sendProcessPhoto(fullImageDataParams, mProcImgOutFormat, mProcImgParams);
            }
        }

        @Override
        public void onPhotoProcessed(ByteBuffer photo, int width, int height) {
            final CameraCallback callback = mCallback;
            if (callback != null) {
                callback.onProcessCameraPhoto(photo, width, height);
            }
        }

        @Override
        public void onImageAvailable() {

        }

        @Override
        public void onPictureTaken(Bitmap photo) {
            final CameraCallback callback = mCallback;
            if (callback != null) {
                callback.onPictureTaken(photo);
            }
        }

        @Override
        public void onRecordingChanged(boolean started) {
            Log.d(TAG, "Video recording " + (started ? "started" : "finished"));
            final CameraCallback callback = mCallback;
            if (callback != null) {
                callback.onVideoRecordingChanged(started);
            }
        }

        @Override
        public void onNoRecording() {
            Log.d(TAG, "No video recording currently in progress");
        }

        @Override
        public void onRecordingCompleted(RecordedVideoInfo recordedVideoInfo) {
            // The file comes from the name in the recorder's info, and the duration is passed on
            // as its recorded length.
            final File videoFile = new File(recordedVideoInfo.getFileName());
            final CameraCallback callback = mCallback;
            if (callback != null) {
                callback.onVideoRecordingFinished(videoFile, recordedVideoInfo.getRecordedLength());
            }
        }

        @Override
        public void onDebugInfoAvailable(String errorDescription) {
            final CameraCallback callback = mCallback;
            if (callback != null) {
                callback.onDebugMessageInfoAvailable(errorDescription);
            }
        }

        @Override
        public void onFirstFrameAcquired() {
            final CameraCallback callback = mCallback;
            if (callback != null) {
                callback.onFirstFrameAcquired();
            }
        }

        @Override
        public void onDrawFPSChanged(int fps) {
            final CameraCallback callback = mCallback;
            if (callback != null) {
                callback.onDrawFPSChanged(fps);
            }
        }

        @Override
        public void onCamFpsUpdate(int fps) {
            final CameraCallback callback = mCallback;
            if (callback != null) {
                callback.onCameraFPSChanged(fps);
            }
        }

        /**
         * Recording failures are reported through onCameraError, the same method as camera errors.
         */
        @Override
        public void onRecordingError(Exception cause) {
            final CameraCallback callback = mCallback;
            if (callback != null) {
                callback.onCameraError(cause);
            }
        }

        @Override
        public void onRecordingProgress(int timeRecorded) {
            final CameraCallback callback = mCallback;
            if (callback != null) {
                callback.onVideoRecordingInProgress(timeRecorded);
            }
        }

        @Override
        public void onTextureFrame(int texture, int width, int height, long timestampNs, float[] matrix) {
            final CameraCallback callback = mCallback;
            if (callback != null) {
                // A new Size is built for each frame from the reported width and height.
                callback.onTextureFrameRendered(texture, new Size(width, height), timestampNs, matrix);
            }
        }
    }
}
