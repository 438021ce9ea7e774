package com.fenriro.sdk.core.gl.draw;

/**
 * A drawer of decoded frames whose textures come in a given colour format (RGB, or the YUV plane
 * textures), as {@link com.fenriro.sdk.ve.gl.GLSimpleDrawer} picks it by the frame's format.
 */
public interface TextureDrawerFormat {
    void draw(int colorFormat, boolean flipVertical, int[] textureIds, float[] vertexMatrix, float[] textureMatrix);

    void release();
}
