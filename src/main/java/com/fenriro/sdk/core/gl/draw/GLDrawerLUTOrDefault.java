package com.fenriro.sdk.core.gl.draw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.util.Log;

import com.fenriro.sdk.core.gl.BnBGLUtils;
import com.fenriro.sdk.core.lut.LutUtils;

import java.nio.ByteBuffer;

/**
 * Draws a texture through the colour lookup table loaded by {@link #loadFromPath}, or unchanged
 * when none is loaded (no path, or a file that is not a LUT image). A LUT image holds side x side
 * tiles, one per blue level, each red across and green down; it becomes a 3D texture sampled by
 * {@link LutUtils}'s shaders. GL calls run on the render thread. Written from RenderThread's calls
 * (the first commit lacks the class).
 */
public class GLDrawerLUTOrDefault {
    private static final String TAG = "GLDrawerLUTOrDefault";

    private final GLDrawTextureRGB mDefaultDrawer = new GLDrawTextureRGB(false);
    private final int mProgram;
    private final int[] mBuffers;
    private final int mFlippedUvBuffer;
    private int mLutTexture;
    private int mLutSide;

    public GLDrawerLUTOrDefault() {
        mProgram = BnBGLUtils.loadProgram(LutUtils.SHADER_VERTEX_LUT, LutUtils.SHADER_FRAGMENT_LUT);
        mBuffers = BnBGLUtils.setupVertexTextureBuffers(BnBGLUtils.QUAD_VERTICES, BnBGLUtils.QUAD_UVS);
        mFlippedUvBuffer = BnBGLUtils.setupFloatBuffer(BnBGLUtils.QUAD_UVS_FLIPPED);
    }

    public void loadFromPath(String path) {
        deleteLut();
        final Bitmap bitmap = path == null || path.isEmpty() ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        final int side = LutUtils.getLutSide(bitmap.getWidth(), bitmap.getHeight());
        if (side == 0) {
            Log.w(TAG, "Not a LUT image: " + path);
            return;
        }
        final int tilesPerRow = bitmap.getWidth() / side;
        final ByteBuffer data = ByteBuffer.allocateDirect(side * side * side * 3);
        // Texel (blue, green, red) holds the colour as b, g, r; the shader reads it back as .bgra.
        for (int red = 0; red < side; red++) {
            for (int green = 0; green < side; green++) {
                for (int blue = 0; blue < side; blue++) {
                    final int color = bitmap.getPixel((blue % tilesPerRow) * side + red, (blue / tilesPerRow) * side + green);
                    data.put((byte) (color & 0xFF));
                    data.put((byte) ((color >> 8) & 0xFF));
                    data.put((byte) ((color >> 16) & 0xFF));
                }
            }
        }
        data.rewind();
        final int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mLutTexture = textures[0];
        GLES20.glBindTexture(GLES30.GL_TEXTURE_3D, mLutTexture);
        GLES20.glTexParameteri(GLES30.GL_TEXTURE_3D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES30.GL_TEXTURE_3D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES30.GL_TEXTURE_3D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES30.GL_TEXTURE_3D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES30.GL_TEXTURE_3D, GLES30.GL_TEXTURE_WRAP_R, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES30.glTexImage3D(GLES30.GL_TEXTURE_3D, 0, GLES30.GL_RGB8, side, side, side, 0,
                GLES20.GL_RGB, GLES20.GL_UNSIGNED_BYTE, data);
        GLES20.glBindTexture(GLES30.GL_TEXTURE_3D, 0);
        mLutSide = side;
    }

    public void draw(boolean flipVertical, int textureId) {
        if (mLutTexture == 0) {
            mDefaultDrawer.draw(flipVertical, textureId);
            return;
        }
        GLES20.glUseProgram(mProgram);
        final int position = GLES20.glGetAttribLocation(mProgram, "position");
        final int texCoord = GLES20.glGetAttribLocation(mProgram, "texCoord");
        BnBGLUtils.setupVertexAttrib(mBuffers[0], position);
        BnBGLUtils.setupTextureAttrib(flipVertical ? mFlippedUvBuffer : mBuffers[1], texCoord);
        BnBGLUtils.setupSampler(0, GLES20.glGetUniformLocation(mProgram, "iChannel0"), textureId, false);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES30.GL_TEXTURE_3D, mLutTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "tex_lut"), 1);
        // Scale and offset put each colour level on the centre of its texel.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(mProgram, "lut_sa"), (mLutSide - 1f) / mLutSide, 0.5f / mLutSide);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "intensityPercent"), 1f);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        BnBGLUtils.disableVertexAttrib(position, texCoord);
        GLES20.glBindTexture(GLES30.GL_TEXTURE_3D, 0);
        GLES20.glUseProgram(0);
    }

    private void deleteLut() {
        if (mLutTexture != 0) {
            BnBGLUtils.deleteTextures(mLutTexture);
            mLutTexture = 0;
        }
    }

    public void release() {
        deleteLut();
        mDefaultDrawer.release();
        BnBGLUtils.deletePrograms(mProgram);
        BnBGLUtils.deleteBuffers(mBuffers[0], mBuffers[1], mFlippedUvBuffer);
    }
}
