/*
 * GL ES helpers for a thread with a current GL context: they compile and link shader programs,
 * create and fill textures and vertex buffers, bind attributes, samplers and frame buffers, and
 * read glGetError. The creation and upload helpers unbind their buffer or texture when done,
 * except makeTexture, which leaves the new texture bound; the attribute and sampler setters leave
 * theirs bound for the draw that follows, and disableVertexAttrib ends that for the array buffer.
 * The quad arrays feed setupVertexTextureBuffers, then setupVertexAttrib and setupTextureAttrib,
 * as three floats per vertex and two per UV, drawn as a four-vertex triangle strip.
 */
package com.fenriro.sdk.core.gl;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;
import android.util.Size;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL helpers shared by the renderers: programs, textures, buffers, frame buffers and error checks.
 */
public final class BnBGLUtils {
    private static final String TAG = "BnBGLUtils";

    /** The full-target quad as a triangle strip: bottom left, bottom right, top left, top right (x, y, z). */
    public static final float[] QUAD_VERTICES = {-1f, -1f, 0f, 1f, -1f, 0f, -1f, 1f, 0f, 1f, 1f, 0f};
    /** The quad's texture coordinates, and the same mirrored top to bottom. */
    public static final float[] QUAD_UVS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    public static final float[] QUAD_UVS_FLIPPED = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private BnBGLUtils() {
    }

    /**
     * Reads one error flag only, so further queued errors wait for the next check; logs the code
     * in hex and returns it, GL_NO_ERROR (0) when there is none.
     */
    public static int getGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError 0x" + Integer.toHexString(error));
        }
        return error;
    }

    /**
     * Throws a RuntimeException on any error, after getGlError has already logged it.
     */
    public static void checkGlError(String op) {
        int error = getGlError(op);
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError 0x" + Integer.toHexString(error));
        }
    }

    /**
     * Logs but never throws; the error flag it reads is cleared either way.
     */
    public static void checkGlErrorNoException(String op) {
        getGlError(op);
    }

    public static int loadProgram(String vertexShader, String fragmentShader) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fragment;
        // If the fragment shader fails to compile, the vertex shader compiled just before is
        // deleted before the exception is passed on, so no shader object is left behind.
        try {
            fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        } catch (RuntimeException e) {
            GLES20.glDeleteShader(vertex);
            throw e;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // Deleting attached shaders only flags them, so this is done right after linking and they
        // go away together with the program.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        // The info log is read before the program is deleted, since it cannot be read afterwards.
        if (status[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("Could not link program: " + log);
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A status of 0 is GL_FALSE; the log is read before the shader is deleted, and the message
        // carries the numeric shader type.
        if (status[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Could not compile shader " + type + ": " + log);
        }
        return shader;
    }

    public static void deletePrograms(int... programs) {
        for (int program : programs) {
            GLES20.glDeleteProgram(program);
        }
    }

    public static void deleteBuffers(int... buffers) {
        // GL ignores the name 0 and names that are not buffers, so arrays with unused slots can be
        // passed as they are.
        GLES20.glDeleteBuffers(buffers.length, buffers, 0);
    }

    public static void deleteTextures(int... textures) {
        GLES20.glDeleteTextures(textures.length, textures, 0);
    }

    public static void deleteVertexArrays(int... arrays) {
        // Needs an ES 3.0 context, unlike the ES 2.0 calls of the other helpers.
        GLES30.glDeleteVertexArrays(arrays.length, arrays, 0);
    }

    public static float[] getIdentityMatrix() {
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        return matrix;
    }

    public static FloatBuffer createFloatBuffer(float[] data) {
        // Four bytes per float, in a direct buffer of native byte order as GL reads it; the
        // position goes back to 0 so GL reads from the start, e.g. 12 floats fill 48 bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data).position(0);
        return buffer;
    }

    public static void loadBufferData(int vbo, float[] data) {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo);
        // The size is in bytes, data.length * 4; GL_STATIC_DRAW fits data that is written once and
        // drawn many times.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, data.length * 4, createFloatBuffer(data), GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    public static int setupFloatBuffer(float[] data) {
        int[] vbo = new int[1];
        GLES20.glGenBuffers(1, vbo, 0);
        loadBufferData(vbo[0], data);
        return vbo[0];
    }

    /**
     * Returns the vertex buffer first and the UV buffer second.
     */
    public static int[] setupVertexTextureBuffers(float[] vertices, float[] uvs) {
        return new int[]{setupFloatBuffer(vertices), setupFloatBuffer(uvs)};
    }

    /** Binds a buffer of three-float positions to the given attribute. */
    public static void setupVertexAttrib(int vbo, int attribute) {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo);
        // Stride 12 is three floats of four bytes and the offset is 0 into the bound buffer, which
        // stays bound after return.
        GLES20.glVertexAttribPointer(attribute, 3, GLES20.GL_FLOAT, false, 12, 0);
        GLES20.glEnableVertexAttribArray(attribute);
    }

    /** Binds a buffer of two-float texture coordinates to the given attribute. */
    public static void setupTextureAttrib(int vbo, int attribute) {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo);
        // Stride 8 is two floats of four bytes.
        GLES20.glVertexAttribPointer(attribute, 2, GLES20.GL_FLOAT, false, 8, 0);
        GLES20.glEnableVertexAttribArray(attribute);
    }

    public static void disableVertexAttrib(int... attributes) {
        for (int attribute : attributes) {
            GLES20.glDisableVertexAttribArray(attribute);
        }
        // Unbinding the array buffer also ends the binding the setup methods left in place.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    /**
     * unit counts from 0: unit 1 selects GL_TEXTURE1 and sets the sampler uniform to 1, and the
     * program must be in use for glUniform1i to reach it; external binds to
     * GL_TEXTURE_EXTERNAL_OES instead of GL_TEXTURE_2D.
     */
    public static void setupSampler(int unit, int uniform, int texture, boolean external) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(external ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(uniform, unit);
    }

    public static void setupBlend() {
        GLES20.glEnable(GLES20.GL_BLEND);
        // Blending gives src * srcAlpha + dst * (1 - srcAlpha); a source alpha of 0.25 keeps 75%
        // of what is already drawn.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    /**
     * With no mipmaps, the default minifying filter would leave the texture incomplete, so LINEAR
     * is set; edge clamping also lets sizes that are not powers of two work under ES 2.0. The
     * texture stays bound to target for the caller.
     */
    private static int createTexture(int target) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    /** A 2D texture, left bound. */
    public static int makeTexture() {
        return createTexture(GLES20.GL_TEXTURE_2D);
    }

    /** A 2D texture, unbound after creation. */
    public static int createTextureObject() {
        int texture = createTexture(GLES20.GL_TEXTURE_2D);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return texture;
    }

    public static int createExternalTextureObject() {
        int texture = createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        return texture;
    }

    /** Fills the given array with the three plane textures (Y, U, V). */
    public static void makeYUVTextures(int[] textures) {
        // Creates textures.length textures, so an array of three gives the three planes.
        for (int i = 0; i < textures.length; i++) {
            textures[i] = createTextureObject();
        }
    }

    public static int createTextureFromBitmapNoRecycle(Bitmap bitmap) {
        int texture = makeTexture();
        // GLUtils takes format and size from the bitmap, and the bitmap is not recycled, so the
        // caller still owns it.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return texture;
    }

    public static void loadTextureBitmap(int texture, Bitmap bitmap, boolean recycle) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        if (recycle) {
            bitmap.recycle();
        }
    }

    /** Loads the alpha channel of a bitmap as a one-channel (luminance) texture. */
    public static void loadTexture1ch(int texture, Bitmap bitmap, boolean recycle) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        ByteBuffer data = ByteBuffer.allocateDirect(pixels.length);
        for (int pixel : pixels) {
            // getPixels gives one ARGB int per pixel, and >>> 24 keeps the top byte, the alpha:
            // 0x80FF0000 gives 0x80, i.e. 128.
            data.put((byte) (pixel >>> 24));
        }
        data.position(0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Rows of one byte per pixel break the default 4-byte row alignment when width is not a
        // multiple of 4, e.g. 5, so alignment is set to 1 and left at 1 for later uploads.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        if (recycle) {
            bitmap.recycle();
        }
    }

    /**
     * Clears to transparent black after binding; frameBuffer 0 is the window surface.
     */
    public static void frameViewportClear(int frameBuffer, int width, int height) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Binds the RenderBuffer's frame buffer and sets the viewport to size, without clearing.
     */
    public static void bindFrameBuffer(Size size, RenderBuffer buffer) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, buffer.getFrameBufferId());
        GLES20.glViewport(0, 0, size.getWidth(), size.getHeight());
    }

    public static void bindScreenFrameBuffer(Size size) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, size.getWidth(), size.getHeight());
    }

    /**
     * The viewport comes from the GlViewport rather than from a Size.
     */
    public static void bindScreenFrameBuffer(GlViewport viewport) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        viewport.setGLViewport();
    }
}
