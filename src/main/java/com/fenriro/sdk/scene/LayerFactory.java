/*
 * Static factory passing the blend mode string straight to Layer.CppProxy.create.
 */
package com.fenriro.sdk.scene;

public final class LayerFactory
{
    /** Returns new Layer */
    public static Layer create(String blendMode)
    {
        return Layer.CppProxy.create(blendMode);
    }

}
