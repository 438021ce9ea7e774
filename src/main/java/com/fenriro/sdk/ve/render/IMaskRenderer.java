/*
 * A frame reaches the renderer either as an external texture through setExtTexturePicture or as a
 * YUV buffer through setYUVPicture, each with the DecodeParams that give its buffer layout and
 * rotation; render then draws with the video texture into the given framebuffer. Effects are
 * loaded and dropped through applyEffect and unloadEffect, and the listener set here has
 * OnEffectLoadingListener's start and loaded callbacks.
 */
package com.fenriro.sdk.ve.render;

import android.util.Size;

import com.fenriro.sdk.core.effects.EffectRenderer;
import com.fenriro.sdk.core.effects.VisualMaskEffectDrawable;
import com.fenriro.sdk.core.media.ReleasableObject;
import com.fenriro.sdk.ve.media.DecodeParams;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * Draws an AR mask over video frames through the effect player.
 */
public interface IMaskRenderer extends ReleasableObject, EffectRenderer {
    Size getDrawSize();

    void setDrawResolution(int drawResolution);

    void setEffectLoadingListener(OnEffectLoadingListener listener);

    void applyEffect(VisualMaskEffectDrawable effect);

    void unloadEffect();

    void render(int videoTexId, int renderBufferFbo, FloatBuffer texCoord, float videoAspectW, float videoAspectH);

    boolean setExtTexturePicture(int extTex, DecodeParams decodeParams);

    void setYUVPicture(ByteBuffer byteBuffer, DecodeParams decodeParams);
}
