/*
 * Immutable pair of vertex and fragment shader source strings, set once in the constructor;
 * toString prints both sources in full.
 */
package com.fenriro.sdk.scene;

import androidx.annotation.Keep;

/**
 * Shader source data.
 */
@Keep
public final class ShaderSource {

    /**
     * Vertex shader code
     */
    final String vs;

    /**
     * Fragment shader code
     */
    final String fs;

    public ShaderSource(String vs, String fs)
    {
        this.vs = vs;
        this.fs = fs;
    }

    public String getFs() {
        return fs;
    }

    public String getVs() {
        return vs;
    }

    @Override
    public String toString() {
        // A null source prints as the text null.
        return "ShaderSource{"
            + "vs=" + vs + ","
            + "fs=" + fs
            + "}";
    }

}
