/*
 * Names the render backends: OPENGL, WEBGL1 and METAL.
 */
package com.fenriro.sdk.scene;

import androidx.annotation.Keep;

@Keep
public enum RenderBackendType
{
    OPENGL,
    WEBGL1,
    METAL,
    ;

}
