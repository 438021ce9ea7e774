/*
 * Holds the GLSL ES 3.0 shader pair that recolours a 2D texture through a 3D lookup table, plus
 * CPU-side helpers for preparing that table from a bitmap. getLutSide checks whether a bitmap's
 * size can hold a cube of side N, packBitmapTo3ChBuffer strips each 4-byte pixel down to 3 bytes,
 * and loadLUTTexture is implemented in native code. The class holds no state, and the private
 * constructor blocks instances.
 */
package com.fenriro.sdk.core.lut;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class LutUtils {

    /**
     * The source colour's bgr channels are scaled by lut_sa.x and shifted by lut_sa.y to form the
     * 3D lookup coordinate, and the fetched texel is swizzled back with .bgra. The output is a
     * linear mix: intensityPercent 0 returns the source unchanged, and 1 returns the mapped
     * colour, including its alpha.
     */
    public static final String SHADER_FRAGMENT_LUT =
            "#version 300 es                                                                   \n" +
            "precision mediump float;                                                          \n" +
            "precision lowp sampler3D;                                                         \n" +
            "                                                                                  \n" +
            "uniform sampler3D tex_lut;                                                        \n" +
            "uniform sampler2D iChannel0;                                                      \n" +
            "                                                                                  \n" +
            "uniform vec2 lut_sa;                                                              \n" +
            "in vec2 texCoordVarying;                                                          \n" +
            "layout(location = 0) out vec4 F;                                                  \n" +
            "uniform float intensityPercent;                                                   \n" +
            "                                                                                  \n" +
            "void main() {                                                                     \n" +
            "   vec4 srcColor = texture(iChannel0, texCoordVarying);                           \n" +
            "   vec3 srcColorCoord = srcColor.bgr * lut_sa.x + lut_sa.y;                       \n" +
            "   vec4 mappedColor = texture(tex_lut, srcColorCoord).bgra;                       \n" +
            "   F = srcColor * (1.0 - intensityPercent) + mappedColor * intensityPercent;      \n" +
            "}                                                                                 \n";

    /**
     * A pass-through vertex stage: positions are used as-is with w = 1, and texture coordinates
     * are forwarded to the fragment stage as texCoordVarying.
     */
    public static final String SHADER_VERTEX_LUT =
            "#version 300 es                             \n" +
            "in vec3 position;                   \n" +
            "in vec2 texCoord;                   \n" +
            "out vec2 texCoordVarying;           \n" +
            "void main()                         \n" +
            "{                                   \n" +
            "gl_Position = vec4(position, 1.0);  \n" +
            "texCoordVarying = texCoord;         \n" +
            "}                                   \n";

    public native static int loadLUTTexture(ByteBuffer lutData, int size, int slices);

    /**
     * Throwing here also stops instantiation through reflection, not only through normal calls.
     */
    private LutUtils() {
        throw new AssertionError("Constructor invocation is not allowed!");
    }

    /**
     * Returns the cube side N whose N^3 equals w*h, or 0 when the pixel count is not one of the
     * six listed cubes or when either dimension is not a multiple of N.
     */
    public static int getLutSide(int w, int h) {
        int size = 0;

        switch (w * h) {
            case 8:
                size = 2;
                break;
            case 64:
                size = 4;
                break;
            case 512:
                size = 8;
                break;
            case 4096:
                size = 16;
                break;
            case 32768:
                size = 32;
                break;
            case 262144:
                size = 64;
                break;
            default:
                return 0;
        }

        // Example: 512x64 gives 32768, so N = 32, and both 512 and 64 divide by 32, so the result
        // is 32. A 32768x1 image has the same count but 1 % 32 != 0, so the result is 0.
        return ((w % size == 0 && h % size == 0) ? size : 0);
    }

    /**
     * Expects 4 bytes per pixel with no row padding, because the source buffer is sized w*h*4. The
     * first three bytes of each pixel are kept and the fourth is dropped, giving a w*h*3 direct
     * buffer.
     */
    public static ByteBuffer packBitmapTo3ChBuffer(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        ByteBuffer destData = ByteBuffer.allocateDirect(w * h * 3);
        ByteBuffer srcData = ByteBuffer.allocateDirect(w * h * 4);

        bitmap.copyPixelsToBuffer(srcData);
        ((Buffer) srcData).rewind();

        // The x and y indices are only counters: both buffers are read and written sequentially,
        // so the w*h pixels come out in the bitmap's memory order whatever the loop nesting.
        for (int x = 0; x < w; ++x) {
            for (int y = 0; y < h; ++y) {
                destData.put(srcData.get());
                destData.put(srcData.get());
                destData.put(srcData.get());
                srcData.get();
            }
        }
        ((Buffer) srcData).rewind();
        ((Buffer) destData).rewind();

        return destData;
    }

}
