/*
 * Shared GL ES 2.0 base for drawing one textured quad in video pixel space, with subclasses
 * supplying only the texture. The constructor compiles the program, uploads the fixed UV buffer
 * and looks up the attribute and uniform locations, so it must run where a GL context is current.
 * render draws four vertices from the caller's position buffer as a triangle strip and calls
 * setupTexture while the program and attributes are set. release frees the program and the UV
 * buffer; subclasses extend it to free their own textures.
 */
package com.fenriro.sdk.effects.ve.object;

import static android.opengl.GLES20.GL_ARRAY_BUFFER;
import static android.opengl.GLES20.GL_FLOAT;
import static android.opengl.GLES20.GL_TRIANGLE_STRIP;
import static android.opengl.GLES20.glBindBuffer;
import static android.opengl.GLES20.glDeleteBuffers;
import static android.opengl.GLES20.glDeleteProgram;
import static android.opengl.GLES20.glDisableVertexAttribArray;
import static android.opengl.GLES20.glDrawArrays;
import static android.opengl.GLES20.glEnableVertexAttribArray;
import static android.opengl.GLES20.glGetAttribLocation;
import static android.opengl.GLES20.glGetUniformLocation;
import static android.opengl.GLES20.glUniformMatrix4fv;
import static android.opengl.GLES20.glUseProgram;
import static android.opengl.GLES20.glVertexAttribPointer;
import static com.fenriro.sdk.core.gl.BnBGLUtils.loadProgram;
import static com.fenriro.sdk.core.gl.BnBGLUtils.setupFloatBuffer;

import android.opengl.Matrix;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenriro.sdk.core.effects.EffectRenderer;

import java.nio.FloatBuffer;

/**
 *  ONLY Shared section for Bitmap and GIF objects !!
 */
abstract class BaseObjectRenderer implements EffectRenderer {

    /**
     * Holds one UV pair for each strip vertex. The position buffer given to render must list its
     * four corners in this same order, or the image comes out mirrored or twisted.
     */
    private static final float[] RECTANGLE_TEXTURE_UV = new float[]{
            0, 0,
            1, 0,
            0, 1,
            1, 1
    };

    private final int mProgramHandle;
    private final int mTextureBufferId;
    private final int mAttributePosition;
    private final int mAttributeTextureUV;
    private final int mUniformSampler;
    private final int mUniformMatrixVertex;
    private final int mUniformMatrixTexture;

    private final Size mVideoSize;
    /**
     * Used as the texture matrix, so UVs reach the fragment shader unchanged.
     */
    private final float[] mIdentity = new float[16];
    private final float[] mMatrixViewport = new float[16];

    private static final String SHADER_VEC = "" +
            "   uniform mat4 u_MVPMatrix;                                   \n" +
            "  uniform mat4 uTexMatrix;                                    \n" +
            "  attribute vec2 a_position;                                  \n" +
            "  attribute vec2 a_texCoord;                                  \n" +
            "  varying vec2 v_texCoord;                                    \n" +
            "  void main()                                                 \n" +
            "  {                                                           \n" +
            "     gl_Position = u_MVPMatrix * vec4(a_position, 0.0, 1.0);  \n" +
            "     vec4 texCoord = vec4(a_texCoord, 0.0, 1.0);              \n" +
            "     v_texCoord = (uTexMatrix * texCoord).xy;                 \n" +
            "  }                                                           \n";

    private static final String SHADER_FRAG = "" +
            "   precision mediump float;                            \n" +
            "  varying vec2 v_texCoord;                            \n" +
            "  uniform sampler2D s_baseMap;                        \n" +
            "  void main()                                         \n" +
            "  {                                                   \n" +
            "     gl_FragColor = texture2D(s_baseMap, v_texCoord); \n" +
            "  }                                                   \n";

    public BaseObjectRenderer(@NonNull Size videoSize) {
        mVideoSize = videoSize;

        mProgramHandle = loadProgram(SHADER_VEC, SHADER_FRAG);
        mTextureBufferId = setupFloatBuffer(RECTANGLE_TEXTURE_UV);
        mAttributePosition = glGetAttribLocation(mProgramHandle, "a_position");
        mAttributeTextureUV = glGetAttribLocation(mProgramHandle, "a_texCoord");
        mUniformSampler = glGetUniformLocation(mProgramHandle, "s_baseMap");
        mUniformMatrixVertex = glGetUniformLocation(mProgramHandle, "u_MVPMatrix");
        mUniformMatrixTexture = glGetUniformLocation(mProgramHandle, "uTexMatrix");

        Matrix.setIdentityM(mIdentity, 0);
        // Orthographic projection that maps 0..width and 0..height of the video to clip space, so
        // positions in render are in video pixels: for a 1920x1080 video, x=960 lands at clip x 0.
        Matrix.orthoM(mMatrixViewport, 0, 0, mVideoSize.getWidth(), 0, mVideoSize.getHeight(), -1f, 1f);
    }

    @Override
    public void release() {
        glDeleteProgram(mProgramHandle);
        glDeleteBuffers(1, new int[]{mTextureBufferId}, 0);
    }

    @Override
    public final void render(int width, int height, @Nullable FloatBuffer renderDataBuffer, float rate, float time) {
        // A null position buffer draws nothing and leaves GL state untouched.
        if (renderDataBuffer != null) {
            glUseProgram(mProgramHandle);
            // Positions come from client memory as two floats per vertex with an 8-byte stride.
            // This is set before the UV buffer is bound, because while a buffer is bound the
            // pointer is read as an offset.
            glVertexAttribPointer(mAttributePosition, 2, GL_FLOAT, false, 8, renderDataBuffer);
            glEnableVertexAttribArray(mAttributePosition);
            glBindBuffer(GL_ARRAY_BUFFER, mTextureBufferId);
            // The UV attribute reads the bound buffer from offset 0.
            glVertexAttribPointer(mAttributeTextureUV, 2, GL_FLOAT, false, 8, 0);
            glEnableVertexAttribArray(mAttributeTextureUV);
            glUniformMatrix4fv(mUniformMatrixVertex, 1, false, mMatrixViewport, 0);
            glUniformMatrix4fv(mUniformMatrixTexture, 1, false, mIdentity, 0);

            // Subclasses bind their texture to the sampler here, after the program is in use and
            // before the draw.
            setupTexture(mUniformSampler, rate, time);

            glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);

            glDisableVertexAttribArray(mAttributePosition);
            glDisableVertexAttribArray(mAttributeTextureUV);
            // Unbinding resets the state, so the next call's client-side position pointer is not
            // read as a buffer offset.
            glBindBuffer(GL_ARRAY_BUFFER, 0);
            glUseProgram(0);
        }
    }

    /**
     * Method for setup current texture
     *
     * @param texturePosition - sampler uniform location
     */
    public abstract void setupTexture(int texturePosition, float rate, float time);
}
