package com.fenriro.sdk.core.effects;

import java.nio.FloatBuffer;

/**
 * Draws one effect: reads the input texture and writes into the bound output.
 */
public interface EffectRenderer {
    void render(int input, int output, FloatBuffer params, float timeLocalSec, float timeGlobalSec);

    void release();
}
