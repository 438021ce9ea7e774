/*
 * Collects the default values for the editor configuration as file-level constants. The values
 * match the defaults written inline in EditorConfig, such as a 1,000 to 60,000 ms total duration,
 * 50 media sources and a 3,000 ms slideshow image duration. Feature flags are on, while
 * transitions and the interaction effects are off.
 */
package com.fenriro.sdk.veui.data

private const val COLOR_EFFECTS_ASSETS_PATH = "luts"
private const val MIN_TOTAL_VIDEO_DURATION_MS = 1_000L
private const val MAX_TOTAL_VIDEO_DURATION_MS = 60_000L
private const val MIN_SOURCE_VIDEO_DURATION_MS = 300L
private const val MAX_MEDIA_SOURCES = 50
/**
 * Declared as a Long, matching the type of the trimmer vibration field.
 */
private const val TRIMMER_ACTION_VIBRATION_DURATION_MS = 3L
private const val TRIMMER_TIMELINE_ONE_SCREEN_DURATION_MS = 10_000L
private const val SUPPORTS_TRIM_RECORDED_VIDEO = true
private const val SLIDESHOW_FROM_GALLERY_ANIMATION_ENABLED = true
private const val SLIDESHOW_FROM_PHOTO_ANIMATION_ENABLED = true
private const val SLIDESHOW_MULTIPLE_IMAGE_DURATION_MS = 3_000L

private const val SUPPORTS_EDITOR_VISUAL_EFFECTS = true
private const val SUPPORTS_EDITOR_MASK_EFFECTS = true
private const val SUPPORTS_EDITOR_TIME_EFFECTS = true
private const val SUPPORTS_EDITOR_MUSIC_MIXER = true
private const val SUPPORTS_EDITOR_TEXT_ON_VIDEO = true

private const val SUPPORTS_TRANSITIONS = false

private const val SUPPORTS_INTERACTION_INTEREST = false
private const val SUPPORTS_INTERACTION_QUESTION = false
private const val SUPPORTS_INTERACTION_QUIZ = false
private const val SUPPORTS_INTERACTION_POLL = false

private const val GALLERY_SUPPORTS_VIDEO = true
private const val GALLERY_SUPPORTS_IMAGE = true

private const val SHOW_EDITOR_CONFIG = false

/**
 * This is the only public constant here. Its value of -1 is the same one EditorConfig takes to
 * mean that the symbol count sets no limit.
 */
const val TEXT_ON_VIDEO_MAX_SYMBOLS_UNSPECIFIED = -1

private const val STICKERS_API_KEY = "<-- Paste Giphy key here to load gif images -->"
