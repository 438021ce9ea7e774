/*
 * Applies a list of timed visual effects to video frames with OpenGL ES and draws the result into
 * a caller-supplied framebuffer. Each frame enters through drawExternalTexture, drawTexture or
 * drawOnBuffers, which render the source into base buffer 0, running it first through the mask
 * renderer when a type 4 effect is active. drawInternal then chains the selected active effects
 * through offscreen buffers, blends overlay effects on top, and copies the last buffer to the
 * output with an optional mirror. setEffects rebuilds the effect list and reuses renderers by
 * cache key. The draw methods call GLES20 directly, so they need a current GL context on the
 * calling thread.
 */
package com.fenriro.sdk.ve.render;

import android.opengl.GLES20;
import android.util.Log;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenriro.sdk.core.effects.EffectRenderer;
import com.fenriro.sdk.core.effects.VisualEffectDrawable;
import com.fenriro.sdk.core.effects.VisualMaskEffectDrawable;
import com.fenriro.sdk.core.gl.BnBGLUtils;
import com.fenriro.sdk.core.gl.GlViewport;
import com.fenriro.sdk.core.gl.RenderBuffer;
import com.fenriro.sdk.core.gl.draw.GLDrawTextureRGB;
import com.fenriro.sdk.core.gl.draw.GLDrawTextureYUV;
import com.fenriro.sdk.core.media.ReleasableObject;
import com.fenriro.sdk.ve.domain.TimeBundle;
import com.fenriro.sdk.ve.effects.BaseTimedEffect;
import com.fenriro.sdk.ve.effects.VisualTimedEffect;
import com.fenriro.sdk.ve.gl.GLTimedEffect;
import com.fenriro.sdk.ve.gl.GlDrawVideoFrame;
import com.fenriro.sdk.ve.media.DecodeParams;

import java.nio.ByteBuffer;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class GLEffectsDrawer implements ReleasableObject {

    /**
     * Receives the UUID of an effect whose renderer could not be created in setEffects; that
     * effect is then left out of the draw list.
     */
    public interface ErrorListener {
        void onError(@NonNull UUID effectId);
    }

    /**
     * Maps a (window, millisecond) position to one position on the whole timeline, so effect start
     * times and playback times can be compared in the same units.
     */
    public interface TotalPositionProvider {
        int getTotalPositionFromWindowPosition(int window, int msPosition);
    }

    private static final String TAG = "GLEffectsDrawer";

    /**
     * Position mapping for a slideshow, which has a single window: window 0 maps to the position
     * unchanged, and any other window throws.
     */
    private static int getSlideShowValue(int window, int msPosition) {
        if (window != 0) {
            throw new InvalidParameterException("window should be equal 0");
        }
        return msPosition;
    }

    /**
     * No mask renderer is passed here, so the mask entry in the cache is null and object effects
     * are off.
     */
    public static GLEffectsDrawer getEffectsDrawerForSlideShow(List<VisualTimedEffect> effects, int width, int height) {
        return new GLEffectsDrawer(GLEffectsDrawer::getSlideShowValue,
                effects, width, height, null, false);
    }

    public static GLEffectsDrawer getEffectsDrawer(IMaskRenderer maskRenderer,
                                                   TotalPositionProvider provider,
                                                   List<VisualTimedEffect> effects,
                                                   int width,
                                                   int height,
                                                   boolean enableDrawObjectEffects) {
        return new GLEffectsDrawer(provider, effects, width, height, maskRenderer, enableDrawObjectEffects);
    }

    /**
     * Renderers keyed by drawable cache key, plus the mask renderer under MASK_SHADER_KEY, which
     * is never released by this class.
     */
    private final Map<String, EffectRenderer> mShaderCache = new HashMap<>();
    /**
     * Index 0 holds the source frame for the current draw; higher indices are grown on demand, one
     * per chained effect.
     */
    private final List<RenderBuffer> mBuffers = new ArrayList<>();
    /**
     * Scratch lists reused on every frame and cleared at the start of drawInternal.
     */
    private final List<GLTimedEffect> mCurrentTimeEffects = new ArrayList<>();
    private final List<GLTimedEffect> mCurrentDrawEffects = new ArrayList<>();
    private final TotalPositionProvider mPositionHelper;
    private final List<GLTimedEffect> mDrawEffects;
    /**
     * Offscreen buffers keyed by size; mask output and the YUV display-size pass share this map,
     * so equal sizes share one buffer.
     */
    private final Map<Size, RenderBuffer> mSDKBuffers;
    private final GLDrawTextureRGB mDefaultDrawer;
    private final GlDrawVideoFrame mExternalVideoFrameDrawer;
    private final GlDrawVideoFrame mDefaultVideoFrameDrawer;
    private final GLDrawTextureYUV mYUVDrawer;

    private final int mWidth;
    private final int mHeight;

    private boolean mDrawObjects;

    @Nullable private ErrorListener mErrorListener;
    @Nullable private final IMaskRenderer mSDKRenderer;

    private GLEffectsDrawer(TotalPositionProvider positionProvider,
                            List<VisualTimedEffect> effects,
                            int width,
                            int height,
                            IMaskRenderer sdkRenderer,
                            boolean enableDrawObjectEffects) {
        mPositionHelper = positionProvider;
        mDrawEffects = new ArrayList<>();
        mWidth = width;
        mHeight = height;
        // Buffer 0 exists from the start because every draw path writes the source frame into it
        // before drawInternal.
        mBuffers.add(RenderBuffer.prepareFrameBuffer(width, height));
        mSDKBuffers = new HashMap<>();

        mDefaultDrawer = new GLDrawTextureRGB(false);
        mExternalVideoFrameDrawer = new GlDrawVideoFrame(true, width, height);
        mDefaultVideoFrameDrawer = new GlDrawVideoFrame(false, width, height);
        mYUVDrawer = new GLDrawTextureYUV();

        mSDKRenderer = sdkRenderer;
        // When the slideshow factory passes a null renderer, this stores a null value under the
        // mask key.
        mShaderCache.put(MASK_SHADER_KEY, sdkRenderer);
        mDrawObjects = enableDrawObjectEffects;
        // The error listener is still null at this point, so renderer failures for the initial
        // effects are only logged and those effects are dropped.
        if (effects != null) {
            setEffects(effects);
        }
    }

    /**
     * Releases and removes each cached renderer whose key is not used by the new effect list; the
     * mask entry is always kept.
     */
    private void clearCache(List<VisualTimedEffect> effects) {
        Set<String> inUse = new HashSet<>();
        for (VisualTimedEffect e : effects) {
            inUse.add(e.getDrawable().getCacheKey());
        }
        Set<String> toDelete = new HashSet<>();
        for (Map.Entry<String, EffectRenderer> entry : mShaderCache.entrySet()) {
            String key = entry.getKey();
            EffectRenderer renderer = entry.getValue();
            if (key.equals(MASK_SHADER_KEY)) {
                continue;
            }
            if (!inUse.contains(key)) {
                toDelete.add(key);
                renderer.release();
            }
        }
        // Keys are removed after the loop over the entry set, because removing while iterating
        // that set would throw ConcurrentModificationException.
        for (String key : toDelete) {
            mShaderCache.remove(key);
        }
    }

    private RenderBuffer getSdkBufferForCurrentFrame() {
        return getRenderBufferFor(mSDKRenderer.getDrawSize());
    }

    /**
     * Creates at most one buffer per distinct Size (Size compares by width and height) and keeps
     * it until release.
     */
    private RenderBuffer getRenderBufferFor(Size drawSize) {
        if (!mSDKBuffers.containsKey(drawSize)) {
            mSDKBuffers.put(drawSize, RenderBuffer.prepareFrameBuffer(drawSize));
        }
        return mSDKBuffers.get(drawSize);
    }

    /**
     * Hands the external texture to the mask renderer and renders the effect into a buffer of the
     * renderer's draw size. When setExtTexturePicture returns false, the frame is rendered and
     * then the whole step is repeated, until a call returns true.
     */
    private RenderBuffer renderMask(float frameTime,
                                    int extTexture,
                                    GLTimedEffect effect,
                                    DecodeParams params,
                                    TimeBundle timeBundle) {
        boolean needRetry = !mSDKRenderer.setExtTexturePicture(extTexture, params);
        RenderBuffer sdkBuf = getSdkBufferForCurrentFrame();
        float time = getTimeFromStart(effect, timeBundle) / 1000.f;
        effect.render(0, sdkBuf.getFrameBufferId(), time, frameTime);
        BnBGLUtils.checkGlErrorNoException("DRAW");
        if (needRetry) {
            return renderMask(frameTime, extTexture, effect, params, timeBundle);
        } else {
            return sdkBuf;
        }
    }

    /**
     * Converts both the effect start and the playback position to timeline milliseconds and
     * returns their difference, clamped at zero. Example: an effect starting at 1500 with playback
     * at 4000 gives 2500, which callers turn into 2.5 seconds; playback at 1000 gives 0.
     */
    private int getTimeFromStart(BaseTimedEffect effect, TimeBundle timeBundle) {
        int effectStart = mPositionHelper.getTotalPositionFromWindowPosition(effect.getStartWindow(), effect.getStartTime());
        int position = mPositionHelper.getTotalPositionFromWindowPosition(timeBundle.getWindow(), timeBundle.getTime());
        return Math.max(position - effectStart, 0);
    }

    /**
     * Grows the buffer list up to the requested index, all buffers at the drawer's size. Example:
     * three chained effects use positions 1 to 3, so the list reaches four buffers.
     */
    private RenderBuffer getBufferByPos(int pos) {
        while (mBuffers.size() <= pos) {
            mBuffers.add(RenderBuffer.prepareFrameBuffer(mWidth, mHeight));
        }
        return mBuffers.get(pos);
    }

    public void drawExternalTexture(final float frameTime,
                                    final int externalTextureId,
                                    final TimeBundle timeBundle,
                                    final GlViewport viewport,
                                    final DecodeParams params,
                                    int resultFrameBuffer,
                                    boolean mirror) {
        // Scanning from the end picks the active type 4 effect that was added last, if several
        // overlap.
        GLTimedEffect maskEffect = null;
        for (int i = mDrawEffects.size() - 1; i >= 0; i--) {
            GLTimedEffect effect = mDrawEffects.get(i);
            if (effect.isIncludesIn(timeBundle) && effect.getType() == 4) {
                maskEffect = effect;
                break;
            }
        }

        RenderBuffer target = mBuffers.get(0);
        if (maskEffect != null) {
            mSDKRenderer.applyEffect((VisualMaskEffectDrawable) maskEffect.getDrawable());
            final RenderBuffer sdkBuf = renderMask(frameTime, externalTextureId, maskEffect, params, timeBundle);
            // The mask output is copied into buffer 0, so drawInternal sees the same input on both
            // paths.
            mDefaultVideoFrameDrawer.draw(sdkBuf.getTextureId(), target.getFrameBufferId(), false, params);
        } else {
            // Without a mask, the external texture goes straight into buffer 0 through the drawer
            // built for external textures.
            mExternalVideoFrameDrawer.draw(externalTextureId, target.getFrameBufferId(), true, params);
        }
        drawInternal(frameTime, timeBundle, viewport, target, resultFrameBuffer, mirror);
    }

    public void drawTexture(final float frameTime,
                            final int textureId,
                            final TimeBundle timeBundle,
                            final GlViewport viewport,
                            final float[] textureMatrix,
                            final float[] vertexMatrix,
                            int resultFrameBuffer,
                            boolean mirror) {
        // The RGB texture is drawn at the drawer's full size into a cleared buffer 0, using the
        // caller's texture and vertex matrices.
        final RenderBuffer renderBuffer = mBuffers.get(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderBuffer.getFrameBufferId());
        GLES20.glViewport(0, 0, mWidth, mHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        mDefaultDrawer.draw(true, textureId, textureMatrix, vertexMatrix);
        drawInternal(frameTime, timeBundle, viewport, renderBuffer, resultFrameBuffer, mirror);
    }

    /**
     * Runs the effect chain on renderTexture and writes the result into resultFrameBuffer. Active
     * effects are gathered in list order; the chain subset is built newest first, but each pick is
     * inserted at the front, so the chain keeps list order. Example: active [A type 6, B type 1, C
     * type 1, D type 8] gives the chain [A, C, D], and B is skipped as an older type 1.
     */
    private void drawInternal(final float frameTime,
                              final TimeBundle timeBundle,
                              final GlViewport viewport,
                              RenderBuffer renderTexture,
                              int resultFrameBuffer,
                              boolean mirror) {
        mCurrentTimeEffects.clear();
        mCurrentDrawEffects.clear();
        for (int i = 0; i < mDrawEffects.size(); ++i) {
            GLTimedEffect effect = mDrawEffects.get(i);
            if (effect.isIncludesIn(timeBundle)) {
                mCurrentTimeEffects.add(effect);
            }
        }
        // Stays on the input buffer when nothing is active, so the frame is copied to the output
        // unchanged.
        RenderBuffer currentRender = renderTexture;
        if (mCurrentTimeEffects.size() > 0) {
            int currentPos = 0;
            boolean findVideoEffect = false;
            boolean findSlowMotion = false;
            boolean findReverse = false;
            // Only the latest effect of types 1, 0 and 9 is applied; types 6 and 8 are all applied
            for (int i = mCurrentTimeEffects.size() - 1; i >= 0; i--) {
                GLTimedEffect effect = mCurrentTimeEffects.get(i);
                if (effect.getType() == 1 && !findVideoEffect) {
                    mCurrentDrawEffects.add(0, effect);
                    findVideoEffect = true;
                }
                if (effect.getType() == 0 && !findSlowMotion) {
                    mCurrentDrawEffects.add(0, effect);
                    findSlowMotion = true;
                }
                if (effect.getType() == 9 && !findReverse) {
                    mCurrentDrawEffects.add(0, effect);
                    findReverse = true;
                }
                if (effect.getType() == 6) {
                    mCurrentDrawEffects.add(0, effect);
                }
                if (effect.getType() == 8) {
                    mCurrentDrawEffects.add(0, effect);
                }
            }

            // Each chained effect reads the previous buffer's texture and writes to the next
            // buffer, so every effect sees the output of the one before it.
            for (GLTimedEffect effect : mCurrentDrawEffects) {
                ++currentPos;
                RenderBuffer nextBuffer = getBufferByPos(currentPos);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, nextBuffer.getFrameBufferId());
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                // Time since the effect's own start, in seconds, is what each renderer receives.
                int time = getTimeFromStart(effect, timeBundle);
                effect.render(currentRender.getTextureId(), nextBuffer.getFrameBufferId(), time / 1000.f, frameTime);
                currentRender = nextBuffer;
            }
            GLES20.glEnable(GLES20.GL_BLEND);
            for (int i = 0; i < mCurrentTimeEffects.size(); i++) {
                GLTimedEffect effect = mCurrentTimeEffects.get(i);
                // && binds tighter than ||, so types 2 and 7 are drawn only when object drawing is
                // enabled, while type 5 is always drawn; all of them render with blending, zero
                // source and target, and zero effect time.
                if (mDrawObjects && (effect.getType() == 2 || effect.getType() == 7)
                        || effect.getType() == 5) {
                    effect.render(0, 0, 0, frameTime);
                }
            }
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        // The final pass clears the caller's framebuffer in the caller's viewport and draws the
        // last buffer's texture into it, mirrored if requested.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, resultFrameBuffer);
        viewport.setGLViewport();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        BnBGLUtils.checkGlErrorNoException("DRAW INTERNAL CLEAR");

        mDefaultDrawer.draw(mirror, currentRender.getTextureId());
    }

    /**
     * Same flow as drawExternalTexture, but for a decoded YUV frame: the mask renderer takes the
     * raw bytes in data, while the plain path draws the YUV planes given in textureIds.
     */
    public void drawOnBuffers(final float frameTime,
                              final DecodeParams params,
                              final int[] textureIds,
                              final ByteBuffer data,
                              final TimeBundle timeBundle,
                              final GlViewport viewport,
                              int resultFrameBuffer,
                              boolean mirror) {
        GLTimedEffect maskEffect = null;
        for (int i = mDrawEffects.size() - 1; i >= 0; i--) {
            GLTimedEffect effect = mDrawEffects.get(i);
            if (effect.isIncludesIn(timeBundle) && effect.getType() == 4) {
                maskEffect = effect;
                break;
            }
        }

        RenderBuffer target = mBuffers.get(0);
        if (maskEffect != null) {
            mSDKRenderer.applyEffect((VisualMaskEffectDrawable) maskEffect.getDrawable());
            // Unlike renderMask, this path renders the mask once and does not retry.
            mSDKRenderer.setYUVPicture(data, params);
            final RenderBuffer sdkBuf = getSdkBufferForCurrentFrame();
            float time = getTimeFromStart(maskEffect, timeBundle) / 1000.f;
            maskEffect.render(0, sdkBuf.getFrameBufferId(), time, frameTime);
            mDefaultVideoFrameDrawer.draw(sdkBuf.getTextureId(), target.getFrameBufferId(), false, params);
        } else {
            // The YUV planes are first converted at display size, then scaled into buffer 0 by the
            // video-frame drawer.
            final RenderBuffer dstBuf = getRenderBufferFor(params.getDisplaySize());

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, dstBuf.getFrameBufferId());
            GLES20.glViewport(0, 0, params.getDisplayWidth(), params.getDisplayHeight());
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            mYUVDrawer.draw(params.getColorFormat(), false, textureIds,
                    BnBGLUtils.getIdentityMatrix(), BnBGLUtils.getIdentityMatrix());
            mDefaultVideoFrameDrawer.draw(dstBuf.getTextureId(), target.getFrameBufferId(), true, params);
        }

        drawInternal(frameTime, timeBundle, viewport, target, resultFrameBuffer, mirror);
    }

    private static final String MASK_SHADER_KEY = "MASK_SHADER_KEY";

    /**
     * Replaces the draw list. Effects that share a cache key share one renderer, and new renderers
     * are created at the drawer's size. The old list is cleared before stale renderers are
     * released, so no dropped effect still points at a released renderer.
     */
    public void setEffects(List<VisualTimedEffect> effects) {
        mDrawEffects.clear();
        clearCache(effects);

        for (VisualTimedEffect effect : effects) {
            VisualEffectDrawable drawable = effect.getDrawable();
            final String cacheKey = drawable.getCacheKey();
            EffectRenderer shader = mShaderCache.get(cacheKey);
            if (shader == null) {
                try {
                    shader = drawable.createEffectRenderer(new Size(mWidth, mHeight));
                    mShaderCache.put(cacheKey, shader);
                } catch (IllegalArgumentException e) {
                    if (mErrorListener != null) {
                        mErrorListener.onError(effect.provideUuid());
                    } else {
                        // If there's no listener for error, default behavior is not adding this failed effect
                        Log.e(TAG, "Error while create effect renderer", e);
                        shader = null;
                    }
                }
            }
            if (shader != null) {
                mDrawEffects.add(new GLTimedEffect(drawable, shader,
                        effect, drawable.getRenderParamsProvider()));
            }
        }
    }

    /**
     * Forwarded only when a mask renderer exists; with the slideshow factory this does nothing.
     */
    public void setEffectLoadingListener(OnEffectLoadingListener listener) {
        if (mSDKRenderer != null) {
            mSDKRenderer.setEffectLoadingListener(listener);
        }
    }

    public void setErrorListener(@Nullable ErrorListener errorListener) {
        mErrorListener = errorListener;
    }

    /**
     * Takes effect on the next drawInternal call and only gates types 2 and 7.
     */
    public void setEnableDrawObjects(boolean enableDrawObjects) {
        mDrawObjects = enableDrawObjects;
    }

    /**
     * Only unloads the mask renderer's effect; buffers and cached renderers stay until release.
     */
    public void onSurfaceDestroyed() {
        if (mSDKRenderer != null) {
            mSDKRenderer.unloadEffect();
        }
    }

    @Override
    public void release() {
        mErrorListener = null;
        for (Map.Entry<String, EffectRenderer> entry : mShaderCache.entrySet()) {
            if (!entry.getKey().equals(MASK_SHADER_KEY)) {
                entry.getValue().release();
            }
        }
        for (RenderBuffer buffer : mBuffers) {
            buffer.release();
        }
        mExternalVideoFrameDrawer.release();
        mDefaultVideoFrameDrawer.release();
        mYUVDrawer.release();
        mDefaultDrawer.release();

        for (RenderBuffer renderBuffer : mSDKBuffers.values()) {
            renderBuffer.release();
        }
    }
}
