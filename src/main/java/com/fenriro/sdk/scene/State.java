/*
 * Immutable set of render-state flags for a shader: a blending mode plus depth write, depth test,
 * colour write and backFaces switches, all fixed by the constructor.
 */
package com.fenriro.sdk.scene;

import androidx.annotation.Keep;

/**
 * Shader state.
 */
@Keep
public final class State {
    final BlendingMode blending;
    final boolean zWrite;
    final boolean zTest;
    final boolean colorWrite;
    final boolean backFaces;

    /**
     * Arguments are stored in declaration order with no checks, so a null blending mode is kept as
     * is.
     */
    public State(BlendingMode blending, boolean zWrite, boolean zTest, boolean colorWrite, boolean backFaces)
    {
        this.blending = blending;
        this.zWrite = zWrite;
        this.zTest = zTest;
        this.colorWrite = colorWrite;
        this.backFaces = backFaces;
    }

    public boolean getBackFaces()
    {
        return backFaces;
    }

    public BlendingMode getBlending()
    {
        return blending;
    }

    public boolean getColorWrite()
    {
        return colorWrite;
    }

    public boolean getZTest()
    {
        return zTest;
    }

    public boolean getZWrite()
    {
        return zWrite;
    }

    @Override
    public String toString() {
        // Prints every field by name, in declaration order.
        return "State{"
            + "blending=" + blending + ","
            + "zWrite=" + zWrite + ","
            + "zTest=" + zTest + ","
            + "colorWrite=" + colorWrite + ","
            + "backFaces=" + backFaces
            + "}";
    }

}
