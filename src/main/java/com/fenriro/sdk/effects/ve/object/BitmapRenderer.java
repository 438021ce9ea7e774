/*
 * Draws a still bitmap as the quad texture. The bitmap is uploaded once at construction and bound
 * to texture unit 0 on each draw.
 */
package com.fenriro.sdk.effects.ve.object;

import static android.opengl.GLES20.glDeleteTextures;
import static com.fenriro.sdk.core.gl.BnBGLUtils.checkGlError;
import static com.fenriro.sdk.core.gl.BnBGLUtils.createTextureFromBitmapNoRecycle;
import static com.fenriro.sdk.core.gl.BnBGLUtils.setupSampler;

import android.graphics.Bitmap;
import android.util.Size;

import androidx.annotation.NonNull;

/**
 * Bitmap Renderer Class, all operation call only on GL Thread !!
 */
public class BitmapRenderer extends BaseObjectRenderer {

    private final int mTextTexture;

    public BitmapRenderer(
            @NonNull Bitmap bitmap,
            @NonNull Size videoSize) {
        super(videoSize);
        mTextTexture = createTextureFromBitmapNoRecycle(bitmap);
        // Checks for a GL error from the program, buffer and texture setup, tagging it with this
        // renderer.
        checkGlError(" Load " + this);
    }

    @Override
    public void release() {
        super.release();
        // The parent frees the program and the UV buffer first; this renderer owns only the bitmap
        // texture.
        glDeleteTextures(1, new int[]{mTextTexture}, 0);
    }

    @Override
    public void setupTexture(int samplerLocation, float rate, float time) {
        setupSampler(0, samplerLocation, mTextTexture, false);
    }
}
