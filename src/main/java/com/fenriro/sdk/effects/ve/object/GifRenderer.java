/*
 * Plays an animated GIF as the quad texture, picking the frame from the playback time. The
 * constructor sums the frame durations and allocates an empty RGBA texture at the GIF's size,
 * which the decoder fills with the chosen frame on each draw. Release also frees the texture and
 * the decoder.
 */
package com.fenriro.sdk.effects.ve.object;

import static android.opengl.GLES20.GL_CLAMP_TO_EDGE;
import static android.opengl.GLES20.GL_LINEAR;
import static android.opengl.GLES20.GL_RGBA;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.GL_TEXTURE_MAG_FILTER;
import static android.opengl.GLES20.GL_TEXTURE_MIN_FILTER;
import static android.opengl.GLES20.GL_TEXTURE_WRAP_S;
import static android.opengl.GLES20.GL_TEXTURE_WRAP_T;
import static android.opengl.GLES20.GL_UNSIGNED_BYTE;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glDeleteTextures;
import static android.opengl.GLES20.glTexImage2D;
import static android.opengl.GLES20.glTexParameterf;
import static android.opengl.GLES20.glTexParameteri;
import static com.fenriro.sdk.core.gl.BnBGLUtils.setupSampler;

import android.opengl.GLES20;
import android.util.Size;

import com.fenriro.sdk.effects.ve.GifDecoder;

import androidx.annotation.NonNull;

import java.util.List;

/**
 *  Renderer class ONLY for GIF, all operation call only on GL Thread !!
 */
class GifRenderer extends BaseObjectRenderer {

    private final long mTotalDurationMs;
    private final GifDecoder mDecoder;
    private final int mTextureId;

    public GifRenderer(
            @NonNull GifDecoder decoder,
            @NonNull Size videoSize) throws IllegalArgumentException {
        super(videoSize);

        mDecoder = decoder;
        // Total loop length in ms; for example, frames of 100, 100 and 100 ms give 300.
        long totalDurationMs = 0L;
        for (Long duration : decoder.getFrameDurationsMs()) {
            totalDurationMs += duration;
        }
        mTotalDurationMs = totalDurationMs;

        final int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);

        mTextureId = textures[0];
        if (mTextureId == 0) {
            // A zero ID means GL created no texture, so construction fails instead of drawing into
            // texture 0.
            throw new IllegalArgumentException(" Wrong Texture ID");
        }

        glBindTexture(GL_TEXTURE_2D, mTextureId);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);

        // Allocates storage only, with null data; the pixels arrive for each frame from the
        // decoder.
        glTexImage2D(
                GL_TEXTURE_2D,
                0,
                GL_RGBA,
                mDecoder.getSize().getWidth(),
                mDecoder.getSize().getHeight(),
                0,
                GL_RGBA,
                GL_UNSIGNED_BYTE,
                null);
        glBindTexture(GL_TEXTURE_2D, 0);
    }

    private int getGifFrameIndex(float rate) {

        final long wholeMillis = Math.round(rate * 1000f);

        // Wraps the time into one loop: with a 300 ms total, 0.45 s gives 450 % 301 = 149. A zero
        // total always yields 0.
        long posMs = wholeMillis % (mTotalDurationMs + 1);
        long durationMs = 0L;

        final List<Long> frames = mDecoder.getFrameDurationsMs();

        int current = 0;
        // Returns the first frame whose end time reaches the position. The last frame is never
        // tested and serves as the fallback: with 100 ms frames, 149 gives frame 1 and 250 gives
        // frame 2. An empty list returns 0.
        while (current < (frames.size() - 1)) {
            durationMs += frames.get(current);
            if (durationMs >= posMs) {
                return current;
            }
            current++;
        }

        return current;
    }

    @Override
    public void release() {
        super.release();
        glDeleteTextures(1, new int[]{mTextureId}, 0);
        mDecoder.release();
    }

    @Override
    public void setupTexture(int uniformSampler, float rate, float time) {
        setupSampler(0, uniformSampler, mTextureId, false);
        // The frame index is computed from the time argument, not from rate.
        mDecoder.frameToTexture(getGifFrameIndex(time));
    }
}
