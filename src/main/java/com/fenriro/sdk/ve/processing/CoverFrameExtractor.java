/*
 * Renders one frame of a video, with a visual effects stack applied, into a Bitmap at a requested
 * time. extractBitmap creates an offscreen EGL surface, sets GL state and builds the extractor.
 * The extractor's constructor creates a mask renderer, an effects drawer and a decoder wired to
 * two listeners. extractBitmapInternal stores the target time in mFrameTimeNs, seeks, and plays
 * the decoder. The frame listener draws the first frame at or near that time, reads its pixels
 * back into mBitmap and stops the decoder. GL objects are released before the EGL context and
 * surface are torn down.
 */
package com.fenriro.sdk.ve.processing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.ParcelUuid;
import android.util.Size;

import androidx.annotation.NonNull;

import com.fenriro.sdk.core.Rotation;
import com.fenriro.sdk.core.domain.VideoSourceType;
import com.fenriro.sdk.core.ext.CoreTimeUtils;
import com.fenriro.sdk.core.gl.BnBGLUtils;
import com.fenriro.sdk.core.gl.EglCore;
import com.fenriro.sdk.core.gl.EglSurfaceBase;
import com.fenriro.sdk.core.gl.GlViewport;
import com.fenriro.sdk.core.gl.OffscreenSurface;
import com.fenriro.sdk.core.media.DurationExtractor;
import com.fenriro.sdk.core.media.ReleasableObject;
import com.fenriro.sdk.core.params.ConsistencyMode;
import com.fenriro.sdk.ve.data.VideoDrawParams;
import com.fenriro.sdk.ve.domain.TimeBundle;
import com.fenriro.sdk.ve.domain.VideoRecordRange;
import com.fenriro.sdk.ve.effects.Effects;
import com.fenriro.sdk.ve.ext.DurationHelper;
import com.fenriro.sdk.ve.media.DecodeParams;
import com.fenriro.sdk.ve.media.DecoderOutputBuffer;
import com.fenriro.sdk.ve.media.MediaDecoder;
import com.fenriro.sdk.ve.media.MediaGLUtils;
import com.fenriro.sdk.ve.media.VideoDecoder;
import com.fenriro.sdk.ve.media.VideoDecoderFactory;
import com.fenriro.sdk.ve.render.GLEffectsDrawer;
import com.fenriro.sdk.ve.render.IMaskRenderer;
import com.fenriro.sdk.ve.render.IMaskRendererFactory;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kotlin.ranges.LongRange;

public class CoverFrameExtractor implements ReleasableObject {

    private final VideoDecoder mPlayer;
    private final GLEffectsDrawer mDrawer;
    private final IMaskRenderer mMaskRenderer;
    /**
     * Texture names that the format listener deletes and recreates on each format load; the frame
     * callback fills them and hands them to the drawer, and release() deletes them.
     */
    private final int[] mTextures = new int[3];
    private final Size mFrameSize;

    /**
     * One frame at 30 fps in nanoseconds: 1,000,000,000 / 30 = 33,333,333 with integer division.
     * It is the tolerance for accepting a frame slightly before the target.
     */
    private static final long ONE_FRAME_TIME = TimeUnit.SECONDS.toNanos(1) / 30;

    /**
     * Target time, written by extractBitmapInternal before play() and read by the frame callback
     * on every decoded buffer.
     */
    private long mFrameTimeNs;
    /**
     * Written only by the frame callback; stays null if no decoded frame met the time condition.
     */
    private Bitmap mBitmap;
    /**
     * Creates GL objects, so it must run on a thread whose EGL context is current, as
     * extractBitmap arranges.
     */
    private CoverFrameExtractor(@NonNull Context context,
                                @NonNull IMaskRendererFactory maskRendererFactory,
                                @NonNull VideoDecoderFactory videoDecoderFactory,
                                @NonNull Uri sourceFile,
                                @NonNull Effects effects,
                                @NonNull EglSurfaceBase surface,
                                @NonNull final Size frameSize,
                                @NonNull final VideoDrawParams drawParams) throws Exception {
        mFrameSize = frameSize;
        BnBGLUtils.checkGlError("Prepare GL in Export Thread");

        DurationHelper durationHelper = new DurationHelper();
        // The mask renderer uses the same size as the output frame and runs in synchronous mode.
        mMaskRenderer = maskRendererFactory.createMaskRenderer(frameSize.getWidth(),
                frameSize.getHeight(),
                ConsistencyMode.SYNCHRONOUS);

        mDrawer = GLEffectsDrawer.getEffectsDrawer(mMaskRenderer,
                durationHelper,
                effects.getVisualStack(),
                frameSize.getWidth(),
                frameSize.getHeight(),
                true);

        VideoDecoder.FormatListener formatListener = new VideoDecoder.FormatListener() {

            @Override
            public void onMetaReceived(LongRange meta, int trackIndex) {

            }

            @Override
            public void onVideoFormatLoaded(DecodeParams decodeParams) {
                // Deletes any textures from a previous format load before recreating them, so a
                // repeated format change does not leave old names behind; zero names, as on the
                // first call, are ignored by glDeleteTextures.
                GLES20.glDeleteTextures(mTextures.length, mTextures, 0);
                BnBGLUtils.makeYUVTextures(mTextures);

                MediaGLUtils.createTextureStorage(decodeParams, mTextures);
            }

            @Override
            public FormatDrawParams requestDrawParams() {
                // Supplies the caller's draw params and output size to the decoder.
                return new FormatDrawParams(drawParams, frameSize);
            }

            @Override
            public void onSeekPerformed(long seekFrameUs) {
                // nothing
            }
        };

        DecoderOutputBuffer.FrameListener frameListener = new DecoderOutputBuffer.FrameListener() {

            @Override
            public void onVideoBufferDecoded(DecodeParams decodeParams,
                                             int bufferIndex,
                                             ByteBuffer buffer,
                                             long frameTimeUs,
                                             int flags) {

                // Converted to nanoseconds to compare with mFrameTimeNs. A frame is used if it is
                // at or past the target, or less than ONE_FRAME_TIME before it. With a 1,000 ms
                // target, a frame at 980 ms is 20 ms early, under 33.3 ms, so it is drawn; a frame
                // at 950 ms is skipped.
                long frameTime = CoreTimeUtils.micro2nano(frameTimeUs);

                // Skip frames until we need one.
                if (frameTime >= mFrameTimeNs || Math.abs(frameTime - mFrameTimeNs)  < ONE_FRAME_TIME) {
                    float videoTimeSec = (float) CoreTimeUtils.nano2sec(frameTime);
                    int frameTimeMs = CoreTimeUtils.nano2milli(frameTime);

                    // The viewport covers the whole output size, which matches the offscreen
                    // surface.
                    GlViewport viewport = new GlViewport(0, 0, frameSize.getWidth(), frameSize.getHeight());

                    // Framebuffer 0 is the current EGL surface, so the effects are drawn straight
                    // onto the offscreen surface that is read back below.
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

                    // The decoded buffer must be uploaded into the textures before the drawer
                    // samples them.
                    MediaGLUtils.updateTexturesData(decodeParams, mTextures, buffer);

                    mDrawer.drawOnBuffers(videoTimeSec,
                            decodeParams,
                            mTextures,
                            buffer,
                            new TimeBundle(0, frameTimeMs),
                            viewport,
                            0,
                            false);

                    surface.swapBuffers();


                    // Four bytes per RGBA pixel; a 720x1280 frame needs 3,686,400 bytes. The
                    // buffer parameter is reused to hold the readback.
                    int rawImageSize = frameSize.getWidth() * frameSize.getHeight() * 4;
                    byte[] rawImage = new byte[rawImageSize];
                    buffer = ByteBuffer.wrap(rawImage);
                    // glReadPixels returns rows starting at the bottom-left, so the image comes
                    // back upside down and is flipped below.
                    GLES20.glReadPixels(0,
                            0,
                            frameSize.getWidth(),
                            frameSize.getHeight(),
                            GLES20.GL_RGBA,
                            GLES20.GL_UNSIGNED_BYTE,
                            buffer);

                    Bitmap bitmap = Bitmap.createBitmap(frameSize.getWidth(), frameSize.getHeight(), Bitmap.Config.ARGB_8888);
                    // ARGB_8888 stores its pixels in RGBA byte order in memory, so the RGBA bytes
                    // from GL are copied without conversion.
                    bitmap.copyPixelsFromBuffer(buffer);

                    Matrix m = new Matrix();
                    // A vertical flip (y scaled by -1) turns the bottom-up GL rows into a top-down
                    // bitmap.
                    m.postScale(1, -1, frameSize.getWidth() / 2, frameSize.getHeight() / 2);
                    mBitmap = Bitmap.createBitmap(bitmap, 0, 0, frameSize.getWidth(), frameSize.getHeight(), m, true);
                    // createBitmap with a matrix returns a new bitmap, so the unflipped one is no
                    // longer needed.
                    bitmap.recycle();

                    // Once the wanted frame is captured, asking the decoder to stop lets play()
                    // return.
                    mPlayer.requestStop();
                }

                // Every buffer is handed back to the decoder, whether it was drawn or skipped.
                mPlayer.releaseBuffer(bufferIndex);
            }

        };

        // Assigned after both listeners are built; they read mPlayer only in callbacks, which run
        // during play().
        mPlayer = videoDecoderFactory.getVideoDecoder(context,
                sourceFile,
                new DecoderOutputBuffer(frameListener),
                formatListener);

        long duration = new DurationExtractor().extractDurationMilliSec(context, sourceFile, null);

        // Describes the whole source as one range from 0 to its duration, with no rotation, so the
        // drawer's DurationHelper treats the file as a single clip.
        List<VideoRecordRange> meta = Collections.singletonList(new VideoRecordRange(
                new ParcelUuid(UUID.randomUUID()),
                duration,
                1f,
                sourceFile,
                "video/mp4",
                0,
                duration,
                Rotation.ROTATION_0,
                drawParams,
                VideoSourceType.GALLERY
        ));
        durationHelper.setVideoRanges(meta);
    }

    /**
     * Returns null if setup, decoding or drawing throws, because the exception is only printed. It
     * creates and destroys its own EGL context on the calling thread.
     */
    public static Bitmap extractBitmap(@NonNull Context context,
                                       @NonNull IMaskRendererFactory maskRendererFactory,
                                       @NonNull VideoDecoderFactory videoDecoderFactory,
                                       @NonNull Uri sourceFile,
                                       @NonNull Effects effects,
                                       long videoTimeMs,
                                       @NonNull Size size,
                                       @NonNull VideoDrawParams drawParams) {
        Bitmap bitmap = null;

        final EglCore eglCore = new EglCore(null, 2);
        // The offscreen surface matches the requested size, so glReadPixels in the frame callback
        // reads exactly size.getWidth() by size.getHeight() pixels.
        final OffscreenSurface eglSurface = new OffscreenSurface(eglCore, size.getWidth(), size.getHeight());
        eglSurface.makeCurrent();

        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glViewport(0, 0, size.getWidth(), size.getHeight());
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        BnBGLUtils.setupBlend();

        try {
            final CoverFrameExtractor coverFrameExtractor = new CoverFrameExtractor(
                    context,
                    maskRendererFactory,
                    videoDecoderFactory,
                    sourceFile,
                    effects,
                    eglSurface,
                    size,
                    drawParams);
            // The inner finally frees the extractor's GL objects while the context is still
            // current; the outer finally then detaches the context.
            try {
                bitmap = coverFrameExtractor.extractBitmapInternal(CoreTimeUtils.milli2nano(videoTimeMs));
            } finally {
                coverFrameExtractor.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The context is made non-current first, then the surface and the core are released.
            eglCore.makeNothingCurrent();
            eglSurface.release();
            eglCore.release();
        }

        return bitmap;
    }

    /**
     * Seeks to the target in microseconds and runs the decoder until the frame callback stops it.
     * Any play result other than FINISHED clears the decoder and throws IOException. On success it
     * returns mBitmap, which can still be null if no frame passed the time check.
     */
    private Bitmap extractBitmapInternal(long frameTime) throws Exception {
        mFrameTimeNs = frameTime;
        mPlayer.seekTo(CoreTimeUtils.nano2micro(frameTime));
        MediaDecoder.PlayResult playResult = mPlayer.play();
        if (playResult != MediaDecoder.PlayResult.FINISHED) {
            mPlayer.clear();
            throw new IOException();
        }

        // All done. Release buffers.
        mPlayer.clear();
        return mBitmap;
    }

    @Override
    public void release() {
        mMaskRenderer.release();
        mDrawer.release();
        GLES20.glDeleteTextures(mTextures.length, mTextures, 0);
    }
}
