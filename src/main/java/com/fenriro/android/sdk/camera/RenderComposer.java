/*
 * Composes one output frame from the picture sources registered through setupSources, each wrapped
 * in a PiPSourceBundle that holds its latest draw data, vertex quad and optional mask texture.
 * With the default composition only the camera source is drawn, through the plain draw path. Any
 * other composition lays sources out as rectangles in render-size pixels under an orthographic
 * matrix. Layout and masks are redone whenever a source's frame size changes, and the layers are
 * drawn in composition order with blending. Lifecycle calls such as init, prepareToPlay, play,
 * seekTo, stop and release fan out to every source.
 */
package com.fenriro.android.sdk.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.shapes.Shape;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Size;

import com.fenriro.sdk.core.encoding.AudioDataSender;
import com.fenriro.sdk.core.encoding.AudioEncodeSourceParams;
import com.fenriro.sdk.core.gl.BnBGLUtils;
import com.fenriro.sdk.core.gl.draw.GLTextureUniDraw;
import com.fenriro.sdk.core.media.ReleasableObject;
import com.fenriro.sdk.core.pip.PictureInPictureDrawData;
import com.fenriro.sdk.core.pip.PictureInPictureSource;
import com.fenriro.sdk.core.pip.params.PiPParamsComposition;
import com.fenriro.sdk.core.pip.params.PiPParamsSource;
import com.fenriro.sdk.core.pip.params.PiPParamsSourceDrawData;
import com.fenriro.sdk.core.pip.params.PiPParamsSourceType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RenderComposer implements ReleasableObject {

    /**
     * Four vertices of three floats each in normalized device coordinates; it only seeds each
     * bundle's vertex buffer and fixes that buffer's size at 12 floats.
     */
    private final static float[] FULL_SCREEN_RECT = new float[]{
            -1.0f, -1.0f, 0.0f, 1.0f, -1.0f, 0.0f,
            -1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f
    };

    private final Size mRenderSize;
    /**
     * Maps x from 0 to the render width and y from 0 to the render height onto the -1..1 clip
     * range, so vertex buffers can hold rectangle coordinates in pixels.
     */
    private final float[] mScreenMatrix = new float[16];
    private final List<PiPSourceBundle> mPictureSources = new ArrayList<>();
    private final GLTextureUniDraw mTextureDrawer;

    /**
     * DEFAULT selects the single-camera path in composeDraw; any other value selects the layered
     * path.
     */
    private PiPParamsComposition mComposition = PiPParamsComposition.DEFAULT;
    /**
     * Guards play so sources are started only once until stop clears it.
     */
    private boolean mIsPlaying = false;

    /**
     * Renders the shape into a one-byte-per-pixel bitmap and uploads it as a luminance texture
     * used as the source's mask. Missing data, a missing shape or an empty rectangle deletes any
     * existing mask and leaves maskTexture at 0, meaning no mask.
     */
    private static void createMaskFromShape(PiPSourceBundle source, PiPParamsSourceDrawData data) {
        Rect roundedRect = null;
        Shape shape = null;
        if (data != null) {
            roundedRect = data.getRect();
            shape = data.getShape();
        }

        if (roundedRect == null || shape == null || roundedRect.width() <= 0 || roundedRect.height() <= 0) {
            if (source.maskTexture > 0) {
                BnBGLUtils.deleteTextures(source.maskTexture);
                source.maskTexture = 0;
            }
            return;
        }

        final int maskWidth = roundedRect.width();
        int extWidth = maskWidth;
        // adjust to 4 bounds
        if (extWidth % 4 != 0) {
            extWidth = Math.round(extWidth / 4f) * 4;
        }

        final int maskHeight = roundedRect.height();
        int extHeight = maskHeight;
        // adjust to 4 bounds
        if (extHeight % 4 != 0) {
            extHeight = Math.round(extHeight / 4f) * 4;
        }

        final Bitmap mask = Bitmap.createBitmap(extWidth, extHeight, Bitmap.Config.ALPHA_8);
        final Canvas c = new Canvas(mask);
        final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.WHITE);
        // The shape is drawn at the rounded size, so it fills the whole bitmap no matter where the
        // rectangle sits on screen.
        shape.resize(extWidth, extHeight);
        shape.draw(c, p);
        // Holds exactly one byte per ALPHA_8 pixel; it is rewound at upload because
        // copyPixelsToBuffer advances its position.
        final ByteBuffer byteBuffer = ByteBuffer.allocateDirect(extWidth * extHeight);
        mask.copyPixelsToBuffer(byteBuffer);
        mask.recycle();
        // create texture from mask bitmap
        if (source.maskTexture == 0) {
            source.maskTexture = BnBGLUtils.createTextureObject();
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, source.maskTexture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE,
                extWidth, extHeight, 0, GLES20.GL_LUMINANCE,
                GLES20.GL_UNSIGNED_BYTE, byteBuffer.rewind());
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public RenderComposer(Size renderSize) {
        mRenderSize = renderSize;
        mTextureDrawer = new GLTextureUniDraw();
        // projection orthogonal matrix
        Matrix.orthoM(mScreenMatrix, 0, 0, renderSize.getWidth(), 0, renderSize.getHeight(), -1, 1);
    }

    /**
     * Clears every bundle's change flag and, if any flag was set, recomputes all layouts at once.
     * Because onSizeOrCompositionChange sets the flag again for a source still without draw data,
     * layout is retried on each frame until those sources have data.
     */
    private void detectSizeChange() {
        boolean draw_data_change = false;
        for (PiPSourceBundle sourceBundle : mPictureSources) {
            if (sourceBundle.isDrawDataChange) {
                draw_data_change = true;
            }
            sourceBundle.isDrawDataChange = false;
        }

        if (draw_data_change) {
            onSizeOrCompositionChange(mComposition);
        }
    }

    /**
     * Linear search that returns the first bundle of the given type; a type with no registered
     * source throws RuntimeException, so each type used by the composition needs a source.
     */
    private PiPSourceBundle getSourceByType(PiPParamsSourceType type) {
        for (PiPSourceBundle bundle : mPictureSources) {
            if (bundle.source.getType() == type) {
                return bundle;
            }
        }
        throw new RuntimeException(" Source not found ");
    }

    /**
     * Only the first min(sources, params) composition entries are laid out, so 3 sources and 2
     * params lay out 2. The param's draw-data function gets the render size and the source's
     * current frame size. A source without a frame gets null, which removes its mask, zeroes its
     * quad and flags it for another try.
     */
    private void onSizeOrCompositionChange(PiPParamsComposition composition) {
        final int count = Math.min(mPictureSources.size(), composition.getParams().size());
        for (int i = 0; i < count; i++) {
            final PiPParamsSource param = composition.getParams().get(i);
            final PiPSourceBundle bundle = getSourceByType(param.getType());

            PiPParamsSourceDrawData drawData = null;
            if (bundle.drawData != null) {
                drawData = param.getDrawData().invoke(mRenderSize,
                        new Size(bundle.drawData.getWidth(), bundle.drawData.getHeight()));
            }

            if (drawData == null) {
                bundle.isDrawDataChange = true;
            }

            createMaskFromShape(bundle, drawData);
            rectToVertexBuffer(bundle.vertexBuffer, drawData);
        }
    }

    /**
     * Writes four vertices of x, y and 0 taken from the rectangle's edges in pixels, in the same
     * 12-float layout as FULL_SCREEN_RECT. Null data writes zeros, collapsing the quad to zero
     * area. The final rewind leaves the position at 0 for the drawer.
     */
    private void rectToVertexBuffer(FloatBuffer buffer, PiPParamsSourceDrawData drawData) {
        if (drawData != null) {
            final Rect fillRect = drawData.getRect();
            buffer.rewind();
            //bottom left
            buffer.put(fillRect.left);
            buffer.put(fillRect.bottom);
            buffer.put(0f);
            //bottom right
            buffer.put(fillRect.right);
            buffer.put(fillRect.bottom);
            buffer.put(0f);
            //top left
            buffer.put(fillRect.left);
            buffer.put(fillRect.top);
            buffer.put(0f);
            //top right
            buffer.put(fillRect.right);
            buffer.put(fillRect.top);
            buffer.put(0f);
            buffer.rewind();
        } else {
            buffer.rewind();
            for (int i = 0; i < 12; i++) {
                buffer.put(0f);
            }
            buffer.rewind();
        }
    }

    public void composeDraw(long frame_ts) {
        // equals is used, so any composition equal to DEFAULT also takes this path.
        if (mComposition.equals(PiPParamsComposition.DEFAULT)) {
            // general use case
            final PiPSourceBundle camera = Objects.requireNonNull(getSourceByType(PiPParamsSourceType.CAMERA));
            // The camera source must exist and must return a frame, otherwise requireNonNull
            // throws NullPointerException; its current mask texture, 0 when none, is passed along.
            final PictureInPictureDrawData frame = Objects.requireNonNull(camera.source.update(frame_ts));

            mTextureDrawer.draw(
                    frame.isTextureExternal(),
                    false,
                    frame.getTextureId(),
                    camera.maskTexture,
                    null
            );
            camera.source.onUpdateFinished();
        } else {
            // picture in picture use case
            for (PiPSourceBundle source : mPictureSources) {
                // Every source is updated before layout so setupDrawData can flag frame-size
                // changes; detectSizeChange then rebuilds quads and masks before anything is
                // drawn.
                source.setupDrawData(source.source.update(frame_ts));
            }
            detectSizeChange();

            // setup global draw rules
            BnBGLUtils.setupBlend();
            // Blending lets mask and source alpha reveal the layers beneath; with culling and
            // depth testing off, each quad is drawn regardless of winding and later layers paint
            // over earlier ones.
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glDisable(GLES20.GL_CULL_FACE);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            // draw layers in composition order
            for (int i = 0; i < mComposition.getParams().size(); i++) {
                final PiPSourceBundle source = getSourceByType(mComposition.getParams().get(i).getType());
                if (source.drawData != null) {
                    mTextureDrawer.drawRect(
                            source.vertexBuffer,
                            mScreenMatrix,
                            source.drawData.getTextureMatrix(),
                            source.drawData.isTextureExternal(),
                            source.drawData.isFlipVertical(),
                            source.drawData.getTextureId(),
                            source.maskTexture
                    );
                }
                source.source.onUpdateFinished();
            }

            // Only blending is restored here; culling and depth testing stay disabled.
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    /**
     * Collects the audio parameters of the laid-out sources in composition order, leaving out
     * sources that return null; the list is empty when no source has audio.
     */
    public final List<AudioEncodeSourceParams> getAudioEncodeParams() {
        final List<AudioEncodeSourceParams> recordParams = new ArrayList<>();
        final int count = Math.min(mPictureSources.size(), mComposition.getParams().size());
        for (int i = 0; i < count; i++) {
            final AudioEncodeSourceParams params = getSourceByType(mComposition.getParams().get(i).getType()).source.getAudioEncodeParams();
            if (params != null) {
                recordParams.add(params);
            }
        }
        return recordParams;
    }

    public void init() {
        mTextureDrawer.glInit();
        for (PiPSourceBundle source : mPictureSources) {
            source.source.init();
        }
    }

    /**
     * Returns true for an empty source list; && stops querying sources after the first one that is
     * not ready.
     */
    public boolean isReadyToPlay() {
        boolean isReady = true;
        for (PiPSourceBundle source : mPictureSources) {
            isReady = isReady && source.source.isReadyToPlay();
        }
        return isReady;
    }

    /**
     * Second and later calls do nothing until stop resets the flag; each source receives the same
     * audio sender and start timestamp.
     */
    public void play(AudioDataSender sender, long frame_ts) {
        if (mIsPlaying) return;

        mIsPlaying = true;
        for (PiPSourceBundle it : mPictureSources) {
            it.source.play(sender, frame_ts);
        }
    }

    public void prepareToPlay() {
        for (PiPSourceBundle source : mPictureSources) {
            source.source.prepareToPlay();
        }
    }

    @Override
    public void release() {
        // Clearing the list afterwards means later lookups by source type throw, so composeDraw
        // must not run after release.
        mTextureDrawer.release();
        for (PiPSourceBundle it : mPictureSources) {
            it.source.release();
            BnBGLUtils.deleteTextures(it.maskTexture);
        }
        mPictureSources.clear();
    }

    public void seekTo(long ms) {
        for (PiPSourceBundle source : mPictureSources) {
            source.source.seekTo(ms);
        }
    }

    /**
     * Lays out immediately, and mask creation issues GL texture calls, so this needs a current GL
     * context on the calling thread.
     */
    public void setComposition(PiPParamsComposition composition) {
        mComposition = composition;
        onSizeOrCompositionChange(composition);
    }

    /**
     * Replaces all bundles with fresh ones that have no draw data, no mask and the seed quad.
     * Their first frame counts as a change, so the next layered composeDraw lays them out.
     */
    public void setupSources(PictureInPictureSource... sources) {
        mPictureSources.clear();
        for (PictureInPictureSource source : sources) {
            mPictureSources.add(new PiPSourceBundle(source));
        }
    }

    public void stop() {
        mIsPlaying = false;
        for (PiPSourceBundle source : mPictureSources) {
            source.source.stop();
        }
    }

    /**
     * Per-source state: the latest frame draw data, a 12-float vertex buffer, the mask texture
     * name (0 for none) and a change flag that detectSizeChange reads and clears.
     */
    public static class PiPSourceBundle {
        private final PictureInPictureSource source;
        private PictureInPictureDrawData drawData;
        private final FloatBuffer vertexBuffer;
        private int maskTexture;
        private boolean isDrawDataChange;

        public PiPSourceBundle(PictureInPictureSource source) {
            this.source = source;
            // 12 floats times 4 bytes each, in native byte order as OpenGL expects for client-side
            // vertex data.
            vertexBuffer = ByteBuffer.allocateDirect(FULL_SCREEN_RECT.length * 4)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
            vertexBuffer.put(RenderComposer.FULL_SCREEN_RECT).rewind();
        }

        /**
         * Flags a change when the new or previous data is null or the frame size differs;
         * same-size frames only replace the data. The flag is never cleared here.
         */
        public void setupDrawData(PictureInPictureDrawData dd) {
            if (dd == null) {
                isDrawDataChange = true;
            } else if (drawData == null) {
                isDrawDataChange = true;
            } else if (dd.getWidth() != drawData.getWidth() || dd.getHeight() != drawData.getHeight()) {
                isDrawDataChange = true;
            }
            drawData = dd;
        }
    }
}
