/*
 * Converts an RGB texture into packed YUV 4:2:0 bytes on the GPU and reads them back into a
 * caller's buffer. convert draws a full-screen quad three times into an RGBA framebuffer whose
 * pixels each hold four samples. The first pass writes luma over the top region, and the next two
 * write U and V side by side in the half-height region below it. glReadPixels then copies the
 * whole framebuffer into the buffer. Construction, convert and release all issue GL calls and need
 * a current context.
 */
package com.fenriro.sdk.ve.render;

import android.opengl.GLES20;
import android.util.Size;

import com.fenriro.sdk.core.gl.BnBGLUtils;
import com.fenriro.sdk.core.gl.RenderBuffer;
import com.fenriro.sdk.core.media.ReleasableObject;

import java.nio.ByteBuffer;

public class YUVConverter implements ReleasableObject {
    /**
     * Each fragment writes four samples into r, g, b and a, taken at tc -1.5, -0.5, +0.5 and +1.5
     * xUnit. Each sample is coeffs.a plus the dot of coeffs.rgb with the texel colour.
     */
    private static final String
        SHADER_VEC =
            "   uniform mat4 uVertexMatrix;                     \n"
          + "  uniform mat4 uTexMatrix;                        \n"
          + "  attribute vec4 a_position;                      \n"
          + "  attribute vec2 a_texCoord;                      \n"
          + "  varying vec2 tc;                                \n"
          + "  void main()                                     \n"
          + "  {                                               \n"
          + "     gl_Position = uVertexMatrix * a_position;    \n"
          + "     vec4 texCoord = vec4(a_texCoord, 0.0, 1.0);  \n"
          + "     tc = (uTexMatrix * texCoord).xy;             \n"
          + "  }                                               \n",
        FRAGMENT_SHADER =
            "precision mediump float;  \n"
          + " uniform vec2 xUnit;    \n"
          + " varying vec2 tc;       \n"
          + " uniform vec4 coeffs;   \n"
          + " uniform sampler2D s_baseMap;  \n"
          + " void main() {\n"
          + "  gl_FragColor.r = coeffs.a + dot(coeffs.rgb,\n"
          + "      texture2D(s_baseMap, tc - 1.5 * xUnit).rgb);\n"
          + "  gl_FragColor.g = coeffs.a + dot(coeffs.rgb,\n"
          + "      texture2D(s_baseMap, tc - 0.5 * xUnit).rgb);\n"
          + "  gl_FragColor.b = coeffs.a + dot(coeffs.rgb,\n"
          + "      texture2D(s_baseMap, tc + 0.5 * xUnit).rgb);\n"
          + "  gl_FragColor.a = coeffs.a + dot(coeffs.rgb,\n"
          + "      texture2D(s_baseMap, tc + 1.5 * xUnit).rgb);\n"
          + "}\n";

    private static final float RECTANGLE_VERTEX[] = {
            -1f, -1f, 0,
            1f, -1f, 0,
            -1f,  1f, 0,
            1f,  1f, 0
    };

    /**
     * Flipped in v relative to RECTANGLE_VERTEX: the quad's bottom-left vertex samples v = 1.
     */
    private static final float RECTANGLE_TEXTURE_UV[] = {
            0, 1,
            1, 1,
            0, 0,
            1, 0
    };

    /**
     * Each array holds three RGB weights followed by the constant offset the shader adds as
     * coeffs.a.
     */
    private static final float yCoeffs[] = {
            0.256788f, 0.504129f, 0.0979059f, 0.0627451f
    }, uCoeffs[] = {
            -0.148223f, -0.290993f, 0.439216f, 0.501961f
    }, vCoeffs[] = {
            0.439216f, -0.367788f, -0.0714274f, 0.501961f
    };

    /**
     * Framebuffer size in RGBA pixels: a quarter of the padded width by 1.5 times the height.
     */
    private final Size mFrameSizeYUV;
    private final Size mFrameSizeY;
    private final Size mFrameSizeUV;
    private final Size mFrameSize;
    private final RenderBuffer mFrameBufferYUV;
    private final int mVBO[];
    private final int mProgramHandle;
    private final int mAttributePosition;
    private final int mAttributeTextureCoord;
    private final int mUniformVertexMatrix;
    private final int mUniformTextureMatrix;
    private final int mUniformSampler;
    /**
     * mVertexCount is four, one per corner of the triangle strip.
     */
    private final int mVertexCount, xUnitLoc, coeffsLoc;


    public YUVConverter(int frameWidth, int frameHeight){
        // Example: 240x320 gives padded width 240, a 60x480 framebuffer, a 60x320 luma viewport
        // and two 30x160 chroma viewports.
        final int correctAdjustedFrameWidth = ((frameWidth + 7) & (~7));
        final int subFrameWidth =  correctAdjustedFrameWidth /4;
        final int subFrameHeight =  frameHeight/2 ;
        mFrameSizeYUV = new Size(subFrameWidth, frameHeight + subFrameHeight);
        // The luma and chroma viewports use the unpadded width, while the framebuffer uses the
        // padded one.
        mFrameSizeY = new Size(frameWidth /4, frameHeight);
        mFrameSizeUV = new Size(frameWidth /8, frameHeight/2);
        mFrameSize = new Size(frameWidth, frameHeight);

        mFrameBufferYUV = RenderBuffer.prepareFrameBuffer(mFrameSizeYUV.getWidth(), mFrameSizeYUV.getHeight());
        mVBO = BnBGLUtils.setupVertexTextureBuffers(RECTANGLE_VERTEX, RECTANGLE_TEXTURE_UV);
        mProgramHandle = BnBGLUtils.loadProgram(SHADER_VEC,FRAGMENT_SHADER);

        mAttributePosition  = GLES20.glGetAttribLocation(mProgramHandle, "a_position");
        mAttributeTextureCoord = GLES20.glGetAttribLocation(mProgramHandle, "a_texCoord");

        mUniformVertexMatrix = GLES20.glGetUniformLocation(mProgramHandle, "uVertexMatrix");
        mUniformTextureMatrix = GLES20.glGetUniformLocation(mProgramHandle, "uTexMatrix");
        mUniformSampler = GLES20.glGetUniformLocation(mProgramHandle, "s_baseMap");
        xUnitLoc = GLES20.glGetUniformLocation(mProgramHandle, "xUnit");
        coeffsLoc = GLES20.glGetUniformLocation(mProgramHandle, "coeffs");

        mVertexCount = RECTANGLE_VERTEX.length/3;
        BnBGLUtils.checkGlError("YUVConverter.create");


    }

    /**
     * yuvBuffer must have room for the whole framebuffer from its position: padded width times
     * height times 3/2 bytes.
     */
    public void convert(int rgbFrameTexId, ByteBuffer yuvBuffer, float[] vertexCoordsMatrix, float[] texCoordsMatrix){
        GLES20.glUseProgram(mProgramHandle);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVBO[0]);
        GLES20.glVertexAttribPointer(mAttributePosition, 3, GLES20.GL_FLOAT, false, 3 * 4, 0);
        GLES20.glEnableVertexAttribArray(mAttributePosition);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVBO[1]);
        GLES20.glVertexAttribPointer(mAttributeTextureCoord, 2, GLES20.GL_FLOAT, false, 2 * 4, 0);
        GLES20.glEnableVertexAttribArray(mAttributeTextureCoord);
        GLES20.glUniformMatrix4fv(mUniformVertexMatrix, 1, false, vertexCoordsMatrix, 0);
        GLES20.glUniformMatrix4fv(mUniformTextureMatrix, 1, false, texCoordsMatrix, 0);
        BnBGLUtils.setupSampler(0, mUniformSampler, rgbFrameTexId, false);

        // All three passes draw into the packed framebuffer, each restricted to its own viewport.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferYUV.getFrameBufferId());

        GLES20.glUniform4fv(coeffsLoc, 1, yCoeffs, 0);
        // xUnit uses only texCoordsMatrix[0] and [1] divided by the frame width; the identity
        // matrix gives (1/width, 0), so the four taps hit four adjacent source columns.
        GLES20.glUniform2f(xUnitLoc, texCoordsMatrix[0] / mFrameSize.getWidth(), texCoordsMatrix[1] / mFrameSize.getWidth());

        GLES20.glViewport(0, 0, mFrameSizeY.getWidth(), mFrameSizeY.getHeight());
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, mVertexCount);

        GLES20.glUniform4fv(coeffsLoc, 1, uCoeffs, 0);
        // Chroma taps are two source columns apart, and the half-height viewport halves the
        // vertical resolution, giving 4:2:0 sampling.
        GLES20.glUniform2f(xUnitLoc, texCoordsMatrix[0] * 2f / mFrameSize.getWidth(), texCoordsMatrix[1] * 2f / mFrameSize.getWidth());

        GLES20.glViewport(0, mFrameSizeY.getHeight(), mFrameSizeUV.getWidth(), mFrameSizeUV.getHeight());
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, mVertexCount);

        GLES20.glUniform4fv(coeffsLoc, 1, vCoeffs, 0);
        GLES20.glUniform2f(xUnitLoc, texCoordsMatrix[0] * 2f / mFrameSize.getWidth(), texCoordsMatrix[1] * 2f / mFrameSize.getWidth());

        // V is offset right by the chroma width, so each read-back row holds U bytes first and
        // then V bytes.
        GLES20.glViewport(mFrameSizeUV.getWidth(), mFrameSizeY.getHeight(), mFrameSizeUV.getWidth(), mFrameSizeUV.getHeight());
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, mVertexCount);

        // Each framebuffer row reads back as padded-width bytes, since four bytes per pixel times
        // a quarter width gives the padded width.
        GLES20.glReadPixels(0, 0, mFrameSizeYUV.getWidth(), mFrameSizeYUV.getHeight(), GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, yuvBuffer);

        // Unbinds the framebuffer, attributes, array buffer and program so later GL drawing is not
        // affected.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,0);
        GLES20.glDisableVertexAttribArray(mAttributeTextureCoord);
        GLES20.glDisableVertexAttribArray(mAttributePosition);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        GLES20.glUseProgram(0);
        BnBGLUtils.checkGlError("YUVConverter.convert");


    }
    public int getHeight (){
        return mFrameSize.getHeight();
    }
    public int getWidth(){
        return mFrameSize.getWidth();
    }
    /**
     * Frees the framebuffer, shader program and both vertex buffers made in the constructor.
     */
    @Override
    public void release() {
        mFrameBufferYUV.release();
        GLES20.glDeleteProgram(mProgramHandle);
        GLES20.glDeleteBuffers(mVBO.length,mVBO,0);
    }

}
