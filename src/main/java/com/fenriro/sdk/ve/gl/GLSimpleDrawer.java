/*
 * Draws a decoded frame's textures with one of two drawers, chosen by the frame's color format,
 * using the frame's vertex and texture matrices. Only draw reads the frame params; release frees
 * both drawers.
 */
package com.fenriro.sdk.ve.gl;

import com.fenriro.sdk.core.gl.draw.GLDrawTextureRGB;
import com.fenriro.sdk.core.gl.draw.GLDrawTextureRGBDebug;
import com.fenriro.sdk.core.gl.draw.GLDrawTextureYUV;
import com.fenriro.sdk.core.gl.draw.TextureDrawerFormat;
import com.fenriro.sdk.core.media.ReleasableObject;
import com.fenriro.sdk.ve.media.DecodeParams;

public class GLSimpleDrawer implements ReleasableObject {
    private final TextureDrawerFormat mYUVDrawer = new GLDrawTextureYUV();
    private final TextureDrawerFormat mRGBDrawer;

    public GLSimpleDrawer() {
        this(false);
    }

    public GLSimpleDrawer(boolean debug) {
        // The debug flag only selects which RGB drawer is built; the YUV drawer is the same either
        // way.
        mRGBDrawer = debug ? new GLDrawTextureRGBDebug(false) : new GLDrawTextureRGB(false);
    }

    public void draw(DecodeParams params, int[] texIds) {
        int colorFormat = params.getColorFormat();
        // Format 1 takes the RGB path with false as the second draw argument; every other value
        // goes to the YUV drawer with true.
        if (colorFormat == 1) {
            mRGBDrawer.draw(
                    params.getColorFormat(), false,
                    texIds, params.getVertexMatrix(), params.getTextureMatrix()
            );
        } else {
            mYUVDrawer.draw(
                    params.getColorFormat(), true,
                    texIds, params.getVertexMatrix(), params.getTextureMatrix()
            );
        }
    }

    @Override
    public void release() {
        mYUVDrawer.release();
        mRGBDrawer.release();
    }
}
