/*
 * Empty final class with no members, holding no state or behavior.
 */
package com.fenriro.sdk.effect_player;

public final class EffectPlayerPlaceholder {
}
