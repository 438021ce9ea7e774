/*
 * Base for full-screen shader effects: the constructor compiles the given shaders, uploads a
 * four-vertex quad into two vertex buffers and looks up the attributes and uniforms by name once.
 * The final render method binds these, feeds the time and resolution uniforms and samples the
 * input texture on unit 0. It then calls the setupRender hook and draws the quad. Subclasses add
 * their own uniforms through the hook and free GL objects through release, which needs the same GL
 * context that created them.
 */
package com.fenriro.sdk.core.effects;

import static android.opengl.GLES20.*;

import android.opengl.GLES20;
import android.util.Size;

import com.fenriro.sdk.core.gl.BnBGLUtils;

import java.nio.FloatBuffer;

public abstract class BaseRenderer implements EffectRenderer {

    /**
     * Four corners in triangle-strip order (bottom-left, bottom-right, top-left, top-right), so
     * two triangles cover the whole clip space from -1 to 1.
     */
    public static final float[] RECTANGLE_VERTEX = {
            -1, -1, 0,
            1, -1, 0,
            -1, 1, 0,
            1, 1, 0
    };

    public static final float[] RECTANGLE_TEXTURE_UV = {
            0, 0,
            1, 0,
            0, 1,
            1, 1
    };

    protected final int mProgramHandle;
    private final int mVertexCount;

    protected final int[] mVBO;

    private final int mAttributePosition;
    private final int mAttributeTextureUV;
    private final int mUniformSampler;
    private final int mUniformTime;
    private final int mUniformResolution;
    private final Size mResolution;


    public BaseRenderer(String vertexShader, String fragmentShader, Size resolution) {
        mResolution = resolution;

        mProgramHandle = BnBGLUtils.loadProgram(vertexShader, fragmentShader);
        // Three floats per vertex, so 12 / 3 gives 4 vertices for glDrawArrays.
        mVertexCount = RECTANGLE_VERTEX.length / 3;
        mVBO = BnBGLUtils.setupVertexTextureBuffers(RECTANGLE_VERTEX, RECTANGLE_TEXTURE_UV);

        // A name the shader does not use resolves to -1, which render checks before binding that
        // attribute.
        mAttributePosition = glGetAttribLocation(mProgramHandle, "position");
        mAttributeTextureUV = glGetAttribLocation(mProgramHandle, "texCoord");
        mUniformSampler = glGetUniformLocation(mProgramHandle, "iChannel0");
        mUniformTime = glGetUniformLocation(mProgramHandle, "iTime");
        mUniformResolution = glGetUniformLocation(mProgramHandle, "iResolution");

        BnBGLUtils.checkGlError(" Load "+ this);
    }

    @Override
    public void release() {
        glDeleteProgram(mProgramHandle);
        glDeleteBuffers(mVBO.length, mVBO, 0);
    }

    @Override
    public final void render(int textureExternalId, int textureId, FloatBuffer geometry, float latency, float time) {
        glUseProgram(mProgramHandle);

        if (mAttributePosition >= 0) {
            glBindBuffer(GL_ARRAY_BUFFER, mVBO[0]);
            // The stride of 12 bytes is three 4-byte floats per position, and the UV stride below
            // is 8 bytes for two floats.
            glVertexAttribPointer(mAttributePosition, 3, GLES20.GL_FLOAT, false, 12, 0);
            glEnableVertexAttribArray(mAttributePosition);
        }

        if (mAttributeTextureUV >= 0) {
            glBindBuffer(GL_ARRAY_BUFFER, mVBO[1]);
            glVertexAttribPointer(mAttributeTextureUV, 2, GLES20.GL_FLOAT, false, 8, 0);
            glEnableVertexAttribArray(mAttributeTextureUV);
        }

        // The iTime uniform receives the latency argument.
        glUniform1f(mUniformTime, latency);
        glUniform2f(mUniformResolution, mResolution.getWidth(), mResolution.getHeight());

        BnBGLUtils.setupSampler(0, mUniformSampler, textureExternalId, false);

        // Runs while the program is still bound and after the standard uniforms are set, so a
        // subclass's glUniform calls reach this program before the draw.
        setupRender(latency);

        glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, mVertexCount);

        if (mAttributePosition >= 0) glDisableVertexAttribArray(mAttributePosition);
        if (mAttributeTextureUV >= 0) glDisableVertexAttribArray(mAttributeTextureUV);

        glBindBuffer(GL_ARRAY_BUFFER, 0);
        glUseProgram(0);
    }

    /**
     * Empty by default; override it to set extra per-frame uniforms.
     */
    public void setupRender(float time) {}
}
