/*
 * Plays camera frames without effects. Incoming frames go into a ring of four FrameBundles, and
 * draw renders the most recently pushed one into an offscreen RenderBuffer at the preferred size,
 * then scales that texture into the caller's framebuffer through a viewport sized by
 * surfaceChanged. surfaceCreated must run before draw or captureBlit because it creates the render
 * buffer and the texture drawer. processImage converts a CPU frame in YUV_420_888 or RGBA_8888
 * into rotated opaque ARGB ints. Most effect, playback and input calls do nothing here.
 */
package com.fenriro.sdk.core.effects;

import static android.opengl.GLES20.*;
import static android.opengl.GLES30.GL_DRAW_FRAMEBUFFER;
import static android.opengl.GLES30.GL_READ_FRAMEBUFFER;
import static android.opengl.GLES30.glBlitFramebuffer;
import static android.opengl.Matrix.setIdentityM;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.Size;
import android.view.View;

import com.fenriro.sdk.core.EditorEffectPlayer;
import com.fenriro.sdk.core.EditorInputManager;
import com.fenriro.sdk.core.OnEffectActivatedListener;
import com.fenriro.sdk.core.gl.FrameBundle;
import com.fenriro.sdk.core.gl.GlViewport;
import com.fenriro.sdk.core.gl.RenderBuffer;
import com.fenriro.sdk.core.gl.draw.GLDrawTextureRGB;
import com.fenriro.sdk.core.params.CameraOrientation;
import com.fenriro.sdk.core.params.ConsistencyMode;
import com.fenriro.sdk.core.params.FullImageDataParams;
import com.fenriro.sdk.core.params.PixelFormatType;
import com.fenriro.sdk.core.params.ProcessImageParams;
import com.fenriro.sdk.core.params.TextOnMaskInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public class SimpleEffectPlayer implements EditorEffectPlayer {
    private static final String TAG = "SimpleEffectPlayer";

    static {
        // Loads the native library once when the class initializes; if it cannot be found, an
        // UnsatisfiedLinkError is thrown.
        System.loadLibrary("native-core-sdk");
    }

    /**
     * Ring of frame slots: the writer fills the slot at mIndexCamera and the reader takes the slot
     * just before it.
     */
    private final FrameBundle[] mFrameBundles;
    private final float[] mIdentityMatrix;
    private final int[] mExternalFrameBuffer;
    /**
     * Index of the next slot to write; getFrameBundle, getDrawBuffer and switchBuffers guard it
     * with the instance lock.
     */
    private int mIndexCamera;
    private GLDrawTextureRGB mTextureRGB;
    private RenderBuffer mRenderBuffer;
    private GlViewport mScreenViewport;
    private Size mPreferredSize;

    /**
     * The rotations map a source pixel (x, y) of a width-by-height image to an index in a buffer
     * that is height pixels wide and width pixels tall.
     */
    final IRotate mRotateBack;
    final IRotate mRotateFront270;
    final IRotate mRotateFront90;

    public SimpleEffectPlayer(Size preferredSize) {
        // A 90-degree clockwise turn: for w=4, h=3, (0,0) maps to 2 and (1,0) maps to 5, so source
        // row y becomes output column h-1-y.
        mRotateBack = (width, height, x, y) -> height - 1 - y + x * height;
        // A clockwise turn combined with a vertical flip: for w=4, h=3, (0,0) maps to 2 + 3*3 =
        // 11.
        mRotateFront270 = (width, height, x, y) -> height - 1 - y + (width - 1 - x) * (height);
        // A plain transpose: for h=3, (0,0) maps to 0 and (1,0) maps to 3.
        mRotateFront90 = (width, height, x, y) -> height * x + y;
        mExternalFrameBuffer = new int[1];
        mIdentityMatrix = new float[16];
        mFrameBundles = new FrameBundle[4];
        mPreferredSize = preferredSize;
        mScreenViewport = new GlViewport(preferredSize);
        setIdentityM(mIdentityMatrix, 0);
    }

    /**
     * Mirrored frames at DEG_90 use the transpose and other mirrored frames use the flipped turn;
     * unmirrored frames always use mRotateBack.
     */
    private IRotate getRotate(FullImageDataParams dataParams) {
        IRotate mRotate;
        if (dataParams.isRequireMirroring()) {
            mRotate = dataParams.getCameraOrientation() == CameraOrientation.DEG_90 ? mRotateFront90 : mRotateFront270;
        } else {
            mRotate = mRotateBack;
        }
        return mRotate;
    }

    @Override
    public void captureBlit(int width, int height) {
        // Copies the offscreen image, scaled with linear filtering, into the default framebuffer
        // 0; glBlitFramebuffer needs GLES 3.0.
        if (mPreferredSize == null) return;

        glBindFramebuffer(GL_READ_FRAMEBUFFER, mRenderBuffer.getFrameBufferId());
        glBindFramebuffer(GL_DRAW_FRAMEBUFFER, 0);
        glBlitFramebuffer(0, 0, mPreferredSize.getWidth(), mPreferredSize.getHeight(), 0, 0, width, height, GL_COLOR_BUFFER_BIT, GL_LINEAR);
    }

    @Override
    public void setUseExtCamTex(boolean needUseExtCamTex) {

    }

    @Override
    public void pushFrameWithNumber(FullImageDataParams imageData, long pts) {
        // Writes into the current slot and then advances the index, so the next draw reads this
        // frame.
        FrameBundle buffer = getFrameBundle(imageData.getWidth(), imageData.getHeight(), imageData.getPixelFormat());
        buffer.pushFrameWithNumber(imageData, pts);
        switchBuffers();
    }

    @Override
    public long draw() {
        // Before the first push the index is 0, so this reads slot 3, which is null, and draw
        // returns -1.
        FrameBundle buffer = getDrawBuffer();
        if (buffer != null) {
            // Saves whichever framebuffer the host bound so the final pass can return to it.
            glGetIntegerv(GL_FRAMEBUFFER_BINDING, mExternalFrameBuffer, 0);

            // Depth testing is turned off for both passes and turned back on before returning.
            glDisable(GL_DEPTH_TEST);
            glBindFramebuffer(GL_FRAMEBUFFER, mRenderBuffer.getFrameBufferId());
            glViewport(0, 0, mPreferredSize.getWidth(), mPreferredSize.getHeight());
            glClear(GL_COLOR_BUFFER_BIT);

            // This pass renders at the preferred size into the offscreen buffer.
            buffer.draw();

            glBindFramebuffer(GL_FRAMEBUFFER, mExternalFrameBuffer[0]);
            mScreenViewport.setGLViewport();
            glClear(GL_COLOR_BUFFER_BIT);

            // The identity matrices draw the offscreen texture unchanged into the letterboxed
            // screen viewport.
            mTextureRGB.draw(true, mRenderBuffer.getTextureId(), mIdentityMatrix, mIdentityMatrix);

            glEnable(GL_DEPTH_TEST);


            // Returns the timestamp of the frame that was shown.
            return buffer.getTimeStamp();
        } else {
            return -1;
        }
    }

    @Override
    public void loadEffect(String effectName) {

    }

    @Override
    public void loadEffectAsync(String effectName, OnEffectActivatedListener onEffectActivatedListener) {

    }

    @Override
    public void unloadEffect() {

    }

    @Override
    public void unloadEffectAsync() {

    }

    @Override
    public void forceEffectReload() {

    }

    @Override
    public ArEffectInfo getArEffectInfo(String path) {
        return new ArEffectInfo();
    }

    @Override
    public void playbackPlay() {

    }

    @Override
    public void playbackPause() {

    }

    @Override
    public void playbackStop() {

    }

    @Override
    public void setRenderTransform(Rect contentRect, Rect portRect) {

    }

    @Override
    public void setExternalCameraTexture(int textureId, int textureWidth, int textureHeight) {

    }

    @Override
    public View.OnTouchListener getOnTouchListener() {
        return null;
    }

    @Override
    public EditorInputManager getInputManager() {
        return null;
    }

    @Override
    public void setEffectSize(int width, int height) {

    }

    @Override
    public void surfaceCreated(int error, int width) {
        mTextureRGB = new GLDrawTextureRGB(false);
        // The offscreen target is fixed at the preferred size; surfaceChanged only changes how it
        // is scaled on screen.
        mRenderBuffer = RenderBuffer.prepareFrameBuffer(mPreferredSize.getWidth(), mPreferredSize.getHeight());
    }

    @Override
    public void surfaceChanged(int width, int height) {
        int newViewportHeight = height;
        // The viewport keeps the preferred aspect at full surface height: with a preferred size of
        // 720x1280 on a 1080x2340 surface, width = 2340 * 0.5625 = 1316.
        int newViewportWidth = (int) ((float) newViewportHeight * ((float) mPreferredSize.getWidth() / mPreferredSize.getHeight()));
        // Centers the viewport horizontally; in the example x = (1080 - 1316) / 2 = -118, so the
        // sides are cropped.
        int newViewportX = (width - newViewportWidth) / 2;
        int newViewportY = 0;
        mScreenViewport.set(newViewportX, newViewportY, newViewportWidth, newViewportHeight);
    }

    @Override
    public void surfaceDestroyed() {
        if (mTextureRGB != null) {
            mTextureRGB.release();
            mTextureRGB = null;
        }

        if (mRenderBuffer != null) {
            mRenderBuffer.release();
            mRenderBuffer = null;
        }

        // Releases and clears every slot, so the next push prepares new bundles in the new
        // context; mIndexCamera is not reset.
        for (int i = 0; i < mFrameBundles.length; i++) {
            if (mFrameBundles[i] != null) {
                mFrameBundles[i].release();
            }
            mFrameBundles[i] = null;
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public ByteBuffer readPixels(int width, int height) {
        return null;
    }

    @Override
    public void setTextOnMask(TextOnMaskInfo textOnOmaskInfo) {

    }

    @Override
    public String getVersion() {
        return "1.5.0";
    }

    @Override
    public void invokeAction(String action) {

    }

    @Override
    public void pushFrame(FullImageDataParams imageData) {

    }

    @Override
    public void setRenderConsistencyMode(ConsistencyMode consistencyMode) {

    }

    @Override
    public ByteBuffer processImage(FullImageDataParams src, PixelFormatType outFormatType, ProcessImageParams effectParams) {
        ByteBuffer dest = null;
        // Formats other than YUV_420_888 and RGBA_8888 fall through and return null.
        if (src.getPixelFormat() == ImageFormat.YUV_420_888) {
            //Y
            int w = src.getWidth();
            int h = src.getHeight();
            ByteBuffer yBuf = (ByteBuffer) src.getPlane0();

            //U
            ByteBuffer uBuf = (ByteBuffer) src.getPlane1();

            // V
            ByteBuffer vBuf = (ByteBuffer) src.getPlane2();

            // Four bytes per output pixel; after rotation the output is h pixels wide and w pixels
            // tall.
            dest = ByteBuffer.allocate(w * 4 * h);
            // Ints are written in native byte order, so on a little-endian device each pixel's
            // bytes appear as B, G, R, A.
            IntBuffer destInt = dest.order(ByteOrder.nativeOrder()).asIntBuffer();

            IRotate mRotate = getRotate(src);
            for (int i = 0; i < h; i++) {
                for (int j = 0; j < w; j++) {
                    // The Y index applies the row stride but no pixel stride.
                    int Y = yBuf.get(i * src.getRowStride0() + j) & 0xff;

                    // U and V are subsampled by 2 in both directions, so the pixel at (j, i) reads
                    // chroma sample (j/2, i/2) using that plane's own row and pixel strides.
                    int U = uBuf.get(i / 2 * src.getRowStride1() + j / 2 * src.getPixelStride1()) & 0xff;

                    int V = vBuf.get(i / 2 * src.getRowStride2() + j / 2 * src.getPixelStride2()) & 0xff;

                    // Standard BT.601 video-range conversion: Y=16 with U=V=128 gives 0 (black),
                    // and Y=235 gives (235-16)*1.164 = 254.9, which truncates to 254.
                    int R = (int) (Math.max(Y - 16, 0) * 1.164f + 1.596f * (V - 128));

                    int G = (int) (Math.max(Y - 16, 0) * 1.164f - 0.813f * (V - 128) - 0.391f * (U - 128));

                    int B = (int) (Math.max(Y - 16, 0) * 1.164f + 2.018f * (U - 128));

                    // The chroma terms can push values past 0..255, so each channel is clamped
                    // before packing.
                    R = R < 0 ? 0 : R > 255 ? 255 : R;
                    G = G < 0 ? 0 : G > 255 ? 255 : G;
                    B = B < 0 ? 0 : B > 255 ? 255 : B;

                    // Packs the channels as 0xAARRGGBB with alpha fixed at 255.
                    int color = 0xff000000 | (R << 16) | (G << 8) | B;
                    // Passes x=j and y=i, so the interface's parameter names i and j arrive
                    // swapped.
                    destInt.put(mRotate.getIndex(w, h, j, i), color);
                }
            }

        } else if (src.getPixelFormat() == PixelFormat.RGBA_8888) {
            int w = src.getWidth();
            int h = src.getHeight();
            ByteBuffer yBuf = (ByteBuffer) src.getPlane0();
            ((Buffer) yBuf).rewind();

            // Calling order on yBuf changes the byte order of the source plane buffer itself
            // before the int view is taken.
            IntBuffer sourceInt = yBuf
                    .order(ByteOrder.nativeOrder())
                    .asIntBuffer();

            dest = ByteBuffer.allocate(w * 4 * h);
            IntBuffer destInt = dest.order(ByteOrder.nativeOrder()).asIntBuffer();

            IRotate mRotate = getRotate(src);

            for (int i = 0; i < h; i++) {
                for (int j = 0; j < w; j++) {
                    // The row stride is in bytes, so dividing by 4 turns it into an int index;
                    // pixel values are copied unchanged and only their positions rotate.
                    int color = sourceInt.get(i * src.getRowStride0() / 4 + j);
                    destInt.put(mRotate.getIndex(w, h, j, i), color);
                }
            }
        }

        return dest;
    }

    public interface IRotate {
        /**
         * Returns the destination int index; SimpleEffectPlayer passes the width and height of the
         * source image.
         */
        int getIndex(int w, int h, int i, int j);
    }

    public synchronized FrameBundle getDrawBuffer() {
        // The slot just before the write index, wrapping from 0 to 3, is the last one pushed.
        int currentCamera = (mIndexCamera - 1) < 0 ? mFrameBundles.length - 1 : (mIndexCamera - 1);
        return mFrameBundles[currentCamera];
    }

    public synchronized FrameBundle getFrameBundle(int width, int height, int pixelFormat) {
        // Reuses the slot's bundle only if its size and pixel format match; otherwise the old one
        // is released before the new one replaces it, so the slot never holds a stale GL
        // allocation.
        FrameBundle buffer = mFrameBundles[mIndexCamera];
        if (buffer == null) {
            buffer = FrameBundle.prepare(width, height, pixelFormat);
            mFrameBundles[mIndexCamera] = buffer;
        } else if (buffer.isNotEqualsSizeAndFormat(width, height, pixelFormat)) {
            buffer.release();

            buffer = FrameBundle.prepare(width, height, pixelFormat);
            mFrameBundles[mIndexCamera] = buffer;
        }
        return buffer;
    }

    public synchronized void switchBuffers() {
        // Wraps after the fourth slot: 0, 1, 2, 3, 0.
        mIndexCamera++;
        if (mIndexCamera >= mFrameBundles.length) {
            mIndexCamera = 0;
        }
    }
}
