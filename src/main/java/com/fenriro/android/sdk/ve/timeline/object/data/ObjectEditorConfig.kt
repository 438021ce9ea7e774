/*
 * Mutable tuning values for the object editor, each with a private default below.
 */
package com.fenriro.android.sdk.ve.timeline.`object`.data

/**
 * Fields are vars, so every holder of this instance sees later changes. The action provider reads
 * showObjectEffectsTogether on each call.
 */
data class ObjectEditorConfig(
    var objectMaxVisibleTimelineCount: Int = OBJECT_MAX_VISIBLE_TIMELINE_COUNT,
    var objectInitialTimelineCount: Int = OBJECT_INITIAL_TIMELINE_COUNT,
    var objectEffectDefaultDuration: Long = OBJECT_EFFECT_DEFAULT_DURATION_MS,
    var objectEffectMinDurationMs: Long = MIN_OBJECT_EFFECT_DURATION_MS,
    var showObjectEffectsTogether: Boolean = SHOW_OBJECT_EFFECTS_TOGETHER,
    var objectEditorVibrateActionDurationMs: Long = OBJECT_EDITOR_VIBRATE_ACTION_DURATION_MS
)

private const val OBJECT_MAX_VISIBLE_TIMELINE_COUNT = 4

private const val OBJECT_INITIAL_TIMELINE_COUNT = 2

/**
 * False means actions depend on the effect's own type.
 */
private const val SHOW_OBJECT_EFFECTS_TOGETHER = false

private const val MIN_OBJECT_EFFECT_DURATION_MS = 100L

private const val OBJECT_EFFECT_DEFAULT_DURATION_MS = 3000L

/**
 * Vibration length in milliseconds, as the name states.
 */
private const val OBJECT_EDITOR_VIBRATE_ACTION_DURATION_MS = 2L
