package com.fenriro.sdk.effect_player;

import com.fenriro.sdk.scene.RenderBackendType;

/**
 * Helper class to create EffectPlayer instance
 */
public final class EffectPlayerHelper {

    /**
     * Creates and returns new instance of Effect Player
     * @param configuration EffectPlayer configuration
     * @return Newly created Effect Player Instance
     */
    public static EffectPlayer createEffectPlayer(EffectPlayerConfiguration configuration) {
        // Each call goes to the proxy and returns a new player instance.
        return EffectPlayer.CppProxy.create(configuration);
    }

    /**
     * Returns current rendering backend type
     * @return Current rendering backend type
     */
    public static RenderBackendType getCurrentRenderBackend() {
        return EffectPlayer.CppProxy.getCurrentRenderBackendType();
    }

    /**
     * Set rendering backend type
     * @param type Rendering backend type
     */
    public static void setRenderBackend(RenderBackendType type) {
        // Static call, so the setting is not tied to any player instance.
        EffectPlayer.CppProxy.setRenderBackend(type);
    }

    /**
     * Returns current SDK Major Version
     * @return SDK Major Version
     */
    public static int getVersionMajor() {
        // Major and minor are read separately; there is no combined version value here.
        return EffectPlayer.CppProxy.versionMajor();
    }

    /**
     * Returns current SDK Minor Version
     * @return SDK Minor Version
     */
    public static int getVersionMinor() {
        return EffectPlayer.CppProxy.versionMinor();
    }
}
