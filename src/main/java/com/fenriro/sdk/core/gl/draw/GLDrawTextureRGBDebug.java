package com.fenriro.sdk.core.gl.draw;

import com.fenriro.sdk.core.gl.BnBGLUtils;

/**
 * The RGB drawer of debug builds: draws as {@link GLDrawTextureRGB} does, then checks for a GL error.
 */
public class GLDrawTextureRGBDebug extends GLDrawTextureRGB {
    public GLDrawTextureRGBDebug(boolean externalTexture) {
        super(externalTexture);
    }

    @Override
    public void draw(boolean flipVertical, int textureId, float[] vertexMatrix, float[] textureMatrix) {
        super.draw(flipVertical, textureId, vertexMatrix, textureMatrix);
        BnBGLUtils.checkGlError("GLDrawTextureRGBDebug.draw");
    }
}
