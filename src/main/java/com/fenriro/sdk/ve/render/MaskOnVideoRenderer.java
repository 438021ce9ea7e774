/*
 * Feeds decoded video frames to an EditorEffectPlayer as YUV image data and draws the player's
 * output into a caller-supplied framebuffer. Frames arrive by one of two paths.
 * setExtTexturePicture draws a GL texture into a small push buffer and converts it with
 * YUVConverter into the planes that share mSDKPushData. setYUVPicture slices the decoder's CPU
 * buffer into planes directly. Both paths store a FullImageDataParams in mFullImageData, which
 * render pushes and draws, so render does nothing until one of them has run. applyEffect loads
 * effects synchronously or asynchronously according to the consistency mode, and release tears
 * down the player and GL objects.
 */
package com.fenriro.sdk.ve.render;

import android.graphics.ImageFormat;
import android.media.MediaCodecInfo;
import android.net.Uri;
import android.opengl.GLES20;
import android.util.Log;
import android.util.Size;


import com.fenriro.sdk.core.AspectRatio;
import com.fenriro.sdk.core.EditorEffectPlayer;
import com.fenriro.sdk.core.MediaSizeResolver;
import com.fenriro.sdk.core.VideoResolution;
import com.fenriro.sdk.core.effects.VisualMaskEffectDrawable;
import com.fenriro.sdk.core.gl.BnBGLUtils;
import com.fenriro.sdk.core.gl.RenderBuffer;
import com.fenriro.sdk.core.gl.draw.GLDrawTextureRGB;
import com.fenriro.sdk.core.params.CameraOrientation;
import com.fenriro.sdk.core.params.ConsistencyMode;
import com.fenriro.sdk.core.params.FullImageDataParams;
import com.fenriro.sdk.ve.media.DecodeParams;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.HashSet;
import java.util.Set;

/**
 * Renders mask effects over video frames via EditorEffectPlayer.
 */
public class MaskOnVideoRenderer implements IMaskRenderer {

    private static final String TAG = "MaskOnVideoRenderer";
    /**
     * Used only for the draw size chosen before any frame is seen; updateRenderTransformation
     * later resolves a size from the video's own aspect.
     */
    private final static AspectRatio DEFAULT_ASPECT = new AspectRatio(9.0 / 16.0);
    private final ConsistencyMode mConsistencyMode;
    private final MediaSizeResolver mSizeResolver;

    private int mDrawResolution;
    private Size mDrawSize;
    private EditorEffectPlayer mPlayer;
    private FullImageDataParams mFullImageData;

    /**
     * Texture id and size last given to setExternalCameraTexture; zero until the first texture
     * frame, and compared in initializeTexIfNeeded so the player is only re-registered on a
     * change.
     */
    private int mEffectPlayerExtTex = 0, mEffectPlayerExtTexWidth = 0, mEffectPlayerExtTexHeight = 0;
    private boolean mUseEffectPlayerTex = false;

    /**
     * Frames passed since the external texture was last registered; setExtTexturePicture reports
     * success only once this exceeds one.
     */
    private long mPassedTexFrames = 0;

    /**
     * Effect URI strings whose loading has finished; checked so loading-start is reported only for
     * effects not yet seen.
     */
    private final Set<String> mLoadedEffects = new HashSet<>();
    private OnEffectLoadingListener mEffectLoadingListener = null;

    private GLDrawTextureRGB mDrawExt;
    private RenderBuffer mPushRenderBuffer;
    /**
     * mSDKPushData is the single direct buffer YUVConverter writes into; the three plane fields
     * are views over its storage, not copies.
     */
    private ByteBuffer mSDKPushData, mPlaneY, mPlaneU, mPlaneV;
    private YUVConverter mYuvConverter;
    private Size mSdkPushSize;

    private Uri mUri;

    public MaskOnVideoRenderer(
            EditorEffectPlayer player,
            MediaSizeResolver sizeResolver,
            int drawResolution,
            ConsistencyMode consistencyMode
    ) {
        mDrawResolution = drawResolution;
        mSizeResolver = sizeResolver;
        mDrawSize = mSizeResolver.resolveSize(mDrawResolution, DEFAULT_ASPECT);
        mConsistencyMode = consistencyMode;
        // Player setup errors are only logged, so the renderer is still built and mPlayer,
        // assigned first, stays non-null.
        try {
            mPlayer = player;
            mPlayer.setRenderConsistencyMode(mConsistencyMode);
            mPlayer.surfaceCreated(mDrawSize.getWidth(), mDrawSize.getHeight());
            mPlayer.setEffectSize(mDrawSize.getWidth(), mDrawSize.getHeight());
        } catch (Exception e) {
            Log.e(TAG, "Error while creating EffectPlayer. Size = " + mDrawSize.toString(), e);
        }
        BnBGLUtils.checkGlError("Mask Renderer Create");
    }

    /**
     * The slice starts at pos and shares storage with in; rewinding in afterwards leaves the
     * backing buffer at position 0 for the next slice and for glReadPixels, and limit caps the
     * view at the plane length.
     */
    private ByteBuffer getBufferSlice(ByteBuffer in, int pos, int limit) {
        in.position(pos);
        ByteBuffer ret = in.slice();
        in.rewind();
        ret.limit(limit);
        return ret;
    }

    /**
     * Only 90 and 270 map to DEG_180; every other rotation, including 180, maps to DEG_0.
     */
    private CameraOrientation getOrientation(DecodeParams params) {
        boolean isRotated = params.getFinalRotation() == 90 || params.getFinalRotation() == 270;
        return isRotated ? CameraOrientation.DEG_180 : CameraOrientation.DEG_0;
    }

    private void initializeTexIfNeeded(
            int extTex,
            int width,
            int height
    ) {
        if (mDrawExt == null) {
            mDrawExt = new GLDrawTextureRGB(true);
        }

        // The push size comes from the fixed VGA240 resolution and the frame's aspect, so the
        // texture path always downscales to it, whatever the decode size.
        final Size sdkSize = mSizeResolver.resolveSize(
                VideoResolution.Exact.VGA240,
                new AspectRatio((double) width / height)
        );

        boolean changeRenderSize = false;
        // Buffers are rebuilt on the first call and whenever the resolved push size changes, so
        // steady playback reuses them.
        if (mPushRenderBuffer == null || !sdkSize.equals(mSdkPushSize)) {
            mSdkPushSize = sdkSize;
            if (mPushRenderBuffer != null) {
                mPushRenderBuffer.release();
            }
            mPushRenderBuffer = RenderBuffer.prepareFrameBuffer(mSdkPushSize.getWidth(), mSdkPushSize.getHeight(),  false);
            if (mYuvConverter != null) {
                mYuvConverter.release();
            }
            mYuvConverter = new YUVConverter(mSdkPushSize.getWidth(), mSdkPushSize.getHeight());
            int sdkWidth = mSdkPushSize.getWidth();
            int sdkHeight = mSdkPushSize.getHeight();
            // Rounds the width up to a multiple of 8, e.g. 238 -> 240 and 240 -> 240; this is the
            // row stride of every plane.
            int w16 = (sdkWidth + 7) & (~7);
            // Sized to match the converter's read-back: w16 bytes per row for h luma rows plus h/2
            // chroma rows, e.g. 240x320 gives 3*240*320/2 = 115200 bytes.
            mSDKPushData = ByteBuffer.allocateDirect(3 * w16 * sdkHeight / 2);
            mPlaneY = getBufferSlice(mSDKPushData, 0, sdkWidth * sdkHeight);
            // With w16 = 240 and h = 320, U starts at 76800 and V at 76920, so each chroma row
            // holds U in its left half and V in its right half.
            mPlaneU = getBufferSlice(mSDKPushData, w16 * sdkHeight, sdkWidth * sdkHeight / 4);
            // V plane offset is derived from the U plane offset
            mPlaneV = getBufferSlice(mSDKPushData, w16 * sdkHeight + w16 / 2, sdkWidth * sdkHeight / 4);
        }

        if (width != mEffectPlayerExtTexWidth ||
                height != mEffectPlayerExtTexHeight) {
            changeRenderSize = true;
        }
        // Re-registering resets the frame counter, so the first frame on a new texture or size is
        // reported as not ready.
        if (mPlayer != null && (extTex != mEffectPlayerExtTex || changeRenderSize)) {
            mEffectPlayerExtTex = extTex;
            mPassedTexFrames = 0;
            mEffectPlayerExtTexWidth = width;
            mEffectPlayerExtTexHeight = height;
            mPlayer.setExternalCameraTexture(
                    mEffectPlayerExtTex,
                    mEffectPlayerExtTexWidth,
                    mEffectPlayerExtTexHeight
            );
        }
    }

    private void sendEffectLoaded(String path) {
        mLoadedEffects.add(path);
        if (mEffectLoadingListener != null) {
            mEffectLoadingListener.onEffectLoaded(path);
        }
    }

    private void sendEffectLoadingStart(String path) {
        if (mEffectLoadingListener != null) {
            mEffectLoadingListener.onEffectLoadingStart(path);
        }
    }

    /**
     * The flag only changes when a player exists, so a call made without one is retried on the
     * next frame.
     */
    private void setUseExtEffectPlayerTex(boolean useExtTex) {
        if (mUseEffectPlayerTex != useExtTex) {
            if (mPlayer != null) {
                mPlayer.setUseExtCamTex(useExtTex);
                mUseEffectPlayerTex = useExtTex;
            }
        }
    }

    private void updateRenderTransformation(int width, int height) {
        if (mPlayer == null) {
            return;
        }

        // The player never renders larger than the video's shorter side, e.g. drawResolution 720
        // with a 1920x1080 video asks for 720 at aspect 16:9.
        int desiredEffectPlayerSize = Math.min(mDrawResolution, Math.min(width, height));
        Size newDrawSize = mSizeResolver.resolveSize(
                desiredEffectPlayerSize,
                new AspectRatio((double) width / (double) height)
        );

        // surfaceChanged is called only when the resolved size differs, not on every frame.
        if (!newDrawSize.equals(mDrawSize)) {
            mDrawSize = newDrawSize;
            mPlayer.surfaceChanged(mDrawSize.getWidth(), mDrawSize.getHeight());
            mPlayer.setEffectSize(mDrawSize.getWidth(), mDrawSize.getHeight());
        }
    }

    @Override
    public Size getDrawSize() {
        return mDrawSize;
    }

    @Override
    public void setDrawResolution(int drawResolution) {
        mDrawResolution = drawResolution;
    }

    @Override
    public void setEffectLoadingListener(OnEffectLoadingListener listener) {
        mEffectLoadingListener = listener;
    }

    @Override
    public void applyEffect(VisualMaskEffectDrawable effect) {
        final Uri effectUri = effect.getEffectUri();

        // Reapplying the current URI or a null one does nothing.
        if (effectUri != null && !effectUri.equals(mUri)) {
            final String effectName = effectUri.toString();

            if (mPlayer != null) {
                // In synchronous mode the effect is loaded on every switch, but start and loaded
                // notices fire only the first time a URI is loaded.
                if (mConsistencyMode == ConsistencyMode.SYNCHRONOUS) {
                    if (!mLoadedEffects.contains(effectName)) {
                        sendEffectLoadingStart(effectName);
                        mPlayer.loadEffect(effectName);
                        sendEffectLoaded(effectName);
                    } else {
                        mPlayer.loadEffect(effectName);
                    }
                } else {
                    // In asynchronous mode the player's callback reports completion, and
                    // sendEffectLoaded also records the URI as loaded.
                    if (!mLoadedEffects.contains(effectName))
                        sendEffectLoadingStart(effectName);
                    mPlayer.loadEffectAsync(effectName, name -> this.sendEffectLoaded(name));
                }

                // Each effect switch hides interactive content, stops music and restarts playback.
                mPlayer.invokeAction("hideInteractive()");
                mPlayer.invokeAction("stopMusic()");
                mPlayer.playbackPlay();

                // Recorded only when a player exists, so without one the same URI is retried next
                // time.
                mUri = effectUri;
            }
        }
    }

    @Override
    public void unloadEffect() {
        if (mPlayer != null) {
            mPlayer.unloadEffect();
            // Uri.EMPTY rather than null keeps the release check true and makes any real effect
            // URI count as new, so it can be applied again.
            mUri = Uri.EMPTY;
        }
    }


    @Override
    public void release() {
        // Playback stops before the surface and player are destroyed.
        if (mUri != null && mPlayer != null) {
            mPlayer.playbackStop();
        }
        if (mPlayer != null) {
            mPlayer.surfaceDestroyed();
            mPlayer.destroy();
            // With mPlayer null, later applyEffect, unloadEffect and render calls do nothing.
            mPlayer = null;
        }
        if (mDrawExt != null) {
            mDrawExt.release();
        }
        if (mPushRenderBuffer != null) {
            mPushRenderBuffer.release();
        }
        if (mYuvConverter!= null) {
            mYuvConverter.release();
            mYuvConverter= null;
        }
        mLoadedEffects.clear();
        mEffectLoadingListener = null;
    }

    @Override
    public void render(
            int videoTexId,
            int renderBufferFbo,
            FloatBuffer texCoord,
            float videoAspectW,
            float videoAspectH
    ) {
        // The most recent frame is pushed on every call, so without a new picture the same frame
        // is pushed again.
        if (mPlayer != null && mFullImageData != null) {
            mPlayer.pushFrame(mFullImageData);

            // Switching to the target FBO.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderBufferFbo);
            // The viewport uses mDrawSize from updateRenderTransformation, not the framebuffer's
            // own size.
            GLES20.glViewport(0, 0, mDrawSize.getWidth(), mDrawSize.getHeight());
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            // Spins on the calling GL thread until draw returns something other than -1.
            while (mPlayer.draw() == -1) {
                // Wait until the frame will be rendered
            }

            // Blend state is reset through BnBGLUtils after the player has drawn.
            GLES20.glDisable(GLES20.GL_BLEND);
            BnBGLUtils.setupBlend();
        }
    }

    @Override
    public boolean setExtTexturePicture(
            int extTex,
            DecodeParams decodeParams
    ) {
        // Must run first: it creates mDrawExt and the push buffer and converter used below.
        initializeTexIfNeeded(extTex, decodeParams.getDisplayWidth(), decodeParams.getDisplayHeight());
        setUseExtEffectPlayerTex(true);
        updateRenderTransformation(decodeParams.getDisplayWidth(), decodeParams.getDisplayHeight());

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mPushRenderBuffer.getFrameBufferId());
        GLES20.glViewport(0, 0, mSdkPushSize.getWidth(), mSdkPushSize.getHeight());
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Drawing the texture into the push framebuffer scales it down to mSdkPushSize before
        // conversion.
        mDrawExt.draw(extTex);
        // glReadPixels writes from the buffer's position, so it is rewound before conversion and
        // again afterwards for the plane views.
        mSDKPushData.rewind();
        mYuvConverter.convert(mPushRenderBuffer.getTextureId(), mSDKPushData, BnBGLUtils.getIdentityMatrix(), BnBGLUtils.getIdentityMatrix());
        mSDKPushData.rewind();

        // All three planes use the w16 row stride with pixel stride 1, matching the layout read
        // back by the converter.
        int w16 = (mSdkPushSize.getWidth() + 7) & (~7);
        final CameraOrientation orientation = getOrientation(decodeParams);

        mFullImageData = new FullImageDataParams(
                mSdkPushSize.getWidth(),
                mSdkPushSize.getHeight(),
                mPlaneY,
                mPlaneU,
                mPlaneV,
                w16,
                w16,
                w16,
                1,
                1,
                1,
                orientation,
                false,
                0,
                ImageFormat.YUV_420_888
        );

        // The first frame after registration returns false (count 1) and later ones return true
        // (count 2 and up).
        mPassedTexFrames++;
        return mPassedTexFrames > 1;
    }

    @Override
    public void setYUVPicture(
            ByteBuffer byteBuffer,
            DecodeParams decodeParams
    ) {
        setUseExtEffectPlayerTex(false);
        updateRenderTransformation(decodeParams.getDisplayWidth(), decodeParams.getDisplayHeight());
        // Container dimensions are the decoder's padded layout, used for strides and plane
        // offsets; display dimensions are passed as the image size.
        final int width = decodeParams.getContainerWidth();
        final int alignedSliceHeight = decodeParams.getContainerHeight();
        int frameSize = width * alignedSliceHeight;

        int chromaStride = width;

        final CameraOrientation orientation = getOrientation(decodeParams);

        // Planar layout: e.g. a 1280x736 container gives frameSize 942080, U at 942080, V at
        // 1177600, chroma row stride 640 and pixel stride 1.
        if (decodeParams.getColorFormat() == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
            byteBuffer.position(frameSize);
            ByteBuffer U = byteBuffer.slice();
            byteBuffer.position(frameSize * 5 / 4);
            ByteBuffer V = byteBuffer.slice();
            mFullImageData = new FullImageDataParams(
                    decodeParams.getDisplayWidth(),
                    decodeParams.getDisplayHeight(),
                    byteBuffer.rewind(),
                    U,
                    V,
                    width,
                    width / 2,
                    width / 2,
                    1,
                    1,
                    1,
                    orientation,
                    false,
                    0,
                    ImageFormat.YUV_420_888
            );
        } else {
            // Other formats are read as interleaved chroma: V starts one byte after U, both with
            // the full width as row stride and pixel stride 2.
            byteBuffer.position(frameSize);
            ByteBuffer U = byteBuffer.slice();
            byteBuffer.position(frameSize + 1);
            ByteBuffer V = byteBuffer.slice();
            mFullImageData = new FullImageDataParams(
                    decodeParams.getDisplayWidth(),
                    decodeParams.getDisplayHeight(),
                    byteBuffer.rewind(),
                    U,
                    V,
                    width,
                    chromaStride,
                    chromaStride,
                    1,
                    2,
                    2,
                    orientation,
                    false,
                    0,
                    ImageFormat.YUV_420_888
            );
        }
    }
}
