package com.fenriro.sdk.core.effects;

import java.util.UUID;

/**
 * An effect that can be put on the timeline: its identity and its type code.
 */
public interface EffectDrawable {
    UUID getUuid();

    int getType();
}
