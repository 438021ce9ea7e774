package com.fenriro.sdk.effect_player;

/**
 * Helper class to get information about Fenriro effects
 */
public final class EffectInfoHelper {
    /**
     * Returns EffectInfo for the effect at the given path
     *
     * @param effectPath - path to the effect
     * @return EffectInfo of the effect
     */
    public static EffectInfo loadEffectInfo(String effectPath) {
        // Delegates straight to the proxy; the path is not checked on the Java side.
        return EffectManager.CppProxy.getEffectInfo(effectPath);
    }
}
