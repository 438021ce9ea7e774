package com.fenriro.sdk.core.effects;

import java.nio.FloatBuffer;

/**
 * Supplies an effect's per-frame parameters, or null when it takes none.
 */
public interface RenderParamsProvider {
    FloatBuffer getRenderParams();
}
